/*
 * Mod entry point that builds deferred registers for blocks, items, block entity types and menu
 * types. It adds one block and one item for each SellingBinTier, and its constructor attaches the
 * registers to the mod event bus. All tiers share one block entity type and one menu type, so code
 * that needs a bin's tier asks the block rather than the type.
 */
package com.obdarel.xiangcaomengjia;

import com.obdarel.xiangcaomengjia.block.ObdarelSellingBinBlock;
import com.obdarel.xiangcaomengjia.block.ObdarelSellingBinBlockEntity;
import com.obdarel.xiangcaomengjia.block.ObdarelSellingBinMenu;
import com.obdarel.xiangcaomengjia.block.SellingBinTier;
import com.obdarel.xiangcaomengjia.config.ObdarelTierConfig;
import com.obdarel.xiangcaomengjia.item.ObdarelSellingBinItem;
import com.obdarel.xiangcaomengjia.network.ObdarelNet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 模组入口：注册配置、网络通道、五档出货箱的方块与物品、方块实体与菜单类型。
 */
@Mod(Xiangcaomengjia.MODID)
public class Xiangcaomengjia {
    public static final String MODID = "xiangcaomengjia";

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);

    /** 各档出货箱方块，注册名为 <档位>_selling_bin。 */
    public static final List<RegistryObject<ObdarelSellingBinBlock>> SELLING_BINS = new ArrayList<>();

    static {
        // Runs once at class load. The suppliers are lazy, so block.get() inside the item supplier
        // is only called when items register, which happens after blocks.
        for (SellingBinTier tier : SellingBinTier.values()) {
            RegistryObject<ObdarelSellingBinBlock> block = BLOCKS.register(tier.name + "_selling_bin", () -> new ObdarelSellingBinBlock(tier));
            ITEMS.register(tier.name + "_selling_bin", () -> new ObdarelSellingBinItem(block.get(), tier));
            // The list is filled here, before any registry event, so the block entity supplier
            // below sees every bin.
            SELLING_BINS.add(block);
        }
    }

    /**
     * The type is valid for every tier's block, so adding a tier needs no change here.
     */
    public static final RegistryObject<BlockEntityType<ObdarelSellingBinBlockEntity>> SELLING_BIN_BLOCK_ENTITY = BLOCK_ENTITIES.register("selling_bin",
            () -> BlockEntityType.Builder.m_155273_(ObdarelSellingBinBlockEntity::new,
                    SELLING_BINS.stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));
    /**
     * IForgeMenuType.create takes the constructor that reads a buffer, which is the one the client
     * uses to build the menu.
     */
    public static final RegistryObject<MenuType<ObdarelSellingBinMenu>> SELLING_BIN_MENU = MENUS.register("selling_bin",
            () -> IForgeMenuType.create(ObdarelSellingBinMenu::new));

    public Xiangcaomengjia() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Each deferred register fills its registry only after it is attached to the mod bus here.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        ObdarelTierConfig.register();
        ObdarelNet.register();
    }
}
