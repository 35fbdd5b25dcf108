/*
 * Models a custom system notice as MessageTruntUtil.getCustomSystemNoticeMessage parses it from
 * JSON. An outer wrapper carries the message type and three flags. The nested data class carries
 * the payload: titles, links, group and user ids, and money-related fields such as amounts, packet
 * counts and bank details. Gson fills the fields directly by name, so each field name, including
 * its capitals, must match its JSON key exactly; the getters and setters play no part in parsing.
 * Any key missing from the JSON leaves its field null, or false for the booleans.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import java.io.Serializable;

/**
 * The wrapper does not implement Serializable, unlike its nested payload class, so only the
 * payload can be Java-serialized on its own.
 */
public class CustomSystemNoticeMessage {

    /**
     * Filled only from a key spelled exactly "MsgType"; Gson ignores a "msgType" key and leaves
     * this field null.
     */
    private String MsgType;
    /**
     * Public, unlike the other fields, so callers can read it directly as well as through
     * getPayload; it stays null when the JSON has no "Payload" object.
     */
    public data Payload;
    /**
     * The three flags map to the keys "IsOffice", "IsRobot" and "IsTrant". The accessors drop the
     * "Is" prefix (isOffice/setOffice), but parsing follows the field names.
     */
    private boolean IsOffice;
    private boolean IsRobot;
    private boolean IsTrant;

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public data getPayload() {
        return Payload;
    }

    public void setPayload(data payload) {
        Payload = payload;
    }

    public boolean isOffice() {
        return IsOffice;
    }

    public void setOffice(boolean office) {
        IsOffice = office;
    }

    public boolean isRobot() {
        return IsRobot;
    }

    public void setRobot(boolean robot) {
        IsRobot = robot;
    }

    public boolean isTrant() {
        return IsTrant;
    }

    public void setTrant(boolean trant) {
        IsTrant = trant;
    }

    /**
     * Holds every payload key that any notice may carry. A given notice fills only the keys it
     * sends, so for any one message most of these fields are null.
     */
    public static class data implements Serializable {
        /**
         * Declared as Object so the "Content" value can take any JSON shape. Gson then produces a
         * String, a Double for numbers, a Boolean, a List for arrays or a Map for objects, so
         * callers must check the runtime type before casting. Java serialization of this class
         * succeeds only if that runtime value is itself serializable.
         */
        private Object Content;
        private String Title;
        /**
         * Kept as the raw text from the JSON; nothing here parses it as a date.
         */
        private String Time;
        /**
         * A primitive, so a missing "NoDetail" key reads as false, never null.
         */
        private boolean NoDetail;
        private String Tips;
        private String Url;
        private String SubTitle;
        private String GroupId;
        private String TargetTitle;
        private String UserId;
        private String ReturnMethod;
        private String Icon;
        private String Nickname;
        private String FaceUrl;


        /**
         * Amounts and ids are held as Strings, so nothing here parses or rounds them, and callers
         * must convert them before doing arithmetic. These lowercase fields match only lowercase
         * keys such as "amount" and "serialNumber".
         */
        private String amount;
        private String serialNumber;
        private String remark;
        private String targetUnid;
        private String sendUnid;
        private String requestId;
        private String receive;
        /**
         * The underscore is part of the key, so this field is filled only from "pay_way".
         */
        private String pay_way;

        /**
         * The count and type are also strings, so a numeric test, such as a count of 3, needs the
         * caller to parse "3" first.
         */
        private String packetCount;
        private String packetType;


        private String singleAmount;

        private String sendNick;
        private String targetNick;

        private String bankCode;
        private String walletId;

        private String completeDateTime;
        private String arrivalAmount;
        private String bankCardNumber;
        private String bankName;
        private String createDateTime;
        private String merchantId;
        /**
         * Capitalized, unlike the lowercase money fields just above it, so it matches only a
         * "ReturnCause" key.
         */
        private String ReturnCause;


        // Capitalized variants of the fields above, exposed through the getBig*/setBig* accessors
        private String RequestId;
        /**
         * Gson tells these fields from their lowercase twins by case alone. A payload with
         * "Amount" fills this field and leaves amount null, and one with "amount" does the
         * reverse, so read through the accessor that matches the key the sender uses.
         */
        private String Amount;
        private String Remark;
        private String SerialNumber;
        private String WalletId;

        public String getPay_way() {
            return pay_way;
        }

        public void setPay_way(String pay_way) {
            this.pay_way = pay_way;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public void setSubTitle(String subTitle) {
            SubTitle = subTitle;
        }

        public String getGroupId() {
            return GroupId;
        }

        public void setGroupId(String groupId) {
            GroupId = groupId;
        }

        public String getTargetTitle() {
            return TargetTitle;
        }

        public void setTargetTitle(String targetTitle) {
            TargetTitle = targetTitle;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        /**
         * Returns the value exactly as Gson built it; see the field for the runtime types to
         * expect.
         */
        public Object getContent() {
            return Content;
        }

        public void setContent(Object content) {
            Content = content;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }

        public boolean isNoDetail() {
            return NoDetail;
        }

        public void setNoDetail(boolean noDetail) {
            NoDetail = noDetail;
        }

        public String getTips() {
            return Tips;
        }

        public void setTips(String tips) {
            Tips = tips;
        }

        /**
         * Returns only the lowercase "amount" value. getBigAmount returns the "Amount" value, and
         * neither one falls back to the other when its own value is null.
         */
        public String getAmount() {
            return amount;
        }

        public String getReturnMethod() {
            return ReturnMethod;
        }

        public void setReturnMethod(String returnMethod) {
            ReturnMethod = returnMethod;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTargetUnid() {
            return targetUnid;
        }

        public void setTargetUnid(String targetUnid) {
            this.targetUnid = targetUnid;
        }

        public String getSendUnid() {
            return sendUnid;
        }

        public void setSendUnid(String sendUnid) {
            this.sendUnid = sendUnid;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String getReceive() {
            return receive;
        }

        public void setReceive(String receive) {
            this.receive = receive;
        }

        public String getPacketCount() {
            return packetCount;
        }

        public void setPacketCount(String packetCount) {
            this.packetCount = packetCount;
        }

        public String getPacketType() {
            return packetType;
        }

        public void setPacketType(String packetType) {
            this.packetType = packetType;
        }

        public String getSingleAmount() {
            return singleAmount;
        }

        public void setSingleAmount(String singleAmount) {
            this.singleAmount = singleAmount;
        }

        public String getSendNick() {
            return sendNick;
        }

        public void setSendNick(String sendNick) {
            this.sendNick = sendNick;
        }

        public String getTargetNick() {
            return targetNick;
        }

        public void setTargetNick(String targetNick) {
            this.targetNick = targetNick;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getWalletId() {
            return walletId;
        }

        public void setWalletId(String walletId) {
            this.walletId = walletId;
        }

        public String getCompleteDateTime() {
            return completeDateTime;
        }

        public void setCompleteDateTime(String completeDateTime) {
            this.completeDateTime = completeDateTime;
        }

        public String getArrivalAmount() {
            return arrivalAmount;
        }

        public void setArrivalAmount(String arrivalAmount) {
            this.arrivalAmount = arrivalAmount;
        }

        public String getBankCardNumber() {
            return bankCardNumber;
        }

        public void setBankCardNumber(String bankCardNumber) {
            this.bankCardNumber = bankCardNumber;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public String getReturnCause() {
            return ReturnCause;
        }

        public void setReturnCause(String returnCause) {
            ReturnCause = returnCause;
        }

        public String getBigRequestId() {
            return RequestId;
        }

        public void setBigRequestId(String requestId) {
            RequestId = requestId;
        }

        public String getBigAmount() {
            return Amount;
        }

        public void setBigAmount(String amount) {
            Amount = amount;
        }

        public String getBigRemark() {
            return Remark;
        }

        public void setBigRemark(String remark) {
            Remark = remark;
        }

        public String getBigSerialNumber() {
            return SerialNumber;
        }

        public void setBigSerialNumber(String serialNumber) {
            SerialNumber = serialNumber;
        }

        public String getBigWalletId() {
            return WalletId;
        }

        /**
         * Pairs with getBigWalletId despite the different capitalization of "ID"; both work on the
         * WalletId field.
         */
        public void setBigWalletID(String walletId) {
            WalletId = walletId;
        }

        public String getNickname() {
            return Nickname;
        }

        public void setNickname(String nickname) {
            Nickname = nickname;
        }

        public String getFaceUrl() {
            return FaceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            FaceUrl = faceUrl;
        }

        @Override
        public String toString() {
            // Lists every field of the payload, all 41 of them. String values are wrapped in
            // single quotes, so a null prints as 'null'. Content prints through its own toString,
            // and NoDetail prints as true or false.
            return "data{" +
                    "Content=" + Content +
                    ", Title='" + Title + '\'' +
                    ", Time='" + Time + '\'' +
                    ", NoDetail=" + NoDetail +
                    ", pay_way='" + pay_way + '\'' +
                    ", Tips='" + Tips + '\'' +
                    ", UserId='" + UserId + '\'' +
                    ", Icon='" + Icon + '\'' +
                    ", TargetTitle='" + TargetTitle + '\'' +
                    ", GroupId='" + GroupId + '\'' +
                    ", SubTitle='" + SubTitle + '\'' +
                    ", ReturnCause='" + ReturnCause + '\'' +
                    ", Amount='" + Amount + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", RequestId='" + RequestId + '\'' +
                    ", SerialNumber='" + SerialNumber + '\'' +
                    ", WalletId='" + WalletId + '\'' +
                    ", Nickname='" + Nickname + '\'' +
                    ", FaceUrl='" + FaceUrl + '\'' +
                    ", ReturnMethod='" + ReturnMethod + '\'' +
                    ", Url='" + Url + '\'' +
                    ", amount='" + amount + '\'' +
                    ", serialNumber='" + serialNumber + '\'' +
                    ", remark='" + remark + '\'' +
                    ", targetUnid='" + targetUnid + '\'' +
                    ", sendUnid='" + sendUnid + '\'' +
                    ", requestId='" + requestId + '\'' +
                    ", receive='" + receive + '\'' +
                    ", packetCount='" + packetCount + '\'' +
                    ", packetType='" + packetType + '\'' +
                    ", singleAmount='" + singleAmount + '\'' +
                    ", sendNick='" + sendNick + '\'' +
                    ", targetNick='" + targetNick + '\'' +
                    ", bankCode='" + bankCode + '\'' +
                    ", walletId='" + walletId + '\'' +
                    ", completeDateTime='" + completeDateTime + '\'' +
                    ", arrivalAmount='" + arrivalAmount + '\'' +
                    ", bankCardNumber='" + bankCardNumber + '\'' +
                    ", bankName='" + bankName + '\'' +
                    ", createDateTime='" + createDateTime + '\'' +
                    ", merchantId='" + merchantId + '\'' +
                    '}';
        }
    }

}
