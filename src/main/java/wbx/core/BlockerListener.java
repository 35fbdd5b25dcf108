/*
 * Callback type that accepts a Blocker; FragmentView exposes one through getBlocker.
 */
package wbx.core;

import com.fenretix.common.utils.function.Blocker;

public interface BlockerListener {

    void setBlocker(Blocker blocker);
}
