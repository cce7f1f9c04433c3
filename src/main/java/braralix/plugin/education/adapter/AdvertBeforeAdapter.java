/*
 * Shows a list of advert images in a RecyclerView and handles taps on each row and on its close
 * button. Each row loads its image from the advert's imageUrl. Tapping a row either opens its url
 * as an app deep link or sends it through the module router to an in-app web page, then logs the
 * click. Tapping close empties the whole list, which hides every row, and logs the close.
 */
package braralix.plugin.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import braralix.plugin.R;
import braralix.plugin.education.model.advert.AdvertInfo;

import user.common.hubble.UserBehavior;
import user.common.router.ModuleRouter;
import user.common.router.RouterRequest;

public class AdvertBeforeAdapter extends RecyclerView.Adapter<AdvertBeforeAdapter.AdvertBeforeHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list object, so clearing it
     * on close also empties the caller's list.
     */
    private List<AdvertInfo> mAdvertBefores = new ArrayList<>();
    private Context mContext;

    public AdvertBeforeAdapter(Context context, List<AdvertInfo> avertBefores) {
        this.mContext = context;
        mAdvertBefores = avertBefores;
    }

    @Override
    public AdvertBeforeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hlhk_item_advert_before, parent, false);
        return new AdvertBeforeHolder(view);
    }

    @Override
    public void onBindViewHolder(AdvertBeforeHolder holder, final int position) {
        // Listeners are set again on every bind because holders are reused, and each click reads
        // the position captured at bind time.
        bindListener(holder, position);
        holder.mImage.setImageURI(mAdvertBefores.get(position).imageUrl);
    }

    private void bindListener(AdvertBeforeHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mAdvertBefores.get(position).url;

                // App deep links are opened directly, everything else goes to the inner web page
                if (!TextUtils.isEmpty(url) && url.startsWith("haokeapp")){
                    // FLAG_ACTIVITY_NEW_TASK lets the intent start even when mContext is not an
                    // Activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }else{
                    // Any url that does not start with "haokeapp", including a null or empty one,
                    // is sent to the router under the "url" key.
                    ModuleRouter.getInstance().sendMessage(mContext, RouterRequest.create().addData("url", url).action("com.netease.lbsservices.teacher.ui.routerAction.InnerWebAction"));
                }
                UserBehavior.doClickAction("beforerecommend_click", null);
            }
        });

        holder.mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close removes every advert, not only this row; getItemCount then returns 0, so
                // nothing is shown.
                mAdvertBefores.clear();
                notifyDataSetChanged();
                UserBehavior.doClickAction("beforerecommend_close", null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAdvertBefores.size();
    }

    public class AdvertBeforeHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mImage;
        private View mClose;

        public AdvertBeforeHolder(View itemView) {
            super(itemView);
            // The cast needs the advert_image view in the row layout to be a SimpleDraweeView.
            mImage = (SimpleDraweeView) itemView.findViewById(R.id.advert_image);
            mClose = itemView.findViewById(R.id.advert_close);
        }
    }
}
