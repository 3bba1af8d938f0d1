/*
 * Runs two settings flows inside an app that the started() rule provides for each test. The first
 * is the skin switch, checked on views of a quote screen that was already open before the switch.
 * The second is the T-quote field order, which one screen saves and another reads. Both tests act
 * only by clicking rows found by their text, then read colours or column heads; settle is called
 * after each click whose effect is checked.
 */
package com.sellalia.main;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.hq.activity.QQBDActivity;
import com.sellalia.hq.activity.TxbjActivity;
import com.sellalia.hq.activity.TxbjFiledManageActivity;
import com.sellalia.main.activity.SkinChangActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The settings jobs of main/: 风格切换 (skin switch) and T型报价字段管理 (T-quote fields). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {
    /**
     * Both tests rely on this rule instead of starting and stopping the app themselves.
     */
    @Rule
    public final TestRule run = started();

    /**
     * 黑色风格 loads assets/black.skin through the skin library: the views the quote screen
     * registered for skinning (an underlying's name, the divider between the cells) take the
     * skin's colours; 默认风格 gives them the app's own colours back.
     */
    @Test
    public void skinSwitchRecoloursARegisteredViewAndBack() throws Exception {
        Activity quotes = show(QQBDActivity.class, intent(QQBDActivity.class));
        ViewGroup cells = (ViewGroup) quotes.findViewById(R.id.ll_hsv);
        // In ll_hsv, child 0 is a cell whose first child is the underlying's name, and child 1 is
        // the divider after it.
        TextView name = (TextView) ((ViewGroup) cells.getChildAt(0)).getChildAt(0);
        View divider = cells.getChildAt(1);
        // The app's own colours are read before any switch, so the switch back can be checked
        // against them.
        int ownText = quotes.getResources().getColor(R.color.ql_text_main);
        int ownDivider = quotes.getResources().getColor(R.color.ql_divider);
        assertEquals(ownText, name.getCurrentTextColor());

        Activity skins = show(SkinChangActivity.class, intent(SkinChangActivity.class));
        // row returns the label's parent, which is the clickable row.
        row(skins, "黑色风格").performClick();
        settle(100);
        // iv_selected2 marks the black row as chosen; iv_selected marks the default row below.
        assertEquals(View.VISIBLE, skins.findViewById(R.id.iv_selected2).getVisibility());
        // The name view created before the switch is recoloured in place, without reopening the
        // quote screen.
        assertEquals(0xFF000000, name.getCurrentTextColor());
        assertEquals(0xFF888888, ((ColorDrawable) divider.getBackground()).getColor());

        row(skins, "默认风格").performClick();
        settle(100);
        assertEquals(View.VISIBLE, skins.findViewById(R.id.iv_selected).getVisibility());
        assertEquals(ownText, name.getCurrentTextColor());
        assertEquals(ownDivider, ((ColorDrawable) divider.getBackground()).getColor());
    }

    /**
     * In T型报价字段管理 the top icon of the 持仓 row moves that column first; leaving the screen
     * saves the order, and the T-quote screen (opened for the first T menu entry, as the quote
     * list opens it) heads its columns in that order.
     */
    @Test
    public void tQuoteFieldChoiceSavedAndReadByTheQuoteScreen() throws Exception {
        TxbjFiledManageActivity fields = show(TxbjFiledManageActivity.class,
                intent(TxbjFiledManageActivity.class));
        View list = fields.findViewById(R.id.dslv);
        // find returns the label; its parent is the whole row, which holds the iv_top icon.
        View holding = (View) find(list, "持仓").getParent();
        holding.findViewById(R.id.iv_top).performClick();
        settle(100);
        assertEquals("持仓", texts(list).get(0));
        // The back click finishes the screen; the T-quote screen is opened only after that, so it
        // reads the order saved on leaving.
        fields.findViewById(R.id.tv_back).performClick();
        assertTrue(fields.isFinishing());
        destroyFinished();

        Activity tQuote = show(TxbjActivity.class, intent(TxbjActivity.class)
                .putExtra("sub_index", app().mTMenu.items.get(0)));
        settle(200);
        List<String> heads = texts(tQuote.findViewById(R.id.ll_title_right));
        assertEquals(heads.toString(), "持仓", heads.get(0));
        // Only 持仓 was moved, so 最新 keeps its place and follows it as the second head.
        assertEquals(heads.toString(), "最新", heads.get(1));
    }

    /** The clickable row holding the text. */
    private static View row(Activity a, String text) {
        // The search covers the whole window, so the label may sit anywhere in the layout;
        // assertNotNull names the missing text when nothing is found.
        TextView label = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, label);
        return (View) label.getParent();
    }
}
