/*
 * Collects prescription entries in the static SharedTreatementData.prescriptionList and mirrors
 * each one as a row view under llPrescriptionList. On creation it redraws rows for entries already
 * in the list, then asks the server for the signed-in user's medicines. A successful reply fills
 * the medicine field's suggestion dropdown. The add button checks the medicine, appends an entry
 * to the list and the page, and clears the inputs. Each row's remove button drops both its entry
 * and its view.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoMedicine;
import com.galsalia.mediplus.pojo.PojoPrescription;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Third page of the treatment form: builds the prescription list that the screen sends with the
 * treatment. The doctor's medicines are offered as suggestions.
 */
public class PrescriptionFragment extends Fragment implements View.OnClickListener, ResponseListener {

    private AutoCompleteTextView medicineText;
    private EditText doseText, daysText;
    private Spinner timingSpinner;
    private CheckBox sendSmsBox;
    private LinearLayout prescriptionRows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.fragment_treatement_prescription, container, false);
        medicineText = page.findViewById(R.id.actvPrescriptionMedicine);
        doseText = page.findViewById(R.id.etPrescriptionDose);
        daysText = page.findViewById(R.id.etPrescriptionDays);
        timingSpinner = page.findViewById(R.id.spinnerPrescriptionTiming);
        sendSmsBox = page.findViewById(R.id.cbPrescriptionSendSms);
        prescriptionRows = page.findViewById(R.id.llPrescriptionList);
        page.findViewById(R.id.btnPrescriptionAdd).setOnClickListener(this);
        // Rows are rebuilt from the shared list because the view can be recreated while the list
        // lives on; without this, earlier entries would stay in the list but vanish from the page.
        for (PojoPrescription.ResponseDatum prescription : SharedTreatementData.prescriptionList) {
            addRow(inflater, prescription);
        }
        requestMedicines();
        return page;
    }

    private void requestMedicines() {
        // The user id comes from the profile preferences; a missing key gives 0, which is still
        // sent as Doctor_id.
        int userId = getActivity().getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE)
                .getInt(getString(R.string.user_id), 0);
        try {
            // Request code 131 tags this call so onResponse can ignore replies to other requests.
            new HttpRequestTask(getActivity(), this, 131, new String[]{"Doctor_id"}, new String[]{String.valueOf(userId)})
                    .execute("Get_Medicine");
        } catch (Exception e) {
            Logger.error("prescription page", e.getMessage());
        }
    }

    @Override
    public void onResponse(String result, int requestCode) {
        // A null result, another request's code, or a fragment no longer attached stops here,
        // because the suggestion adapter needs the activity as its context.
        if (result == null || requestCode != 131 || getActivity() == null) {
            return;
        }
        try {
            PojoMedicine medicine = new Gson().fromJson(result, PojoMedicine.class);
            if (medicine != null && medicine.getResponseCode() == 1 && medicine.getResponseData() != null) {
                List<String> names = new ArrayList<>();
                for (PojoMedicine.ResponseDatum row : medicine.getResponseData()) {
                    // Only rows without a msg value become suggestions; rows that carry a message
                    // are skipped.
                    if (row.getMsg() == null) {
                        names.add(row.getMedicine());
                    }
                }
                medicineText.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, names));
            }
        } catch (Exception e) {
            // "No Internet", "Error" and bad replies leave the field without suggestions.
            Logger.error("prescription page", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        String medicine = medicineText.getText().toString().trim();
        if (medicine.equals("")) {
            medicineText.setError(getString(R.string.prescription_enter_medicine));
            medicineText.requestFocus();
            return;
        }
        PojoPrescription.ResponseDatum prescription = new PojoPrescription().new ResponseDatum();
        prescription.setMedicine(medicine);
        prescription.setDose(doseText.getText().toString().trim());
        prescription.setDays(daysText.getText().toString().trim());
        prescription.setTiming(timingSpinner.getSelectedItem().toString());
        // The flag is stored as the text "true" or "false", which addRow compares against to show
        // the SMS marker.
        prescription.setSend(String.valueOf(sendSmsBox.isChecked()));
        SharedTreatementData.prescriptionList.add(prescription);
        addRow(LayoutInflater.from(getActivity()), prescription);
        // The timing spinner is not reset, so the next entry keeps the last choice.
        medicineText.setText("");
        doseText.setText("");
        daysText.setText("");
        sendSmsBox.setChecked(false);
    }

    private void addRow(LayoutInflater inflater, final PojoPrescription.ResponseDatum prescription) {
        final View row = inflater.inflate(R.layout.item_prescription, prescriptionRows, false);
        StringBuilder text = new StringBuilder(prescription.getMedicine());
        // Example: medicine Paracetamol, dose 500mg, timing T and days 5 give "Paracetamol 500mg,
        // T, " followed by the days string formatted with 5. An empty dose or days value is left
        // out together with its separator.
        if (!prescription.getDose().equals("")) {
            text.append(' ').append(prescription.getDose());
        }
        text.append(", ").append(prescription.getTiming());
        if (!prescription.getDays().equals("")) {
            text.append(", ").append(getString(R.string.prescription_row_days, prescription.getDays()));
        }
        ((TextView) row.findViewById(R.id.tvPrescriptionText)).setText(text);
        row.findViewById(R.id.tvPrescriptionSms).setVisibility(
                String.valueOf(true).equals(prescription.getSend()) ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.ibPrescriptionRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the entry object rather than by index, so positions that shifted
                // after earlier removals do not matter.
                SharedTreatementData.prescriptionList.remove(prescription);
                prescriptionRows.removeView(row);
            }
        });
        prescriptionRows.addView(row);
    }
}
