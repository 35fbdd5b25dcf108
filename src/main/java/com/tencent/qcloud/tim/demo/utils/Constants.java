package com.tencent.qcloud.tim.demo.utils;

/**
 * Constants shared by the demo's screens.
 */
public class Constants {

    /**
     * The occupation a wallet account is opened with: the wallet sends the constant's name, and the
     * registration screen's spinner lists them in this order.
     */
    public enum ProfessionType {
        A("国家机关、党群组织、企业、事业单位负责人"),
        B("专业技术人员"),
        C("办事人员和有关人员"),
        D("商业、服务业人员"),
        E("农、林、牧、渔、水利业生产人员"),
        F("生产、运输设备操作人员及有关人员"),
        G("军人"),
        H("不便分类的其他从业人员"),
        UNKNOWN("未知");

        private final String label;

        ProfessionType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
