/*
 * Builds one page of the patient edit form from the hosting PatientEditActivity's patientDetail.
 * The page number travels in the fragment arguments. Page 0 inflates the personal layout, and any
 * other number inflates the address layout, with a searchable country spinner over
 * DateUtils.countryList.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.ui.patient.editPatient.PatientEditActivity;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

/**
 * A page of the patient edit form, filled from PatientEditActivity.patientDetail. Page 0 holds
 * name, email, contact, age and note; page 1 the address.
 */
public class PatientEditFragment extends Fragment {

    /**
     * The page goes into the arguments rather than a field, because the framework restores
     * arguments when it recreates the fragment.
     */
    static PatientEditFragment newInstance(int page) {
        PatientEditFragment fragment = new PatientEditFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the fragment to be hosted by PatientEditActivity, whose patientDetail
        // must already be set before the view is built.
        PojoPatient.PatientDetail patient = ((PatientEditActivity) getActivity()).patientDetail;
        View page;
        // Only 0 selects the personal page; every other value gets the address page.
        if (getArguments().getInt("page") == 0) {
            page = inflater.inflate(R.layout.fragment_patient_personal, container, false);
            ((EditText) page.findViewById(R.id.etEditAddPatientName)).setText(patient.getPatient_name());
            ((EditText) page.findViewById(R.id.etEditAddPatientEmail)).setText(patient.getPatient_email());
            ((EditText) page.findViewById(R.id.etEditAddPatientContactNo)).setText(patient.getPatient_contact());
            ((EditText) page.findViewById(R.id.etEditPatientAge)).setText(patient.getAge());
            ((EditText) page.findViewById(R.id.etEditPatientNote)).setText(patient.getNote());
        } else {
            page = inflater.inflate(R.layout.fragment_patient_address, container, false);
            ((EditText) page.findViewById(R.id.etEditPatientAddress)).setText(patient.getPatient_address());
            ((EditText) page.findViewById(R.id.etEditPatientCity)).setText(patient.getPatient_city());
            ((EditText) page.findViewById(R.id.etEditPatientState)).setText(patient.getPatient_state());
            SearchableSpinner countrySpinner = page.findViewById(R.id.spinnerEditPatientCountry);
            // The adapter is set before the selection below, because the selection refers to
            // positions in this list.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, DateUtils.countryList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countrySpinner.setAdapter(adapter);
            countrySpinner.setTitle(getString(R.string.select_country));
            // indexOf returns -1 when the patient's country is not in the list, null included, and
            // then the spinner keeps its default row.
            int countryPosition = DateUtils.countryList.indexOf(patient.getPatient_Country());
            if (countryPosition >= 0) {
                countrySpinner.setSelection(countryPosition);
            }
        }
        return page;
    }
}
