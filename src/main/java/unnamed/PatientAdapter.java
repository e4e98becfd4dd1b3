/*
 * Binds each patient to an item_patient row with a coloured circle holding the name's first
 * letter. A tap sends the patient at the row's current position to PatientEditActivity as the
 * "patientDetailObject" extra. getItem and removeItem work on the same list by position, and
 * removeItem changes the caller's list as well.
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
import com.galsalia.mediplus.ui.customViews.CircleTextView;
import com.galsalia.mediplus.ui.patient.editPatient.PatientEditActivity;

import java.util.List;

/**
 * Patient rows: initial, name and contact number. A tap opens the patient for editing.
 */
public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.ViewHolder> {

    private final List<PojoPatient.PatientDetail> patients;
    private final Context context;

    public PatientAdapter(List<PojoPatient.PatientDetail> patients, Context context) {
        this.patients = patients;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CircleTextView initial;
        final TextView name, contact;

        ViewHolder(View row) {
            super(row);
            initial = row.findViewById(R.id.ctvPatientInitial);
            name = row.findViewById(R.id.tvPatientName);
            contact = row.findViewById(R.id.tvPatientContact);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PojoPatient.PatientDetail patient = patients.get(position);
        // A null name is treated as empty, so the initial and the name text never call methods on
        // null.
        String name = patient.getPatient_name() == null ? "" : patient.getPatient_name();
        // The mask drops the alpha byte and %06X writes the remaining six hex digits. For example,
        // a colour of 0xFF3F51B5 becomes "#3F51B5".
        holder.initial.setSolidColor(String.format("#%06X", 0xFFFFFF & ColorUtils.getColor(context, R.color.colorPrimary)));
        // The first character is upper-cased, and an empty name leaves the circle blank.
        holder.initial.setText(name.length() > 0 ? name.substring(0, 1).toUpperCase() : "");
        holder.name.setText(name);
        holder.contact.setText(patient.getPatient_contact());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PatientEditActivity.class);
                // Uses the position at tap time, so a row that moved after a removal opens the
                // right patient.
                intent.putExtra("patientDetailObject", patients.get(holder.getAdapterPosition()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    public PojoPatient.PatientDetail getItem(int position) {
        return patients.get(position);
    }

    /**
     * The position must be inside the list, or List.remove throws. notifyItemRemoved lets the
     * RecyclerView animate only that row out instead of rebinding all of them.
     */
    public void removeItem(int position) {
        patients.remove(position);
        notifyItemRemoved(position);
    }
}
