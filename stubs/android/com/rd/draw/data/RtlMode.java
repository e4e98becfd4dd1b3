// Stand-in for PageIndicatorView 1.x com.rd.draw.data.RtlMode.
package com.rd.draw.data;

/**
 * Whether the dots run right to left: always (On), never (Off), or as the layout direction says (Auto).
 */
public enum RtlMode {
    On, Off, Auto
}
