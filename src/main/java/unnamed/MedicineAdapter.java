/*
 * Binds a list of strings to a RecyclerView. Each position gets an inflated item_medicine row that
 * shows the string at that position in tvMedicineName.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.mediplus.R;

import java.util.List;

/**
 * One row per medicine name.
 */
public class MedicineAdapter extends RecyclerView.Adapter<MedicineAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference and not copied, so the row count follows the caller's list, and the caller
     * has to notify the adapter after changing it.
     */
    private final List<String> medicines;

    public MedicineAdapter(Context context, List<String> medicines) {
        this.context = context;
        this.medicines = medicines;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View row) {
            super(row);
            name = row.findViewById(R.id.tvMedicineName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_medicine, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so the text is set on every bind and replaces the old row's text.
        holder.name.setText(medicines.get(position));
    }

    @Override
    public int getItemCount() {
        return medicines.size();
    }
}
