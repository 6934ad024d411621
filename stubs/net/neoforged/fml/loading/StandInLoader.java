// Stand-in that plays NeoForge's part to start the mod: written from this addon's calls, not the real source.
package net.neoforged.fml.loading;

import com.selremex.cmoncol.CobblemonColonies;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class StandInLoader {
    public record Host(IEventBus modBus, ModContainer container, MinecraftServer server, ServerPlayer serverPlayer,
            Minecraft minecraft, LocalPlayer localPlayer, EntityAttributeCreationEvent attributes,
            RegisterKeyMappingsEvent keyMappings, EntityRenderersEvent.RegisterRenderers renderers,
            EntityRenderersEvent.AddLayers layers, PlayerRenderer wideRenderer, PlayerRenderer slimRenderer,
            Map<ResourceLocation, PayloadRegistrar.Registration<?>> payloads) {
    }

    public static Host boot(Path worldDir, boolean rct) {
        Path absoluteWorld = worldDir.toAbsolutePath();
        FMLPaths.setGameDir(absoluteWorld.getParent() != null ? absoluteWorld.getParent() : Path.of("run"));
        List<String> mods = new ArrayList<>(List.of("cmoncol", "minecolonies", "cobblemon"));
        if (rct) {
            mods.add("rctmod");
        }
        ModList.setLoaded(mods);
        PayloadRegistrar.REGISTERED.clear();

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        ModContainer container = new ModContainer("cmoncol");
        new CobblemonColonies(modBus, container, Dist.CLIENT);
        for (Class<?> subscriber : findSubscribers()) {
            addSubscriber(subscriber, modBus);
        }

        // Only these five registries get a RegisterEvent; NeoForge posts one for every registry.
        modBus.post(new RegisterEvent(Registries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM));
        modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE));
        modBus.post(new RegisterEvent(Registries.ENTITY_TYPE));
        modBus.post(new RegisterEvent(Registries.SOUND_EVENT));
        EntityAttributeCreationEvent attributes = modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        RegisterKeyMappingsEvent keyMappings = modBus.post(new RegisterKeyMappingsEvent());
        EntityRenderersEvent.RegisterRenderers renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        PlayerRenderer wide = new PlayerRenderer(new EntityRendererProvider.Context(), false);
        PlayerRenderer slim = new PlayerRenderer(new EntityRendererProvider.Context(), true);
        Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skins = new EnumMap<>(PlayerSkin.Model.class);
        skins.put(PlayerSkin.Model.WIDE, wide);
        skins.put(PlayerSkin.Model.SLIM, slim);
        EntityRenderersEvent.AddLayers layers = modBus.post(new EntityRenderersEvent.AddLayers(skins));

        MinecraftServer server = new MinecraftServer(absoluteWorld);
        ServerLifecycleHooks.setCurrentServer(server);
        // Only command registration and ServerStartedEvent are posted here; NeoForge also posts
        // the about-to-start and starting events first.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

        ServerPlayer serverPlayer = new ServerPlayer(server, server.overworld(), "Player");
        serverPlayer.setPermissionLevel(4);
        serverPlayer.setPos(0, 64, 0);
        server.getPlayerList().addPlayer(serverPlayer);
        server.overworld().addFreshEntity(serverPlayer);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel();
        server.overworld().setClientMirror(minecraft.level);
        minecraft.player = new LocalPlayer(minecraft.level, "Player");
        minecraft.player.setPos(0, 64, 0);
        minecraft.setSingleplayerServer(server);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));

        return new Host(modBus, container, server, serverPlayer, minecraft, minecraft.player, attributes,
                keyMappings, renderers, layers, wide, slim, new LinkedHashMap<>(PayloadRegistrar.REGISTERED));
    }

    /** Args: worldFolder [--no-rct] [command ...]; each command runs as the player and prints what it is told. */
    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println("Usage: StandInLoader <worldFolder> [--no-rct] [command ...]");
            return;
        }
        List<String> rest = new ArrayList<>(Arrays.asList(args).subList(1, args.length));
        boolean rct = !rest.remove("--no-rct");
        Host host = boot(Path.of(args[0]), rct);
        List<Component> received = host.serverPlayer().receivedMessages;
        int seen = received.size();
        for (String command : rest) {
            System.out.println("> " + command);
            host.server().getCommands().performPrefixedCommand(host.serverPlayer().createCommandSourceStack(), command);
            for (; seen < received.size(); seen++) {
                System.out.println(received.get(seen).getString().replaceAll("§.", ""));
            }
        }
    }

    private static List<Class<?>> findSubscribers() {
        List<Class<?>> found = new ArrayList<>();
        Path root;
        try {
            root = Path.of(CobblemonColonies.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        // The mod's classes folder, as the build leaves it.
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace('\\', '/');
                if (!name.startsWith("com/selremex/cmoncol/") || !name.endsWith(".class")) {
                    continue;
                }
                try {
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false,
                            CobblemonColonies.class.getClassLoader());
                    EventBusSubscriber marker = type.getAnnotation(EventBusSubscriber.class);
                    // The annotation's modid is not read, so every marked class under the mod's
                    // package is taken; NeoForge registers a class only for the mod it belongs to.
                    if (marker != null && Arrays.asList(marker.value()).contains(Dist.CLIENT)) {
                        found.add(type);
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    System.err.println("StandInLoader: skipping " + name + ": " + e);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan " + root, e);
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static void addSubscriber(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            // Malformed SubscribeEvent methods, such as non-static ones, are skipped here;
            // NeoForge's bus throws when registering a class that holds one.
            if (subscribe == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, event -> invoke(method, event));
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(e.getCause());
        }
    }
}
