package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker for a date field: opens on the date the field shows (today when it shows none) and
 * writes the picked date back into the field in the display format.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private Context context;
    private TextView target;

    public DatePickerFragment() {
    }

    public DatePickerFragment(Context context, TextView target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        Date shown = target == null ? null : DateUtils.parseDate(target.getText().toString());
        if (shown != null) {
            calendar.setTime(shown);
        }
        return new DatePickerDialog(context != null ? context : getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // A picker the system recreated has lost its field, so there is nothing to write into.
        if (target == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        target.setText(new SimpleDateFormat(DateUtils.DISPLAY_FORMAT, Locale.US).format(calendar.getTime()));
    }
}
