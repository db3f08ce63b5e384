package com.weltavex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.weltavex.base.utils.results.GetCompanyInfoResult;
import com.weltavex.base.utils.results.LoginResult;
import com.weltavex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web-service client against the stand-in server: company, login and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class CallHHBHttpHelperLoginTest {

    private StubServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        url = "http://" + server.getHostPort() + "/AppService/OnlineService.asmx";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void seededUserLogsInWithNameDeptAndStamp() {
        GetCompanyInfoResult company = CallHHBHttpHelper.getCompanyInfo(url);
        assertTrue(company.isSuccess());
        assertEquals("ACC01", company.getAccInfo().getAccID());
        assertEquals("示例物流有限公司", company.getAccInfo().getAccName());

        LoginResult result = CallHHBHttpHelper.login(url, "admin", "123456", company.getAccInfo().getAccID(), "device-1");
        assertTrue(result.getIsSuccess());
        assertEquals("张三", result.getUserName());
        assertEquals("N01", result.getNetDeptId());
        assertEquals("杭州网点", result.getNetDeptName());
        assertNotNull(result.getClientStamp());
        assertTrue(server.sessions.containsKey(result.getClientStamp()));
    }

    @Test
    public void wrongPasswordGivesServersMessage() {
        LoginResult result = CallHHBHttpHelper.login(url, "admin", "wrong", "ACC01", "device-1");
        assertFalse(result.getIsSuccess());
        assertFalse(result.getIsCallHTTPError());
        assertEquals("用户名或密码错误", result.getErrorMessage());
    }

    @Test
    public void stoppedServerIsAnHttpError() {
        server.stop();
        LoginResult result = CallHHBHttpHelper.login(url, "admin", "123456", "ACC01", "device-1");
        assertFalse(result.getIsSuccess());
        assertTrue(result.getIsCallHTTPError());
        assertFalse(CallHHBHttpHelper.getCompanyInfo(url).isSuccess());
    }
}
