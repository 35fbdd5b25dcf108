package com.fenretix.common.utils.extentions;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.function.Supplier;

import java.util.concurrent.locks.ReadWriteLock;

/** Runs a block under the read or the write half of a lock. */
public final class LockX {

    private LockX() {
    }

    public static void read(ReadWriteLock lock, Blocker blocker) {
        lock.readLock().lock();
        try {
            blocker.block();
        } finally {
            lock.readLock().unlock();
        }
    }

    public static <T> T read(ReadWriteLock lock, Supplier<T> supplier) {
        lock.readLock().lock();
        try {
            return supplier.get();
        } finally {
            lock.readLock().unlock();
        }
    }

    public static void write(ReadWriteLock lock, Blocker blocker) {
        lock.writeLock().lock();
        try {
            blocker.block();
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static <T> T write(ReadWriteLock lock, Supplier<T> supplier) {
        lock.writeLock().lock();
        try {
            return supplier.get();
        } finally {
            lock.writeLock().unlock();
        }
    }
}
