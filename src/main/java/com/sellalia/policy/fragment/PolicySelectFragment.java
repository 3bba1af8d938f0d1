/*
 * Builds a single centred text view as the page and routes a tap on it. When QlMobileApp reports a
 * trade login, the tap opens QLPolicySelectActivity directly; otherwise it opens
 * LoginForQQActivity with page code 19. No state is kept, and the login flag is read at each tap,
 * so a login made elsewhere takes effect on the next tap.
 */
package com.sellalia.policy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.login.LoginForQQActivity;
import com.sellalia.policy.activity.QLPolicySelectActivity;

/**
 * The strategy entry as a main-screen page: one tap opens the strategy list
 * (QLPolicySelectActivity), or the options login first (from_which_page 19), as the home grid's
 * "策略交易" does.
 */
public class PolicySelectFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created in code rather than from a layout, and the fragment itself is its
        // click listener.
        TextView entry = new TextView(getActivity());
        entry.setGravity(Gravity.CENTER);
        entry.setTextSize(18);
        entry.setText("策略交易");
        entry.setOnClickListener(this);
        return entry;
    }

    @Override
    public void onClick(View v) {
        if (QlMobileApp.getInstance().isTradeLogin) {
            startActivity(new Intent(getActivity(), QLPolicySelectActivity.class));
            // Returning here keeps the login screen from opening as well.
            return;
        }
        Intent intent = new Intent(getActivity(), LoginForQQActivity.class);
        intent.putExtra("from_which_page", 19);
        startActivity(intent);
    }
}
