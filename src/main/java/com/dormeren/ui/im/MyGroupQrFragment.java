/*
 * Shows one group's QR card. The group id from newInstance's arguments drives two independent
 * loads in initView. An IM SDK getGroupsInfo call fills the avatar, name and member count, and a
 * CommonBiz groupQRCode request returns bytes that are decoded into the QR image. The tv_wx and
 * tv_album buttons, wired by MyGroupQrFragment_ViewBinding, both ask for storage permissions,
 * render layoutQr into a bitmap on an IO thread, then continue on the UI thread to share the PNG
 * or announce it to the media scanner. filePath carries the saved path from the IO step to the UI
 * step.
 */
package com.dormeren.ui.im;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.biz.ShareManager;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.PermitSetUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.shehuan.niv.NiceImageView;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.melsavik.goodluck.R;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

public class MyGroupQrFragment extends BaseFragment {
    @BindView(R.id.iv_group_avatar)
    NiceImageView ivGroupAvatar;

    /** 群名称 */
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    /** 群成员数量 */
    @BindView(R.id.tv_member_count)
    TextView tvMemberCount;

    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    @BindView(R.id.layout_qr)
    View layoutQr;

    /**
     * Group id read from the "id" argument in initView and passed to both the group-info and QR
     * requests.
     */
    private String mGroupId;
    /**
     * Path of the last PNG written here. The tv_wx path always sets it; tv_album sets it only
     * below Android Q. It is written on the IO thread and read on the UI thread afterwards.
     */
    private String filePath;

    /**
     * Stores the id under the "id" key that initView reads back. The fragment is meant to be
     * created through this method so that getArguments() returns a bundle.
     */
    public static MyGroupQrFragment newInstance(String id) {
        MyGroupQrFragment fragment = new MyGroupQrFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my_group_qr;
    }

    @Override
    protected void initView(View rootView) {
        // The id is read first, and both loads start only after super.initView returns, because
        // their callbacks write into the @BindView fields.
        mGroupId = getArguments().getString("id");

        super.initView(rootView);
        // The header and the QR image are requested separately, so either may appear first. Only
        // the QR request shows the running dialog.
        loadGroupsInfo();

        loadData();
    }

    private void loadData() {
        // dismissRunningDialog is called only inside the success consumer below.
        showRunningDialog();
        startTask(CommonBiz.getInstance().groupQRCode(mGroupId), response -> {
            dismissRunningDialog();

            // bytes2Bitmap gives null for empty or undecodable bytes; in that case the QR view
            // keeps its current image.
            Bitmap bp = ConvertUtils.bytes2Bitmap(response.data);
            if (bp != null) {
                ivQrCode.setImageBitmap(bp);
            }
        });
    }

    /**
     * Both buttons make the same read and write external storage request. On denial, a failure
     * toast is shown and GoToSetting is asked to open settings for the denied permissions; its
     * reflection exceptions are only printed.
     */
    @OnClick({R.id.tv_wx, R.id.tv_album})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_wx) {
            AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE).
                    onGranted(permissions -> {
                        // Rendering and PNG encoding run in the first lambda off the UI thread.
                        // The second lambda is the follow-up step, which switches to the UI thread
                        // before sharing the path just written.
                        ThreadUtils.doOnIOThread(() -> {
                            // Captures the whole layoutQr view as drawn, not just the decoded QR
                            // bitmap.
                            Bitmap bitmap = ImageUtils.view2Bitmap(layoutQr);
                            // The name is the current time in milliseconds plus ".png", appended
                            // straight to getDir's result with no separator added here; for
                            // example, 1234567890123 gives <dir>1234567890123.png.
                            filePath = CommonUtils.getDir(getActivity()) + System.currentTimeMillis() + ".png";
                            ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG);
                        }, () -> {
                            ThreadUtils.doOnUIThread(() -> {
                                ShareManager.getInstance().shareImg(0, filePath);
                            });
                        });
                    }).onDenied(permissions -> {
                ToastHelper.show(getActivity(), R.string.permission_apply_fail);
                try {
                    PermitSetUtils.GoToSetting(getActivity(), permissions);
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
                            // From Android Q (API 29), the bitmap goes to CommonUtils.SaveImage.
                            // Below that, it is written as a timestamped PNG exactly like the
                            // tv_wx path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                CommonUtils.SaveImage(saveBitmap, getActivity());
                            } else {
                                filePath = CommonUtils.getDir(getActivity()) + System.currentTimeMillis() + ".png";
                                ImageUtils.save(saveBitmap, filePath, Bitmap.CompressFormat.PNG);
                            }

                        }, () -> {
                            ThreadUtils.doOnUIThread(() -> {
                                // filePath stays unset when the image was saved through SaveImage
                                if (!TextUtils.isEmpty(filePath)) {
                                    // Asks the media scanner to index the new file so it becomes
                                    // visible to gallery apps. The success toast is shown only on
                                    // this branch.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    File file = new File(filePath);
                                    Uri uri = Uri.fromFile(new File(filePath));
                                    intent.setData(uri);
                                    getActivity().sendBroadcast(intent);
                                    ToastHelper.show(getActivity(), "保存成功");
                                }
                            });

                        });
                    }).onDenied(permissions -> {
                ToastHelper.show(getActivity(), R.string.permission_apply_fail);
                try {
                    PermitSetUtils.GoToSetting(getActivity(), permissions);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    private void loadGroupsInfo() {
        // Requests a one-element list for mGroupId and reads only the first result. An empty list,
        // a null first entry, or onError leaves the header views unchanged.
        V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(mGroupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) return;
                V2TIMGroupInfoResult groupInfoResult = v2TIMGroupInfoResults.get(0);
                if (groupInfoResult == null) return;

                V2TIMGroupInfo groupInfo = groupInfoResult.getGroupInfo();

                // 最新的群资料
                ImageHelper.loadGroupAvatar(ivGroupAvatar, StringUtils.null2Length0(groupInfo.getFaceUrl()));
                // null2Length0 turns a null name into "", so setText never receives null.
                tvGroupName.setText(StringUtils.null2Length0(groupInfo.getGroupName()));
                // The count is shown with 人 appended; for example, 12 members gives "12人".
                tvMemberCount.setText(groupInfo.getMemberCount() + "人");
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }
}
