/*
 * Digital certificate screen inside a biz flow. Its texts and buttons switch between a not-enabled
 * state that offers enabling and an UPDATE state that offers updating or disabling, with a paged
 * device list. With an enabled certificate in UPDATE, onResume and scrolling to the last row call
 * loadNextPageIfNeeded. Its callback onCertListLoaded fills the adapter and keeps certCount,
 * canLoadMore and the footer in step with the presenter's total. Disabling goes through the bottom
 * dialog (request 2211 for this device, 1122 for a listed one), and onActivityResult then updates
 * the list, tears the flow down or offers a re-download.
 */
package com.fenretix.sdk.wepay.features.cert;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.CertItemBean;
import com.fenretix.sdk.wepay.domain.bean.CertListResultBean;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.core.meta.CertStatus;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import wbx.core.BizFailure;
import wbx.core.BizStreamRegistry;
import wbx.core.ActivityContextManager;
import wbx.core.CertListPresenterApi;
import wbx.core.PrivateKeyStore;
import wbx.core.ReloadView;

@InjectPresenter(InstallCertPresenter.class)
@ScanField
public class InstallCertActivity extends WbxBizBaseAppCompatActivity implements ReloadView, InstallCertAdapter.DeviceClickListener, ViewX.OnClickRestrictedListener {

    public final InstallCertAdapter certAdapter = new InstallCertAdapter();
    public CertListPresenterApi presenter;

    @FindViewById("cert_list_tip_tv")
    private TextView mCertListTipTv;
    @FindViewById("cert_logo_title_tv")
    private TextView mCertLogoTitleTv;
    @FindViewById("recyclerView")
    private RecyclerView mRecyclerView;
    @FindViewById("enable_cert_btn")
    private Button mEnableCertBtn;
    @FindViewById("disable_cert_btn")
    private Button mDisableCertBtn;

    /**
     * After any scroll state change, if the last visible row has some part on screen, it asks the
     * presenter to move to the next page and tries to load it.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager == null) return;
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            if (lastVisibleItemPosition == RecyclerView.NO_POSITION) return;
            Rect localVisibleRect = new Rect();
            View lastView = linearLayoutManager.findViewByPosition(lastVisibleItemPosition);
            if (lastView == null) return;
            // True when any part of the last row is on screen. nextPage is called even if
            // loadNextPageIfNeeded then finds nothing to load.
            boolean globalVisibleRect = lastView.getGlobalVisibleRect(localVisibleRect);
            if (globalVisibleRect) {
                presenter.nextPage();
                loadNextPageIfNeeded();
            }
        }
    };

    /**
     * Count of certificate rows received so far, compared with presenter.getCount() to decide on
     * further pages and the footer.
     */
    public int certCount = 0;
    /**
     * Set false once the first page turns out to be the whole list, which stops
     * loadNextPageIfNeeded; every first-page load resets it to true.
     */
    public boolean canLoadMore = true;

    @Override
    public void reload() {
        // Returns to the not-enabled state: a copy of the evoke with certStatus INSTALL replaces
        // the one at the head of the biz stream, and the texts and disable button follow.
        EvokeBO newEvoke = getWbxBizBundleActivityDelegate().getBiz().getEvoke()
                .copy(MapX.toMap(new Pair[]{new Pair("certStatus", CertStatus.INSTALL)}));
        BizStream secondaryBizStream = getWbxBizBundleActivityDelegate().getBizStream();
        secondaryBizStream.fillEvoke(secondaryBizStream.findHead(), newEvoke);
        mEnableCertBtn.setText(R.string.wbx_sdk_enable_cert);
        mCertLogoTitleTv.setText(R.string.wbx_sdk_not_enabled_digital_cert_title);
        ViewX.visibleOrGone(mDisableCertBtn, false);
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_certificate;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            public final int spacing = (int) AndroidX.dp2px(InstallCertActivity.this, 8.0F);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                try {
                    if (parent.getAdapter().getItemCount() <= 0) return;
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    // Only view type 1, the footer row, gets bottom spacing. Exceptions, such as a
                    // missing adapter, are printed and leave the offsets unchanged.
                    if (parent.getAdapter().getItemViewType(childAdapterPosition) == 1) {
                        outRect.bottom = spacing;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The adapter casts this listener to InstallCertActivity to start the disable dialog, so
        // it has to be this activity.
        certAdapter.listener = this;
        mRecyclerView.setAdapter(certAdapter);
    }

    @Override
    public void onInitViewData(@Nullable Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_title_digital_certificate);
        if (!PrivateKeyStore.Holder.INSTANCE.isCertEnabled()) {
            mEnableCertBtn.setText(R.string.wbx_sdk_enable_cert);
            mCertLogoTitleTv.setText(R.string.wbx_sdk_not_enabled_digital_cert_title);
            ViewX.visibleOrGone(mDisableCertBtn, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the stream's secondary biz and reports a user cancel, wrapped in UnknownFailure,
        // to the biz result listener; super.onBackPressed is not called here.
        getWbxBizBundleActivityDelegate().getBizStream().secondary = BizStream.EMPTY;
        getWbxBizActivityDelegate().getBizHandleResultListener().onFailure(new BizFailure.UnknownFailure(new BizFailure.CancelFailure(getWbxBizBundleActivityDelegate().getBiz().getCode(), getString(R.string.wbx_sdk_biz_callback_result_user_cancelled))));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (PrivateKeyStore.Holder.INSTANCE.isCertEnabled()) {
            // Update text and the disable button appear only when the certificate is enabled and the evoke
            // is in UPDATE state.
            if (getWbxBizBundleActivityDelegate().getBiz().getEvoke().getCertStatus() == CertStatus.UPDATE) {
                mEnableCertBtn.setText(R.string.wbx_sdk_update_digital_certificate);
                mCertLogoTitleTv.setText(R.string.wbx_sdk_enabled_digital_cert_title);
                ViewX.visibleOrGone(mDisableCertBtn, true);
            }
            // Loading starts only with an enabled certificate, and loadNextPageIfNeeded also
            // requires the UPDATE status.
            loadNextPageIfNeeded();
        }
        // Scroll and click listeners are added on each resume and removed in onPause, so they are
        // not added twice.
        mRecyclerView.addOnScrollListener(scrollListener);
        ViewX.setOnClickRestrictedListener(this, mEnableCertBtn, mDisableCertBtn);
    }

    @Override
    public void onPause() {
        super.onPause();
        mRecyclerView.removeOnScrollListener(scrollListener);
        ViewX.setOnClickRestrictedListener(null, mEnableCertBtn, mDisableCertBtn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1122 with RESULT_OK means a listed device was disabled. The returned intent carries the
        // "POSITION" the adapter put in, and -1 means none was found.
        if (requestCode == 1122 && resultCode == RESULT_OK && data != null) {
            int extraInt = data.getIntExtra("POSITION", -1);
            if (extraInt > -1) {
                certAdapter.getData().remove(extraInt);
                certAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 2211 && resultCode == RESULT_OK) {
            // 2211 with RESULT_OK means this device's certificate was disabled, so this screen and
            // the ACCESS_SAFETY flow are torn down.
            ViewX.visibleOrGone(mDisableCertBtn, false);
            mEnableCertBtn.setText(R.string.wbx_sdk_enable_cert);
            BizStream bizStream = BizStreamRegistry.Holder.INSTANCE.findStreamByCode(FenretixBizCode.ACCESS_SAFETY);
            if (bizStream != null) {
                // Collects the activity classes of each biz from the stream's head along its next
                // links, so all of that flow's screens can be finished once the stream is
                // unregistered.
                HashSet<Class> streamClasses = new HashSet<>();
                Biz biz = bizStream.findHead();
                while (BizStream.isValid(biz)) {
                    streamClasses.addAll(Arrays.asList(biz.getCode().getClasses()));
                    biz = biz.getNextBiz();
                }
                BizStreamRegistry.Holder.INSTANCE.removeStreamObject(bizStream);
                ActivityContextManager.Holder.INSTANCE.finishActivities(streamClasses.toArray(new Class[0]));
            }
            Toast.makeText(this, "该设备证书已被停用", Toast.LENGTH_LONG).show();
            BizStreamRegistry.Holder.INSTANCE.removeStreamById(getWbxBizBundleActivityDelegate().getStreamId());
            finish();
        } else if (requestCode == 1122 && resultCode == 21 && data != null) {
            // Result 21 from a listed-device dialog offers a re-download; confirming runs
            // resetCertStatus.
            new Alert2ChooseDialog().setOnConfirmClickListener(this::resetCertStatus).showMessage(this, getString(R.string.wbx_sdk_cert_error_need_redownload_for_page), "取消", "确定");
        }
    }

    private void resetCertStatus(@Nullable String id) {
        // Puts the page back into the not-enabled state and hides the list, its tip and the
        // disable button.
        mCertLogoTitleTv.setText(R.string.wbx_sdk_not_enabled_digital_cert_title);
        mEnableCertBtn.setText(R.string.wbx_sdk_enable_cert);
        ViewX.gone(mCertListTipTv, mRecyclerView, mDisableCertBtn);
        Biz installCertBiz = getWbxBizBundleActivityDelegate().getBiz();
        EvokeBO newEvoke = installCertBiz.getEvoke().copy(MapX.toMap(new Pair[]{new Pair("certStatus", CertStatus.INSTALL)}));
        // The current biz gets certStatus INSTALL, and a copy of it with certStatus UPDATE becomes
        // the stream's secondary biz.
        getWbxBizBundleActivityDelegate().getBizStream().fillEvoke(installCertBiz, newEvoke);
        Biz updateCertBiz = installCertBiz.copy(installCertBiz.getCode(),
                newEvoke.copy(MapX.toMap(new Pair[]{new Pair("certStatus", CertStatus.UPDATE)})),
                null,
                null);
        getWbxBizBundleActivityDelegate().getBizStream().secondary = updateCertBiz;
    }

    private void onCertListLoaded(CertListResultBean resultBean) {
        List<Object> datas = certAdapter.getData();
        if (datas.size() > 0) {
            int page = datas.size();
            // Later pages are inserted before the footer. For example, 10 rows plus a footer give
            // size 11, so inserting at 10. If the last item is a certificate, the rows are
            // appended at the end.
            if (!(ListX.last(datas) instanceof CertItemBean)) {
                page = datas.size() - 1;
            }
            int increaseCount = resultBean.getCertItems().size();
            certCount += increaseCount;
            certAdapter.getData().addAll(page, resultBean.getCertItems());
            // The range covers the new rows.
            certAdapter.notifyItemRangeInserted(page, increaseCount);
        } else {
            canLoadMore = true;
            certCount = resultBean.getCertItems().size();
            // The first page already covers the total. For example, pageIndex 1, limit 10 and
            // count 10 with 10 rows give 1 * 10 == 10 and 10 <= 10, so the rows are shown with no
            // footer row and paging stops.
            if (presenter.getPageRequest().getPageIndex() * presenter.getPageRequest().getLimit() == presenter.getCount() && certCount <= presenter.getCount()) {
                ViewX.visibleOrGone(mCertListTipTv, certCount > 0);
                certAdapter.setData(new ArrayList<>(resultBean.getCertItems()));
                certAdapter.setFooterVisible(false);
                canLoadMore = false;
                return;
            } else if (certCount < presenter.getCount()) {
                List<Object> list = new ArrayList<>(resultBean.getCertItems());
                list.add(new Object());
                certAdapter.setData(list);
            } else {
                certAdapter.setData(new ArrayList<>(resultBean.getCertItems()));
            }
        }
        // The footer stays visible while certCount is below the total. With count 25, pages of 10,
        // 10 and 5 reach 25 and hide it.
        certAdapter.setFooterVisible(certCount < presenter.getCount());
        ViewX.visibleOrGone(mCertListTipTv, certCount > 0);
    }

    public final void loadNextPageIfNeeded() {
        // Loads only in the UPDATE status, while rows are still missing from the total or the
        // total is -1, and while canLoadMore holds. The footer is shown before the request.
        if (getWbxBizBundleActivityDelegate().getBiz().getEvoke().getCertStatus() == CertStatus.UPDATE && (certCount < presenter.getCount() || presenter.getCount() == -1) && canLoadMore) {
            certAdapter.setFooterVisible(true);
            presenter.loadCertList(this::onCertListLoaded);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These pre-create settings come before super.onCreate: a biz passes the check only if it,
        // its evoke and the evoke's plus BO are all non-null.
        getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(it -> it != null && it.getEvoke() != null && it.getEvoke().getPlusBO() != null);
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        presenter = getPresenterAPI(CertListPresenterApi.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClickRestricted(View v) {
        if (mDisableCertBtn == v) {
            // Disabling this device sends "SELF_DEVICES" true and no bean, and the result comes
            // back as request 2211.
            startActivityForResult(new Intent(InstallCertActivity.this, CertDisableBottomDialogActivity.class).putExtra("SELF_DEVICES", true), 2211);
        } else if (mEnableCertBtn == v) {
            // INSTALL requests an SMS to enable the certificate; any other status reports success
            // to the biz result listener.
            if (getWbxBizBundleActivityDelegate().getBiz().getEvoke().getCertStatus() == CertStatus.INSTALL) {
                // 开启数字证书
                presenter.requestCertSms();
            } else {
                //补充信息
                getWbxBizActivityDelegate().getBizHandleResultListener().onSuccess();
            }
        }
    }
}
