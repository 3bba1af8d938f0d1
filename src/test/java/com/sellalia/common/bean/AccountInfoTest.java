/*
 * Builds a login reply the way a server sends it, as two MDBF tables serialized back to back into
 * one buffer: basic account fields first, then a shareholder account keyed by market. The reply is
 * split again with loadFrom's return value and fed to QqAccountInfo, which must then return the
 * account for its market and an empty string for any other market.
 */
package com.sellalia.common.bean;

import static org.junit.Assert.assertEquals;

import com.sellalia.common.net.RecordTable;

import org.junit.Test;

/**
 * The 146/1 login reply (two MDBF tables back to back) fills the account data; the shareholder
 * account sent with every order is then looked up by market.
 */
public class AccountInfoTest {

    @Test
    public void loginReplyFillsAccountAndShareholderAccounts() {
        RecordTable basic = new RecordTable();
        basic.putString(1, "10001");
        basic.putString(6, "张三");
        basic.putString(8, "1");
        RecordTable holder = new RecordTable();
        holder.putInt(7, 2);
        holder.putString(5, "0123456789");
        byte[] reply = new byte[512];
        int n = basic.serializeAll(reply, 0, reply.length);
        // The second table is written at offset n with only the remaining capacity, so n ends as
        // the combined length of both tables.
        n += holder.serializeAll(reply, n, reply.length - n);

        RecordTable first = new RecordTable();
        // loadFrom returns the bytes consumed, which is also where the second table starts.
        int second = first.loadFrom(reply, 0, n);
        RecordTable rest = new RecordTable();
        rest.loadFrom(reply, second, n - second);
        QqAccountInfo info = new QqAccountInfo();
        info.loadAccountInfo(first);
        info.loadExtraInfo(rest);

        assertEquals("10001", info.basicInfo.fundAccount);
        assertEquals("张三", info.basicInfo.name);
        assertEquals("1", info.basicInfo.modifyPwdFlag);
        assertEquals("0123456789", info.getShareholderAccount(2));
        assertEquals("", info.getShareholderAccount(1));
    }
}
