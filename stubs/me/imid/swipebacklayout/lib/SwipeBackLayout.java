// Stand-in for SwipeBackLayout's me.imid.swipebacklayout.lib.SwipeBackLayout (not served by Maven
// Central): a layout put between an activity's window and its content. Dragging the content from
// the left edge slides it right; let go past a third of the width (or flung), it slides out and the
// activity finishes, else it slides back.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeBackLayout extends FrameLayout {

    private static final float FINISH_FRACTION = 0.3f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private int contentLeft;
    private boolean enableGesture = true;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Slides the content out to the right; the activity finishes when it is out. */
    public void scrollToFinishActivity() {
        if (content == null) {
            // Not attached yet: the helper built this layout with the activity itself.
            ((Activity) getContext()).finish();
            return;
        }
        dragHelper.smoothSlideViewTo(content, content.getWidth(), 0);
        invalidate();
    }

    /** Moves the window's content into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enableGesture && content != null && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (content != null && contentLeft != 0) {
            content.offsetLeftAndRight(contentLeft);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (enableGesture && content != null) {
                dragHelper.captureChildView(content, pointerId);
            }
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            // The screen beneath shows through while the content slides.
            Utils.convertActivityToTranslucent(activity);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return child == content ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.max(0, Math.min(left, child.getWidth()));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            invalidate();
            if (left >= changedView.getWidth() && changedView.getWidth() > 0 && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            boolean out = xvel > dragHelper.getMinVelocity() || releasedChild.getLeft() > width * FINISH_FRACTION;
            dragHelper.settleCapturedViewAt(out ? width : 0, 0);
            invalidate();
        }
    }
}
