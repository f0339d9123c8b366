/*
 * Bounded map guarded by a read-write lock: snapshot reads the entries under the read lock through
 * Maps.toMap, and putAllBounded merges a batch under the write lock.
 */
package app.telemetry;

import collections.Maps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ReadWriteMapCache {
    public final LinkedHashMap entries;
    public final ReentrantReadWriteLock lock;
    public final int maxSize;

    public ReadWriteMapCache(int maxSize) {
        this.maxSize = maxSize;
        this.entries = new LinkedHashMap();
        this.lock = new ReentrantReadWriteLock();
    }

    public final Map snapshot() {
        Map copy;
        this.lock.readLock().lock();
        try {
            copy = Maps.toMap(this.entries);
            return copy;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public final void putAllBounded(Map map) {
        this.lock.writeLock().lock();
        try {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.putAll(this.entries);
            linkedHashMap.putAll(map);
            // Merge only if the combined entries stay within maxSize.
            if (linkedHashMap.size() <= this.maxSize) {
                // Otherwise the whole batch is dropped, not part of it: with maxSize 3 and {a,b}
                // held, {b,c} is accepted (size 3) but {c,d} is rejected (size 4).
                this.entries.putAll(map);
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }
}
