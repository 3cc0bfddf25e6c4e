// Stand-in for Fabric Loader's API (not to be had here): the side a class belongs to.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
