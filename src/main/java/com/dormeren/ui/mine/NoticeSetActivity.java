/*
 * Shows three notification switches, stores them as strings in Hawk, and opens the system
 * notification settings after each change. initView draws each switch from its stored key and
 * counts a missing value or "true" as on. click flips the tapped switch, writes "true" or another
 * string back under the same key, and then calls setNotification. setNotification tries the app's
 * notification settings screen first and falls back to the app details screen if starting it
 * throws.
 */
package com.dormeren.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.util.hawk.Hawk;
import com.melsavik.goodluck.R;

public class NoticeSetActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_notopen_notice)
    ImageView ivNotOpenNotice;
    @BindView(R.id.iv_open_notice)
    ImageView ivOpenNotice;
    @BindView(R.id.iv_vibration)
    ImageView ivVibration;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_noticeset;
    }

    @Override
    protected void initView(Bundle bundle) {
        // The title is set through the shared Utils helper, which gets the bar views and the text
        // 消息设置.
        Utils.setTitleStyle(this,llContain,viewLine,tvTitleName,"消息设置",ivBack);

        // Hawk returns "" here for an unset key, so a switch shows off only when a non-empty value
        // other than "true" is stored. Stored "" or "true" shows on; any other text shows off.
        if (!TextUtils.isEmpty(Hawk.get("isreceivenewnotice",""))&&!Hawk.get("isreceivenewnotice","").equals("true")){
            ivNotOpenNotice.setSelected(false);
        }
        else {
            ivNotOpenNotice.setSelected(true);
        }
        if (!TextUtils.isEmpty(Hawk.get("isreceivenewnotice_open",""))&&!Hawk.get("isreceivenewnotice_open","").equals("true")){
            ivOpenNotice.setSelected(false);
        }
        else {
            ivOpenNotice.setSelected(true);
        }
        if (!TextUtils.isEmpty(Hawk.get("isvibration",""))&&!Hawk.get("isvibration","").equals("true")){
            ivVibration.setSelected(false);
        }
        else {
            ivVibration.setSelected(true);
        }
    }

    @OnClick({R.id.iv_notopen_notice, com.ralnoria.common.R.id.llback, R.id.iv_open_notice, R.id.iv_vibration})
    public void click(View view){
        switch (view.getId()) {
            case R.id.iv_notopen_notice:
                // The view's selection holds the new state and the stored value is derived from
                // it, so the screen and storage agree.
                if(ivNotOpenNotice.isSelected()){
                    ivNotOpenNotice.setSelected(false);
                }
                else {
                    ivNotOpenNotice.setSelected(true);
                }
                if (!ivNotOpenNotice.isSelected()){
                    // Any stored string other than "true" is read back as off by initView.
                    Hawk.put("isreceivenewnotice","flase");
                }
                else {
                    Hawk.put("isreceivenewnotice","true");
                }
                // The settings screen opens on every toggle, whatever the new state is.
                setNotification(this);
                break;
            case R.id.iv_open_notice:
                if(ivOpenNotice.isSelected()){
                    ivOpenNotice.setSelected(false);
                }
                else {
                    ivOpenNotice.setSelected(true);
                }
                if (!ivOpenNotice.isSelected()){
                    Hawk.put("isreceivenewnotice_open","flase");
                }
                else {
                    Hawk.put("isreceivenewnotice_open","true");
                }
                setNotification(this);
                break;
            case R.id.iv_vibration:
                if(ivVibration.isSelected()){
                    ivVibration.setSelected(false);
                }
                else {
                    ivVibration.setSelected(true);
                }
                if (!ivVibration.isSelected()){
                    Hawk.put("isvibration","flase");
                }
                else {
                    Hawk.put("isvibration","true");
                }
                setNotification(this);
                break;
            case com.ralnoria.common.R.id.llback:
                finish();
                break;

        }
    }





    /**
     * Both attempts start an activity from the given context; the callers here pass the activity
     * itself, which needs no new-task flag.
     */
    public void setNotification(Context context) {
        try {
            Intent intent = new Intent();
            // 直接跳转到应用通知设置的代码：
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            // app_package and app_uid repeat the package name and uid under plain keys, next to
            // the standard EXTRA_APP_PACKAGE.
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

        /**
         * Reports whether notifications are enabled for this app and treats any exception as
         * disabled.
         */
        private boolean isNotificationEnabled(Context context) {
            try {
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            } catch (Exception e) {
                return false;
            }
        }

}
