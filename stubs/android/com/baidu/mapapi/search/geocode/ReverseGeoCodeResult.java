// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult): the
// address of a point; from the stand-in GeoCoder the one set by `sugar.address`, else RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final AddressComponent addressDetail;
    private final String sematicDescription;

    ReverseGeoCodeResult(ERRORNO error, AddressComponent addressDetail, String sematicDescription) {
        super(error);
        this.addressDetail = addressDetail;
        this.sematicDescription = sematicDescription;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String town;
        public String street;
    }
}
