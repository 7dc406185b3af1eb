package com.renlezo.sugar.bric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;
import com.beltatix.tmu.sugar.bric.utils.CommonUtil;

import org.junit.Test;

import java.util.Arrays;

/** The rule the map screens colour a drawn farm area by: no two of its edges may cross. */
public class PolygonTest {

    static LatLng p(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    @Test
    public void edgesMayNotCross() {
        assertTrue(CommonUtil.isApprovedPolygon(Arrays.asList(p(0, 0), p(0, 1), p(1, 1), p(1, 0))));
        assertTrue(CommonUtil.isApprovedPolygon(Arrays.asList(p(0, 0), p(0, 2), p(1, 1), p(2, 2), p(2, 0))));
        // a bow tie: edges 0-1 and 2-3 cross
        assertFalse(CommonUtil.isApprovedPolygon(Arrays.asList(p(0, 0), p(1, 1), p(1, 0), p(0, 1))));
        // edge 1-2 crosses the closing edge 4-0
        assertFalse(CommonUtil.isApprovedPolygon(Arrays.asList(p(0, 0), p(0, 2), p(2, -1), p(2, 2), p(1, 3))));
        // touching and collinear overlapping segments count as crossing; apart ones don't
        assertTrue(CommonUtil.intersection(0, 0, 1, 1, 1, 1, 2, 0));
        assertTrue(CommonUtil.intersection(0, 0, 2, 0, 1, 0, 3, 0));
        assertFalse(CommonUtil.intersection(0, 0, 1, 0, 0, 1, 1, 1));
    }
}
