// Stand-in for the Flutter engine's io.flutter.plugin.common.PluginRegistry: the v1 registrar of old plug-ins.
package io.flutter.plugin.common;

public interface PluginRegistry {

    interface Registrar {
        BinaryMessenger messenger();
    }
}
