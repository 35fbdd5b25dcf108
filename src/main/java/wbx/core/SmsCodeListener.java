package wbx.core;

public interface SmsCodeListener {
    /**
     * 短信提示回调
     *
     * @param msg 提示内容
     */
    void onCodeReceived(CharSequence msg);
}
