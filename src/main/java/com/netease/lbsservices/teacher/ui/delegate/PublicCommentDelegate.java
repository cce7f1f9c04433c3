/*
 * Shows the detail page of one schedule and lets the user call the organization or share the page.
 * initWidget takes the schedule id from the launching intent, wires the views, creates the
 * presenter and asks it for the schedule info. The presenter answers through the
 * IPublicCommentView callbacks. beforeLoading, afterLoading and showError switch between the
 * progress bar, the content and the error page. onDataChanged fills the bottom price panel and
 * appends a banner row, an info row and image rows to the list the adapter shows. Scrolling fades
 * in the title bar, and the share dialog sends the link to a screenshot page, to WeChat or to an
 * in-app contact, whose pick comes back through onActivityResult.
 */
package com.netease.lbsservices.teacher.ui.delegate;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.detail.DpDetailBean;
import com.netease.lbsservices.teacher.helper.util.BitmapUtil;
import com.netease.lbsservices.teacher.helper.util.DialogUtil;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.IView.IPublicCommentView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.activity.detail.SharePicActivity;
import com.netease.lbsservices.teacher.ui.adapter.DynamicPublicCommentAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailBannerData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailDpImageData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailInfoData;
import com.netease.lbsservices.teacher.ui.peresent.PublicCommentPresent;
import com.netease.nim.uikit.business.session.viewholder.attachment.CustomMessageType;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import im.plugin.contact.activity.ContactListActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import user.common.hubble.UserBehavior;
import user.common.util.PermissionUtils;

/**
 * Also serves as the click listener for the two title arrows and for the bottom action button.
 */
public class PublicCommentDelegate extends AppDelegate implements IPublicCommentView, View.OnClickListener {
    public static final String TAG = (PublicCommentDelegate.class.getSimpleName());
    private RelativeLayout mHomeDetailTitle;
    private ImageView mHomeDetailLeftArrow;
    private ImageView mHomeDetailRightArrow;
    private TextView mHomeDetailTitleName;
    private RelativeLayout mHomeDetailBottomPanel;
    private TextView mHomeDetailBottomCurrentprice;
    private TextView mHomeDetailBottomOldprice;
    private View mHomeDetailBottomOldPriceY;
    private TextView mHomeDetailAction;
    private SwipeRefreshLayout mHomeDetailSwipeLayout;
    private RecyclerView mHomeDetailRecycle;
    private DynamicPublicCommentAdapter mAdapter;
    private PublicCommentPresent mPublicCommentPresent;
    private ErrorView mErrorView;
    private ProgressBar mProgressBar;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * This same list object is handed to the adapter in initRecyclerView, so rows appended in
     * onDataChanged show up once the adapter is notified.
     */
    private List<Object> mDataList = new ArrayList<Object>();
    /**
     * Set from the loaded bean. With one entry it is the service number; with two or more, index 0
     * is the mobile number, index 1 the service number, and any further entries are ignored.
     */
    private List<String> mPhone;
    /**
     * Passed unchanged to createDpInfoData when the info row is built.
     */
    private String distance;
    /**
     * Used for the info request, the retry, the share URLs and the chat share.
     */
    private String mCurrentScheduleId;
    private String mScheduleName;
    private String mOrganizationName;
    private String mCurrentPrice;
    private String mTitleBarText;
    private String mImageUrl;
    /**
     * Created and registered in bindListener and unregistered in onDestroy, so bindListener must
     * run before the page is destroyed.
     */
    private IWXAPI api;

    @Override
    public int getRootLayoutId() {
        return R.layout.home_dp_detail_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (getContext().getIntent() != null) {
            Intent intent = getContext().getIntent();
            // The extra is read first and may be overridden below when the page is opened from a
            // link.
            mCurrentScheduleId = getContext().getIntent().getStringExtra("SCHEDULE_ID");
            distance = getContext().getIntent().getStringExtra("DISTANCE");
            String action = intent.getAction();
            // For a VIEW intent the first path segment wins. A path of /123/x gives the id "123";
            // an empty path keeps the extra's value.
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW)) {
                Uri uri = intent.getData();
                if (uri != null && uri.getPathSegments() != null && uri.getPathSegments().size() > 0) {
                    mCurrentScheduleId = uri.getPathSegments().get(0);
                }

            }
        }
        // findViews must come first, because the three calls after it dereference the view fields.
        // The presenter is created last, so its callbacks find every view and the adapter ready.
        findViews();
        bindListener();
        initPullRefreshView();
        initRecyclerView();
        mPublicCommentPresent = new PublicCommentPresent(getContext(), this);
        mPublicCommentPresent.requestScheduleInfo(this.mCurrentScheduleId);

    }

    private void initPullRefreshView() {
        // Pull-to-refresh stays off; the swipe layout is only shown and hidden as the content
        // container.
        mHomeDetailSwipeLayout.setEnabled(false);
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHomeDetailRecycle.setLayoutManager(mLinearLayoutManager);
        mHomeDetailRecycle.setHasFixedSize(true);
        // With no item animator, rows appended by onDataChanged appear without change animations.
        mHomeDetailRecycle.setItemAnimator(null);
        mAdapter = new DynamicPublicCommentAdapter(getContext(), mDataList);
        mHomeDetailRecycle.setAdapter(mAdapter);
        mHomeDetailRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll event. The title reaches full opacity after 250dp of
                // scrolling.
                int scrollDistance = getScrollYDistance();
                onTitleAlphaChange(scrollDistance,
                        DisplayUtil.dip2px(getContext(), 250.0F));
            }
        });
    }

    /**
     * 列表纵向滚动的距离
     */
    private int getScrollYDistance() {
        int currentFirst = mLinearLayoutManager.findFirstVisibleItemPosition();
        View view = mLinearLayoutManager.findViewByPosition(currentFirst);
        // The first visible item's top is zero or negative once that item is partly scrolled off,
        // so subtracting it adds the hidden part to the adapter's computerHeightFront value for
        // the position before it.
        return mAdapter.computerHeightFront(currentFirst - 1) - view.getTop();
    }

    /**
     * title  背景图alpha 变化效果
     *
     * @param yDistance          --滑动距离
     * @param headerViewPagerPx-背景图高度
     */
    private void onTitleAlphaChange(int yDistance, float headerViewPagerPx) {
        // Past the threshold the ratio is clamped to 1. Below it the ratio is linear: with a 500px
        // header, 250px of scroll gives 0.5.
        if (yDistance > headerViewPagerPx) {
            setTitleAlpha(1.f);
        } else {
            float scaleHYBG = Math.abs(yDistance) / Math.abs(headerViewPagerPx);
            setTitleAlpha(scaleHYBG);
        }
    }

    private void setTitleAlpha(float alphaRatio) {
        // The cast truncates, so a ratio of 0.5 gives alpha 127.
        int alpha = (int) (255 * alphaRatio);
        //设置标题颜色--字体++标题透明度
        mHomeDetailTitleName.setTextColor(Color.argb(alpha, 51, 51, 51));
        // A fresh opaque white background is set on every call. Only the branch below lowers its
        // alpha, so at ratio 1 the bar stays fully white.
        mHomeDetailTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        // Exact comparison; it is hit when onTitleAlphaChange clamps to 1.f or when the distance
        // equals the threshold exactly.
        if (alphaRatio == 1.0f) {
            mHomeDetailLeftArrow.setImageResource(R.drawable.detail_navi_left_black);
            mHomeDetailRightArrow.setImageResource(R.drawable.detail_navi_right_black);
            mHomeDetailLeftArrow.getBackground().setAlpha(0);
            mHomeDetailRightArrow.getBackground().setAlpha(0);
        } else {
            mHomeDetailLeftArrow.setImageResource(R.drawable.detail_navi_left);
            mHomeDetailRightArrow.setImageResource(R.drawable.detail_navi_right);
            mHomeDetailTitle.getBackground().setAlpha(alpha);
            // The arrow backgrounds fade opposite to the title: title alpha 127 gives arrow alpha
            // 128.
            mHomeDetailLeftArrow.getBackground().setAlpha(255 - alpha);
            mHomeDetailRightArrow.getBackground().setAlpha(255 - alpha);

        }
    }

    private void bindListener() {
        mHomeDetailBottomOldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The action button gets its listener with the phone numbers (bindDelegateView).
        mHomeDetailLeftArrow.setOnClickListener(this);
        mHomeDetailRightArrow.setOnClickListener(this);
        // Retry repeats the request for the same schedule id.
        mErrorView.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPublicCommentPresent.requestScheduleInfo(mCurrentScheduleId);
            }
        });
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * This hook and the three below it do nothing.
     */
    public void onStart() {

    }

    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    public void onStop() {

    }

    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Releases the WeChat handle before the base class tears down.
        api.unregisterApp();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // This branch is reachable only after enableActionButton, which runs when at least one
        // phone number was loaded.
        if (v == mHomeDetailAction) {
            String servicePhone;
            String mobilePhone;
            if (mPhone.size() == 1) {
                mobilePhone = null;
                servicePhone = mPhone.get(0);
            } else {
                mobilePhone = mPhone.get(0);
                servicePhone = mPhone.get(1);
            }
            // Ok and cancel both dial the number passed back as data, so the dialog decides which
            // number each button carries.
            DialogUtil.createTelephoneDialog(mobilePhone, servicePhone,
                    getContext(), new DialogUtil.DialogActionPerform() {
                        @Override
                        public void doOkAction(Object data) {
                            IntentUtils.startPhoneCallView(getContext(), (String) data);
                        }

                        @Override
                        public void doCancelAction(Object data) {
                            IntentUtils.startPhoneCallView(getContext(), (String) data);
                        }
                    });
            // The click is logged with the schedule and organization names, whatever the user
            // picks in the dialog.
            HashMap<String, String> attr = new HashMap<String, String>();
            attr.put("scheduleName", mScheduleName);
            attr.put("organizationName", mOrganizationName);
            UserBehavior.doClickAction("skudetail_organ", attr);

        } else if (v == mHomeDetailLeftArrow) {
            getContext().finish();
        } else if (v == mHomeDetailRightArrow) {
            // Dialog result codes: 0 screenshot page, 1 WeChat chat, 2 WeChat timeline, 3 in-app
            // contacts. Any other code is ignored.
            DialogUtil.createSharedDialog(getContext(), true, new DialogUtil.DialogActionPerform() {
                @Override
                public void doOkAction(Object data) {
                    int type = (Integer) data;
                    if (type == 0) {
                        // Storage permission is requested with request code 2. The screenshot page
                        // opens only from the has-permission callback.
                        PermissionUtils.checkAndRequestPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 2, new PermissionUtils.PermissionRequestSuccessCallBack() {
                            @Override
                            public void onHasPermission() {
                                // The false argument only selects the screenshot host; a logged-in
                                // user's referenceId is still appended.
                                String url = makeShareLinkUrl(false);
                                Intent intent = new Intent(getContext(), SharePicActivity.class);
                                intent.putExtra("SNAPSHOT_URL", url);
                                getContext().startActivity(intent);
                            }
                        });
                    } else if (type == 1) {
                        weiChat(0);
                    } else if (type == 2) {
                        weiChat(1);
                    } else if (type == 3) {
                        hlhkShare();
                    }
                }

                @Override
                public void doCancelAction(Object data) {

                }
            });
        }
    }

    /**
     * Builds host + schedule id, plus the user's hash id when logged in. For example, host "H", id
     * "42" and hash "abc" give "H42&referenceId=abc".
     */
    private String makeShareLinkUrl(boolean needRefId) {
        String host;
        if (needRefId) {
            host = getContext().getString(R.string.hlhk_public_shared_url);
        } else {
            host = getContext().getString(R.string.hlhk_public_shared_url_screenshot);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(host).append(mCurrentScheduleId);
        boolean isLogined = RunTimeDataManager.getInstance().isLogined();
        if (isLogined) {
            String hashId = RunTimeDataManager.getInstance().getUserHashId();
            sb.append("&referenceId=").append(hashId);
        }
        return sb.toString();
    }

    @Override
    public void showError(int type) {
        // The type chooses what the error page shows. Content, title bar, bottom panel and
        // progress bar are all hidden, so only the error page remains.
        mErrorView.resetFlowTipType(type);
        mErrorView.setVisibility(View.VISIBLE);
        mHomeDetailSwipeLayout.setVisibility(View.GONE);
        mHomeDetailTitle.setVisibility(View.GONE);
        mHomeDetailBottomPanel.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void beforeLoading(boolean isFullRefresh) {
        // A partial refresh leaves the current views as they are.
        if (isFullRefresh) {
            mErrorView.setVisibility(View.GONE);
            mHomeDetailSwipeLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterLoading() {
        // Restores the title bar and bottom panel that showError hides.
        mErrorView.setVisibility(View.GONE);
        mHomeDetailSwipeLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mHomeDetailSwipeLayout.setRefreshing(false);
        mHomeDetailTitle.setVisibility(View.VISIBLE);
        mHomeDetailBottomPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataChanged(DpDetailBean dpDetailBean) {
        try {
            if (dpDetailBean != null && dpDetailBean.data != null) {
                // Binds the title, prices and action button before the rows are built, so the
                // fields they set are ready.
                bindDelegateView(dpDetailBean);
                DetailBannerData bodyBannerData = new DetailBannerData();
                bodyBannerData.classPackImage = dpDetailBean.data.scheduleImg;
                mDataList.add(bodyBannerData);

                //dp info
                DetailInfoData detailInfoData = ServerDataFormatUtils.createDpInfoData(dpDetailBean, distance);
                mDataList.add(detailInfoData);

                //dp images
                List<DetailDpImageData> dpImageDatas = ServerDataFormatUtils.createDpImageData(dpDetailBean);
                mDataList.addAll(dpImageDatas);
                mAdapter.notifyDataSetChanged();
            }
            // An empty list means nothing was loaded, for example a null bean or null data, and
            // the error page is shown.
            if (mDataList != null && mDataList.size() == 0) {
                showError(1);
            }
        } catch (Exception e) {
            // Any exception while building rows or binding views shows a parse-error toast and
            // error type 1.
            Toast.makeText(getContext(), getContext().getResources()
                    .getString(R.string.parse_data_error), Toast.LENGTH_SHORT).show();
            showError(1);
        }
    }

    private void bindDelegateView(DpDetailBean dpDetailBean) {
        this.mTitleBarText = dpDetailBean.data.scheduleName;
        this.mImageUrl = dpDetailBean.data.scheduleImg;
        mHomeDetailTitleName.setText(mTitleBarText);
        mPhone = dpDetailBean.data.phone;
        // "#.##" keeps at most two decimals and drops trailing zeros: 12.50 becomes "12.5", 12.0
        // becomes "12".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        mCurrentPrice = decimalFormat.format(dpDetailBean.data.currentPrice);
        String oldPriceStr = decimalFormat.format(dpDetailBean.data.originalPrice);
        this.mScheduleName = dpDetailBean.data.scheduleName;
        this.mOrganizationName = dpDetailBean.data.organizationName;
        mHomeDetailBottomCurrentprice.setText(mCurrentPrice);
        // The formatted strings are compared, so 12.001 and 12.0 both give "12" and the old price
        // stays hidden.
        if (!mCurrentPrice.equals(oldPriceStr)) {
            mHomeDetailBottomOldprice.setVisibility(View.VISIBLE);
            mHomeDetailBottomOldPriceY.setVisibility(View.VISIBLE);
            mHomeDetailBottomOldprice.setText(oldPriceStr);
        } else {
            mHomeDetailBottomOldPriceY.setVisibility(View.GONE);
            mHomeDetailBottomOldprice.setVisibility(View.GONE);
        }
        // The action button works only when at least one phone number came back.
        if (mPhone != null && mPhone.size() > 0) {
            enableActionButton();
        } else {
            disableActionButton();
        }
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("scheduleName", mScheduleName);
        attr.put("organizationName", mOrganizationName);
        attr.put("currentPrice", mCurrentPrice);
        // Logs that the detail page was shown, with name, organization and formatted price.
        UserBehavior.doExposeAction("skudetail_enter", attr);
    }

    public void disableActionButton() {
        // Removing the listener, not just restyling the button, keeps onClick from reading mPhone
        // when there are no numbers.
        mHomeDetailAction.setBackgroundResource(R.drawable.detail_panel_button_disable_bg);
        mHomeDetailAction.setOnClickListener(null);
    }

    public void enableActionButton() {
        mHomeDetailAction.setOnClickListener(this);
        mHomeDetailAction.setBackgroundResource(R.drawable.detail_panel_button_bg_action);
    }

    private void findViews() {
        // get comes from AppDelegate; each cast must match the view type declared in the layout.
        mHomeDetailTitle = (RelativeLayout) get(R.id.home_detail_title);
        mHomeDetailLeftArrow = (ImageView) get(R.id.home_detail_left_arrow);
        mHomeDetailRightArrow = (ImageView) get(R.id.home_detail_right_arrow);
        mHomeDetailTitleName = (TextView) get(R.id.home_detail_title_name);
        mHomeDetailBottomPanel = (RelativeLayout) get(R.id.home_detail_bottom_panel);
        mHomeDetailBottomCurrentprice = (TextView) get(R.id.home_detail_bottom_currentprice);
        mHomeDetailBottomOldprice = (TextView) get(R.id.home_detail_bottom_oldprice);
        mHomeDetailBottomOldPriceY = get(R.id.home_detail_bottom_oldprice_y);
        mHomeDetailAction = (TextView) get(R.id.home_detail_action);
        mHomeDetailSwipeLayout = (SwipeRefreshLayout) get(R.id.home_detail_swipeLayout);
        mHomeDetailRecycle = (RecyclerView) get(R.id.home_detail_recycle);
        mErrorView = (ErrorView) get(R.id.detail_error_page);
        mProgressBar = (ProgressBar) get(R.id.detail_loading_progress);
    }


    /**
     * A weichatType of 0 sends to a chat session; any other value posts to the timeline.
     */
    private void weiChat(int weichatType) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getContext(), "您还未安装微信客户端", Toast.LENGTH_LONG).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            // WeChat shares use the host chosen by needRefId true, with the referenceId added for
            // logged-in users.
            webpage.webpageUrl = makeShareLinkUrl(true);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.mediaObject = webpage;
            msg.description = "师生邻里间，好课在身边";
            msg.title = mTitleBarText;
            Bitmap thumb = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher_app);
            // The launcher icon is scaled to 120x120 for the message thumbnail.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = weichatType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            api.sendReq(req);
        }
    }

    private void hlhkShare() {
        // Sharing to contacts needs a logged-in user; otherwise only a toast appears.
        boolean readyTalk = RunTimeDataManager.getInstance().isLogined();
        if (!readyTalk) {
            Toast.makeText(getContext(), "您还未登录", Toast.LENGTH_LONG).show();
        } else {
            ContactListActivity.start(getContext());
        }
    }


    //        获取ContactListActivity 返回的用户数据
    public void onActivityResult(int reqeustCode, int resultCode, Intent data) {
        // Only request code 1 with result data is handled. A contact type of 1 opens a one-to-one
        // share, 2 a team share; the default 0 and any other value send nothing.
        if (reqeustCode == 1 && data != null) {

            String contact_id = data.getStringExtra(ContactListActivity.EXTRA_CONTACT_ID);
            int contact_type = data.getIntExtra(ContactListActivity.EXTRA_CONTACT_TYPE, 0);
            // send share verb
            if (1 == contact_type)
                NimUIKitImpl.startP2PSessionWithShare(getContext(), contact_id, mCurrentScheduleId, mTitleBarText, mCurrentPrice, mImageUrl, CustomMessageType.COMMENT);
            else if (2 == contact_type)
                NimUIKitImpl.startTeamSessionWithShare(getContext(), contact_id, mCurrentScheduleId, mTitleBarText, mCurrentPrice, mImageUrl, CustomMessageType.COMMENT);
        }
    }
}
