package com.elvitro.net;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.config.ConfigScope;
import com.elvitro.platform.Perms;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The single entry point for config networking. Each platform plugs in a {@link NetSender}
 * (how payloads are actually transmitted), then calls the lifecycle methods. This class never
 * touches a loader directly.
 *
 * <p>Sync rules:</p>
 * <ul>
 *   <li>Server → client on join and whenever the server config changes
 *       ({@link #syncTo} / {@link #syncToAll}).</li>
 *   <li>Client → server via {@link #sendUpdate}; the server only applies an edit when the
 *       sending player has edit permission ({@link #onServerPayload}).</li>
 *   <li>Players whose sender reports they cannot receive are skipped.</li>
 * </ul>
 */
public final class CamelotNet {
	private CamelotNet() {}

	private static final Map<String, Consumer<MinecraftServer>> AFTER_APPLY = new ConcurrentHashMap<>();
	/** Namespaces that have received a synced config from the server this session. */
	private static final java.util.Set<String> SYNCED = java.util.concurrent.ConcurrentHashMap.newKeySet();
	private static volatile NetSender sender;

	/** Register a platform's net sender. Call once during client/server init. */
	public static void setSender(NetSender netSender) {
		sender = netSender;
	}

	/** Register a config's net participation and its server-side "config changed" reaction. */
	public static void register(CamelotConfig config, Consumer<MinecraftServer> afterApply) {
		CamelotConfigs.register(config);
		// A null action adds nothing and keeps any earlier action; registering the same namespace
		// again replaces the earlier action.
		if (afterApply != null) AFTER_APPLY.put(config.namespace(), afterApply);
	}

	/** Send every synced config to one player (call on server player join). */
	public static void syncTo(class_3222 player) {
		// Read the volatile field once, so a concurrent setSender cannot swap or null it between
		// the check and the sends.
		NetSender net = sender;
		if (net == null || player == null || !net.canReceive(player)) return;
		for (CamelotConfig config : CamelotConfigs.all()) {
			if (config.synced()) {
				net.toPlayer(player, new ConfigPayload(config.namespace(), config.snapshot()));
			}
		}
	}

	/** Send every synced config to all connected players (call after a server-side file change). */
	public static void syncToAll(MinecraftServer server) {
		NetSender net = sender;
		if (net == null || server == null) return;
		for (CamelotConfig config : CamelotConfigs.all()) {
			if (!config.synced()) continue;
			// One payload per config is built and shared by every receiving player.
			ConfigPayload payload = new ConfigPayload(config.namespace(), config.snapshot());
			for (class_3222 player : server.method_3760().method_14571()) {
				if (net.canReceive(player)) net.toPlayer(player, payload);
			}
		}
	}

	/** Client: a config was edited locally. Sends an update to the server if the config is synced. */
	public static void sendUpdate(CamelotConfig config) {
		NetSender net = sender;
		if (net == null || !config.synced()) return;
		net.toServer(new ConfigPayload(config.namespace(), config.snapshot()));
	}

	/** Client: apply a received payload to the common config and mark its namespace as synced. */
	public static void onClientPayload(ConfigPayload payload) {
		CamelotConfig config = CamelotConfigs.get(payload.namespace(), ConfigScope.COMMON);
		if (config == null) return;
		config.applyRemote(payload.values());
		// Marked only after a successful apply; an unknown namespace returns early and is never
		// marked.
		SYNCED.add(payload.namespace());
	}

	/** Whether a namespace's config arrived over the network this session. */
	public static boolean isSynced(String namespace) {
		return SYNCED.contains(namespace);
	}

	/** Client: the connection closed. Forget the server's values and go back to this client's files. */
	public static void onClientDisconnect() {
		for (String namespace : SYNCED) {
			CamelotConfig config = CamelotConfigs.get(namespace, ConfigScope.COMMON);
			if (config != null) config.load();
		}
		SYNCED.clear();
	}

	/** Server: a permitted client sent an edit. Apply, persist, re-broadcast, notify listeners. */
	public static void onServerPayload(ConfigPayload payload, class_3222 player) {
		// Edits from players without edit permission are dropped silently, before anything is
		// looked up or changed.
		if (player == null || !Perms.canEdit(player)) return;
		CamelotConfig config = CamelotConfigs.get(payload.namespace(), ConfigScope.COMMON);
		if (config == null) return;
		// Order matters: apply first so save persists the new values and syncToAll snapshots them;
		// listeners run last, after clients already have the values.
		config.applyRemote(payload.values());
		config.save();
		MinecraftServer server = player.method_37908().method_8503();
		syncToAll(server);
		notifyApplied(config, server);
	}

	/** Server: server-side files were reloaded. Push fresh values to clients and notify listeners. */
	public static void onServerReload(MinecraftServer server) {
		syncToAll(server);
		// Listeners run for every registered config, synced or not, while only synced configs are
		// sent to clients.
		for (CamelotConfig config : CamelotConfigs.all()) notifyApplied(config, server);
	}

	private static void notifyApplied(CamelotConfig config, MinecraftServer server) {
		Consumer<MinecraftServer> action = AFTER_APPLY.get(config.namespace());
		if (action != null) action.accept(server);
	}
}
