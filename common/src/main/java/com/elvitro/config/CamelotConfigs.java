package com.elvitro.config;

import com.elvitro.net.CamelotNet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/** Every registered config, one per namespace and scope, in registration order. */
public final class CamelotConfigs {

    private static final Map<String, CamelotConfig> CONFIGS = new LinkedHashMap<>();

    private CamelotConfigs() {}

    /** A config registered again for its namespace and scope replaces the earlier one. */
    public static synchronized void register(CamelotConfig config) {
        CONFIGS.put(id(config.namespace(), config.scope()), config);
    }

    public static synchronized CamelotConfig get(String namespace, ConfigScope scope) {
        return CONFIGS.get(id(namespace, scope));
    }

    public static synchronized List<CamelotConfig> all() {
        return List.copyOf(CONFIGS.values());
    }

    /** Server tick: reloads changed server-side configs, then sends them out and runs the hooks. */
    public static void tick(MinecraftServer server) {
        boolean changed = false;
        for (CamelotConfig config : all()) {
            if (config.scope() != ConfigScope.CLIENT && config.reload()) changed = true;
        }
        if (changed) CamelotNet.onServerReload(server);
    }

    /**
     * Client tick: reloads changed configs. A changed COMMON config was edited on this client, in a
     * config screen that writes the store, so it goes to the server.
     */
    public static void tickClient() {
        for (CamelotConfig config : all()) {
            if (config.reload() && config.scope() == ConfigScope.COMMON) CamelotNet.sendUpdate(config);
        }
    }

    private static String id(String namespace, ConfigScope scope) {
        return namespace + "/" + scope;
    }
}
