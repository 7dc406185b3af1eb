/*
 * Binds cut-ticket applications. Each row shows the contract number, time, variety, press season,
 * weight, cane-sugar proportion, the applicant's reason, and the admin and hamlet remarks. Each
 * remark section is shown only when it is non-empty. Check status 1 means approved, 2 means
 * rejected, and anything else is pending. The feedback button stays visible only for pending
 * applications, and only when the user has a factory role or the "hamlet" role. Taps on it go to
 * the base adapter's child-click listener.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.contract.CutTicketApply;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.UserService;

public class CutTicketApplyAdapter extends BaseQuickAdapter<CutTicketApply, BaseViewHolder> {

    public CutTicketApplyAdapter() {
        super(R.layout.adapter_cut_ticket_apply);
        addChildClickViewIds(R.id.tv_ticket_apply_feedback_btn);
    }

    @Override
    protected void convert(BaseViewHolder holder, CutTicketApply item) {
        holder.setText(R.id.tv_ticket_apply_contract_no, "（" + item.getContractNo() + "）")
                .setText(R.id.tv_ticket_apply_time, item.getApplyTime())
                .setText(R.id.tv_ticket_apply_breed, item.getVarieties())
                .setText(R.id.tv_ticket_apply_press_season, item.getPressSeason())
                .setText(R.id.tv_ticket_apply_weight, Utils.checkNull(item.getApplyWeight(), "吨"))
                .setText(R.id.tv_ticket_cane_sugar_proportion, String.format("%s%%", StringUtils.isNotEmpty(item.getCaneSugarProportion()) ? item.getCaneSugarProportion() : "0"))
                .setText(R.id.tv_ticket_apply_remark, item.getApplyReason())
                .setText(R.id.tv_ticket_apply_admin_feedback, item.getAdminRemark())
                .setText(R.id.tv_ticket_apply_hamlet_feedback, item.getHamletRemark())
                .setText(R.id.tv_ticket_apply_refused_reason, item.getRefuseReason());

        holder.getView(R.id.layout_ticket_apply_admin_feedback).setVisibility(StringUtils.isNotEmpty(item.getAdminRemark()) ? View.VISIBLE : View.GONE);
        holder.getView(R.id.layout_ticket_apply_hamlet_feedback).setVisibility(StringUtils.isNotEmpty(item.getHamletRemark()) ? View.VISIBLE : View.GONE);

        TextView tv_ticket_apply_status = holder.getView(R.id.tv_ticket_apply_status);
        // Resets the status text, colour, refused-reason section and button to the pending state
        // on every bind, because recycled views may still hold another item's state.
        tv_ticket_apply_status.setText("待审核");
        tv_ticket_apply_status.setTextColor(getContext().getResources().getColor(R.color.blue));
        holder.getView(R.id.layout_ticket_apply_refused_reason).setVisibility(View.GONE);
        TextView tv_ticket_apply_feedback_btn = holder.getView(R.id.tv_ticket_apply_feedback_btn);
        tv_ticket_apply_feedback_btn.setVisibility(View.VISIBLE);
        if (item.getCheckStatus() == 1) {
            tv_ticket_apply_status.setText("已通过");
            tv_ticket_apply_feedback_btn.setVisibility(View.GONE);
        } else if (item.getCheckStatus() == 2) {
            tv_ticket_apply_status.setText("已拒绝");
            tv_ticket_apply_feedback_btn.setVisibility(View.GONE);
            tv_ticket_apply_status.setTextColor(getContext().getResources().getColor(R.color.orange));
            tv_ticket_apply_status.setTextColor(getContext().getResources().getColor(R.color.red));
        }

        // Reads the logged-in user's role on every bind. This check can only hide the button, so
        // it shows only when the application is pending and the user is a factory or hamlet user.
        boolean isWorkerRole = UserService.isFactoryRole() || "hamlet".equals(LoginUserMgr.getInstance().getUserRole());
        if (!isWorkerRole) {
            tv_ticket_apply_feedback_btn.setVisibility(View.GONE);
        }
    }
}
