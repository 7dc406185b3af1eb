/*
 * Shows the paged reviews of one labour listing, with a header holding the listing's score and
 * star rating above the review items. onCreate reads the listing from the intent, builds the
 * header and bottom button, then calls onRefresh. loadDatas sends the base class's page counter
 * and either replaces or extends the adapter's list with each response. The bottom button opens
 * the review form, and a matching activity result reloads the list.
 */
package com.renlezo.sugar.activity.labour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.kaelli.niceratingbar.NiceRatingBar;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.CommentAdapter;
import com.renlezo.sugar.bean.LabourEvaluate;
import com.renlezo.sugar.bean.LabourEvaluateItem;
import com.renlezo.sugar.bean.LabourMarket;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

public class LabourCommentListActivity extends BaseListActivity {

    /**
     * Passes the listing as the serializable "data" extra, which onCreate reads back.
     */
    public static void open(BaseAppActivity activity, LabourMarket labour) {
        Intent intent = new Intent(activity, LabourCommentListActivity.class);
        intent.putExtra("data", labour);
        activity.forward(intent);
    }

    private CommentAdapter mAdapter;

    private View headerView;

    private LabourMarket data;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_bottom_btn;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "评价");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to an empty LabourMarket, so later getters on data never run
        // against null.
        data = (LabourMarket) getIntentSerializable("data");
        if (StringUtils.isNull(data))
            data = new LabourMarket();

        // Inflated with mRecyclerView as parent but not attached, so it gets the list's layout
        // params while addHeaderView does the placing.
        headerView = getLayoutInflater().inflate(R.layout.adapter_comment_header, mRecyclerView, false);
        addTextViewByIdAndStr(headerView, R.id.tv_comment_score, String.valueOf(data.getScore()));
        NiceRatingBar ratingBar = ViewFindUtils.find(headerView, R.id.rb_comment_score);
        ratingBar.setRating((float) data.getScore());

        mRecyclerView.addHeaderView(headerView);

        TextView btnWrite = ViewFindUtils.find(this, R.id.tv_bottom_btn);
        btnWrite.setText("立即评价");
        btnWrite.setBackgroundResource(R.drawable.btn_round_corner_4dp_orange_bg_style);

        // The bottom bar starts hidden, and loadDatas shows it only when a response's count equals
        // 1.
        hideViewId(R.id.layout_bottom_btn_bar, true);

        onRefresh();
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) { return; }
        switch (v.getId()) {
            case R.id.tv_bottom_btn:
                LabourCommentActivity.open(LabourCommentListActivity.this, data.getLabourId());
                break;
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Created lazily and then reused, so every caller, including loadDatas, works on the same
        // adapter instance.
        if (mAdapter == null) {
            mAdapter = new CommentAdapter();
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("labourId", data.getLabourId());
        // pageNum is the base class's page counter, boxed to Integer for the Object-valued map.
        params.put("pageNum", (Integer) page);

        HttpUtil.get(
            "https://203.0.113.10:28686/api/",
            "labourevaluate/list",
            params,
            new ApiSubscriberCallBack<HttpResult<LabourEvaluate>>() {
                @Override
                public void onOk(HttpResult<LabourEvaluate> data) {
                    mRefreshLayout.setRefreshing(false);
                    if (data.isSuccess()) {
                        List<LabourEvaluateItem> list = data.getData().getEvaluates();
                        // Page 1 replaces the adapter contents, and any later page is appended to
                        // them.
                        if (page == 1) {
                            mAdapter.setNewInstance(list);
                        } else {
                            mAdapter.addData(list);
                        }

                        // The header title is rewritten after every page, using the adapter's item
                        // count at that moment.
                        addTextViewByIdAndStr(
                            headerView,
                            R.id.tv_comment_title,
                            String.format("评价(%d)", mAdapter.getItemCount()));

                        // The first argument is true when the page came back empty, and the second
                        // is true only for exactly 20 items. So 20 items give (false, true), 7
                        // give (false, false) and none give (true, false).
                        mRecyclerView.loadMoreFinish(
                            StringUtils.isEmpty(list),
                            (StringUtils.isNotEmpty(list) && list.size() == 20) ? true : false
                        );
                        if (data.getData().getCount() == 1) {
                            showViewById(R.id.layout_bottom_btn_bar);
                        }
                    } else {
                        ((BaseAppActivity) mActivity).handleHttpResp(data);
                    }

                }

                @Override
                public void onFail(Throwable e) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    ((BaseAppActivity) mActivity).handleHttpError(e);
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 300 and RESULT_OK, as from the review form, reloads the list
        // and the header count through onRefresh.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
