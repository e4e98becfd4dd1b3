// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (play-services-ads): no ad server, so no ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner slot. With no ad server to fill it, a loaded request never yields an ad, so the slot
 * takes no room unless its layout gives it an exact size. The adSize and adUnitId attributes are
 * not needed.
 */
public class AdView extends View {

    private AdRequest request;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the request as the one pending; ignored once the view is destroyed. */
    public void loadAd(AdRequest request) {
        if (!destroyed) {
            this.request = request;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Drops the pending request; the view loads nothing after this. */
    public void destroy() {
        destroyed = true;
        request = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
