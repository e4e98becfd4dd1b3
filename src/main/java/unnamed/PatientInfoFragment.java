/*
 * Builds the first page of the treatment form, and the host activity's class sets its mode. On the
 * add screen the page loads patients into DateUtils.patientList, handles its own date clicks and
 * preselects a patient by name. On the edit screen the activity already holds the list and takes
 * the clicks, and the page shows its treatment and symptoms. The spinner lists names in
 * patientList order, so patientId can be taken straight from the selected index. Symptom chips are
 * offered from the stored catalogue.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.pojo.PojoSymtomsDieases;
import com.galsalia.mediplus.pojo.PojoTreatements;
import com.galsalia.mediplus.ui.customChip.SymtomsCompletionView;
import com.galsalia.mediplus.ui.treatement.TreatementAddTreatementActivity;
import com.galsalia.mediplus.ui.treatement.TreatementEditTreatementActivity;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.tokenautocomplete.FilteredArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * First page of the treatment form: patient, date, status, symptoms, complaint, fee and paid
 * amount. On the add screen it loads the patients into DateUtils.patientList, in the spinner's
 * order, and picks TreatementAddTreatementActivity.patientDetailJson. On the edit screen the
 * activity has loaded the list; the page shows the treatment being edited and passes its date and
 * add-patient clicks to the activity.
 */
public class PatientInfoFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /** Id of the patient picked in the spinner. */
    public int patientId;
    /**
     * Shared by onCreateView, showTreatment and onClick, which hands it to the date picker.
     */
    private TextView dateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.fragment_treatement_patient, container, false);
        SearchableSpinner patientSpinner = page.findViewById(R.id.spinnerTreatementPatientName);
        dateText = page.findViewById(R.id.etTreatementDate);
        // The mode depends only on the hosting activity's class.
        boolean editing = getActivity() instanceof TreatementEditTreatementActivity;

        // Must run before the names are built, because the spinner rows are copied from
        // patientList.
        if (!editing) {
            loadPatients();
        }
        // Built in patientList order, so spinner position i is patientList index i, which
        // onItemSelected and showTreatment both rely on.
        List<String> names = new ArrayList<>();
        for (PojoPatient.PatientDetail patient : DateUtils.patientList) {
            names.add(patient.getPatient_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        patientSpinner.setAdapter(adapter);
        patientSpinner.setTitle(getString(R.string.treatement_select_patient));
        patientSpinner.setOnItemSelectedListener(this);
        SymtomsCompletionView symptomsView = page.findViewById(R.id.autocomplete_textview);
        symptomsView.setAdapter(new FilteredArrayAdapter<PojoSymtomsDieases.Symptom>(getActivity(),
                android.R.layout.simple_list_item_1, loadCatalogue()) {
            @Override
            protected boolean keepObject(PojoSymtomsDieases.Symptom symptom, String mask) {
                // A case-insensitive prefix match on the whole name, so "fe" offers "Fever" but
                // not "Hay fever".
                return symptom.getName().toLowerCase().startsWith(mask.toLowerCase());
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Replaces the text ArrayAdapter would show with the symptom's name.
                row.setText(getItem(position).getName());
                return row;
            }
        });

        if (editing) {
            TreatementEditTreatementActivity activity = (TreatementEditTreatementActivity) getActivity();
            // The edit activity handles both add-patient buttons and both date views.
            View.OnClickListener listener = activity;
            page.findViewById(R.id.btnTreatementAddPatient).setOnClickListener(listener);
            page.findViewById(R.id.btnAddTreatementAddPatient).setOnClickListener(listener);
            dateText.setOnClickListener(listener);
            page.findViewById(R.id.ibEditTreatementDate).setOnClickListener(listener);
            showTreatment(page, patientSpinner, activity.treatment, activity.symptom);
        } else {
            // The add screen has no inline patient form; it picks dates through this page.
            page.findViewById(R.id.btnTreatementAddPatient).setVisibility(View.GONE);
            dateText.setOnClickListener(this);
            page.findViewById(R.id.ibEditTreatementDate).setOnClickListener(this);
            dateText.setText(DateUtils.today());
            // Matches TreatementAddTreatementActivity.patientDetailJson against the spinner names.
            // If nothing matches, the spinner keeps its first row.
            int selected = names.indexOf(TreatementAddTreatementActivity.patientDetailJson);
            if (selected >= 0) {
                patientSpinner.setSelection(selected);
            }
        }
        return page;
    }

    /**
     * Fills DateUtils.patientList from the local database, sorted the way the spinner lists the
     * names.
     */
    private void loadPatients() {
        TreatmentDbHelper database = new TreatmentDbHelper(getActivity());
        try {
            // close runs in finally even when open or the query throws. On failure, patientList
            // keeps whatever it held before.
            database.open();
            DateUtils.patientList = database.getAllPatients();
            // Uses the patients' natural ordering, so the list and the spinner stay in the same
            // order.
            Collections.sort(DateUtils.patientList);
        } catch (Exception e) {
            Logger.error("treatement patient page", e.getMessage());
        } finally {
            database.close();
        }
    }

    /**
     * The symptom catalogue that the list screen stored, offered by the symptom chips.
     */
    private List<PojoSymtomsDieases.Symptom> loadCatalogue() {
        TreatmentDbHelper database = new TreatmentDbHelper(getActivity());
        try {
            database.open();
            return database.getCatalogueSymptoms();
        } catch (Exception e) {
            Logger.error("treatement patient page", e.getMessage());
            // On failure an empty list is returned, so the chip view still gets an adapter and
            // just offers nothing.
            return new ArrayList<>();
        } finally {
            database.close();
        }
    }

    private void showTreatment(View page, Spinner patientSpinner, PojoTreatements.Treatment treatment, PojoTreatements.Symptom symptom) {
        patientId = treatment.getPatientId();
        // The loop does not stop at a match, so with duplicate ids the last one wins. With no
        // match, the spinner keeps its current row.
        for (int i = 0; i < DateUtils.patientList.size(); i++) {
            if (DateUtils.patientList.get(i).getPatient_Id() == patientId) {
                patientSpinner.setSelection(i);
            }
        }
        dateText.setText(treatment.getTreatDate());
        // The status is matched as text against the resource array, and an unknown status leaves
        // the spinner's default.
        int statusPosition = Arrays.asList(getResources().getStringArray(R.array.spinner_treatement_status)).indexOf(treatment.getStatus());
        if (statusPosition >= 0) {
            ((Spinner) page.findViewById(R.id.spinnerTreatementStatus)).setSelection(statusPosition);
        }
        ((EditText) page.findViewById(R.id.etTreatementComplain)).setText(treatment.getPatientComplain());
        ((EditText) page.findViewById(R.id.etTreatementFees)).setText(amount(treatment.getBillAmount()));
        ((EditText) page.findViewById(R.id.etTreatementPaidAmount)).setText(amount(treatment.getPaidAmount()));
        if (symptom != null) {
            SymtomsCompletionView symptomsView = page.findViewById(R.id.autocomplete_textview);
            // Names and ids are paired by index. A chip whose index has no id keeps the id the
            // constructor gave it.
            for (int i = 0; i < symptom.getName().size(); i++) {
                PojoSymtomsDieases.Symptom chip = new PojoSymtomsDieases.Symptom(symptom.getName().get(i), "");
                if (i < symptom.getId().size()) {
                    chip.setId(symptom.getId().get(i).longValue());
                }
                symptomsView.addObject(chip);
            }
        }
    }

    private static String amount(Float value) {
        if (value == null) {
            return "";
        }
        // Whole numbers lose the decimal part and others keep it: 250.0 becomes "250", 12.5 stays
        // "12.5", and null becomes an empty field.
        return value == Math.floor(value) ? String.valueOf(value.longValue()) : String.valueOf(value);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Valid because the spinner rows were built in patientList order.
        patientId = DateUtils.patientList.get(position).getPatient_Id();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Zero stands for no patient picked.
        patientId = 0;
    }

    @Override
    public void onClick(View v) {
        // Opens the picker on the hosting activity with this page's date field, on the add screen
        // only.
        new DatePickerFragment(getActivity(), dateText).show(getFragmentManager(), "datePicker");
    }
}
