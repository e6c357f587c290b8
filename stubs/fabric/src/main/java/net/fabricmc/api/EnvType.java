// Stand-in for Fabric Loader's EnvType: which side this game is.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
