// Stand-in for the Baidu map SDK's OverlayOptions: the description of something to draw.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
