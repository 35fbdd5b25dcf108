/*
 * Shows the workbench screen: a banner, a notice line, a grid of favorite entries and a list of
 * modules, all filled from one workbenchInfo request that runs on creation and on each
 * pull-to-refresh. Tapping a mini-app favorite parses its JSON link into a WgtFlie and passes it
 * to OpenWgt, which is also an event-bus subscriber. OpenWgt reuses a stored package from the
 * "wg_files" records when one qualifies, or downloads it to the external cache and updates that
 * record. openUnip then unpacks the package through DCUniMPSDK and opens it by its wgt name.
 */
package com.dormeren.ui.work;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dormeren.adapter.WorkAdapter;
import com.dormeren.adapter.WorkBannerAdapter;
import com.dormeren.adapter.WorkModuleAdapter;
import com.dormeren.biz.CommonBiz;
import com.dormeren.data.response.BannerBean;
import com.dormeren.data.response.FavoriteBean;
import com.dormeren.data.response.ImagesBean;
import com.dormeren.data.response.ListBean;
import com.dormeren.data.response.ModulesBean;
import com.dormeren.data.response.NoticeBean;
import com.dormeren.data.response.WorkBenchInfoResponse;
import com.dormeren.data.work.WgtFlie;
import com.dormeren.ui.WebActivity;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.util.PermitSetUtils;
import com.ralnoria.common.util.WgtDownloadUtil;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.MyGridLayoutManager;
import com.ralnoria.common.widget.ToastHelper;
import com.melsavik.goodluck.R;
import com.yanzhenjie.permission.AndPermission;
import com.zhpan.bannerview.BannerViewPager;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WorkFragment extends BaseFragment {

    public static WorkFragment newInstance() {
        WorkFragment fragment = new WorkFragment();
        return fragment;
    }

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.rv_data_module)
    RecyclerView rvDataModule;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.banner_view)
    BannerViewPager bannerView;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_manager)
    TextView tvManager;

    private WorkAdapter mWorkAdapter;
    private WorkModuleAdapter mWorkModuleAdapter;
    /**
     * Last workbench response, overwritten on every successful load even when null, and read later
     * by the notice click handler.
     */
    private WorkBenchInfoResponse mWorkBenchInfoResponse;

    /**
     * initRv must create both adapters before loadData's callback calls setNewData on them.
     */
    @Override
    protected void initView(View view) {
        swipeLayout.setOnRefreshListener(() -> {
            this.loadData();
        });

        setNeedOnBus(true);


        initBanner();
        initRv();
        loadData();
    }

    /**
     * The builder chain sets the lifecycle, adapter and click listener before create(); page data
     * arrives later through refreshData in loadData.
     */
    private void initBanner() {
        bannerView.setLifecycleRegistry(getLifecycle())
                .setAdapter(new WorkBannerAdapter())
                .setOnPageClickListener((view, position) -> {

                    // Banner pages hold the images list from loadData, so each page is cast to
                    // ImagesBean and its linkUrl is opened in WebActivity with a fixed title.
                    ImagesBean imagesBean = (ImagesBean) bannerView.getData().get(position);
                    if (imagesBean != null) {
                        ActivityUtils.startActivity(WebActivity.newIntent(getActivity(), "详情", imagesBean.getLinkUrl()));
                    }

                })
                .create();
    }

    private void initRv() {
        // Favorites use a 5-column grid, so 7 entries plus the add placeholder fill two rows (5 +
        // 3).
        MyGridLayoutManager manager = new MyGridLayoutManager(getActivity(), 5);
        rvData.setLayoutManager(manager);
        // Both adapters start with null data; loadData supplies the lists.
        mWorkAdapter = new WorkAdapter(null);
        rvData.setAdapter(mWorkAdapter);
        mWorkAdapter.setOnItemClickListener((adapter, view, position) -> {
            ListBean listBean = (ListBean) adapter.getData().get(position);
            // The placeholder appended by getAddListBean is recognised by its title and only shows
            // a toast instead of navigating.
            if (TextUtils.equals("添加常用", listBean.getTitle())) {
                ToastHelper.show(getActivity(), "添加");
            } else {

                // linkType 0 opens linkUrl as a web page, 1 does nothing, and any other value
                // treats linkUrl as a JSON mini-app description.
                if (listBean.getLinkType() == 0) {
                    //web页
                    ActivityUtils.startActivity(WebActivity.newIntent(getActivity(), "", listBean.getLinkUrl()));
                } else if (listBean.getLinkType() == 1) {
                } else {
                    //微应用组件
                    if (!TextUtils.isEmpty(listBean.getLinkUrl())) {
                        // Any parse failure, such as a linkUrl that isn't JSON, falls into the
                        // empty catch and the tap does nothing.
                        try {
                            // Missing keys keep their defaults (-1 and empty strings). For example
                            // {"versionCode":3,"wgtFile":U,"wgtName":"a"} yields version 3, the
                            // list item's title, wgtFile and downUrl both U, and name a.
                            JSONObject jsonobject = new JSONObject(listBean.getLinkUrl());//转换为jsonobject,再获取key值
                            int versionCode = -1;
                            String wgtFile = "";
                            String wgtName = "";
                            if (jsonobject.has("versionCode"))
                                versionCode = jsonobject.getInt("versionCode");
                            if (jsonobject.has("wgtFile"))
                                wgtFile = jsonobject.getString("wgtFile");
                            if (jsonobject.has("wgtName"))
                                wgtName = jsonobject.getString("wgtName");
                            WgtFlie wgtFlie = new WgtFlie();
                            wgtFlie.setVersionCode(versionCode);
                            wgtFlie.setTitle(listBean.getTitle());
                            wgtFlie.setWgtFile(wgtFile);
                            // downUrl keeps the remote address, while wgtFile starts with the same
                            // value and is replaced by the local path after a successful download.
                            wgtFlie.setDownUrl(wgtFile);
                            wgtFlie.setWgtName(wgtName);
                            OpenWgt(wgtFlie);
                        } catch (Exception e) {  //不是json格式的对象
                        }
                    }
                }
            }
        });

        // Modules are shown one per row.
        MyGridLayoutManager manager1 = new MyGridLayoutManager(getActivity(), 1);
        rvDataModule.setLayoutManager(manager1);
        mWorkModuleAdapter = new WorkModuleAdapter(null);
        rvDataModule.setAdapter(mWorkModuleAdapter);
        // Only child clicks on a view with id tv_manager inside a module row react, with a toast.
        mWorkModuleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ModulesBean listBean = (ModulesBean) adapter.getData().get(position);
            if (view.getId() == R.id.tv_manager) {
                ToastHelper.show(getActivity(), "管理");
            }
        });
    }

    /**
     * Pull-to-refresh is disabled while the request runs and re-enabled in both the success and
     * error callbacks, so a second refresh cannot start until the first ends.
     */
    private void loadData() {
        swipeLayout.setEnabled(false);
        startTask(CommonBiz.getInstance().workbenchInfo(), data -> {
            // WorkFragment_ViewBinding.unbind nulls the view fields, so a response arriving after
            // the views are gone stops here.
            if (swipeLayout == null) return;
            swipeLayout.setRefreshing(false);
            swipeLayout.setEnabled(true);
            // When data.data is null the stored response becomes null, but the banner, notice and
            // lists keep their previous contents.
            mWorkBenchInfoResponse = data.data;
            if (mWorkBenchInfoResponse == null) {
                return;
            }

            BannerBean bannerBean = mWorkBenchInfoResponse.getBanner();
            if (bannerBean != null) {
                bannerView.refreshData(bannerBean.getImages());
            }
            NoticeBean noticeBean = mWorkBenchInfoResponse.getNotice();
            if (noticeBean != null) {
                tvNotice.setText(StringUtils.null2Length0(noticeBean.getTitle()));
            }
            FavoriteBean favoriteBean = mWorkBenchInfoResponse.getFavorite();
            if (favoriteBean != null) {
                tvTitle.setText(StringUtils.null2Length0(favoriteBean.getTitle()));
                tvManager.setVisibility(favoriteBean.isManagerButtonVisible() ? View.VISIBLE : View.GONE);
                // With the add button enabled the placeholder is appended as the last grid entry,
                // creating the list if the response had none; with 0 favorites the grid shows only
                // the placeholder.
                if (favoriteBean.isAddButtonVisible()) {
                    if (favoriteBean.getList() == null) {
                        favoriteBean.setList(new ArrayList<>());
                    }
                    favoriteBean.getList().add(getAddListBean());
                }

                mWorkAdapter.setNewData(favoriteBean.getList());
            }

            List<ModulesBean> modules = mWorkBenchInfoResponse.getModules();
            // The module list is passed on exactly as received, without a null check.
            mWorkModuleAdapter.setNewData(modules);

        }, e -> {
            // The error path leaves mWorkBenchInfoResponse and the displayed data unchanged, then
            // passes the error to defOnError.
            swipeLayout.setRefreshing(false);
            swipeLayout.setEnabled(true);
            defOnError(e);
        });
    }

    /**
     * Only the title is set, and that title is what the favorite click handler compares against.
     */
    private ListBean getAddListBean() {
        ListBean listBean = new ListBean();
        listBean.setTitle("添加常用");
        return listBean;
    }

    /**
     * Wired by WorkFragment_ViewBinding with debounced click listeners; the manager button shows a
     * toast.
     */
    @OnClick({R.id.layout_notice, R.id.tv_manager})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.layout_notice: {
                if (mWorkBenchInfoResponse != null) {
                    if (mWorkBenchInfoResponse.getNotice() != null) {
                        String linkUrl = mWorkBenchInfoResponse.getNotice().getLinkUrl();

                    }
                }
            }
            break;
            case R.id.tv_manager:
                ToastHelper.show(getActivity(), "管理");
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OpenWgt(WgtFlie wgtFlie) {

        AndPermission.with(getActivity())
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                })
                .onDenied(permissions -> {
                    try {
                        PermitSetUtils.GoToSetting(getActivity(), permissions);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                }).start();


        // Only records with a non-empty wgtFile containing "http" continue, so a WgtFlie whose
        // wgtFile already holds a local path stops here.
        if (wgtFlie == null) {
            return;
        }

        if (TextUtils.isEmpty(wgtFlie.getWgtFile())) {
            return;
        }

        if (!wgtFlie.getWgtFile().contains("http")) {
            return;
        }

        // Stored download records, or an empty list when none have been saved.
        ArrayList<WgtFlie> wgtFlies = getWgtlies();
        boolean needDownload = true;
        WgtFlie wgtFlieFind = null;
        if (wgtFlie != null && wgtFlies.size() > 0) {

            // Matches by title. A match counts only if its stored version is at least the
            // requested one and its local file exists: stored 3 with requested 2 reuses the file,
            // while stored 2 with requested 3 downloads again. With several qualifying matches the
            // last one wins.
            for (WgtFlie wgtItem : wgtFlies) {
                if (wgtItem.getTitle().equals(wgtFlie.getTitle())) {
                    if (wgtItem.getVersionCode() >= wgtFlie.getVersionCode()
                            && wgtItem.getWgtFile() != null && new File(wgtItem.getWgtFile()).exists()) {
                        needDownload = false;
                        wgtFlieFind = wgtItem;
                    }
                }
            }


        }

        if (needDownload) {
            String downUrl = wgtFlie.getWgtFile();
            // The package is saved in the app's external cache directory as wgtName plus ".wgt",
            // so a wgtName of a gives a.wgt.
            String fileName = wgtFlie.getWgtName() + ".wgt";

            String downFilePath = getActivity().getExternalCacheDir().getPath();
            // The dialog stays up during the download; both the success and failure callbacks
            // dismiss it.
            this.showRunningDialog();

            WgtDownloadUtil.get().download(getActivity(), downUrl, downFilePath, fileName, new WgtDownloadUtil.OnDownloadListener() {

                @Override
                public void onDownloadSuccess(File file) {
                    dismissRunningDialog();
                    Log.e("unimp", "onDownloadSuccess --- file === " + file.getPath());
                    Log.e("unimp", "onDownloadSuccess --- file length === " + file.length());
                    // The package is opened before the record is saved, and wgtFile then switches
                    // from the URL to the local path so later calls can find it with File.exists.
                    openUnip(wgtFlie.getWgtName(), file.getPath());
                    wgtFlie.setWgtFile(file.getPath());

                    boolean find = false;
                    // Upsert by title: records with the same title take the new URL, path, version
                    // and name, otherwise the record is appended; the whole list is then written
                    // back under wg_files.
                    for (WgtFlie wgtItem : wgtFlies) {
                        if (wgtItem.getTitle().equals(wgtFlie.getTitle())) {
                            find = true;
                            wgtItem.setDownUrl(wgtFlie.getDownUrl());
                            wgtItem.setWgtFile(wgtFlie.getWgtFile());
                            wgtItem.setVersionCode(wgtFlie.getVersionCode());
                            wgtItem.setWgtName(wgtFlie.getWgtName());
                        }
                    }

                    if (find) {
                        Hawk.put("wg_files", wgtFlies);
                    } else {
                        wgtFlies.add(wgtFlie);
                        Hawk.put("wg_files", wgtFlies);
                    }
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed() {
                    // No record is stored on failure, so the next tap tries the download again.
                    dismissRunningDialog();
                    Log.e("unimp", "downFilePath  ===  onDownloadFailed");
                }
            });
        } else {
            // Cached path: the dialog shown here is dismissed by openUnip's release callback.
            if (wgtFlieFind != null) {
                String downFilePath = wgtFlieFind.getWgtFile();
                File wgtFile = new File(downFilePath);
                // 不需要下载，直接打开
                Log.e("msg", "不需要下载");
                this.showRunningDialog();
                openUnip(wgtFlieFind.getWgtName(), downFilePath);
            }
        }
    }

    /**
     * The release and open steps are posted to the main looper. releaseWgtToRunPath unpacks the
     * package at wgtPath under wgtName using the configured password; on callback code 1 the
     * mini-app is opened by that same name, and any other code shows pArgs as a toast.
     */
    final void openUnip(String wgtName, String wgtPath) {
        Handler handler = new Handler(Looper.getMainLooper());
        UniMPReleaseConfiguration uniMPReleaseConfiguration = new UniMPReleaseConfiguration();
        uniMPReleaseConfiguration.wgtPath = wgtPath;
        uniMPReleaseConfiguration.password = "<WGT_PASSWORD>";

        handler.post(new Runnable() {
            @Override
            public void run() {
                DCUniMPSDK.getInstance().releaseWgtToRunPath(wgtName, uniMPReleaseConfiguration, new IUniMPReleaseCallBack() {
                    @Override
                    public void onCallBack(int code, Object pArgs) {
                        // Runs for every outcome; on the download path the dialog was already
                        // dismissed before openUnip was called.
                        dismissRunningDialog();
                        Log.e("unimp", "code ---  " + code + "  pArgs --" + pArgs);
                        if (code == 1) {
                            try {
                                // Failures while opening are only logged.
                                DCUniMPSDK.getInstance().openUniMP(getActivity(), wgtName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastHelper.show(getActivity(), pArgs.toString());
                        }
                    }
                });
            }
        });
    }


    /**
     * Reads the wg_files key twice: null gives a new empty list, otherwise the stored list is
     * returned.
     */
    private ArrayList<WgtFlie> getWgtlies() {

        return Hawk.get("wg_files") == null ? new ArrayList<>() : Hawk.get("wg_files");
    }

    /**
     * This layout must contain every id WorkFragment_ViewBinding looks up, because those lookups
     * are required.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_work;
    }


}
