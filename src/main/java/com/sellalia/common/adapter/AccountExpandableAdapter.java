/*
 * Backs a two-level expandable list in which each group row shows one QqAccount's account string
 * and each child row is a plain string from the children list at the same group index. Group rows
 * are inflated fresh on every call. Child rows are built in code as fixed-height TextViews, each
 * carrying an AccountClickListener. getChildView stores the group and child being drawn in
 * selectedGroup and selectedChild before building the child, and the listener copies selectedGroup
 * when it is constructed, which is how each child learns its own group.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.QqAccount;
import com.sellalia.utils.DensityUtils;

import java.util.List;

public class AccountExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * 是否显示当前?
     */
    private boolean showCurrentTag = false;

    /**
     * 显示形式
     */
    private int displayMode = 0;

    private int textColorMain;


    /**
     * 上下文
     */
    Context context;
    /**
     * 定义列表对象
     */
    List<QqAccount> accounts;
    private List<List<String>> children;


    public AccountExpandableAdapter(Context context, List<QqAccount> accounts, List<List<String>> mChildList,
                                    boolean showCurrentTag, int displayMode) {
        this.context = context;
        this.accounts = accounts;
        this.children = mChildList;
        this.showCurrentTag = showCurrentTag;
        this.displayMode = displayMode;
        // The main text colour is looked up once here from the skin manager and reused for every
        // group row that is not marked as current.
        this.textColorMain = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // children must be non-null and hold an entry for groupPosition here; only
        // getChildrenCount tolerates a null list or entry.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty children list, or a null entry for this group, yields zero children, so
        // such a group expands to nothing.
        if (children == null || children.size() == 0 || children.get(groupPosition) == null)
            return 0;
        return children.get(groupPosition).size();
    }


    //当前股东
    int selectedGroup;
    //当前账户
    int selectedChild;

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // These must be set before createChildView, because AccountClickListener reads
        // selectedGroup in its constructor; swapping the order would attach the previously drawn
        // child's group.
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        return createChildView(children.get(groupPosition).get(childPosition));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return accounts.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // convertView is ignored and a new group row is inflated each time, so no styling carries
        // over between groups.
        View view = LayoutInflater.from(context).inflate(R.layout.ql_item_elv_group, null);
        TextView accountName = (TextView) view.findViewById(R.id.tv_user);
        TextView accountState = (TextView) view.findViewById(R.id.tv_state);

        // Modes 0 and 1 apply the same styling, and any other mode leaves the inflated defaults
        // apart from the account text. With showCurrentTag, only group 0 is marked as current with
        // the selected icon, red text and the current-account label, while for example groups 1
        // and 2 get the normal icon, the main colour and an empty label.
        if (displayMode == 0) {
            if (showCurrentTag) {
                accountName.setCompoundDrawablesWithIntrinsicBounds(groupPosition == 0 ? R.mipmap.account_select : R.mipmap.account_normal, 0, 0, 0);
                accountName.setTextColor(groupPosition == 0 ? Color.RED : textColorMain);
                accountState.setText(groupPosition == 0 ? "当前帐号" : "");
            } else {
                accountName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.account_normal, 0, 0, 0);
            }

        } else if (displayMode == 1) {
            if (showCurrentTag) {
                accountName.setCompoundDrawablesWithIntrinsicBounds(groupPosition == 0 ? R.mipmap.account_select : R.mipmap.account_normal, 0, 0, 0);
                accountName.setTextColor(groupPosition == 0 ? Color.RED : textColorMain);
                accountState.setText(groupPosition == 0 ? "当前帐号" : "");
            } else {
                accountName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.account_normal, 0, 0, 0);
            }
        }

        accountName.setText(accounts.get(groupPosition).account);

        return view;

    }


    AbsListView.LayoutParams itemLayoutParams;


    /**
     * 生成子view
     *
     * @return
     */
    public TextView createChildView(String name) {
        // setLayoutParams设置控件的属性
        itemLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(
                context, 50.0F));

        // Each call builds a new full-width row 50 dp high with 40 dp of left padding, and the
        // shared itemLayoutParams field is replaced every time.
        TextView itemTV = new TextView(context);
        itemTV.setLayoutParams(itemLayoutParams);
        itemTV.setGravity(Gravity.CENTER_VERTICAL
                | Gravity.LEFT);
        itemTV.setTextColor(context.getResources().getColor(R.color.bg_gray));
        itemTV.setPadding(DensityUtils.dip2px(context, 40.0F), 0, 0, 0);
        itemTV.setText(name);
        itemTV.setOnClickListener(new AccountClickListener(this, name));
        return itemTV;
    }

}
