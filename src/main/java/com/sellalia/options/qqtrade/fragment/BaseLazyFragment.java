/*
 * Base for fragments that put off their first data load until the activity exists and the fragment
 * is visible, then report later visibility changes to subclasses. onCreateView inflates the
 * subclass layout, sets the shared fields, registers with EventBus and then calls initViews.
 * onActivityCreated and the first visible setUserVisibleHint each call lazyLoad, and whichever
 * comes second fires onFirstVisible. After that, setUserVisibleHint and onResume/onPause route to
 * onVisible and onInvisible. It also offers a toast, one message dialog shared by all instances
 * and a per-fragment progress dialog.
 */
package com.sellalia.options.qqtrade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sellalia.common.app.AppEvent;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.LoadingDialog;
import com.sellalia.utils.Logger;
import com.sellalia.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLazyFragment extends Fragment {

    private final static String TAG = BaseLazyFragment.class.getSimpleName();

    /**
     * These flags make the first true and the first false visibility hint each take a different
     * path from every later one.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    /**
     * Static, so one dialog slot is shared by every BaseLazyFragment instance; a dialog shown from
     * one fragment replaces one shown by another.
     */
    public static DialogUtils dialog;

    protected QlMobileApp app;
    protected Context context;
    protected View rootView;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Set true only from the second onResume on, and reset by every onPause.
     */
    public boolean isResumed;

    private boolean isFirstResume = true;

    /**
     * 进度条管理变量
     */
    public LoadingDialog progressDialog;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void onFirstVisible();

    public abstract void onVisible();

    public void onFirstInvisible() {

    }

    public void onInvisible() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 skips inflation and returns the framework default view, so initView,
        // initViews and EventBus registration are all skipped and app, context and the screen
        // sizes stay unset.
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
            initViews();
            return rootView;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two lazyLoad calls that must both happen before onFirstVisible runs.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the first visible callback comes through lazyLoad;
        // only later resumes, such as returning from another activity, report onVisible.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (getUserVisibleHint()) {
                onVisible();
            }
            isResumed = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike onResume, this reports onInvisible even on the first pause.
        if (getUserVisibleHint()) {
            onInvisible();
        }
        isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Gives EventBus a subscriber method on this class; greenrobot EventBus rejects registering an
     * object that has none.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AppEvent event) {

    }

    protected void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The context parameter is the dialog body and shadows the field, so this.context supplies the
     * Android Context.
     */
    public void showDialog(String title, String context, boolean isCancel) {
        try {
            // A dialog that is no longer showing is not dismissed here; its reference is just
            // overwritten.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
            dialog = new DialogUtils(this.context, title, context, null, isCancel);
            dialog.show();
            dialog.setonClick(new DismissDialogCallback(this));
        } catch (Exception e) {
            Logger.error(TAG, "DialogShow--->" + e.toString());
        }
    }

    public void showDialogIfNotEmpty(String message) {
        if (!TextUtils.isEmpty(message)) {
            // The message becomes the title, with an empty body, and the dialog is cancelable.
            showDialog(message, "", true);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first true hint goes to lazyLoad instead of onVisible; the first false hint goes to
        // onFirstInvisible instead of onInvisible.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * isInit flips on the first lazyLoad call and isLoaded on the second.
     */
    private boolean isInit;
    private boolean isLoaded;

    // the first call only marks readiness; the second one triggers onFirstVisible
    public synchronized void lazyLoad() {
        // isLoaded keeps onFirstVisible from firing more than once.
        if (isInit) {
            if (!isLoaded) {
                isLoaded = true;
                onFirstVisible();
            }
        } else {
            // Whichever of onActivityCreated or the first visible hint comes first only lands
            // here.
            isInit = true;
        }
    }

    private void initView() {
        app = QlMobileApp.getInstance();
        context = getActivity();
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        screenHeight = ScreenUtils.getScreenHeight(getActivity());
        // The check keeps a recreated view from registering the same fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void showProgress(String message) {
        // Only a dialog that is still showing is dismissed before being replaced; each call
        // creates a new LoadingDialog with the given message.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(getActivity(), message);
        progressDialog.show();
    }

    public void dismissProgress() {
        // Does nothing when no progress dialog exists.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
