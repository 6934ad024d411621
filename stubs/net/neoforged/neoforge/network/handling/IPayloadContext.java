// Stand-in for NeoForge (payload context): written from this addon's calls, not the real source.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    /** The sending player on the server, the receiving local player on the client. */
    Player player();

    /** The stand-in has one thread: the work runs now. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
