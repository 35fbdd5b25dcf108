/*
 * Shows the signed-in user's own QR card. The header is filled at once from UserManager's stored
 * user response, while the QR image arrives from CommonBiz.QRCodeCard as bytes decoded into a
 * bitmap. The back button closes the screen. tv_wx and tv_album follow the same flow as
 * MyGroupQrFragment: a storage permission request, rendering on an IO thread, then finishing on
 * the UI thread, with filePath carrying the saved path between the two steps. Unlike the fragment,
 * the album path stops early when layoutQr cannot be rendered.
 */
package com.dormeren.ui.im;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.biz.ShareManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.PermitSetUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class MyQrCodeActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_erhao)
    TextView tvErhao;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.layout_qr)
    LinearLayout layoutQr;

    /**
     * Path of the last PNG written by either button; it is assigned on the IO thread and read
     * later on the UI thread.
     */
    private String filePath;

    /**
     * Takes no extras; everything shown comes from UserManager and the QR request.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MyQrCodeActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_qr_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title bar is set up first, then the private initView() fills the header and loadData
        // starts the request.
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("我的二维码");

        // Calls the private no-argument overload, not this override, so there is no recursion.
        initView();

        loadData();
    }

    private void loadData() {
        showRunningDialog();
        // dismissRunningDialog runs only in this success consumer. Undecodable or empty bytes
        // leave the QR view unchanged.
        startTask(CommonBiz.getInstance().QRCodeCard(), response -> {
            dismissRunningDialog();

            Bitmap bp = ConvertUtils.bytes2Bitmap(response.data);
            if (bp != null) {
                ivQrCode.setImageBitmap(bp);
            }
        });
    }

    private void initView() {
        // The user response is used without a null check, so it must be available here. Null
        // avatar and nick values fall back to "".
        UserResponse userResponse = UserManager.getInstance().getUserResponse(this);

        ImageHelper.loadAvatar(ivAvatar, StringUtils.null2Length0(userResponse.getAvatar()));
        tvName.setText(StringUtils.null2Length0(userResponse.getNick()));
        // A null or empty value shows the "not set" text. Otherwise the value follows the same
        // prefix, for example "abc" gives the prefix plus "abc".
        if (TextUtils.isEmpty(userResponse.getEhao())) {
            tvErhao.setText("小鹅号：未设置");
        } else {
            tvErhao.setText("小鹅号：" + StringUtils.null2Length0(userResponse.getEhao()));
        }
    }

    /**
     * iv_back finishes the activity; the other two ids share the storage-permission flow. Denial
     * toasts and then opens settings via GoToSetting.
     */
    @OnClick({R.id.iv_back, R.id.tv_wx, R.id.tv_album})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_wx) {
            AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE).
                    onGranted(permissions -> {
                        ThreadUtils.doOnIOThread(() -> {
                            Bitmap bitmap = ImageUtils.view2Bitmap(layoutQr);
                            // The path is built from the activity's getDir result, the current
                            // milliseconds and ".png", with no separator added here.
                            filePath = CommonUtils.getDir(MyQrCodeActivity.this) + System.currentTimeMillis() + ".png";
                            ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG);
                        }, () -> {
                            ThreadUtils.doOnUIThread(() -> {
                                ShareManager.getInstance().shareImg(0, filePath);
                            });
                        });
                    }).onDenied(permissions -> {
                ToastHelper.show(MyQrCodeActivity.this, R.string.permission_apply_fail);
                try {
                    PermitSetUtils.GoToSetting(this, permissions);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }).start();
        } else if (id == R.id.tv_album) {
            AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE).
                    onGranted(permissions -> {
                        ThreadUtils.doOnIOThread(() -> {
                            Bitmap saveBitmap = ImageUtils.view2Bitmap(layoutQr);
                            // view2Bitmap can return null; this returns before any save happens,
                            // so filePath is not reassigned.
                            if (saveBitmap == null) {
                                ToastHelper.show(MyQrCodeActivity.this, "图片获取失败");
                                return;
                            }
                            // From Android Q (API 29) the image goes to CommonUtils.SaveImage, and
                            // this branch leaves filePath as it was.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                CommonUtils.SaveImage(saveBitmap, MyQrCodeActivity.this);
                            } else {
                                filePath = CommonUtils.getDir(MyQrCodeActivity.this) + System.currentTimeMillis() + ".png";
                                ImageUtils.save(saveBitmap, filePath, Bitmap.CompressFormat.PNG);
                            }
                        }, () -> {
                            ThreadUtils.doOnUIThread(() -> {
                                // The media scan broadcast and the success toast happen only when
                                // filePath is non-empty.
                                if (!TextUtils.isEmpty(filePath)) {
                                    File file = new File(filePath);
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(new File(filePath));
                                    intent.setData(uri);
                                    sendBroadcast(intent);
                                    ToastHelper.show(MyQrCodeActivity.this, "保存成功");
                                }
                            });
                        });
                    }).onDenied(permissions -> {
                ToastHelper.show(MyQrCodeActivity.this, R.string.permission_apply_fail);
                try {
                    PermitSetUtils.GoToSetting(this, permissions);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }
}
