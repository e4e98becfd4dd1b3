// Stand-in for BoomMenu 2.x com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton: a row of the menu's list, no boom animation.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A boom button: its image in a circle, with its text beside it.
 */
public class TextOutsideCircleButton extends LinearLayout {

    public TextOutsideCircleButton(Context context, Builder builder) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * dp);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad, pad);
        if (builder.rippleEffect) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            setBackground(a.getDrawable(0));
            a.recycle();
        }

        ImageView image = new ImageView(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.parseColor("#FF4081"));
        image.setBackground(circle);
        if (builder.normalImageRes != 0) {
            image.setImageResource(builder.normalImageRes);
        }
        Rect p = builder.imagePadding;
        image.setPadding(p.left, p.top, p.right, p.bottom);
        addView(image, new LayoutParams((int) (48 * dp), (int) (48 * dp)));

        TextView text = new TextView(context);
        text.setText(builder.normalText);
        text.setTextColor(builder.normalTextColor);
        text.setPadding(pad, 0, pad, 0);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public static class Builder {

        OnBMClickListener listener;
        String normalText;
        int normalTextColor = Color.WHITE;
        int normalImageRes;
        Rect imagePadding = new Rect(0, 0, 0, 0);
        boolean rippleEffect = true;

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder normalText(String text) {
            this.normalText = text;
            return this;
        }

        public Builder normalTextColor(int color) {
            this.normalTextColor = color;
            return this;
        }

        public Builder normalImageRes(int imageRes) {
            this.normalImageRes = imageRes;
            return this;
        }

        public Builder imagePadding(Rect padding) {
            this.imagePadding = padding;
            return this;
        }

        /** Whether the button shows touch feedback when pressed. */
        public Builder rippleEffect(boolean enabled) {
            this.rippleEffect = enabled;
            return this;
        }

        /**
         * This view never calls the listener itself; BoomMenuButton's dialog reads it here and
         * calls it with the row's index, whereas in BoomMenu the boom button calls it when it is
         * clicked.
         */
        public OnBMClickListener getListener() {
            return listener;
        }
    }
}
