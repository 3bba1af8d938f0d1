/*
 * Checks TradeConfig's ini parser and its file lookup. The INI text mixes a byte order mark, a ';'
 * comment, spaces around '=', Chinese keys, CRLF line ends and a repeated [login] section, and the
 * asserts show that a key's first value wins. readFile returns an empty string for a file found
 * nowhere, and it reads a saved file from the app's private storage as GBK.
 */
package com.sellalia.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.nio.charset.Charset;

/** The ini rules the screens rest on: sections, Chinese keys, defaults, and where files come from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TradeConfigTest {
    /**
     * The byte order mark sits before the comment line, so it must not turn that line into a key
     * or hide the comment.
     */
    private static final String INI = "\uFEFF; broker settings\n"
            + "[login]\n"
            + "qsdm = 34\n"
            + "帐号类型=资金账号,1|客户号,7\n"
            + "bad=12a\n"
            + "[addr_list]\r\n"
            + "add=addr1=127.0.0.1:17004|期权,addr2=127.0.0.1:17005|股票\r\n"
            + "[login]\n"
            + "qsdm=99\n";

    @Test
    public void readsSectionsKeysAndDefaults() {
        TradeConfig c = new TradeConfig();
        c.load(INI);
        assertEquals(34, c.getInt("login", "qsdm", 0));
        assertEquals("资金账号,1|客户号,7", c.getString("login", "帐号类型", ""));
        // 12a is not a whole number, so the default 5 comes back rather than a partial 12.
        assertEquals(5, c.getInt("login", "bad", 5));
        assertEquals(-1, c.getInt("login", "missing", -1));
        assertEquals(-1, c.getInt("nosection", "qsdm", -1));
        assertEquals("no", c.getString("login", "是否需要设置营业部", "no"));
        String add = c.getString("addr_list", "add", "");
        // The add value keeps every '=' after its first one, so the whole address list reads back
        // and PriceFormatter.getValue can split it.
        assertEquals("127.0.0.1:17005|股票", PriceFormatter.getValue(add, "addr2", '=', ','));
    }

    @Test
    public void readFilePrefersTheSavedCopyAndReadsGbk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TradeConfig c = new TradeConfig();
        assertEquals("", c.readFile(context, "nothing_here.ini"));

        FileOutputStream out = context.openFileOutput("trade_server.ini", Context.MODE_PRIVATE);
        // The bytes are GBK, so the Chinese section name reads back only if readFile decodes GBK.
        // The file goes into the app's private files, where readFile looks first.
        out.write("[base]\nver=20240101\n[opt_期权查询菜单]\ncn=2\n".getBytes(Charset.forName("GBK")));
        out.close();
        c.load(c.readFile(context, "trade_server.ini"));
        assertEquals("20240101", c.getString("base", "ver", ""));
        assertEquals(2, c.getInt("opt_期权查询菜单", "cn", 0));
    }
}
