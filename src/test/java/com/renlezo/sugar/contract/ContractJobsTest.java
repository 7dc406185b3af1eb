/*
 * Tests the contract list for the farmer and the factory, the actions on its rows and the pages
 * those actions open. Extra contracts and weigh tickets are seeded by copying stored ones under
 * new numbers. The list has an unsigned page 0 and a signed page 1, and their filters, search and
 * buttons are checked against the numbers in the shown text. Signing goes through the e-sign check
 * to either a PDF preview or a web signing page depending on the user, and the outcome is read
 * back from the stored contract's signStatus.
 */
package com.renlezo.sugar.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.beltatix.tmu.sugar.bric.ui.MassifDetailActivity;
import com.beltatix.tmu.sugar.bric.ui.PDFPreviewActivity;
import com.beltatix.tmu.sugar.bric.ui.WebViewActivity;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.contract.ContractDetailShowActivity;
import com.renlezo.sugar.activity.contract.ContractListActivity;
import com.renlezo.sugar.activity.contract.detail.ContractAppointActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Contracts: the list, the row actions with the e-sign check, the full view, the designated-sale detail. */
public class ContractJobsTest extends Screens {

    /** The farmer's 合同查询 by tab, press season, filing status and keyword. */
    @Test
    public void listByTabAndFilters() {
        MainActivity main = signIn(FARMER);
        ContractListActivity list = open(ContractListActivity.class, channel(main, "合同查询", ContractListActivity.class));
        assertEquals("合同查询", text(list.findViewById(R.id.navi_title_txt)).trim());
        // Page 0 holds the unsigned contracts with their status line, and page 1 holds the signed
        // ones.
        View unsigned = page(list, 0), signed = page(list, 1);
        String rows = shows(unsigned, "HT202445012605");
        // Each row's number is followed by its status on the next line, so the test matches the
        // two together.
        assertTrue(rows, rows.contains("HT202445012603\n蔗农待签约") && rows.contains("HT202445012605\n糖厂待签约"));
        assertFalse(rows, rows.contains("HT202445012602"));
        // The 2023/2024 contract must be reachable as a row before any filter is set; it is the
        // one the season filter keeps below.
        row("HT202345012601");

        tap("已签约");
        tap(signed, "榨季");
        tap("2023/2024");
        until("only the 2023/2024 contract", () -> text(signed).contains("HT202345012601") && !text(signed).contains("HT202445"));
        // Tapping the chosen season's label reopens the season menu, where 全部榨季 clears the season
        // before the status filter is tried.
        tap(signed, "2023/2024");
        tap("全部榨季");
        tap(signed, "状态");
        tap("县级已备案");
        // With only the status filter set, the filed contracts of any season remain, and
        // HT202345012601 and HT202445012602 must drop out.
        until("the filed contracts of all seasons", () -> text(signed).contains("HT202445012601\n县级已备案")
                && !text(signed).contains("HT202345012601") && !text(signed).contains("HT202445012602"));

        tap("待签约");
        type(list, R.id.et_navi_search_content, "605");
        tap("搜索");
        assertTrue(gone(unsigned, "HT202445012603").contains("HT202445012605"));
    }

    /** The 地区 filter (the region picker, down to the county) keeps the contracts of that county. */
    @Test
    public void listByRegion() {
        // The copy sits in county 450123 with no town or hamlet, so the county filter alone
        // decides whether it shows.
        copy("contracts", 1, "contractNo", "HT2024450123L1", "county", "450123", "town", JSONObject.NULL,
                "hamlet", JSONObject.NULL, "fullArea", "广西壮族自治区南宁市隆安县");
        MainActivity main = signIn(FARMER);
        ContractListActivity list = open(ContractListActivity.class, channel(main, "合同查询", ContractListActivity.class));
        tap("已签约");
        View signed = page(list, 1);
        row("HT2024450123L1");
        tap(signed, "地区");
        // The picker dialog is reached through the root view of its title text.
        View picker = until("the region picker", () -> onScreen("选择地区")).getRootView();
        tap(picker, "南宁市");
        tap(picker, "宾阳县");
        press(picker.findViewById(R.id.tv_alert_confirm_btn));
        // After 宾阳县 is chosen, the copy is gone and the remaining rows name that county.
        assertTrue(gone(signed, "HT2024450123L1").contains("宾阳县\n"));
    }

    /** 签约 asks the e-sign service: a verified farmer (201) previews the PDF and signs it, another (200) gets the signing page. */
    @Test
    public void farmerSignsThroughTheESignCheck() throws Exception {
        // Copies contract 3 for the signed-in farmer; the second copy below belongs to another
        // farmer.
        long mine = copy("contracts", 3, "contractNo", "HT2024450126E1");
        MainActivity main = signIn(FARMER);
        open(ContractListActivity.class, channel(main, "合同查询", ContractListActivity.class));
        tapIn("HT2024450126E1", R.id.tv_contract_orange_btn);
        Intent pdf = started(PDFPreviewActivity.class);
        assertTrue(pdf.getStringExtra("pdfUrl").endsWith("/files/contract-HT2024450126E1.pdf"));
        PDFPreviewActivity preview = open(PDFPreviewActivity.class, pdf);
        // downloaded and handed to the viewer, which has no native pdfium here
        until("the PDF handed over", () -> onScreen("PDF文件无法显示"));
        // Committing in the preview signs the contract, which moves it to signStatus 1.
        click(preview.findViewById(com.beltatix.tmu.sugar.R.id.tv_commit));
        until("signed", () -> record("contracts", mine).optInt("signStatus") == 1);

        long his = copy("contracts", 4, "contractNo", "HT2024450126E2");
        main = signIn("13800000026");
        open(ContractListActivity.class, channel(main, "合同查询", ContractListActivity.class));
        tapIn("HT2024450126E2", R.id.tv_contract_orange_btn);
        // This user is sent to the e-sign service's person signing page instead, and the stored
        // contract stays at signStatus 0.
        String url = started(WebViewActivity.class).getStringExtra("url");
        assertTrue(url, url.contains("fadada/person/signPage?contractNo=HT2024450126E2"));
        assertEquals(0, record("contracts", his).optInt("signStatus"));
    }

    /** The full view of a signed e-contract opens its e-signed PDF; a paper contract has none. */
    @Test
    public void fullViewWithTheESignedPdf() {
        MainActivity main = signIn(FARMER);
        open(ContractListActivity.class, channel(main, "合同查询", ContractListActivity.class));
        tap("已签约");
        tapIn("HT202445012602", R.id.tv_contract_detail_btn);
        ContractDetailShowActivity show = open(ContractDetailShowActivity.class, started(ContractDetailShowActivity.class));
        tap(show.findViewById(R.id.layout_contract_lands), "DK4501260003");
        // Tapping a parcel opens its map detail, with the parcel id passed as a string.
        assertEquals("3", started(MassifDetailActivity.class).getStringExtra("massifId"));
        click(show.findViewById(R.id.navi_right_txt_btn2));
        Intent pdf = started(PDFPreviewActivity.class);
        assertTrue(pdf.getStringExtra("pdfUrl").endsWith("contract-HT202445012602.pdf"));
        // The default of true makes the assertion fail if showBtn is missing. The full view opens
        // the PDF without the sign button.
        assertFalse(pdf.getBooleanExtra("showBtn", true));
    }

    /** 履约情况: planned against weighed (net of the buckle percentage), the remainder, the weigh tickets. */
    @Test
    public void designatedSaleDetail() {
        long id = copy("contracts", 1, "contractNo", "HT2024450126A8");
        // The copied weigh ticket 4 is linked to the new contract, so it appears on that
        // contract's 履约情况 page.
        copy("weightTickets", 4, "code", "BD2024450126A8", "contractId", id);
        MainActivity main = signIn(FARMER);
        open(ContractListActivity.class, channel(main, "合同查询", ContractListActivity.class));
        tap("已签约");
        tapIn("HT2024450126A8", R.id.tv_contract_appoint_detail_btn);
        ContractAppointActivity appoint = open(ContractAppointActivity.class, started(ContractAppointActivity.class));
        String shown = shows(appoint.getWindow().getDecorView(), "BD2024450126A8");
        // The remainder is the plan less the weighed amount: 104 − 16.53 = 87.47 tonnes.
        assertTrue(shown, shown.contains("104\n预估产量（吨）\n16.53\n已交售（吨）\n87.47\n待交售（吨）"));
    }

    /** The factory's buttons by sign status (none on a paper contract or a returned one), and 删除. */
    @Test
    public void factoryButtonsBySignStatus() {
        // signWay 1 marks a paper contract, which gets no confirm or photo button. The copy with a
        // callbackReason is a returned one and gets no confirm button either.
        copy("contracts", 5, "contractNo", "HT2024450126P1", "signWay", 1);
        copy("contracts", 3, "contractNo", "HT2024450126R1", "callbackReason", "面积有误");
        long doomed = copy("contracts", 3, "contractNo", "HT2024450126D1");
        MainActivity main = signIn(FACTORY);
        open(ContractListActivity.class, channel(main, "订单管理", ContractListActivity.class));
        assertEquals("确认合同", text(row("HT202445012605").findViewById(R.id.tv_contract_orange_btn)).trim());
        assertEquals("修改合同", text(row("HT202445012606").findViewById(R.id.tv_contract_gray_btn)).trim());
        assertFalse(row("HT202445012606").findViewById(R.id.tv_contract_orange_btn).isShown());
        assertFalse(row("HT2024450126P1").findViewById(R.id.tv_contract_orange_btn).isShown());
        assertFalse(row("HT2024450126P1").findViewById(R.id.tv_contract_upload_photo_btn).isShown());
        assertFalse(row("HT2024450126R1").findViewById(R.id.tv_contract_orange_btn).isShown());
        // A copy of contract 3 shows 删除 in place of the confirm button, and deleting it removes
        // both the record and its row.
        assertEquals("删除", text(row("HT2024450126D1").findViewById(R.id.tv_contract_orange_btn)).trim());
        tapIn("HT2024450126D1", R.id.tv_contract_orange_btn);
        tap("确定");
        until("deleted", () -> record("contracts", doomed) == null);
        until("the row gone", () -> onScreen("HT2024450126D1") == null);
    }
}
