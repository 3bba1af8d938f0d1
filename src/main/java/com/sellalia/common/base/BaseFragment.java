/*
 * Abstract base for fragments hosted in the app's screens. onCreateView sets the shared fields,
 * registers with EventBus, inflates getLayoutId and then calls findViews and loadData in that
 * order, so subclasses can use rootView and qlApp in both. Dialog and loading helpers mirror
 * BaseActivity. The message dialog is held in one static field shared by all fragments, while each
 * fragment has its own loading dialog, which is closed in onDestroy.
 */
package com.sellalia.common.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.feng.skin.manager.base.SkinBaseFragment;

import com.sellalia.common.app.AppEvent;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.utils.ActivityDataHelper;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.LoadingDialog;
import com.sellalia.utils.Logger;
import com.sellalia.utils.ScreenUtils;
import com.sellalia.utils.TradeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易Fragment的基类
 */
public abstract class BaseFragment extends SkinBaseFragment {
    private static final String TAG = BaseFragment.class.getSimpleName();

    public QlMobileApp qlApp;
    public ActivityDataHelper dataHelper = null;

    public Context context;

    public View rootView;

    public int screenWidth;
    protected int screenHeight;
    /**
     * Static, so showing a dialog from any fragment closes one still showing from another
     * fragment.
     */
    public static DialogUtils dialog;
    public LoadingDialog loadingDialog;
    public boolean isResumed;

    // 判断Fragment是否有前台活动
    protected boolean isActive = true;

    protected TradeConfig iniFile;

    public abstract int getLayoutId();

    public abstract void findViews();

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Must run before inflating so findViews and loadData see qlApp, context and the screen
        // size.
        initFragment();
        rootView = inflater.inflate(getLayoutId(), container, false);
        findViews();
        loadData();
        return rootView;
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        isActive = true;
        qlApp = QlMobileApp.getInstance();
        context = getActivity();
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        screenHeight = ScreenUtils.getScreenHeight(getActivity());
        // onCreateView can run again when the view is rebuilt, and a second EventBus registration
        // would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // dataHelper stays null when the host activity is not a BaseActivity, so subclasses must
        // allow for that.
        if (getActivity() instanceof BaseActivity) {
            dataHelper = new FragmentHandler(this, (BaseActivity) getActivity());
        }
    }

    public abstract void onMessage(Message msg);

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AppEvent mEvent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes this fragment's loading dialog; the shared static message dialog is left as is.
        dismissLoadingDialog();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showDialog(String title,String content,boolean isCancel) {
        try{
            if(dialog!=null && dialog.isShowing()){
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
            // Uses the host activity captured in initFragment as the dialog's context.
            dialog = new DialogUtils(context,title,content,null,isCancel);
            dialog.show();
            dialog.setonClick(new FragmentDialogCallback(this));
        }catch(Exception e) {
            Logger.error(TAG,"DialogShow--->"+e.toString());
        }
    }

    public void showMessageDialog(String info) {
        // Null or empty text shows nothing; otherwise the text becomes the dialog title.
        if(!TextUtils.isEmpty(info)) {
            showDialog(info, "", true);
        }
    }

    public void showLoading(String info) {
        // Replaces a loading dialog that is still showing, so this fragment tracks at most one.
        if(loadingDialog!=null&&loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(getActivity(),info);
        loadingDialog.show();
    }

    /** The name ActivityHandler and FragmentHandler call. */
    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if(loadingDialog!=null) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }
}
