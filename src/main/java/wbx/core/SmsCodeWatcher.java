/*
 * Listens for incoming SMS and passes the first six-digit code found on to a callback. The
 * constructor registers a receiver unless global config disables sensitive permissions. The
 * receiver reports to this watcher, which unregisters itself on the first report and forwards only
 * a non-empty code. If no code arrives, the owner should call unregister itself.
 */
package wbx.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeWatcher implements SmsCodeListener {
    public final Context context;
    public final SmsCodeListener callback;
    public SmsBroadcastReceiver smsReceiver;

    public SmsCodeWatcher(Context context, SmsCodeListener callback) {
        this.context = context;
        this.callback = callback;
        if (!WbxSdkConstants.GlobalConfig.isDisableSensitivePermissions()) {
            smsReceiver = new SmsBroadcastReceiver(this);
            context.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        }
    }

    public void unregister() {
        if (!WbxSdkConstants.GlobalConfig.isDisableSensitivePermissions()) {
            try {
                // Unregistering a receiver that is not registered throws. That exception is caught
                // and logged, so a second unregister, such as one after onCodeReceived, only logs
                // a warning.
                context.unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                PLogUtil.w(e.getMessage());
            }
        }
    }

    @Override
    public void onCodeReceived(CharSequence msg) {
        // Unregistering before forwarding stops further SMS from reaching the callback.
        unregister();
        if (!"".equals(msg.toString())) {
            callback.onCodeReceived(msg);
        }
    }

    public static final class SmsBroadcastReceiver extends BroadcastReceiver {
        public final SmsCodeListener callback;

        public SmsBroadcastReceiver(SmsCodeListener callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (callback == null) return;
            if (!"android.provider.Telephony.SMS_RECEIVED".equalsIgnoreCase(intent.getAction())) return;
            Bundle bundle = intent.getExtras();
            if (bundle == null) return;
            Object[] protos = (Object[]) bundle.get("pdus");
            // Each PDU is parsed separately. The loop stops at the first message that holds a
            // code.
            for (Object pdu : protos) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                String content = sms.getDisplayMessageBody();
                // Matches exactly six digits with no digit on either side. "code 123456." yields
                // 123456, while "1234567" yields nothing.
                Pattern pattern = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])");
                Matcher matcher = pattern.matcher(content);
                String code = matcher.find() ? matcher.group() : "";
                if (!TextUtils.isEmpty(code)) {
                    callback.onCodeReceived(code);
                    break;
                }
            }
        }

    }
}
