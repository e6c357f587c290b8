/*
 * Starts the mod as Fabric would, by reading the main and client entrypoint classes from
 * fabric.mod.json and calling them, then plays the host's part by hand: logins, disconnects, ticks
 * and button presses. All tests share one config dir, one SERVER and the global registries, so
 * each test registers its own namespace to keep its configs and files apart. Cloth Config is
 * marked present before each test; the one test that needs it absent clears the mark itself.
 */
package com.elvitro.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_12099;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the mod does, started from the entrypoints fabric.mod.json names; the host's part is done by hand. */
class FabricTest {

    /**
     * The SELECT option's constants; a screen labels them gui.<namespace>.mode.<name>.
     */
    enum Mode { OFF, ON }

    private static final MinecraftServer SERVER = new MinecraftServer();
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        // Set before any entrypoint runs, as the tests look for their files in dir.
        System.setProperty("fabric.configDir", dir.toString());
        String json = new String(FabricTest.class.getResourceAsStream("/fabric.mod.json").readAllBytes());
        for (String entrypoint : List.of("main", "client")) {
            // Matches an entry written as "main": ["com.elvitro.fabric.CamelotFabric"] and
            // captures the one class name; other spacing or a second class in the array would not
            // match.
            Matcher name = Pattern.compile("\"" + entrypoint + "\": \\[\"([\\w.]+)\"]").matcher(json);
            assertTrue(name.find(), entrypoint);
            // main runs before client, in the order of the list.
            Object instance = Class.forName(name.group(1)).getConstructor().newInstance();
            if (instance instanceof ModInitializer main) main.onInitialize();
            else ((ClientModInitializer) instance).onInitializeClient();
        }
    }

    @BeforeEach
    void clothInstalled() {
        // Set again before each test, since noClothConfigGivesNoScreen clears it.
        System.setProperty("fabric.mods", "cloth-config");
    }

    @Test
    void entrypointsRegisterThePayloadBothWays() {
        // Registered both ways: the server sends snapshots and the client sends updates.
        assertTrue(PayloadTypeRegistry.playC2S().has(ConfigPayload.TYPE) && PayloadTypeRegistry.playS2C().has(ConfigPayload.TYPE));
        assertTrue(ServerPlayNetworking.hasReceiver(ConfigPayload.TYPE) && ClientPlayNetworking.hasReceiver(ConfigPayload.TYPE));
    }

    @Test
    void registerImportsLegacyKeysThenDeletesTheLegacyFile() throws Exception {
        // The legacy file is named after the namespace and keeps level under the old key oldLevel.
        Files.writeString(dir.resolve("legacy.toml"), "oldLevel = 4\nmode = \"ON\"\n");
        CamelotConfig config = register("legacy", true, null)[0];
        assertEquals(4, config.getInt("level"));
        assertEquals("ON", Toml.parse(Files.readString(dir.resolve("legacy-common.toml"))).get("mode"));
        // Gone because a new per-scope file now exists in its place.
        assertFalse(Files.exists(dir.resolve("legacy.toml")));
        assertTrue(ConfigScreens.available("legacy"));
    }

    @Test
    void loginSyncsSyncedConfigsToPlayersWithTheChannel() {
        register("synced", true, null);
        register("local", false, null);
        // A player without the channel is sent nothing, so the namespace stays unsynced.
        login(false, true);
        assertFalse(CamelotNet.isSynced("synced"));
        login(true, true);
        assertTrue(CamelotNet.isSynced("synced"));
        // local was registered with synced false, so syncTo skips it even for a modded player.
        assertFalse(CamelotNet.isSynced("local"));
    }

    @Test
    void disconnectingDropsTheServersValues() {
        CamelotConfig config = register("left", true, null)[0];
        // The server's value, never written to this client's file.
        config.set("flag", true);
        login(true, true);
        class_310 client = class_310.method_1551();
        // The disconnect reloads each synced namespace from its file, where flag is still false.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
        // An unmodded login sends nothing, so the namespace is not marked synced again.
        login(false, true);
        assertFalse(CamelotNet.isSynced("left"));
        assertFalse(config.getBool("flag"));
    }

    @Test
    void clothScreenSavesEditsAndSendsThemToTheServer() throws Exception {
        AtomicInteger hook = new AtomicInteger();
        CamelotConfig config = register("cloth", true, hook)[0];
        login(true, true);
        ClothConfigScreen screen = (ClothConfigScreen) ConfigScreens.create("cloth", null);
        // Expects the COMMON category before the CLIENT one, the order the configs were registered
        // in.
        assertEquals(List.of("gui.cloth.scope.common", "gui.cloth.scope.client"),
                screen.getCategories().stream().map(category -> category.getCategoryKey().getString()).toList());
        List<AbstractConfigListEntry<?>> entries = screen.getCategories().get(0).getEntries();
        // Four entries, not five: hidden has gui false and stays off the screen.
        assertEquals(4, entries.size());
        edit(entries.get(0), true);
        // level is a SWITCH edited as a boolean; true becomes 1 in the snapshot and the file.
        edit(entries.get(1), true);
        edit(entries.get(2), Mode.ON);
        edit(entries.get(3), List.of("x", "y"));
        // The label for a SELECT value is the valueLabelKey, here gui.cloth.mode.ON.
        assertEquals("gui.cloth.mode.ON", edit(entries.get(2), Mode.ON).getString());
        screen.saveAll();
        assertEquals(Map.of("flag", "true", "level", "1", "mode", "ON", "names", "x\ny", "hidden", "false"), config.snapshot());
        assertEquals(1, Toml.parse(Files.readString(dir.resolve("cloth-common.toml"))).get("level"));
        // The hook count of 1 shows the server applied the update once.
        assertEquals(1, hook.get());
    }

    @Test
    void noClothConfigGivesNoScreen() {
        // With cloth-config no longer among the loaded mods, the namespace gets no screen.
        System.clearProperty("fabric.mods");
        register("plain", true, null);
        assertNull(ConfigScreens.create("plain", null));
    }

    @Test
    void readOnlyForAPlayerWithoutPermissionAndItsUpdateIsDropped() {
        AtomicInteger hook = new AtomicInteger();
        CamelotConfig config = register("readonly", true, hook)[0];
        // gamemaster false leaves the permission out, so the screen is read-only and the server
        // refuses the update.
        login(true, false);
        ClothConfigScreen screen = (ClothConfigScreen) ConfigScreens.create("readonly", null);
        AbstractConfigListEntry<?> flag = screen.getCategories().get(0).getEntries().get(0);
        edit(flag, true);
        screen.saveAll();
        assertFalse(flag.isEditable());
        // The value stays false and the hook never runs: neither the screen nor the server applied
        // the edit.
        assertFalse(config.getBool("flag"));
        assertEquals(0, hook.get());
    }

    @Test
    void fileEditedOnDiskIsNoticedByTheServerTick() throws Exception {
        AtomicInteger hook = new AtomicInteger();
        register("disk", true, hook);
        Path file = dir.resolve("disk-common.toml");
        Files.writeString(file, Files.readString(file).replace("flag = false", "flag = true"));
        // Moved 5 s ahead so the time differs from the one the store recorded.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        // The server tick reloads only non-CLIENT configs, and the changed COMMON one starts the
        // broadcast and the hooks.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(SERVER);
        // A reload runs the namespace's hook once for each of its configs.
        assertEquals(2, hook.get());
        assertTrue(CamelotConfigs.get("disk", ConfigScope.COMMON).getBool("flag"));
    }

    @Test
    void closedEntryScreenCentresItsTextAndDoneReturnsToTheParent() {
        // A screen that serves only as the parent Done should return to.
        class_437 parent = ConfigScreens.entryClosed(null, text("p"), text("p"), text("p"));
        class_437 screen = ConfigScreens.entryClosed(parent, text("Closed"), text("This entry is closed for now"), text("Done"));
        Screens.open(screen);
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        // 320x240: one 28-char line is 168 px wide; text 26 px, gap 12, button 20 gives top 91.
        assertEquals(List.of("Done@60,129", "Closed@142,91", "This entry is closed for now@76,107"), context.drawn);
        // The button is the screen's only child; pressing it closes the screen, which opens the
        // parent.
        screen.children().get(0).onPress();
        assertSame(parent, class_310.method_1551().currentScreen);
    }

    @Test
    void joinNoticeFollowsTheToggle() {
        CamelotConfig config = register("notice", true, null)[0];
        // A modded player with no permissions, built as login builds one.
        class_3222 player = new class_3222(SERVER, Set.of(), true);
        JoinNotice.show(player, config, "flag", "msg.notice");
        JoinNotice.show(null, config, "flag", "msg.notice");
        // flag is still false, so neither call sent a message.
        assertTrue(player.messages.isEmpty());
        config.set("flag", true);
        JoinNotice.show(player, config, "flag", "msg.notice");
        assertEquals("msg.notice", player.messages.get(0).getString());
    }

    /** A COMMON config and a CLIENT one of the namespace, registered as a calling mod does. */
    private static CamelotConfig[] register(String namespace, boolean synced, AtomicInteger hook) {
        // One option of each type plus one hidden from screens; level carries the legacy key
        // oldLevel and flag a comment.
        CamelotConfig common = new CamelotConfig(new ConfigSchema(namespace, ConfigScope.COMMON, List.of(
                new ConfigOption("flag", ConfigOption.Type.BOOLEAN, false, "A flag", null, null, true),
                new ConfigOption("level", ConfigOption.Type.SWITCH, 0, null, "oldLevel", null, true),
                new ConfigOption("mode", ConfigOption.Type.SELECT, "OFF", null, null, Mode.class, true),
                new ConfigOption("names", ConfigOption.Type.STRING_LIST, List.of("a"), null, null, null, true),
                new ConfigOption("hidden", ConfigOption.Type.BOOLEAN, false, null, null, null, false))), synced);
        // The CLIENT config is never synced.
        CamelotConfig client = new CamelotConfig(new ConfigSchema(namespace, ConfigScope.CLIENT, List.of(
                new ConfigOption("sound", ConfigOption.Type.BOOLEAN, true, null, null, null, true))), false);
        // Both go through one call, so they share the legacy file and the namespace's screen.
        FabricConfigs.register(common, client);
        // CamelotNet.register registers the config again, which replaces it with itself, then adds
        // the hook under the namespace.
        if (hook != null) CamelotNet.register(common, server -> hook.incrementAndGet());
        return new CamelotConfig[] {common, client};
    }

    private static void login(boolean modded, boolean gamemaster) {
        // Only a gamemaster gets class_12099.field_63210; the read-only test relies on its
        // absence.
        Set<String> permissions = gamemaster ? Set.of(class_12099.field_63210) : Set.of();
        class_3222 player = new class_3222(SERVER, permissions, modded);
        // The client side is set up by hand too: its player with the same permissions and a
        // handler tied to the server player.
        class_310.method_1551().field_1724 = new class_746(permissions);
        class_310.method_1551().networkHandler = new class_634(player);
        // Connecting the player is what the sync tests count on to send the login sync.
        SERVER.method_3760().onPlayerConnect(player);
    }

    /** A player's edit of the entry; gives the label the entry shows for the value. */
    @SuppressWarnings("unchecked")
    private static <T> class_2561 edit(AbstractConfigListEntry<?> entry, T value) {
        ((AbstractConfigListEntry<T>) entry).setValue(value);
        return ((AbstractConfigListEntry<T>) entry).getValueName(value);
    }

    private static class_2561 text(String key) {
        return class_2561.method_43471(key);
    }
}
