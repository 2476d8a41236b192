// Stand-in for the AMap navi SDK's TBT engine (native, not served): the traffic facility the old callback passes.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
