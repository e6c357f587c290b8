/*
 * Sets up a Fabric game by hand with one calling mod, "greeter", and prints what each step
 * returns. Config files go to a new temporary directory named by the fabric.configDir property,
 * and the common and client entry points run before greeter's config and hook are registered. A
 * player is then joined, with the same op permission set on the server side and the client side.
 * The program then prints whether the client got the server's values, lists the entries of
 * greeter's config screen, turns the first entry off, saves through the screen and prints the
 * saved common file.
 */
package example;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;
import com.elvitro.config.ConfigScope;
import com.elvitro.fabric.CamelotFabric;
import com.elvitro.fabric.CamelotFabricClient;
import com.elvitro.fabric.FabricConfigs;
import com.elvitro.net.CamelotNet;
import com.elvitro.ui.ConfigScreens;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_12099;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

/** Does the host's part of a Fabric game on the stand-ins, with one calling mod, and prints what comes back. */
public final class FabricExample {

    private FabricExample() {}

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Path dir = Files.createTempDirectory("camelot");
        System.setProperty("fabric.configDir", dir.toString());
        System.setProperty("fabric.mods", "camelot,cloth-config");
        new CamelotFabric().onInitialize();
        new CamelotFabricClient().onInitializeClient();

        // The calling mod: one synced config and its hook.
        CamelotConfig config = new CamelotConfig(new ConfigSchema("greeter", ConfigScope.COMMON, List.of(
                new ConfigOption("greet", ConfigOption.Type.BOOLEAN, true, "Greet players on join", null, null, true),
                new ConfigOption("names", ConfigOption.Type.STRING_LIST, List.of("Steve"), "Who", null, null, true))),
                true);
        FabricConfigs.register(config);
        // The hook is kept under the config's namespace and gets the server each time an applied
        // update triggers it.
        CamelotNet.register(config, server -> System.out.println("greeter hook ran"));

        MinecraftServer server = new MinecraftServer();
        // One op set is shared by the server-side player and the client-side player, so both sides
        // see the same permission.
        Set<String> op = Set.of(class_12099.field_63210);
        class_3222 player = new class_3222(server, op, true);
        class_310.method_1551().field_1724 = new class_746(op);
        class_310.method_1551().networkHandler = new class_634(player);
        // The printed isSynced result on the next line shows whether greeter's values reached the
        // client through this join.
        server.method_3760().onPlayerConnect(player);
        System.out.println("client synced: " + CamelotNet.isSynced("greeter") + ", values " + config.snapshot());

        ClothConfigScreen screen = (ClothConfigScreen) ConfigScreens.create("greeter", null);
        // The entries come from the screen's first category, in the schema's order: greet first,
        // then names.
        for (AbstractConfigListEntry<?> entry : screen.getCategories().get(0).getEntries()) {
            System.out.println("entry " + entry.getFieldName().getString() + " = " + entry.getValue());
        }
        ((AbstractConfigListEntry<Boolean>) screen.getCategories().get(0).getEntries().get(0)).setValue(false);
        // The file read next is named from the namespace and the common scope,
        // greeter-common.toml.
        screen.saveAll();
        System.out.println("server file after the save:\n" + Files.readString(dir.resolve("greeter-common.toml")));
    }
}
