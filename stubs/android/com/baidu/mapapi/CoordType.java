// Stand-in for the Baidu Map SDK (com.baidu.mapapi.CoordType): the coordinate systems the map can work
// in: Baidu's BD-09 latitude/longitude, or GCJ-02.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
