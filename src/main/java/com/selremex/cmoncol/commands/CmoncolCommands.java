/*
 * Registers the /cmoncol command tree and turns each save_arena call into one
 * ArenaManager.saveArena call. The two corners come from the Arena Scanner in the caller's main
 * hand, so only a player can run it. The leader is null when omitted and the trainer list is empty
 * when omitted. The caller is told whether the save worked through a success or failure message.
 */
package com.selremex.cmoncol.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.selremex.cmoncol.blocks.custom.gym.ArenaManager;
import com.selremex.cmoncol.items.ItemArenaScanner;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CmoncolCommands {

    /**
     * /cmoncol save_arena &lt;name&gt; [leader] [rct_trainers] (operators only).
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // name uses string(), so a quoted name may contain spaces. leader is a single word.
        // rct_trainers is greedy and takes the rest of the line. Each depth has its own executes,
        // which passes defaults for the missing arguments.
        dispatcher.register(Commands.literal("cmoncol")
                .then(Commands.literal("save_arena")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("name", StringArgumentType.string())
                                .executes(ctx -> saveArena(ctx, null, ""))
                                .then(Commands.argument("leader", StringArgumentType.word())
                                        .executes(ctx -> saveArena(ctx, StringArgumentType.getString(ctx, "leader"), ""))
                                        .then(Commands.argument("rct_trainers", StringArgumentType.greedyString())
                                                .executes(ctx -> saveArena(ctx, StringArgumentType.getString(ctx, "leader"),
                                                        StringArgumentType.getString(ctx, "rct_trainers"))))))));
    }

    /**
     * Returns the Brigadier result: 1 when the arena was saved, 0 otherwise.
     */
    private static int saveArena(CommandContext<CommandSourceStack> ctx, String leader, String trainerText) throws CommandSyntaxException {
        CommandSourceStack source = ctx.getSource();
        // From the console or a command block this throws, and Brigadier reports the error to the
        // source.
        ServerPlayer player = source.getPlayerOrException();
        String name = StringArgumentType.getString(ctx, "name");
        BlockPos pos1 = ItemArenaScanner.getPos1(player, player.getMainHandItem());
        BlockPos pos2 = ItemArenaScanner.getPos2(player, player.getMainHandItem());
        // Both corners must be set. Nothing is saved from a half-marked area.
        if (pos1 == null || pos2 == null) {
            source.sendFailure(Component.literal("§c[Arena Scanner] Set both corners with the Arena Scanner first (left-click Corner 1, right-click Corner 2)."));
            return 0;
        }

        // Trainers may be separated by commas and/or spaces
        List<String> trainers = new ArrayList<>();
        // Splitting on runs of commas and whitespace turns "brock, misty  erika" into three names.
        // A leading separator, as in ",brock", or empty text yields an empty first element, which
        // the isEmpty check drops, so omitted trainers give an empty list.
        for (String t : trainerText.split("[,\\s]+")) {
            if (!t.isEmpty()) trainers.add(t);
        }

        if (ArenaManager.saveArena(player.serverLevel(), pos1, pos2, name, leader, trainers)) {
            // true also broadcasts the success line to other operators.
            source.sendSuccess(() -> Component.literal("§a[Arena Scanner] Arena '" + name + "' saved (" + trainers.size() + " RCT trainer(s))."), true);
            return 1;
        }
        source.sendFailure(Component.literal("§c[Arena Scanner] Failed to save arena '" + name + "'. See the server log."));
        return 0;
    }
}
