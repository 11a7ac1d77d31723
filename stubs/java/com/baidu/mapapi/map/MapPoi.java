// Stand-in for Baidu map SDK com.baidu.mapapi.map.MapPoi (type only).
package com.baidu.mapapi.map;

public class MapPoi {
}
