/*
 * Tests the mod after starting it the way NeoForge does: the config directory is set to a JUnit
 * temporary directory, CamelotNeoForge is built on a fresh mod bus, and the payload registration
 * event is posted by hand. Every test after that shares the same static state: one server, one
 * temporary directory, ModList, the CamelotConfigs registry, CamelotNet's sync set and the
 * Minecraft instance. For that reason each test uses its own namespace. Helpers build a
 * four-option schema, add a mod container before registering, join a player with or without edit
 * rights, and open a namespace's config screen through its IConfigScreenFactory.
 */
package com.elvitro.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivo.mod.config.NeoMode;
import com.elvitro.config.CamelotConfig;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;
import com.elvitro.config.ConfigScope;
import com.elvitro.io.Toml;
import com.elvitro.net.CamelotNet;
import com.elvitro.net.ConfigPayload;
import com.elvitro.notice.JoinNotice;
import com.elvitro.ui.ConfigScreens;
import com.elvitro.ui.Screens;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the mod does, started as NeoForge starts it; the host's part is done by hand here. */
class NeoForgeTest {

    /**
     * Players given this set may edit configs, and login hands out this set or an empty one.
     */
    private static final Set<String> GAMEMASTER = Set.of(Permissions.COMMANDS_GAMEMASTER);
    private static final MinecraftServer SERVER = new MinecraftServer();
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() {
        // Config files written by registration land here, which lets the tests read them back by
        // name.
        System.setProperty("fml.configDir", dir.toString());
        IEventBus modBus = BusBuilder.builder().build();
        new CamelotNeoForge(modBus);
        // The mod bus is separate from NeoForge.EVENT_BUS, and nothing posts this event on it
        // unless the test does, so the payload channel exists only after this line.
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    @Test
    void startRegistersThePayloadForModdedConnections() throws Exception {
        String modsToml = new String(getClass().getResourceAsStream("/META-INF/neoforge.mods.toml").readAllBytes());
        assertTrue(modsToml.contains("modId = \"" + CamelotNeoForge.class.getAnnotation(Mod.class).value() + "\""));
        // A Connection built with true has the channel and one built with false does not, and
        // login relies on this same flag.
        assertTrue(NetworkRegistry.hasChannel(new Connection(true), ConnectionProtocol.PLAY, ConfigPayload.TYPE.id()));
        assertFalse(NetworkRegistry.hasChannel(new Connection(false), ConnectionProtocol.PLAY, ConfigPayload.TYPE.id()));
    }

    @Test
    void registerImportsLegacyKeysIntoTheSpecFileThenDeletesTheLegacyFile() throws Exception {
        // The legacy key oldLevel maps to the option level. The SWITCH value 1 is stored in the
        // spec as the boolean true, and it reads back through the config as 1.
        Files.writeString(dir.resolve("legacy.toml"), "oldLevel = 1\nmode = \"both\"\n");
        CamelotConfig config = register("legacy", true);
        Map<String, Object> file = Toml.parse(Files.readString(dir.resolve("legacy-common.toml")));
        assertEquals(true, file.get("level"));
        assertEquals("both", file.get("mode"));
        // The option's description, "A flag", is written to the file as a comment.
        assertTrue(Files.readString(dir.resolve("legacy-common.toml")).contains("# A flag"));
        assertFalse(Files.exists(dir.resolve("legacy.toml")));
        assertEquals(1, config.getInt("level"));
        assertEquals("gui.legacy.mode", ModList.get().getModContainerById("legacy").get().getConfigs().get(0)
                .getSpec().getValues().get("mode").getTranslationKey());
        assertTrue(ConfigScreens.available("legacy"));
    }

    @Test
    void registerRepairsInvalidValuesInAnExistingFile() throws Exception {
        // The expected map shows that flag = true is kept, level = 5 comes back as true, the
        // unknown mode "bogus" falls back to its default "disabled", and the missing names gets
        // its default ["a"].
        Files.writeString(dir.resolve("broken-common.toml"), "flag = true\nlevel = 5\nmode = \"bogus\"\n");
        register("broken", true);
        Map<String, Object> file = Toml.parse(Files.readString(dir.resolve("broken-common.toml")));
        assertEquals(Map.of("flag", true, "level", true, "mode", "disabled", "names", List.of("a")), file);
    }

    @Test
    void noModContainerRegistersNothing() {
        // No ModContainer was added for nomod, so registration leaves neither a registry entry nor
        // a file.
        NeoConfigs.register(config("nomod", true));
        assertNull(CamelotConfigs.get("nomod", ConfigScope.COMMON));
        assertFalse(Files.exists(dir.resolve("nomod-common.toml")));
    }

    @Test
    void loginSyncsSyncedConfigsToPlayersWithTheChannel() {
        register("synced", true);
        register("local", false);
        // A join over an unmodded connection sends nothing, so nothing is marked synced until the
        // modded join. The config "local" is never marked because it is not a synced config.
        login(false, true);
        assertFalse(CamelotNet.isSynced("synced"));
        login(true, true);
        assertTrue(CamelotNet.isSynced("synced"));
        assertFalse(CamelotNet.isSynced("local"));
    }

    @Test
    void loggingOutDropsTheServersValues() {
        CamelotConfig config = register("left", true);
        // The server's value, never written to this client's file.
        config.set("flag", true);
        login(true, true);
        // Logging out reloads every synced namespace from disk and clears the set. The unmodded
        // join after it cannot sync again, so flag is back to the file's false.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        login(false, true);
        assertFalse(CamelotNet.isSynced("left"));
        assertFalse(config.getBool("flag"));
    }

    @Test
    void editInTheConfigScreenReachesTheServerAndRunsTheHook() throws Exception {
        AtomicInteger hook = serverReady("edited");
        login(true, true);
        Screen screen = openConfigScreen("edited");
        ((Button) screen.children().get(0)).onPress();
        ((Button) Minecraft.getInstance().screen.children().get(0)).onPress();
        // The assertions follow this client tick. On the server, the update is applied, saved,
        // sent to all players, and then the hook runs once.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(1, hook.get());
        assertEquals(true, Toml.parse(Files.readString(dir.resolve("edited-common.toml"))).get("flag"));
    }

    @Test
    void editFromAPlayerWithoutPermissionIsDropped() throws Exception {
        AtomicInteger hook = serverReady("denied");
        login(true, false);
        // This writes straight into the spec, the way a NeoForge screen would. The player lacks
        // gamemaster, so the server drops the update, the hook stays at 0 and the file keeps
        // false.
        setFlag("denied");
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(0, hook.get());
        assertEquals(false, Toml.parse(Files.readString(dir.resolve("denied-common.toml"))).get("flag"));
    }

    @Test
    void fileChangedOnTheServerIsSentOutAndRunsTheHook() throws Exception {
        AtomicInteger hook = serverReady("reloaded");
        Path file = dir.resolve("reloaded-common.toml");
        Files.writeString(file, Files.readString(file).replace("flag = false", "flag = true"));
        // Reloading the container's config picks up the hand edit. The server tick then sends the
        // new value out and runs the hook once.
        ModList.get().getModContainerById("reloaded").get().getConfigs().get(0).load();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(SERVER));
        assertEquals(1, hook.get());
        assertTrue(CamelotConfigs.get("reloaded", ConfigScope.COMMON).getBool("flag"));
    }

    @Test
    void aGateWinsOverTheConfigScreen() {
        register("gated", true);
        Screen closed = ConfigScreens.entryClosed(null, Component.literal("t"), Component.literal("m"), Component.literal("d"));
        // With no gate, the factory's ConfigurationScreen is returned. Once a gate returns a
        // non-null screen, that exact screen is returned instead.
        assertInstanceOf(ConfigurationScreen.class, openConfigScreen("gated"));
        ConfigScreens.registerGate("gated", parent -> closed);
        assertSame(closed, openConfigScreen("gated"));
    }

    @Test
    void sectionIsLockedForAPlayerWithoutPermission() throws Exception {
        // The player below lacks gamemaster, so the section shows no active widget and shows mode
        // only as the text "op_only".
        Files.writeString(dir.resolve("locked-common.toml"), "mode = \"op_only\"\n");
        register("locked", true);
        login(true, false);
        ((Button) openConfigScreen("locked").children().get(0)).onPress();
        List<AbstractWidget> widgets = Minecraft.getInstance().screen.children();
        assertTrue(widgets.stream().noneMatch(widget -> widget.active));
        assertTrue(widgets.stream().anyMatch(widget -> widget instanceof StringWidget
                && widget.getMessage().getString().equals("op_only")));
    }

    @Test
    void closedEntryScreenCentresItsTextAndDoneReturnsToTheParent() {
        Screen parent = ConfigScreens.entryClosed(null, Component.literal("p"), Component.literal("p"), Component.literal("p"));
        Screen screen = ConfigScreens.entryClosed(parent, Component.literal("Closed"),
                Component.literal("This entry is closed for now"), Component.literal("Done"));
        Screens.open(screen);
        GuiGraphics graphics = new GuiGraphics();
        // Each item is centred at x = (320 - width) / 2 with 6 px per character. The 168 px line
        // gives 76, "Closed" at 36 px gives 142, and a 200 px button gives 60. The block is 26 +
        // 12 + 20 = 58 px tall, so (240 - 58) / 2 = 91; the message sits 16 px lower at 107 and
        // the button at 91 + 26 + 12 = 129.
        screen.render(graphics, 0, 0, 0);
        // 320x240: one 28-char line is 168 px wide; text 26 px, gap 12, button 20 gives top 91.
        assertEquals(List.of("Done@60,129", "Closed@142,91", "This entry is closed for now@76,107"), graphics.drawn);
        ((Button) screen.children().get(0)).onPress();
        // Pressing Done sets the parent back as the current screen.
        assertSame(parent, Minecraft.getInstance().screen);
    }

    @Test
    void joinNoticeFollowsTheToggle() {
        CamelotConfig config = config("notice", true);
        ServerPlayer player = new ServerPlayer(SERVER, Set.of());
        JoinNotice.show(player, config, "flag", "msg.notice");
        // With flag false, neither call sends a message, and a null player is passed without any
        // error.
        JoinNotice.show(null, config, "flag", "msg.notice");
        assertTrue(player.messages.isEmpty());
        config.set("flag", true);
        JoinNotice.show(player, config, "flag", "msg.notice");
        assertEquals("msg.notice", player.messages.get(0).getString());
    }

    @Test
    void modesAreTranslatedUnderTheSchemasValueKeys() {
        ConfigSchema schema = new ConfigSchema("authcmd", ConfigScope.COMMON, config("x", true).schema().options());
        for (NeoMode mode : NeoMode.values()) {
            // Index 2 is the option mode. Each NeoMode's translated name must match the label key
            // the schema builds for that option and the constant's name under the namespace
            // authcmd.
            assertEquals(schema.valueLabelKey(schema.options().get(2), mode.name()), mode.getTranslatedName().getString());
        }
    }

    /**
     * The options are: flag, a BOOLEAN that defaults to false; level, a SWITCH that defaults to 0
     * with the legacy key oldLevel; mode, a SELECT over NeoMode that defaults to "disabled"; and
     * names, a STRING_LIST that defaults to ["a"]. All four are synced.
     */
    private static CamelotConfig config(String namespace, boolean synced) {
        return new CamelotConfig(new ConfigSchema(namespace, ConfigScope.COMMON, List.of(
                new ConfigOption("flag", ConfigOption.Type.BOOLEAN, false, "A flag", null, null, true),
                new ConfigOption("level", ConfigOption.Type.SWITCH, 0, null, "oldLevel", null, true),
                new ConfigOption("mode", ConfigOption.Type.SELECT, "disabled", null, null, NeoMode.class, true),
                new ConfigOption("names", ConfigOption.Type.STRING_LIST, List.of("a"), null, null, null, true))), synced);
    }

    private static CamelotConfig register(String namespace, boolean synced) {
        // The container must exist first: without it, NeoConfigs.register does nothing, as
        // noModContainerRegistersNothing shows.
        ModList.get().add(new ModContainer(namespace));
        CamelotConfig config = config(namespace, synced);
        NeoConfigs.register(config);
        return config;
    }

    /** A registered config with a hook, loaded by a first server tick; the hook count starts at 0. */
    private static AtomicInteger serverReady(String namespace) {
        AtomicInteger hook = new AtomicInteger();
        CamelotNet.register(register(namespace, true), server -> hook.incrementAndGet());
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(SERVER));
        // Any hook run caused by the first tick is discarded, so a test's count reflects only its
        // own action.
        hook.set(0);
        return hook;
    }

    private static void login(boolean modded, boolean gamemaster) {
        Set<String> permissions = gamemaster ? GAMEMASTER : Set.of();
        // Both sides share one Connection. The modded flag decides whether the payload channel
        // exists on it, and so whether syncing can reach this player.
        Connection connection = new Connection(modded);
        Minecraft.getInstance().player = new LocalPlayer(new ClientPacketListener(connection), permissions);
        SERVER.getPlayerList().placeNewPlayer(connection, new ServerPlayer(SERVER, permissions));
    }

    private static Screen openConfigScreen(String namespace) {
        ModContainer container = ModList.get().getModContainerById(namespace).get();
        // The screen is built with a null parent and made current, so
        // Minecraft.getInstance().screen is this screen until a button replaces it.
        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).get().createScreen(container, null);
        Minecraft.getInstance().setScreen(screen);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static void setFlag(String namespace) {
        ((net.neoforged.neoforge.common.ModConfigSpec.ConfigValue<Boolean>) ModList.get().getModContainerById(namespace)
                .get().getConfigs().get(0).getSpec().getValues().get("flag")).set(true);
    }
}
