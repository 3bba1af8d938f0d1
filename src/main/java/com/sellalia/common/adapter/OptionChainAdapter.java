/*
 * Renders CellValue rows with text, colors and left and right icons whose state codes pick the
 * icon image. setMode picks one of the modes 0–13, which decides whether the icons keep a single
 * selection, a start/end pair or an ordered range, and seeds that selection from the items'
 * defaultSelected flags. Icon taps bound in getView go through PolicyClickListener and
 * SecondaryClickListener back into the update methods. These rewrite item states, record
 * selectedIndex or startIndex/endIndex, and notify the position or pair listener unless
 * suppressCallback is set. setItems has to come before setMode, because the style methods walk the
 * current items.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CellValue;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class OptionChainAdapter extends BaseAdapter {

    private Context context;

    /**
     * setItems copies entries into this list, so later changes to the caller's list are not seen.
     * The style methods change the shared CellValue objects' leftState and rightState in place.
     */
    protected List<CellValue> items = new ArrayList<>();

    /**
     * 仅在单选
     */
    private int selectedIndex = -1;

    /**
     * 起始点
     */
    private int startIndex = -1;

    /**
     * 终止点
     */
    private int endIndex = -1;

    /**
     * Notified by the single-selection modes 0–5. When null, no notification is sent.
     */
    private OnPositionSelectedListener positionListener = null;
    /**
     * Notified by the pair and range modes 6–13 with (startIndex, endIndex), either of which may
     * be -1.
     */
    private OnPairSelectedListener pairListener = null;

    public OptionChainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Selection indexes are not touched here, so indexes from an earlier list stay in effect until
     * resetSelection runs.
     */
    public void setItems(List<CellValue> infos){
        items.clear();
        items.addAll(infos);
        notifyDataSetChanged();
    }

    /** 重置选中位置 */
    public void resetSelection(){
        // Item states are left as they are and no redraw is triggered. Because the style methods
        // treat -1 as "nothing chosen yet", the next setMode seeds the selection again from
        // defaultSelected.
        selectedIndex = -1;
        startIndex = -1;
        endIndex = -1;
    }

    /** 当前模式 **/
    int mode = -1;
    /** 为true时不回调监听器 */
    boolean suppressCallback = false;
    /**
     * mode and suppressCallback are stored before styling because the style and callback code
     * reads both. A mode outside 0–13 is stored and the list redrawn, but no state is rewritten.
     */
    public void setMode(int mode,boolean suppressCallback) {
        this.mode = mode;
        this.suppressCallback = suppressCallback;
        //根据模式初始化两侧图标
        switch (mode){
            // All of modes 0–5 reach initPolicyStyle, which branches on mode again to pick the
            // column and the icon pair.
            case 0:
            case 3:
                initPolicyStyle();
                break;
            case 1:
            case 2:
                initPolicyStyle();
                break;
            case 4:
                initPolicyStyle();
                break;
            case 5:
                initPolicyStyle();
                break;
            case 6:
                applyDualBuyStyle();
                break;
            case 7:
                applyDualSellStyle();
                break;
            // Across this adapter and both click listeners, 8 behaves like 10, and 9 like 11.
            case 8:
            case 10:
                selectDefaultPairForward();
                break;
            case 9:
            case 11:
                selectDefaultPairBackward();
                break;
            case 12:
                applyMixedBuySellStyle();
                break;
            case 13:
                applyMixedSellBuyStyle();
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when none is recycled, and its child views are cached in the tag
        // holder; recycled views reuse that holder.
        if(convertView==null){
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_listview_txbj_mid, parent,false);

            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.iv_left);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.iv_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CellValue cellValue = items.get(position);

        holder.contentText.setText(cellValue.text);
        holder.contentText.setTextColor(cellValue.color);
        holder.rootLayout.setBackgroundColor(cellValue.bgColor);
        applyPolicyIcon(cellValue.leftState, holder.leftIcon);
        applyPolicyIcon(cellValue.rightState,holder.rightIcon);
        // A recycled view can keep an earlier row's listener. Disabling the icon when the state is
        // 0 stops such a listener from firing. Creating a new listener also clears
        // suppressCallback.
        if(cellValue.leftState!=0){
            holder.leftIcon.setEnabled(true);
            holder.leftIcon.setOnClickListener(new PolicyClickListener(this,position));
        }else{
            holder.leftIcon.setEnabled(false);
        }
        if(cellValue.rightState!=0){
            holder.rightIcon.setEnabled(true);
            holder.rightIcon.setOnClickListener(new SecondaryClickListener(this,position));
        }else{
            holder.rightIcon.setEnabled(false);
        }
        return convertView;
    }



    /**
     * State codes map to icon images: 0 to policy_cb_normal, 1 and 2 to buy_normal and buy, 3 and
     * 4 to sell_normal and sell. Any other code hides the icon. State 0 stays visible, but getView
     * disables it.
     */
    private void applyPolicyIcon(int status, ImageView v){
        if(status==0){
            v.setVisibility(View.VISIBLE);
            v.setImageResource(R.mipmap.policy_cb_normal);
        }else if(status==1){
            v.setVisibility(View.VISIBLE);
            v.setImageResource(R.mipmap.policy_cb_buy_normal);
        }else if(status==2){
            v.setVisibility(View.VISIBLE);
            v.setImageResource(R.mipmap.policy_cb_buy);
        }else if(status==3){
            v.setVisibility(View.VISIBLE);
            v.setImageResource(R.mipmap.policy_cb_sell_normal);
        }else if(status==4){
            v.setVisibility(View.VISIBLE);
            v.setImageResource(R.mipmap.policy_cb_sell);
        }else{
            v.setVisibility(View.GONE);
        }
    }

    //单个的几个CASE
    private void initPolicyStyle(){
        Logger.info("TZxjAdapter--->initPolicyStyle");
        // Modes map to columns and icon pairs: mode 2 uses the left column with states 1/2, modes
        // 0 and 3 the right column with 1/2, mode 4 the right column with 3/4, and modes 1 and 5
        // the left column with 3/4.
        if(mode==2){
            applyBuyStyle();
        }else if(mode==3 || mode==0){
            applySellStyle();
        }else if(mode==4){
            applyCallSellStyle();
        }else if(mode==5 || mode==1){
            applyCallBuyStyle();
        }
        // Reports selectedIndex, which stays -1 when no item is defaultSelected and nothing was
        // chosen earlier.
        if (positionListener != null && !suppressCallback) {
            positionListener.onPositionSelected(selectedIndex);
        }

    }

    /**
     * While selectedIndex is -1, the first defaultSelected item claims the selection. Every later
     * item is marked by comparing with selectedIndex. Example: defaultSelected [f,t,t] gives
     * selectedIndex 1 and left states [1,2,1]. An index kept from before wins over
     * defaultSelected. Only leftState is written.
     */
    private void applyBuyStyle() {
        int i = 0;
        for(CellValue cellValue :items){
            if(cellValue.defaultSelected && selectedIndex==-1){//第一次固定选中
                selectedIndex = i;
                cellValue.leftState = 2;
            }else{
                if(selectedIndex==i){
                    cellValue.leftState = 2;
                }else{
                    cellValue.leftState = 1;
                }
            }
            i++;
        }
    }
    /**
     * Same seeding as applyBuyStyle, but on rightState with states 1/2.
     */
    private void applySellStyle() {
        int i = 0;
        for(CellValue cellValue :items){
            if(cellValue.defaultSelected && selectedIndex==-1){//第一次固定选中
                selectedIndex = i;
                cellValue.rightState = 2;
            }else{
                if(selectedIndex==i){
                    cellValue.rightState = 2;
                }else{
                    cellValue.rightState = 1;
                }
            }
            i++;
        }
    }

    /**
     * Same seeding, on rightState with states 3/4.
     */
    private void applyCallSellStyle() {
        int i = 0;
        for(CellValue cellValue :items){
            if(cellValue.defaultSelected && selectedIndex==-1){//第一次固定选中
                selectedIndex = i;
                cellValue.rightState = 4;
            }else{
                if(selectedIndex==i){
                    cellValue.rightState = 4;
                }else{
                    cellValue.rightState = 3;
                }
            }
            i++;
        }

    }

    /**
     * Same seeding, on leftState with states 3/4.
     */
    private void applyCallBuyStyle() {
        int i = 0;
        for(CellValue cellValue :items){
            if(cellValue.defaultSelected && selectedIndex==-1){//第一次固定选中
                selectedIndex = i;
                cellValue.leftState = 4;
            }else{
                if(selectedIndex==i){
                    cellValue.leftState = 4;
                }else{
                    cellValue.leftState = 3;
                }
            }
            i++;
        }
    }

    //组合的几个CASE
    private void applyDualBuyStyle() {
        // The first defaultSelected item sets both startIndex and endIndex to its own row and
        // marks both of its columns. After that, the left column marks startIndex and the right
        // column marks endIndex independently, using states 1/2.
        int i = 0;
        for(CellValue cellValue :items){
            if(cellValue.defaultSelected && startIndex==-1 && endIndex==-1){//第一次固定选中
                startIndex = i;
                endIndex = i;
                cellValue.leftState = 2;
                cellValue.rightState = 2;
            }else{
                if(startIndex==i){
                    cellValue.leftState = 2;
                }else{
                    cellValue.leftState = 1;
                }
                if(endIndex==i){
                    cellValue.rightState = 2;
                }else{
                    cellValue.rightState = 1;
                }
            }
            i++;
        }
        if (pairListener != null && !suppressCallback) {
            pairListener.onPairSelected(startIndex, endIndex);
        }
    }

    /**
     * Same as applyDualBuyStyle, with states 3/4 on both columns.
     */
    private void applyDualSellStyle() {
        int i = 0;
        for(CellValue cellValue :items){
            if(cellValue.defaultSelected && startIndex==-1 && endIndex==-1){//第一次固定选中
                startIndex = i;
                endIndex = i;
                cellValue.leftState = 4;
                cellValue.rightState = 4;
            }else{
                if(startIndex==i){
                    cellValue.leftState = 4;
                }else{
                    cellValue.leftState = 3;
                }
                if(endIndex==i){
                    cellValue.rightState = 4;
                }else{
                    cellValue.rightState = 3;
                }
            }
            i++;
        }
        if (pairListener != null && !suppressCallback) {
            pairListener.onPairSelected(startIndex, endIndex);
        }
    }

    /**
     * Same as applyDualBuyStyle, with states 1/2 on the left and 3/4 on the right.
     */
    private void applyMixedBuySellStyle() {
        int i = 0;
        for(CellValue cellValue :items){
            if(cellValue.defaultSelected && startIndex==-1 && endIndex==-1){//第一次固定选中
                startIndex = i;
                endIndex = i;
                cellValue.leftState = 2;
                cellValue.rightState = 4;
            }else{
                if(startIndex==i){
                    cellValue.leftState = 2;
                }else{
                    cellValue.leftState = 1;
                }
                if(endIndex==i){
                    cellValue.rightState = 4;
                }else{
                    cellValue.rightState = 3;
                }
            }
            i++;
        }
        if (pairListener != null && !suppressCallback) {
            pairListener.onPairSelected(startIndex, endIndex);
        }
    }

    /**
     * Same as applyDualBuyStyle, with states 3/4 on the left and 1/2 on the right.
     */
    private void applyMixedSellBuyStyle() {
        int i = 0;
        for(CellValue cellValue :items){
            if(cellValue.defaultSelected && startIndex==-1 && endIndex==-1){//第一次固定选中
                startIndex = i;
                endIndex = i;
                cellValue.leftState = 4;
                cellValue.rightState = 2;
            }else{
                if(startIndex==i){
                    cellValue.leftState = 4;
                }else{
                    cellValue.leftState = 3;
                }
                if(endIndex==i){
                    cellValue.rightState = 2;
                }else{
                    cellValue.rightState = 1;
                }
            }
            i++;
        }
        if (pairListener != null && !suppressCallback) {
            pairListener.onPairSelected(startIndex, endIndex);
        }
    }

    /**
     * The first defaultSelected row i selects (i, i+1), or (i-1, i) when i is the last row.
     * Example: with 5 rows, a default at 1 gives (1,2) and a default at 4 gives (3,4). The range
     * refresh runs even when nothing was seeded.
     */
    private void selectDefaultPairForward() {
        int listSize = items.size();
        int i = 0;
        for(CellValue cellValue :items){
            if(cellValue.defaultSelected && startIndex==-1 && endIndex==-1){
                if(i==listSize-1){
                    startIndex = i-1;
                    endIndex = i;
                }else{//默认选中相邻两个
                    startIndex = i;
                    endIndex = i+1;
                }
            }
            i++;
        }
        refreshRangeForward();
    }

    /**
     * The first defaultSelected row i with i>0 selects start i and end i-1, so the start lies
     * below the end. Example: a default at 3 gives (3,2). A default at row 0 alone seeds nothing.
     */
    private void selectDefaultPairBackward() {
        int i = 0;
        for(CellValue cellValue :items){
            if(cellValue.defaultSelected && startIndex==-1 && endIndex==-1 && i>0){
                startIndex = i;
                endIndex = i-1;
            }
            i++;
        }
        refreshRangeReversed();
    }

    /**
     * 左排单个选中
     */
    void updateSingleSelection(int position) {
        // A tap on the row that is already selected is ignored. The old row is reset only if one
        // was selected. Mode 2 uses states 1/2 and modes 1 and 5 use states 3/4. The caller
        // redraws afterwards.
        if (position != selectedIndex) {
            if(mode==2){
                if(selectedIndex!=-1) items.get(selectedIndex).leftState = 1;
                items.get(position).leftState = 2;
            }else if(mode==5 || mode==1){
                if(selectedIndex!=-1) items.get(selectedIndex).leftState = 3;
                items.get(position).leftState = 4;
            }
            selectedIndex = position;
            if (positionListener != null && !suppressCallback) {
                positionListener.onPositionSelected(position);
            }
        }

    }

    /**
     * 右侧排 单个选中
     */
    final void updateSecondarySelection(int position) {
        // Right-column version of updateSingleSelection: modes 0 and 3 use states 1/2, and mode 4
        // uses states 3/4.
        if (position != selectedIndex) {
            if(mode==3 || mode==0){
                if(selectedIndex!=-1) items.get(selectedIndex).rightState = 1;
                items.get(position).rightState = 2;
            }else if(mode==4){
                if(selectedIndex!=-1) items.get(selectedIndex).rightState = 3;
                items.get(position).rightState = 4;
            }
            selectedIndex = position;
            if (positionListener != null && !suppressCallback) {
                positionListener.onPositionSelected(position);
            }
        }

    }

    /**
     * 组合左侧选中
     */
    final void onFirstPairClick(int position) {
        // In modes 12 and 13 the old start's left icon and the old end's right icon are reset, and
        // both indexes move to the tapped row. Example, mode 12 with pair (2,2), tap 5: row 2
        // becomes 1/3, row 5 becomes 2/4, and the listener gets (5,5). Modes 6 and 7 move only the
        // start.
        if (position != startIndex) {
            switch (mode){
                case 12:
                    if(startIndex!=-1) items.get(startIndex).leftState = 1;
                    items.get(position).leftState = 2;
                    if(endIndex!=-1) items.get(endIndex).rightState = 3;
                    items.get(position).rightState = 4;
                    startIndex = position;
                    endIndex = position;
                    break;
                case 13:
                    if(startIndex!=-1) items.get(startIndex).leftState = 3;
                    items.get(position).leftState = 4;
                    if(endIndex!=-1) items.get(endIndex).rightState = 1;
                    items.get(position).rightState = 2;
                    startIndex = position;
                    endIndex = position;
                    break;
                case 6:
                    if(startIndex!=-1) items.get(startIndex).leftState = 1;
                    items.get(position).leftState = 2;
                    //更新索引
                    startIndex = position;
                    break;
                case 7:
                    if(startIndex!=-1) items.get(startIndex).leftState = 3;
                    items.get(position).leftState = 4;
                    //更新索引
                    startIndex = position;
                    break;
            }

            if (pairListener != null && !suppressCallback) {
                pairListener.onPairSelected(position, endIndex);
            }
        }
    }

    /**
     * 组合右侧选中
     */
    final void onSecondPairClick(int position) {
        // Mirror of onFirstPairClick. The guard compares with endIndex, so in modes 12 and 13 a
        // tap on the row holding the pair is ignored. Modes 6 and 7 move only the end.
        if (position != endIndex) {
            switch (mode){
                case 12:
                    if(startIndex!=-1) items.get(startIndex).leftState = 1;
                    items.get(position).leftState = 2;
                    if(endIndex!=-1) items.get(endIndex).rightState = 3;
                    items.get(position).rightState = 4;
                    startIndex = position;
                    endIndex = position;
                    break;
                case 13:
                    if(startIndex!=-1) items.get(startIndex).leftState = 3;
                    items.get(position).leftState = 4;
                    if(endIndex!=-1) items.get(endIndex).rightState = 1;
                    items.get(position).rightState = 2;
                    startIndex = position;
                    endIndex = position;
                    break;
                case 6:
                    if(endIndex!=-1) items.get(endIndex).rightState = 1;
                    items.get(position).rightState = 2;
                    //更新索引
                    endIndex = position;
                    break;
                case 7:
                    if(endIndex!=-1) items.get(endIndex).rightState = 3;
                    items.get(position).rightState = 4;
                    //更新索引
                    endIndex = position;
                    break;
            }
            if (pairListener != null && !suppressCallback) {
                pairListener.onPairSelected(startIndex, position);
            }
        }

    }

    /**
     * Used by modes 8 and 10. Every row's state is recomputed and the pair listener is notified
     * through refreshRangeForward.
     */
    final void setFirstPairIndex(int position) {
        if (position != startIndex) {
            startIndex = position;
            refreshRangeForward();
        }

    }

    /**
     * Sets the range end for modes 8 and 10, then recomputes all states.
     */
    final void setSecondPairIndex(int position) {
        if (position != endIndex) {
            endIndex = position;
            refreshRangeForward();
        }

    }

    /**
     * The left column offers rows before endIndex with states 1/2, and the right column offers
     * rows after startIndex with states 3/4. All other rows get 0 and are disabled. Example: 5
     * rows with (1,3) give left [1,2,1,0,0] and right [0,0,3,4,3]. With (-1,-1), every left state
     * is 0 and every right state is 3.
     */
    private void refreshRangeForward() {
        int i = 0;
        for(CellValue cellValue :items){
            /*刷新左侧栏位*/
            if(i<endIndex){
                if(startIndex==i){
                    cellValue.leftState = 2;
                }else{
                    cellValue.leftState = 1;
                }
            }else{
                cellValue.leftState = 0;
            }
            /*刷新右侧栏位*/
            if(i>startIndex){
                if(endIndex==i){
                    cellValue.rightState = 4;
                }else{
                    cellValue.rightState = 3;
                }
            }else{
                cellValue.rightState = 0;
            }
            i++;
        }
        if (pairListener != null && !suppressCallback) {
            pairListener.onPairSelected(startIndex, endIndex);
        }
    }

    /**
     * Sets the range start for modes 9 and 11 via refreshRangeReversed.
     */
    final void setFirstRangeIndex(int position) {
        if(position != startIndex){
            startIndex = position;
            refreshRangeReversed();
        }
    }
    /**
     * Sets the range end for modes 9 and 11.
     */
    final void setSecondRangeIndex(int position) {
        if(position != endIndex){
            endIndex = position;
            refreshRangeReversed();
        }
    }

    /**
     * The left column offers rows after endIndex and the right column offers rows before
     * startIndex. Example: 5 rows with (3,1) give left [0,0,1,2,1] and right [3,4,3,0,0].
     */
    private void refreshRangeReversed() {
        int i = 0;
        for(CellValue cellValue :items){
            /*刷新左侧栏位*/
            if(i>endIndex){
                if(startIndex==i){
                    cellValue.leftState = 2;
                }else{
                    cellValue.leftState = 1;
                }
            }else{
                cellValue.leftState = 0;
            }
            /*刷新右侧栏位*/
            if(i<startIndex){
                if(endIndex==i){
                    cellValue.rightState = 4;
                }else{
                    cellValue.rightState = 3;
                }
            }else{
                cellValue.rightState = 0;
            }
            i++;
        }
        if (pairListener != null && !suppressCallback) {
            pairListener.onPairSelected(startIndex, endIndex);
        }
    }


    /**
     * Passing null stops single-selection notifications.
     */
    public void setOnPositionSelectedListener(OnPositionSelectedListener l) {
        positionListener = l;
    }

    /**
     * Passing null stops pair and range notifications.
     */
    public void setOnPairSelectedListener(OnPairSelectedListener l) {
        pairListener = l;
    }


}
