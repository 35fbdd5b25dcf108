package com.fenretix.sdk.wepay.platform;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/** The default loading dialog: a spinner that the user cannot dismiss. */
public class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setView(new ProgressBar(getContext()));
        super.onCreate(savedInstanceState);
    }
}
