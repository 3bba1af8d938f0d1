/*
 * Makes sure the application's shared menu is usable for the activity's current menu index, then
 * fills the title, month label and date popup and requests K-line and category data. The check and
 * any reload of stored JSON run in the background; the view updates run on the UI thread in
 * onPostExecute, only when the check returned true.
 */
package com.sellalia.hq.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sellalia.common.bean.MenuConfig;

class MTxbjLoadTask extends AsyncTask<Void, Integer, Boolean> {

    final MTxbjActivity activity;

    MTxbjLoadTask(MTxbjActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadMenuData(params);
    }

    @Override
    protected void onPostExecute(Boolean menuLoaded) {
        updateView(menuLoaded);
    }

    /**
     * Returns true at once if the in-memory menu has items and a non-empty name at cMenu_index;
     * otherwise it parses the stored txbj_menu JSON and returns true only if that has items,
     * replacing the shared menu. The loop body runs at most once, and any exception, such as an
     * index out of range, gives false.
     */
    protected Boolean loadMenuData(Void... params) {
        try {
            // read the stored menu when the in-memory one is not usable
            while (activity.qlApp.mTMenu.items.size() <= 0 || TextUtils.isEmpty(activity.qlApp.mTMenu.items.get(activity.cMenu_index).name)) {
                MenuConfig tMenu = new Gson().fromJson(activity.qlApp.spUtils.getString("txbj_menu"), MenuConfig.class);
                if (tMenu != null && tMenu.items.size() > 0) {
                    activity.qlApp.mTMenu = tMenu;
                    return true;
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected void updateView(Boolean menuLoaded) {
        if (menuLoaded) {
            // Needs cMenu_index and cDate_index to be in range for the menu, since a reloaded menu
            // was only checked for having items.
            activity.tv_title.setText(activity.qlApp.mTMenu.items.get(activity.cMenu_index).name);
            activity.tv_month.setText(MTxbjActivity.getMonthName(activity, activity.qlApp.mTMenu.items.get(activity.cMenu_index).dates.get(activity.cDate_index)));
            MTxbjActivity.buildDatePopup(activity, activity.cMenu_index);
            activity.requestKline();
            activity.requestCategory();
        }
    }
}
