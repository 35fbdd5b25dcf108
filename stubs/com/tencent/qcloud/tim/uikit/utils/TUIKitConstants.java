// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
package com.tencent.qcloud.tim.uikit.utils;

public class TUIKitConstants {

    /** The version written into the kit's custom message payloads. */
    public static final int version = 4;

    /** Where downloaded images are kept: set by TUIKit.init under the app's files folder. */
    public static String IMAGE_DOWNLOAD_DIR = "";

    /** Where received files and images the user saves are kept. */
    public static String MEDIA_DIR = "";

    /** A name shown as a highlighted, quoted nickname in a tip. */
    public static String covert2HTMLString(String original) {
        return "\"<font color=\"#5B6B92\">" + original + "</font>\"";
    }

    /** A word shown highlighted and in quotes, as a link-like action in a tip. */
    public static String covert2HTMLStringYinHao(String original) {
        return "<font color=\"#4098FD\">\"" + original + "\"</font>";
    }
}
