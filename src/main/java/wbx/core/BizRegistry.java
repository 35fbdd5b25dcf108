package wbx.core;

/**
 * Declares no members; BizStreamRegistry implements it and is exposed through it.
 */
public interface BizRegistry {

    // The registry in use: the stream registry.
    final class Holder {
        public static final BizRegistry INSTANCE = BizStreamRegistry.Holder.instance;
    }
}
