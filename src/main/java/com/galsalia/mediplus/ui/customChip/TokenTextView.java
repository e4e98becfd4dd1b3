/*
 * Text view for a chip that shows a delete icon at its end while it is selected.
 */
package com.galsalia.mediplus.ui.customChip;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.galsalia.mediplus.R;

//Show cross icon on tap selected Chip
public class TokenTextView extends AppCompatTextView {
    public TokenTextView(Context context) {
        super(context);
    }

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The drawable goes in the right slot, and 0 clears it, so deselecting removes the icon.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.delete : 0, 0);
    }
}
