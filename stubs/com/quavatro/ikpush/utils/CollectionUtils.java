// Stand-in for the push SDK's com.quavatro.ikpush.utils.CollectionUtils.
package com.quavatro.ikpush.utils;

import java.util.Collection;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
