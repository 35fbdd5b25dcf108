/*
 * Base activity for the app's screens. onCreate applies density and status bar setup, inflates the
 * subclass layout, registers with AppManager, binds ButterKnife views, calls initView and can
 * register with EventBus; onDestroy undoes these registrations. startTask runs an RxJava Single
 * through bindToLifecycle and RxUtils thread switching, and defOnError turns failures into toasts
 * and, for one error code, a logout. The class also owns one loading dialog used by the
 * show/dismiss methods, and an APK download callback that reports progress through a main-looper
 * Handler and then checks install permission before installing.
 */
package com.ralnoria.common.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.ralnoria.common.R;
import com.ralnoria.common.data.event.LogoutEvent;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.AppManager;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.Desity;
import com.ralnoria.common.util.NetUtil;
import com.ralnoria.common.util.RxUtils;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.util.update.InstallUtils;
import com.ralnoria.common.widget.DialogHelper;
import com.ralnoria.common.widget.MyLoadingDailog;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * activity的基类
 */
public abstract class BaseActivity extends SwipeBackActivity {
    /**
     * onCreate reads this flag to register with EventBus and onDestroy reads it to unregister. Set
     * it before calling super.onCreate, and keep it unchanged afterwards so the two calls match.
     */
    private boolean mNeedOnBus;

    /**
     * 是否需要调用EventBus
     */
    protected void setNeedOnBus(boolean pNeedOnBus) {
        mNeedOnBus = pNeedOnBus;
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(true).init();

    }

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutResID();

    /**
     * 初始化布局
     */
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets is already in place
        // when the layout inflates.
        Desity.setOrientation(this, Desity.WIDTH, 1);

        initImmersionBar();

        super.onCreate(savedInstanceState);
        int layoutResId = getLayoutResID();
        // A layout id of 0 or less skips setContentView, and ButterKnife then binds against
        // whatever content is present.
        if (layoutResId > 0) {
            setContentView(layoutResId);
        }
        AppManager.get().addActivity(this);
        // onDestroy uses unbinder without a null check, so this line must be reached.
        unbinder = ButterKnife.bind(this);

        initView(savedInstanceState);
        // Registration comes after initView, so event handlers can use views that are already
        // bound.
        if (mNeedOnBus) {
            EventBus.getDefault().register(this);
        }


    }

    Unbinder unbinder;
    /**
     * Only setDownApkUrl assigns this, and only on Android Q or later; otherwise it stays null. It
     * is static, so every activity instance shares it.
     */
    public static String apkURLQ;
    /**
     * Evaluated once when the class loads, so the minute-level timestamp in the file name is the
     * class-load time, not the download time.
     */
    public static final String APK_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/melsavik/" + CommonUtils.getCurrentTime("yyyy-MM-dd HH:mm") + "melsavik.apk";


    protected void setDownApkUrl() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // On Q and later the path goes under the app-specific external files directory. Below
            // Q, apkURLQ is left unchanged.
            apkURLQ = getExternalFilesDir("Caches").getAbsolutePath() + "/melsavik/" + CommonUtils.getCurrentTime("yyyy-MM-dd HH:mm") + "melsavik.apk";

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // SwipeRefreshLayout颜色设置
        if (getWindow() != null) {
            // Runs after onCreate, so every SwipeRefreshLayout in the finished content gets the
            // primary color.
            BaseHelper.initSwipeRefreshLayoutColor(getWindow().getDecorView());
        }
    }

    @Override
    protected void onDestroy() {
        if (mNeedOnBus) {
            EventBus.getDefault().unregister(this);
        }

        // Unbinds first, then dismisses the dialog and leaves AppManager. super.onDestroy runs
        // last.
        unbinder.unbind();
        dismissRunningDialog();
        AppManager.get().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 设置线程分发已经错误处理
     *
     * @param t         数据流
     * @param onNext    处理
     * @param onError   错误处理
     */
    @SuppressLint("CheckResult")
    protected <T> void startTask(Single<T> t, Consumer<? super T> onNext,
                                 Consumer<? super Throwable> onError) {
        // Errors go only to the caller's onError. Unlike the two-argument overload, the loading
        // dialog is not dismissed automatically.
        t.compose(bindToLifecycle())
                .compose(RxUtils.ioToMainTreadSingle())
                .subscribe(onNext, onError);
    }

    /**
     * 设置线程分发已经错误异常的默认处理
     */
    public <T> void startTask(Single<T> t, Consumer<? super T> onNext) {
        // Failures go to defOnError, which also dismisses the running dialog.
        t.compose(bindToLifecycle())
                .compose(RxUtils.ioToMainTreadSingle())
                .subscribe(onNext, this::defOnError);
    }

    /**
     * Dismisses the dialog, then chooses the toast text: getMsg() for an AppException,
     * getMessage() otherwise. Text containing "Unable" becomes a fixed unstable-network message,
     * and empty text shows no toast. An AppException with code "000002" also removes the stored
     * token and posts LogoutEvent, even when its message is empty.
     */
    protected void defOnError(Throwable e) {
        dismissRunningDialog();
        if (e instanceof AppException) {
            AppException ae = (AppException) e;
            if (!TextUtils.isEmpty(ae.getMsg())) {
                if (ae.getMsg().contains("Unable")) {
                    ToastHelper.show(this, "您当前网络不稳定，请连接后重试");
                } else {
                    ToastHelper.show(this, ae.getMsg());
                }
            }
            if ("000002".equals(ae.getCode())) {
                PreferencesHelper.getInstance().remove(this, "token");
                EventBus.getDefault().post(new LogoutEvent());
            }
        } else if (!TextUtils.isEmpty(e.getMessage())) {

            if (e.getMessage().contains("Unable")) {
                ToastHelper.show(this, "您当前网络不稳定，请连接后重试");
            } else {
                ToastHelper.show(this, e.getMessage());
            }
        }
    }

    /**
     * Each show call replaces this, and dismissRunningDialog sets it back to null.
     */
    protected MyLoadingDailog mRunningDialog;

    public void showRunningDialog() {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            mRunningDialog = DialogHelper.getLoadingDialog(this, R.string.running);
            mRunningDialog.show();
        }
    }

    public void showRunningDialog(String msg) {
        if (!isFinishing()) {
            mRunningDialog = DialogHelper.getLoadingDialog(this, msg);
            mRunningDialog.show();
        } else {
            // While finishing, no new dialog is built. An existing one only gets its message text
            // updated.
            if (null != mRunningDialog) {
                mRunningDialog.getBuilder().setMessage(msg);
            }
        }
    }

    public void showRunningDialog(int msgRes) {
        if (!isFinishing()) {
                mRunningDialog = DialogHelper.getLoadingDialog(this, msgRes);
                mRunningDialog.show();

        }
    }

    public void dismissRunningDialog() {
        // Any exception from isShowing or dismiss is swallowed. The finally block clears the field
        // either way, so the next show builds a fresh dialog.
        try {
            if (null != mRunningDialog && mRunningDialog.isShowing()) {
                mRunningDialog.dismiss();
            }
        } catch (Exception e) {
            mRunningDialog = null;
        } finally {
            mRunningDialog = null;
        }
    }


    protected void setTextStyleBlod(TextView textView) {
        // The bold typeface is loaded from assets on every call.
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/SanFranciscoDisplay-Bold-4.ttf"));

    }

    protected void setTextStyleBlod(EditText editText) {
        editText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/SanFranciscoDisplay-Bold-4.ttf"));

    }


    /**
     * Null until initCallBack runs.
     */
    public InstallUtils.DownloadCallBack downloadCallBack;

    public void initCallBack() {
        this.downloadCallBack = new InstallUtils.DownloadCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(String path) {
                // The path is saved under "oldupdatime" in Hawk. installApk resets it to an empty
                // string.
                apkDownloadPath = path;
                Hawk.put("oldupdatime", apkDownloadPath);

                if (null != progressDialog) {
                    // The dialog is dismissed only while the activity is not destroyed.
                    if (BaseActivity.this != null && !CommonUtils.isDestroy(BaseActivity.this)) {
                        progressDialog.dismiss();
                    }
                }

                // 安装前先检查安装权限
                InstallUtils.checkInstallPermission(BaseActivity.this, new InstallUtils.InstallPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        // Permission is already granted, so install straight from the downloaded
                        // path.
                        installApk(apkDownloadPath);
                    }

                    @Override
                    public void onDenied() {
                        // Permission is denied, so ask the user to open settings. If permission is
                        // granted there the install goes ahead; otherwise only a toast is shown.
                        new AlertDialog.Builder(BaseActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("必须授权才能安装APK，请设置允许安装")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        InstallUtils.openInstallPermissionSetting(BaseActivity.this, new InstallUtils.InstallPermissionCallBack() {
                                            @Override
                                            public void onGranted() {
                                                installApk(apkDownloadPath);
                                            }

                                            @Override
                                            public void onDenied() {
                                                Toast.makeText(BaseActivity.this, "不允许安装咋搞？强制更新就退出应用程序吧！", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                })
                                .create()
                                .show();
                    }
                });

            }

            @Override
            public void onLoading(long total, long current) {
                // Multiplies before dividing in long arithmetic to get an integer percent. For
                // example, current 3000 of total 12000 gives 300000 / 12000 = 25.
                int progress = (int) ((current * 100) / total);
                Log.e("msg", "下载" + progress);
                Message message = new Message();
                message.what = progress;

                // Sent through processhandler so dialog updates run on the main looper, whichever
                // thread reports progress.
                processhandler.sendMessage(message);


            }

            @Override
            public void onFail(Exception e) {
                Log.e("msg", "下载失败" + e.toString());

                ToastHelper.show(BaseActivity.this, "由于网络原因，当前下载失败，请稍后再试" + e.getMessage());

                if (null != progressDialog) {
                    Message message = new Message();
                    // 1001 is above 100, so handleMessage takes its failure branch instead of
                    // treating it as progress.
                    message.what = 1001;
                    processhandler.sendMessage(message);
                }

            }

            @Override
            public void cancle() {

            }

        };


    }

    /**
     * Path of the last completed download, read by the install permission callbacks.
     */
    private String apkDownloadPath;
    /**
     * Each use checks for null first.
     */
    private ProgressDialog progressDialog;


    protected void installApk(String path) {
        // Clears the saved path before the install starts.
        Hawk.put("oldupdatime", "");
        InstallUtils.installAPK(BaseActivity.this, path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(Exception e) {
                ToastHelper.show(BaseActivity.this, "安装失败");
            }
        });


    }


    /**
     * Runs on the main looper. msg.what from 0 to 100 is a progress percent, and anything larger
     * is treated as a failure.
     */
    private Handler processhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (BaseActivity.this != null && !CommonUtils.isDestroy(BaseActivity.this)) {

                // Progress updates both the dialog and the InstallUtils text view. At exactly 100,
                // the InstallUtils dialog is dismissed.
                if (msg.what <= 100) {
                    if (null != progressDialog) {
                        progressDialog.setProgress(msg.what);
                    }

                    if (null != InstallUtils.with(BaseActivity.this).getTextview()) {
                        InstallUtils.with(BaseActivity.this).getTextview().setText(msg.what + "%");
                    }

                    if (msg.what == 100) {
                        if (null != InstallUtils.with(BaseActivity.this).getDialog()) {
                            InstallUtils.with(BaseActivity.this).getDialog().dismiss();

                        }
                    }
                } else {
                    if (null != progressDialog) {
                        progressDialog.setMessage("由于网络原因，当前下载失败，请稍后再试");
                        progressDialog.dismiss();
                    }
                }
            }

        }

    };


    private String getRunningActivityName() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo rti = am.getRunningTasks(1).get(0);
            return rti.topActivity.getClassName();
        } catch (Exception ex) {
            return "NONE";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the toast appears again each time the screen returns while
        // offline.
        if (!NetUtil.isConnected(this)){
            Toast.makeText(this,"当前网络未连接",Toast.LENGTH_LONG).show();
        }
    }
}
