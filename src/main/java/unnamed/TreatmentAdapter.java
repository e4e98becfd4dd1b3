/*
 * Lists treatments with TreatmentListAdapter's row layout and ViewHolder, looking up each row's
 * symptom entry in a map keyed by the treatment's TreatCrno. Tapping a row passes that treatment
 * and its symptom entry to TreatmentListAdapter.openTreatment.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoTreatements;

import java.util.HashMap;
import java.util.List;

/**
 * Search result rows, shown like the treatment list. A tap opens the treatment for editing.
 */
public class TreatmentAdapter extends RecyclerView.Adapter<TreatmentListAdapter.ViewHolder> {

    private final Context context;
    private final List<PojoTreatements.Treatment> treatments;
    private final HashMap<Integer, PojoTreatements.Symptom> symptoms;

    public TreatmentAdapter(Context context, List<PojoTreatements.Treatment> treatments,
                            HashMap<Integer, PojoTreatements.Symptom> symptoms) {
        this.context = context;
        this.treatments = treatments;
        this.symptoms = symptoms;
    }

    @Override
    public TreatmentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TreatmentListAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_treatment, parent, false));
    }

    @Override
    public void onBindViewHolder(final TreatmentListAdapter.ViewHolder holder, int position) {
        PojoTreatements.Treatment treatment = treatments.get(position);
        // A treatment with no entry in the map passes null to bind.
        holder.bind(context, treatment, symptoms.get(treatment.getTreatCrno()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at tap time, so the tap follows the row even if it
                // has moved since binding.
                PojoTreatements.Treatment tapped = treatments.get(holder.getAdapterPosition());
                TreatmentListAdapter.openTreatment(context, tapped, symptoms.get(tapped.getTreatCrno()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, which the adapter keeps by
        // reference.
        return treatments.size();
    }
}
