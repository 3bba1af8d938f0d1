/*
 * Routes taps on the right-hand menu by row position. Row 0 reports the watchlist flag to
 * menuListener, and row 1 opens the button style screen for a result. Rows 2 to 5 open exercise,
 * lock/unlock, the history trade query and bank transfer. Each of rows 2 to 5 first checks
 * app.isTradeLogin; when it is false, it opens the login screen instead, with a from_which_page
 * code of its own.
 */
package com.sellalia.options.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.login.LoginForQQActivity;
import com.sellalia.options.activity.BankTransferActivity;
import com.sellalia.options.activity.EntrustBtnStyleActivity;
import com.sellalia.options.activity.ExerciseActivity;
import com.sellalia.options.activity.LockUnlockActivity;
import com.sellalia.options.activity.OptionsQueryManageActivity;

class MenuRightItemClickListener implements AdapterView.OnItemClickListener {
    final MenuRightFragment fragment;

    MenuRightItemClickListener(MenuRightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Positions outside 0 to 5 match no case and are ignored, so the menu's row order must
        // match these numbers.
        switch (position) {
            case 0:
                // With no menuListener set, the tap on row 0 does nothing.
                if (fragment.menuListener != null) {
                    // Passes the current inWatchlist value as it is; nothing here changes it.
                    fragment.menuListener.onToggle(fragment.inWatchlist);
                }
                break;
            case 1:
                fragment.startActivityForResult(
                        new Intent(fragment.getActivity(), EntrustBtnStyleActivity.class), 1);
                break;
            case 2:
                if (!fragment.app.isTradeLogin) {
                    Intent logonIntent = new Intent(fragment.getActivity(), LoginForQQActivity.class);
                    // Each gated row sends a different code under the same key: 8, 5, 7 and 6 for
                    // rows 2 to 5.
                    logonIntent.putExtra("from_which_page", 8);
                    fragment.startActivity(logonIntent);
                    // Returning here skips the target activity, so this tap opens only the login
                    // screen.
                    return;
                }
                fragment.startActivity(new Intent(fragment.getActivity(), ExerciseActivity.class));
                break;
            case 3:
                if (!fragment.app.isTradeLogin) {
                    Intent logonIntent = new Intent(fragment.getActivity(), LoginForQQActivity.class);
                    logonIntent.putExtra("from_which_page", 5);
                    fragment.startActivity(logonIntent);
                    return;
                }
                fragment.startActivity(new Intent(fragment.getActivity(), LockUnlockActivity.class));
                break;
            case 4:
                if (!fragment.app.isTradeLogin) {
                    Intent logonIntent = new Intent(fragment.getActivity(), LoginForQQActivity.class);
                    logonIntent.putExtra("from_which_page", 7);
                    fragment.startActivity(logonIntent);
                    return;
                }
                Intent intent = new Intent(fragment.getActivity(), OptionsQueryManageActivity.class);
                // The query_type extra tells the query screen which query to run, here the options
                // history trade query label.
                intent.putExtra("query_type", "opt_期权历史成交");
                fragment.startActivity(intent);
                break;
            case 5:
                if (!fragment.app.isTradeLogin) {
                    Intent logonIntent = new Intent(fragment.getActivity(), LoginForQQActivity.class);
                    logonIntent.putExtra("from_which_page", 6);
                    fragment.startActivity(logonIntent);
                    return;
                }
                fragment.startActivity(new Intent(fragment.getActivity(), BankTransferActivity.class));
                break;
        }
    }
}
