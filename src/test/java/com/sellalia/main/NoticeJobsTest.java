/*
 * Checks the start-up notice path. With openNotice set to 0, starting the app starts
 * ImportantNoticeService; the test runs that service itself through Robolectric, then opens
 * ImportantNoticeActivity until its list shows the notices. The default time zone is shifted
 * before start so that the local hour is noon. The zone is restored in finally together with stop,
 * so later tests see the original zone even when an assertion fails.
 */
package com.sellalia.main;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qianlong.dongxing.R;
import com.sellalia.common.service.ImportantNoticeService;
import com.sellalia.main.activity.ImportantNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The important-notice job: ImportantNoticeService (145/29) feeding ImportantNoticeActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoticeJobsTest {

    /**
     * A build that loads notices at start-up (openNotice 0): the start-up load starts the
     * service, which pages the notices in from the quote stand-in; the notice screen's 全部 tab
     * then lists them. The service only asks between 9:30 and midnight, so the test runs in a
     * time zone where it is midday now.
     */
    @Test
    public void noticesFetchedAndShown() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // shift is the offset that turns the current UTC hour into 12, kept in 0..23: at 03 UTC it
        // is (9 % 24 + 24) % 24 = 9; at 20 UTC it is (-8 + 24) % 24 = 16.
        int shift = ((12 - utcHour) % 24 + 24) % 24;
        // Offsets over 12 are written as the matching negative zone, so a shift of 16 becomes
        // GMT-8 and 20 UTC reads as 12 local; a shift of 0 gives GMT+0.
        TimeZone.setDefault(TimeZone.getTimeZone(shift > 12 ? "GMT-" + (24 - shift) : "GMT+" + shift));
        start("[OpenImportantNotice]openNotice=0");
        try {
            // Robolectric records started services without running them, so the intent the app
            // sent is taken from the application's shadow.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the start-up load starts the notice service", started);
            assertEquals(ImportantNoticeService.class.getName(), started.getComponent().getClassName());
            // The service is built from that same intent and given its start command here; without
            // this step no notices would be fetched.
            Robolectric.buildService(ImportantNoticeService.class, started).create().startCommand(0, 1);
            Activity screen = show(ImportantNoticeActivity.class, intent(ImportantNoticeActivity.class));
            // The screen shows the notices the service has gathered by the time it opens: the
            // user goes back and opens it again a second later until they are there.
            Activity[] shown = {screen};
            // One-element arrays let the lambda replace the shown screen and its open time, since
            // captured locals must be effectively final.
            long[] openedAt = {System.currentTimeMillis()};
            await("notices on the 全部 tab", () -> {
                if (texts(shown[0].findViewById(R.id.lv_notice_grid)).contains("全部通告")) {
                    return true;
                }
                // The screen is reopened at most once a second, which gives the service time to
                // gather notices between tries.
                if (System.currentTimeMillis() - openedAt[0] > 1000) {
                    shown[0].findViewById(R.id.tv_back).performClick();
                    shown[0] = show(ImportantNoticeActivity.class, intent(ImportantNoticeActivity.class));
                    openedAt[0] = System.currentTimeMillis();
                }
                return false;
            });
            List<String> texts = texts(shown[0].findViewById(R.id.lv_notice_grid));
            System.out.println("notices: " + texts);
            // The message prints the list, so a failure shows what was on screen.
            assertTrue(texts.toString(), texts.size() > 1);
        } finally {
            stop();
            TimeZone.setDefault(zone);
        }
    }
}
