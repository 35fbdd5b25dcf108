/*
 * Shows a slide-in list of payment cards for the pay code and returns the user's pick to the
 * caller. In onCreate the views and adapter are built first, and then the presenter is asked to
 * load data. The presenter later calls showCards, which fills the adapter. Picking an entry or
 * tapping outside the list sets the activity result. The back and submit buttons only get their
 * click listener between onResume and onPause.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.platform.app.WbxBizDialogBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFindViewActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxInvisibleActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxMixinActivityDelegate;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;

import java.util.List;

import wbx.core.PayCardListView;
import wbx.core.DataPresenter;
import wbx.core.ImageLoaderHelper;

@WbxMixinActivityDelegate({
    WbxFailureHandlerActivityDelegateImpl.class,
    WbxInvisibleActivityDelegateImpl.class,
    WbxFindViewActivityDelegateImpl.class,
    WbxBizActivityDelegateImpl.class})
@InjectPresenter(PayCardListPresenter.class)
public class PayCardListDialogActivity extends WbxBizDialogBaseAppCompatActivity implements PayCardListView, ViewX.OnClickRestrictedListener {
	
	public static final int CANCEL_RESULT_CODE = RESULT_CANCELED;
	
	public OwnPaycodeCardAdapter cardAdapter;
	public DataPresenter presenter;
	
	public LinearLayoutCompat listLayout;
	public ImageButton backButton;
	public Button submitButton;
	
	public ObjectAnimator slideAnimator;

	@Override
	public int getLayoutResourcesId() {
		return R.layout.wbx_sdk_activity_own_paycode_pay_card_list;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		presenter = this.getPresenterAPI(DataPresenter.class);
		super.onCreate(savedInstanceState);
		// Views are built before data is requested, so cardAdapter already exists when the
		// presenter calls showCards.
		onInitView();
		onInitViewData(savedInstanceState);
	}
	
	@Override
	public void onInitView() {
		super.onInitView();
		this.findViewById(R.id.root_ll)
		    .setOnClickListener((view) -> {
			    onBackClicked(view);
		    });
		this.listLayout = findViewById(R.id.list_ll);
		// Posting runs the slide-in after layout, so slideInCardList reads the measured width
		// instead of 0.
		this.listLayout.post(slideInRunnable());
		this.backButton = findViewById(R.id.back_btn);
		this.submitButton = findViewById(R.id.submit_btn);
		RecyclerView rv = findViewById(R.id.recycler_view);
		rv.setLayoutManager(new LinearLayoutManager(this));
		// Adds spacing only below the last row; every other row keeps a zero offset.
		rv.addItemDecoration(new RecyclerView.ItemDecoration() {
			public final int lastItemOffset = (int) AndroidX.dp2px(PayCardListDialogActivity.this, 12);
			
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				try {
					// With 3 items count is 2, so only position 2 gets the 12dp bottom offset; an
					// empty adapter gives -1 and returns early.
					int count = parent.getAdapter()
					                  .getItemCount() - 1;
					if (count < 0) {
						return;
					}
					int childAdapterPosition = parent.getChildAdapterPosition(view);
					if (childAdapterPosition == count) {
						outRect.bottom = this.lastItemOffset;
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The adapter is seeded with the card passed in under "KEY_DEF_CARDBEAN"; the same key is
		// written back in onCardItemSelected.
		this.cardAdapter = new OwnPaycodeCardAdapter(new ImageLoaderHelper(this), (CardBean)getIntent().getParcelableExtra("KEY_DEF_CARDBEAN"));
		this.cardAdapter.setItemClickListener((card) -> {
			onCardItemSelected(card);
		});
		rv.setAdapter(this.cardAdapter);
		this.getWbxBizActivityDelegate()
		    .setButtonWidgetDecorationByEnable(submitButton, true);
	}
	
	//点击列表外区域，取消并关闭
	private void onBackClicked(View view) {
		setResult(CANCEL_RESULT_CODE);
		finish();
	}
	
	@Override
	public void onInitViewData(Bundle savedInstanceState) {
		super.onInitViewData(savedInstanceState);
		this.presenter.loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Listener is set on resume and cleared on pause, so button clicks only reach
		// onClickRestricted while the activity is in the foreground.
		ViewX.setOnClickRestrictedListener(this, backButton, submitButton);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ViewX.setOnClickRestrictedListener(null, backButton, submitButton);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling fires onAnimationCancel, which strips the listeners before the reference is
		// dropped.
		if (this.slideAnimator != null) {
			this.slideAnimator.cancel();
			this.slideAnimator = null;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit transition with the left-exit animation on every finish.
		overridePendingTransition(0, R.anim.wbx_sdk_left_exit_anim2);
	}
	
	//点击事件
	@Override
	public void onClickRestricted(View v) {
		// Only the back button overwrites the result with cancel; the submit button finishes and
		// keeps whatever result onCardItemSelected set last.
		if (this.backButton == v) {
			setResult(CANCEL_RESULT_CODE);
		}
		finish();
	}
	
	//从侧边拉起卡列表
	private void slideInCardList() {
		ViewGroup.LayoutParams layoutParams = this.listLayout.getLayoutParams();
		// Height is the larger of 400dp and 61.8% of screen height; at density 3 with a 1920px
		// screen, 1200px beats 1186px.
		layoutParams.height = Math.max((int) AndroidX.dp2px(this, 400), (int) (0.618f * this.getResources()
		                                                                                          .getDisplayMetrics().heightPixels));
		this.listLayout.setLayoutParams(layoutParams);
		// The list starts shifted right by its own width and animates translationX from there down
		// to 0.
		final int offsetX = this.listLayout.getMeasuredWidth();
		//先设置最右位置
		this.listLayout.setTranslationX(offsetX);
		this.slideAnimator = ObjectAnimator.ofFloat(this.listLayout, "translationX", offsetX, 0);
		this.slideAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				//动画开始时显示列表
				ViewX.visible(PayCardListDialogActivity.this.listLayout);
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Listeners are removed on end or cancel, so this callback object does not outlive
				// one run.
				animation.removeAllListeners();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				animation.removeAllListeners();
			}
		});
		this.slideAnimator.setDuration(this.getResources().getInteger(android.R.integer.config_shortAnimTime));
		this.slideAnimator.setInterpolator(new LinearInterpolator());
		this.slideAnimator.start();
	}
	
	//回调
	private void onCardItemSelected(final OwnPaycodeCardAdapter.CardEntry card) {
		// A card entry only stores RESULT_OK with that card in the intent and leaves the dialog
		// open. Any other entry value removes the card extra, returns RESULT_OK without a card and
		// closes.
		if (card.value instanceof CardBean) {
			setResult(RESULT_OK, getIntent().putExtra("KEY_DEF_CARDBEAN", (Parcelable) card.value));
		} else {
			getIntent().removeExtra("KEY_DEF_CARDBEAN");
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}
	
	@Override
	public void showCards(List<CardBean> cards) {
		// Each card becomes one entry, and USE_NEW_CARD is always appended last, even when the
		// card list is empty.
		List<OwnPaycodeCardAdapter.CardEntry<?>> cardListEntries = ListX.map(cards, OwnPaycodeCardAdapter.CardEntry::of);
		cardListEntries.add(OwnPaycodeCardAdapter.CardEntry.USE_NEW_CARD);
		this.cardAdapter.setData(cardListEntries);
	}
	
	// Wraps slideInCardList so onInitView can post it to the list view.
	public final Runnable slideInRunnable() {
		return () -> {
			slideInCardList();
		};
	}
}
