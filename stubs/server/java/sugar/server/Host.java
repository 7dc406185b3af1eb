// Stand-in for the app's back end (part of stubs/server): the hosts the app's code names.
package sugar.server;

/**
 * One listener per port the code names. Several of the app's addresses share a port (the app
 * reaches 203.0.113.1, .10 and .174 alike, and the named *.example hosts on 80 / 443); with the
 * {@code sugar.host} setting they all come to this machine, so one listener per port serves them.
 * Endpoint paths are registered relative to {@link #base}, the way the app's code writes them.
 */
public enum Host {
    /** HttpConstants.HOST: user, config, messages, publicity, store, driver. */
    PLATFORM(28682, true, "/api/", Style.PLATFORM),
    /** Contracts, parcels, cut tickets, statements, factory subsidies, credit, shared dicts, public apps. */
    CONTRACT(28687, true, "/", Style.PLATFORM),
    /** Waybills, logistics, trucks, cut-ticket 报进. */
    TRANSPORT(28681, true, "/api/", Style.PLATFORM),
    /** Supply chain: chain waybills, weigh tickets. */
    CHAIN(65006, true, "/", Style.PLATFORM),
    /** Labour market, chat, evaluations, search. */
    LABOUR(28686, true, "/api/", Style.PLATFORM),
    /** Mall: favourites, shipping addresses. */
    MALL(8083, true, "/api/", Style.PLATFORM),
    /** Farmer subsidy declarations. */
    SUBSIDY(28691, true, "/", Style.PLATFORM),
    /** Experts. */
    EXPERT(28699, true, "/", Style.PLATFORM),
    /** Planting sensors and pests (bric). */
    PLANTING(28692, true, "/", Style.PLATFORM),
    /** Farm map service "intellagri" (bric): {code:0, message, data}. */
    MAP(65001, true, "/", Style.MAP),
    /** Three-level mediation (plain http): {success, custom, status{code,text}}. */
    MEDIATE(8050, false, "/oarest9/rest/", Style.MEDIATE),
    /** H5 pages: agreements, news, price charts, map pages. */
    H5(10001, true, "/", Style.PLATFORM),
    /** H5 pages of the expert service. */
    H5_EXPERT(8815, true, "/", Style.PLATFORM),
    /** H5 pages of the mall. */
    H5_MALL(2222, true, "/", Style.PLATFORM),
    /** https on 443: news (sugar-news.example), https upload (upload.example), signing pages. */
    WEB_HTTPS(443, true, "/", Style.PLATFORM),
    /** http on 80: upload (upload.example, upload.sugar.example) and images (image.*). */
    WEB_HTTP(80, false, "/", Style.PLATFORM),
    /** http://update.example:11140: the app version check. */
    UPDATE(11140, false, "/", Style.PLATFORM);

    /** Answer envelopes. */
    public enum Style {
        /** {code, msg, data}; 200 success, 301 token expired. */
        PLATFORM,
        /** {code:0, message, data}. */
        MAP,
        /** {success, custom, status:{code (1 = success), text}}. */
        MEDIATE
    }

    public final int port;
    public final boolean https;
    public final String base;
    public final Style style;

    Host(int port, boolean https, String base, Style style) {
        this.port = port;
        this.https = https;
        this.base = base;
        this.style = style;
    }
}
