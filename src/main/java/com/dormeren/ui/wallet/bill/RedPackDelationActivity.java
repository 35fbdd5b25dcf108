/*
 * Shows a monthly summary of red packets received and sent, with a month picker and two paged bill
 * lists. The channel extra ("2" for Alipay, anything else for the wallet) picks the layout, the
 * bar colours and the service getInfo queries. The chosen month is held in time and in the tvRight
 * label. Picking a month posts a WalletBillReq, which makes the two RedBillFragment pages reload,
 * and then fetches the totals again. getInfo fills four counters shared with showTab, which writes
 * the received or the sent pair into the header depending on the current tab.
 */
package com.dormeren.ui.wallet.bill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.dormeren.adapter.MyPagerAdapter;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.local.TabEntity;
import com.dormeren.data.request.wallet.WalletBillReq;
import com.dormeren.data.wallet.AlipayRedPackTotalDto;
import com.dormeren.data.wallet.RedPackStatisticsDto;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.DateTimeUtils;
import com.ralnoria.common.util.TimeChooseDialogUtil;
import com.ralnoria.common.util.TimeChooseListener;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.melsavik.goodluck.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RedPackDelationActivity extends BaseActivity {

     @BindView(R.id.tab)
     CommonTabLayout tab;
     @BindView(R.id.view_pager)
     ViewPager viewPager;
     @BindView(com.ralnoria.common.R.id.tv_right)
     TextView tvRight;

     @BindView(R.id.tvpackMoneyNum)
     TextView tvMoneyTotal;
     @BindView(R.id.packTotalNum)
     TextView tvNums;
     @BindView(R.id.tvTypeNum)
     TextView tvTypeNum;
     @BindView(R.id.tvtypeMoney)
     TextView tvTypeMoney;
     @BindView(R.id.iv_avatar)
     CircleImageView ivAvatar;

     private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
     private TimeChooseDialogUtil timeChooseDialogUtil;
     /**
      * Raw screen position of the latest touch-down, updated in dispatchTouchEvent.
      */
     public Point point = new Point();
     /**
      * Chosen month as yyyy-MM; the wallet branch of getInfo filters its totals by it.
      */
     private String time;
     private String payWay;

     /**
      * The channel is stored under the "type" extra and read back in getLayoutResID.
      */
     public static Intent newIntent(Context context, String payWay) {
          Intent intent = new Intent(context, RedPackDelationActivity.class);
          intent.putExtra("type", payWay);
          return intent;
     }

     @Override
     protected int getLayoutResID() {
          // payWay is set only here, so initTab and getInfo depend on this having run first; the
          // Alipay channel also gets its own layout.
          payWay = getIntent().getStringExtra("type");
          if (payWay.equals("2")) {
               ImmersionBar.with(this).navigationBarColor(R.color.alipay_wallet)
                       .statusBarColor(com.ralnoria.common.R.color.alipay_wallet)
                       .navigationBarColor(R.color.alipay_wallet)
                       .statusBarDarkFont(false).keyboardEnable(true).init();
               return R.layout.activity_red_delation_alipay;

          } else {
               ImmersionBar.with(this).navigationBarColor(R.color.redpack)
                       .statusBarColor(R.color.redpack)
                       .navigationBarColor(R.color.redpack)
                       .statusBarDarkFont(false).keyboardEnable(true).init();
               return R.layout.activity_red_delation;
          }


     }

     @Override
     protected void initView(Bundle savedInstanceState) {
          super.initView(savedInstanceState);
          // The label and time both start at the current month, one in display form and one in
          // request form.
          tvRight.setText(DateTimeUtils.getNow("yyyy年MM月"));
          setTextStyleBlod(tvMoneyTotal);
          setTextStyleBlod(tvNums);
          time = DateTimeUtils.getNow("yyyy-MM");
          UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
          // null2Length0 turns a missing avatar into an empty string before it is loaded.
          ImageHelper.loadAvatar(ivAvatar, StringUtils.null2Length0(userResponse.getAvatar()));
          // initTab runs before getInfo because the callbacks in getInfo read tab.getCurrentTab.
          initTab();
          getInfo();
     }

     /**
      * Tab 0 lists received red packets (direction "1", INCREASE) and tab 1 sent ones ("3",
      * DECREASE), so the tab titles and the fragment order must match.
      */
     private void initTab() {
          mTabEntities.add(new TabEntity("我收到的红包", 0, 0));
          mTabEntities.add(new TabEntity("我发出的红包", 0, 0));
          tab.setTabData(mTabEntities);
          List<BaseFragment> fragments = new ArrayList<>();
          fragments.add(RedBillFragment.newInstance("1", payWay));
          fragments.add(RedBillFragment.newInstance("3", payWay));

          MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, null);
          viewPager.setAdapter(pagerAdapter);
          viewPager.setCurrentItem(0);
          // A limit of 5 keeps both pages from being destroyed off screen, so each stays in place
          // to handle month changes.
          viewPager.setOffscreenPageLimit(5);

          // A tab click moves the pager, and a page change moves the tab back and swaps the header
          // totals, keeping both in step either way.
          tab.setOnTabSelectListener(new OnTabSelectListener() {
               @Override
               public void onTabSelect(int position) {
                    viewPager.setCurrentItem(position);
               }

               @Override
               public void onTabReselect(int position) {

               }
          });

          viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               @Override
               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

               }

               @Override
               public void onPageSelected(int position) {
                    tab.setCurrentTab(position);

                    showTab(position);
               }

               @Override
               public void onPageScrollStateChanged(int state) {

               }
          });
     }

     /**
      * Builds a new formatter on each call in the default locale; the picker callback uses it for
      * both the label and the request month of the same date.
      */
     public String getTime1(Date date, String format) {
          SimpleDateFormat sdf = new SimpleDateFormat(format);
          return sdf.format(date);
     }

     @OnClick({R.id.laytime, R.id.back})
     public void click(View view) {
          // back closes the screen; laytime opens the month picker, which is created once and
          // reused.
          if (view.getId() == R.id.back) {
               finish();

          } else if (view.getId() == R.id.laytime) {
               if (timeChooseDialogUtil == null) {
                    timeChooseDialogUtil = new TimeChooseDialogUtil(this);
               }
               timeChooseDialogUtil.showDialog(new TimeChooseListener() {
                    @Override
                    public void getTime(Date date) {
                         // The event carries the picked month to both fragments, where resh
                         // reloads from page 1; time is updated afterwards and only drives the
                         // header totals.
                         tvRight.setText(getTime1(date, "yyyy年MM月"));
                         WalletBillReq req = new WalletBillReq();
                         req.setQueryMonth(getTime1(date, "yyyy-MM"));
                         req.setType("redpack");
                         EventBus.getDefault().post(req);
                         time = getTime1(date, "yyyy-MM");
                         getInfo();
                    }

                    @Override
                    public void cancel() {
                         timeChooseDialogUtil.dissDialog();
                    }
               });
          }
     }

     /**
      * Records the press position, then dispatches as normal, so no touch is consumed here.
      */
     @Override
     public boolean dispatchTouchEvent(MotionEvent ev) {
          if (ev.getAction() == MotionEvent.ACTION_DOWN) {
               point.x = (int) ev.getRawX();
               point.y = (int) ev.getRawY();
          }
          return super.dispatchTouchEvent(ev);
     }

     /**
      * Totals for the header, filled by getInfo and shown by showTab.
      */
     private int receiveNum = 0;
     private double receiveMoney = 0;
     private int sendNum = 0;
     private double sendMoney = 0;

     /**
      * For Alipay, the received totals are fetched first and the sent request starts only inside
      * that callback, so all four counters are reset before either pair is filled. If the first
      * response has no data nothing changes, and if the second has none the sent pair stays 0.
      * These Alipay requests take no month.
      */
     private void getInfo() {
          if (payWay.equals("2")) {
               startTask(AliPayBiz.getInstance()
                              .getRedPackInfo("INCREASE")
                       , response -> {
                            AlipayRedPackTotalDto datas = response.data;
                            if (datas != null) {
                                 receiveNum = 0;
                                 receiveMoney = 0;
                                 sendNum = 0;
                                 sendMoney = 0;

                                 receiveMoney = datas.getStatistics().getTotalAmount();
                                 receiveNum = datas.getStatistics().getPacketCount();

                                 startTask(AliPayBiz.getInstance()
                                                 .getRedPackInfo("DECREASE")
                                         , response1 -> {
                                              AlipayRedPackTotalDto datas1 = response1.data;
                                              if (datas1 != null) {
                                                   sendMoney = datas1.getStatistics().getTotalAmount();
                                                   sendNum = datas1.getStatistics().getPacketCount();
                                              }
                                              // The header is refreshed only after the second
                                              // response, so new received numbers are never shown
                                              // beside stale sent ones.
                                              showTab(tab.getCurrentTab());
                                         });
                            }
                       });
          } else {
               // The wallet request passes the month after time together with time itself, then
               // keeps only the items whose tradeMonth equals time.
               startTask(WalletBiz.getInstance().getRedPackInfo(delayMonth(time, 1), time, ""), response -> {
                    RedPackStatisticsDto datas = response.data;
                    // A response without monthItem leaves the earlier totals and the header as
                    // they were.
                    if (datas.getMonthItem() != null) {
                         receiveNum = 0;
                         receiveMoney = 0;
                         sendNum = 0;
                         sendMoney = 0;
                         for (int i = 0; i < datas.getMonthItem().size(); i++) {
                              if (datas.getMonthItem().get(i).getTradeMonth().equals(time)) {
                                   // DECREASE items add to the sent pair and every other direction
                                   // to the received pair; e.g. sent items with counts 2 and 3 and
                                   // amounts 1.5 and 4 give sendNum 5 and sendMoney 5.5.
                                   if (datas.getMonthItem().get(i).getDirection().equals("DECREASE")) {
                                        sendNum = sendNum + datas.getMonthItem().get(i).getTotalCount();
                                        sendMoney = sendMoney + datas.getMonthItem().get(i).getTotalAmount();
                                   } else {
                                        receiveNum = receiveNum + datas.getMonthItem().get(i).getTotalCount();
                                        receiveMoney = receiveMoney + datas.getMonthItem().get(i).getTotalAmount();
                                   }
                              }
                         }
                         showTab(tab.getCurrentTab());
                    }
               });
          }
     }

     /**
      * Parses s as yyyy-MM and shifts it by number months. Calendar carries over into the year, so
      * a December month plus 1 gives January of the next year. If parsing fails, d keeps the
      * current date and the result is the current month shifted.
      */
     public static String delayMonth(String s, int number) {
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
          Date d = new Date();
          Calendar calendar = Calendar.getInstance();
          try {
               d = sdf.parse(s);
          } catch (ParseException e) {
               e.printStackTrace();
          }
          calendar.setTime(d);
          calendar.add(Calendar.MONTH, number);//按月偏移,正数往后推,负数往前移动
          String s1 = sdf.format(calendar.getTime());
          return s1 + "";
     }

     /**
      * Position 0 shows the received pair and any other position the sent pair. Amounts are
      * appended as doubles, so 10 shows as 10.0 and 12.5 as 12.5.
      */
     private void showTab(int position) {
          if (position == 0) {
               tvTypeNum.setText("收到总数");
               tvTypeMoney.setText("收到红包总额");
               tvMoneyTotal.setText(receiveMoney + "");
               tvNums.setText(receiveNum + "");
          } else {
               tvTypeNum.setText("发出红包总数");
               tvTypeMoney.setText("发出总额");
               tvMoneyTotal.setText(sendMoney + "");
               tvNums.setText(sendNum + "");
          }
     }
}
