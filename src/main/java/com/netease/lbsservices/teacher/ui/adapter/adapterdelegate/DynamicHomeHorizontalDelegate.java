/*
 * Binds a HorizontalData item to a title and a carousel of images that the user swipes by hand.
 * Each page is scaled as it moves, and its neighbours show at the sides. The Banner is set up once
 * per holder in onCreateViewHolder. On each bind the title is parsed from the labelWrap JSON and
 * the banner height is sized from the screen width. The image URLs, jump URLs and ids go into
 * parallel lists. An inline image loader inflates a custom page layout and loads each URL into it,
 * and a click handler logs the tapped position and jumps.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.banner.Banner;
import com.netease.lbsservices.teacher.common.widget.banner.listener.OnBannerListener;
import com.netease.lbsservices.teacher.common.widget.banner.loader.ImageLoaderInterface;
import com.netease.lbsservices.teacher.common.widget.banner.transformer.ScaleTransformer;
import com.netease.lbsservices.teacher.helper.present.entity.main.BannerItem;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.ScreenUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HorizontalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicHomeHorizontalDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicHomeHorizontalDelegate.class.getSimpleName();
    private Activity context;

    public DynamicHomeHorizontalDelegate(Activity context, int viewType) {
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Picks this delegate for any position whose item is a HorizontalData.
        return items.get(position) instanceof HorizontalData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_horizontal_item, parent, false);
        HorizontalHolder holder = new HorizontalHolder(view);
        // This setup runs once per holder, not on every bind, so recycled holders keep it. Pages
        // are 5 dp apart, three off-screen pages are kept, ScaleTransformer animates the swipes,
        // auto-play is off and the built-in indicator is hidden.
        holder.banner.setPageMargin(DisplayUtil.dip2px(context, 5));
        holder.banner.setOffscreenPageLimit(3);
        // The 50 dp subtracted from the screen width in onBindViewHolder is twice this 25 dp
        // margin.
        holder.banner.setViewPageLayoutMargin(DisplayUtil.dip2px(context, 25));
        holder.banner.setPageTransformer(false, new ScaleTransformer());
        holder.banner.isAutoPlay(false);
        holder.banner.hideIndicator();
        holder.banner.setBannerStyle(0);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {

        // Returns on a holder or item type mismatch so that the casts below are safe.
        if (!(holder instanceof HorizontalHolder && items.get(position) instanceof HorizontalData)) {
            return;
        }

        HorizontalData data = (HorizontalData) items.get(position);
        HorizontalHolder viewHolder = (HorizontalHolder) holder;
        viewHolder.naviLeftTitle.setText(getJsonTitle(data.labelWrap));
        // INVISIBLE hides the right-hand link but keeps its space in the layout, unlike GONE.
        viewHolder.naviRightJump.setVisibility(View.INVISIBLE);

        // Example: on a 1080 px wide screen where 50 dp is 150 px, width = 930. The height below
        // is then (int)(930 * 0.286) = 265, because the cast drops the fraction of 265.98.
        int width = ScreenUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 50);

        // Banner height keeps a fixed ratio to its width
        viewHolder.banner.getLayoutParams().height = (int) (width * 0.286);
        List<BannerItem> bannerItems = data.contextList;
        List<String> needUrls = new ArrayList<>();
        final List<String> actionUrls = new ArrayList<>();
        final List<String> bannerIds = new ArrayList<>();
        // Builds three lists in step, so index i in each list refers to page i.
        for (BannerItem item : bannerItems) {
            needUrls.add(item.imgUrl);
            actionUrls.add(item.jumpUrl);
            bannerIds.add(item.bannerHashId);
        }
        viewHolder.banner.setImages(needUrls).setImageLoader(new ImageLoaderInterface<View>() {
            @Override
            public void displayImage(Context context, Object path, View view) {
                SimpleDraweeView draweeView = view.findViewById(R.id.home_horizontal_show);
                if (path instanceof String) {
                    Uri uri = Uri.parse((String) path);
                    draweeView.setImageURI(uri);
                }
            }

            @Override
            public View createImageView(Context context) {
                // Each page is a fresh inflation of horizontal_banner_item, which must contain
                // home_horizontal_show for displayImage to find.
                View view = LayoutInflater.from(context).inflate(R.layout.horizontal_banner_item, null, false);
                return view;
            }
        }).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The page position indexes both lists. It is also logged as a string under
                // "position" with the "home_specialclick" event.
                String jumpUrl = actionUrls.get(position);
                String hashId = bannerIds.get(position);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("position", String.valueOf(position));
                UserBehavior.doClickAction("home_specialclick", map);
                IntentUtils.startOutSchemeJump(context, jumpUrl, hashId);

            }
        }).start();
    }

    /**
     * Parses labelWrap with fastjson. If parsing yields null it returns "". Otherwise it returns
     * the leftText value, so {"leftText":"Hot"} gives "Hot", and a missing key gives null.
     */
    private String getJsonTitle(String jsonTitle) {

        JSONObject data = JSONObject.parseObject(jsonTitle);
        if (data == null) {
            return "";
        } else {
            return data.getString("leftText");
        }
    }

    /**
     * Holds the carousel, which is public, and the two title views from home_horizontal_item.
     */
    public class HorizontalHolder extends RecyclerView.ViewHolder {
        public Banner banner;
        private TextView naviLeftTitle;
        private TextView naviRightJump;

        public HorizontalHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.home_horizontal_banner);
            naviLeftTitle = itemView.findViewById(R.id.navi_left_title);
            naviRightJump = itemView.findViewById(R.id.navi_right_jump);
        }
    }
}
