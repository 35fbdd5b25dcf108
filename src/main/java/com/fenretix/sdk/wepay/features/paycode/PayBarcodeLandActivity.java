/*
 * Shows a payment code full screen, as spaced text and as a barcode image. The code comes from the
 * CODE intent extra, or from saved state after recreation, and onSaveInstanceState stores it
 * again. The barcode is rendered in a FutureTask on the task handler while the loader handler
 * waits on it, with a three-second bound passed, and then sets the bitmap through runOnUiThread.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.zxing.wrapper.encode.CodeCreator;
import com.fenretix.sdk.wepay.R;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import wbx.core.ActivityContextManager;

public class PayBarcodeLandActivity extends FragmentActivity implements ViewX.OnClickRestrictedListener {
    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }

    public String code;

    public View tipLayout;
    public ImageView barcodeImage;
    public TextView barcodeText;
    public View closeView;
    public Button tipButton;


    public final void showFormattedCode() {
        // A null or empty code leaves both the text and the image unset.
        if (TextUtils.isEmpty(this.code)) {
            return;
        }

        // groups of four characters, at most four groups, then the rest
        StringBuilder sb = new StringBuilder();
        int length = this.code.length();
        int itemCount = 4;
        int itemMaxLength = 4;
        int i = 0;
        // For example, a 19-character code yields four groups covering indices 0 to 15, each
        // followed by three tabs, and a 10-character code yields two groups, because the third
        // would end at 12.
        while (i < itemCount) {
            int nextPosition = i * itemMaxLength + itemMaxLength;
            if (nextPosition <= length) {
                sb.append(this.code.substring(i * itemMaxLength, nextPosition)).append("\t\t\t");
                i++;
                continue;
            }
            break;
        }
        // The remainder is added only when characters are left after the last full group: 3 for
        // the 19-character case, 2 for 10, and none for a code of exactly 8.
        if (length > i * itemMaxLength) {
            sb.append(this.code.substring(i * itemMaxLength));
        }

        this.barcodeText.setText(sb);
        // The FutureTask is a Runnable, so the task handler runs the rendering, and awaitBarcode
        // collects its result on the loader handler.
        FutureTask<Bitmap> task = new FutureTask<>(this::createBarcode);
        ActivityContextManager acm = ActivityContextManager.Holder.instance;
        acm.getTaskHandler().post(task);
        acm.getLoaderHandler().post(() -> awaitBarcode(task));
    }

    private Bitmap createBarcode() throws Exception {
        // The bitmap is 388 by 109 dp, converted to pixels for this activity.
        return CodeCreator.createBarCode(this.code,
                (int) AndroidX.dp2px(this, 388f),
                (int) AndroidX.dp2px(this, 109f));
    }

    private void showBitmap(Bitmap bitmap) {
        this.barcodeImage.setImageBitmap(bitmap);
    }

    private void awaitBarcode(FutureTask<Bitmap> task) {
        // null is passed as the default value, and the result is then handed to the UI thread.
        Bitmap bitmap = ObjectX.get(task, null, 3L, TimeUnit.SECONDS);
        this.runOnUiThread(() -> showBitmap(bitmap));
    }

    public void setCode(String code) {
        this.code = code;
        // Callers may be on any thread; runOnUiThread runs the update at once on the UI thread and
        // posts it from any other thread.
        this.runOnUiThread(this::showFormattedCode);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.wbx_sdk_alpha_exit_anim);
    }

    @Override
    public void onClickRestricted(View v) {
        // The tip button hides the tip layout; the close view acts like the back key.
        if (tipButton == v) {
            ViewX.gone(tipLayout);
        } else if (closeView == v) {
            this.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.wbx_sdk_alpha_enter_anim, R.anim.wbx_sdk_alpha_exit_anim);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wbx_sdk_activity_pay_barcode_land);

        // Saved state takes precedence, so the code shown before recreation is kept.
        if (savedInstanceState != null) {
            code = savedInstanceState.getString("CODE");
        } else {
            code = getIntent().getStringExtra("CODE");
        }

        closeView = findViewById(R.id.rl_close);
        barcodeImage = findViewById(R.id.barcode_img);
        tipLayout = findViewById(R.id.tip_rl);
        barcodeText = findViewById(R.id.barcode_tv);
        tipButton = findViewById(R.id.tip_btn);

        // The views are looked up first because showFormattedCode writes to barcodeText and
        // barcodeImage.
        showFormattedCode();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both listeners are detached while paused and attached again in onResume.
        ViewX.setOnClickRestrictedListener(null, closeView, tipButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewX.setOnClickRestrictedListener(this, closeView, tipButton);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The code is put in the bundle before super, so onCreate can restore it from
        // savedInstanceState.
        outState.putString("CODE", code);
        super.onSaveInstanceState(outState);
    }
}
