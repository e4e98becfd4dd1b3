/*
 * Inflates the vitals page and connects its follow-up date field and button to a click listener.
 * When the host is TreatementEditTreatementActivity, it copies that activity's treatment into the
 * inputs and makes the activity the listener. In any other host the fragment handles the clicks
 * itself by opening a DatePickerFragment bound to the date field.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoTreatements;
import com.galsalia.mediplus.ui.treatement.TreatementEditTreatementActivity;

/**
 * Second page of the treatment form: vitals, remarks, report, advice, referral and follow-up
 * date. On the edit screen it shows the treatment being edited and passes its follow-up date
 * clicks to the activity.
 */
public class TreatementVitalsFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept as a field so onClick can hand the same view to the date picker.
     */
    private TextView followDateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.fragment_treatement_vitals, container, false);
        followDateText = page.findViewById(R.id.etTreatmentFollowDate);
        View.OnClickListener listener = this;
        // This host check decides both whether fields are prefilled and who receives date clicks,
        // so the edit activity's treatment must be set before this view is created.
        if (getActivity() instanceof TreatementEditTreatementActivity) {
            TreatementEditTreatementActivity activity = (TreatementEditTreatementActivity) getActivity();
            listener = activity;
            PojoTreatements.Treatment treatment = activity.treatment;
            ((EditText) page.findViewById(R.id.etTreatementBloodPressure)).setText(treatment.getPatientBP());
            ((EditText) page.findViewById(R.id.etTreatementNoOfPulse)).setText(treatment.getPatientPulse());
            ((EditText) page.findViewById(R.id.etTreatementTemp)).setText(treatment.getPatientTemp());
            ((EditText) page.findViewById(R.id.etTreatementSpo)).setText(treatment.getSPOTwo());
            ((EditText) page.findViewById(R.id.etTreatementRemarks)).setText(treatment.getRemarks());
            ((EditText) page.findViewById(R.id.etTreatementReportDetail)).setText(treatment.getPatientReportDetail());
            ((EditText) page.findViewById(R.id.etTreatementAdvice)).setText(treatment.getAdvice());
            ((EditText) page.findViewById(R.id.etAddRefrredDoctorName)).setText(treatment.getReferredDoctorName());
            ((EditText) page.findViewById(R.id.etAddRefrredHospitalName)).setText(treatment.getReferredHospitalDetail());
            followDateText.setText(treatment.getFollowDate());
        }
        followDateText.setOnClickListener(listener);
        page.findViewById(R.id.ibEditTreatementFollowDate).setOnClickListener(listener);
        return page;
    }

    @Override
    public void onClick(View v) {
        // The picker gets the date view so it can write the chosen date into it; this runs only
        // when the fragment itself is the listener.
        new DatePickerFragment(getActivity(), followDateText).show(getFragmentManager(), "datePicker");
    }
}
