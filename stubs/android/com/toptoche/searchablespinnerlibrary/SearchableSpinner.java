// Stand-in for com.toptoche.searchablespinnerlibrary.SearchableSpinner: a dialog spinner titled by setTitle, without the search box.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A spinner that offers its items in a dialog headed by the title set here.
 */
public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context) {
        super(context, Spinner.MODE_DIALOG);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.support.v7.appcompat.R.attr.spinnerStyle, Spinner.MODE_DIALOG);
    }

    /** The heading of the dialog that offers the items. */
    public void setTitle(String title) {
        setPrompt(title);
    }
}
