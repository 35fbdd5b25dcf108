package com.fenretix.sdk.wepay.platform.decoration;

/** The kinds of widget whose colours the host app may set, with their default colours. */
public enum WidgetCate {
    BUTTON("#3F7FD9", "#FFFFFF"),
    TITLE_BAR("#FFFFFF", "#333333");

    private final String defBackgroundColor;
    private final String defTextColor;

    WidgetCate(String defBackgroundColor, String defTextColor) {
        this.defBackgroundColor = defBackgroundColor;
        this.defTextColor = defTextColor;
    }

    public String getDefBackgroundColor() {
        return defBackgroundColor;
    }

    public String getDefTextColor() {
        return defTextColor;
    }
}
