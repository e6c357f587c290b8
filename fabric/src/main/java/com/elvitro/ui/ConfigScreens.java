/*
 * Keeps per-namespace registries of factories and gates in concurrent maps, so registration can
 * happen from any thread. create asks the namespace's gate first and uses the factory only when
 * there is no gate or the gate returns null.
 */
package com.elvitro.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ConfigScreens {

    private static final Map<String, Factory> FACTORIES = new ConcurrentHashMap<>();
    private static final Map<String, Gate> GATES = new ConcurrentHashMap<>();

    private ConfigScreens() {
    }

    public static void registerGate(String namespace, Gate gate) {
        // A later call for the same namespace replaces the earlier gate.
        GATES.put(namespace, gate);
    }

    public static void register(String namespace, Factory factory) {
        FACTORIES.put(namespace, factory);
    }

    /**
     * Checks only factories, so a namespace with just a gate reports false even though create may
     * return the gate's screen.
     */
    public static boolean available(String namespace) {
        return FACTORIES.containsKey(namespace);
    }

    public static class_437 create(String namespace, class_437 parent) {
        Gate gate = GATES.get(namespace);
        if (gate != null) {
            class_437 closed = gate.closed(parent);
            if (closed != null) {
                return closed;
            }
        }

        Factory factory = FACTORIES.get(namespace);
        // Null when the gate gave nothing and no factory is registered.
        return factory == null ? null : factory.create(parent);
    }

    public static class_437 entryClosed(class_437 parent, class_2561 title, class_2561 message, class_2561 done) {
        return new EntryClosedScreen(parent, title, message, done);
    }

    @FunctionalInterface
    public interface Factory {
        class_437 create(class_437 parent);
    }

    @FunctionalInterface
    public interface Gate {
        class_437 closed(class_437 parent);
    }

}
