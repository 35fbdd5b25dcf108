/*
 * Holds one group's settings as independent on/off flags plus a free-text grab frequency. Each
 * value is set and read through plain accessors with no checks or side effects. Eight flags are
 * package-private, so code in the same package can also read or write them directly and bypass the
 * accessors; the other two fields are private. Every flag starts false and grabFrequency starts
 * null until set.
 */
package com.dormeren.data.im;

public class GroupSetDto {
    boolean memberProtect;
    boolean memberInvite;
    boolean joinApply;
    boolean paymentProtect;
    boolean screenshot;
    boolean globalForbidden;
    boolean autoReceiveRedPacket;
    boolean showGrabTips; //拼手气红包Tips随机显示／不显示
    /**
     * Kept as text rather than a number. It is null until setGrabFrequency is called, and the
     * setter stores whatever string it receives, including null or empty.
     */
    private String grabFrequency;

    private boolean showTransferTips; //转账Tips随机显示／不显示

    public boolean isShowTransferTips() {
        return showTransferTips;
    }

    public void setShowTransferTips(boolean showTransferTips) {
        this.showTransferTips = showTransferTips;
    }

    public boolean isAutoReceiveRedPacket() {
        return autoReceiveRedPacket;
    }

    /**
     * Prints nine of the ten fields; showTransferTips is not included, so a new field appears here
     * only if it is added by hand. An unset grabFrequency prints as grabFrequency='null', because
     * string concatenation turns null into the text null.
     */
    @Override
    public String toString() {
        return "GroupSetDto{" +
                "memberProtect=" + memberProtect +
                ", memberInvite=" + memberInvite +
                ", joinApply=" + joinApply +
                ", paymentProtect=" + paymentProtect +
                ", screenshot=" + screenshot +
                ", globalForbidden=" + globalForbidden +
                ", autoReceiveRedPacket=" + autoReceiveRedPacket +
                ", showGrabTips=" + showGrabTips +
                ", grabFrequency='" + grabFrequency + '\'' +
                '}';
    }

    public void setAutoReceiveRedPacket(boolean autoReceiveRedPacket) {
        this.autoReceiveRedPacket = autoReceiveRedPacket;
    }

    public boolean isGlobalForbidden() {
        return globalForbidden;
    }

    public void setGlobalForbidden(boolean globalForbidden) {
        this.globalForbidden = globalForbidden;
    }

    public boolean isMemberProtect() {
        return memberProtect;
    }

    public void setMemberProtect(boolean memberProtect) {
        this.memberProtect = memberProtect;
    }

    public boolean isMemberInvite() {
        return memberInvite;
    }

    public void setMemberInvite(boolean memberInvite) {
        this.memberInvite = memberInvite;
    }

    public boolean isJoinApply() {
        return joinApply;
    }

    public void setJoinApply(boolean joinApply) {
        this.joinApply = joinApply;
    }

    public boolean isPaymentProtect() {
        return paymentProtect;
    }

    public void setPaymentProtect(boolean paymentProtect) {
        this.paymentProtect = paymentProtect;
    }

    public boolean isScreenshot() {
        return screenshot;
    }

    public void setScreenshot(boolean screenshot) {
        this.screenshot = screenshot;
    }

    public boolean isShowGrabTips() {
        return showGrabTips;
    }

    public void setShowGrabTips(boolean showGrabTips) {
        this.showGrabTips = showGrabTips;
    }

    public String getGrabFrequency() {
        return grabFrequency;
    }

    public void setGrabFrequency(String grabFrequency) {
        this.grabFrequency = grabFrequency;
    }
}
