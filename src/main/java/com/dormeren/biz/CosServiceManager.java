/*
 * Uploads local files to Tencent Cloud Object Storage through a single shared manager and reports
 * each outcome to a caller callback on the UI thread. init must run first: it reads temporary
 * credentials from CosManager, builds the CosXmlService and wraps it in a TransferManager that
 * both upload overloads use. The two upload methods differ only in how the object key is formed.
 * Each starts a transfer, keeps it in one shared task field, and cancels whatever task that field
 * still held. release frees the service when the manager is no longer needed.
 */
package com.dormeren.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dormeren.cos.CosServiceFactory;
import com.dormeren.data.response.CosTempTokenResponse;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;

public class CosServiceManager {
    /**
     * Created eagerly at class load; the constructor is private, so getInstance always returns
     * this one object.
     */
    private static final CosServiceManager ourInstance = new CosServiceManager();
    private TransferManager transferManager;   //上传或下载的管理器
    /**
     * The most recent upload task. Each upload call cancels and replaces it, so only one transfer
     * is tracked at a time.
     */
    private COSXMLUploadTask cosxmlTask;
    /**
     * Built by init from temporary credentials; getCosXmlService returns it and release frees it.
     */
    private CosXmlService cosXmlService;


    public static CosServiceManager getInstance() {
        return ourInstance;
    }

    private CosServiceManager() {
    }

    /**
     * Expects CosManager to already hold a temporary token response, because its secret id and key
     * are read without a check. Call this again to rebuild the service and transfer manager from
     * newer credentials.
     */
    public void init(Context context) throws QCloudClientException {
        CosTempTokenResponse cosTempTokenResponse = CosManager.getInstance().getCosTempTokenResponse();
        cosXmlService = CosServiceFactory.getCosXmlService(
                context
                ,cosTempTokenResponse.getTmpSecretId()
                ,cosTempTokenResponse.getTmpSecretKey()
                ,false);
        // An unmodified builder, so the transfer manager runs with the SDK's default transfer
        // settings.
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    public CosXmlService getCosXmlService() {
        return cosXmlService;
    }

    /**
     * Only frees the service, and only when init has built one.
     */
    public void release(){
        if (this.cosXmlService != null){
            cosXmlService.release();
        }
    }

    /**
     * Stores the file under a fixed prefix plus its own file name. For example,
     * "/sdcard/pics/b.jpg" becomes "appclient/face/b.jpg". An empty or null path shows a toast and
     * returns without calling the callback.
     */
    public void upload(Context context, String filePath, final CallBack callBack) {
        if (TextUtils.isEmpty(filePath)) {
            ToastHelper.show(context, "请先选择文件");
            return;
        }
        // 创建 COS XML 上传请求
        if (cosxmlTask != null) {
            // Cancels a transfer still held from an earlier call before the new one replaces it in
            // the shared field.
            cosxmlTask.cancel();
            cosxmlTask = null;
        }
        // 生成 cos 上传路径

        String cosPath = "appclient/face/" + new File(filePath).getName();
        //替换为cos桶名
        cosxmlTask = transferManager.upload("example-bucket-0000000000", cosPath, filePath, null);
        // Logs the object key and the local path for each upload started.
        Log.e("msg", "cosPath=" + cosPath + "currentUploadPath=" + filePath);
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                // Uploads started by TransferManager report a COSXMLUploadTaskResult, and its
                // accessUrl is what the callback receives as the file's address.
                final COSXMLUploadTask.COSXMLUploadTaskResult result = (COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                //因为回调在非主线程所以需要在主线程显示结果给用户
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() {
                        if (callBack != null) {
                            callBack.doSuc(result.accessUrl);
                        }
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest,
                               CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                // If both exceptions are present, the service message wins because it is assigned
                // last. If neither is present, the callback gets an empty string.
                String failMsg = "";
                if (clientException != null) {
                    Log.e("msg", "exception=" + clientException.getMessage());
                    failMsg = clientException.getMessage();
                }
                if (serviceException != null) {
                    Log.e("msg", "CosXmlServiceException=" + serviceException.getMessage());
                    failMsg = serviceException.getMessage();
                }
                final String finalMsg = failMsg;
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() {
                        if (callBack != null) {
                            callBack.doFail(finalMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * The caller's prefix is joined to the file name with no separator added, so it should end
     * with "/". For example, "user/7/" plus "b.jpg" gives "user/7/b.jpg", but "user/7" gives
     * "user/7b.jpg".
     */
    public void upload(Context context, String filePath, String cosPath, final CallBack callBack) {
        if (TextUtils.isEmpty(filePath)) {
            ToastHelper.show(context, "请先选择文件");
            return;
        }
        // 创建 COS XML 上传请求
        if (cosxmlTask != null) {
            cosxmlTask.cancel();
            cosxmlTask = null;
        }
        // 生成 cos 上传路径

        cosPath = cosPath + new File(filePath).getName();
        //替换为cos桶名
        cosxmlTask = transferManager.upload("example-bucket-0000000000", cosPath, filePath, null);
        Log.e("msg", "cosPath=" + cosPath + "currentUploadPath=" + filePath);
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                // Same cast as the fixed-prefix overload; accessUrl is passed to doSuc.
                final COSXMLUploadTask.COSXMLUploadTaskResult result = (COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                //因为回调在非主线程所以需要在主线程显示结果给用户
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() {
                        if (callBack != null) {
                            callBack.doSuc(result.accessUrl);
                        }
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest,
                               CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                // Service exception text overrides client exception text; with no exception the
                // message stays empty.
                String failMsg = "";
                if (clientException != null) {
                    Log.e("msg", "exception=" + clientException.getMessage());
                    failMsg = clientException.getMessage();
                }
                if (serviceException != null) {
                    Log.e("msg", "CosXmlServiceException=" + serviceException.getMessage());
                    failMsg = serviceException.getMessage();
                }
                final String finalMsg = failMsg;
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() {
                        if (callBack != null) {
                            callBack.doFail(finalMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Both methods are invoked from the UI thread, and only when a non-null callback was passed.
     */
    public interface CallBack{

        void doSuc(String url);

        void doFail(String msg);
    }

}
