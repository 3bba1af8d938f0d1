/*
 * Builds the home page: a paged grid of menu shortcuts read from the mIniFile config, and a pager
 * of banner images set up from the trade config, each with a row of indicator dots. findViews
 * inflates one grid page per pageSize items and fills grids through loadMenuPage, then builds the
 * banners. loadData afterwards attaches SyPagerAdapter and SyDotPageChangeListener to both pagers.
 */
package com.sellalia.main.fragment;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.MenuItemBean;
import com.sellalia.utils.BannerImages;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：首页
 */
public class SyFragment extends BaseFragment {
    ViewPager menuPager;
    GridView menuGrid;

    private ViewPager videoPager;     //视频解盘
    private GridView menuGridPage2;   //第二页
    private List<View> menuPages = new ArrayList<View>();
    private List<View> videoPages = new ArrayList<View>();
    private List<ImageView> menuDotViews = new ArrayList<>();
    private List<ImageView> videoDotViews = new ArrayList<>();
    private LinearLayout menuDots;     // 菜单页面指示点
    private LinearLayout videoDots;    // 视频页面指示点
    /**
     * Cleared and refilled from config on every loadMenuPage call, so it holds the whole menu, not
     * one page.
     */
    List<MenuItemBean> menuItems = new ArrayList<>();
    private TradeConfig mIniFile = null;
    /**
     * Items per grid page. It drives the page count and the index where page two starts.
     */
    private int pageSize = 8;           // 分页每页数量
    /**
     * True when HaveStock/isHave is 1. In that case page one drops the 股票交易 entry.
     */
    private boolean hasStock = false;
    static final String TAG = SyFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_sy;
    }

    @Override
    public void findViews() {
        // 返回
        TextView backView = (TextView) rootView.findViewById(R.id.tv_back);
        if (qlApp.getIsOpenSdk()) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new SyBackClickListener(this));
        } else {
            backView.setVisibility(View.GONE);
        }
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.ql_title_sy);

        menuPager = (ViewPager) rootView.findViewById(R.id.view_menu).findViewById(R.id.viewPager);
        menuDots = (LinearLayout) rootView.findViewById(R.id.view_menu).findViewById(R.id.ll_dots);
        // 设置菜单项
        mIniFile = qlApp.getMIniFile();
        if (mIniFile.getInt("HaveStock", "isHave", 0) == 1) {
            hasStock = true;
        }

        int imenuNum = mIniFile.getInt("sytype", "num",  0);            //菜单数量
        // The page count rounds up, e.g. 10 items at 8 per page gives 1.25, so 2 pages. 0 items
        // gives 0 pages and no grid at all.
        int pageNum = (int) Math.ceil((double)imenuNum / pageSize); //页数=菜单数量/分页
        Logger.info(TAG, "menuCount:" + imenuNum + " pageNum:" + pageNum);
        // Dots show only when there is more than one page.
        if (pageNum <= 1) {
            menuDots.setVisibility(View.GONE);
        } else {
            menuDots.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < pageNum; i++) {
            View page = LayoutInflater.from(context).inflate(R.layout.ql_view_slide_content, null);
			ImageView image = new ImageView(context);
			// Page 0's grid is kept in menuGrid with a selected dot; any other page's grid goes to
			// menuGridPage2 with a normal dot.
			if (i == 0) {
                menuGrid = (GridView) page.findViewById(R.id.gv_menu);
                image.setImageResource(R.drawable.dot_select);
            } else {
                menuGridPage2 = (GridView) page.findViewById(R.id.gv_menu);
                image.setImageResource(R.drawable.dot_normal);
            }
			// Must come after the grid field for this page is assigned, since loadMenuPage sets
			// that grid's adapter.
			loadMenuPage(i); // 加载菜单
			image.setPadding(15, 0, 0, 0);
			menuDotViews.add(image);
			menuPages.add(page);
			menuDots.addView(image);
		}

        // 设置视频解盘
        initVideoSlider();
    }

    // 设置视频解盘
    private void initVideoSlider() {
        videoPager = (ViewPager) rootView.findViewById(R.id.view_video).findViewById(R.id.viewPager);
        videoDots = (LinearLayout) rootView.findViewById(R.id.view_video).findViewById(R.id.ll_dots);

        // Falls back to the trade config when iniFile is still null.
        if (iniFile == null) {
            iniFile = qlApp.getTradeCfg();
        }
        int size = iniFile.getInt("opt_首页图片", "cn", 0);
        // A count of 0 (key absent) means one banner per image in BannerImages.images.
        if (size == 0) {
            size = BannerImages.images.length;
        }

        // cn must not exceed BannerImages.images.length, since banner i shows images[i].
        for (int i = 0; i < size; i++) {
            String name = iniFile.getString("opt_首页图片", "c" + (i+1), "");
            // Entries c1, c2 and so on are comma-separated; field 2 is the title and field 3 the
            // url, both handed to SyExplainClickListener.
            final String title = PriceFormatter.getField(name, 2, ',');
            final String url = PriceFormatter.getField(name, 3, ',');
            ImageView view = new ImageView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // 10 dp of padding on every side, converted to pixels for the screen density.
            int indent = DensityUtils.dip2px(context, 10.0F);
            view.setPadding(indent, indent, indent, indent);
            view.setImageResource(BannerImages.images[i]);
            view.setOnClickListener(new SyExplainClickListener(this, title, url));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            videoPages.add(view);

            ImageView image = new ImageView(context);
            if (i == 0) {
                image.setImageResource(R.drawable.dot_select);
            } else {
                image.setImageResource(R.drawable.dot_normal);
            }
            image.setPadding(15, 0, 0, 0);
            videoDotViews.add(image);
            videoDots.addView(image);
        }
        // The dots are hidden only when there is exactly one banner.
        if (size == 1) {
            videoDots.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Both page lists are already complete here, because findViews filled them.
        menuPager.setAdapter(new SyPagerAdapter(this, menuPages));
        menuPager.addOnPageChangeListener(new SyDotPageChangeListener(this, menuDotViews));

        videoPager.setAdapter(new SyPagerAdapter(this, videoPages));
        videoPager.addOnPageChangeListener(new SyDotPageChangeListener(this, videoDotViews));
    }

    @Override
    public void onMessage(Message message) {

    }

    // 将菜单放入格子控件里
    private void loadMenuPage(int page) {
        int imenuNum = mIniFile.getInt("sytype", "num",  0);            //菜单数量
        // Rebuilds the full list on each call. Entries with an empty string are skipped, so later
        // items move up a position.
        menuItems.clear();
        for(int i = 0; i < imenuNum; i++) {
            String menuTitle = "menu" + (i + 1);
            String menuStr = mIniFile.getString("sytype", menuTitle, "");
            if (menuStr.length() > 0) {
                String name = PriceFormatter.getField(menuStr, 1, ',');
                String imageTitle = PriceFormatter.getField(menuStr, 2, ',');
                // The image name from field 2 is looked up as a mipmap resource at runtime; an
                // unknown name gives id 0.
                int fileId = getResources().getIdentifier(imageTitle, "mipmap", context.getPackageName());
                MenuItemBean item = new MenuItemBean(fileId, name);
                menuItems.add(item);
            }
        }

        switch (page) {
            case 0:
                // 第一页数据
				List<MenuItemBean> menuList_1 = new ArrayList<>();
				int j = 0;
				for (MenuItemBean item:menuItems) {
					// First page takes up to 8 items in order; a skipped "股票交易" still uses a
					// slot.
					if (j < pageSize) {
                        // 持有股票不显示股票交易
                        if (item.name.equals("股票交易")&&hasStock){
                            // name must be non-null here.
                            j ++;
                            continue;
                        }
                        menuList_1.add(item);
                        j ++;
                    }
                }

                menuGrid.getViewTreeObserver().addOnGlobalLayoutListener(new SyHeightAdjustListener(this));

				SyLabelAdapter adapter = new SyLabelAdapter(this, getActivity(), R.layout.ql_item_gridview_menu, menuList_1);
				menuGrid.setAdapter(adapter);
                menuGrid.setOnItemClickListener(new SyItemClickListener(this, page));
				break;

			case 1:
				// 第二页数据
				List<MenuItemBean> menuList_2 = new ArrayList<>();
                int c = menuItems.size();
                // Page two starts at index pageSize of the full list, e.g. 11 items give indexes 8
                // to 10. A skipped 股票交易 still used a page-one slot, so no item appears on both
                // pages.
                for (int i = pageSize; i < c; i++) {
                    menuList_2.add(menuItems.get(i));
                }
			    menuGridPage2.setAdapter(new SyLabelListAdapter(this, getActivity(), R.layout.ql_item_gridview_menu, menuList_2));
                menuGridPage2.setOnItemClickListener(new SyItemClickListener(this, page));
				break;
		}
	}
}
