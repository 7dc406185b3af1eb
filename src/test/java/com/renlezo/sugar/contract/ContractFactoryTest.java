/*
 * Exercises the factory's side of contracts. Tests seed contracts and parcels by copying stored
 * records with changed fields, then check the stored record after each screen action.
 * factoryContracts grants the storage and camera permissions, signs the factory user in and opens
 * the 订单管理 contract list, where three of the four tests start. The confirm and edit tests walk a
 * contract's sub-pages from tables of button id, activity class and expected value. Each page is
 * opened from the intent the press started, and for edits its result is handed back to the
 * contract screen. files counts a contract's stored attachments, so the attachment test can see
 * one added and then removed.
 */
package com.renlezo.sugar.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.common.PDFViewerActivity;
import com.renlezo.sugar.activity.contract.ContractDetailActivity;
import com.renlezo.sugar.activity.contract.ContractEditActivity;
import com.renlezo.sugar.activity.contract.ContractListActivity;
import com.renlezo.sugar.activity.contract.ContractPhotoActivity;
import com.renlezo.sugar.activity.contract.detail.ContractBasicDetailActivity;
import com.renlezo.sugar.activity.contract.detail.ContractBreachDetailActivity;
import com.renlezo.sugar.activity.contract.detail.ContractJiaDetailActivity;
import com.renlezo.sugar.activity.contract.detail.ContractLandDetailActivity;
import com.renlezo.sugar.activity.contract.detail.ContractPurchaseDetailActivity;
import com.renlezo.sugar.activity.contract.detail.ContractYiDetailActivity;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.activity.contract.edit.ContractBasicInputActivity;
import com.renlezo.sugar.activity.contract.edit.ContractBreachInputActivity;
import com.renlezo.sugar.activity.contract.edit.ContractJiaInputActivity;
import com.renlezo.sugar.activity.contract.edit.ContractLandPickActivity;
import com.renlezo.sugar.activity.contract.edit.ContractPurchaseInputActivity;
import com.renlezo.sugar.activity.contract.edit.LandPurchasePriceEditActivity;

import droidninja.filepicker.FilePickerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The factory's contract work: confirm with the detail pages and parcels, attachments, edit with the template. */
public class ContractFactoryTest extends Screens {

    private static ContractListActivity factoryContracts() {
        // The permissions are granted on the application before any screen opens, so the file
        // picker and camera steps below are not held up by a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        MainActivity main = signIn(FACTORY);
        return open(ContractListActivity.class, channel(main, "订单管理", ContractListActivity.class));
    }

    /** 确认合同 shows the contract's pages and parcels, downloads it, takes the paper contract and confirms. */
    @Test
    public void factoryConfirmsAContract() throws Exception {
        // Copies contract 5 under a new number, so the test confirms its own contract and can read
        // its signStatus by the returned id.
        long id = copy("contracts", 5, "contractNo", "HT2024450126F3");
        factoryContracts();
        tapIn("HT2024450126F3", R.id.tv_contract_orange_btn);
        ContractDetailActivity detail = open(ContractDetailActivity.class, started(ContractDetailActivity.class));
        until("the parcels", () -> find(detail.getWindow().getDecorView(), "DK4501260013"));
        // Each entry holds a detail button, the activity it starts and a text that page must show:
        // party A's name, party B's name, the season, the price, the breach rate and the parcel
        // code.
        Object[][] pages = {{R.id.tv_contract_jia_detail_btn, ContractJiaDetailActivity.class, "宾阳蔗香糖业有限公司"},
                {R.id.tv_contract_yi_detail_btn, ContractYiDetailActivity.class, "王建华"},
                {R.id.tv_contract_basic_detail_btn, ContractBasicDetailActivity.class, "2024/2025"},
                {R.id.tv_contract_varieties_detail_btn, ContractPurchaseDetailActivity.class, "520"},
                {R.id.tv_contract_breach_detail_btn, ContractBreachDetailActivity.class, "0.5‰"},
                {R.id.tv_contract_land_detail_btn, ContractLandDetailActivity.class, "DK4501260013"}};
        for (Object[] p : pages) {
            press(detail.findViewById((Integer) p[0]));
            @SuppressWarnings("unchecked")
            Activity page = open((Class<Activity>) p[1], started((Class<Activity>) p[1]));
            shows(page.getWindow().getDecorView(), (String) p[2]);
        }

        press(detail.findViewById(R.id.tv_contract_download_btn));
        until("downloaded", () -> onScreen("文件下载成功，点击查看？"));
        press(detail.findViewById(R.id.tv_contract_file_upload_btn));
        // Answers the file picker with paper.pdf under the SELECTED_DOCS key, as if the user had
        // chosen it. Once the upload finishes, the upload button's text turns into the stored URL.
        shadowOf(detail).receiveResult(started(FilePickerActivity.class), Activity.RESULT_OK, picked("SELECTED_DOCS", "paper.pdf"));
        until("uploaded", () -> text(detail.findViewById(R.id.tv_contract_file_upload_btn)).startsWith("http"));
        press(detail.findViewById(R.id.tv_bottom_right_btn));
        // Confirming moves the contract to signStatus 4 and stores the uploaded file's path under
        // files/.
        until("confirmed", () -> record("contracts", id).optInt("signStatus") == 4);
        assertTrue(record("contracts", id).optString("path").startsWith("files/"));
    }

    /** The factory adds an attachment to a signed contract and deletes it. */
    @Test
    public void attachmentsAddAndDelete() throws Exception {
        long id = copy("contracts", 1, "contractNo", "HT2024450126F6");
        factoryContracts();
        // Contract 1 is a signed one, so its copy appears under the 已签约 tab, where the photo
        // button is.
        tap("已签约");
        tapIn("HT2024450126F6", R.id.tv_contract_upload_photo_btn);
        ContractPhotoActivity photos = open(ContractPhotoActivity.class, started(ContractPhotoActivity.class));
        press(until("the add button", () -> photos.findViewById(R.id.iv_photo)));
        // Images come back under SELECTED_PHOTOS, unlike the PDF above, which used SELECTED_DOCS.
        shadowOf(photos).receiveResult(started(FilePickerActivity.class), Activity.RESULT_OK, picked("SELECTED_PHOTOS", "scan.png"));
        until("stored", () -> files(id) == 1);
        // Deleting asks for confirmation, so 确定 must be tapped before the count drops back to 0.
        press(until("the remove button", () -> find(photos, R.id.iv_photo_remove_btn)));
        tap("确定");
        until("deleted", () -> files(id) == 0);
    }

    /** The basic information of a contract outside the factory's county is refused (the region check). */
    @Test
    public void regionOutsideTheFactoryIsRefused() {
        signIn(FACTORY);
        // Builds the contract in memory and opens the basic-information page with it, so no list
        // or stored contract is needed. The region is given both as province, city and county
        // codes and as the full-area text.
        ContractBean c = new ContractBean();
        c.setStartDate("2024-12-01");
        c.setEndDate("2025-04-30");
        c.setPressSeason("2024/2025");
        c.setSignDate("2024-10-20");
        c.setProvince("45");
        c.setCity("4501");
        c.setCounty("450123");
        c.setFullArea("广西壮族自治区南宁市隆安县");
        ContractBasicInputActivity basic = open(ContractBasicInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContractBasicInputActivity.class).putExtra("contract", c));
        press(basic.findViewById(R.id.tv_bottom_btn));
        until("refused", () -> onScreen("合同所在区域不在本糖厂收购范围内"));
        // Refused input leaves the page's result at RESULT_CANCELED, so nothing would be handed
        // back to the edit screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(basic).getResultCode());
    }

    /**
     * Counts the contractFiles rows of this contract. optLong gives 0 where a row has no
     * contractId, so such rows count only for id 0.
     */
    private static int files(long contractId) {
        int n = 0;
        for (JSONObject f : rows("contractFiles")) {
            n += f.optLong("contractId") == contractId ? 1 : 0;
        }
        return n;
    }

    /** 修改合同 of a refused contract: the template preview, party A, basic information, breach terms, party B locked, a parcel's price, a new purchase price, back to the farmer. */
    @Test
    public void factoryEditsARefusedContract() throws Exception {
        // A fresh parcel is copied and put into the contract's parcels at price 500, so the later
        // change to 545 shows on this record alone.
        long parcel = copy("parcels", 10, "parcelCode", "DK45012600F5");
        long id = copy("contracts", 6, "contractNo", "HT2024450126F5", "signDate", "2024-10-20",
                "parcels", new JSONArray().put(new JSONObject().put("id", parcel).put("purchasePrice", "500")));
        factoryContracts();
        tapIn("HT2024450126F5", R.id.tv_contract_gray_btn);
        ContractEditActivity edit = open(ContractEditActivity.class, started(ContractEditActivity.class));
        shows(edit.getWindow().getDecorView(), "DK45012600F5");
        // A refused contract shows its refusal reason on the edit page.
        assertTrue(text(edit.getWindow().getDecorView()).contains("驳回原因: 地块面积与实际不符"));

        press(edit.findViewById(R.id.tv_contract_template_download_btn));
        Intent template = started(PDFViewerActivity.class);
        // The template preview opens the PDF viewer on the server's contract-template.pdf.
        assertTrue(template.getStringExtra("pdfUrl").endsWith("/files/contract-template.pdf"));
        open(PDFViewerActivity.class, template);
        // downloaded and handed to the viewer (pdfium, which has no native library here)
        until("the PDF handed over", () -> onScreen("加载PDF文件中..."));

        // Party B's information is locked for the factory, so the button only shows a toast.
        press(edit.findViewById(R.id.tv_contract_yi_seted_btn));
        assertEquals("您无权限修改乙方信息", toast());
        press(edit.findViewById(R.id.tv_contract_land_seted_btn));
        Intent landsAsked = started(ContractLandPickActivity.class);
        ContractLandPickActivity lands = open(ContractLandPickActivity.class, landsAsked);
        // The price cell of the parcel row opens its own price editor. Its result goes back to the
        // parcel picker first, and the picker's result then goes back to the edit screen, in that
        // order.
        press(row("编号: DK45012600F5").findViewById(R.id.tv_land_purchase_price));
        Intent priceAsked = started(LandPurchasePriceEditActivity.class);
        LandPurchasePriceEditActivity price = open(LandPurchasePriceEditActivity.class, priceAsked);
        type(price, R.id.et_land_purchase_price, "545");
        press(price.findViewById(R.id.tv_bottom_btn));
        result(lands, priceAsked, price);
        press(lands.findViewById(R.id.tv_bottom_btn));
        result(edit, landsAsked, lands);

        // Each step holds an edit button, the input page it starts, a field id and a value. A null
        // value submits the page as it opens, so the field id 0 is never typed into.
        Object[][] steps = {{R.id.tv_contract_jia_seted_btn, ContractJiaInputActivity.class, 0, null},
                {R.id.tv_contract_basic_seted_btn, ContractBasicInputActivity.class, 0, null},
                {R.id.tv_contract_breach_seted_btn, ContractBreachInputActivity.class, R.id.et_contract_jia_overdue_price_percent, "0.6"}};
        for (Object[] step : steps) {
            press(edit.findViewById((Integer) step[0]));
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) step[1];
            Intent stepAsked = started(cls);
            Activity page = open(cls, stepAsked);
            if (step[3] != null) {
                type(page, (Integer) step[2], (String) step[3]);
            }
            settle(300);
            press(page.findViewById(R.id.tv_bottom_btn));
            // Waits until the page has set RESULT_OK, meaning it accepted its input, before its
            // result is passed back to the edit screen.
            until(cls.getSimpleName() + " done", () -> shadowOf(page).getResultCode() == Activity.RESULT_OK);
            result(edit, stepAsked, page);
        }

        press(edit.findViewById(R.id.tv_contract_varieties_seted_btn));
        Intent asked = started(ContractPurchaseInputActivity.class);
        ContractPurchaseInputActivity prices = open(ContractPurchaseInputActivity.class, asked);
        type(prices, R.id.et_contract_common_product_price, "530");
        press(prices.findViewById(R.id.tv_bottom_btn));
        result(edit, asked, prices);
        press(edit.findViewById(R.id.tv_bottom_btn));
        // Waiting for the price 530 shows the save reached the server. The record is then back at
        // signStatus 0 and carries the breach rate 0.6 in partyAWyYq and the parcel price 545.
        until("saved", () -> "530".equals(record("contracts", id).optString("commonPurchasePrice")));
        assertEquals(0, record("contracts", id).optInt("signStatus"));
        assertEquals("0.6", record("contracts", id).optString("partyAWyYq"));
        assertEquals("545", record("contracts", id).getJSONArray("parcels").getJSONObject(0).optString("purchasePrice"));
    }
}
