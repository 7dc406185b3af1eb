/*
 * Lists the user's mediation records in a paged, refreshable list filtered by status and date
 * range, and starts a new complaint from the bottom button. onCreate first makes sure an access
 * token is stored on the application object, then calls onRefresh. A change of status, start date
 * or end date, and a successful return from an add screen, also call onRefresh. loadDatas reads
 * the filters straight from the views, taking the status from tvStatus's tag and the dates from
 * the two labels, and posts them with the page number to the list service. Tapping a row opens its
 * detail screen.
 */
package com.renlezo.sugar.activity.mediate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.beltatix.utils.WheelPicker;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.MediateAdapter;
import com.renlezo.sugar.bean.mediate.AccessToken;
import com.renlezo.sugar.bean.mediate.Mediate;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.http.MediateHttpPageListResult;
import com.renlezo.sugar.http.MediateHttpResult;
import com.renlezo.sugar.utils.MediateService;
import com.renlezo.sugar.utils.UserService;
import com.renlezo.sugar.widgets.SortPicker;

import java.util.HashMap;

/**
 * 地头调解
 */

public class MediateActivity extends BaseListActivity implements OnItemClickListener {


    @BindView(R.id.tv_mediate_search_start_date)
    TextView tvStartDate;

    @BindView(R.id.tv_mediate_search_end_date)
    TextView tvEndDate;

    @BindView(R.id.navi_right_txt_btn)
    TextView tvStatus;

    private MediateAdapter mAdapter;

    @Override
    protected void initNaviHeadView() {
        ViewFindUtils.find(this,R.id.navi_bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
        hideViewId(R.id.navi_right_img_btn, false);
        // Channels 17 and 29 both open this screen and pass their own name as "title".
        String title = getIntentString("title");
        addTextViewByIdAndStr(R.id.navi_title_txt, StringUtils.isEmpty(title) ? "举报申诉" : title);
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "发起申诉");

        // The status filter sits on the right of the header. Its text is the chosen status name,
        // and until a status is picked its tag is null, so loadDatas sends no status.
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText("全部");
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_down, 0);
        tvStatus.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_3));
    }

    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);

        showFilterPanel(true);
        // The picker is preselected from the KeyValueBean in tvStatus's tag and placed below the
        // action bar. A pick stores the bean back in the tag and its key as the label, then
        // refreshes; a dismiss without a pick only turns the arrow back down.
        new SortPicker.Builder(mActivity)
                .setDatas(MediateService.filterStatus)
                .setSelectedValue((KeyValueBean) tvStatus.getTag())
                .setMarginTop(DeviceInfo.getActionBarHeight(mActivity))
                .setOnSortPickListener(value -> {
                    tvStatus.setTag(value);
                    tvStatus.setText(value.getKey());
                    showFilterPanel(false);
                    onRefresh();
                })
                .setOnDismissListener(() -> showFilterPanel(false))
                .showAsDropDown(v);
    }

    private void showFilterPanel(boolean isShow) {
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, isShow ? R.mipmap.icon_sort_up : R.mipmap.icon_sort_down, 0);
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only users holding one of the three roles for which the add screen offers categories get
        // the bottom button.
        if (UserService.isGovRole() || UserService.isFarmerRole() || UserService.isFactoryRole()) {
            showViewById(R.id.layout_bottom_btn_bar);
        } else {
            hideViewId(R.id.layout_bottom_btn_bar, true);
        }

        // A token already on the application object is reused. Otherwise the first refresh runs
        // only after MediateService returns a token and it has been stored.
        if (StringUtils.isNotEmpty(SugarApp.getInstance().getMediateAccessToken())) {
            onRefresh();
        } else {
            MediateService.getToken(this, data -> {
                SugarApp.getInstance().setAccessToken((AccessToken) data);
                onRefresh();
            });
        }
    }

    @OnClick({R.id.tv_bottom_btn, R.id.tv_mediate_search_start_date, R.id.tv_mediate_search_end_date})
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v))
            return;
        switch (v.getId()) {
            case R.id.tv_bottom_btn:
                // Government users go to the hamlet add screen and everyone else to the general
                // one. Both use request code 300, which onActivityResult checks before it
                // refreshes.
                if (UserService.isGovRole()) {
                    forward(MediateHamletAddActivity.class, 300);
                } else {
                    forward(MediateAddActivity.class, 300);
                }
                break;
            case R.id.tv_mediate_search_start_date:
                // The current label text is the picker's starting value; the chosen date string
                // replaces the label and the list is refreshed at once.
                WheelPicker.showDatePicker(this, "开始时间", data -> {
                    tvStartDate.setText(data);
                    onRefresh();
                }, tvStartDate.getText().toString());
                break;
            case R.id.tv_mediate_search_end_date:
                WheelPicker.showDatePicker(this, "结束时间", data -> {
                    tvEndDate.setText(data);
                    onRefresh();
                }, tvEndDate.getText().toString());
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mediate;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Created on the first call and reused afterwards; loadDatas and onItemClick read mAdapter
        // directly, so they expect this to have run.
        if (mAdapter == null) {
            mAdapter = new MediateAdapter();
            mAdapter.setOnItemClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", LoginUserMgr.getInstance().getUserId());
        KeyValueBean statusKVB = (KeyValueBean) tvStatus.getTag();
        if (StringUtils.isNotNull(statusKVB)) {
            // Stored values are shifted down by one, and 0 means no filter: a value of 0 sends no
            // status, and a value of 3 sends status 2. The cast requires the bean's value to be an
            // Integer.
            int status = (int) statusKVB.getValue();
            if (status > 0) {
                jsonObject.put("status", status - 1);
            }
        }

        // Empty date labels are still sent, as empty strings.
        jsonObject.put("fromdate", tvStartDate.getText().toString());
        jsonObject.put("todate", tvEndDate.getText().toString());
        // page comes from the list base class; the page size is fixed at 20.
        jsonObject.put("currentpageindex", page);
        jsonObject.put("pagesize", 20);

        HashMap<String, Object> reqData = new HashMap<>(); // 查询参数
        reqData.put("params", jsonObject.toJSONString());
        HttpUtil.post("http://203.0.113.10:8050/oarest9/rest/", "oagxh/threelvmediate_getlist_v7", reqData, new ApiSubscriberCallBack<MediateHttpResult<MediateHttpPageListResult<Mediate>>>() {

            @Override
            public void onOk(MediateHttpResult<MediateHttpPageListResult<Mediate>> data) {
                mRefreshLayout.setRefreshing(false);
                if (data.isSuccess()) {
                    MediateHttpPageListResult<Mediate> result = data.getCustom();
                    if (StringUtils.isNotNull(result)) {
                        // Page 1 replaces the list and later pages append to it.
                        if (page == 1) {
                            mAdapter.setNewInstance(result.getInfolist());
                        } else {
                            mAdapter.addData(result.getInfolist());
                        }
                        // The first argument is true when this page came back empty. The second is
                        // true while the rows held differ from the server's totalcount, e.g. 40
                        // held of 45 gives true.
                        mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getInfolist()), mAdapter.getItemCount() != result.getTotalcount());
                    }
                } else {
                    ((BaseAppActivity) mActivity).handleMediateHttpResp(data);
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (XClickUtil.isFastDoubleClick(view))
            return;

        // The clicked record object is handed straight to the detail screen.
        MediateDetailActivity.open(this, mAdapter.getItem(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 300 with RESULT_OK, which BaseMediateAddActivity sets after a successful
        // submit, reloads the list.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
