// Stand-in for the app's back end (part of stubs/server): the figures and short lists of the home screens.
package sugar.server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.Store;
import sugar.server.SugarServer;
import sugar.server.Urls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * What each role's home shows (tab 首页), counted and summed from the stored records:
 * contracts ("contracts", signStatus 4 = signed; a contract's area is its {@code area}, else the
 * report areas of its {@code parcels}), parcels ("parcels"), cut tickets ("cutTickets", enterStatus
 * 1 未报进 … 5 已完成), waybills ("waybills", status 1 派车, 2 装车, 3 送达, 4 待派车; driver
 * {@code driverId}), weigh tickets ("weightTickets", net weight = (gross − tare) × (1 − deduction
 * %), weighed at {@code heavyWeightTime}), chain waybills ("chainOrders", driver
 * {@code userId}), store orders ("storeOrders"), and the expert's courses, course orders,
 * questions and bookings ("expertCourses", "courseOrders", "expertProblems", "expertBookings").
 * A factory role or purchase site sees its factory's records, a government role those inside its
 * area, anyone else their own (see {@link Roles#scope}); records without a region take their
 * contract's. "New" and "today" figures count what is dated today.
 * Also the short lists the homes show: cut tickets, the driver's waybills, the chain driver's
 * waybills (the full screens of those areas send more filters).
 */
public class HomeApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.CONTRACT, "share/getRealTimeDataStatistics", this::realTimeData);
        s.get(Host.CONTRACT, "share/getToDoDataStatistics", this::toDo);
        s.get(Host.TRANSPORT, "transportation/waybill/getHomeStatistics", this::dispatchStat);
        s.get(Host.CHAIN, "supply/supplyWeightTicket/getCount", this::intakeStat);
        s.get(Host.CHAIN, "supply/supplyWeightTicket/realTimeCount", this::siteStat);
        s.get(Host.CHAIN, "supply/supplyWeightTicket/indexCount", this::farmerWeighStat);
        s.get(Host.CHAIN, "supply/supplyTransportation/count", this::chainSettleStat);
        s.get(Host.PLATFORM, "motorman/getSettleAccounts", this::driverSettleStat);
        s.get(Host.PLATFORM, "store/getStoreReport", this::storeReport);
        s.get(Host.EXPERT, "third/expertInfo", this::expertInfo);
        s.get(Host.EXPERT, "third/myCourse", this::myCourses);
        s.get(Host.EXPERT, "third/problem-list", this::problems);
    }

    /** IndexStat: signed farmers, signed contracts, their area, cut tickets (each with today's new), planted area. */
    private Object realTimeData(Req req) {
        JsonObject me = req.requireUser();
        Store store = req.server.store();
        Predicate<JsonObject> mine = scope(req, me, "farmerId");
        List<JsonObject> signed = store.table("contracts").where(c -> mine.test(c) && Json.same(c, "signStatus", 4));
        String today = LocalDate.now().toString();
        Map<String, String> firstSigned = new HashMap<>();
        for (JsonObject c : signed) {
            String farmer = Json.str(c, "farmerId");
            String date = dateOf(c, "signDate");
            if (farmer != null && (firstSigned.get(farmer) == null || date.compareTo(firstSigned.get(farmer)) < 0)) {
                firstSigned.put(farmer, date);
            }
        }
        long farmersNew = firstSigned.values().stream().filter(today::equals).count();
        double area = 0, areaNew = 0;
        int contractsNew = 0;
        for (JsonObject c : signed) {
            double a = contractArea(store, c);
            area += a;
            if (today.equals(dateOf(c, "signDate"))) {
                areaNew += a;
                contractsNew++;
            }
        }
        Predicate<JsonObject> myTickets = scope(req, me, "userId");
        List<JsonObject> tickets = store.table("cutTickets").where(myTickets);
        long ticketsNew = tickets.stream().filter(t -> today.equals(dateOf(t, "createdAt"))).count();
        Predicate<JsonObject> myParcels = scope(req, me, "userId");
        double planted = store.table("parcels").sum("area", myParcels);
        return Json.obj("farmerCount", firstSigned.size(), "farmerCountNew", farmersNew,
                "contractCount", signed.size(), "contractCountNew", contractsNew,
                "area", fmt(area), "areaNew", fmt(areaNew),
                "cutTicketCount", tickets.size(), "cutTicketCountNew", ticketsNew,
                "plantingArea", fmt(planted));
    }

    /** IndexTodo: contracts waiting for the factory's signature, parcels waiting for confirmation. */
    private Object toDo(Req req) {
        JsonObject me = req.requireUser();
        Store store = req.server.store();
        Predicate<JsonObject> contracts = scope(req, me, "farmerId");
        Predicate<JsonObject> parcels = scope(req, me, "userId");
        return Json.obj("toConfirmContractCount", store.table("contracts").count(c -> contracts.test(c) && Json.same(c, "signStatus", 1)),
                "toConfrimParcelCount", store.table("parcels").count(p -> parcels.test(p) && Json.same(p, "auditStatus", 0)));
    }

    /** The cut tickets the user sees, newest first, paged. */
    private Object cutTickets(Req req) {
        JsonObject me = req.requireUser();
        return Rows.of(req.server.store().table("cutTickets").where(scope(req, me, "userId")))
                .sortDesc("createdAt").page(req);
    }

    /** IndexStat: waybills dispatched (派车 / 装车 / 送达), and those dispatched today. */
    private Object dispatchStat(Req req) {
        JsonObject me = req.requireUser();
        Predicate<JsonObject> mine = scope(req, me, "driverId");
        List<JsonObject> sent = req.server.store().table("waybills").where(w -> mine.test(w)
                && (Json.same(w, "status", 1) || Json.same(w, "status", 2) || Json.same(w, "status", 3)));
        String today = LocalDate.now().toString();
        return Json.obj("sendCarNum", sent.size(),
                "daySendCarNum", sent.stream().filter(w -> today.equals(dateOf(w, "sendCreateTime"))).count());
    }

    /** IndexStat: tonnes weighed in today (进厂) and this year. */
    private Object intakeStat(Req req) {
        JsonObject me = req.requireUser();
        String today = LocalDate.now().toString();
        String year = today.substring(0, 4);
        double day = 0, inYear = 0;
        for (JsonObject t : weighed(req, me)) {
            String date = dateOf(t, "heavyWeightTime");
            if (date.startsWith(year)) {
                inYear += net(t);
            }
            if (today.equals(date)) {
                day += net(t);
            }
        }
        return Json.obj("todayCount", fmt(day), "yearCount", fmt(inYear));
    }

    /**
     * SiteWeightStat of a purchase site (its factory's tickets): tonnes weighed in all, today, and
     * still to come on the cut tickets being cut (报进 done or cutting): each ticket's limit less
     * what was weighed on it.
     */
    private Object siteStat(Req req) {
        JsonObject me = req.requireUser();
        String today = LocalDate.now().toString();
        double total = 0, day = 0;
        Map<String, Double> byTicket = new HashMap<>();
        for (JsonObject t : weighed(req, me)) {
            double n = net(t);
            total += n;
            if (today.equals(dateOf(t, "heavyWeightTime"))) {
                day += n;
            }
            byTicket.merge(String.valueOf(Json.num(t, "cutTicketId", 0)), n, Double::sum);
        }
        Predicate<JsonObject> mine = scope(req, me, "userId");
        double surplus = 0;
        for (JsonObject c : req.server.store().table("cutTickets").where(c -> mine.test(c)
                && (Json.same(c, "enterStatus", 3) || Json.same(c, "enterStatus", 4)))) {
            double left = Json.dbl(c, "weightMin") - byTicket.getOrDefault(String.valueOf(Json.num(c, "id", 0)), 0.0);
            surplus += Math.max(0, left);
        }
        return Json.obj("cumulativeWeight", fmt(total), "admissionWeight", fmt(day), "surplusWeight", fmt(surplus));
    }

    /** ChainWeightStat of a farmer: weigh tickets, tonnes and income, in all, settled and not settled. */
    private Object farmerWeighStat(Req req) {
        JsonObject me = req.requireUser();
        long myId = Json.num(me, "id", 0);
        double[] all = new double[3], settled = new double[3], open = new double[3];
        for (JsonObject t : req.server.store().table("weightTickets").where(t -> Json.same(t, "userId", myId)
                && !"waitWeight".equals(Json.str(t, "state")))) {
            add(all, t);
            add("alreadySettle".equals(Json.str(t, "state")) ? settled : open, t);
        }
        return Json.obj("amount", weighItem(all), "settlement", weighItem(settled), "unSettlement", weighItem(open));
    }

    /** ChainDriverSettlementStat: freight of the chain driver's delivered waybills, settled and not. */
    private Object chainSettleStat(Req req) {
        JsonObject me = req.requireUser();
        long myId = Json.num(me, "id", 0);
        double amount = 0, settled = 0;
        for (JsonObject o : req.server.store().table("chainOrders").where(o -> Json.same(o, "userId", myId)
                && "arrive".equals(Json.str(o, "state")))) {
            double fee = Json.dbl(o, "shippingFee");
            amount += fee;
            if (Json.num(o, "settlementRecordId", 0) > 0) {
                settled += fee;
            }
        }
        return Json.obj("userId", myId, "driverId", myId, "amount", fmt(amount), "settleAmount", fmt(settled),
                "unsettleAmount", fmt(amount - settled));
    }

    /** DriverSettlementStat: freight of the driver's delivered waybills (status 3), settled and not. */
    private Object driverSettleStat(Req req) {
        JsonObject me = req.requireUser();
        long myId = Json.num(me, "id", 0);
        double total = 0, settled = 0;
        for (JsonObject w : req.server.store().table("waybills").where(w -> Json.same(w, "driverId", myId)
                && Json.same(w, "status", 3))) {
            double fee = Json.dbl(w, "transportExpenses");
            total += fee;
            if (Json.same(w, "settleStatus", 1)) {
                settled += fee;
            }
        }
        return Json.obj("totalMoney", fmt(total), "alreadySettleAccountsMoney", fmt(settled),
                "notSettleAccountsMoney", fmt(total - settled));
    }

    /** MerchantEarningResponse: this month's sales of the merchant's store, settled and not, and by product. */
    private Object storeReport(Req req) {
        JsonObject me = req.requireUser();
        String month = LocalDate.now().toString().substring(0, 7);
        double total = 0, settled = 0;
        Map<String, Double> byProduct = new LinkedHashMap<>();
        for (JsonObject o : req.server.store().table("storeOrders").where(o -> Json.same(o, "storeId", Json.str(me, "storeId"))
                && dateOf(o, "createTime").startsWith(month))) {
            double amount = Json.dbl(o, "amount");
            total += amount;
            if (Json.same(o, "settleStatus", 1)) {
                settled += amount;
            }
            byProduct.merge(Json.str(o, "product"), amount, Double::sum);
        }
        JsonArray lines = new JsonArray();
        byProduct.forEach((p, v) -> lines.add(Json.obj("product", p, "value", fmt(v))));
        return Json.obj("settleInfo", Json.obj("totalMoney", fmt(total), "settleMoney", fmt(settled),
                "notSettleMoney", fmt(total - settled)), "lineReport", lines);
    }

    /** SpecialistStat: the expert's rating, course income (paid course orders), questions, bookings, services done. */
    private Object expertInfo(Req req) {
        JsonObject me = req.requireUser();
        Store store = req.server.store();
        long myId = Json.num(me, "id", 0);
        JsonObject expert = store.table("experts").findBy("userId", myId);
        Set<Long> courses = new HashSet<>();
        for (JsonObject c : store.table("expertCourses").where(c -> Json.same(c, "publishId", myId))) {
            courses.add(Json.num(c, "id", 0));
        }
        double income = store.table("courseOrders").sum("fee", o -> courses.contains(Json.num(o, "courseId", 0)));
        return Json.obj("expertLevel", expert == null ? 0 : Json.num(expert, "expertLevel", 0),
                "courseIncome", Math.round(income),
                "inquiryCount", store.table("expertProblems").count(p -> Json.same(p, "expertId", myId)),
                "registerCount", store.table("expertBookings").count(b -> Json.same(b, "expertId", myId)),
                "serviceCount", store.table("expertBookings").count(b -> Json.same(b, "expertId", myId) && Json.same(b, "status", 2)));
    }

    /** The expert's own courses, newest first, cover pictures as addresses. */
    private Object myCourses(Req req) {
        JsonObject me = req.requireUser();
        return Rows.of(req.server.store().table("expertCourses").all())
                .eq("publishId", Json.num(me, "id", 0)).sortDesc("publishTime")
                .map(c -> {
                    c.addProperty("imgs", Urls.file(req, Json.str(c, "imgs")));
                    c.addProperty("publishAvatar", Urls.file(req, Json.str(c, "publishAvatar")));
                    return c;
                })
                .list();
    }

    /** Questions put to the expert that wait for an answer, newest first. */
    private Object problems(Req req) {
        JsonObject me = req.requireUser();
        return Rows.of(req.server.store().table("expertProblems").all())
                .eq("expertId", Json.num(me, "id", 0)).where(p -> Json.str(p, "replyTime") == null)
                .sortDesc("createTime")
                .map(p -> {
                    p.addProperty("askAvatar", Urls.file(req, Json.str(p, "askAvatar")));
                    return p;
                })
                .list();
    }

    /**
     * The records the user's figures cover ({@link Roles#scope}); a record without region fields
     * is placed by its contract, for the government roles.
     */
    private static Predicate<JsonObject> scope(Req req, JsonObject me, String ownerField) {
        Predicate<JsonObject> base = Roles.scope(me, "sugarFactoryId", ownerField);
        if (!Roles.gov(me)) {
            return base;
        }
        Map<String, JsonObject> contracts = new HashMap<>();
        for (JsonObject c : req.server.store().table("contracts").all()) {
            contracts.put(String.valueOf(Json.num(c, "id", 0)), c);
        }
        return r -> {
            if (Roles.region(r) != null) {
                return base.test(r);
            }
            JsonObject c = contracts.get(String.valueOf(Json.num(r, "contractId", 0)));
            return c != null && base.test(c);
        };
    }

    /** The weigh tickets in the user's scope that were weighed (not waiting for the scale). */
    private static List<JsonObject> weighed(Req req, JsonObject me) {
        Predicate<JsonObject> mine = scope(req, me, "userId");
        return req.server.store().table("weightTickets").where(t -> mine.test(t) && !"waitWeight".equals(Json.str(t, "state")));
    }

    /** Net tonnes of a weigh ticket: gross less tare, less the deduction percentage. */
    private static double net(JsonObject t) {
        String tare = Json.str(t, "tareWeight");
        if (tare == null || tare.isEmpty()) {
            return 0;
        }
        return (Json.dbl(t, "grossWeight") - Json.dbl(t, "tareWeight")) * (1 - Json.dbl(t, "buckleMiscellaneous") / 100);
    }

    private static void add(double[] sums, JsonObject t) {
        sums[0]++;
        sums[1] += net(t);
        sums[2] += Json.dbl(t, "fee");
    }

    private static JsonObject weighItem(double[] sums) {
        return Json.obj("weightTicketQty", String.valueOf((long) sums[0]), "weightAmount", fmt(sums[1]), "income", fmt(sums[2]));
    }

    /** A contract's area: its own figure, else the report areas of its parcels. */
    private static double contractArea(Store store, JsonObject c) {
        if (Json.str(c, "area") != null) {
            return Json.dbl(c, "area");
        }
        double a = 0;
        if (c.has("parcels") && c.get("parcels").isJsonArray()) {
            for (JsonElement e : c.getAsJsonArray("parcels")) {
                Object id = e.isJsonObject() ? Json.str(e.getAsJsonObject(), "id") : e.getAsString();
                JsonObject p = store.table("parcels").find(id);
                if (p != null) {
                    a += Json.dbl(p, Json.str(p, "reportArea") != null ? "reportArea" : "area");
                }
            }
        }
        return a;
    }

    /** The yyyy-MM-dd day of a date field ("" when missing). */
    private static String dateOf(JsonObject r, String field) {
        String v = Json.str(r, field);
        return v == null || v.length() < 10 ? "" : v.substring(0, 10);
    }

    /** A figure as the app shows it: at most two decimals, no trailing zeros. */
    private static String fmt(double v) {
        BigDecimal d = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }
}
