package com.weltavex.base.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weltavex.base.data.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server that login stores, saved and read back through DatabaseHelper's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ServerInfoDaoTest {

    @Test
    public void savedServerIsFoundByAddressAndGuid() {
        ServerInfoDao dao = ServerInfoDao.getInstance(RuntimeEnvironment.getApplication());
        ServerInfo info = new ServerInfo();
        info.setGuid("guid-1");
        info.setServerName("127.0.0.1:8090");
        info.setServerURL("127.0.0.1:8090");
        assertTrue(dao.insertServerInfo(info));

        assertEquals("guid-1", dao.selectServerInfoByAdd("127.0.0.1:8090").getGuid());
        assertEquals("127.0.0.1:8090", dao.selectServerInfo("guid-1").getServerName());
        assertNull(dao.selectServerInfoByAdd("other.example:80"));
    }
}
