// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
