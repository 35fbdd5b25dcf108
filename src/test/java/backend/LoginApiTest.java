package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.exception.AppException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The real API client and HttpApi against the backend stand-in: register, password and SMS login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginApiTest {

    @Test
    public void registerThenLogInByPasswordAndBySmsCode() {
        BackendServer server = TestBackend.get();
        CommonBiz api = CommonBiz.getInstance();

        api.smsRegister("86-13900000001").blockingGet();
        api.register("13900000001", "secret1", server.smsCode("13900000001")).blockingGet();

        LoginResponse byPassword = api.pwdLogin("13900000001", "secret1").blockingGet().data;
        assertFalse(byPassword.getUnid().isEmpty());
        assertTrue(byPassword.isMobile());
        try {
            api.pwdLogin("13900000001", "wrong").blockingGet();
            fail("a wrong password logged in");
        } catch (AppException e) {
            assertEquals("400", e.getCode());
        }

        api.smsLogin("86-13900000001").blockingGet();
        LoginResponse bySms = api.smsLogin("13900000001", server.smsCode("13900000001")).blockingGet().data;
        assertEquals(byPassword.getUnid(), bySms.getUnid());
    }
}
