// Stand-in for Minecraft (server level): written from this addon's calls, not the real source.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private Level clientMirror;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    /** Stand-in: the client level that block updates are sent to (set by the loader). */
    public void setClientMirror(Level mirror) {
        this.clientMirror = mirror;
    }

    /** Copies the state to the client mirror and hands it the block entity's update tag. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (clientMirror == null) return;
        if (clientMirror.getBlockState(pos) != newState) clientMirror.setBlock(pos, newState, flags);
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity == null) return;
        BlockEntity mirrored = clientMirror.getBlockEntity(pos);
        if (mirrored == null) {
            mirrored = blockEntity.getType().create(pos, newState);
            if (mirrored == null) return;
            clientMirror.setBlockEntity(mirrored);
        }
        mirrored.handleUpdateTag(blockEntity.getUpdateTag(registryAccess()), registryAccess());
    }
}
