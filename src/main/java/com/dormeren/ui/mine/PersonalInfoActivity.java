/*
 * Shows and edits the cached user profile from UserManager: avatar, the Ehao field, nickname, Wx
 * link state, phone, region and gender. On start it fills the views from the cached UserResponse
 * and requests a temporary COS token so that CosServiceManager can upload a new avatar. Taps do
 * one of three things: open an album picker with cropping, open a full-screen image viewer, or
 * start editor activities with request code ModifyInfo, whose results update the labels in
 * onActivityResult. Wx binding and region choice come back as EventBus events instead. Every
 * successful change sets ismodify, and onDestroy then posts the string "updateinfo" on the default
 * EventBus.
 */
package com.dormeren.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.dormeren.biz.CommonBiz;
import com.dormeren.biz.CosManager;
import com.dormeren.biz.CosServiceManager;
import com.dormeren.ui.im.MyQrCodeActivity;
import com.ralnoria.common.biz.ConfigureManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.biz.WxLoginManager;
import com.ralnoria.common.data.event.ChooseAreaEvent;
import com.ralnoria.common.data.event.WxloginReg;
import com.ralnoria.common.data.response.ConfigureResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.PermitSetUtils;
import com.ralnoria.common.util.UploadPicUtils;
import com.ralnoria.common.widget.GlideEngine;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.melsavik.goodluck.R;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoActivity extends BaseActivity
{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    /**
     * Title bar container and divider come from the common module's resource ids. initView paints
     * the container white and hides the divider.
     */
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_xiaoerhao)
    TextView tvEhao;
    @BindView(R.id.imgArrayeHao)
    ImageView imgEhao;
    /**
     * Nickname label. Its id comes from a different module's R class than the other views.
     */
    @BindView(io.dcloud.base.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.bindwx)
    TextView tvBindWx;
    @BindView(R.id.arraywx)
    ImageView imgArrayWx;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.unuploadpic)
    TextView tvUnBindPic;
    @BindView(R.id.tvunsetSex)
    TextView tvUnsetSex;
    @BindView(R.id.unsetxiaoeh)
    TextView tvUnSetXiaoehao;
    @BindView(R.id.tvBindCity)
    TextView tvBindCity;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    /**
     * One request code is shared by every editor this screen starts. onActivityResult tells
     * results apart by the returned "type" extra, not by this code.
     */
    private static final int ModifyInfo=100;
    /**
     * Set after any successful change from this screen. It is read once in onDestroy to decide
     * whether to post "updateinfo".
     */
    boolean ismodify = false;


    /**
     * Sets up the title bar and fills the rows from the cache at once. It then asks the server for
     * a COS token in the background, so the rows show before the token arrives.
     */
    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        // Turns on event bus handling in the base class. bindlogin and chooseAREA depend on it to
        // receive their events.
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("编辑资料");
        llContain.setBackgroundColor(getResources().getColor(R.color.white));
        viewLine.setVisibility(View.GONE);
        flushView();
        // The avatar upload goes through the COS service, set up with the server's temporary key.
        startTask(CommonBiz.getInstance().getCosTempToken(), response -> {
            // The token is stored in CosManager first, and only then is CosServiceManager
            // initialised, in that order.
            CosManager.getInstance().setCosTempTokenResponse(response.data);
            CosServiceManager.getInstance().init(this);
        });
    }

    /**
     * Fills every row from the cached UserResponse. With no cached user it returns and leaves the
     * layout defaults in place. An empty field shows "未设置" (not set) together with a hint view. A
     * set field hides its arrow and cuts the label's right margin to 1 pixel.
     */
    private void flushView()
    {
        UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
        if (userResponse == null)
        {
            return;
        }

        // null2Length0 turns a null avatar into "" before loading, so loadAvatar never receives
        // null.
        ImageHelper.loadAvatar(ivAvatar, StringUtils.null2Length0(userResponse.getAvatar()));
        if(TextUtils.isEmpty(userResponse.getAvatar())) {
            tvUnBindPic.setVisibility(View.VISIBLE);
        }else {
            tvUnBindPic.setVisibility(View.GONE);
        }

        // Once the Ehao field is set, its arrow is hidden. The layout_xiaoerhao click also opens
        // the editor only while the label reads "未设置", so a set value cannot be edited from here.
        if(!TextUtils.isEmpty(userResponse.getEhao())) {
            tvEhao.setText(userResponse.getEhao());
            imgEhao.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvEhao.getLayoutParams();
            lp.rightMargin = 1;
            tvEhao.setLayoutParams(lp);
        }else {
            tvUnSetXiaoehao.setVisibility(View.VISIBLE);
            tvEhao.setText("未设置");
        }
        tvName.setText(StringUtils.null2Length0(userResponse.getNick()));
        // An unbound account shows the tvBindWx hint and "未关联". A bound one shows "已关联", and
        // onClick compares against that exact text to skip binding.
        if(!userResponse.isBindWx()) {
            tvBindWx.setVisibility(View.VISIBLE);
            tvWx.setText("未关联");
        }else {
            tvWx.setText("已关联");
            imgArrayWx.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvWx.getLayoutParams();
            lp.rightMargin = 1;
            tvWx.setLayoutParams(lp);
        }
        // The phone is shown as returned. A null mobile gives an empty label, because TextView
        // treats null text as empty.
        tvPhone.setText(userResponse.getMobile());
        if(!TextUtils.isEmpty(userResponse.getRegion())) {
            tvRegion.setText(StringUtils.null2Length0(userResponse.getRegion()));
            // The stored region is displayed as is. The tvBindCity hint also appears when it
            // equals "[]-[]" or "未设置". For example, a region of "[]-[]" shows that literal text
            // plus the hint.
            if(userResponse.getRegion().equals("[]-[]")|| userResponse.getRegion().equals("未设置") ) {
                tvBindCity.setVisibility(View.VISIBLE);
            }
        }else {
            tvRegion.setText("未设置");
            tvBindCity.setVisibility(View.VISIBLE);
        }
        // Only the exact values Gender_Type_Male and Gender_Type_Female map to 男 and 女. Any other
        // value, or an empty one, shows "未设置" with the hint. INVISIBLE keeps the hint's space in
        // the row.
        if(!TextUtils.isEmpty(userResponse.getSex())) {
            if(userResponse.getSex().equals("Gender_Type_Male")) {
                tvGender.setText("男");
                tvUnsetSex.setVisibility(View.INVISIBLE);
            }else if(userResponse.getSex().equals("Gender_Type_Female")) {
                tvGender.setText("女");
                tvUnsetSex.setVisibility(View.INVISIBLE);
            }else {
                tvGender.setText("未设置");
                tvUnsetSex.setVisibility(View.VISIBLE);
            }
        }else {
            tvGender.setText("未设置");
            tvUnsetSex.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_personal_info;
    }

    /**
     * One handler serves all profile rows. layout_avatar picks and uploads a new image, while
     * tapping iv_avatar only views the current one.
     */
    @OnClick({R.id.iv_back, R.id.layout_qr, R.id.layout_avatar, R.id.layout_gender, R.id.layout_name,R.id.iv_avatar, R.id.layout_wx,R.id.layout_region
            , R.id.layout_xiaoerhao})
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_avatar:
                // The camera permission must be granted before the album opens. EasyPhotos then
                // starts with the camera shown, free-style cropping and single selection returning
                // at once, and it delivers the pick to callback. On denial a toast appears and the
                // settings screen is opened. That helper's checked exceptions are only printed.
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.CAMERA)
                        .onGranted(permissions -> EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                                .isCrop(true) // 是否裁剪，默认不裁剪
                                .setFreeStyleCropEnabled(true)
                                .enableSingleCheckedBack(true)
                                .start(callback))
                        .onDenied(permissions -> {
                            ToastHelper.show(this, R.string.permission_apply_fail);
                            try {
                                PermitSetUtils.GoToSetting(this, permissions);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }).start();
                break;
            case R.id.iv_avatar:
                // Viewing needs camera and storage permissions because the image is first written
                // to MediaStore. An empty avatar uses the bundled default bitmap on the calling
                // thread. A set avatar is downloaded on a new thread. Both branches wrap the saved
                // file in an IM image message, store its ORIGIN image in PhotoViewActivity's
                // static field and open the viewer with the file path.
                AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(permissions -> {
                    final UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
                    if (userResponse == null) {
                        return;
                    }
                    final com.tencent.qcloud.tim.uikit.modules.message.MessageInfo info = new com.tencent.qcloud.tim.uikit.modules.message.MessageInfo();
                    Log.e("msg", "头像" + StringUtils.null2Length0(userResponse.getAvatar()));
                    if (TextUtils.isEmpty(StringUtils.null2Length0(userResponse.getAvatar())))
                    {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_default_avatar);
                        if (bitmap == null) {
                            return;
                        }
                        // insertImage returns a content URI string, or null on failure, and null
                        // ends the tap silently. Each tap adds another copy of the image to the
                        // gallery.
                        String inserted = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "", "");
                        if (inserted == null) {
                            return;
                        }
                        Uri uri = Uri.parse(inserted);
                        String path= FileUtil.getPathFromUri(uri);
                        // The image message is built only so its image list can feed
                        // PhotoViewActivity. It is not sent anywhere in this code.
                        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);
                        info.setTimMessage(v2TIMMessage);
                        List<V2TIMImageElem.V2TIMImage> imageList = v2TIMMessage.getImageElem().getImageList();
                        for (int i = 0; i < imageList.size(); i++) {
                            V2TIMImageElem.V2TIMImage image = imageList.get(i);
                            // The loop stops at the first ORIGIN entry. If no entry matches,
                            // mCurrentOriginalImage keeps whatever value it held before.
                            if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                                PhotoViewActivity.mCurrentOriginalImage = image;
                                break;
                            }
                        }
                        //进入图片大图显示界面
                        Intent intent = new Intent(this, PhotoViewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("msginfo", info);
                        intent.putExtra("image_data",path);
                        intent.putExtra("self_message", false);
                        startActivity(intent);
                        return;
                    }
                    // Glide's submit().get() blocks until the bitmap is ready, so the download
                    // runs on its own thread. 360 and 480 are the requested width and height.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            try
                            {
                                if (userResponse == null || TextUtils.isEmpty(userResponse.getAvatar()))
                                    return;
                                Bitmap image = Glide.with(PersonalInfoActivity.this)
                                        .asBitmap()
                                        .load(StringUtils.null2Length0(userResponse.getAvatar()))
                                        .submit(360,480)
                                        .get();

                                if (image == null)
                                    return;
                                String inserted = MediaStore.Images.Media.insertImage(PersonalInfoActivity.this.getContentResolver(), image, "", "");
                                if (inserted == null) {
                                    return;
                                }
                                Uri uri = Uri.parse(inserted);
                                String path= FileUtil.getPathFromUri(uri);
                                Log.e("msg","path="+path);
                                V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);
                                info.setTimMessage(v2TIMMessage);
                                if (info != null)
                                {
                                    List<V2TIMImageElem.V2TIMImage> imageList = v2TIMMessage.getImageElem().getImageList();
                                    for (int i = 0; i < imageList.size(); i++) {
                                        V2TIMImageElem.V2TIMImage image2 = imageList.get(i);
                                        if (image2.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                                            PhotoViewActivity.mCurrentOriginalImage = image2;
                                            break;
                                        }
                                    }
                                    //进入图片大图显示界面
                                    Intent intent = new Intent(PersonalInfoActivity.this, PhotoViewActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("msginfo", info);
                                    intent.putExtra("image_data",path);
                                    intent.putExtra("self_message", false);
                                    startActivity(intent);
                                }
                            }
                            catch (ExecutionException e)
                            {
                                e.printStackTrace();
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }).start();


                }).onDenied(permissions -> {
                    ToastHelper.show(this, R.string.permission_apply_fail);
                    try {
                        PermitSetUtils.GoToSetting(this, permissions);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }).start();
                break;
            case R.id.layout_qr:
                ActivityUtils.startActivity(MyQrCodeActivity.newIntent(this));
                break;
            case R.id.layout_name:
                // The editor receives a field label and the current nickname. Its result returns
                // with type "nick".
                Intent intentname = new Intent(this, ModifyPersonInfoActivity.class);
                intentname.putExtra("modifyName","名称");
                intentname.putExtra("modifyValue",tvName.getText().toString());
                ActivityUtils.startActivityForResult(this,intentname,ModifyInfo);
                break;
            case R.id.layout_gender:
                Intent intentSex = new Intent(this, ModifySexActivity.class);
                intentSex.putExtra("sex",tvGender.getText().toString());
                ActivityUtils.startActivityForResult(this,intentSex,ModifyInfo);
                break;
            case R.id.layout_xiaoerhao:
                // The editor opens with an empty value and only while the label reads "未设置". Its
                // result returns with type "ehao".
                if(!TextUtils.isEmpty(tvEhao.getText().toString()) && tvEhao.getText().toString().equals("未设置")) {
                    Intent intentexhao = new Intent(this, ModifyPersonInfoActivity.class);
                    intentexhao.putExtra("modifyName","小鹅号");
                    intentexhao.putExtra("modifyValue","");
                    ActivityUtils.startActivityForResult(this,intentexhao,ModifyInfo);
                }
                break;
            case R.id.layout_region:
                // The current region text is passed along. The new region is applied in
                // chooseAREA, since onActivityResult has no branch for it.
                Intent intentArea = new Intent(this, ChooseAreaActivity.class);
                intentArea.putExtra("region",tvRegion.getText().toString());
                ActivityUtils.startActivityForResult(this,intentArea,ModifyInfo);
                break;
            case R.id.layout_wx:
                // An already linked account ends here, so a second bind is never started.
                if(tvWx.getText().toString().equals("已关联")) {
                    return;
                }
                // Without a Wx app id for key 1, this shows a toast, fetches the configuration
                // again and saves it. It then returns without logging in, so the user has to tap
                // again once it has loaded.
                if (TextUtils.isEmpty(ConfigureManager.getInstance().getWxAppId(1)))
                {
                    ToastHelper.show(this, "wxId为空");
                    startTask(CommonBiz.getInstance().configure(), response -> {
                        ConfigureResponse res = response.data;
                        ConfigureManager.getInstance().saveConfigure(this, res);
                    });
                    return;
                }
                // The login is tagged "bindWx". bindlogin acts only on WxloginReg events that
                // carry this exact login type.
                WxLoginManager.getInstance().wxLogin("bindWx");
                break;
        }
    }

    /**
     * Handles the album result in three steps. It copies the first picked path to a new file in
     * the app directory, uploads that copy to COS, and then reports the URL to the server. The
     * avatar view changes only after the server call succeeds.
     */
    private SelectCallback callback = new SelectCallback()
    {
        @Override
        public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal)
        {
            if (CollectionUtils.isEmpty(paths))
            {
                ToastHelper.show(PersonalInfoActivity.this, "未获取到图片地址");
                return;
            }
            String path = paths.get(0);
            // A random UUID name means each pick gets its own file, e.g. dir plus a 36-character
            // UUID plus ".png". The extension is ".png" whatever the source format.
            final String dir = CommonUtils.getDir(PersonalInfoActivity.this) + UUID.randomUUID().toString() + ".png";
            if (!FileUtils.copy(path, dir))
            {
                ToastHelper.show(PersonalInfoActivity.this, "头像上传失败");
                return;
            }
            // The upload relies on CosServiceManager having been initialised with the token that
            // initView fetches.
            CosServiceManager.getInstance().upload(PersonalInfoActivity.this, dir, new CosServiceManager.CallBack()
            {
                @Override
                public void doSuc(String url)
                {
                    Log.e("msg","上传成功"+url);
                    // The same changeUrl result goes to the server and to the avatar view, so both
                    // use one address.
                    startTask(CommonBiz.getInstance().setHeadpic(UploadPicUtils.changeUrl(url)), response -> {
                        ismodify = true;
                        ImageHelper.loadAvatar(ivAvatar, UploadPicUtils.changeUrl(url));
                        tvUnBindPic.setVisibility(View.INVISIBLE);
                    });



                }

                @Override
                public void doFail(String tips)
                {
                    // On a failed upload the tip is shown as a toast and no server call is made.
                    ToastHelper.show(PersonalInfoActivity.this, tips);
                }
            });
        }
    };
    /**
     * Only ModifyInfo results with RESULT_OK are handled. The editor must return the extras "type"
     * and "contect". "nick" updates the name. "ehao" sets the label and hides its arrow and hint.
     * "sex" maps content "0" to 男 and anything else to 女, e.g. "1" shows 女.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ModifyInfo && resultCode == RESULT_OK ) {
            String type = data.getStringExtra("type");
            String content = data.getStringExtra("contect");
            // The flag is set before the type is checked, so a result of any other type still
            // triggers the "updateinfo" post without changing a view.
            ismodify = true;
            if(type.equals("nick")) {
                tvName.setText(content);
            }else if(type.equals("ehao")) {
                tvEhao.setText(content);
                imgEhao.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvEhao.getLayoutParams();
                lp.rightMargin = 1;
                tvEhao.setLayoutParams(lp);
                tvUnSetXiaoehao.setVisibility(View.INVISIBLE);
            }else if(type.equals("sex")) {
                tvUnsetSex.setVisibility(View.INVISIBLE);
                if(content.equals("0")) {
                    tvGender.setText("男");
                }else {
                    tvGender.setText("女");
                }
            }

        }
    }



    /**
     * A plain String is posted as the event, so only subscribers that accept String receive
     * "updateinfo".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(ismodify == true) {
            EventBus.getDefault().post("updateinfo");
        }
    }

    /**
     * Runs on the main thread. WxloginReg events with another login type are ignored. It shows a
     * progress dialog, sends the event to the server and, on success, switches the row to the
     * bound state as flushView does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindlogin(WxloginReg event)
    {
        if (event != null && !TextUtils.isEmpty(event.getLoginType()) && event.getLoginType().equals("bindWx"))
        {
            showRunningDialog();
            startTask(CommonBiz.getInstance().bindWx(event), response -> {
                dismissRunningDialog();
                ismodify = true;
                tvBindWx.setVisibility(View.INVISIBLE);
                imgArrayWx.setVisibility(View.GONE);
                tvWx.setText("已关联");
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvWx.getLayoutParams();
                lp.rightMargin = 1;
                tvWx.setLayoutParams(lp);
            });
        }
    }
    /**
     * Sends the chosen area to the server first. The region label and hint change only after that
     * call succeeds, and ismodify is set there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseAREA(ChooseAreaEvent event)
    {
        if(event != null) {
            showRunningDialog();
            startTask(CommonBiz.getInstance().setCity(event.getChooseArea()),response -> {
                ismodify = true;
                dismissRunningDialog();
                tvBindCity.setVisibility(View.INVISIBLE);
                tvRegion.setText(event.getChooseArea());
            });
        }
    }
}
