/*
 * The menu type, fixed at construction, decides everything here: which list supplies the rows and
 * the count, how many of the three label/value slots each row shows, and which screen a tap opens.
 * Labels are the same for every row. Values come from treatmentValues, or from the patient name
 * alone on the "patientCount" list. Symptoms are looked up by the tapped treatment's treat number
 * when the row is opened.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.pojo.PojoTreatements;
import com.galsalia.mediplus.ui.patient.editPatient.PatientEditActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of a dashboard count list: three labelled values chosen by the menu type. The
 * "patientCount" list shows patients (name only) and opens the patient for editing; every other
 * list shows treatments and opens the treatment for editing.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private final Context context;
    private final List<PojoTreatements.Treatment> treatments;
    private final String[] labels;
    private final String menuType;
    private final HashMap<Integer, PojoTreatements.Symptom> symptoms;
    private final List<PojoPatient.PatientDetail> patients;

    public MenuAdapter(Context context, List<PojoTreatements.Treatment> treatments, String label1, String label2, String label3,
                       String menuType, HashMap<Integer, PojoTreatements.Symptom> symptoms, List<PojoPatient.PatientDetail> patients) {
        this.context = context;
        this.treatments = treatments;
        this.labels = new String[]{label1, label2, label3};
        this.menuType = menuType;
        this.symptoms = symptoms;
        this.patients = patients;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Index-aligned with the labels array: slot i pairs labels[i] with values[i].
         */
        final TextView[] labels = new TextView[3];
        final TextView[] values = new TextView[3];

        ViewHolder(View row) {
            super(row);
            labels[0] = row.findViewById(R.id.tvMenuLabel1);
            labels[1] = row.findViewById(R.id.tvMenuLabel2);
            labels[2] = row.findViewById(R.id.tvMenuLabel3);
            values[0] = row.findViewById(R.id.tvMenuValue1);
            values[1] = row.findViewById(R.id.tvMenuValue2);
            values[2] = row.findViewById(R.id.tvMenuValue3);
        }
    }

    private boolean showsPatients() {
        return menuType.equals("patientCount");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String[] values;
        // A patient row fills only the first slot; a treatment row fills all three.
        if (showsPatients()) {
            values = new String[]{patients.get(position).getPatient_name()};
        } else {
            values = treatmentValues(treatments.get(position));
        }
        // Slots past the number of values are set GONE and the others VISIBLE on every bind. This
        // is needed because a recycled holder may come from a row of the other shape.
        for (int i = 0; i < 3; i++) {
            int visibility = i < values.length ? View.VISIBLE : View.GONE;
            holder.labels[i].setVisibility(visibility);
            holder.values[i].setVisibility(visibility);
            if (i < values.length) {
                holder.labels[i].setText(labels[i]);
                holder.values[i].setText(values[i]);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind, so the item that opens is the one
                // at the row's current position after inserts or removals.
                int tapped = holder.getAdapterPosition();
                if (showsPatients()) {
                    Intent intent = new Intent(context, PatientEditActivity.class);
                    intent.putExtra("patientDetailObject", patients.get(tapped));
                    context.startActivity(intent);
                } else {
                    PojoTreatements.Treatment treatment = treatments.get(tapped);
                    // A treatment with no entry in the symptoms map passes null, since HashMap.get
                    // returns null for a missing key.
                    TreatmentListAdapter.openTreatment(context, treatment, symptoms.get(treatment.getTreatCrno()));
                }
            }
        });
    }

    /**
     * The values under the three labels DashboardMenuActivity passes for each menu type.
     */
    private String[] treatmentValues(PojoTreatements.Treatment t) {
        String name = t.getPatientName();
        switch (menuType) {
            case "collection":
                return new String[]{name, String.valueOf(t.getPaidAmount()), t.getStatus()};
            case "followUpPatient":
                return new String[]{name, t.getFollowDate(), t.getStatus()};
            case "unPaidPatient":
                // The outstanding amount is bill minus paid. For example, a bill of 500 with 200
                // paid shows 300, written by String.valueOf in the getters' numeric type.
                return new String[]{name, String.valueOf(t.getBillAmount() - t.getPaidAmount()), t.getStatus()};
            case "treatedPatient":
                return new String[]{name, t.getPatientComplain(), t.getMedicine()};
            case "reffredPatient":
                return new String[]{name, t.getReferredDoctorName(), t.getReferredHospitalDetail()};
            case "patientWithReport":
                return new String[]{name, t.getStatus(), t.getPatientReportDetail()};
            // Any type not matched above falls here as well, not only the two named ones.
            default:
                // normalPatient and criticalPatient
                return new String[]{name, t.getStatus(), t.getPatientComplain()};
        }
    }

    @Override
    public int getItemCount() {
        // Must use the same list as onBindViewHolder, or positions would index past the end of the
        // other list.
        return showsPatients() ? patients.size() : treatments.size();
    }
}
