/*
 * Template for handlers whose step is opening a page. start binds the handler to the biz, records
 * the subclass's page label, and runs navigate on the main-thread handler with the biz's code.
 * Subclasses supply the page and the label. When an activity of this code's exact classes reaches
 * the top, is not destroyed and is a WbxMixinDelegate, the handler becomes that activity's result
 * listener.
 */
package wbx.core;

import android.app.Activity;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.WbxMixinDelegate;

public abstract class NavigatingBizHandler extends BaseBizHandler {

    public void start(int requestCode, Biz biz) {
        //将自身引用传递至业务流中的业务实体中, 使业务实体与业务进行绑定。
        biz.setRefBorrowOnBizHandleResultListener(this);

        //埋点事件
        UserBehaviorTrackService.point(bizCode.name(), getPageName());
        AndroidX.runOnUiThread(handler, () -> navigateBiz(requestCode, biz));
    }

    private void navigateBiz(int requestCode, Biz biz) {
        navigate(requestCode, biz.getCode());
    }

    public abstract void navigate(int requestCode, FenretixBizCode code);

    public abstract String getPageName();

    @Override
    public void onTopActivity(Activity activity) {
        super.onTopActivity(activity);

        if (activity.isDestroyed()) {
            return;
        }

        if (!getActivityClasses().contains(activity.getClass())) {
            return;
        }

        if (activity instanceof WbxMixinDelegate) {
            ((WbxMixinDelegate) activity).getWbxBizActivityDelegate().setBizHandleResultListener(this);
        }
    }
}
