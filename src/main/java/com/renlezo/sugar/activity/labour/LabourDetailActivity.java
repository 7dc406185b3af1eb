/*
 * Shows one labour listing with its images, keywords, description, contact details and reviews.
 * The viewer can chat, call, favourite, apply or cancel an application, and the owner can instead
 * view applications and edit. The listing from the intent fills a header above the review list at
 * once; loadDatas then fetches the full detail, replaces both data and detail, and redraws through
 * updateLaborUI. Favourite and apply actions change detail locally once LabourService calls back,
 * then redraw only the affected button. The owner test compares the listing's member id with the
 * logged-in user id.
 */
package com.renlezo.sugar.activity.labour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import cn.lankton.flowlayout.FlowLayout;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.AppBannerAdapter;
import com.renlezo.sugar.adapter.CommentAdapter;
import com.renlezo.sugar.bean.BannerBean;
import com.renlezo.sugar.bean.LabourDetail;
import com.renlezo.sugar.bean.LabourMarket;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.LabourService;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabourDetailActivity extends BaseListActivity {

    public static void open(BaseAppActivity activity, LabourMarket labour) {
        Intent intent = new Intent(activity, LabourDetailActivity.class);
        intent.putExtra("data", labour);
        activity.forward(intent, 300);
    }

    /**
     * updateApplyBtnUI stores these as a tag on the apply button, and onBtnClick reads the tag
     * back to pick an action, so the three values must stay distinct.
     */
    private final int FLAG_APPLY_LIST = 10;
    private final int FLAG_APPLY_NOW = 11;
    private final int FLAG_APPLY_CANCEL = 12;


    private LabourMarket data;
    /**
     * Starts as an empty LabourDetail so the header can be drawn before the first response. It
     * holds the banners, keywords, favourite flag and apply flag.
     */
    private LabourDetail detail;

    private View headerView;
    private CommentAdapter mCommentAdapter;

    private Banner banner;
    private FlowLayout flowLayoutKeywords;

    /**
     * While isExpandDesc is false the description is cut to three lines; isExpandContact only
     * changes the contact expand button's label and arrow.
     */
    private boolean isExpandDesc;
    private boolean isExpandContact;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_labour_detail;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "劳务详情");
    }

    /**
     * Reviews arrive inside the single detail response, so there are no further pages to load.
     */
    @Override
    protected boolean showLoadMore() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detail = new LabourDetail();

        data = (LabourMarket) getIntentSerializable("data");
        if (StringUtils.isNull(data))
            data = new LabourMarket();

        headerView = getLayoutInflater().inflate(R.layout.activity_labour_detail_content, mRecyclerView, false);
        // mCommentAdapter is created only in getAdapter, so getAdapter must already have run
        // before this line, or the call fails on null.
        mCommentAdapter.addHeaderView(headerView);

        // The list includes layout_labour_contact_btn, which onBtnClick handles the same way as
        // the call button.
        int[] clickViewIds = {
            R.id.tv_labour_share_btn,
            R.id.layout_labour_navi_btn,
            R.id.layout_labour_contact_btn,

            R.id.tv_labour_desc_expand_btn,
            R.id.tv_labour_contract_info_expand_btn,
            R.id.tv_section_more_btn,

        };
        for (int viewId : clickViewIds) {
            ViewFindUtils.find(headerView, viewId)
                .setOnClickListener(this::onBtnClick);
        }

        addTextViewByIdAndStr(headerView, R.id.tv_section_title, "评价");

        flowLayoutKeywords = ViewFindUtils.find(headerView, R.id.flow_layout_labour_keywords);

        banner = ViewFindUtils.find(headerView, R.id.labour_detail_banner);
        banner.setIndicator(new RectangleIndicator(mActivity));
        // Ties the banner to this activity's lifecycle, on top of the explicit start, stop and
        // destroy calls below.
        banner.addBannerLifecycleObserver(this);

        // The first draw uses the intent's listing and the empty detail, so banners and keywords
        // stay unset until the response arrives.
        updateLaborUI();

        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mCommentAdapter == null) {
            mCommentAdapter = new CommentAdapter();
        }
        return mCommentAdapter;
    }

    @Override
    protected void loadDatas() {
        // Only labourId is sent, and the page counter is not used.
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("labourId", data.getLabourId());

        HttpUtil.get("https://203.0.113.10:28686/api/", "labourmarket/getInfo", params, new ApiSubscriberCallBack<HttpResult<LabourDetail>>() {
            @Override
            public void onOk(HttpResult<LabourDetail> data) {
                mRefreshLayout.setRefreshing(false);

                if (data.isSuccess()) {
                    detail = data.getData();
                    // Qualified with this because the callback parameter data shadows the field.
                    // The listing is replaced by the server's copy before the redraw.
                    LabourDetailActivity.this.data = detail.getLabourMarket();
                    // Reviews come inside the detail response and replace the whole list on each
                    // load.
                    mCommentAdapter.setNewInstance(detail.getLabourMarketEvaluates());
                    updateLaborUI();

                } else {
                    handleHttpResp(data);
                }
            }

            @Override
            public void onFail(Throwable e) {
                mRefreshLayout.setRefreshing(false);
                handleHttpError(e);
            }
        });
    }

    private void updateLaborUI() {
        addTextViewByIdAndStr(headerView, R.id.tv_labour_title, data.getTitle());
        addTextViewByIdAndStr(headerView, R.id.tv_labour_price, data.getMoney());
        // A non-empty unit gets a leading slash, so unit "day" shows as "/day", and an empty unit
        // shows nothing.
        addTextViewByIdAndStr(headerView, R.id.tv_labour_price_unit,
            String.format("%s", StringUtils.isNotEmpty(data.getUnit()) ? "/"+data.getUnit() : ""));

        // Formatted to one decimal place, so a score of 4.56 shows as 4.6 followed by the score
        // suffix.
        addTextViewByIdAndStr(headerView, R.id.tv_labour_score, String.format("%.1f分", data.getScore()));
        addTextViewByIdAndStr(headerView, R.id.tv_labour_price, data.getMoney());
        addTextViewByIdAndStr(headerView, R.id.tv_labour_settlement_type, data.getCategoryName());

        ViewFindUtils.find(headerView, R.id.tv_labour_settlement_type).setVisibility(
            StringUtils.isNotEmpty(data.getCategoryName()) ? View.VISIBLE : View.GONE);

        // The badge shows only when isAuth is exactly 1.
        ViewFindUtils.find(headerView, R.id.tv_labour_auth).setVisibility(
            data.getIsAuth() == 1 ? View.VISIBLE : View.GONE);

        addTextViewByIdAndStr(headerView, R.id.tv_labour_update_time, String.format("更新: %s", data.getModifyTime()));
        addTextViewByIdAndStr(headerView, R.id.tv_labour_apply_count, String.format("录用: %d人", data.getConfirmNum()));

        // Region and street address are joined with no separator, and each becomes an empty string
        // when it is empty.
        addTextViewByIdAndStr(headerView, R.id.tv_labour_work_address, String.format("%s%s",
            StringUtils.isNotEmpty(data.getRegionsName())? data.getRegionsName() : "",
            StringUtils.isNotEmpty(data.getAddress())? data.getAddress() : ""
        ));
        addTextViewByIdAndStr(headerView, R.id.tv_labour_work_time, data.getWorkTime());

        addTextViewByIdAndStr(headerView, R.id.tv_labour_contact_user_name, data.getLinkman());
        // The mobile number is shown only when isPhone is 1; otherwise its view is hidden.
        if (data.getIsPhone() == 1) {
            addTextViewByIdAndStr(headerView, R.id.tv_labour_contact_user_mobile, data.getPhone());
        } else {
            hideViewId(headerView, R.id.tv_labour_contact_user_mobile, true);
        }

        addTextViewByIdAndStr(headerView, R.id.tv_labour_desc, data.getDescribe());

        if (StringUtils.isNotEmpty(detail.getBanners())) {
            List<BannerBean> envBanners = new ArrayList<>();
            // Each URL is wrapped in a BannerBean numbered from 1, so three URLs become beans 1, 2
            // and 3.
            int idx = 1;
            for (String bannerUrl : detail.getBanners()) {
                envBanners.add(new BannerBean(idx++, bannerUrl));
            }
            AppBannerAdapter bannerAdapter = new AppBannerAdapter(mActivity, envBanners);
            bannerAdapter.setRound(4);
            banner.setAdapter(bannerAdapter);
        }

        // Hidden by default and rebuilt from scratch when keywords exist, so a reload never stacks
        // duplicate keyword views.
        flowLayoutKeywords.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(detail.getKeywords())) {
            flowLayoutKeywords.setVisibility(View.VISIBLE);
            flowLayoutKeywords.removeAllViews();
            for (String keyword : detail.getKeywords()) {
                // Each keyword gets its own inflated TextView, which addView attaches rather than
                // inflate.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.adapter_labour_keyword, flowLayoutKeywords, false);
                tv.setText(keyword);
                flowLayoutKeywords.addView(tv);
            }
        }

        // updateDescUI reads the description text set above, so it has to run after tv_labour_desc
        // is filled to hide the expand button for an empty description.
        updateFavUI();
        updateDescUI();
        updateApplyBtnUI();
    }

    private void updateDescUI() {
        TextView tvDesc = ViewFindUtils.find(headerView, R.id.tv_labour_desc);
        // Integer.MAX_VALUE lifts the line limit when expanded; collapsed, the description shows
        // at most three lines.
        tvDesc.setMaxLines(isExpandDesc ? Integer.MAX_VALUE : 3);

        TextView view = ViewFindUtils.find(headerView, R.id.tv_labour_desc_expand_btn);
        view.setText(isExpandDesc ? "收缩信息" : "展开信息");
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpandDesc ? R.mipmap.sl_line_gray : R.mipmap.xl_line_gray, 0);
        view.setVisibility(StringUtils.isNotEmpty(tvDesc.getText().toString()) ? View.VISIBLE : View.GONE);
    }

    private void updateContactUI() {
        TextView view = ViewFindUtils.find(headerView, R.id.tv_labour_contract_info_expand_btn);
        view.setText(isExpandContact ? "收缩信息" : "展开信息");
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpandContact ? R.mipmap.sl_line_gray : R.mipmap.xl_line_gray, 0);
    }

    private void updateFavUI() {
        TextView textView = ViewFindUtils.find(this, R.id.tv_labour_fav_btn);
        // A collectionFlag of 1 means favourited, and the button then offers removal with the
        // filled icon; any other value offers adding.
        textView.setText(detail.getCollectionFlag() == 1 ? "取消" : "收藏");
        textView.setCompoundDrawablesWithIntrinsicBounds(0, detail.getCollectionFlag() == 1 ? R.mipmap.icon_faved : R.mipmap.icon_fav, 0, 0);
    }

    private void updateApplyBtnUI() {
        TextView btn = ViewFindUtils.find(this, R.id.tv_labour_apply_btn);
        // Reset to clickable before a state is chosen, because states 2 and 3 turn clicking off.
        btn.setClickable(true);
        // The owner branch wins over any applyFlag. An applyFlag outside 0 to 3 leaves the
        // previous text and tag in place.
        if (data.getMemberId() == LoginUserMgr.getInstance().getUserId()) {
            btn.setText("查看报名");
            btn.setTag(R.id.view_tag, FLAG_APPLY_LIST);
            // The owner may also edit the entry (onNaviRightClick).
            addTextViewByIdAndStr(R.id.navi_right_txt_btn, "编辑");
            showViewById(R.id.navi_right_txt_btn);

        } else if (detail.getApplyFlag() == 0) {
            btn.setText("立即报名");
            btn.setTag(R.id.view_tag, FLAG_APPLY_NOW);

        } else if (detail.getApplyFlag() == 1) {
            btn.setText("取消报名");
            btn.setTag(R.id.view_tag, FLAG_APPLY_CANCEL);

        } else if (detail.getApplyFlag() == 2) {
            btn.setText("您已被录用");
            btn.setClickable(false);

        } else if (detail.getApplyFlag() == 3) {
            btn.setText("您已被拒绝");
            btn.setClickable(false);

        }
    }

    // Header views are not part of the bound layout; their listeners are set in onCreate
    @OnClick({
        R.id.tv_labour_chat_btn,
        R.id.tv_labour_tel_btn,
        R.id.tv_labour_fav_btn,
        R.id.tv_labour_apply_btn,
    })
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) { return; }
        switch (v.getId()) {
            case R.id.tv_labour_chat_btn:

                // For the owner, the chat button opens the application list; anyone else gets a
                // chat with the listing's member.
                if (data.getMemberId() == LoginUserMgr.getInstance().getUserId()) {
                    LabourApplyListActivity.open(LabourDetailActivity.this, data.getLabourId());
                } else {
                    LabourChatActivity.open(this, data.getMemberId());
                }
                break;
            case R.id.tv_labour_tel_btn:
            case R.id.layout_labour_contact_btn:
                callPhone(data.getPhone());
                break;

            case R.id.tv_labour_fav_btn:
                {
                    // Requests the opposite of the current state: a collectionFlag of 1 sends 0,
                    // and anything else sends 1.
                    int flag = detail.getCollectionFlag() == 1 ? 0 : 1;
                    LabourService.favLabour(LabourDetailActivity.this, data.getLabourId(), flag, o -> {
                        // The local flag and the button change only when LabourService invokes
                        // this callback.
                        detail.setCollectionFlag(flag);
                        updateFavUI();
                        toasty(flag == 1 ? "收藏成功" : "取消成功");
                    });

                }
                break;
            case R.id.tv_labour_apply_btn:
                // A button that never received a tag, such as one first drawn in state 2 or 3,
                // does nothing.
                if (StringUtils.isNull(v.getTag(R.id.view_tag))) { return; }
                int flagApplyBtnType = (int) v.getTag(R.id.view_tag);
                if (flagApplyBtnType == FLAG_APPLY_LIST) {
                    LabourApplyListActivity.open(this, data.getLabourId());

                } else if (flagApplyBtnType == FLAG_APPLY_NOW) {
                    LabourService.applyLabour(LabourDetailActivity.this, data.getLabourId(), (o) -> {
                        // Marks the listing as applied locally without reloading, so the button
                        // switches to the cancel state.
                        detail.setApplyFlag(1);
                        updateApplyBtnUI();
                        toasty("报名成功");
                    });

                } else if (flagApplyBtnType == FLAG_APPLY_CANCEL) {
                    // Cancelling asks for confirmation first, and the cancel request runs only
                    // inside the confirm callback.
                    alertWithConfirm("确定要取消报名该劳务吗？", (dialog, which) -> {
                        dialog.dismiss();
                        LabourService.cancelApplyLabour(LabourDetailActivity.this, data.getLabourId(), (o) -> {
                            detail.setApplyFlag(0);
                            updateApplyBtnUI();
                            toasty("取消报名成功");
                        });
                    });

                }
                break;

            case R.id.layout_labour_navi_btn:
                LabourMapNaviActivity.open(LabourDetailActivity.this, data);
                break;

            case R.id.tv_labour_desc_expand_btn:
                // Flips the flag and redraws. updateLaborUI reapplies the flag after each reload,
                // so the expanded state survives refreshes.
                isExpandDesc = !isExpandDesc;
                updateDescUI();
                break;

            case R.id.tv_labour_contract_info_expand_btn:
                isExpandContact = !isExpandContact;
                updateContactUI();
                break;
            case R.id.tv_section_more_btn:
                // Passes the current listing so the review list can show its score in the header.
                LabourCommentListActivity.open(this, data);
                break;

        }
    }

    @Override
    public void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        // The publish form in edit mode; a saved edit comes back as RESULT_OK and reloads.
        Intent intent = new Intent(this, LabourAddActivity.class);
        intent.putExtra("id", data.getLabourId());
        forward(intent, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK with request code 300, as from the edit screen, reloads the detail and the
        // header.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // banner is assigned in onCreate, which runs before onStart, so it is non-null in these
        // lifecycle calls.
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        banner.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        banner.destroy();
    }
}
