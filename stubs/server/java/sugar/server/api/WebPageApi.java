// Stand-in for the app's back end (part of stubs/server): the web pages of the field module's web view.
package sugar.server.api;

import com.google.gson.JsonObject;

import sugar.server.Api;
import sugar.server.Host;
import sugar.server.Json;
import sugar.server.Reply;
import sugar.server.Req;
import sugar.server.Rows;
import sugar.server.Store;
import sugar.server.SugarServer;

/**
 * Pages the web views load, made from the store: on the H5 host (10001) the plot map that the
 * plot screens embed (TMap/detail: it asks the app for the centre and boundary through the
 * {@code android.getMapData()} bridge and draws what {@code getMapData(centre, mapPath)} hands
 * back), the news list and articles ("news", NewsV2, NewsV2/article/{rdGuid}) and the price list
 * ("priceQuotations", PriceQuotation/list); on the expert host (8815) the page whose routes
 * (#/agricultural-class, #/online-reply, #/video-course/…, #/reply-form/expert/…,
 * #/crop-hospital) the channels open; and the weather picture of the weather screen
 * (pic.demo-host.example/app/tq.jpg on port 80, the stored file files/app-tq.jpg).
 */
public class WebPageApi implements Api {

    @Override
    public void register(SugarServer s) {
        s.get(Host.H5, "TMap/detail", this::mapPage);
        s.get(Host.H5, "NewsV2", this::newsList);
        s.get(Host.H5, "NewsV2/article/{rdGuid}", this::article);
        s.get(Host.H5, "PriceQuotation/list", this::prices);
        s.get(Host.H5_EXPERT, "/", this::expertPage);
        s.get(Host.WEB_HTTP, "/app/{name}", this::appPicture);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px;color:#333}li{margin:8px 0}table{border-collapse:collapse;width:100%}"
                + "td,th{border-bottom:1px solid #ddd;padding:6px;text-align:left}.up{color:#d33}.down{color:#393}</style>"
                + "</head><body>" + body + "</body></html>");
    }

    /** The plot map: draws the boundary the app hands back, around the centre. */
    private Object mapPage(Req req) {
        return page("地块地图", "<svg id=\"map\" width=\"100%\" height=\"240\" viewBox=\"0 0 300 240\" "
                + "style=\"background:#e8f2e0\"></svg><p id=\"info\">正在获取地块位置…</p><script>\n"
                + "function getMapData(centre, mapPath){\n"
                + "  var svg=document.getElementById('map'), info=document.getElementById('info');\n"
                + "  var c={}; try{c=JSON.parse(centre);}catch(e){}\n"
                + "  var pts=[]; try{pts=mapPath&&mapPath!=='null'?JSON.parse(mapPath):[];}catch(e){}\n"
                + "  if(!pts.length){info.textContent='未绘制地块，中心 '+(c.lat||'')+','+(c.lng||'');"
                + " svg.innerHTML='<circle cx=\"150\" cy=\"120\" r=\"6\" fill=\"#c33\"/>';return;}\n"
                + "  var la=pts.map(function(p){return +p.lat}), ln=pts.map(function(p){return +p.lng});\n"
                + "  var minA=Math.min.apply(0,la),maxA=Math.max.apply(0,la),minN=Math.min.apply(0,ln),maxN=Math.max.apply(0,ln);\n"
                + "  var s=Math.min(260/((maxN-minN)||1e-6),200/((maxA-minA)||1e-6));\n"
                + "  svg.innerHTML='<polygon fill=\"#7cb342\" fill-opacity=\"0.5\" stroke=\"#33691e\" stroke-width=\"2\" points=\"'+"
                + "pts.map(function(p){return (20+(p.lng-minN)*s)+','+(220-(p.lat-minA)*s)}).join(' ')+'\"/>';\n"
                + "  info.textContent='地块轮廓 '+pts.length+' 个点';\n"
                + "}\n"
                + "if(window.android&&android.getMapData){android.getMapData();}\n"
                + "</script>");
    }

    private Object newsList(Req req) {
        StringBuilder sb = new StringBuilder("<h2>糖业资讯</h2><ul>");
        for (JsonObject n : Rows.of(req.server.store().table("news").all()).eq("postStatus", "publish").sortDesc("postDate").list()) {
            sb.append("<li><a href=\"/NewsV2/article/").append(esc(Json.str(n, "rdGuid"))).append("\">")
                    .append(esc(Json.str(n, "postTitle"))).append("</a><br><small>").append(esc(Json.str(n, "postType")))
                    .append(" · ").append(esc(Json.str(n, "postDate"))).append("</small></li>");
        }
        return page("糖业资讯", sb.append("</ul>").toString());
    }

    private Object article(Req req) {
        JsonObject n = req.server.store().table("news").findBy("rdGuid", req.var("rdGuid"));
        if (n == null || !"publish".equals(Json.str(n, "postStatus"))) {
            return Reply.notFound("no such article");
        }
        return page(Json.str(n, "postTitle"), "<h2>" + esc(Json.str(n, "postTitle")) + "</h2><p><small>"
                + esc(Json.str(n, "articleSource")) + " · " + esc(Json.str(n, "postDate")) + "</small></p>"
                + Json.str(n, "postContent"));
    }

    /** The latest price of each product, with its change from the one before. */
    private Object prices(Req req) {
        StringBuilder sb = new StringBuilder("<h2>价格行情</h2><table><tr><th>品名</th><th>市场</th><th>价格</th><th>涨跌</th><th>日期</th></tr>");
        java.util.Map<String, java.util.List<JsonObject>> byName = new java.util.LinkedHashMap<>();
        for (JsonObject p : Rows.of(req.server.store().table("priceQuotations").all()).sortDesc("quoteDate").list()) {
            byName.computeIfAbsent(Json.str(p, "name") + "|" + Json.str(p, "market"), k -> new java.util.ArrayList<>()).add(p);
        }
        for (java.util.List<JsonObject> list : byName.values()) {
            JsonObject last = list.get(0);
            double change = list.size() > 1 ? Json.dbl(last, "price") - Json.dbl(list.get(1), "price") : 0;
            sb.append("<tr><td>").append(esc(Json.str(last, "name"))).append("</td><td>").append(esc(Json.str(last, "market")))
                    .append("</td><td>").append(esc(Json.str(last, "price"))).append(' ').append(esc(Json.str(last, "unit")))
                    .append("</td><td class=\"").append(change > 0 ? "up" : change < 0 ? "down" : "").append("\">")
                    .append(change > 0 ? "+" : "").append(Geo.round2(change)).append("</td><td>")
                    .append(esc(Json.str(last, "quoteDate"))).append("</td></tr>");
        }
        return page("价格行情", sb.append("</table>").toString());
    }

    /** The expert service's page; the route after '#' picks the section. */
    private Object expertPage(Req req) {
        return page("农技服务", "<h2 id=\"title\"></h2><p id=\"text\"></p><script>\n"
                + "var routes={'agricultural-class':['农技课堂','课程列表'],'online-reply':['在线答疑','专家答疑列表'],"
                + "'video-course':['课程详情','课程视频'],'reply-form':['专家答疑','提交问题'],'crop-hospital':['庄稼医院','病虫害诊断']};\n"
                + "function show(){var h=location.hash.replace(/^#\\/?/,'').split('/');var r=routes[h[0]]||['农技服务',''];"
                + "document.getElementById('title').textContent=r[0];"
                + "document.getElementById('text').textContent=r[1]+(h[h.length-1]&&h.length>1?' '+h[h.length-1]:'');}\n"
                + "window.onhashchange=show;show();\n</script>");
    }

    /** Pictures of the app's picture host (/app/tq.jpg: the weather). */
    private Object appPicture(Req req) {
        String name = "files/app-" + req.var("name");
        Store.Blob blob = req.server.store().file(name);
        return blob == null ? Reply.notFound("no such picture") : Reply.bytes(blob.bytes, blob.contentType);
    }
}
