package com.dormeren.ui.web;

import static com.dormeren.ui.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormeren.ui.WebActivity;
import com.dormeren.ui.login.LoginPassWordActivity;
import com.dormeren.ui.mine.MineScreens;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.TestBackend;

/** Job 46: an agreement opens in the web page at its address, a link in it loads in the same page, and a page
 * that fails to load shows the error panel. (Robolectric's WebView fetches nothing: the test reads the address
 * the WebView was given.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebActivityTest {

    @Test
    public void agreementAndItsLinksLoadInThePage() {
        TestBackend.get();
        Activity login = MineScreens.start(LoginPassWordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPassWordActivity.class));
        login.findViewById(R.id.usexy).performClick();
        Activity web = MineScreens.next(login);
        assertEquals(WebActivity.class, web.getClass());
        WebView view = (WebView) web.findViewById(R.id.view_web);
        assertEquals("https://static.app.example/document/agreement.html", shadowOf(view).getLastLoadedUrl());

        WebViewClient client = shadowOf(view).getWebViewClient();
        client.shouldOverrideUrlLoading(view, "https://static.app.example/document/privacy.html?v=2");
        assertEquals("https://static.app.example/document/privacy.html?v=2", shadowOf(view).getLastLoadedUrl());

        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "unreachable", "https://static.app.example/gone.html");
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_empty).getVisibility());
        assertEquals("很抱歉，网页载入失败", text(web, R.id.tvtips));
    }
}
