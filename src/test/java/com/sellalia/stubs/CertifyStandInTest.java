package com.sellalia.stubs;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sellalia.common.bean.CertifyRequest;
import com.sellalia.common.net.NetSender;
import com.sellalia.common.net.PacketProcessor;
import com.sellalia.common.net.RecordTable;
import com.sellalia.TestApp;
import com.sellalia.utils.PriceFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The certify stand-in through the app's PacketProcessor and NetSender (144/6). */
@RunWith(RobolectricTestRunner.class)
public class CertifyStandInTest {
    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void certifyReplyCarriesAddressesAndPassport() throws Exception {
        StandIns servers = standIns();
        TestApp.Collector h = connect("certify", "认证");
        CertifyRequest request = new CertifyRequest();
        request.qsdm = 1;
        request.deviceId = "robolectric";
        NetSender.sendCertifyLogin(app().mHqNet, request);
        RecordTable reply = (RecordTable) h.await(100, 6).obj;
        reply.seekFirst();
        assertFalse(reply.getString(71).trim().isEmpty());

        // column 36, read the way QLDataLoad.updateConnectAddr reads it (host:port|label per address;
        // only host:port is compared, as RecordTable decodes the labels in the platform charset)
        String column = reply.getString(36);
        java.util.Map<Integer, java.util.List<String>> byType = new java.util.HashMap<Integer, java.util.List<String>>();
        for (String segment : column.split(";")) {
            int type = PriceFormatter.getIntValue(segment, "type", '=', ',');
            java.util.List<String> list = new java.util.ArrayList<String>();
            for (int j = 1; j < 10; j++) {
                String addr = PriceFormatter.getValue(segment, "addr" + j, '=', ',');
                if (addr != null && !addr.isEmpty()) {
                    list.add(addr.substring(0, addr.indexOf('|')));
                }
            }
            byType.put(type, list);
        }
        assertEquals(java.util.Arrays.asList(servers.address("hq")), byType.get(1));
        assertEquals(java.util.Arrays.asList(servers.address("options"), servers.address("stock")), byType.get(2));
        assertEquals(java.util.Arrays.asList(servers.address("news")), byType.get(3));
        assertEquals(java.util.Arrays.asList(servers.address("certify")), byType.get(6));
    }
}
