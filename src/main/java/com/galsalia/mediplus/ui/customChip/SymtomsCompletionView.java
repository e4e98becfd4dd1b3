/*
 * Token entry field whose tokens are PojoSymtomsDieases.Symptom objects. The token library asks
 * getViewForObject for each token's view, and defaultObject for an object when typed text becomes
 * a token. Free text becomes a Symptom through createSymptom. Each token is drawn from the
 * item_autocomplete_symtoms layout, showing the symptom's name in a TokenTextView.
 */
package com.galsalia.mediplus.ui.customChip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoSymtomsDieases;
import com.tokenautocomplete.TokenCompleteTextView;

//custom token completion view
public class SymtomsCompletionView extends TokenCompleteTextView {

    public SymtomsCompletionView(Context context) {
        super(context);
    }

    public SymtomsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SymtomsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(Object object) {
        // Every token object must be a Symptom, or this cast throws ClassCastException.
        return createViewForSymptom((PojoSymtomsDieases.Symptom) object);
    }

    @Override
    protected Object defaultObject(String completionText) {
        return createSymptom(completionText);
    }

    protected PojoSymtomsDieases.Symptom createSymptom(String completionText) {
        //Stupid simple example of guessing if we have an email or not
        int index = completionText.indexOf('@');
        // With no '@', "Back pain" gives name "Back pain" and second value "Backpain" plus the
        // fixed suffix. With an '@', "a@b" gives name "a" and second value "a@b".
        if (index == -1) {
            return new PojoSymtomsDieases.Symptom(completionText, completionText.replace(" ", "") + "@example.com");
        } else {
            return new PojoSymtomsDieases.Symptom(completionText.substring(0, index), completionText);
        }
    }

    protected View createViewForSymptom(PojoSymtomsDieases.Symptom symptom) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only to supply layout params; the view is returned unattached.
        View view = inflater.inflate(R.layout.item_autocomplete_symtoms, (ViewGroup) getParent(), false);
        TokenTextView tokenText = (TokenTextView) view.findViewById(R.id.token_text);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // Only the name is shown on the token.
        tokenText.setText(symptom.getName());
        return view;
    }

}
