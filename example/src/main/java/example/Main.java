/*
 * Runs a Game on a run folder from a script read on standard input. Each line that is not blank
 * and not a # line is echoed after "> ", split on whitespace and dispatched by its first word; an
 * unknown first word sends the whole line as a chat command. A RuntimeException from one action,
 * such as a missing argument or a bad number, is printed as "error: ..." and the script goes on.
 * The GuiGraphics drawn by a hover or tooltip action is kept for exactly one following action, so
 * a screenshot straight after it saves that frame with its tooltip instead of rendering anew.
 */
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.sixik.sdmshoprework.SDMShopR;

import standin.Game;

/**
 * The host's part: starts the stand-in game with the mod on a run folder and plays the actions read
 * from standard input, one a line, printing what the game shows.
 * Usage: java -jar example/target/example.jar RUN_FOLDER [--op] &lt; actions.txt
 */
public class Main {
    /**
     * Names accepted by the key action, each mapped to the code that is passed to Game.key.
     */
    private static final Map<String, Integer> KEYS = Map.of("backspace", 259, "enter", 257, "escape", 256, "e", 69);

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java -jar example.jar RUN_FOLDER [--op] < actions.txt");
            System.exit(2);
        }
        Path runDir = Path.of(args[0]);
        // --op is recognised only as the second argument, and restart reuses the same flag when it
        // builds a new Game.
        boolean operator = args.length > 1 && args[1].equals("--op");
        Game game = new Game(runDir, operator);
        // Holds the frame drawn by the previous action, or null when that action drew nothing.
        GuiGraphics frame = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            // Blank and comment lines skip the frame = drawn step below, so they do not clear a
            // frame kept for a screenshot.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] a = line.split("\\s+");
            GuiGraphics drawn = null;
            try {
                switch (a[0]) {
                    case "tick" -> game.tick(Integer.parseInt(a[1]));
                    case "place" -> game.place(new ResourceLocation(a[1]), pos(a, 2));
                    case "use" -> game.use(pos(a, 1));
                    // For example, "put 0 minecraft:wheat 64" puts 64 wheat in slot 0; without a
                    // count it puts one item.
                    case "put" -> game.put(Integer.parseInt(a[1]), stack(a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1));
                    case "shift" -> game.quickMove(Integer.parseInt(a[1]));
                    case "slots" -> {
                        if (game.player.f_36096_ == null) System.out.println("no menu open");
                        else for (Slot s : game.player.f_36096_.f_38839_) if (s.m_6657_()) System.out.println("slot " + s.f_40219_ + ": " + s.m_7993_());
                    }
                    case "sleep" -> game.sleep();
                    // Uses button 1 only when the fourth word is right; anything else clicks with
                    // button 0.
                    case "click" -> game.click(Integer.parseInt(a[1]), Integer.parseInt(a[2]), a.length > 3 && a[3].equals("right") ? 1 : 0);
                    case "scroll" -> game.scroll(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Double.parseDouble(a[3]));
                    // Takes the stripped line after the first space, so the typed text keeps its
                    // inner spacing.
                    case "type" -> game.type(line.substring(line.indexOf(' ') + 1));
                    case "key" -> game.key(KEYS.get(a[1]));
                    case "hover" -> {
                        game.mouseX = Integer.parseInt(a[1]);
                        game.mouseY = Integer.parseInt(a[2]);
                        drawn = printTooltip(game.render());
                    }
                    case "tooltip" -> drawn = printTooltip(game.tooltip(stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1)));
                    case "screenshot" -> {
                        Game.screenshot(frame != null ? frame : game.render(), new File(a[1]));
                        System.out.println("saved " + a[1]);
                    }
                    case "screen" -> System.out.println(game.minecraft.f_91080_ == null ? "no screen" : game.minecraft.f_91080_.getClass().getSimpleName());
                    case "balance" -> System.out.println("balance: " + SDMShopR.getMoney(game.player) + " 财产点数");
                    case "save" -> game.save();
                    case "restart" -> {
                        // Saving first means the new Game on the same folder starts from what the
                        // old one saved.
                        game.save();
                        game = new Game(runDir, operator);
                    }
                    case "quit" -> {
                        // Returns from main without calling save; the end of input does the same.
                        return;
                    }
                    default -> game.command(line);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            frame = drawn;
        }
    }

    private static BlockPos pos(String[] a, int from) {
        // Reads x, y and z from three consecutive words starting at from: place has them after the
        // block id, and use has them right after the action.
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static ItemStack stack(String id, int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), count);
    }

    private static GuiGraphics printTooltip(GuiGraphics graphics) {
        for (GuiGraphics.Text t : graphics.texts) if (t.tooltip()) System.out.println("[tooltip] " + t.text());
        return graphics;
    }
}
