/*
 * Drives the farmer's 砍收调度 screens end to end and checks both what the screens show and what the
 * server records afterwards. The dispatch helper signs a user in and opens the channel's
 * CutDispatchIndexActivity on a named tab. The statement test filters one month and follows a
 * statement to its weigh tickets, waybills and contract. The apply test fills in a cut-ticket
 * application step by step and reads the stored record back. Two other users then add remarks
 * through remark, which finds the row by the reason text the apply test entered, so it depends on
 * that application existing.
 */
package com.renlezo.sugar.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.contract.ContractDetailShowActivity;
import com.renlezo.sugar.activity.contract.ContractPickActivity;
import com.renlezo.sugar.activity.contract.CutDispatchIndexActivity;
import com.renlezo.sugar.activity.contract.SettlementTransitOrderListActivity;
import com.renlezo.sugar.activity.contract.SettlementWeightOrderListActivity;
import com.renlezo.sugar.activity.contract.apply.CutTicketApplyActivity;
import com.renlezo.sugar.activity.contract.apply.CutTicketApplyFeedbackActivity;
import com.renlezo.sugar.activity.contract.order.SettlementOrderPickActivity;
import com.renlezo.sugar.activity.contract.detail.ContractLandDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The farmer's side of 砍收调度: cane-payment statements, applying for a cut ticket and the remarks on it. */
public class CaneTest extends Screens {

    /**
     * Signs in as phone, opens the CutDispatchIndexActivity behind the named main-screen channel
     * and switches its sliding tabs to tab; callers read the pages of the returned activity.
     */
    private static CutDispatchIndexActivity dispatch(String phone, String channel, String tab) {
        MainActivity main = signIn(phone);
        CutDispatchIndexActivity d = open(CutDispatchIndexActivity.class, channel(main, channel, CutDispatchIndexActivity.class));
        tap(d.findViewById(R.id.sliding_tab_layout), tab);
        return d;
    }

    /** The statements of a month with their totals; a statement's weigh tickets, waybills and contract. */
    @Test
    public void farmerStatements() {
        CutDispatchIndexActivity d = dispatch(FARMER, "砍收调度", "蔗款结算");
        // Page 1 of the dispatch screen is the 蔗款结算 list, matching the tab chosen above.
        View list = page(d, 1);
        until("this month's totals", () -> text(list.findViewById(R.id.tv_settlement_total_money)).contains("元"));
        quiet(list);
        press(list.findViewById(R.id.layout_filter_item0));
        // Selects 2024-12: the year wheel is moved by its offset from 2019 (2024 - 2019 = 5) and
        // the month wheel to index 11, the twelfth month, as the wait below expects.
        wheels(2024 - 2019, 11);
        tap("确定");
        // The month total is the sum of the two statements, 10344.88 + 19668.74 = 30013.62.
        // Waiting for it together with the first statement number shows that the new month's rows
        // have replaced the old ones.
        String shown = until("2024-12's totals and rows", () -> text(list).contains("30013.62元")
                && text(list).contains("JS2024121001") ? text(list) : null);
        assertTrue(shown, shown.contains("10344.88元") && shown.contains("19668.74元"));
        assertTrue(shown, shown.contains("JS2024121001") && shown.contains("JS2024121002") && shown.contains("37.82吨"));
        assertTrue(shown, shown.contains("520.06元")); // 19668.74元 / 37.82吨, to the fen

        // Each of the three row buttons of JS2024121002 starts its own activity, which is opened
        // from the started intent and checked for one number it must list.
        tapIn("JS2024121002", R.id.tv_settlement_weight_order_btn);
        SettlementWeightOrderListActivity tickets = open(SettlementWeightOrderListActivity.class, started(SettlementWeightOrderListActivity.class));
        assertTrue(shows(tickets.getWindow().getDecorView(), "（BD2024120302）").contains("（BD2024120503）"));
        tapIn("JS2024121002", R.id.tv_settlement_transit_order_btn);
        SettlementTransitOrderListActivity waybills = open(SettlementTransitOrderListActivity.class, started(SettlementTransitOrderListActivity.class));
        shows(waybills.getWindow().getDecorView(), "（YD20241205007）");
        tapIn("JS2024121002", R.id.tv_settlement_contract_btn);
        ContractDetailShowActivity contract = open(ContractDetailShowActivity.class, started(ContractDetailShowActivity.class));
        shows(contract.getWindow().getDecorView(), "HT202445012602");
    }

    /** The farmer applies with a contract, its parcel (sent), variety and reason; the factory and the hamlet add remarks. */
    @Test
    public void applyForACutTicketAndRemark() {
        CutDispatchIndexActivity d = dispatch(FARMER, "砍收调度", "申请砍票");
        // The bottom button of the 申请砍票 page (page 2) starts the application form.
        press(page(d, 2).findViewById(R.id.tv_bottom_btn));
        CutTicketApplyActivity apply = open(CutTicketApplyActivity.class, started(CutTicketApplyActivity.class));
        // Submitting the empty form must stop at the contract, the first required choice.
        press(apply.findViewById(R.id.tv_bottom_btn));
        assertEquals("请选择合同", toast());

        pickContract(apply, "HT202445012601");
        until("the season", () -> text(apply.findViewById(R.id.tv_ticket_apply_press_season)).startsWith("2024/2025"));
        // Copies contract 1 as HT2024450126N1 with no press season, so the season field can be
        // seen emptying and then refilling as the contracts are swapped.
        copy("contracts", 1, "contractNo", "HT2024450126N1", "pressSeason", "");
        pickContract(apply, "HT2024450126N1");
        until("no season for a contract without one", () -> text(apply.findViewById(R.id.tv_ticket_apply_press_season)).isEmpty());
        // N1 is tapped first to unpick it, then HT202445012601 is picked again.
        pickContract(apply, "HT2024450126N1", "HT202445012601");
        until("the season again", () -> text(apply.findViewById(R.id.tv_ticket_apply_press_season)).startsWith("2024/2025"));

        // The parcel is chosen in ContractLandDetailActivity, and result passes that page's result
        // back to the form for the intent that asked for it.
        press(apply.findViewById(R.id.layout_ticket_apply_field));
        Intent asked = started(ContractLandDetailActivity.class);
        ContractLandDetailActivity lands = open(ContractLandDetailActivity.class, asked);
        press(row("编号: DK4501260002"));
        result(apply, asked, lands);
        press(apply.findViewById(R.id.layout_ticket_apply_varieties));
        tap("GT49");
        type(apply, R.id.et_ticket_apply_min_weight, "30");
        // 150 is outside 0–100, so the next submit must be refused with the range toast while
        // every other field is filled.
        type(apply, R.id.et_ticket_apply_sugar_percent, "150");
        press(apply.findViewById(R.id.layout_ticket_apply_remark));
        tap("其他");
        type(apply, R.id.et_ticket_apply_remark, "地块靠近公路，先砍");
        press(apply.findViewById(R.id.tv_bottom_btn));
        assertEquals("预估糖分必须为0～100范围内的数字", toast());
        type(apply, R.id.et_ticket_apply_sugar_percent, "15");
        press(apply.findViewById(R.id.tv_bottom_btn));
        // Finds the stored application by its unique reason text, because its id is only known
        // once the server has created it.
        JSONObject applied = until("applied", () -> {
            for (JSONObject a : rows("cutTicketApplies")) {
                if ("地块靠近公路，先砍".equals(a.optString("applyReason"))) {
                    return a;
                }
            }
            return null;
        });
        // The parcel DK4501260002 is stored as id 2, and the tapped GT49 label is saved as the
        // variety name 桂糖49号.
        assertEquals(2, applied.optInt("parcelId"));
        assertEquals("桂糖49号", applied.optString("varieties"));
        long id = applied.optLong("id");

        // The factory's remark lands in adminRemark and the hamlet user's remark in hamletRemark
        // of the same record.
        remark(FACTORY, "糖厂已排期");
        until("the factory's remark", () -> "糖厂已排期".equals(record("cutTicketApplies", id).optString("adminRemark")));
        remark("13800000005", "村委已核实地块");
        until("the hamlet's remark", () -> "村委已核实地块".equals(record("cutTicketApplies", id).optString("hamletRemark")));
    }

    /** The statement picker of a complaint: the statements of its contracts by number; the picked numbers go back. */
    @Test
    public void statementPicker() {
        signIn(FARMER);
        // Opens the picker for contract 2 directly, without a complaint screen in front of it.
        SettlementOrderPickActivity pick = open(SettlementOrderPickActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SettlementOrderPickActivity.class).putExtra("contractId", "2").putExtra("settlementNos", ""));
        shows(pick.getWindow().getDecorView(), "结算单号：JS2024121001");
        // Searching for 1002 must hide JS2024121001 and keep JS2024121002, which is then picked
        // and confirmed.
        type(pick, R.id.et_navi_search_content, "1002");
        press(pick.findViewById(R.id.navi_right_txt_btn));
        gone(pick.getWindow().getDecorView(), "结算单号：JS2024121001");
        press(row("结算单号：JS2024121002"));
        press(pick.findViewById(R.id.tv_bottom_btn));
        // Only the one picked number comes back in settlementOrderNos.
        assertEquals("JS2024121002", shadowOf(pick).getResultIntent().getStringExtra("settlementOrderNos"));
    }

    /** Picks a contract: taps the rows of these numbers (the picked one first, to unpick it) and confirms. */
    private static void pickContract(CutTicketApplyActivity apply, String... nos) {
        // Each call reopens the picker from the form, so the taps start from the form's current
        // choice.
        press(apply.findViewById(R.id.layout_ticket_apply_contract));
        Intent asked = started(ContractPickActivity.class);
        ContractPickActivity pick = open(ContractPickActivity.class, asked);
        for (String no : nos) {
            press(row("合同编号：" + no));
        }
        press(pick.findViewById(R.id.tv_bottom_btn));
        // Passes the picker's result back to the form for the intent that started the picker.
        result(apply, asked, pick);
    }

    /**
     * Adds a remark as another user. It signs phone in, opens 票证管理 at 申请列表 and sends remark from
     * the feedback button of the row carrying the reason entered in applyForACutTicketAndRemark,
     * so it only works after that application exists.
     */
    private static void remark(String phone, String remark) {
        dispatch(phone, "票证管理", "申请列表");
        tapIn("地块靠近公路，先砍", R.id.tv_ticket_apply_feedback_btn);
        CutTicketApplyFeedbackActivity feedback = open(CutTicketApplyFeedbackActivity.class, started(CutTicketApplyFeedbackActivity.class));
        type(feedback, R.id.et_ticket_apply_feedback, remark);
        press(feedback.findViewById(R.id.tv_bottom_btn));
    }
}
