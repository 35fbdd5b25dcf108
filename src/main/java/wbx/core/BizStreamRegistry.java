/*
 * Keeps the registered business streams and a name-to-id index in insertion-ordered maps guarded
 * by one fair read-write lock. Each public method wraps a private helper in a LockX read or write
 * call. A caller registers a stream with putStream and links a name to its id with putId, then
 * dispatches to it, looks it up or removes it by id, name, object or code. Removing a name leaves
 * its stream in place, and removing a stream leaves any names pointing at its id.
 */
package wbx.core;

import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.LockX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Streams are keyed by their hashCode, and names map to those ids. Every access goes through the
 * fair lock.
 */
public class BizStreamRegistry implements BizRegistry {

    public static final class Holder {
        public static final BizStreamRegistry instance = new BizStreamRegistry();
        // Callers read the holder under both spellings.
        public static final BizStreamRegistry INSTANCE = instance;
    }

    // The same single registry, as other callers name its holder.
    public static final class InstanceHolder {
        public static final BizStreamRegistry INSTANCE = Holder.instance;
        public static final BizStreamRegistry instance = Holder.instance;
    }

    /**
     * Codes are compared by reference.
     */
    public static Boolean matchesCode(FenretixBizCode streamCode, BizStream stream) {
        return stream.streamCode == streamCode;
    }

    public final ReadWriteLock lock = new ReentrantReadWriteLock(true);
    public final LinkedHashMap<Integer, BizStream> streamsById;
    public final LinkedHashMap<String, Integer> idsByName;

    public BizStreamRegistry() {
        streamsById = new LinkedHashMap<>();
        idsByName = new LinkedHashMap<>();
    }

    private BizStream removeStream(BizStream stream) {
        return streamsById.remove(stream.hashCode());
    }

    private Integer storeId(String name, int id) {
        return idsByName.put(name, id);
    }

    private void runStream(int id, Biz biz, EvokeBO bo) {
        // Fetches through getStreamById, which takes the write lock again while dispatchToStream
        // already holds it, so this relies on the lock being reentrant. fillEvoke runs under the
        // write lock, and every other registry call waits until it returns.
        ObjectX.safeRun(getStreamById(id), (Consumer<BizStream>) stream -> stream.fillEvoke(biz, bo));
    }

    private BizStream lookupStream(int id) {
        return streamsById.get(id);
    }

    private Boolean checkIdAbsent(String name) {
        // An unmapped name falls back to id 0. The result is true when no stream is stored under
        // the resolved id, including when a name still points at a removed stream.
        final Integer id = ObjectX.optional(idsByName.get(name), 0);
        return ObjectX.safeRun(streamsById.get(id), ObjectX::isNull, true);
    }

    private void clearAll() {
        streamsById.clear();
        idsByName.clear();
    }

    private void storeStream(BizStream stream) {
        int hashCode = stream.hashCode();
        // A different stream with an equal hashCode replaces the stored one. Re-putting an
        // existing key keeps its original position in the insertion order.
        streamsById.put(hashCode, stream);
    }

    /**
     * Because the map keeps insertion order, this returns the most recently inserted non-null
     * stream, or null when the map is empty.
     */
    private BizStream findLastStream() {
        final ArrayList<BizStream> streams = new ArrayList<>(streamsById.values());
        for (BizStream stream : ListX.reversed(streams)) {
            if (stream != null) {
                return stream;
            }
        }
        return null;
    }

    private BizStream takeStreamById(int id) {
        return streamsById.remove(id);
    }

    private BizStream takeStream(BizStream stream) {
        return ObjectX.safeRun(stream, this::removeStream, null);
    }

    private Integer takeId(String name) {
        return idsByName.remove(name);
    }

    public BizStream getStreamById(int id) {
        return LockX.write(lock, () -> lookupStream(id));
    }

    public void clearStreams() {
        LockX.write(lock, this::clearAll);
    }

    public void putId(String name, int streamId) {
        LockX.write(lock, () -> storeId(name, streamId));
    }

    public void putStream(BizStream stream) {
        LockX.write(lock, () -> storeStream(stream));
    }

    public boolean isIdAbsent(String name) {
        return LockX.read(lock, () -> checkIdAbsent(name));
    }

    public void dispatchToStream(int streamId, Biz biz, EvokeBO evokeBO) {
        LockX.write(lock, () -> runStream(streamId, biz, evokeBO));
    }

    public BizStream getLastStream() {
        return LockX.read(lock, this::findLastStream);
    }

    public void removeId(String name) {
        LockX.write(lock, () -> takeId(name));
    }

    public BizStream removeStreamById(int id) {
        return LockX.write(lock, () -> takeStreamById(id));
    }

    public BizStream removeStreamObject(BizStream stream) {
        return LockX.write(lock, () -> takeStream(stream));
    }

    public BizStream findStreamByCode(FenretixBizCode code) {
        // Reads the map under the read lock.
        return LockX.read(lock, () -> ListX.find(streamsById.values(), stream -> matchesCode(code, stream)));
    }
}
