package com.tencent.qcloud.tim.uikit.modules.message;

/** Posted on the EventBus when the Alipay wallet's accounts or balance changed, so its screen reloads. */
public class AliPayDto {
}
