/*
 * Lists the futures positions for the account. loadData creates an AccountPresenter, asks it for
 * the account and sets up a PositionAdapter whose row clicks go to a PositionItemClickListener.
 * The presenter answers through the FuturesPositionView callbacks, which relabel the six header
 * views, swap the loading panel and list, and replace the adapter's rows. The presenter is
 * registered while the fragment is resumed and visible, and it is unregistered on pause or when
 * hidden. On resume a RefreshTask queries funds after one second, and becoming visible again
 * queries them at once. Helper classes in the package read and write adapter, presenter and
 * selectedPosition directly.
 */
package com.sellalia.futures.trade.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.futures.trade.bean.FuturesPositionItem;
import com.sellalia.futures.trade.view.FuturesPositionView;
import com.sellalia.futures.trade.presenter.AccountPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the futures position list under a six-column header. The list is hidden behind a loading
 * panel until hideLoading is called.
 */
public class FuturesPositionFragment extends BaseFragment implements FuturesPositionView {
    /**
     * Shared log tag; PositionItemClickListener logs row clicks under it.
     */
    static final String logTag = FuturesPositionFragment.class.getSimpleName();

    /**
     * The six header views in column order, tv_filed1 to tv_filed6; showFields writes labels into
     * them by index.
     */
    private List<TextView> filedViews = new ArrayList<>();
    /**
     * Holds the color list last passed to showFields and starts out empty.
     */
    private List<Integer> fieldColors = new ArrayList<>();
    private ListView listView;
    private RelativeLayout bufferLayout;
    private ProgressBar progressBar;
    private TextView tipView;
    private Button retryButton;

    /**
     * Created in initAdapter during loadData and null until then.
     */
    TypedListAdapter<FuturesPositionItem> adapter = null;
    AccountPresenter presenter = null;

    /**
     * Adapter position of the highlighted row, or -1 while none is selected;
     * PositionItemClickListener uses it to clear the selected flag of the previous row.
     */
    int selectedPosition = -1;  // 选中项

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_futures_position;
    }

    @Override
    public void findViews() {
        filedViews.add((TextView) rootView.findViewById(R.id.tv_filed1));
        filedViews.add((TextView) rootView.findViewById(R.id.tv_filed2));
        filedViews.add((TextView) rootView.findViewById(R.id.tv_filed3));
        filedViews.add((TextView) rootView.findViewById(R.id.tv_filed4));
        filedViews.add((TextView) rootView.findViewById(R.id.tv_filed5));
        filedViews.add((TextView) rootView.findViewById(R.id.tv_filed6));
        rootView.findViewById(R.id.ll_group).setBackgroundResource(R.color.ql_divider);

        listView = (ListView) rootView.findViewById(R.id.listview);
        bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        retryButton = (Button) rootView.findViewById(R.id.btn_retry);
    }

    @Override
    public void loadData() {
        // onResume, onHiddenChanged, onPause and the helper listeners all call this presenter, so
        // they rely on loadData having run first.
        presenter = new AccountPresenter(this);
        presenter.queryAccount();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new PositionAdapter(this, context, R.layout.ql_item_listview_futures_position);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onMessage(Message message) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by a FragmentTransaction still receives onResume, so registration and
        // the delayed refresh happen only when it is shown; onHiddenChanged covers a later reveal.
        if (!isHidden()) {
            presenter.register();
            // After 1000 ms RefreshTask calls queryFund on the presenter.
            dataHelper.postDelayed(new RefreshTask(this), 1000);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible registers and queries funds right away; becoming hidden unregisters,
        // just as onPause does.
        if (!hidden) {
            presenter.register();
            presenter.queryFund();
        } else {
            presenter.unregister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs even when the fragment is hidden and onResume skipped registering, so unregister is
        // reached in that state too.
        presenter.unregister();
    }

    @Override
    public void showLoading() {
        // The list and the loading panel swap visibility, and inside the panel only the spinner
        // shows, hiding any earlier error text and retry button.
        listView.setVisibility(View.GONE);
        bufferLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Only the list and the panel are switched; the spinner, tip and retry states inside the
        // panel stay as they were until the next showLoading or showError.
        listView.setVisibility(View.VISIBLE);
        bufferLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // Replaces the spinner with the error text and a retry button; the panel's own visibility
        // is left unchanged, so these show only while the panel is visible.
        progressBar.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(error);
        retryButton.setVisibility(View.VISIBLE);
        // A new listener is set on each error, and clicking it calls queryFund again.
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void showFields(List<String> fields, List<Integer> fieldColors) {
        // Null or empty labels leave both the header texts and the stored colors untouched.
        if (fields == null || fields.size() == 0)
            return;

        int i = 0;
        for (String field : fields) {
            // Labels go to the header views in order, so a list shorter than six leaves the
            // remaining headers as they were.
            filedViews.get(i++).setText(field);
        }
        this.fieldColors = fieldColors;
    }

    @Override
    public void showAccount(List<FuturesPositionItem> positions) {
        // Replaces every adapter row with the given positions.
        adapter.replaceAll(positions);
    }

    /**
     * Created by the field initializer, before findViews runs; initAdapter attaches it to the
     * list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PositionItemClickListener(this);
}
