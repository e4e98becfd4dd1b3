// Stand-in for PageIndicatorView 1.x com.rd.animation.type.AnimationType.
package com.rd.animation.type;

/**
 * How the selected dot moves to the next page's dot.
 */
public enum AnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
