// Stand-in for the app's back end (part of stubs/server): purchase contracts and their e-signing.
package sugar.server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Auth;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Reply;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Table;
import sugar.server.Urls;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Purchase contracts on the contract host (28687): "contracts" between a sugar factory (party A)
 * and a farmer (party B), each holding its parcels ({id, purchasePrice, remark} of "parcels"
 * records), with attachments ("contractFiles"). signStatus moves 0 farmer to sign → 1 factory to
 * confirm → 4 signed; the farmer may refuse on the signing page (3, with callbackReason), and the
 * factory then edits the contract (back to 0). filingStatus (-1 待上报 … 6 市级已退回, 5 performing)
 * is the government filing of a signed contract. E-signing: fadada/person/verify answers 200 with
 * the Base64 address of the signing page (farmer not yet verified: the page checks the ID card and
 * signs) or 201 with the contract PDF (verified, "esignPersons"; fadada/member/sign signs). A
 * farmer sees his own contracts, a factory user those of the factory, a government user those in
 * the work area (areaId).
 */
public class ContractApi implements Api {

    private static final String TEMPLATE = "files/contract-template.pdf";
    private static final String[] PARTY_A = {"partyAName", "partyACreditCode", "partyALegalMan", "partyALegalManPhone",
            "partyAAddress", "partyAAgent", "partyAAgentPhone", "partyAAgentAddress"};
    private static final String[] PARTY_B = {"partyBName", "partyBIdCard", "partyBLegalMan", "partyBLegalManPhone",
            "partyBAddress", "partyBAgent", "partyBAgentPhone", "partyBAgentAddress"};
    private static final String[] TERMS = {"signObjName", "signObjIdCard", "pressSeason", "startDate", "endDate", "signDate",
            "province", "city", "county", "town", "hamlet", "fullArea", "otherAgree",
            "commonPurchasePrice", "excellentPurchasePrice", "eliminatePurchasePrice",
            "partyAWyYq", "partyAWyYw", "partyAWyJk", "partyBWyTlzr", "partyBWySzks"};

    @Override
    public void register(SugarServer s) {
        s.get(Host.CONTRACT, "share/getPressSeasons", this::pressSeasons);
        s.get(Host.CONTRACT, "purchase/contract/list", this::list);
        s.get(Host.CONTRACT, "purchase/contract/previewTemplate", req -> Urls.file(req, TEMPLATE));
        s.get(Host.CONTRACT, "purchase/contract/getPartA", this::partyA);
        s.post(Host.CONTRACT, "purchase/contract/judgeRegion", this::judgeRegion);
        s.post(Host.CONTRACT, "purchase/contract/savePath", this::savePath);
        s.post(Host.CONTRACT, "purchase/contract/save", this::save);
        s.get(Host.CONTRACT, "purchase/contract/delete/{id}", this::delete);
        s.get(Host.CONTRACT, "purchase/contract/download/{id}", this::download);
        s.get(Host.CONTRACT, "purchase/contract/{id}", req -> view(req, visible(req, req.var("id"))));
        s.get(Host.CONTRACT, "fadada/person/verify", this::verify);
        s.get(Host.CONTRACT, "fadada/member/sign", this::sign);
        s.get(Host.CONTRACT, "fadada/person/getPdfUrl", this::pdfUrl);
        s.get(Host.CONTRACT, "fadada/person/signPage", this::signPage);
        s.post(Host.CONTRACT, "fadada/person/signPage", this::signPageSubmit);
        s.get(Host.CONTRACT, "quality/purchaseContractFile/detail/{contractId}", this::files);
        s.post(Host.CONTRACT, "quality/purchaseContractFile/create", this::addFile);
        s.get(Host.CONTRACT, "quality/purchaseContractFile/delete/{id}", this::deleteFile);
        s.get(Host.CONTRACT, "purchase/sugarcaneFarmers/list/farmersNameAndID", this::farmers);
    }

    private static Table table(Req req, String name) {
        return req.server.store().table(name);
    }

    /** The press seasons, newest first: [{id, value}]. */
    private Object pressSeasons(Req req) {
        return Rows.of(table(req, "pressSeasons").all()).sortDesc("value")
                .map(p -> Json.obj("id", Json.str(p, "id"), "value", p.get("value"))).list();
    }

    // ---- lists and details ----

    /**
     * The contracts the user may see, newest first, paged: tabType 0 / 1 not yet signed (sign
     * status 0, 1, 3), 2 and 6 signed, 5 signed and returned by a government level (filing 2, 4,
     * 6); filtered by region ids, press season, filingStatus (-2 = all), hadUploaded (attachments
     * 1 / 0) and keyword.
     */
    private Object list(Req req) {
        JsonObject me = req.requireUser();
        String tab = req.param("tabType");
        String season = req.param("pressSeason");
        String filing = req.param("filingStatus");
        String uploaded = req.param("hadUploaded");
        Rows rows = Rows.of(table(req, "contracts").where(c -> canSee(me, c)))
                .where(c -> {
                    long sign = Json.num(c, "signStatus", 0);
                    if ("0".equals(tab) || "1".equals(tab)) {
                        return sign == 0 || sign == 1 || sign == 3;
                    }
                    if ("2".equals(tab) || "6".equals(tab)) {
                        return sign == 4;
                    }
                    if ("5".equals(tab)) {
                        long f = Json.num(c, "filingStatus", -1);
                        return sign == 4 && (f == 2 || f == 4 || f == 6);
                    }
                    return true;
                })
                .eq("province", req.param("province")).eq("city", req.param("city")).eq("county", req.param("county"))
                .eq("town", req.param("town")).eq("hamlet", req.param("hamlet"))
                .where(c -> season == null || LabourApi.split(Json.str(c, "pressSeason")).contains(season))
                .where(c -> filing == null || "-2".equals(filing) || Json.same(c, "filingStatus", filing))
                .like(req.param("keyword"), "contractNo", "partyAName", "partyBName", "partyBLegalManPhone", "partyBIdCard", "fullArea")
                .sortDesc("createDate")
                .map(c -> view(req, c));
        if (uploaded != null && !"-1".equals(uploaded)) {
            rows.eq("isContractImgs", uploaded);
        }
        return rows.page(req);
    }

    /** Whether the user may see the contract: its farmer, its factory's users, government users of its area. */
    static boolean canSee(JsonObject user, JsonObject c) {
        if (Scope.isFarmer(user)) {
            return Json.same(c, "farmerId", Scope.id(user));
        }
        if (Scope.isGov(user)) {
            return Scope.inArea(user, c);
        }
        String factory = Json.str(user, "sugarFactoryId");
        return factory != null && Json.same(c, "sugarFactoryId", factory);
    }

    private static JsonObject visible(Req req, String id) {
        JsonObject me = req.requireUser();
        JsonObject c = id == null ? null : table(req, "contracts").find(id);
        if (c == null) {
            throw ApiException.fail("合同不存在");
        }
        if (!canSee(me, c)) {
            throw ApiException.fail("无权查看该合同");
        }
        return c;
    }

    private static JsonObject byNo(Req req, String contractNo) {
        JsonObject c = contractNo == null ? null : table(req, "contracts").findBy("contractNo", contractNo);
        if (c == null) {
            throw ApiException.fail("合同不存在");
        }
        return c;
    }

    /** The contract's factory user, or a refusal. */
    private static JsonObject factoryUser(Req req, JsonObject c) {
        JsonObject me = req.requireUser();
        if (!Scope.isFactory(me) || !Json.same(c, "sugarFactoryId", Json.str(me, "sugarFactoryId"))) {
            throw ApiException.fail("只有本合同的糖厂用户可以操作");
        }
        return me;
    }

    /** The contract's farmer, or a refusal. */
    private static JsonObject farmerUser(Req req, JsonObject c) {
        JsonObject me = req.requireUser();
        if (!Json.same(c, "farmerId", Scope.id(me))) {
            throw ApiException.fail("只能签署自己的合同");
        }
        return me;
    }

    /**
     * The contract as the app's ContractBean reads it: the stored fields, its parcels in
     * parcelList (with the contract's price and remark), area and predict summed from them,
     * reportAreaSummaryList (type "0" new planting, "1" ratoon), the weighed net weight, whether
     * attachments exist (isContractImgs), the paper contract's address.
     */
    static JsonObject view(Req req, JsonObject c) {
        JsonObject v = c.deepCopy();
        v.remove("parcels");
        JsonArray parcels = new JsonArray();
        BigDecimal area = BigDecimal.ZERO, predict = BigDecimal.ZERO;
        Map<String, BigDecimal> report = new LinkedHashMap<>();
        Table parcelTable = table(req, "parcels");
        for (JsonElement e : array(c, "parcels")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = parcelTable.find(Json.str(item, "id"));
            if (p == null) {
                continue;
            }
            JsonObject pv = ParcelApi.view(req, p);
            pv.add("purchasePrice", item.get("purchasePrice"));
            pv.add("remark", item.get("remark"));
            parcels.add(pv);
            area = area.add(dec(Json.str(p, "area")));
            predict = predict.add(dec(Json.str(p, "predict")));
            String type = "1".equals(Json.str(p, "plantPeriod")) ? "0" : "1";
            report.merge(type, dec(Json.str(p, "reportArea")), BigDecimal::add);
        }
        JsonArray summary = new JsonArray();
        for (Map.Entry<String, BigDecimal> r : report.entrySet()) {
            summary.add(Json.obj("type", r.getKey(), "report_area", r.getValue().doubleValue()));
        }
        long id = Json.num(c, "id", 0);
        v.add("parcelList", parcels);
        v.addProperty("area", plain(area));
        v.addProperty("predict", plain(predict));
        v.addProperty("weight", plain(BigDecimal.valueOf(WeighApi.netWeight(req, id))));
        v.add("reportAreaSummaryList", summary);
        v.addProperty("isContractImgs", table(req, "contractFiles").count(f -> Json.same(f, "contractId", id)) > 0 ? 1 : 0);
        v.addProperty("path", Urls.file(req, Json.str(c, "path")));
        return v;
    }

    // ---- the factory's part ----

    /** The user's sugar factory as party A. */
    private Object partyA(Req req) {
        JsonObject me = req.requireUser();
        JsonObject f = table(req, "sugarFactories").find(Json.str(me, "sugarFactoryId"));
        if (!Scope.isFactory(me) || f == null || Json.same(f, "isDel", 1)) {
            throw ApiException.fail("您未绑定糖厂，不能填写甲方信息");
        }
        return f;
    }

    /**
     * The contract region: the ids must exist and form one chain (province … hamlet), and a
     * factory user's contract must lie in the factory's county.
     */
    private Object judgeRegion(Req req) {
        JsonObject me = req.requireUser();
        Table regions = table(req, "regions");
        String[] levels = {"province", "city", "county", "town", "hamlet"};
        if (req.param("county") == null) {
            throw ApiException.fail("请选择合同所在区县");
        }
        String parent = "0";
        for (String level : levels) {
            String id = req.param(level);
            if (id == null) {
                break;
            }
            JsonObject r = regions.find(id);
            if (r == null || !Json.same(r, "pid", parent)) {
                throw ApiException.fail("合同所在区域不正确");
            }
            parent = id;
        }
        JsonObject f = table(req, "sugarFactories").find(Json.str(me, "sugarFactoryId"));
        if (Scope.isFactory(me) && f != null && Json.str(f, "county") != null && !Json.same(f, "county", req.param("county"))) {
            throw ApiException.fail("合同所在区域不在本糖厂收购范围内");
        }
        return null;
    }

    /**
     * Creates a contract (no id; it waits for the farmer's signature) or edits one not yet
     * signed (0) or refused (3), which then waits for the farmer again. A farmer editing his
     * contract changes party B only.
     */
    private Object save(Req req) {
        JsonObject me = req.requireUser();
        JsonObject b = req.json();
        Table contracts = table(req, "contracts");
        long id = Json.num(b, "id", 0);
        JsonObject old = null;
        if (id > 0) {
            old = contracts.find(id);
            if (old == null) {
                throw ApiException.fail("合同不存在");
            }
            long sign = Json.num(old, "signStatus", 0);
            if (sign != 0 && sign != 3) {
                throw ApiException.fail("合同已进入签署流程，不能修改");
            }
            if (Scope.isFarmer(me)) {
                if (!Json.same(old, "farmerId", Scope.id(me))) {
                    throw ApiException.fail("无权修改该合同");
                }
                JsonObject patch = new JsonObject();
                for (String f : PARTY_B) {
                    patch.add(f, value(b, f));
                }
                requireText(patch, "partyBName", "请填写合同乙方信息");
                return view(req, contracts.update(id, patch));
            }
            factoryUser(req, old);
        } else if (!Scope.isFactory(me)) {
            throw ApiException.fail("只有糖厂用户可以新增合同");
        }
        JsonObject record = new JsonObject();
        for (String f : PARTY_A) {
            record.add(f, value(b, f));
        }
        for (String f : PARTY_B) {
            record.add(f, value(b, f));
        }
        for (String f : TERMS) {
            record.add(f, value(b, f));
        }
        requireText(record, "partyAName", "请填写合同甲方信息");
        requireText(record, "partyBName", "请填写合同乙方信息");
        requireText(record, "pressSeason", "请填写合同基础信息");
        requireText(record, "startDate", "请填写合同基础信息");
        requireText(record, "endDate", "请填写合同基础信息");
        requireText(record, "fullArea", "请填写合同基础信息");
        JsonObject farmer = table(req, "users").find(Json.str(b, "farmerId"));
        if (farmer == null || !Scope.isFarmer(farmer)) {
            throw ApiException.fail("请选择乙方蔗农");
        }
        long farmerId = Scope.id(farmer);
        record.addProperty("farmerId", farmerId);
        record.addProperty("sugarFactoryId", Json.num(me, "sugarFactoryId", 0));
        record.add("parcels", parcelsOf(req, b, farmerId, id));
        record.addProperty("signStatus", 0);
        record.add("callbackReason", null);
        record.addProperty("updateBy", Json.str(me, "nickname"));
        if (old != null) {
            record.add("farmerSignTime", null);
            return view(req, contracts.update(id, record));
        }
        String prefix = "HT" + LocalDate.now().getYear() + Json.str(record, "county");
        int seq = contracts.count(c -> Json.str(c, "contractNo") != null && Json.str(c, "contractNo").startsWith(prefix)) + 1;
        record.addProperty("contractNo", prefix + String.format("%02d", seq));
        record.addProperty("filingStatus", -1);
        record.addProperty("signWay", 0);
        record.addProperty("status", 1);
        record.add("ancillaryList", new JsonArray());
        record.add("path", null);
        record.add("paperContractName", null);
        record.add("performanceProgress", null);
        record.add("auditPass", null);
        record.add("farmerSignTime", null);
        record.addProperty("createDate", Json.now());
        return view(req, contracts.insert(record));
    }

    /**
     * The picked parcels as stored: each must be the farmer's, confirmed (or already in this
     * contract) and in no other contract, with its purchase price.
     */
    private static JsonArray parcelsOf(Req req, JsonObject b, long farmerId, long contractId) {
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        Table parcels = table(req, "parcels");
        List<JsonObject> others = table(req, "contracts").where(c -> !Json.same(c, "id", contractId));
        for (JsonElement e : array(b, "parcelList")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = parcels.find(Json.str(item, "id"));
            if (p == null || !seen.add(Json.str(p, "id"))) {
                continue;
            }
            String code = Json.str(p, "parcelCode");
            if (!Json.same(p, "userId", farmerId)) {
                throw ApiException.fail("地块" + code + "不属于乙方蔗农");
            }
            if (!Json.same(p, "auditStatus", 1)) {
                throw ApiException.fail("地块" + code + "未确认或已签约，不能选择");
            }
            for (JsonObject o : others) {
                for (JsonElement oe : array(o, "parcels")) {
                    if (Json.same(oe.getAsJsonObject(), "id", Json.str(p, "id"))) {
                        throw ApiException.fail("地块" + code + "已在合同" + Json.str(o, "contractNo") + "中");
                    }
                }
            }
            String price = Json.str(item, "purchasePrice");
            if (price == null || price.trim().isEmpty()) {
                throw ApiException.fail("请填写地块" + code + "的收购价");
            }
            out.add(Json.obj("id", p.get("id"), "purchasePrice", price, "remark", Json.str(item, "remark")));
        }
        if (out.size() == 0) {
            throw ApiException.fail("请选择地块");
        }
        return out;
    }

    /** The factory deletes a contract the farmer has not signed and nobody refused. */
    private Object delete(Req req) {
        JsonObject c = visible(req, req.var("id"));
        factoryUser(req, c);
        if (!Json.same(c, "signStatus", 0) || Json.str(c, "callbackReason") != null) {
            throw ApiException.fail("该合同当前状态不能删除");
        }
        long id = Json.num(c, "id", 0);
        table(req, "contracts").delete(id);
        table(req, "contractFiles").deleteWhere(f -> Json.same(f, "contractId", id));
        return null;
    }

    /**
     * The factory confirms a contract the farmer signed, with the uploaded paper contract (path,
     * paperContractName) when there is one: the contract is signed (4), waits for filing (-1), and
     * its parcels become signed parcels (4).
     */
    private Object savePath(Req req) {
        JsonObject b = req.json();
        JsonObject c = visible(req, Json.str(b, "id"));
        factoryUser(req, c);
        if (!Json.same(c, "signStatus", 1)) {
            throw ApiException.fail("该合同当前不是待糖厂确认状态");
        }
        JsonObject patch = Json.obj("signStatus", 4, "filingStatus", -1, "factorySignTime", Json.now());
        String path = Scope.stored(Json.str(b, "path"));
        if (path != null) {
            patch.addProperty("path", path);
            patch.addProperty("paperContractName", Json.str(b, "paperContractName"));
        }
        if (Json.str(c, "signDate") == null) {
            patch.addProperty("signDate", LocalDate.now().toString());
        }
        table(req, "contracts").update(c.get("id").getAsLong(), patch);
        Table parcels = table(req, "parcels");
        for (JsonElement e : array(c, "parcels")) {
            parcels.update(Json.str(e.getAsJsonObject(), "id"), Json.obj("auditStatus", 4));
        }
        return null;
    }

    /** The contract document (PDF, as it stands now) for download. */
    private Object download(Req req) {
        return Urls.file(req, document(req, visible(req, req.var("id"))));
    }

    /** Writes the contract's PDF into the stored files; answers its path. */
    private static String document(Req req, JsonObject c) {
        String path = "files/contract-" + Json.str(c, "contractNo") + ".pdf";
        req.server.store().putFile(path, ContractPdf.render(view(req, c)), "application/pdf");
        return path;
    }

    // ---- e-signing ----

    /** The farmer's 签约: 200 → Base64 address of the signing page (not yet verified), 201 → the contract PDF (verified). */
    private Object verify(Req req) {
        JsonObject c = byNo(req, req.param("contractNo"));
        JsonObject me = farmerUser(req, c);
        if (!Json.same(c, "signStatus", 0)) {
            throw ApiException.fail("该合同当前不能签约");
        }
        if (verified(req, Scope.id(me))) {
            return Reply.json(Json.obj("code", 201, "msg", "请确认合同内容后签署", "data", Urls.file(req, document(req, c))));
        }
        String page = "https://" + req.hostName() + ":" + Host.CONTRACT.port + "/fadada/person/signPage?contractNo="
                + Json.str(c, "contractNo") + "&token=" + Auth.tokenOf(req);
        return Reply.json(Json.obj("code", 200, "msg", "请完成实名认证并签署",
                "data", Base64.getEncoder().encodeToString(page.getBytes(StandardCharsets.UTF_8))));
    }

    /** The verified farmer signs from the PDF preview: the contract waits for the factory (1). */
    private Object sign(Req req) {
        JsonObject c = byNo(req, req.param("contractNo"));
        JsonObject me = farmerUser(req, c);
        if (!Json.same(c, "signStatus", 0)) {
            throw ApiException.fail("该合同当前不能签约");
        }
        if (!verified(req, Scope.id(me))) {
            throw ApiException.fail("请先完成实名认证");
        }
        table(req, "contracts").update(c.get("id").getAsLong(), Json.obj("signStatus", 1, "farmerSignTime", Json.now()));
        return null;
    }

    /** A signed contract's e-signed PDF: code 200 with the address in msg. */
    private Object pdfUrl(Req req) {
        JsonObject c = byNo(req, req.param("contractNo"));
        if (!canSee(req.requireUser(), c)) {
            throw ApiException.fail("无权查看该合同");
        }
        if (!Json.same(c, "signStatus", 4)) {
            throw ApiException.fail("合同尚未签署完成");
        }
        return Reply.json(Json.obj("code", 200, "msg", Urls.file(req, document(req, c)), "data", null));
    }

    private static boolean verified(Req req, long userId) {
        return table(req, "esignPersons").count(p -> Json.same(p, "userId", userId)) > 0;
    }

    /** The signing page: the contract's terms and a form to verify (last 4 ID digits) and sign, or to refuse with a reason. */
    private Object signPage(Req req) {
        JsonObject c = table(req, "contracts").findBy("contractNo", req.param("contractNo", ""));
        JsonObject me = req.user();
        if (c == null || me == null || !Json.same(c, "farmerId", Scope.id(me))) {
            return signResult("无法签署", "合同不存在或登录已失效");
        }
        if (!Json.same(c, "signStatus", 0)) {
            return signResult("无法签署", "该合同当前不能签约");
        }
        JsonObject v = view(req, c);
        StringBuilder b = new StringBuilder();
        b.append("<p>合同编号: ").append(esc(Json.str(v, "contractNo"))).append("</p>")
                .append("<p>甲方: ").append(esc(Json.str(v, "partyAName"))).append("</p>")
                .append("<p>乙方: ").append(esc(Json.str(v, "partyBName"))).append("</p>")
                .append("<p>榨季: ").append(esc(Json.str(v, "pressSeason"))).append("，合同期 ")
                .append(esc(Json.str(v, "startDate"))).append(" 至 ").append(esc(Json.str(v, "endDate"))).append("</p>")
                .append("<p>地块 ").append(array(v, "parcelList").size()).append(" 块，共 ").append(esc(Json.str(v, "area")))
                .append(" 亩，预估 ").append(esc(Json.str(v, "predict"))).append(" 吨</p>")
                .append("<p>普通甘蔗收购价 ").append(esc(Json.str(v, "commonPurchasePrice"))).append(" 元/吨</p>")
                .append("<form method=\"post\"><input type=\"hidden\" name=\"contractNo\" value=\"").append(esc(Json.str(v, "contractNo")))
                .append("\"><input type=\"hidden\" name=\"token\" value=\"").append(esc(Auth.tokenOf(req))).append("\">")
                .append("<p>实名认证：请输入身份证号后4位 <input name=\"idTail\" maxlength=\"4\"></p>")
                .append("<p><button name=\"action\" value=\"sign\">认证并签署</button></p>")
                .append("<p>拒签原因 <input name=\"reason\"> <button name=\"action\" value=\"refuse\">拒绝签署</button></p></form>");
        return page("合同签署", b.toString());
    }

    private Object signPageSubmit(Req req) {
        JsonObject c = table(req, "contracts").findBy("contractNo", req.param("contractNo", ""));
        JsonObject me = req.user();
        if (c == null || me == null || !Json.same(c, "farmerId", Scope.id(me))) {
            return signResult("无法签署", "合同不存在或登录已失效");
        }
        if (!Json.same(c, "signStatus", 0)) {
            return signResult("无法签署", "该合同当前不能签约");
        }
        long id = Json.num(c, "id", 0);
        if ("refuse".equals(req.param("action"))) {
            String reason = req.param("reason");
            if (reason == null || reason.trim().isEmpty()) {
                return signResult("拒签失败", "请填写拒签原因");
            }
            table(req, "contracts").update(id, Json.obj("signStatus", 3, "callbackReason", reason.trim()));
            return signResult("已拒绝签署", "糖厂将根据您的意见修改合同");
        }
        String idCard = Json.str(me, "idCard");
        if (idCard == null || idCard.length() < 4 || !idCard.substring(idCard.length() - 4).equalsIgnoreCase(req.param("idTail", ""))) {
            return signResult("实名认证失败", "身份证号后4位不正确");
        }
        if (!verified(req, Scope.id(me))) {
            table(req, "esignPersons").insert(Json.obj("userId", Scope.id(me), "verifyTime", Json.now()));
        }
        table(req, "contracts").update(id, Json.obj("signStatus", 1, "farmerSignTime", Json.now()));
        return signResult("签署成功", "合同已签署，等待糖厂确认");
    }

    private static Reply signResult(String title, String text) {
        return page(title, "<p>" + esc(text) + "</p>");
    }

    private static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title></head>"
                + "<body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- attachments ----

    /** A contract's attachments: [{id, contractId, filePath (address), createTime}]. */
    private Object files(Req req) {
        JsonObject c = visible(req, req.var("contractId"));
        long id = Json.num(c, "id", 0);
        return Rows.of(table(req, "contractFiles").where(f -> Json.same(f, "contractId", id))).sortAsc("id")
                .map(f -> Json.obj("id", f.get("id"), "contractId", f.get("contractId"),
                        "filePath", Urls.file(req, Json.str(f, "filePath")), "createTime", f.get("createTime")))
                .list();
    }

    private Object addFile(Req req) {
        JsonObject b = req.json();
        JsonObject c = visible(req, Json.str(b, "contractId"));
        factoryUser(req, c);
        String path = Scope.stored(Json.str(b, "filePath"));
        if (path == null) {
            throw ApiException.fail("请上传合同附件");
        }
        return table(req, "contractFiles").insert(Json.obj("contractId", c.get("id"), "filePath", path, "createTime", Json.now()));
    }

    private Object deleteFile(Req req) {
        Table files = table(req, "contractFiles");
        JsonObject f = files.find(req.var("id"));
        if (f == null) {
            throw ApiException.fail("附件不存在");
        }
        factoryUser(req, visible(req, Json.str(f, "contractId")));
        files.delete(f.get("id").getAsLong());
        return null;
    }

    // ---- farmers ----

    /**
     * Farmers whose name contains {@code name} (and in the given city … hamlet): for a factory
     * user those bound to the factory, for a government user those of the work area.
     */
    private Object farmers(Req req) {
        JsonObject me = req.requireUser();
        String name = req.param("name");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : Rows.of(table(req, "users").where(Scope::isFarmer)).like(name, "nickname")
                .eq("city", minus1(req.param("city"))).eq("county", minus1(req.param("county")))
                .eq("town", minus1(req.param("town"))).eq("hamlet", minus1(req.param("hamlet")))
                .sortAsc("id").list()) {
            if (Scope.isFactory(me) && !Json.same(u, "sugarFactoryId", Json.str(me, "sugarFactoryId"))) {
                continue;
            }
            if (Scope.isGov(me) && !Scope.inArea(me, u)) {
                continue;
            }
            JsonObject v = u.deepCopy();
            v.remove("password");
            v.remove("idCardCheck");
            v.addProperty("icon", Urls.file(req, Json.str(u, "icon")));
            v.addProperty("farmersName", Json.str(u, "nickname"));
            v.addProperty("factoryMemberCode", String.format("ZX%04d", Scope.id(u)));
            out.add(v);
        }
        return out;
    }

    private static String minus1(String v) {
        return "-1".equals(v) ? null : v;
    }

    // ---- helpers ----

    static JsonArray array(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonElement value(JsonObject b, String field) {
        JsonElement e = b.get(field);
        if (e == null || e.isJsonNull()) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        String s = Json.str(b, field);
        return s == null || s.trim().isEmpty() ? com.google.gson.JsonNull.INSTANCE : Json.prim(s.trim());
    }

    private static void requireText(JsonObject o, String field, String msg) {
        if (Json.str(o, field) == null) {
            throw ApiException.fail(msg);
        }
    }

    private static BigDecimal dec(String s) {
        try {
            return s == null ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }
}
