/*
 * Holds shared state for position screens (column indexes, position rows and linked scroll views)
 * and leaves the scroll callback and the layout to subclasses.
 */
package com.sellalia.common.base;

import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.common.view.OnLinkageScrollListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePrositionFragment extends BaseFragment implements OnLinkageScrollListener {

	protected List<Integer> columnIndexes = new ArrayList<Integer>();
	protected List<PositionInfo> positions = new ArrayList<PositionInfo>();
	protected List<LinkageHScrollView> scrollViews = new ArrayList<LinkageHScrollView>();

}
