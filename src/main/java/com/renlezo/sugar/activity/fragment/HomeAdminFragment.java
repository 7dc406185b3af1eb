/*
 * Extends the statistics home page with an administrator section: a section header followed by a
 * vertical list of to-do rows, here one row counting reports awaiting review. initSectionView adds
 * the header and an empty container, then fills the container. refreshData loads fresh counts only
 * for users with audit rights. Each load result calls updateTaskView, which rebuilds every row
 * from the current fields.
 */
package com.renlezo.sugar.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.contract.CutDispatchIndexActivity;
import com.renlezo.sugar.bean.HomeTaskBean;
import com.renlezo.sugar.bean.IndexTodo;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.TransportService;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-管理员
 */
public class HomeAdminFragment extends HomeStatFragment {

    /**
     * Created in initSectionView; updateTaskView must not run before that, since it writes into
     * this container.
     */
    private LinearLayout layoutTodoTask;
    // 待办
    private IndexTodo todoTask;
    // 运输
    private int reportCount;

    @Override
    protected void initSectionView() {
        super.initSectionView();

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View sectionView = inflater.inflate(R.layout.adapter_home_section, roleContentView, false);
        ViewFindUtils.find(sectionView, R.id.tv_section_more_btn).setVisibility(View.GONE);
        addTextViewByIdAndStr(sectionView, R.id.tv_section_title, "常用业务");
        roleContentView.addView(sectionView);

        layoutTodoTask = new LinearLayout(mActivity);
        layoutTodoTask.setOrientation(LinearLayout.VERTICAL);
        roleContentView.addView(layoutTodoTask);

        // Called once here, so the row appears with a count of zero, and its badge hidden, before
        // any load finishes.
        updateTaskView();
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        if (LoginUserMgr.getInstance().getUserInfo().isAudit()) {
            loadTodoTask();
        }
    }

    private void updateTaskView() {
        List<HomeTaskBean> taskBeanList = new ArrayList<>(3);
        taskBeanList.add(new HomeTaskBean(R.mipmap.vertical_line_orange, R.mipmap.index_count_orange_bg, "报进审核", "报进待审核", reportCount, CutDispatchIndexActivity.class));
        // Old rows are removed first, so repeated refreshes replace the rows instead of stacking
        // them.
        layoutTodoTask.removeAllViews();
        for (HomeTaskBean bean : taskBeanList) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View itemView = inflater.inflate(R.layout.adapter_home_task, layoutTodoTask, false);
            ImageView line = ViewFindUtils.find(itemView, R.id.line_home_task);
            TextView title = ViewFindUtils.find(itemView, R.id.tv_home_task_title);
            TextView desc = ViewFindUtils.find(itemView, R.id.tv_home_task_desc);
            TextView count = ViewFindUtils.find(itemView, R.id.tv_home_task_count);

            line.setImageResource(bean.getLine());
            title.setText(String.valueOf(bean.getName()));
            desc.setText(String.valueOf(bean.getDesc()));
            count.setText(String.valueOf(bean.getCount()));
            count.setBackgroundResource(bean.getCountBg());
            // A zero count hides the badge: with 0 pending reports the row shows only its title
            // and description.
            count.setVisibility(bean.getCount() == 0 ? View.GONE : View.VISIBLE);

            // Tapping a row opens its target screen through forwardNeedLogin; for the single row
            // built here, that is the cut-dispatch index.
            itemView.setOnClickListener(v -> ((BaseAppActivity) mActivity).forwardNeedLogin(bean.getCls()));
            layoutTodoTask.addView(itemView);
        }
    }

    private void loadTodoTask() {
        HttpUtil.get("https://203.0.113.10:28687/", "share/getToDoDataStatistics", null, new ApiSubscriberCallBack<HttpResult<IndexTodo>>() {
            @Override
            public void onOk(HttpResult<IndexTodo> t) {
                if (t.isSuccess()) {
                    todoTask = t.getData();
                    updateTaskView();
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(t);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
        TransportService.getCutOrderReportUnAuditData(mActivity, t -> {
            // The callback value is cast to int and becomes the badge count. The two requests
            // complete independently, and each redraw uses the values that have arrived so far.
            reportCount = (int) t;
            updateTaskView();
        });
    }
}
