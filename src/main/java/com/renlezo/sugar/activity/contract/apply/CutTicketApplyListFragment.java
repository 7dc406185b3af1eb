/*
 * Shows the cut-ticket applications returned by the server in a refreshable list, with ways to
 * create an application or add a remark to one. onRefresh reloads the list each time the fragment
 * becomes visible, and loadDatas fills the adapter created in getAdapter. Tapping an item's
 * feedback button opens CutTicketApplyFeedbackActivity with a remark chosen by the user's role.
 * The bottom button appears only for the farmer role and opens CutTicketApplyActivity.
 */
package com.renlezo.sugar.activity.contract.apply;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListFragment;
import com.renlezo.sugar.adapter.CutTicketApplyAdapter;
import com.renlezo.sugar.bean.contract.CutTicketApply;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.UserService;

import java.util.List;

public class CutTicketApplyListFragment extends BaseListFragment implements OnItemChildClickListener {

    @BindView(R.id.layout_bottom_btn_bar)
    View bottomBar;
    /**
     * Created once in getAdapter; loadDatas and onItemChildClick both use it, so getAdapter must
     * have run first.
     */
    private CutTicketApplyAdapter mAdapter;

    public static CutTicketApplyListFragment getInstance(){
        return new CutTicketApplyListFragment();
    }

    @Override
    protected int getInflaterId() {
        return R.layout.fragment_refresh_recycler_bottom_btn;
    }

    @Override
    protected void initView() {
        super.initView();
        boolean isFarmer = UserService.isFarmerRole();
        bottomBar.setVisibility(isFarmer ? View.VISIBLE : View.GONE);
        // The label is set even when the bar is hidden.
        addTextViewByIdAndStr(bottomBar, R.id.tv_bottom_btn, "申请砍票");
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Because of this call, the list is fetched again whenever the fragment becomes visible to
        // the user.
        onRefresh();
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onNaviRightClick(View v){
        int id = v.getId();
        if(id == R.id.tv_bottom_btn){
            mActivity.forward(CutTicketApplyActivity.class,300);
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if(mAdapter == null){
            mAdapter = new CutTicketApplyAdapter();
            mAdapter.setOnItemChildClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        // The request sends no parameters, not even a page number.
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/cutTicketApply/list", null, new ApiSubscriberCallBack<HttpResult<List<CutTicketApply>>>() {
            @Override
            public void onOk(HttpResult<List<CutTicketApply>> result) {
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    // Page 1 replaces the adapter contents, and later pages are appended.
                    if(page == 1){
                        mAdapter.setNewInstance(result.getData());
                    }else{
                        mAdapter.addData(result.getData());
                    }
                    boolean hasMore = false;
                    if(StringUtils.isNotEmpty(result.getData())){
                        // More data is assumed only when exactly 20 items arrive: 20 gives hasMore
                        // true, while 19 or an empty list gives false, and an empty list is also
                        // reported as empty to loadMoreFinish.
                        if(result.getData().size() == 20) {
                            hasMore = true;
                        }
                    }
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getData()), hasMore);

                } else {
                    ((BaseAppActivity)mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if(mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity)mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    protected boolean showLoadMore() {
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if(XClickUtil.isFastDoubleClick(view)){
            return;
        }
        final int id = view.getId();
        if(id == R.id.tv_ticket_apply_feedback_btn){
            final CutTicketApply item = mAdapter.getItem(position);
            // Content starts empty. The factory role takes the admin remark, and a "hamlet" user
            // role takes the hamlet remark, which wins if both checks pass. Any other role opens
            // the screen with an empty box.
            String content = "";
            if(UserService.isFactoryRole()){
                content = item.getAdminRemark();
            }
            if("hamlet".equals(LoginUserMgr.getInstance().getUserRole())){
                content = item.getHamletRemark();
            }
            // The item's id becomes the applyId that the feedback screen submits.
            CutTicketApplyFeedbackActivity.open((BaseAppActivity)mActivity, item.getId(), content);
        }
    }
}
