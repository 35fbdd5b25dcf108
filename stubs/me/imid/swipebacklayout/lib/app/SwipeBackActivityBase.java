// Stand-in for SwipeBackLayout's me.imid.swipebacklayout.lib.app.SwipeBackActivityBase (not served
// by Maven Central): what an activity that can be swiped away offers.
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** Slides the activity out and finishes it. */
    void scrollToFinishActivity();
}
