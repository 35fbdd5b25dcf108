/*
 * Lists the user's bound Alipay accounts and lets the user add one through Alipay authorization,
 * make a row the default, or unbind a row after confirming. getAccount loads the list, installs a
 * fresh adapter and attaches the row-button handler. Adding, setting the default and unbinding are
 * each followed by another getAccount call. Each completed load also posts an AliPayDto on the
 * EventBus, which ALiPayWalletActivity answers by reloading its wallet summary.
 */
package com.dormeren.ui.alipay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.OpenAuthTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.ALiPayAcountAdapter;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.ui.alipay.data.AliPayAccountDto;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.modules.message.AliPayDto;
import com.melsavik.goodluck.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AliPayManageActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.cvlist)
    RecyclerView rvList;

    /**
     * Backing list handed to each new adapter; it is cleared and refilled in place on every load.
     */
    private List<AliPayAccountDto> mDatas = new ArrayList<>();
    private ALiPayAcountAdapter mAdapter;

    public static Intent newIntent(Context context){
        return new Intent(context, AliPayManageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar gets the account-management heading, and the right-hand "新增" (Add) action
        // starts authorization.
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName,
                "支付宝账户管理", ivBack);
        tvRight.setText("新增");
        tvRight.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        getAccount();
    }

    @OnClick({
            R.id.iv_back,R.id.tv_right
    })
    public void click(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                authorize();
                break;
        }
    }

    /**
     * Shows the running dialog and fetches the account list. The callback replaces mDatas'
     * contents, installs a new adapter and wires its row buttons. response.data must be a list,
     * because addAll is called on it directly.
     */
    final void getAccount() {
        showRunningDialog();
        startTask(AliPayBiz.getInstance().getAliAccountList(), response -> {
            dismissRunningDialog();
            mDatas.clear();
            List<AliPayAccountDto> datas = response.data;
            mDatas.addAll(datas);
            mAdapter = new ALiPayAcountAdapter(mDatas);
            rvList.setAdapter(mAdapter);
            rvList.setItemAnimator(null);
            // runOnUiThread runs the post at once when already on the main thread and queues it
            // otherwise; the wallet screen's subscriber uses the main thread mode either way.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new AliPayDto());
                }
            });
            if (mAdapter != null) {
                // The listener is set on each new adapter because the adapter itself is replaced
                // on every load.
                mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // A null item at that position ends the click without any request.
                        AliPayAccountDto report = (AliPayAccountDto) adapter.getItem(position);
                        if (report == null) {
                            return;
                        }
                        if (view.getId() == R.id.status) {
                            // Tapping a row's status view sends that row's account id to
                            // setDelafultZfzAccount without a progress dialog, then reloads the
                            // list.
                            startTask(AliPayBiz.getInstance().setDelafultZfzAccount(report.getAccountId()), response -> getAccount());
                        } else if (view.getId() == R.id.tvunband) {
                            // Built with setCancelable(false) and
                            // setCanceledOnTouchOutside(false); Cancel only dismisses the dialog,
                            // and Confirm starts the unbind.
                            MyAlertDialog dialog = new MyAlertDialog.Builder(AliPayManageActivity.this)
                                    .setContentView(R.layout.dialog_simple)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .showInCenter(false)
                                    .show();
                            dialog.setText(R.id.tv_msg, "您确认要解绑吗？");
                            View cancleTxt = dialog.findViewById(R.id.tv_cancel);
                            cancleTxt.setOnClickListener(v -> {
                                dialog.dismiss();
                            });
                            View confirmTxt = dialog.findViewById(R.id.tv_confirm);
                            confirmTxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closes the dialog and shows progress while setUnbind runs
                                    // for the row's account id, then reloads so the list reflects
                                    // the change.
                                    showRunningDialog();
                                    dialog.dismiss();
                                    startTask(AliPayBiz.getInstance().setUnbind(report.getAccountId()), response -> {
                                        dismissRunningDialog();
                                        getAccount();
                                    });
                                }
                            });
                        }
                    }
                });

            }
        });
    }

    /**
     * Sends the same authorization request as the wallet screen. After a status 9000 result with a
     * reachable activity and a result bundle, the auth_code goes to walletRegister and the list
     * reloads so the new account appears. That reload also notifies the wallet screen through
     * getAccount's event post.
     */
    private void authorize(){
        OpenAuthTask task = new OpenAuthTask(this);
        Map<String, String> params = new HashMap<>();
        String url = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK"
                +"&" + "app_id=YOUR_ALIPAY_APP_ID" +"&"
                + "scope=auth_user" + "&"
                + "state=init";
        params.put("url", url);
        WeakReference<Context> weakContext = new WeakReference<>(this);

        task.execute("walletapp",
                OpenAuthTask.BizType.AccountAuth,
                params, new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int status, String message, Bundle result) {
                        Context context = weakContext.get();
                        if(status==9000&&context!=null&&result!=null){
                            for (String key: result.keySet()) {
                                if(key.equals("auth_code")){
                                    String code = (String) result.get(key);
                                    Log.e("msg","code received");
                                    showRunningDialog();
                                    startTask(AliPayBiz.getInstance().walletRegister(code), response -> {
                                        dismissRunningDialog();
                                        getAccount();
                                    });
                                }
                            }
                        }
                    }
                },true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_aipay_manage;
    }
}
