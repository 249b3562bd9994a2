/*
 * Keys and values share an index: put appends a new key or overwrites its value in place, get
 * finds the index with indexOf, which compares with equals and accepts null, and entrySet walks
 * both lists by index.
 */
package common.collection;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 紧凑Map: keys and values in two parallel lists, looked up by a linear scan. Meant for the few
 * entries of a router; insertion order is kept. Entries are read-only.
 */
public class CompactMap<K, V> extends AbstractMap<K, V> {

    /**
     * Both lists must stay the same length, since every read takes the value at the key's index.
     */
    public final ArrayList<K> keys = new ArrayList<>();
    public final ArrayList<V> values = new ArrayList<>();

    @Override
    public V get(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    @Override
    public V put(K key, V value) {
        // An existing key keeps its position, so overwriting leaves iteration order unchanged; set
        // returns the old value, as Map.put requires.
        int index = keys.indexOf(key);
        if (index < 0) {
            keys.add(key);
            values.add(value);
            return null;
        }
        return values.set(index, value);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return new AbstractSet<Entry<K, V>>() {
            @Override
            public Iterator<Entry<K, V>> iterator() {
                return new Iterator<Entry<K, V>>() {
                    // The iterator has no remove, so AbstractMap's remove of a present key, and
                    // clear on a non-empty map, throw UnsupportedOperationException.
                    int next = 0;

                    @Override
                    public boolean hasNext() {
                        return next < keys.size();
                    }

                    @Override
                    public Entry<K, V> next() {
                        int index = next++;
                        return new SimpleImmutableEntry<>(keys.get(index), values.get(index));
                    }
                };
            }

            @Override
            public int size() {
                return keys.size();
            }
        };
    }
}
