/*
 * Runs one game in a single JVM and prints what each step gives back. It points the config dir at
 * a temporary folder, adds the library's and a calling mod's containers to the mod list, builds
 * CamelotNeoForge on a fresh mod bus and posts payload registration on that bus. Next, the calling
 * mod registers a two-option config and a hook. A server tick and a player join follow, and the
 * client's sync state and the config values are printed. Then the mod's config screen is opened, a
 * button is pressed on each of two screens, a client tick is posted, and the config file is
 * printed.
 */
package example;

import com.dravivo.mod.config.NeoMode;
import com.elvitro.config.CamelotConfig;
import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;
import com.elvitro.config.ConfigScope;
import com.elvitro.neoforge.CamelotNeoForge;
import com.elvitro.neoforge.NeoConfigs;
import com.elvitro.net.CamelotNet;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Does the host's part of a NeoForge game on the stand-ins, with one calling mod, and prints what comes back. */
public final class NeoForgeExample {

    private NeoForgeExample() {}

    public static void main(String[] args) throws Exception {
        Path dir = Files.createTempDirectory("camelot");
        // The final read expects authcmd-common.toml in this folder, so the property has to be set
        // before the config is registered.
        System.setProperty("fml.configDir", dir.toString());
        ModList.get().add(new ModContainer("camelot"));
        ModContainer authcmd = new ModContainer("authcmd");
        // The authcmd container is kept in a local because its config screen factory is looked up
        // from it later.
        ModList.get().add(authcmd);
        IEventBus modBus = BusBuilder.builder().build();
        new CamelotNeoForge(modBus);
        // Posted after CamelotNeoForge is built, so any listeners it added to the mod bus receive
        // the event.
        modBus.post(new RegisterPayloadHandlersEvent());

        // The calling mod: one synced config and its hook.
        CamelotConfig config = new CamelotConfig(new ConfigSchema("authcmd", ConfigScope.COMMON, List.of(
                new ConfigOption("notice", ConfigOption.Type.BOOLEAN, true, "Greet players on join", null, null, true),
                new ConfigOption("mode", ConfigOption.Type.SELECT, "op_only", "Who may run it", null, NeoMode.class, true))),
                true);
        NeoConfigs.register(config);
        CamelotNet.register(config, server -> System.out.println("authcmd hook ran"));

        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        // The client player and the server player both get this permission set, so both sides see
        // an operator.
        Set<String> op = Set.of(Permissions.COMMANDS_GAMEMASTER);
        // The client's packet listener and the joining server player share this one connection.
        Connection connection = new Connection(true);
        Minecraft.getInstance().player = new LocalPlayer(new ClientPacketListener(connection), op);
        server.getPlayerList().placeNewPlayer(connection, new ServerPlayer(server, op));
        System.out.println("client synced: " + CamelotNet.isSynced("authcmd") + ", values " + config.snapshot());

        // get() expects the authcmd container to carry a config screen factory; the null is the
        // parent screen.
        Screen screen = authcmd.getCustomExtension(IConfigScreenFactory.class).get().createScreen(authcmd, null);
        Minecraft.getInstance().setScreen(screen);
        ((Button) screen.children().get(0)).onPress();
        // Minecraft.getInstance().screen is read again rather than the local, because the first
        // press may have opened another screen.
        for (AbstractWidget widget : Minecraft.getInstance().screen.children()) {
            System.out.println("section widget: " + widget.getMessage().getString());
        }
        ((Button) Minecraft.getInstance().screen.children().get(0)).onPress();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        System.out.println("server file after the edit:\n" + Files.readString(dir.resolve("authcmd-common.toml")));
    }
}
