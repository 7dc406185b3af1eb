/*
 * Shows the subsidy home screen: a refreshable list whose header holds a publicity banner and a
 * link to the full list, plus a navigation button that lets farmer-role users start an
 * application. Each onResume reloads both the banner and the list. The list load is two chained
 * requests: loadDatas replaces the adapter contents with at most one record, then loadDatas2
 * appends up to twenty more and ends the refresh spinner. Tapping a row's blue button opens a
 * confirmation dialog, and confirming posts that record back to the server and then refreshes. The
 * banner is set up in onCreate and then driven by onStart, onStop and onDestroy.
 */
package com.renlezo.sugar.activity.app.subsidy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog;
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog;
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener;
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder;
import com.beltatix.tmu.sugar.bric.utils.ToastUtil;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.PublicityBannerAdapter;
import com.renlezo.sugar.adapter.SubsidyAdapter;
import com.renlezo.sugar.bean.Subsidy;
import com.renlezo.sugar.bean.SubsidyPublicity;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.UserService;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 补贴列表主页
 */
public class SubsidyIndexActivity extends BaseListActivity {

    /**
     * Header banner, found in onCreate and started, stopped and destroyed with the activity, so
     * those lifecycle methods rely on onCreate having set it.
     */
    private Banner banner;

    /**
     * Header added to the list once in onCreate; it holds the banner and the 'more' link that
     * opens SubsidyListActivity.
     */
    private View headerView;

    /**
     * Assigned only in getAdapter, which creates it on the first call and returns the same
     * instance after that.
     */
    private SubsidyAdapter mAdapter;   // 列表适配器

    /**
     * Replaced by a new adapter on each successful banner load; its item count decides whether the
     * banner shows.
     */
    private PublicityBannerAdapter mBannerAdapter;   // 轮播适配器


    // 业务属性
    private ArrayList<Subsidy> list = new ArrayList<>();

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "补贴申请");

        // Swaps the right-hand image button for a text button that carries the apply label.
        hideViewId(R.id.navi_right_img_btn, true);
        showViewById(R.id.navi_right_txt_btn);

        addTextViewByIdAndStr(R.id.navi_right_txt_btn, "我要申请");
    }


    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        // Fast repeated taps are dropped, so the type screen is not opened twice.
        if (XClickUtil.isFastDoubleClick(v)) return;

        // Users without the farmer role get no reaction to the tap. Farmers open
        // SubsidyTypeActivity with request code 300, which onActivityResult matches in order to
        // refresh the list.
        if (UserService.isFarmerRole()) {
            forward(SubsidyTypeActivity.class, 300);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated against mRecyclerView with attach set to false, so the adapter and not the
        // RecyclerView owns the header, while its layout params still come from the list.
        headerView = getLayoutInflater().inflate(R.layout.adapter_subsidy_index_header, mRecyclerView, false);
        ViewFindUtils.find(headerView, R.id.tv_section_more_btn).setOnClickListener(v -> forward(SubsidyListActivity.class));

        banner = ViewFindUtils.find(headerView, R.id.subsidy_banner);
        banner.setIndicator(new RectangleIndicator(mActivity));
        banner.addBannerLifecycleObserver(this);

        // mAdapter is assigned only in getAdapter, so this line relies on that method having been
        // called before this point.
        mAdapter.addHeaderView(headerView);
        // The banner starts hidden and is shown only once a publicity load returns at least one
        // record.
        banner.setVisibility(View.GONE);
        hideViewId(headerView, R.id.layout_section_content, true);
        // Opaque white list background.
        mRecyclerView.setBackgroundColor(0xffffffff);

        // The blue button on a row asks for confirmation before that row's subsidy is reported.
        mAdapter.setOnBtnClickListener(new SubsidyAdapter.OnBtnClickListener() {
            @Override
            public void onBlueBtnClick(Subsidy item) {
                showCommitDialog(item);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, including the first, so returning from another screen
        // shows fresh banner and list data.
        loadPublicityDatas();
        loadDatas();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new SubsidyAdapter();
        }
        return mAdapter;
    }

    private void showCommitDialog(Subsidy item) {
        // Builds a confirm/cancel dialog from the delete-tips layout with its own title and
        // message. Confirm posts the item through commit and then dismisses; cancel only
        // dismisses.
        SuperDialog.init().setLayoutId(R.layout.dialog_delete_tips)
                   .setConvertListener(new ViewConvertListener() {
                       @Override
                       public void convertView(ViewHolder holder, final BaseSuperDialog dialog) {
                           holder.getView(R.id.rl_content).setBackgroundResource(R.drawable.app_round_corner_4dp_white_bg_style);
                           holder.setTextColor(R.id.tv_confirm, getResources().getColor(R.color.blue_1681D8));
                           holder.setTextColor(R.id.tv_cancel, getResources().getColor(R.color.gray_999999));
                           holder.setText(R.id.tv_title, "操作提示");
                           holder.setText(R.id.tv_content, "是否确定上报？");
                           holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   dialog.dismiss();
                               }
                           });
                           holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   // commit only starts the request, so the dialog closes before
                                   // the server answers.
                                   commit(item);
                                   dialog.dismiss();
                               }
                           });
                       }
                   })
                   .setDimAmount(0.3f)
                   .setOutCancel(false)
                   .show(getSupportFragmentManager());
    }

    private void commit(Subsidy item) {

        // Sends six fields of the chosen record back to the update endpoint as the request body.
        Map<String, Object> params = new HashMap<>();

        params.put("companyName", item.getCompanyName());   // 公司名称
        params.put("createdAt", item.getCreatedAt());       // 提交信息的时间
        params.put("flowStatus", item.getFlowStatus());     // 申请状态
        params.put("id", item.getId());                     // 申请主键
        params.put("subsidyCode", item.getSubsidyCode());   // 补贴编码
        params.put("subsidyType", item.getSubsidyType());   // 补贴类型

        // 启动请求
        HttpUtil.postBody("https://203.0.113.10:28687/", "purchase/sugarfactorysubsidys/updateSubsidy"
                , params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Subsidy>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<Subsidy>> result) {
                        // On success the server's message is toasted and the list refreshed; any
                        // other result goes to the shared response handler.
                        if (result.isSuccess()) {
                            ToastUtil.toast(mActivity, result.getMsg());
                            onRefresh();    // 刷新列表
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        ((BaseAppActivity) mActivity).handleHttpError(ex);
                    }
                });
    }

    private void loadPublicityDatas() {
        // 请求参数
        Map<String, Object> params = new HashMap<>(2);
        // Asks for the first page of at most five publicity records, and that page is all the
        // banner shows.
        params.put("pageNum", 1);
        params.put("pageSize", 5);

        // 启动请求
        HttpUtil.get("https://203.0.113.10:28691/", "declare/DeclareController/pageGS"
                , params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<SubsidyPublicity>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<SubsidyPublicity>> result) {
                        if (result.isSuccess()) {
                            // A fresh adapter is built from the returned records each time instead
                            // of updating the old one.
                            mBannerAdapter = new PublicityBannerAdapter(mActivity, result.getData().getRecords());
                            banner.setAdapter(mBannerAdapter);

                            // Example: zero records keep the banner GONE, and three records make
                            // it VISIBLE.
                            banner.setVisibility((mBannerAdapter.getItemCount() > 0) ? View.VISIBLE : View.GONE);

                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        ((BaseAppActivity) mActivity).handleHttpError(ex);
                    }
                });
    }

    @Override
    protected void loadDatas() {

        // 请求参数
        Map<String, Object> params = new HashMap<>(2);
        params.put("pageNum", 1);
        // With a page size of 1, this first source contributes at most one row, which sits ahead
        // of the rows loadDatas2 appends.
        params.put("pageSize", 1);

        // 启动请求
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/sugarfactorysubsidys/pageSugarfactoryBT"
                , params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Subsidy>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<Subsidy>> result) {
                        if (result.isSuccess()) {
                            // setNewInstance replaces all rows, so this step resets the list
                            // before loadDatas2 adds to it.
                            mAdapter.setNewInstance(result.getData().getRecords());
                        } else {
                            // On a failed result the list is still cleared, so stale rows never
                            // stay above the newly appended ones.
                            mAdapter.setNewInstance(new ArrayList<>());
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }

                        // loadDatas2 runs after this request whatever its outcome, keeping the
                        // order of replace first, then append.
                        loadDatas2();
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        // A network failure also clears the list and still chains the second
                        // request, which is where the spinner gets stopped.
                        mAdapter.setNewInstance(new ArrayList<>());
                        loadDatas2();

                        ((BaseAppActivity) mActivity).handleHttpError(ex);
                    }
                });
    }

    private void loadDatas2() {
        // 请求参数
        Map<String, Object> params = new HashMap<>(3);
        params.put("index", 0);
        params.put("pageNum", 1);
        params.put("pageSize", 20);

        // 启动请求
        HttpUtil.get("https://203.0.113.10:28691/", "declare/DeclareController/pageBTSQ"
                , params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Subsidy>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<Subsidy>> result) {
                        // The refresh spinner is stopped here rather than in loadDatas because
                        // this is the last request in the chain.
                        mRefreshLayout.setRefreshing(false);

                        if (result.isSuccess()) {
                            // addData appends to whatever loadDatas left behind; for example, one
                            // row plus twenty gives at most twenty-one rows.
                            mAdapter.addData(result.getData().getRecords());
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        ((BaseAppActivity) mActivity).handleHttpError(ex);

                        // Stops the spinner on failure as well, so a failed second request does
                        // not leave the list stuck refreshing.
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only while the activity is visible: onStop pauses it and onDestroy
        // releases the banner.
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

    @Override
    protected boolean showLoadMore() {
        // No load-more footer, because both list requests fetch only their first page.
        return false;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 300 is the one used when opening SubsidyTypeActivity; a RESULT_OK from it
        // refreshes the list.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_view;
    }

}
