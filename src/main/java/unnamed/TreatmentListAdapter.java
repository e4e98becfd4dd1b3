/*
 * Shows each treatment as a row with a coloured initial, patient name, date, status and its
 * symptom names, which it looks up by Treat_crno in a map built by the caller. The adapter keeps
 * the caller's list itself, so removeItem changes that list as well. The adapter is the one click
 * listener for every row: it recovers the tapped row's position through the RecyclerView and opens
 * the edit screen through openTreatment.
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
import com.galsalia.mediplus.pojo.PojoTreatements;
import com.galsalia.mediplus.ui.customViews.CircleTextView;
import com.galsalia.mediplus.ui.treatement.TreatementEditTreatementActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Treatment list rows: patient, date, status and symptoms. A tap opens the treatment for editing.
 */
public class TreatmentListAdapter extends RecyclerView.Adapter<TreatmentListAdapter.ViewHolder> implements View.OnClickListener {

    private final List<PojoTreatements.Treatment> treatments;
    private final Context context;
    private final RecyclerView recyclerView;
    /**
     * Keyed by Treat_crno; a treatment with no entry shows an empty symptom line and passes a null
     * symptom to the edit screen.
     */
    private final HashMap<Integer, PojoTreatements.Symptom> symptoms;

    public TreatmentListAdapter(List<PojoTreatements.Treatment> treatments, Context context, RecyclerView recyclerView,
                                HashMap<Integer, PojoTreatements.Symptom> symptoms) {
        this.treatments = treatments;
        this.context = context;
        this.recyclerView = recyclerView;
        this.symptoms = symptoms;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CircleTextView initial;
        final TextView name, date, status, symptomNames;

        ViewHolder(View row) {
            super(row);
            initial = row.findViewById(R.id.ctvTreatementInitial);
            name = row.findViewById(R.id.tvTreatementPatientName);
            date = row.findViewById(R.id.tvTreatementDate);
            status = row.findViewById(R.id.tvTreatementStatus);
            symptomNames = row.findViewById(R.id.tvTreatementSymptoms);
        }

        void bind(Context context, PojoTreatements.Treatment treatment, PojoTreatements.Symptom symptom) {
            String patientName = treatment.getPatientName() == null ? "" : treatment.getPatientName();
            // Masks off the alpha byte and prints the RGB part as six hex digits, e.g. 0xFF3F51B5
            // becomes #3F51B5.
            initial.setSolidColor(String.format("#%06X", 0xFFFFFF & ColorUtils.getColor(context, R.color.colorPrimary)));
            // A null or empty name gives an empty initial instead of an index error from
            // substring.
            initial.setText(patientName.length() > 0 ? patientName.substring(0, 1).toUpperCase() : "");
            name.setText(patientName);
            date.setText(treatment.getTreatDate());
            status.setText(treatment.getStatus());
            // Joins the names with a comma and space, e.g. [Fever, Cough] shows as "Fever, Cough".
            symptomNames.setText(symptom == null ? "" : android.text.TextUtils.join(", ", symptom.getName()));
        }
    }

    /**
     * Opens the edit screen for a treatment with its bill and paid account ids.
     */
    static void openTreatment(Context context, PojoTreatements.Treatment treatment, PojoTreatements.Symptom symptom) {
        Intent intent = new Intent(context, TreatementEditTreatementActivity.class);
        intent.putExtra("TreatementObject", treatment);
        // Null when the treatment has no entry in the symptom map.
        intent.putExtra("SymptomasObject", symptom);
        intent.putExtra("paidAccountId", treatment.getPaidAccountId());
        intent.putExtra("billAccountId", treatment.getBillAccountId());
        context.startActivity(intent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_treatment, parent, false);
        // One listener serves all rows, so onClick must work out which row was tapped from the
        // view.
        row.setOnClickListener(this);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PojoTreatements.Treatment treatment = treatments.get(position);
        holder.bind(context, treatment, symptoms.get(treatment.getTreatCrno()));
    }

    @Override
    public int getItemCount() {
        return treatments.size();
    }

    @Override
    public void onClick(View row) {
        // NO_POSITION comes back when the view has no adapter position, for instance while it is
        // being removed; such taps are ignored.
        int position = recyclerView.getChildAdapterPosition(row);
        if (position != RecyclerView.NO_POSITION) {
            PojoTreatements.Treatment treatment = treatments.get(position);
            openTreatment(context, treatment, symptoms.get(treatment.getTreatCrno()));
        }
    }

    public PojoTreatements.Treatment getItem(int position) {
        return treatments.get(position);
    }

    public void removeItem(int position) {
        // Calling notifyItemRemoved after the removal keeps RecyclerView's positions in step with
        // the list; an out-of-range position makes remove throw first.
        treatments.remove(position);
        notifyItemRemoved(position);
    }
}
