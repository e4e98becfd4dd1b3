// Stand-in for PageIndicatorView 1.x com.rd.PageIndicatorView: plain dots, the selected one sliding between pages.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;
import com.rd.draw.data.RtlMode;

/**
 * One dot a page of the ViewPager it follows, the current page's dot in the selected colour. With
 * interactive animation on and an animation type other than NONE, the selected dot follows the
 * pager's scroll; otherwise it jumps when the page changes. With auto visibility on, the view hides
 * itself while the pager has fewer than two pages.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener,
        ViewPager.OnAdapterChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private AnimationType animationType = AnimationType.NONE;
    private Orientation orientation = Orientation.HORIZONTAL;
    private RtlMode rtlMode = RtlMode.Off;
    private boolean interactiveAnimation;
    private boolean autoVisibility = true;
    private int selectedColor = Color.parseColor("#ffffff");
    private int unselectedColor = Color.parseColor("#33ffffff");
    private int count;
    private int selection;
    private float scrollOffset;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        // The attributes are ignored here, so piv_ settings in a layout (animation type, colours,
        // the pager to follow) have no effect, unlike the library, which reads them; everything
        // must go through the setters.
        super(context, attrs);
    }

    public void setAnimationType(AnimationType type) {
        this.animationType = type == null ? AnimationType.NONE : type;
        invalidate();
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation == null ? Orientation.HORIZONTAL : orientation;
        requestLayout();
    }

    public void setRtlMode(RtlMode mode) {
        this.rtlMode = mode == null ? RtlMode.Off : mode;
        invalidate();
    }

    public void setInteractiveAnimation(boolean interactive) {
        this.interactiveAnimation = interactive;
    }

    public void setAutoVisibility(boolean autoVisibility) {
        this.autoVisibility = autoVisibility;
        updateVisibility();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        this.unselectedColor = color;
        invalidate();
    }

    /** Follows the pager's pages, its adapter and that adapter's changes from now on. */
    public void setViewPager(@Nullable ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            pager.addOnAdapterChangeListener(this);
            selection = pager.getCurrentItem();
        }
        observeAdapter(pager == null ? null : pager.getAdapter());
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter,
                                 @Nullable PagerAdapter newAdapter) {
        observeAdapter(newAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any type other than NONE only makes the selected dot slide with the scroll here. The
        // library draws each type's own effect (colour fade, scale, worm and so on), and when not
        // interactive it still animates the change over its duration instead of jumping.
        if (interactiveAnimation && animationType != AnimationType.NONE) {
            selection = position;
            scrollOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        selection = position;
        scrollOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            onPageSelected(viewPager.getCurrentItem());
        }
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        updateCount();
    }

    private void updateCount() {
        count = observedAdapter == null ? 0 : observedAdapter.getCount();
        selection = Math.max(0, Math.min(selection, count - 1));
        updateVisibility();
        requestLayout();
        invalidate();
    }

    private void updateVisibility() {
        if (autoVisibility) {
            setVisibility(count > 1 ? VISIBLE : GONE);
        }
    }

    /**
     * The radius is fixed at 6 dp and the gap between dots equals the diameter, so three dots at
     * density 1 measure 36 + 24 = 60 px; the library lets radius and padding be set.
     */
    private float radius() {
        return 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = radius();
        int along = count == 0 ? 0 : (int) (count * 2 * r + (count - 1) * 2 * r);
        int across = (int) (2 * r);
        boolean horizontal = orientation == Orientation.HORIZONTAL;
        setMeasuredDimension(
                resolveSize(getPaddingLeft() + getPaddingRight() + (horizontal ? along : across), widthMeasureSpec),
                resolveSize(getPaddingTop() + getPaddingBottom() + (horizontal ? across : along), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        boolean rtl = rtlMode == RtlMode.On
                || (rtlMode == RtlMode.Auto && getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        paint.setColor(unselectedColor);
        for (int i = 0; i < count; i++) {
            drawDot(canvas, rtl ? count - 1 - i : i, r);
        }
        if (count > 0) {
            float place = Math.min(selection + scrollOffset, count - 1);
            paint.setColor(selectedColor);
            drawDot(canvas, rtl ? count - 1 - place : place, r);
        }
    }

    private void drawDot(Canvas canvas, float place, float r) {
        float along = r + place * 4 * r;
        if (orientation == Orientation.HORIZONTAL) {
            canvas.drawCircle(getPaddingLeft() + along, getPaddingTop() + r, r, paint);
        } else {
            canvas.drawCircle(getPaddingLeft() + r, getPaddingTop() + along, r, paint);
        }
    }
}
