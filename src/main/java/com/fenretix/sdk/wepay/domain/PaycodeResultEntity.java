/*
 * Holds one payment-code result as received and converts it to a PaycodeResultBean by passing each
 * text field through StringX.orEmpty.
 */
package com.fenretix.sdk.wepay.domain;

import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.domain.bean.PaycodeResultBean;
public class PaycodeResultEntity {

  private final String batchNo;
  private final String expireTime;
  private final String codeData;
  private final long codeOrder;

  public PaycodeResultEntity(String batchNo, String expireTime,
      String codeData, long codeOrder) {
    this.batchNo = batchNo;
    this.expireTime = expireTime;
    this.codeData = codeData;
    this.codeOrder = codeOrder;
  }

  /**
   * codeOrder is a primitive long, so it goes to the bean unchanged; only the three text fields
   * are adjusted.
   */
  public PaycodeResultBean toBean() {
    return new PaycodeResultBean(StringX.orEmpty(this.batchNo), StringX.orEmpty(this.expireTime),
        StringX.orEmpty(this.codeData), this.codeOrder);
  }
}
