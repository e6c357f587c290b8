/*
 * Tests the config core without the game: TOML round trips in schema order, repair of bad values
 * to defaults, the text snapshot sent between client and server, and TomlStore's legacy import and
 * change check. SCHEMA holds one option of each type, so every branch of value handling is
 * reached.
 */
package com.elvitro.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvitro.io.Toml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoreTest {

    enum Mode { OFF, ON }

    static final ConfigSchema SCHEMA = new ConfigSchema("demo", ConfigScope.COMMON, List.of(
            new ConfigOption("enabled", ConfigOption.Type.BOOLEAN, true, "Turns it on", null, null, true),
            new ConfigOption("level", ConfigOption.Type.SWITCH, 1, null, "oldLevel", null, true),
            new ConfigOption("mode", ConfigOption.Type.SELECT, "OFF", null, null, Mode.class, true),
            new ConfigOption("names", ConfigOption.Type.STRING_LIST, List.of("a"), null, null, null, false)));

    @TempDir
    Path dir;

    @Test
    void tomlReadsBackWhatItWritesInSchemaOrder() {
        Map<String, Object> values = new LinkedHashMap<>();
        // Filled in reverse schema order, so the order checks below test the writer, and with a
        // quoted item so escaping must survive the round trip.
        values.put("names", List.of("x", "y \"z\""));
        values.put("mode", "ON");
        values.put("level", 3);
        values.put("enabled", false);
        String text = Toml.write(SCHEMA, values);
        assertTrue(text.indexOf("# Turns it on") < text.indexOf("enabled"), text);
        assertTrue(text.indexOf("enabled") < text.indexOf("level") && text.indexOf("mode") < text.indexOf("names"), text);
        assertEquals(values, Toml.parse(text));
    }

    @Test
    void setRepairsValuesOfTheWrongKindToTheDefault() {
        CamelotConfig config = new CamelotConfig(SCHEMA, true);
        config.set("enabled", "yes");
        config.set("level", "high");
        config.set("mode", "MAYBE");
        config.set("names", List.of(1, 2));
        config.set("unknown", true);
        // Every bad value falls back to its default and the unknown key is not added, so the
        // result equals a fresh config.
        assertEquals(new CamelotConfig(SCHEMA, true).snapshot(), config.snapshot());
        // String is no enum, so the check throws.
        assertThrows(IllegalArgumentException.class, () -> ConfigEnums.of("demo", "mode", String.class));
    }

    @Test
    void snapshotCarriesEveryTypeAcrossTheWire() {
        CamelotConfig server = new CamelotConfig(SCHEMA, true);
        server.set("enabled", false);
        server.set("level", 3);
        server.set("mode", "ON");
        server.set("names", List.of("x", "y z"));
        CamelotConfig client = new CamelotConfig(SCHEMA, true);
        // Values cross as text, level as "3" and names as "x\ny z", and parse turns each back;
        // splitting on the newline gives x and y z again.
        client.applyRemote(server.snapshot());
        assertFalse(client.getBool("enabled"));
        assertEquals(3, client.getInt("level"));
        assertEquals("ON", client.getString("mode"));
        assertEquals(List.of("x", "y z"), client.getList("names"));
    }

    @Test
    void tomlStoreImportsLegacyKeysAndNoticesAnOutsideEdit() throws Exception {
        Path legacy = dir.resolve("demo.toml");
        // With no demo-common.toml yet, load takes level from oldLevel through its legacyKey and
        // mode under its own key.
        Files.writeString(legacy, "oldLevel = 4\nmode = \"ON\"\n");
        TomlStore store = new TomlStore(dir, SCHEMA, legacy);
        CamelotConfig config = new CamelotConfig(SCHEMA, true);
        config.bind(store);
        config.load();
        assertEquals(4, config.getInt("level"));
        assertEquals("ON", config.getString("mode"));

        Path file = dir.resolve("demo-common.toml");
        // Read as a long so the check holds whatever integer class the parser returns.
        assertEquals(4L, ((Number) Toml.parse(Files.readString(file)).get("level")).longValue());
        config.set("enabled", false);
        config.save();
        // save recorded the new modified time, so the store's own write is no change.
        assertFalse(config.reload());

        Files.writeString(file, Files.readString(file).replace("enabled = false", "enabled = true"));
        // Pushed 5 s ahead so the time differs from the one save recorded, even if both writes
        // fall in one tick of the file system's clock.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        assertTrue(config.reload());
        assertTrue(config.getBool("enabled"));
    }
}
