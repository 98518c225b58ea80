// Stand-in for the AMap SDK: this event only appears in listener signatures here.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
