// Stand-in for the game itself (client, integrated server and Forge's mod loader) in one JVM: it
// finds the mods by their META-INF/mods.toml, constructs each @Mod class with its mod event bus,
// registers the @Mod.EventBusSubscriber classes, fires registration and setup, loads the configs,
// then runs one level with one player and one client; the world is saved as NBT under world/.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.sixik.sdmshoprework.SDMShopR;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class Game {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft minecraft = new Minecraft();
    private final File worldDir;
    public int mouseX;
    public int mouseY;

    public Game(Path runDir, boolean operator) throws Exception {
        Files.createDirectories(runDir);
        FMLPaths.setGameDir(runDir);
        worldDir = runDir.resolve("world").toFile();
        Items.f_41852_.getClass(); // registers the vanilla items, as the game's bootstrap does
        MinecraftForge.EVENT_BUS = IEventBus.create();
        ServerLifecycleHooks.setCurrentServer(server);
        File levelFile = new File(worldDir, "level.dat");
        // The whole world is this one NBT file, holding the times, block entities and balances,
        // while a vanilla save keeps block entities in its region files.
        CompoundTag world = levelFile.exists() ? NbtIo.m_128937_(levelFile) : new CompoundTag();
        level = new ServerLevel(server, new File(worldDir, "data"), world.m_128454_("Time"), world.m_128454_("DayTime"));
        server.setOverworld(level);
        loadMods();
        // Fired once here, when the game is built, while Forge fires it again each time the server
        // reloads its resources.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        for (var tag : world.m_128437_("BlockEntities", 10)) {
            CompoundTag be = (CompoundTag) tag;
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(be.m_128461_("block")));
            BlockPos pos = new BlockPos(be.m_128451_("x"), be.m_128451_("y"), be.m_128451_("z"));
            level.m_7731_(pos, block.m_49966_(), 3);
            level.m_7702_(pos).m_142466_(be);
        }
        SDMShopR.BALANCES.clear();
        CompoundTag money = world.m_128469_("Money");
        for (String id : money.m_128431_()) SDMShopR.BALANCES.put(UUID.fromString(id), money.m_128454_(id));
        UUID uuid = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
        player = new ServerPlayer(level, uuid, operator ? 4 : 0);
        server.m_6846_().m_11314_().add(player);
        minecraft.f_91074_ = new LocalPlayer(minecraft, uuid);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        settle();
    }

    private void loadMods() throws Exception {
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        List<String[]> classes = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            try (InputStream in = url.openStream()) {
                Config toml = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (Config mod : toml.<List<Config>>get("mods")) namespaces.add(mod.get("modId"));
            }
            for (Map.Entry<String, byte[]> e : classFiles(url).entrySet()) {
                String[] found = {e.getKey(), null, null};
                new ClassReader(e.getValue()).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        if (desc.equals(MOD)) found[1] = "mod";
                        if (!desc.equals(SUBSCRIBER)) return null;
                        found[2] = "FORGE";
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String name, String descriptor, String value) {
                                if (name.equals("bus")) found[2] = value;
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
                if (found[1] != null || found[2] != null) classes.add(found);
            }
        }
        Language.load(namespaces);
        IEventBus modBus = IEventBus.create();
        ModLoadingContext.begin();
        new FMLJavaModLoadingContext(modBus);
        for (String[] c : classes) if (c[1] != null) Class.forName(c[0]).getDeclaredConstructor().newInstance();
        // Subscribers are registered whatever Dist values they name, while Forge skips a class
        // whose Dist list leaves out the running side.
        for (String[] c : classes) if (c[2] != null) (c[2].equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(c[0]));
        // RegisterEvent is fired for these four registries only, in this order, while Forge fires
        // it for every registry.
        for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MENU_TYPES))
            modBus.post(new RegisterEvent(registry));
        // Configs of every type load here from the config folder at mod load, while Forge loads
        // SERVER configs later, per world, from the world's serverconfig folder.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) config.load();
        // Forge also fires FMLCommonSetupEvent before client setup, but only client setup is fired
        // here.
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterClientTooltipComponentFactoriesEvent());
    }

    /** The classes beside a mods.toml, in its jar or under its folder, by class name. */
    private static Map<String, byte[]> classFiles(URL modsToml) throws Exception {
        Map<String, byte[]> out = new java.util.TreeMap<>();
        if (modsToml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile()) {
                for (var entry : Collections.list(jar.entries()))
                    if (entry.getName().endsWith(".class")) out.put(className(entry.getName()), jar.getInputStream(entry).readAllBytes());
            }
        } else {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList())
                    out.put(className(root.relativize(p).toString().replace(File.separatorChar, '/')), Files.readAllBytes(p));
            }
        }
        return out;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    /** Delivers the packets, syncs the open menu to the client, and delivers what that sent. */
    public void settle() {
        SimpleChannel.flush();
        var menu = minecraft.f_91074_.f_36096_;
        // Vanilla sends menu changes to the client from the server player's tick, while here the
        // menus are synced only during settle and only while both share a container id.
        if (player.f_36096_ != null && menu != null && menu.f_38840_ == player.f_36096_.f_38840_) player.f_36096_.syncTo(menu);
        SimpleChannel.flush();
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
            settle();
            minecraft.tick();
            settle();
        }
    }

    public void command(String command) {
        server.m_129892_().m_230957_(new CommandSourceStack(server, player), command);
        settle();
    }

    public void place(ResourceLocation itemId, BlockPos pos) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(itemId));
        if (!(stack.m_41720_() instanceof BlockItem item)) throw new IllegalArgumentException(itemId + " places no block");
        BlockState state = item.m_40614_().m_49966_();
        level.m_7731_(pos, state, 3);
        state.m_60734_().m_6402_(level, pos, state, player, stack);
        settle();
    }

    public void use(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state == null) throw new IllegalArgumentException("No block at " + pos);
        state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult());
        settle();
    }

    /** The players sleep through the night: the day time jumps to the next morning. */
    public void sleep() {
        long next = level.m_46468_() + 24000L;
        // Fires with no player in bed, while the game fires this event only once enough players
        // are sleeping.
        SleepFinishedTimeEvent event = new SleepFinishedTimeEvent(level, next - next % 24000L);
        MinecraftForge.EVENT_BUS.post(event);
        level.m_8615_(event.getNewTime());
        settle();
    }

    /** Puts a stack into a slot of the player's open menu, as if placed there by hand. */
    public void put(int slot, ItemStack stack) {
        player.f_36096_.m_38853_(slot).m_5852_(stack);
        settle();
    }

    public void quickMove(int slot) {
        player.f_36096_.m_7648_(player, slot);
        settle();
    }

    public void click(int x, int y, int button) {
        mouseX = x;
        mouseY = y;
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_6375_(x, y, button);
        settle();
    }

    public void scroll(int x, int y, double delta) {
        mouseX = x;
        mouseY = y;
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_6050_(x, y, delta);
        settle();
    }

    public void type(String text) {
        for (char c : text.toCharArray()) if (minecraft.f_91080_ != null) minecraft.f_91080_.m_5534_(c, 0);
        settle();
    }

    public void key(int key) {
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_7933_(key, 0, 0);
        settle();
    }

    /** Draws the open screen with the mouse where it was last put. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics(Minecraft.WIDTH, Minecraft.HEIGHT);
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /** Draws the open screen (nothing hovered), then the tooltip of a stack at the mouse. */
    public GuiGraphics tooltip(ItemStack stack) {
        GuiGraphics graphics = new GuiGraphics(Minecraft.WIDTH, Minecraft.HEIGHT);
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(graphics, -100, -100, 0);
        graphics.m_280153_(minecraft.f_91062_, stack, mouseX, mouseY);
        return graphics;
    }

    public static void screenshot(GuiGraphics graphics, File file) throws IOException {
        ImageIO.write(graphics.image, "png", file);
    }

    public void save() throws IOException {
        worldDir.mkdirs();
        CompoundTag world = new CompoundTag();
        world.m_128356_("Time", level.m_46467_());
        world.m_128356_("DayTime", level.m_46468_());
        ListTag blockEntities = new ListTag();
        for (BlockEntity be : level.blockEntities()) {
            CompoundTag tag = be.m_187482_();
            tag.m_128359_("block", ForgeRegistries.BLOCKS.getKey(be.m_58900_().m_60734_()).toString());
            tag.m_128405_("x", be.m_58899_().m_123341_());
            tag.m_128405_("y", be.m_58899_().m_123342_());
            tag.m_128405_("z", be.m_58899_().m_123343_());
            blockEntities.add(tag);
        }
        world.m_128365_("BlockEntities", blockEntities);
        CompoundTag money = new CompoundTag();
        SDMShopR.BALANCES.forEach((id, balance) -> money.m_128356_(id.toString(), balance));
        world.m_128365_("Money", money);
        NbtIo.m_128944_(world, new File(worldDir, "level.dat"));
        level.m_8895_().m_78151_();
    }
}
