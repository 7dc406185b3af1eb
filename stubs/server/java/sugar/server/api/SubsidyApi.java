// Stand-in for the app's back end (part of stubs/server): subsidies.
package sugar.server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.ApiException;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.SugarServer;
import sugar.server.Table;
import sugar.server.Urls;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Subsidies (补贴申请), two kinds:
 * <ul>
 * <li>Farmer applications on the subsidy host (28691, "farmerSubsidies"): 良种 (LZ, with the cane
 * variety) or 机耕 (JG, with the fee and invoice photos) for one of the farmer's confirmed or signed
 * parcels (landCode); state DSH 待审核 → YTG 已通过 / YBH 已驳回 (rejectReason) → YFF 已发放, set by
 * the subsidy office. A parcel gets one application of a type unless the earlier one was
 * refused. Also the subsidy publicity ("subsidyPublicities", published ones shown).</li>
 * <li>Subsidies the factory starts for a farmer on the contract host ("factorySubsidies", their
 * parcels in "subsidyParcels", opinions in "subsidyOpinions": type 0 government with status 1 pass
 * / 0 refuse, type 1 the farmer's appeal): flowStatus -1 void, 0 draft, 1 withdrawn, 2 farmer to
 * report, 3 appealed, 4 government review, 5 returned, 6 success. The farmer reports one at 2
 * (→ 4) or appeals it (→ 3).</li>
 * </ul>
 * A farmer sees his own (not the factory's drafts 0 / 1), a factory user the factory's, a
 * government user those of farmers in the work area. Records of farmer applications never carry
 * createdAt, which the app takes as the mark of a factory subsidy.
 */
public class SubsidyApi implements Api {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    @Override
    public void register(SugarServer s) {
        s.get(Host.SUBSIDY, "declare/DeclareController/pageGS", this::publicity);
        s.get(Host.SUBSIDY, "declare/DeclareController/pageBTSQ", this::applications);
        s.post(Host.SUBSIDY, "declare/DeclareController/save", this::apply);
        s.get(Host.CONTRACT, "purchase/sugarfactorysubsidys/pageSugarfactoryBT", this::factorySubsidies);
        s.post(Host.CONTRACT, "purchase/sugarfactorysubsidys/SugarfactoryDetailsBT", this::factoryDetail);
        s.post(Host.CONTRACT, "purchase/sugarfactorysubsidys/updateSubsidy", this::report);
        s.post(Host.CONTRACT, "purchase/sugarfactorysubsidys/saveoOpinion", this::appeal);
    }

    private static Table table(Req req, String name) {
        return req.server.store().table(name);
    }

    /** Whether the user may see records of this farmer. */
    private static boolean seesFarmer(Req req, JsonObject me, Object farmerId) {
        if (Scope.isFarmer(me)) {
            return Json.same(me, "id", farmerId);
        }
        JsonObject farmer = table(req, "users").find(farmerId);
        if (farmer == null) {
            return false;
        }
        if (Scope.isGov(me)) {
            return Scope.inArea(me, farmer);
        }
        return Scope.isFactory(me) && Json.same(farmer, "sugarFactoryId", Json.str(me, "sugarFactoryId"));
    }

    // ---- subsidy host ----

    /** Published publicity, newest first, paged; image as address. */
    private Object publicity(Req req) {
        req.requireUser();
        return Rows.of(table(req, "subsidyPublicities").all()).eq("state", "1").sortDesc("createTime")
                .map(p -> {
                    JsonObject v = p.deepCopy();
                    v.addProperty("image", Urls.file(req, Json.str(p, "image")));
                    return v;
                })
                .page(req);
    }

    /** The farmer applications the user may see, newest first, paged (index: 0 home page, 1 list; same records). */
    private Object applications(Req req) {
        JsonObject me = req.requireUser();
        return Rows.of(table(req, "farmerSubsidies").where(a -> seesFarmer(req, me, Json.str(a, "userId"))))
                .sortDesc("createTime")
                .map(a -> applicationView(req, a))
                .page(req);
    }

    /** The Subsidy bean of a farmer application: tractorPloughImages the first photo's address, pics all. */
    private static JsonObject applicationView(Req req, JsonObject a) {
        JsonObject v = a.deepCopy();
        JsonArray pics = new JsonArray();
        for (String p : LabourApi.split(Json.str(a, "tractorPloughImages"))) {
            pics.add(Urls.file(req, p));
        }
        v.addProperty("tractorPloughImages", pics.size() > 0 ? pics.get(0).getAsString() : null);
        v.add("pics", pics);
        v.addProperty("subsidyCode", Json.str(a, "code"));
        return v;
    }

    /** A farmer applies: {type LZ/JG, landCode, applyTime, sugarcaneFarmer, bankName, bankCard, …}. */
    private Object apply(Req req) {
        JsonObject me = req.requireUser();
        if (!Scope.isFarmer(me)) {
            throw ApiException.fail("只有蔗农可以申请补贴");
        }
        JsonObject b = req.json();
        String type = Json.str(b, "type");
        if (!"LZ".equals(type) && !"JG".equals(type)) {
            throw ApiException.fail("请选择补贴类型");
        }
        String landCode = required(b, "landCode", "请选择地块");
        JsonObject parcel = table(req, "parcels").findBy("parcelCode", landCode);
        if (parcel == null || !Json.same(parcel, "userId", Scope.id(me))
                || !(Json.same(parcel, "auditStatus", 1) || Json.same(parcel, "auditStatus", 4))) {
            throw ApiException.fail("请选择本人已确认的地块");
        }
        for (JsonObject a : table(req, "farmerSubsidies").where(a -> landCode.equals(Json.str(a, "landCode"))
                && type.equals(Json.str(a, "type")))) {
            if (!"YBH".equals(Json.str(a, "state"))) {
                throw ApiException.fail("该地块已申请过此项补贴");
            }
        }
        JsonObject record = Json.obj("type", type, "landCode", landCode, "parcelId", parcel.get("id"),
                "applyTime", required(b, "applyTime", "请选择申请时间"),
                "sugarcaneFarmer", required(b, "sugarcaneFarmer", "请输入蔗农姓名"),
                "bankName", required(b, "bankName", "请输入开户行"), "bankCard", required(b, "bankCard", "请输入银行卡号"));
        if ("JG".equals(type)) {
            record.addProperty("tractorPloughFee", required(b, "tractorPloughFee", "请输入机耕费用"));
            StringBuilder paths = new StringBuilder();
            for (String p : LabourApi.split(Json.str(b, "tractorPloughImages"))) {
                paths.append(paths.length() > 0 ? "," : "").append(Scope.stored(p));
            }
            if (paths.length() == 0) {
                throw ApiException.fail("请上传机耕路径照片");
            }
            record.addProperty("tractorPloughImages", paths.toString());
        } else {
            record.addProperty("sugarcaneVariety", required(b, "sugarcaneVariety", "请输入甘蔗品种"));
        }
        String day = LocalDate.now().format(DAY);
        long n = table(req, "farmerSubsidies").count(a -> Json.str(a, "code") != null && Json.str(a, "code").startsWith("BT" + day));
        record.addProperty("code", "BT" + day + String.format("%04d", n + 1));
        record.addProperty("state", "DSH");
        record.addProperty("userId", Scope.id(me));
        record.addProperty("createTime", Json.now());
        record.addProperty("operateTime", Json.now());
        return applicationView(req, table(req, "farmerSubsidies").insert(record));
    }

    private static String required(JsonObject b, String field, String msg) {
        String v = Json.str(b, field);
        if (v == null || v.trim().isEmpty()) {
            throw ApiException.fail(msg);
        }
        return v.trim();
    }

    // ---- factory subsidies (contract host) ----

    private static boolean seesFactorySubsidy(Req req, JsonObject me, JsonObject s) {
        if (Scope.isFarmer(me)) {
            long flow = Json.num(s, "flowStatus", 0);
            return Json.same(s, "farmerId", Scope.id(me)) && flow != 0 && flow != 1;
        }
        if (Scope.isFactory(me)) {
            return Json.same(s, "sugarFactoryId", Json.str(me, "sugarFactoryId"));
        }
        return Scope.isGov(me) && seesFarmer(req, me, Json.str(s, "farmerId"));
    }

    private Object factorySubsidies(Req req) {
        JsonObject me = req.requireUser();
        return Rows.of(table(req, "factorySubsidies").where(s -> seesFactorySubsidy(req, me, s)))
                .eq("flowStatus", req.param("flowStatus"))
                .sortDesc("createdAt")
                .map(s -> Json.obj("id", s.get("id"), "subsidyCode", s.get("subsidyCode"), "subsidyType", s.get("subsidyType"),
                        "companyName", companyName(req, s), "createdAt", s.get("createdAt"), "flowStatus", s.get("flowStatus")))
                .page(req);
    }

    private static JsonElement companyName(Req req, JsonObject s) {
        JsonObject f = table(req, "sugarFactories").find(Json.str(s, "sugarFactoryId"));
        return f == null ? null : f.get("companyName");
    }

    private static JsonObject visibleFactorySubsidy(Req req, JsonObject me, String id) {
        JsonObject s = id == null ? null : table(req, "factorySubsidies").find(id);
        if (s == null || !seesFactorySubsidy(req, me, s)) {
            throw ApiException.fail("补贴不存在");
        }
        return s;
    }

    /**
     * SubsidyFactoryDetailBean: the subsidy, its farmer (name, codes, ID card, phone, region,
     * bank), its parcels with their contracts, and the opinions.
     */
    private Object factoryDetail(Req req) {
        JsonObject me = req.requireUser();
        JsonObject s = visibleFactorySubsidy(req, me, req.param("id"));
        JsonObject farmer = table(req, "users").find(Json.str(s, "farmerId"));
        long farmerId = Json.num(s, "farmerId", 0);
        JsonArray parcels = new JsonArray();
        for (JsonObject sp : Rows.of(table(req, "subsidyParcels").where(x -> Json.same(x, "subsidyId", Json.str(s, "id"))))
                .sortAsc("id").list()) {
            JsonObject p = table(req, "parcels").find(Json.str(sp, "parcelId"));
            JsonObject c = table(req, "contracts").find(Json.str(sp, "contractId"));
            parcels.add(Json.obj("contractNo", c == null ? null : c.get("contractNo"),
                    "originalContractNo", sp.get("originalContractNo"),
                    "parcelCode", p == null ? null : p.get("parcelCode"),
                    "factoryParcelCode", p == null ? null : p.get("factoryParcelCode"),
                    "plantTime", p == null ? null : p.get("plantDate"), "seedlingFrom", sp.get("seedlingFrom"),
                    "plantVarieties", p == null ? null : p.get("varieties"),
                    "reportArea", p == null ? null : p.get("reportArea"), "pspubsidyType", sp.get("pspubsidyType"),
                    "parcelImg", p == null ? null : Urls.file(req, Json.str(p, "parcelImg"))));
        }
        List<JsonObject> opinions = Rows.of(table(req, "subsidyOpinions").where(o -> Json.same(o, "subsidyId", Json.str(s, "id"))))
                .sortAsc("id")
                .map(o -> Json.obj("id", o.get("id"), "subsidyIdX", o.get("subsidyId"), "type", o.get("type"),
                        "status", o.get("status"), "opinionInfo", o.get("opinionInfo"), "createBy", o.get("createBy"),
                        "createdAt", o.get("createdAt")))
                .list();
        return Json.obj("subsidyId", Json.str(s, "id"), "subsidyCode", s.get("subsidyCode"), "subsidyType", s.get("subsidyType"),
                "companyName", companyName(req, s), "created_at", s.get("createdAt"), "createdAt", s.get("createdAt"),
                "flowStatus", s.get("flowStatus"), "memberId", farmerId,
                "nickname", farmer == null ? null : farmer.get("nickname"),
                "memberCode", String.format("HY%08d", farmerId), "factoryMemberCode", String.format("ZX%04d", farmerId),
                "idCard", farmer == null ? null : farmer.get("idCard"), "phone", farmer == null ? null : farmer.get("phone"),
                "fullArea", farmer == null ? null : farmer.get("fullArea"),
                "userBank", farmer == null ? null : farmer.get("bankOfDeposit"),
                "userBankAccount", farmer == null ? null : farmer.get("bankId"),
                "bankCardImg", Urls.file(req, Json.str(s, "bankCardImg")),
                "purchaseSubsidyParcelList", parcels, "purchaseSubsidyOpinionList", opinions);
    }

    /** The subsidy's farmer, while it waits for him (flowStatus 2). */
    private static JsonObject farmersPending(Req req, String id) {
        JsonObject me = req.requireUser();
        JsonObject s = visibleFactorySubsidy(req, me, id);
        if (!Scope.isFarmer(me)) {
            throw ApiException.fail("只有蔗农可以上报或申诉");
        }
        if (!Json.same(s, "flowStatus", 2)) {
            throw ApiException.fail("当前状态不能上报或申诉");
        }
        return s;
    }

    /** The farmer reports the subsidy (JSON with its id): to government review (4). */
    private Object report(Req req) {
        JsonObject s = farmersPending(req, Json.str(req.json(), "id"));
        table(req, "factorySubsidies").update(Json.str(s, "id"), Json.obj("flowStatus", 4, "reportedAt", Json.now()));
        return Scope.done("上报成功", null);
    }

    /** The farmer's appeal {subsidyId, opinionInfo, type 1}: an opinion, and the subsidy appealed (3). */
    private Object appeal(Req req) {
        JsonObject b = req.json();
        JsonObject s = farmersPending(req, Json.str(b, "subsidyId"));
        String info = required(b, "opinionInfo", "请输入申诉理由");
        table(req, "subsidyOpinions").insert(Json.obj("subsidyId", s.get("id"), "type", 1, "status", null,
                "opinionInfo", info, "createBy", s.get("farmerId"), "createdAt", Json.now()));
        table(req, "factorySubsidies").update(Json.str(s, "id"), Json.obj("flowStatus", 3));
        return Scope.done("申诉已提交", null);
    }
}
