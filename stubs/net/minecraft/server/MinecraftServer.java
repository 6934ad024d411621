// Stand-in for Minecraft (integrated server): written from this addon's calls, not the real source.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final StructureTemplateManager structureManager;

    /**
     * Builds one overworld and a structure manager from a bare folder; Minecraft's server takes
     * many services and holds several levels.
     */
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(this);
        this.structureManager = new StructureTemplateManager(this);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    public ServerLevel overworld() { return overworld; }
    public StructureTemplateManager getStructureManager() { return structureManager; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld, null, 4);
    }
}
