/*
 * Binds a BannerData item in the home list to three widgets: an image banner that plays on its
 * own, a row of indicator dots built in code, and a grade label. onBindViewHolder first checks the
 * item, then calls createIndicator, createBannerView and createGradeView in that order.
 * createIndicator fills the shared indicatorImages list. The page-change listener set in
 * createBannerView later restyles dots from that list and keeps lastPosition up to date. Both
 * fields belong to the delegate rather than the holder, so they describe whichever banner was
 * bound last.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.banner.Banner;
import com.netease.lbsservices.teacher.common.widget.banner.FrescoImageLoader;
import com.netease.lbsservices.teacher.common.widget.banner.listener.OnBannerListener;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterGradeActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.BannerData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicHomeBannerDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicHomeBannerDelegate.class.getSimpleName();
    private Activity mContext;
    /**
     * Page index last shown as selected. onPageSelected reads it to restore the old dot, then
     * overwrites it with the new page. It is stored unwrapped and wrapped into range when read.
     */
    private int lastPosition = 0;
    /**
     * Indicator dots of the most recently bound banner, where entry i stands for page i.
     * createIndicator clears and refills it on every bind.
     */
    private List<ImageView> indicatorImages = new ArrayList<>();

    public DynamicHomeBannerDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Picks this delegate for any position whose item is a BannerData.
        return items.get(position) instanceof BannerData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object data = items.get(position);

        // Skips the bind on a holder or item type mismatch, or when contextList is null or empty.
        // Past this guard pageCount is at least 1, so the modulo in onPageSelected never divides
        // by zero.
        if (!(holder instanceof BannerViewHolder && data instanceof BannerData && ((BannerData) data).contextList != null && ((BannerData) data).contextList.size() > 0)) {
            return;
        }
        int pageCount = ((BannerData) data).contextList.size();
        // The dots must exist before the banner starts, because the page listener indexes
        // indicatorImages for every page.
        createIndicator(((BannerViewHolder) holder).mIndicator, pageCount);
        createBannerView(pageCount, (BannerData) data, (BannerViewHolder) holder);
        createGradeView((BannerData) data, (BannerViewHolder) holder);
    }

    /**
     * Shows the grade name. A tap opens UserCenterGradeActivity with the current name under
     * "pre_grade_TEXT" and request code 1, so the result comes back to the hosting activity's
     * onActivityResult.
     */
    private void createGradeView(final BannerData bannerBean, BannerViewHolder holder) {
        holder.mGradeView.setText(bannerBean.gradeName);
        holder.mGradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, UserCenterGradeActivity.class);
                intent.putExtra("pre_grade_TEXT", bannerBean.gradeName);
                mContext.startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Copies each item's image URL, jump URL and hash id into three arrays indexed by page. This
     * lets the click handler map a page position straight to its jump target.
     */
    private void createBannerView(final int pageCount, BannerData data, BannerViewHolder holder) {
        final String[] actionUrls = new String[pageCount];
        final String[] bannerId = new String[pageCount];
        String[] showUrls = new String[pageCount];
        for (int i = 0; i < pageCount; i++) {
            showUrls[i] = data.contextList.get(i).imgUrl;
            actionUrls[i] = data.contextList.get(i).jumpUrl;
            bannerId[i] = data.contextList.get(i).bannerHashId;
        }

        List<String> bannerImages = Arrays.asList(showUrls);
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList. The chain sets
        // the images, the Fresco loader and the click listener, then starts playback.
        holder.mHomeRecycleBanner.setImages(new ArrayList<String>(bannerImages)).setImageLoader(new FrescoImageLoader()).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                UserBehavior.doClickAction("home_banner", null);
                // The clicked position indexes both arrays directly, so it has to fall in
                // 0..pageCount-1.
                IntentUtils.startOutSchemeJump(mContext, actionUrls[position], bannerId[position]);
            }
        }).start();
        // The Banner's built-in indicator is hidden because the dot row from createIndicator
        // replaces it.
        holder.mHomeRecycleBanner.hideIndicator();
        holder.mHomeRecycleBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // (index + pageCount) % pageCount wraps an index into range: with 3 pages,
                // position 4 becomes 7 % 3 = 1 and position -1 becomes 2. The previous dot goes
                // back to the unselected image at 5x5 dp.
                indicatorImages.get((lastPosition + pageCount) % pageCount).setImageResource(R.drawable.home_banner_unselect);
                indicatorImages.get((lastPosition + pageCount) % pageCount).getLayoutParams().height = DisplayUtil.dip2px(mContext, 5);
                indicatorImages.get((lastPosition + pageCount) % pageCount).getLayoutParams().width = DisplayUtil.dip2px(mContext, 5);
                // The new page's dot gets the selected image and widens to 15x5 dp, the same sizes
                // createIndicator gives the first dot.
                indicatorImages.get((position + pageCount) % pageCount).setImageResource(R.drawable.home_banner_seleceted);
                indicatorImages.get((position + pageCount) % pageCount).getLayoutParams().height = DisplayUtil.dip2px(mContext, 5);
                indicatorImages.get((position + pageCount) % pageCount).getLayoutParams().width = DisplayUtil.dip2px(mContext, 15);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Clears both the list and the container so that repeated binds replace the dots instead of
     * adding more. Dot 0 starts selected at 15x5 dp, every other dot is 5x5 dp, and each has 5 dp
     * margins on its left and right.
     */
    private void createIndicator(LinearLayout indicatorView, int length) {
        indicatorImages.clear();
        indicatorView.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (i == 0) {
                params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 15), DisplayUtil.dip2px(mContext, 5));
                imageView.setImageResource(R.drawable.home_banner_seleceted);
            } else {
                params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 5), DisplayUtil.dip2px(mContext, 5));
                imageView.setImageResource(R.drawable.home_banner_unselect);
            }
            params.leftMargin = DisplayUtil.dip2px(mContext, 5);
            params.rightMargin = DisplayUtil.dip2px(mContext, 5);
            indicatorImages.add(imageView);
            indicatorView.addView(imageView, params);
        }
    }

    /**
     * Caches the banner, the dot container and the grade label found in home_main_banner.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private Banner mHomeRecycleBanner;
        private LinearLayout mIndicator;
        private TextView mGradeView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            mHomeRecycleBanner = itemView.findViewById(R.id.home_recycle_banner);
            mIndicator = itemView.findViewById(R.id.home_recycle_indicator);
            mGradeView = itemView.findViewById(R.id.home_recycle_grade);
        }
    }
}
