/*
 * Shows the user's bound bank cards as a list and starts the password-check flow that comes before
 * binding a new card. onCreate turns on evoke validation and protection and gets the presenter API
 * before super.onCreate. onInitViewData gives the RecyclerView spacing and the presenter's
 * adapter. Each onResume reloads cards through the presenter and attaches the add-button listener,
 * which onPause detaches. The presenter calls showLoading to switch between the placeholder and
 * the list, and a back press reports a user-cancel failure before the page closes.
 */
package com.fenretix.sdk.wepay.features.bank;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.widget.PlaceholderView;

import wbx.core.ServiceLocator;
import wbx.core.BizFailure;
import wbx.core.CheckPasswordStream;
import wbx.core.PaymentListView;
import wbx.core.WalletView;

/**
 * 银行卡列表页
 */
@ScanField
@InjectPresenter(OwnerBankCardListPresenter.class)
public class OwnerBankCardListActivity extends WbxBizBaseAppCompatActivity
        implements WalletView , ViewX.OnClickRestrictedListener {


    /**
     * Presenter API set in onCreate; onInitViewData, onResume and onNewIntent all rely on it being
     * non-null.
     */
    public PaymentListView presenterApi;
    @FindViewById("add")
    private Button mAddBankCardBtn;
    @FindViewById("rl")
    private RecyclerView mRecyclerView;
    @FindViewById("empty")
    private PlaceholderView mPlaceholderView;


    @Override
    public void onClickRestricted(View view) {

        // Taps are ignored while the support-bar delegate reports that business access is not
        // allowed.
        if (!getWbxSupportBarActivityDelegate().isAllowBizAccessing()){
            return;
        }


        getWbxFailureHandlerActivityDelegate().handlerLoading(true);
        // A copy of the current evoke with only checkPwdType set to BIND_BANK_CARD and
        // noneTokenBiz set to true; the rest is carried over unchanged.
        EvokeBO checkPayPwdEvoke = getWbxBizBundleActivityDelegate().getBiz().getEvoke().copy(MapX.toMap(new Pair<>("checkPwdType", CheckPasswordType.BIND_BANK_CARD)
                ,new Pair<>("noneTokenBiz",Boolean.TRUE)));
        BizStream biz = new CheckPasswordStream(checkPayPwdEvoke);
        biz.activityClass = this.getClass();
        ServiceLocator.getBizDispatcher().dispatch(biz);
    }


    @Override
    public void showLoading(boolean toggle) {
        // Example: showLoading(true) shows the placeholder and hides the list, and
        // showLoading(false) does the reverse; the presenter passes "list is empty", so an empty
        // result shows the placeholder.
        ViewX.visible(toggle?mPlaceholderView:mRecyclerView);
        ViewX.gone(toggle?mRecyclerView:mPlaceholderView);
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_bank_card;
    }

    @Override
    public void onBackPressed() {
        // The cancel result goes to the listener before super.onBackPressed closes the page.
        getWbxBizActivityDelegate().getBizHandleResultListener().onFailure(new BizFailure.CancelFailure(FenretixBizCode.ACCESS_CARDlIST, getString(R.string.wbx_sdk_biz_callback_result_user_cancelled)));
        super.onBackPressed();
    }

    /**
     * The validation predicate accepts a biz only when it, its evoke and the evoke's plus object
     * are all non-null, which the presenter's unbind request depends on when it reads getPlusBO().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        /**
         * 启用对evoke参数的校验
         */
        getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(biz -> biz != null &&  biz.getEvoke() != null  && biz.getEvoke().getPlusBO() != null);
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        // Fetched here so the presenter API exists before onInitViewData and onResume use it.
        presenterApi = getPresenterAPI(PaymentListView.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Example with spacing = 10dp in px: every item gets 15dp left and right; the first item
        // keeps 10dp top and, when more follow, 5dp bottom; the last gets 5dp top and 10dp bottom;
        // middle items get 5dp on both. Neighbours are therefore 10dp apart, the same as the outer
        // edges.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public final int spacing = (int) AndroidX.dp2px(OwnerBankCardListActivity.this, 10.0F);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                try {
                    final RecyclerView.Adapter<?> adapter = parent.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    int itemCount = adapter.getItemCount();
                    if (itemCount <= 0) {
                        return;
                    }

                    // If this returns NO_POSITION (-1), it is neither 0 nor itemCount - 1
                    // (itemCount is at least 1 here), so the item falls into the middle branch.
                    int pos = parent.getChildAdapterPosition(view);
                    outRect.set((int) (spacing * 1.5F), spacing, (int) (spacing * 1.5F), spacing);
                    if (pos==0){
                        // A lone item keeps full spacing on both top and bottom.
                        if (itemCount > 1) outRect.bottom = spacing / 2;
                    }else if (pos == itemCount -1){
                        outRect.top = spacing / 2;
                    }else{
                        outRect.top = spacing / 2;
                        outRect.bottom = spacing / 2;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The adapter is created in the presenter's onCreate.
        mRecyclerView.setAdapter(presenterApi.getAdapter());
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_title_my_bank_card);


    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the list in the same way onResume does.
        presenterApi.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detached while paused so the add button cannot start the flow, then reattached in
        // onResume.
        ViewX.setOnClickRestrictedListener(null, mAddBankCardBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the cards; the presenter's load counter ensures that only the first
        // successful load reports success.
        presenterApi.refresh();
        ViewX.setOnClickRestrictedListener(this, mAddBankCardBtn);
    }

}
