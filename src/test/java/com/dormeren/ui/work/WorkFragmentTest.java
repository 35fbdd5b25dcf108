package com.dormeren.ui.work;

import static com.dormeren.ui.mine.MineScreens.layout;
import static com.dormeren.ui.mine.MineScreens.text;
import static com.dormeren.ui.mine.MineScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.ui.WebActivity;
import com.dormeren.ui.mine.MineScreens;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

/** Job 8: the workbench shows the server's entries; a web entry opens its page, a mini-program is fetched for the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WorkFragmentTest {

    @Test
    public void webEntryOpensItsPageAndMiniProgramIsFetched() {
        BackendServer server = MineScreens.loggedIn("13900000801");
        FragmentActivity host = MineScreens.host(WorkFragment.newInstance());
        waitFor(() -> "欢迎使用".equals(text(host, R.id.tv_notice)));
        assertEquals("我的常用", text(host, R.id.tv_title));

        RecyclerView favorites = (RecyclerView) host.findViewById(R.id.rv_data);
        layout(favorites);
        assertEquals(2, favorites.getChildCount());
        assertEquals("公告", text(favorites.getChildAt(0), R.id.tv_title));
        RecyclerView modules = (RecyclerView) host.findViewById(R.id.rv_data_module);
        layout(modules);
        assertEquals("办公", text(modules.getChildAt(0), R.id.tv_title));

        favorites.getChildAt(0).performClick();
        Activity page = MineScreens.next(host);
        assertEquals(WebActivity.class, page.getClass());
        WebView web = (WebView) page.findViewById(R.id.view_web);
        assertEquals(server.url() + "/workbench/notice.html", shadowOf(web).getLastLoadedUrl());

        favorites.getChildAt(1).performClick();
        waitFor(() -> "mini-program engine is not available".equals(ShadowToast.getTextOfLatestToast()));
        File wgt = new File(host.getExternalCacheDir(), "__UNI__WORKDEMO.wgt");
        assertTrue(wgt.length() > 0);
    }
}
