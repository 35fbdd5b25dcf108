package com.tencent.qcloud.tim.uikit.modules.message;

/** The text of a QR code found in a previewed image, posted on the EventBus. */
public class ImageScanDto {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
