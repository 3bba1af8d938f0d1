/*
 * Builds a swipeable gallery of the images in ImageResources.educationImages, with a row of
 * indicator dots beneath it. initListeners creates one padded page view and one dot per image.
 * findViews hands those two lists to EducationPagerAdapter and DotPageChangeListener and wires the
 * back button. loadData sets the title and the white video background. The lists are filled once
 * and shared by index, so page i pairs with dot i.
 */
package com.sellalia.hq.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.ImageResources;

import java.util.ArrayList;
import java.util.List;

public class EducationActivity extends BaseActivity {

    private TextView backButton, titleView;
    private LinearLayout dotsLayout, videoContainer;
    private ViewPager viewPager;

    /**
     * Pages and dots are appended in the same loop, so both lists hold one entry per image in the
     * same order.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<ImageView> dotViews = new ArrayList<>();

    @Override
    protected void initContent(Bundle bundle) {
        setContentView(R.layout.ql_activity_education);
    }

    @Override
    protected void initListeners() {
        this.backButton = (TextView) findViewById(R.id.tv_back);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.videoContainer = (LinearLayout) findViewById(R.id.view_video);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
        int i = 0;
        while (i < ImageResources.educationImages.length) {
            ImageView imageView = new ImageView(this.context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The 10 here goes through DensityUtils.dip2px, while the dot padding below is a raw
            // pixel count as setPadding takes it.
            int dp10 = DensityUtils.dip2px(this.context, 10.0f);
            imageView.setPadding(dp10, dp10, dp10, dp10);
            imageView.setImageResource(ImageResources.educationImages[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.pageViews.add(imageView);
            ImageView dot = new ImageView(this.context);
            // Only dot 0 starts with the selected drawable, matching the pager's first page; every
            // other dot starts in the normal state.
            if (i == 0) {
                dot.setImageResource(R.drawable.dot_select);
            } else {
                dot.setImageResource(R.drawable.dot_normal);
            }
            dot.setPadding(15, 0, 0, 0);
            this.dotViews.add(dot);
            this.dotsLayout.addView(dot);
            i++;
        }
    }

    @Override
    protected void loadData() {
        this.titleView.setText("投资者教育");
        this.videoContainer.setBackgroundResource(android.R.color.white);
    }

    @Override
    protected void findViews() {
        // This relies on initListeners having run first, since it uses the views and both lists
        // filled there; a null viewPager would throw here.
        this.viewPager.setAdapter(new EducationPagerAdapter(this, this.pageViews));
        this.viewPager.addOnPageChangeListener(new DotPageChangeListener(this, this.dotViews));
        this.backButton.setOnClickListener(new EducationBackClickListener(this));
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {

    }
}
