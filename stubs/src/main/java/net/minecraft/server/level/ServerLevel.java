// Stand-in for Minecraft 1.20.1's ServerLevel: the overworld; each tick advances time and runs the
// block entities' tickers.
package net.minecraft.server.level;

import java.io.File;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, File dataFolder, long gameTime, long dayTime) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
        this.gameTime = gameTime;
        this.dayTime = dayTime;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public List<ServerPlayer> m_6907_() {
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_9236_() == this).toList();
    }

    public void m_8615_(long time) {
        dayTime = time;
    }

    public Iterable<BlockEntity> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        // Day time advances on every tick here, where Minecraft advances it only while the
        // daylight-cycle game rule is on, and nothing else in the world is ticked.
        gameTime++;
        dayTime++;
        for (BlockEntity be : blockEntities()) {
            BlockPos pos = be.m_58899_();
            BlockState state = be.m_58900_();
            BlockEntityTicker ticker = ((EntityBlock) state.m_60734_()).m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, pos, state, be);
        }
    }
}
