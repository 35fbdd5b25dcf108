/*
 * Enumerates business-layer request statuses, parses them from names, and maps each one to the
 * Status value with the same name. Invalid names log a warning and yield UNKNOWN. Parcels carry
 * only the ordinal, so the order of the constants must stay stable.
 */
package com.fenretix.sdk.wepay.kernel.biz;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

/**
 * 代理状态，对应{@link com.fenretix.sdk.wepay.interfaces.Status}
 *
 */
public enum StatusBizProxy implements Parcelable {

  SEND("发起成功"),
  PROCESS("处理中"),
  SUCCESS("成功"),
  FAIL("发起失败/失败"),
  CANCEL("取消"),
  NEED_KAPTCHA("需要短验"),
  UNKNOWN("");

  private final String label;

    public static final Parcelable.Creator<StatusBizProxy> CREATOR = new Parcelable.Creator<StatusBizProxy>() {
        @Override
        public StatusBizProxy createFromParcel(Parcel source) {
            // Reads back the ordinal from writeToParcel; values outside 0..6 throw
            // ArrayIndexOutOfBoundsException.
            return StatusBizProxy.values()[source.readInt()];
        }

        @Override
        public StatusBizProxy[] newArray(int size) {
            return new StatusBizProxy[size];
        }
    };

    StatusBizProxy(String label) {
    this.label = label;
  }

  /**
   * Uses an exact, case-sensitive name match; null or unmatched names give UNKNOWN.
   */
  public static StatusBizProxy toEnum(String name) {
    try {
      return valueOf(name);
    } catch (Throwable e) {
      PLogUtil.w(String.format("Cannot be convert '%s' to %s enum", name, StatusBizProxy.class.getSimpleName()));
      return StatusBizProxy.UNKNOWN;
    }
  }

  public String getLabel() {
    return label;
  }

  /**
   * Matches by name, so a constant here with no Status counterpart maps to Status.UNKNOWN after a
   * warning.
   */
  public Status parse() {
    try {
      return Status.valueOf(name());
    } catch (Throwable e) {
      PLogUtil.w(String.format("Cannot be convert '%s' to %s enum", name(), Status.class.getSimpleName()));
      return Status.UNKNOWN;
    }
  }
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(ordinal());
  }

}
