package com.dormeren.ui.mine;

import static com.dormeren.ui.mine.MineScreens.layout;
import static com.dormeren.ui.mine.MineScreens.text;
import static com.dormeren.ui.mine.MineScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.biz.CommonBiz;
import com.dormeren.biz.CosManager;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.biz.ConfigureManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.WxloginReg;
import com.ralnoria.common.data.response.UserResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 44: edit the profile (name, region, avatar through COS, sex), bind WeChat and show the personal QR card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PersonalInfoActivityTest {

    @Test
    public void profileEditsReachTheServer() {
        MineScreens.loggedIn("13900000441");
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity mine = MineScreens.host(MineFragment.newInstance());
        waitFor(() -> "用户0441".equals(text(mine, R.id.tv_nick)));
        ActivityController<PersonalInfoActivity> opened = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(app, PersonalInfoActivity.class)).setup();
        Activity info = opened.get();
        assertEquals("用户0441", text(info, R.id.tv_name));
        assertEquals("未设置", text(info, R.id.tv_region));
        assertEquals("未关联", text(info, R.id.tv_wx));
        // no code fills or handles the signature row: it is not shown empty
        assertEquals(View.GONE, info.findViewById(R.id.layout_sign).getVisibility());
        StringBuilder ehaoRow = new StringBuilder();
        android.view.ViewGroup row = info.findViewById(R.id.layout_xiaoerhao);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof android.widget.TextView && row.getChildAt(i).getVisibility() == View.VISIBLE) {
                ehaoRow.append(((android.widget.TextView) row.getChildAt(i)).getText());
            }
        }
        assertEquals("小鹅号未设置", ehaoRow.toString());

        // name
        info.findViewById(R.id.layout_name).performClick();
        Intent asked = shadowOf(info).peekNextStartedActivity();
        Activity name = MineScreens.next(info);
        ((EditText) name.findViewById(R.id.edit_content_et)).setText("小明");
        name.findViewById(R.id.tv_right).performClick();
        waitFor(name::isFinishing);
        shadowOf(info).receiveResult(asked, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("小明", text(info, R.id.tv_name));

        // region: province, then city
        info.findViewById(R.id.layout_region).performClick();
        Activity provinces = MineScreens.next(info);
        RecyclerView list = (RecyclerView) provinces.findViewById(R.id.cylist);
        layout(list);
        assertEquals("北京", text(list.getChildAt(0), R.id.tvName));
        list.getChildAt(0).performClick();
        Activity cities = MineScreens.next(provinces);
        RecyclerView cityList = (RecyclerView) cities.findViewById(R.id.cylist);
        layout(cityList);
        assertEquals("海淀区", text(cityList.getChildAt(3), R.id.tvName));
        cityList.getChildAt(3).performClick();
        waitFor(() -> "北京-海淀区".equals(text(info, R.id.tv_region)));

        // avatar: the album picks a file, COS stores it, the server keeps its address
        waitFor(() -> CosManager.getInstance().getCosTempTokenResponse() != null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("easyphotos.path", new File("src/main/res/mipmap-xhdpi/ic_radio_selected.png").getAbsolutePath());
        info.findViewById(R.id.layout_avatar).performClick();
        waitFor(() -> info.findViewById(R.id.unuploadpic).getVisibility() == View.INVISIBLE);

        // WeChat: the app id comes with the configuration, WeChat's authorisation (as WXEntryActivity
        // passes it on) binds the account
        info.findViewById(R.id.layout_wx).performClick();
        waitFor(() -> !TextUtils.isEmpty(ConfigureManager.getInstance().getWxAppId(1)));
        info.findViewById(R.id.layout_wx).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        WxloginReg reply = new WxloginReg();
        reply.setCode("wx-user-441");
        reply.setMpt(0);
        reply.setLoginType("bindWx");
        EventBus.getDefault().post(reply);
        waitFor(() -> "已关联".equals(text(info, R.id.tv_wx)));

        UserResponse saved = CommonBiz.getInstance().my().blockingGet().data;
        assertEquals("小明", saved.getNick());
        assertEquals("北京-海淀区", saved.getRegion());
        assertTrue(saved.getAvatar().startsWith("file:") && saved.getAvatar().endsWith(".png"));
        assertTrue(saved.isBindWx());

        // personal QR card
        info.findViewById(R.id.layout_qr).performClick();
        Activity qr = MineScreens.next(info);
        assertEquals("小鹅号：未设置", text(qr, R.id.tv_erhao));
        ImageView code = (ImageView) qr.findViewById(R.id.iv_qr_code);
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);

        // sex; leaving the profile has the Mine tab reload it from the server and save it, and the profile opened again shows it
        info.findViewById(R.id.layout_gender).performClick();
        Activity sex = MineScreens.next(info);
        sex.findViewById(R.id.laywoman).performClick();
        waitFor(sex::isFinishing);
        opened.destroy();
        waitFor(() -> "Gender_Type_Female".equals(UserManager.getInstance().getUserResponse(app).getSex()));
        Activity again = MineScreens.start(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class));
        assertEquals("女", text(again, R.id.tv_gender));
    }
}
