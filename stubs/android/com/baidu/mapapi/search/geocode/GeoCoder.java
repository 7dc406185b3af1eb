// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.geocode.GeoCoder): there is no
// geocoding service here. A reverse geocoding request answers, through the listener on the main
// thread, the address given by the Java system property `sugar.address`
// ("province,city,district,town,street", as the device's surroundings, like `sugar.location`);
// with the property unset, "not found" (ReverseGeoCodeResult with RESULT_NOT_FOUND).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        String setting = System.getProperty("sugar.address", "");
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (setting.isEmpty()) {
                listener.onGetReverseGeoCodeResult(
                        new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null));
                return;
            }
            String[] parts = (setting + ",,,,").split(",", -1);
            ReverseGeoCodeResult.AddressComponent a = new ReverseGeoCodeResult.AddressComponent();
            a.province = parts[0];
            a.city = parts[1];
            a.district = parts[2];
            a.town = parts[3];
            a.street = parts[4];
            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, a, ""));
        });
    }

    /** Answers still queued go nowhere after this. */
    public void destroy() {
        listener = null;
    }
}
