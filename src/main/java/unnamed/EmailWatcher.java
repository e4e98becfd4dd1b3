package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Marks an e-mail field with an error while its text is not empty and not a valid address.
 */
public class EmailWatcher implements TextWatcher {

    private final EditText editText;

    public EmailWatcher(Context context, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String email = s.toString().trim();
        if (!email.isEmpty() && !DateUtils.isValidEmail(email)) {
            editText.setError("Please enter correct email id");
        } else {
            editText.setError(null);
        }
    }
}
