/*
 * Holds the loader-neutral sync logic for COMMON configs, with the channel supplied through
 * setSender. The server pushes snapshots of synced configs to players that have the channel,
 * accepts Updates only from players Perms allows, applies, saves and rebroadcasts them, then runs
 * the namespace's afterApply hook. The client applies snapshots over its local config, records the
 * namespace in SYNCED, and reloads those from file on disconnect. Each send method does nothing
 * until a sender is set.
 */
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

/** 플랫폼 비종속 동기화 로직(loader: 채널 전송만 NetSender로 주입). */
public final class CamelotNet {
    /**
     * One callback per namespace; registering again replaces it, while a null callback keeps any
     * earlier one.
     */
    private static final Map<String, Consumer<MinecraftServer>> AFTER_APPLY = new ConcurrentHashMap<>();
    /** 클라가 현재 서버의 스냅샷을 받은 네임스페이스 */
    private static final Set<String> SYNCED = ConcurrentHashMap.newKeySet();
    /**
     * Read once into a local in each method, so a concurrent setSender cannot change it between
     * the null check and the send.
     */
    private static volatile NetSender sender;

    private CamelotNet() {}

    public static void register(CamelotConfig config, Consumer<MinecraftServer> afterApply) {
        CamelotConfigs.register(config);
        if (afterApply != null) {
            AFTER_APPLY.put(config.namespace(), afterApply);
        }
    }

    /** loader 엔트리가 플랫폼 채널 구현을 등록. */
    public static void setSender(NetSender netSender) {
        sender = netSender;
    }

    /** 전용 채널 보유 클라에게만 동기화. */
    public static void syncTo(class_3222 player) {
        NetSender net = sender;
        if (net == null || player == null || !net.canReceive(player)) {
            return;
        }
        for (CamelotConfig config : CamelotConfigs.all()) {
            if (config.synced()) {
                net.toPlayer(player, new ConfigPayload(config.namespace(), config.snapshot()));
            }
        }
    }

    /** 전용 채널 보유 클라에게만 동기화. */
    public static void syncToAll(MinecraftServer server) {
        NetSender net = sender;
        if (net == null || server == null) {
            return;
        }
        for (CamelotConfig config : CamelotConfigs.all()) {
            if (!config.synced()) {
                continue;
            }
            // Built once per config and reused for every player.
            ConfigPayload payload = new ConfigPayload(config.namespace(), config.snapshot());
            for (class_3222 player : server.method_3760().method_14571()) {
                if (net.canReceive(player)) {
                    net.toPlayer(player, payload);
                }
            }
        }
    }

    /** 클라(→서버): 편집자 GUI 저장 → Update. */
    public static void sendUpdate(CamelotConfig config) {
        NetSender net = sender;
        if (net != null && config.synced()) {
            net.toServer(new ConfigPayload(config.namespace(), config.snapshot()));
        }
    }

    /** 클라: Snapshot 적용. */
    public static void onClientPayload(ConfigPayload payload) {
        // Snapshots always target the COMMON-scope config; an unknown namespace is ignored and not
        // marked as synced.
        CamelotConfig config = CamelotConfigs.get(payload.namespace(), ConfigScope.COMMON);
        if (config != null) {
            config.applyRemote(payload.values());
            SYNCED.add(payload.namespace());
        }
    }

    /** 현재 서버가 해당 config의 스냅샷을 동기화해줬는지(= 이 모드가 서버에 설치됨). */
    public static boolean isSynced(String namespace) {
        return SYNCED.contains(namespace);
    }

    /** 클라: 서버 연결 종료 → 서버 값을 버리고 로컬 파일 값으로 복원. */
    public static void onClientDisconnect() {
        // Only namespaces that got a server snapshot are reloaded from file; clearing afterwards
        // makes the next server start unsynced.
        for (String namespace : SYNCED) {
            CamelotConfig config = CamelotConfigs.get(namespace, ConfigScope.COMMON);
            if (config != null) {
                config.load();
            }
        }
        SYNCED.clear();
    }

    /** 서버: Update → 권한 확인 후 권위적 반영 + 저장 + 전원 동기화 + afterApply. */
    public static void onServerPayload(ConfigPayload payload, class_3222 player) {
        if (player == null || !Perms.canEdit(player)) {
            return; // 미보유자는 요청 거부
        }
        CamelotConfig config = CamelotConfigs.get(payload.namespace(), ConfigScope.COMMON);
        if (config == null) {
            return;
        }
        // Apply, save, then broadcast, so every channel holder, including the editor's own client,
        // receives the stored values as a Snapshot.
        config.applyRemote(payload.values());
        config.save();

        MinecraftServer server = player.method_51469().method_8503();
        syncToAll(server);
        notifyApplied(config, server);
    }

    /** 서버 reload 결과 동기화. */
    public static void onServerReload(MinecraftServer server) {
        // Unlike an Update, a reload runs every registered afterApply hook, not just one config's.
        syncToAll(server);
        for (CamelotConfig config : CamelotConfigs.all()) {
            notifyApplied(config, server);
        }
    }

    private static void notifyApplied(CamelotConfig config, MinecraftServer server) {
        Consumer<MinecraftServer> action = AFTER_APPLY.get(config.namespace());
        if (action != null) {
            action.accept(server);
        }
    }
}
