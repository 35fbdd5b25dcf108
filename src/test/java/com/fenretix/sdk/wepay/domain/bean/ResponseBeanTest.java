package com.fenretix.sdk.wepay.domain.bean;

import static org.junit.Assert.assertEquals;

import com.fenretix.sdk.wepay.base.exception.ErrorCode;
import com.fenretix.sdk.wepay.base.extentions.AmountX;
import com.fenretix.sdk.wepay.domain.entity.CardEntity;
import com.fenretix.sdk.wepay.domain.entity.PaymentResultEntity;
import com.fenretix.sdk.wepay.domain.entity.UserInfoResultEntity;
import com.fenretix.sdk.wepay.domain.entity.ValidateAndQueryInfoResultEntity;
import com.google.gson.Gson;

import org.junit.Test;

/**
 * The Kotlin layer's mapping of the vendor's answers (ResponseBean.kt), which the Java layer's WePayApi hands to its
 * pages: the cashier acts on the error code and shows the cause, and shows the order's amounts (fen) in yuan.
 */
public class ResponseBeanTest {

    private static <T> T answer(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void paymentAnswersKeepTheirCodeAndCause() {
        PaymentResultBean wrong = answer("{\"status\":\"FAIL\",\"code\":\"EJ0000302\",\"cause\":\"支付密码错误\",\"errorCount\":2}",
                PaymentResultEntity.class).toBean();
        assertEquals(ErrorCode.EJ0000302, wrong.getCode());
        assertEquals("支付密码错误", wrong.getCause());
        assertEquals(2, wrong.getErrorCount());

        PaymentResultBean other = answer("{\"status\":\"FAIL\",\"code\":\"EJ0000777\"}", PaymentResultEntity.class).toBean();
        assertEquals(ErrorCode.UNKNOWN, other.getCode());
        assertEquals("未知异常", other.getCause());
        assertEquals("", answer("{\"status\":\"SUCCESS\",\"resultStatus\":\"SUCCESS\"}", PaymentResultEntity.class).toBean().getCause());
        assertEquals("未知异常", answer("{\"status\":\"SUCCESS\",\"resultStatus\":\"FAIL\"}", PaymentResultEntity.class).toBean().getCause());
    }

    @Test
    public void anUnknownIdCardTypeKeepsItsOwnValue() {
        UserInfoResultBean info = answer("{\"status\":\"SUCCESS\",\"idCardType\":\"ID_CARD\"}", UserInfoResultEntity.class).toBean();
        answer("{\"bankCardType\":\"PREPAID_CARD\"}", CardEntity.class).toBean();
        assertEquals(CardType.UNKNOWN, info.getIdCardType());
        assertEquals("ID_CARD", info.getIdCardTypeName());
    }

    @Test
    public void cashierAmountsInFenShowInYuan() {
        ValidateAndQueryInfoResultBean order = answer("{\"status\":\"SUCCESS\",\"amount\":\"3005\",\"wallet\":{\"balance\":\"12345\"},"
                + "\"withholdingOrder\":{\"feeAmount\":\"5\"},\"bindCards\":[{\"bankCardType\":\"BALANCE\",\"blance\":\"\"},"
                + "{\"bankCardType\":\"BALANCE\",\"blance\":\"700\"}]}", ValidateAndQueryInfoResultEntity.class).toBean();
        assertEquals("30.05", ResponseBeanKt.toAmountValue(order));
        assertEquals("12345", ResponseBeanKt.toBalance(order));
        assertEquals("123.45", ResponseBeanKt.toBalanceValue(order));
        assertEquals("0.05", AmountX.toAmount(ResponseBeanKt.toFeeAmount(order)));
        assertEquals("30.05", ResponseBeanKt.copyBeanByBalanceType(order.getBindCards().get(0), "30.05").getBalance());
        assertEquals("700", ResponseBeanKt.copyBeanByBalanceType(order.getBindCards().get(1), "30.05").getBalance());
        // parts the answer leaves out: the cashier reads them all the same
        assertEquals("", order.getOnlinePayOrder().getRemark());
        assertEquals("0.00", AmountX.toAmount(""));
    }
}
