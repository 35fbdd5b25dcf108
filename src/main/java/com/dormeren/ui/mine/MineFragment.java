/*
 * Shows the signed-in user's avatar, nick and number on the profile tab, and sends its menu taps
 * to other screens. The profile comes from the locally saved UserResponse at start and on
 * UpdateUserEvent. It comes from a fresh CommonBiz.my request on pull-to-refresh and on the
 * "updateinfo" bus string, and that fresh copy is saved and shown unless the invitation check
 * sends the user to verification. The userResponse field holds the latest profile and gates the
 * wallet entries, which check confirmation flags and ask the server whether a wallet exists before
 * choosing the confirmation, creation or wallet screen.
 */
package com.dormeren.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.CommonBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.ui.WebActivity;
import com.dormeren.ui.alipay.ALiPayWalletActivity;
import com.dormeren.ui.login.ResisterInvitationVerifyActivity;
import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.WalletConfirmActivity;
import com.dormeren.ui.wallet.WalletCreatAccountActivity;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.UpdateUserEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ImageHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.melsavik.goodluck.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_erhao)
    TextView tvErhao;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Latest profile seen by this fragment. It is set in initView, by flushUserView and by the
     * request behind the wallet tap.
     */
    UserResponse userResponse;

    @Override
    protected void initView(View view) {
        // Turns on event bus registration, which the two subscriber methods below need in order to
        // receive events.
        setNeedOnBus(true);
        userResponse  =UserManager.getInstance().getUserResponse(getActivity());
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadData();
            // finishRefresh(2000) ends the refresh animation after a 2000 ms delay, not when
            // loadData's request returns.
            refreshLayout.finishRefresh(2000);
        });
        // Passes null to draw the saved profile at once; the handler never reads its argument.
        onUpdateUserEvent(null);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_mine;
    }

    @OnClick({R.id.layout_personal_info, R.id.layout_set, R.id.layout_wallet, R.id.layout_pay, R.id.layout_collection, R.id.layout_help, R.id.layout_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_personal_info:
                ActivityUtils.startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.layout_set:
                ActivityUtils.startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.layout_wallet://支付宝钱包
                // Always fetches the profile again first, so the merchant-wallet flag is current;
                // a null profile stops the flow.
                startTask(CommonBiz.getInstance().my(), response -> {
                    userResponse = response.data;
                    if (userResponse == null) {
                        return;
                    }
                    // A flag of 0 means the merchant wallet is not confirmed, so the confirmation
                    // screen opens and no wallet check is made.
                    if (userResponse.getIsConfirmMerchantWallet() == 0) {
                        ActivityUtils.startActivity(WalletConfirmActivity.newIntent(getActivity(),"sjfw","2"));
                        return;
                    }else {
                        startTask(AliPayBiz.getInstance().AliPayIscreat(), s1 -> {
                            dismissRunningDialog();
                            if (!TextUtils.isEmpty(s1.data)) {
                                // A reply of "NO" means no wallet exists yet, so the creation
                                // screen opens. Any other non-empty reply opens the wallet, and an
                                // empty reply does nothing.
                                if (s1.data.equals("NO")) {//创建钱包
                                    ActivityUtils.startActivity(WalletCreatAccountActivity.newIntent(getActivity(), "2"));
                                } else {//进入钱包
                                    ActivityUtils.startActivity(ALiPayWalletActivity.newIntent(getActivity()));
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.layout_pay:
                // Needs a profile that is already loaded. It then rereads the saved copy instead
                // of using the field, so the flags reflect the last saved profile.
                if (userResponse == null) {
                    return;
                }
                userResponse = UserManager.getInstance().getUserResponse(getActivity());
                if (userResponse.getIsConfirm() == 0) {
                    ActivityUtils.startActivity(WalletConfirmActivity.newIntent(getActivity(),"qb","1"));
                    return;
                }
                // A known wallet skips the network check. Otherwise walletRegister's reply chooses
                // the creation screen ("NO") or the wallet screen, in the same way as the entry
                // above.
                if(userResponse.isCreateWallet()) {
                    ActivityUtils.startActivity(MyWalletActivity.newIntent(getActivity()));
                }else {
                    showRunningDialog();
                    startTask(WalletBiz.getInstance().walletRegister(), s1 -> {
                        dismissRunningDialog();
                        if (!TextUtils.isEmpty(s1.data)) {
                            if (s1.data.equals("NO")) {//创建钱包
                                ActivityUtils.startActivity(WalletCreatAccountActivity.newIntent(getActivity(),"1"));
                            } else {//进入钱包
                                ActivityUtils.startActivity(MyWalletActivity.newIntent(getActivity()));
                            }
                        }
                    });
                }
                break;

            case R.id.layout_collection:
                ActivityUtils.startActivity(CollectActivity.newIntent(getActivity()));
                break;
            case R.id.layout_help:
                ActivityUtils.startActivity(WebActivity.newIntent(getActivity(), "帮助中心", "https://support.qq.com/product/YOUR_PRODUCT_ID"));

                break;
            case R.id.layout_contact:
                //腾讯客服
                String brokerId = "YOUR_SIGN";
                String imServiceUrl = "https://yzf.qq.com/xv/web/static/chat/index.html?sign=" + brokerId;
                imServiceUrl +=  "&c1="+V2TIMManager.getInstance().getLoginUser();
                ActivityUtils.startActivity(WebActivity.newIntent(getActivity(), "联系客服", imServiceUrl));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the profile. If the invitation flag is anything but 1, the verification screen opens
     * and the profile is neither saved nor shown. A null profile goes to the else branch, where
     * flushUserView ignores it.
     */
    private void loadData() {
        startTask(CommonBiz.getInstance().my(), response -> {
            UserResponse userResponse = response.data;
            if (userResponse != null && userResponse.getInvitationVerify() != 1) {
                startActivity(new Intent(getActivity(), ResisterInvitationVerifyActivity.class));
            } else {
                UserManager.getInstance().saveUserResponse(getActivity(), userResponse);
                flushUserView(userResponse);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserEvent(UpdateUserEvent updateUserEvent) {
        // Ignores the event's contents and redraws from the saved profile, so whatever posts
        // UpdateUserEvent must save the profile first.
        UserResponse userResponse = UserManager.getInstance().getUserResponse(getActivity());
        flushUserView(userResponse);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfo(String event) {
        // Only the exact string "updateinfo" triggers a server reload; any other string posted on
        // the bus is ignored here.
        if(!TextUtils.isEmpty(event)&&event.equals("updateinfo")) {
            loadData();
        }
    }

    /**
     * Ignores a null profile, so the previous values stay on screen; otherwise it updates the
     * field and the views. A null avatar or nick is shown as an empty string.
     */
    private void flushUserView(UserResponse userResponse) {
        if (userResponse == null) {
            return;
        }
        this.userResponse = userResponse;
        ImageHelper.loadAvatarmine(ivAvatar, StringUtils.null2Length0(userResponse.getAvatar()));
        tvNick.setText(StringUtils.null2Length0(userResponse.getNick()));
        // An empty or null number shows the unset label. Otherwise the prefix is followed by the
        // number; for example, "abc" gives the prefix plus abc.
        if (TextUtils.isEmpty(userResponse.getEhao())) {
            tvErhao.setText("小鹅号:未设置");
        } else {
            tvErhao.setText("小鹅号:" + StringUtils.null2Length0(userResponse.getEhao()));
        }

    }
}
