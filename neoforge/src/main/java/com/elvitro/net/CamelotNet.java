package com.elvitro.net;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.config.ConfigScope;
import com.elvitro.platform.Perms;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Общая логика синхронизации конфигов. Транспорт задаётся через {@link NetSender},
 * полученные пакеты передаются в {@link #onClientPayload} и {@link #onServerPayload}.
 */
public final class CamelotNet {

    // Хуки, вызываемые после применения конфига, по namespace.
    private static final Map<String, Consumer<MinecraftServer>> AFTER_APPLY = new ConcurrentHashMap<>();
    // Namespace-ы, для которых клиент получил значения с текущего сервера.
    private static final Set<String> SYNCED = ConcurrentHashMap.newKeySet();
    private static volatile NetSender sender;

    private CamelotNet() {}

    /** Зарегистрировать конфиг для синхронизации; {@code afterApply} — хук пересборки состояния. */
    public static void register(CamelotConfig config, Consumer<MinecraftServer> afterApply) {
        CamelotConfigs.register(config);
        // A null hook leaves any earlier hook for this namespace in place; a new hook replaces it.
        if (afterApply != null) AFTER_APPLY.put(config.namespace(), afterApply);
    }

    /** Установить транспорт. */
    public static void setSender(NetSender netSender) {
        sender = netSender;
    }

    // --- server → client ---

    /** Разослать {@code player} текущие значения всех синхронизируемых конфигов. */
    public static void syncTo(ServerPlayer player) {
        // Read the volatile field once so a concurrent setSender cannot swap or clear it between
        // the null check and the sends.
        NetSender net = sender;
        if (net == null || player == null || !net.canReceive(player)) return;
        for (CamelotConfig config : CamelotConfigs.all()) {
            if (!config.synced()) continue;
            net.toPlayer(player, new ConfigPayload(config.namespace(), config.snapshot()));
        }
    }

    /** Разослать текущие значения всем подключённым игрокам. */
    public static void syncToAll(MinecraftServer server) {
        NetSender net = sender;
        if (net == null || server == null) return;
        for (CamelotConfig config : CamelotConfigs.all()) {
            if (!config.synced()) continue;
            // One snapshot and payload per config, shared by every player, so all clients get the
            // same values.
            ConfigPayload payload = new ConfigPayload(config.namespace(), config.snapshot());
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                if (net.canReceive(player)) net.toPlayer(player, payload);
            }
        }
    }

    // --- client → server ---

    /** Отправить изменения на сервер: он проверяет права, применяет и рассылает всем. */
    public static void sendUpdate(CamelotConfig config) {
        NetSender net = sender;
        // Configs not marked synced are never sent; with no transport set, the update is silently
        // dropped.
        if (net == null || !config.synced()) return;
        net.toServer(new ConfigPayload(config.namespace(), config.snapshot()));
    }

    // --- dispatch ---

    /** Входящий пакет с сервера: применить значения локально (записи на диск не делаем). */
    public static void onClientPayload(ConfigPayload payload) {
        // Only COMMON scope is looked up; an unknown namespace is ignored and not marked synced.
        CamelotConfig config = CamelotConfigs.get(payload.namespace(), ConfigScope.COMMON);
        if (config == null) return;
        config.applyRemote(payload.values());
        // Marked only after applyRemote returns, so isSynced true means the server values are
        // already applied.
        SYNCED.add(payload.namespace());
    }

    /** Получены ли для конфига {@code namespace} значения с сервера. */
    public static boolean isSynced(String namespace) {
        return SYNCED.contains(namespace);
    }

    /** Клиент отключился: забыть значения сервера и вернуть свои с диска. */
    public static void onClientDisconnect() {
        for (String namespace : SYNCED) {
            CamelotConfig config = CamelotConfigs.get(namespace, ConfigScope.COMMON);
            if (config != null) config.load();
        }
        SYNCED.clear();
    }

    /** Входящий пакет от клиента: проверить право, применить, сохранить, разослать и дёрнуть хук. */
    public static void onServerPayload(ConfigPayload payload, ServerPlayer player) {
        // Must stay before canEdit, which grants the right when the player is null.
        if (player == null) return;
        if (!Perms.canEdit(player)) return;
        CamelotConfig config = CamelotConfigs.get(payload.namespace(), ConfigScope.COMMON);
        if (config == null) return;
        // Apply, save, broadcast, then run the hook, so the hook runs after other clients have
        // been sent the new values.
        config.applyRemote(payload.values());
        config.save();
        MinecraftServer server = player.level().getServer();
        syncToAll(server);
        notifyApplied(config, server);
    }

    /** Перезагрузка сервера: разослать текущие значения и пересобрать состояние. */
    public static void onServerReload(MinecraftServer server) {
        syncToAll(server);
        // Hooks run for every registered config, including ones not synced to clients.
        for (CamelotConfig config : CamelotConfigs.all()) notifyApplied(config, server);
    }

    private static void notifyApplied(CamelotConfig config, MinecraftServer server) {
        Consumer<MinecraftServer> afterApply = AFTER_APPLY.get(config.namespace());
        if (afterApply != null) afterApply.accept(server);
    }
}
