package com.sellalia.hq.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.net.HqRequests;
import com.sellalia.utils.FilterTextUtils;

/**
 * Loads the menu off the UI thread, then shows the chosen menu item's condition text and sends the
 * list request.
 */
class HybjLoadTask extends AsyncTask<Void, Integer, Boolean> {

    final HybjActivity activity;
    final int menuIndex;
    final int firstType;
    final int secondType;
    final int thirdType;
    final int fourthType;

    HybjLoadTask(HybjActivity activity, int menuIndex, int firstType, int secondType, int thirdType, int fourthType) {
        this.activity = activity;
        this.menuIndex = menuIndex;
        this.firstType = firstType;
        this.secondType = secondType;
        this.thirdType = thirdType;
        this.fourthType = fourthType;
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
     * If the current menu already has items and a name at menuIndex, the loop is skipped and true
     * is returned. A newly parsed menu is accepted once it has any item; its name at menuIndex is
     * not rechecked. A stored menu that is missing or has no items yields false, as does any
     * exception, such as bad JSON or an index out of range.
     */
    protected Boolean loadMenuData(Void... params) {
        try {
            // read the stored menu when the current one is not usable
            while (activity.qlApp.mTMenu.items.size() <= 0 || TextUtils.isEmpty(activity.qlApp.mTMenu.items.get(menuIndex).name)) {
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

    /**
     * Runs on the UI thread. On false nothing is shown or requested.
     */
    protected void updateView(Boolean menuLoaded) {
        if (menuLoaded) {
            activity.titleBean = activity.qlApp.mTMenu.items.get(menuIndex);
            // Market and code must be set before sendRequest, which sends this request object.
            activity.request.market = activity.titleBean.market;
            activity.request.code = activity.titleBean.code;
            String title = activity.titleBean.name;
            String first = FilterTextUtils.directionText(firstType);
            String second = FilterTextUtils.dateText(secondType);
            String third = FilterTextUtils.xsdText(thirdType);
            String fourth = FilterTextUtils.hydText(fourthType);
            // For example: "title+first+second+third+fourth".
            activity.conditionText.setText(title + "+" + first + "+" + second + "+" + third + "+" + fourth);
            // Sets the data helper before sending, so the response is handled by this activity.
            activity.qlApp.mHqNet.setHandler(activity.dataHelper);
            HqRequests.queryContractList(activity.qlApp.mHqNet, activity.request, activity.hyTypes);
        }
    }
}
