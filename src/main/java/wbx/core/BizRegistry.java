package wbx.core;

/**
 * Declares no members; BizStreamRegistry implements it and is exposed through it.
 */
public interface BizRegistry {
}
