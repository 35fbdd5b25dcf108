/*
 * Singleton that sends text, image and web-page shares to WeChat through a lazily created IWXAPI
 * registered with the share app id (type 0 from ConfigureManager). Each share method first checks
 * that WeChat is installed, and shows a toast and stops if it is not. It then wraps a media object
 * in a WXMediaMessage and adds a 150-pixel thumbnail for images and web pages. Finally it sends a
 * SendMessageToWX.Req with a timestamped transaction and the caller's scene.
 */
package com.ralnoria.common.biz;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ralnoria.common.R;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.util.Util;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareManager {
    private static final ShareManager ourInstance = new ShareManager();

    public static ShareManager getInstance() {
        return ourInstance;
    }

    private ShareManager() {
    }

    private IWXAPI api;

    private IWXAPI getApi() {
        // The API is built once with the app id known at the first call, so a config saved later
        // does not change it; the log line below reads the id afresh each time.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(BaseApplication.getAppContext(), ConfigureManager.getInstance().getWxAppId(0),false);
        }
        Log.e("msg", "分享ID"+ConfigureManager.getInstance().getWxAppId(0));
        return api;
    }

    /**
     * Edge length in pixels of the square thumbnail; images are stretched to it whatever their
     * aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Prefixes the current millisecond time with the type, for example "img" followed by the
     * timestamp, so requests made in different milliseconds get distinct transactions.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享文本至微信好友或微信朋友圈
     *
     * @param mTargetScene Req ：SendMessageToWX.Req.WXSceneTimeline朋友圈，SendMessageToWX.Req.WXSceneSession好友
     * @param text 文本内容
     */
    public void shareText(int mTargetScene, String text) {
        IWXAPI api = getApi();
        if (!api.isWXAppInstalled()) {
            ToastHelper.show(BaseApplication.getAppContext(), "未安装微信");
            return;
        }
        //初始化一个 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        //文本
        textObj.text = text;
        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        //描述
        msg.description = text;
        // Fixed tag sent with every text share.
        msg.mediaTagName = "我是mediaTagName啊";


        //构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction 字段用于唯一标识一个请求
        req.transaction = buildTransaction("text");
        req.message = msg;
        //发送的目标场景： 可以选择发送到会话 (WXSceneSession) 或者朋友圈 (WXSceneTimeline)。
        req.scene = mTargetScene;

        //调用 api 接口，发送数据
        api.sendReq(req);
    }

    public void shareImg(int mTargetScene, String imgPath) {
        IWXAPI api = getApi();
        if (!api.isWXAppInstalled()) {
            ToastHelper.show(BaseApplication.getAppContext(), "未安装微信");
            return;
        }
        //创建一个 WXImageObject 对象，填写图片路径
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imgPath);
        //用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap bmp = null;
        // Any exception from decoding, scaling or sending ends the share silently, with no toast.
        try {
            //设置缩略图
            bmp = BitmapFactory.decodeFile(imgPath);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            if (bmp == null || thumbBmp == null) {
                return;
            }
            // The full-size bitmap is released once the thumbnail exists, since only the thumbnail
            // bytes are sent.
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);


            //构造一个 Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            //transaction 字段用于唯一标示一个请求
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = mTargetScene;

            //调用 api 接口，发送数据
            api.sendReq(req);
        } catch (Exception e) {

        }

    }


    public void shareWebPage(int mTargetScene, String surl, String sTitle, String sComment) {

        if (!getApi().isWXAppInstalled()) {
            ToastHelper.show(BaseApplication.getAppContext(), "未安装微信");
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        //链接地址
        webPage.webpageUrl = surl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        //标题
        msg.title = sTitle;
        //描述
        msg.description = sComment;

        Resources res = BaseApplication.getAppContext().getResources();
        // Web-page shares always use the app logo resource as the thumbnail instead of an image
        // from the caller.
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.ic_logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        // getApi returns the same cached instance used for the install check above.
        getApi().sendReq(req);
    }


}
