// Stand-in for PageIndicatorView 1.x com.rd.draw.data.Orientation.
package com.rd.draw.data;

/**
 * Whether the dots are laid out in a row or a column.
 */
public enum Orientation {
    HORIZONTAL, VERTICAL
}
