/*
 * Builds a new list of push loaders on each call; it holds only the local loader and does not read
 * the config.
 */
package app.vendor.loader;

import app.push.bridge.PushConfigImpl;

import com.quavatro.ikpush.platform.LocalPushLoader;
import com.quavatro.ikpush.platform.PushLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The push channels that this build ships.
 */
public class PushLoaderFactory {

    public static List<PushLoader> createLoaders(PushConfigImpl config) {
        List<PushLoader> loaders = new ArrayList<>();
        loaders.add(new LocalPushLoader());
        return loaders;
    }
}
