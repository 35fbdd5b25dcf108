/*
 * Collects a real name and ID card number and opens a wallet account through one of two server
 * flows chosen by the "type" extra. On confirm, both flows first call AqTdUtils.isExamTd, then on
 * the UI thread store the returned string under "td_id" in Hawk and start the request. Type "2"
 * sends a WalletOpenReq through AliPayBiz and moves on to the certificate install screen. Any
 * other type calls WalletBiz.register with the Base64 nickname and the spinner's profession, then
 * evokes the WalletPay SDK with the returned credentials. For those other types, onResume asks the
 * server whether a wallet already exists and jumps to MyWalletActivity if it does.
 */
package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListenerAdapter;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.request.alipay.WalletOpenReq;
import com.dormeren.ui.wallet.numcertification.WalletNumCertificateInstallActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.data.response.wallet.WalletTokenResponse;
import com.ralnoria.common.util.Base64Util;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.utils.AqTdUtils;
import com.tencent.qcloud.tim.demo.utils.Aqtdlisten;
import com.tencent.qcloud.tim.demo.utils.Constants;
import com.melsavik.goodluck.R;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述说明：创建钱包账户
 */
public class WalletCreatAccountActivity extends BaseActivity implements AdapterView.OnItemSelectedListener  {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(R.id.edname)
    EditText edReaName;
    @BindView(R.id.edidcard)
    EditText edIdCard;
    /**
     * Read from the "type" extra in initView. "2" selects the AliPay open flow and anything else
     * selects the register flow. click and onResume call equals on it, so the activity expects to
     * be started with a non-null type.
     */
    private String type;
    /**
     * Loaded from UserManager in initView only while still null. It supplies the mobile number for
     * type "2" and the nickname for the other types.
     */
    private UserResponse userResponse;
    @BindView(R.id.spinner_profession)
    Spinner mProfessionSpinner;
    /**
     * Holds the name of a Constants.ProfessionType constant that is sent with register. It starts
     * as "A" until the spinner reports a selection.
     */
    private String profession = "A";

    /**
     * Puts type under the "type" key, which initView reads back.
     */
    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, WalletCreatAccountActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wallet_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "开通钱包账号", ivBack);
        type = getIntent().getStringExtra("type");
        if (userResponse == null) {
            userResponse = UserManager.getInstance().getUserResponse(this);
        }

        // Routes spinner callbacks to this activity, where onItemSelected and onNothingSelected
        // keep profession in step with the selection.
        mProfessionSpinner.setOnItemSelectedListener(this);

    }

    /**
     * Checks run in order: user info, then name, then ID card. The first failing check shows a
     * toast and returns before any dialog or request starts.
     */
    @OnClick({R.id.confirm, R.id.iv_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (userResponse == null) {
                    ToastHelper.show(this, "用户信息为空");
                    return;
                }
                // TextUtils.isEmpty only rejects zero-length text, so a name made only of spaces
                // passes.
                if (TextUtils.isEmpty(edReaName.getText().toString())) {
                    ToastHelper.show(this, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(edIdCard.getText().toString())) {
                    ToastHelper.show(this, "请输入身份证");
                    return;
                }
                if (type.equals("2")) {
                    // In this branch the running dialog appears before the isExamTd check. The
                    // other branch shows it only inside the callback.
                    showRunningDialog();
                    WalletOpenReq walletRegisterReq = new WalletOpenReq();
                    walletRegisterReq.setName(edReaName.getText().toString());
                    walletRegisterReq.setIdCardNo(edIdCard.getText().toString());
                    if (userResponse != null) {
                        walletRegisterReq.setMobile(userResponse.getTel());
                    }
                    // getResult posts its work through runOnUiThread, so the Hawk write and
                    // startTask run on the main thread whichever thread delivers the result.
                    AqTdUtils.isExamTd(WalletCreatAccountActivity.this, new Aqtdlisten() {
                        @Override
                        public void getResult(String blackinfo) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Hawk.put("td_id",blackinfo);
                                    // Only a success consumer is given. On success the dialog
                                    // closes, the certificate install screen opens with "" and
                                    // "3", an event is posted and this screen finishes.
                                    startTask(AliPayBiz.getInstance().WalletOpenReq(walletRegisterReq), dataResponse -> {
                                        dismissRunningDialog();
                                        ToastHelper.show(WalletCreatAccountActivity.this,"开户成功");
                                        ActivityUtils.startActivity(WalletNumCertificateInstallActivity.newIntent(WalletCreatAccountActivity.this,"","3"));
                                        // Posts a plain String to the default EventBus, so any
                                        // subscriber to String events can react and refresh user
                                        // info.
                                        EventBus.getDefault().post("updateinfo");
                                        finish();
                                    });
                                }
                            });
                        }
                    });
                } else {
                    AqTdUtils.isExamTd(WalletCreatAccountActivity.this, new Aqtdlisten() {
                        @Override
                        public void getResult(String blackinfo) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Hawk.put("td_id", blackinfo);
                                    // The running dialog is shown before the view null check, so
                                    // it also appears when the check below skips the request.
                                    showRunningDialog();
                                    // The ViewBinding's unbind sets these fields to null, so this
                                    // check skips the request when the callback arrives after
                                    // unbinding.
                                    if (edIdCard != null && edReaName != null) {
                                        // Arguments go in this order: ID card, name, the
                                        // nickname's bytes in the platform default charset
                                        // Base64-encoded, then the profession constant name.
                                        startTask(WalletBiz.getInstance().register(
                                                edIdCard.getText().toString(),
                                                edReaName.getText().toString(),
                                                Base64Util.encode((userResponse.getNick()).getBytes()), profession),
                                                dataResponse -> {
                                                    dismissRunningDialog();
                                                    WalletTokenResponse walletTokenResponse = dataResponse.data;
                                                    // Success needs a non-null body, a non-empty wallet
                                                    // id and a status exactly equal to "SUCCESS". Any
                                                    // other outcome shows the failure toast.
                                                    if (walletTokenResponse != null && !TextUtils.isEmpty(walletTokenResponse.getWalletId()) && "SUCCESS".equals(walletTokenResponse.getStatus())) {
                                                        // The merchant and wallet ids are saved to Hawk
                                                        // before the SDK is evoked with them.
                                                        Hawk.put("merchantId", walletTokenResponse.getMerchantId());
                                                        Hawk.put("wallet_id", walletTokenResponse.getWalletId());
                                                        // AUTO_CHECK_CER makes the SDK report its outcome
                                                        // through onAutoCheckCerResult of mEvokeListener.
                                                        WalletPay.evoke(walletTokenResponse.getMerchantId(), walletTokenResponse.getWalletId(), walletTokenResponse.getSecretKey(), AuthType.AUTO_CHECK_CER, mEvokeListener);
                                                    } else {
                                                        ToastHelper.show(WalletCreatAccountActivity.this, "开通钱包失败");
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                    });

                }
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * Listener for WalletPay evoke results. It unregisters itself on its first auto-check result,
     * so one evoke delivers one callback here.
     */
    private final OnEvokeResultListenerAdapter mEvokeListener = new OnEvokeResultListenerAdapter() {

        @Override
        public void onAutoCheckCerResult(Status status, String message) {
            super.onAutoCheckCerResult(status, message);
            WalletPay.removeOnEvokeResultListener(this);
            if (Status.SUCCESS == status) {

            } else if (Status.PROCESS == status) {
            }

        }
    };


    /**
     * Maps spinner position i to the ProfessionType constant with the same ordinal. For example, i
     * = 0 stores the name of the first declared constant. This relies on the spinner entries
     * following the enum's declaration order.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView == mProfessionSpinner) {
            // 获取所有枚举对象
            Constants.ProfessionType[] professionTypes = Constants.ProfessionType.class.getEnumConstants();
            profession = professionTypes[i].name();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        if (adapterView == mProfessionSpinner) {
            // Clearing the selection falls back to UNKNOWN, not to the initial "A".
            profession = Constants.ProfessionType.UNKNOWN.name();
        }
    }

    /**
     * This runs on every resume, including the first one after initView. A non-empty reply other
     * than "NO" means a wallet exists, so MyWalletActivity opens and this screen finishes. An
     * empty reply or "NO" keeps the user here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!type.equals("2")) {
            startTask(WalletBiz.getInstance().walletRegister(), (Consumer<DataResponse<String>>) dataResponse -> {
                dismissRunningDialog();
                if (!TextUtils.isEmpty(dataResponse.data) && !dataResponse.data.equals("NO")) {
                    ActivityUtils.startActivity(MyWalletActivity.newIntent(WalletCreatAccountActivity.this));
                    finish();
                }
            });
        }
    }
}
