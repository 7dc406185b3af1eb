/*
 * Static helpers that each build one HTTP request and hand it to OkHttpUtils, passing the caller's
 * Callback through, so every result arrives there and no method returns anything. The requests
 * cover farm groups and areas, parcel reports, growth and pest records, dictionary lookups,
 * uploads and account queries. Each call makes fresh header and parameter maps, so the class holds
 * no state and its methods can be called in any order. The userId argument is only ever sent as a
 * header: as "token" in the first seven methods (six of which also send the farm id as
 * FARMS_V2_FID), as "USER_TOKEN" in the rest, and under both names in addMassif. Each request is a
 * form post, a get with a query string, a JSON string post, or a multipart post carrying a File.
 */
package com.beltatix.tmu.sugar.bric.utils;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * All members are static and independent; they share only conventions (header names, builder
 * chain, callback hand-off), so a change to one endpoint's keys or path touches only its own
 * method.
 */
public class Api {
    /**
     * The farm id fId fills both the FARMS_V2_FID header and the lp_id form field, so the two
     * always match. The header map and the form map are separate HashMaps: a key put in one never
     * reaches the other.
     */
    public static void getGroup(String userId, String fId, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("token", userId);
        header.put("FARMS_V2_FID", fId);
        Map<String, String> param = new HashMap<>();
        param.put("lp_id", fId);
        // post() gives a form builder, so the param map becomes a form-encoded body. The header
        // map goes on as request headers, and execute hands the response or failure to callback
        // instead of returning it.
        OkHttpUtils.post()
                .url("https://203.0.113.10:65001/intellagri/map/manage/get_group")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * The same farm id is sent here as lpag_lp_id rather than lp_id, so each endpoint's form key
     * must be kept exactly as written. groupName is put without an emptiness check, so an empty
     * name is still sent.
     */
    public static void addGroup(String userId, String groupName, String fId, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("token", userId);
        header.put("FARMS_V2_FID", fId);
        Map<String, String> param = new HashMap<>();
        param.put("lpag_lp_id", fId);
        param.put("lpag_group_name", groupName);
        OkHttpUtils.post()
                .url("https://203.0.113.10:65001/intellagri/map/group/add")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * fId appears only in the FARMS_V2_FID header. The form carries just the group id (lpag_id)
     * and the new name, and neither is checked for empty or null before it is put.
     */
    public static void editGroup(String userId, String groupName, String groupId, String fId, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("token", userId);
        header.put("FARMS_V2_FID", fId);
        Map<String, String> param = new HashMap<>();
        param.put("lpag_id", groupId);
        param.put("lpag_group_name", groupName);
        OkHttpUtils.post()
                .url("https://203.0.113.10:65001/intellagri/map/group/edit")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Looks up one area by areaId, sent as lpa_id. Unlike getGroup and list, the farm id appears
     * only in the header and not in the form.
     */
    public static void detail(String userId, String fid, String areaId, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("token", userId);
        header.put("FARMS_V2_FID", fid);
        Map<String, String> param = new HashMap<>();
        param.put("lpa_id", areaId);
        OkHttpUtils.post()
                .url("https://203.0.113.10:65001/intellagri/map/manage/area/detail")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Every argument goes into the form unchecked, so an empty or null value is put under its key
     * rather than dropped, unlike the optional fields of addMassif. fid fills both the
     * FARMS_V2_FID header and the lp_id field, and loglati is sent as area_longlati.
     */
    public static void edit(String userId, String loglati, String areaName, String size, String groupId, String areaId, String girth, String imgUrl, String fid, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("token", userId);
        header.put("FARMS_V2_FID", fid);
        Map<String, String> param = new HashMap<>();
        param.put("area_longlati", loglati);
        param.put("lp_id", fid);
        param.put("area_id", areaId);
        param.put("area_name", areaName);
        param.put("area_size", size);
        param.put("group_id", groupId);
        param.put("girth", girth);
        param.put("img_url", imgUrl);
        // Passes the form map's text to AppLog.e before the request is built. Only form fields
        // appear in that text, not the token header, which lives in the separate header map.
        AppLog.e(param.toString());
        OkHttpUtils.post()
                .url("https://203.0.113.10:65001/intellagri/map/area/edit")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Same shape as getGroup but a different path: fid goes into both the header and lp_id, and
     * there is no other filter or paging.
     */
    public static void list(String userId, String fid, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("token", userId);
        header.put("FARMS_V2_FID", fid);
        Map<String, String> param = new HashMap<>();
        param.put("lp_id", fid);
        OkHttpUtils.post()
                .url("https://203.0.113.10:65001/intellagri/map/manage/area/list")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Unlike the six calls above, this sends only the token header, with no FARMS_V2_FID.
     * parcelName travels under the key farmname, and all eight fields are put even when empty or
     * null.
     */
    public static void createFarm(String userId, String countyId, String memberId, String nickName, String longitude
            , String latitude, String address, String position, String parcelName, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("token", userId);
        Map<String, String> param = new HashMap<>();
        param.put("countyId", countyId);
        param.put("memberId", memberId);
        param.put("nickName", nickName);
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        param.put("address", address);
        param.put("position", position);
        param.put("farmname", parcelName);
        OkHttpUtils.post()
                .url("https://203.0.113.10:65001/intellagri/manage/createParcel")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 获取已报方列表
     */
    public static void getMassifList(String userId, String farmersName, String tabType, String start, String limit,
                                     String city, String county, String town, String hamlet, String farmerId, Callback<?> callback) {
        // tabType, pageNum and pageSize are always sent, while the name and farmer-id filters are
        // sent only when non-empty, since TextUtils.isEmpty is true for both null and a
        // zero-length string.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        param.put("tabType", tabType);
        if (!TextUtils.isEmpty(farmersName)) {
            param.put("farmersName", farmersName);
        }
        if (!TextUtils.isEmpty(farmerId)) {
            param.put("farmerId", farmerId);
        }
        // Each of the four region filters is dropped when empty or exactly "-1". For example city
        // "-1", county "", town "T1" and hamlet null leave only town=T1 among the region keys.
        if (!TextUtils.isEmpty(city) && !"-1".equals(city)) {
            param.put("city", city);
        }
        if (!TextUtils.isEmpty(county) && !"-1".equals(county)) {
            param.put("county", county);
        }
        if (!TextUtils.isEmpty(town) && !"-1".equals(town)) {
            param.put("town", town);
        }
        if (!TextUtils.isEmpty(hamlet) && !"-1".equals(hamlet)) {
            param.put("hamlet", hamlet);
        }
        // start and limit pass straight through as pageNum and pageSize; no offset-to-page
        // arithmetic happens here, so the caller must supply values in the form the server reads.
        param.put("pageNum", start);
        param.put("pageSize", limit);
        // With a get builder the param map is appended to the URL as a query string, not sent as a
        // body.
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/purchase/parcel/queryParcelList")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * The id is written into the URL itself rather than through params: id "42" yields a detail
     * URL ending in ?id=42, while an empty or null id requests the bare path with no query at all.
     */
    public static void getMassifDetail(String userId, String id, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        // This map stays empty, so it contributes nothing to the URL; any query comes only from
        // the branch below.
        HashMap<String, String> params = new HashMap<>();
        String url;
        if (!TextUtils.isEmpty(id)) {
            url = "https://203.0.113.10:28687/purchase/parcel/detail?id=" + id;
        } else {
            url = "https://203.0.113.10:28687/purchase/parcel/detail";
        }
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 获取糖厂列表
     */
    public static void searchSugarFactryName(String userId, String name, Callback<?> callback) {
        // name is put without an emptiness check, so an empty or null name is still included as a
        // query key.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        param.put("name", name);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/purchase/sugarFactory/listByName")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 根据名称获取蔗农列表
     */
    public static void searchFarmerName(String userId, String name,
                                        String city, String county, String town, String hamlet, Callback<?> callback) {
        // name is always sent. The region filters follow the same rule as getMassifList: each is
        // dropped when empty or "-1". For example city "C1" with county, town and hamlet all "-1"
        // sends only name and city.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        param.put("name", name);
        if (!TextUtils.isEmpty(city) && !"-1".equals(city)) {
            param.put("city", city);
        }
        if (!TextUtils.isEmpty(county) && !"-1".equals(county)) {
            param.put("county", county);
        }
        if (!TextUtils.isEmpty(town) && !"-1".equals(town)) {
            param.put("town", town);
        }
        if (!TextUtils.isEmpty(hamlet) && !"-1".equals(hamlet)) {
            param.put("hamlet", hamlet);
        }
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/purchase/sugarcaneFarmers/list/farmersNameAndID")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 获取品种列表
     */
    public static void searchVarieties(String userId, String valuename, Callback<?> callback) {
        // Only fixes the type argument to "4" and delegates; searchDict builds and sends the
        // request, so any change to the dictionary call applies to both.
        searchDict(userId, valuename, "4", callback);
    }

    /**
     * type and valuename are both put unchecked, so empty values are still sent as query keys.
     * Callers choose the dictionary solely through type.
     */
    public static void searchDict(String userId, String valuename, String type, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("valuename", valuename);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/share/dict/list")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }


    /**
     * Builds a multipart post: the two fixed form fields plus the file as part "file" under the
     * file's own name. file must be non-null, because getName is called on it while the request is
     * built.
     */
    public static void uploadIMG(String userId, File file, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        param.put("appid", "1");
        OkHttpUtils.post()
                .url("https://upload.example/api/upload/uploadFile")
                .params(param)
                .addFile("file", file.getName(), file)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 新增报方接口
     */
    public static void addMassif(String userId, String id, String address, String size, String varieties,
                                 String predict, String plantPeriod, String plantDate,
                                 String estimateTime, String mapImg, String sugarFactoryId,
                                 String farmerId, String province, String city, String county,
                                 String town, String hamlet, String fullArea, String imgs, String reportArea,
                                 String measurementDate, String parcelNo, String bindingId, String bindingName,
                                 Callback<?> callback) {
        // The same userId value is placed under both "token" and "USER_TOKEN", the only method
        // here that sends both header names.
        Map<String, String> header = new HashMap<>();
        header.put("token", userId);
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        // id is added only when non-empty; otherwise the key is absent from the form, not sent
        // blank.
        if (!TextUtils.isEmpty(id)) {
            param.put("id", id);
        }
        // farmerId is sent under the form key userId, which is distinct from this method's own
        // userId argument: that one only fills the two headers.
        if (!TextUtils.isEmpty(farmerId)) {
            param.put("userId", farmerId);
        }
        // area (from size), predict, address and fullArea are always put, even when empty or null.
        // Every other field is added only when non-empty.
        param.put("area", size);
        param.put("predict", predict);
        if (!TextUtils.isEmpty(plantDate)) {
            param.put("plantDate", plantDate);
        }
        // Several values are renamed on the way out: parcelNo becomes factoryParcelCode, bindingId
        // parcelOrderNumber, bindingName measuringPeople, estimateTime estimatedHarvestDate, imgs
        // parcelImg and mapImg mapPath.
        if (!TextUtils.isEmpty(parcelNo)) {
            param.put("factoryParcelCode", parcelNo);
        }
        if (!TextUtils.isEmpty(bindingId)) {
            param.put("parcelOrderNumber", bindingId);
        }
        if (!TextUtils.isEmpty(bindingName)) {
            param.put("measuringPeople", bindingName);
        }
        if (!TextUtils.isEmpty(estimateTime)) {
            param.put("estimatedHarvestDate", estimateTime);
        }
        if (!TextUtils.isEmpty(varieties)) {
            param.put("varieties", varieties);
        }
        if (!TextUtils.isEmpty(plantPeriod)) {
            param.put("plantPeriod", plantPeriod);
        }
        if (!TextUtils.isEmpty(imgs)) {
            param.put("parcelImg", imgs);
        }
        if (!TextUtils.isEmpty(mapImg)) {
            param.put("mapPath", mapImg);
        }
        // Region fields here are checked only for emptiness, so a "-1" is sent as is, unlike the
        // list and search calls, which drop it.
        if (!TextUtils.isEmpty(province)) {
            param.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            param.put("city", city);
        }
        if (!TextUtils.isEmpty(county)) {
            param.put("county", county);
        }
        if (!TextUtils.isEmpty(town)) {
            param.put("town", town);
        }
        if (!TextUtils.isEmpty(hamlet)) {
            param.put("hamlet", hamlet);
        }
        if (!TextUtils.isEmpty(reportArea)) {
            param.put("reportArea", reportArea);
        }
        if (!TextUtils.isEmpty(measurementDate)) {
            param.put("measurementDate", measurementDate);
        }
        // sugarFactoryId is dropped when empty or equal to the literal text "null". Any other
        // string, "-1" included, is sent.
        if (!TextUtils.isEmpty(sugarFactoryId) && !"null".equals(sugarFactoryId)) {
            param.put("sugarFactoryId", sugarFactoryId);
        }
        param.put("address", address);
        param.put("fullArea", fullArea);
        OkHttpUtils.post()
                .url("https://203.0.113.10:28687/purchase/parcel/save")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 审核报方
     */
    public static void examineMassif(String userId, String auditReason, String id, String isAuditPass, Callback<?> callback) {
        // auditReason is optional and left out when empty. id and isAuditPass are always sent,
        // each as whatever string the caller gives.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(auditReason)) {
            param.put("auditReason", auditReason);
        }
        param.put("id", id);
        param.put("isAuditPass", isAuditPass);
        OkHttpUtils.post()
                .url("https://203.0.113.10:28687/purchase/parcel/audit")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 申请割糖开始接口
     */
    public static void updateCutStatus(String userId, String id, Callback<?> callback) {
        // Posts only the record id as a form field; nothing else besides the token header is sent.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        OkHttpUtils.post()
                .url("https://203.0.113.10:28687/purchase/parcel/updateCutStatus")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * The list, delete and save trio begun here repeats for growth environment and three growth
     * monitors, differing only in path. parcelCode is an optional filter, dropped when empty,
     * while both paging values are always sent.
     */
    public static void gatherSeedlingGrowthList(String userId, String parcelCode, String start, String limit, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(parcelCode)) {
            param.put("parcelCode", parcelCode);
        }
        param.put("pageNum", start);
        param.put("pageSize", limit);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/gather/gatherSeedlingGrowth/list")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Deletion uses a get, so the id travels in the query string rather than in a body.
     */
    public static void deleteGather(String userId, String id, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/gather/gatherSeedlingGrowth/delete")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * postString sends json verbatim as the whole request body under a JSON media type. Nothing
     * here builds or checks it, so the caller owns its format.
     */
    public static void saveGather(String userId, String json, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        OkHttpUtils.postString()
                .url("https://203.0.113.10:28687/gather/gatherSeedlingGrowth/save")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Same pattern as gatherSeedlingGrowthList: optional parcelCode, and pageNum and pageSize
     * always sent.
     */
    public static void gatherGrowthEnvList(String userId, String parcelCode, String start, String limit, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(parcelCode)) {
            param.put("parcelCode", parcelCode);
        }
        param.put("pageNum", start);
        param.put("pageSize", limit);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/gather/gatherGrowthEnv/list")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * A get carrying only id as a query parameter, like the other gather deletes.
     */
    public static void deleteGrowthEnv(String userId, String id, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/gather/gatherGrowthEnv/delete")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Sends the caller's JSON text unchanged as the body, exactly as saveGather does.
     */
    public static void saveGrowthEnv(String userId, String json, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        OkHttpUtils.postString()
                .url("https://203.0.113.10:28687/gather/gatherGrowthEnv/save")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Paged list for the first monitor; it differs from the other two monitor lists only in path.
     */
    public static void gatherGrowthMonitor1(String userId, String parcelCode, String start, String limit, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(parcelCode)) {
            param.put("parcelCode", parcelCode);
        }
        param.put("pageNum", start);
        param.put("pageSize", limit);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/gather/gatherGrowthMonitor1/list")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Deletes one first-monitor record by id through a get query.
     */
    public static void deleteGrowthMonitor1(String userId, String id, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/gather/gatherGrowthMonitor1/delete")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Posts the caller's JSON unchanged for the first monitor.
     */
    public static void saveGrowthMonitor1(String userId, String json, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        OkHttpUtils.postString()
                .url("https://203.0.113.10:28687/gather/gatherGrowthMonitor1/save")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Paged list for the second monitor; parcelCode is dropped when empty.
     */
    public static void gatherGrowthMonitor2(String userId, String parcelCode, String start, String limit, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(parcelCode)) {
            param.put("parcelCode", parcelCode);
        }
        param.put("pageNum", start);
        param.put("pageSize", limit);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/gather/gatherGrowthMonitor2/list")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Deletes one second-monitor record by id through a get query.
     */
    public static void deleteGrowthMonitor2(String userId, String id, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/gather/gatherGrowthMonitor2/delete")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Posts the caller's JSON unchanged for the second monitor.
     */
    public static void saveGrowthMonitor2(String userId, String json, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        OkHttpUtils.postString()
                .url("https://203.0.113.10:28687/gather/gatherGrowthMonitor2/save")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Paged list for the third monitor; parcelCode is dropped when empty.
     */
    public static void gatherGrowthMonitor3(String userId, String parcelCode, String start, String limit, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(parcelCode)) {
            param.put("parcelCode", parcelCode);
        }
        param.put("pageNum", start);
        param.put("pageSize", limit);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/gather/gatherGrowthMonitor3/list")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Deletes one third-monitor record by id through a get query.
     */
    public static void deleteGrowthMonitor3(String userId, String id, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/gather/gatherGrowthMonitor3/delete")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Posts the caller's JSON unchanged for the third monitor.
     */
    public static void saveGrowthMonitor3(String userId, String json, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        OkHttpUtils.postString()
                .url("https://203.0.113.10:28687/gather/gatherGrowthMonitor3/save")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 根据地块编号获取环境数据
     */
    public static void getEnvironmentByParcelNo(String userId, String parcelNo, Callback<?> callback) {
        // The key here is parcelNo, not parcelCode. With an empty or null parcelNo the request
        // carries no parameters at all.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(parcelNo)) {
            param.put("parcelNo", parcelNo);
        }
        OkHttpUtils.get()
                .url("https://203.0.113.10:28692/planting/plantingEnvironmentMonitorController/getEnvironmentByParcelNo")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 获取虫情监测分页
     */
    public static void getPlantingByParcelNo(String userId, String parcelNo, String pageNum, String pageSize, Callback<?> callback) {
        // Same paging pattern as the gather lists, but the optional filter key is parcelNo instead
        // of parcelCode.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(parcelNo)) {
            param.put("parcelNo", parcelNo);
        }
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28692/planting/plantingPestMonitorsController/getPageList")
                .params(param)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 上传虫情图片
     */
    public static void uploadImage(String userId, String parcelNo, Callback<?> callback) {
        // parcelNo is used as the entire request body under a JSON media type, not as a named
        // field; it is sent with no wrapping or encoding here.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        // The chained setters give this one call 30 * 1000 = 30000 ms (30 seconds) each for read,
        // write and connect. Every other method sets no timeout and keeps the client defaults.
        OkHttpUtils.postString()
                .url("https://203.0.113.10:28692/planting/plantingPestMonitorsController/uploadImage")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(parcelNo)
                .headers(header)
                .build()
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .connTimeOut(30 * 1000)
                .execute(callback);
    }

    /**
     * 批量删除已经获取的虫情图片
     */
    public static void batchDeleteImage(String userId, String json, Callback<?> callback) {
        // The media type names no charset, unlike the gather saves; OkHttp then encodes the string
        // as UTF-8 and adds that charset to the content type, so the bytes sent match either way.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        OkHttpUtils.postString()
                .url("https://203.0.113.10:28692/planting/plantingPestMonitorsController/batchDeleteImage")
                .mediaType(MediaType.parse("application/json"))
                .content(json)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 保存虫情监测
     */
    public static void savePlantingPestMonitors(String userId, String json, Callback<?> callback) {
        // Sends the caller's JSON unchanged, with the same charset-less JSON media type as
        // batchDeleteImage.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        OkHttpUtils.postString()
                .url("https://203.0.113.10:28692/planting/plantingPestMonitorsController/savePlantingPestMonitors")
                .mediaType(MediaType.parse("application/json"))
                .content(json)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(String userId, Callback<?> callback) {
        // A get with no parameters; only the USER_TOKEN header goes with it.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28682/api/user/getInfo")
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * 获取用户所属糖厂
     */
    public static void getFactoryByUser(String userId, Callback<?> callback) {
        // Also a get with no parameters beyond the USER_TOKEN header.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/purchase/sugarFactory/getFactoryByUser")
                .headers(header)
                .build()
                .execute(callback);
    }


    /**
     * Multipart post: id is added through addParams and the file goes as part "files" under its
     * own name. A null file fails at getName before anything is sent.
     */
    public static void importParcelKMLById(String userId, String id, File file, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        OkHttpUtils.post()
                .url("https://203.0.113.10:28687/purchase/parcel/importParcelKMLById")
                .addParams("id", id)
                .addFile("files", file.getName(), file)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * The id argument is sent under the query key contractNo.
     */
    public static void sign(String userId, String id, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> params = new HashMap<>();
        params.put("contractNo", id);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/fadada/member/sign")
                .params(params)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * id is always sent; area and url only when non-empty, with url under the key mapImg. So a
     * call with both empty posts just the id.
     */
    public static void updateParcelImg(String userId, String id, String area, String url, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        if (!TextUtils.isEmpty(area))
            params.put("area", area);
        if (!TextUtils.isEmpty(url))
            params.put("mapImg", url);
        OkHttpUtils.post()
                .url("https://203.0.113.10:28687/purchase/parcel/updateParcelImg")
                .params(params)
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Posts id, plus url under the same key when it is non-empty; an empty url leaves the key out.
     */
    public static void uploadDeclareImage(String userId, String id, String url, Callback<?> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        if (!TextUtils.isEmpty(url))
            params.put("url", url);
        OkHttpUtils.post()
                .url("https://203.0.113.10:28687/purchase/parcel/uploadDeclareImage")
                .params(params)
                .headers(header)
                .build()
                .execute(callback);
    }

    //获取压榨季节
    public static void getPressingSeason(String userId, Callback<?> callback) {
        // queryType is added through addParams on the get builder, so it lands in the query
        // string. It is fixed here, and no caller value affects it.
        Map<String, String> header = new HashMap<>();
        header.put("USER_TOKEN", userId);
        OkHttpUtils.get()
                .url("https://203.0.113.10:28687/share/getPressSeasons")
                .headers(header)
                .addParams("queryType", "3")
                .build()
                .execute(callback);
    }
}
