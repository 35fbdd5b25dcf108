/*
 * Full-screen activity that draws the "CODE" string as a square QR image. The code comes from
 * saved state or from the intent. generateQrCode builds the bitmap on the task handler and waits
 * for it on the loader handler for up to 3 seconds. The bitmap is then shown on the UI thread. A
 * failure shows a toast and closes the screen. setCode swaps the code and runs the generation
 * again.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.zxing.wrapper.encode.CodeCreator;
import com.fenretix.sdk.wepay.R;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import wbx.core.ActivityContextManager;

public class PayQrcodeActivity extends FragmentActivity implements ViewX.OnClickRestrictedListener {
	
	public static final int DEFAULT_VALUE = RESULT_CANCELED;
	public String code;
	public ImageView qrcodeImage;
	public View closeView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.wbx_sdk_alpha_enter_anim, R.anim.wbx_sdk_alpha_exit_anim);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.wbx_sdk_activity_pay_qrcode);
		// Saved state wins over the intent, so a code set through setCode survives recreation
		// through onSaveInstanceState.
		this.code = savedInstanceState != null ? savedInstanceState.getString("CODE") : getIntent().getStringExtra("CODE");
		this.qrcodeImage = findViewById(R.id.qrcode_img);
		this.closeView = findViewById(R.id.rl_close);
		generateQrCode();
	}
	
	public final void generateQrCode() {
		// A null or empty code leaves the image as the layout defines it and starts no work.
		if (TextUtils.isEmpty(this.code)) {
			return;
		}
		ViewGroup.LayoutParams layoutParams = this.qrcodeImage.getLayoutParams();
		// The side is 80% of screen width; a 1080px-wide screen gives an 864px square.
		final int dimension = (int) (0.8f * this.getResources().getDisplayMetrics().widthPixels);
		layoutParams.width = dimension;
		layoutParams.height = dimension;
		this.qrcodeImage.setLayoutParams(layoutParams);
		// The task runs on the task handler while the loader handler blocks on its result, so
		// neither step runs on the UI thread.
		FutureTask<Bitmap> generate = new FutureTask<>(() -> createQrBitmap(dimension));
		ActivityContextManager contextManager = ActivityContextManager.Holder.INSTANCE;
		contextManager.getTaskHandler().post(generate);
		contextManager.getLoaderHandler().post(() -> {
			displayBitmapFromTask(generate);
		});
	}

	//生成二维码
	private Bitmap createQrBitmap(int dimension) throws Exception {
		return CodeCreator.createQRCode(this.code, dimension);
	}
	
	private void showQrBitmap(Bitmap bitmap) {
		this.qrcodeImage.setImageBitmap(bitmap);
		ViewX.visible(this.qrcodeImage);
	}

	private void displayBitmapFromTask(FutureTask<Bitmap> generate) {
		try {
			// A null bitmap shows nothing and raises no error.
			Bitmap bitmap = generate.get(3, TimeUnit.SECONDS);
			if (bitmap != null) {
				runOnUiThread(() -> showQrBitmap(bitmap));
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			// On timeout or any error, the user sees a toast, the task is cancelled and the screen
			// closes on the UI thread.
			AndroidX.showToast(this, "二维码生成失败", Toast.LENGTH_SHORT);
			generate.cancel(true);
			runOnUiThread(this::onBackPressed);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("CODE", this.code);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ViewX.setOnClickRestrictedListener(this, this.closeView);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ViewX.setOnClickRestrictedListener(null, this.closeView);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Fade-out replaces the default exit transition.
		overridePendingTransition(0, R.anim.wbx_sdk_alpha_exit_anim);
	}
	
	@Override
	public void onClickRestricted(View v) {
		onBackPressed();
	}
	
	public void setCode(String code) {
		this.code = code;
		// Generation reads and sets layout params, so it is run on the UI thread whatever thread
		// calls setCode.
		runOnUiThread(this::generateQrCode);
	}
}
