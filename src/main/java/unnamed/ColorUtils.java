package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Colour and drawable look-ups over ContextCompat.
 */
public class ColorUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * The drawable, mutated so that a tint set on it does not reach other users of the resource.
     */
    public static Drawable getTintedDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes).mutate();
    }
}
