// Plain stand-in for the Baidu map SDK's Overlay: something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
