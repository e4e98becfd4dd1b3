/*
 * Binds each package to an item_package row, filling four text fields from its getters. The SMS
 * count and validity go through string resources as format arguments, while the name and price are
 * shown as returned.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoPackage;

import java.util.List;

/**
 * SMS package rows: name, SMS count, price and validity.
 */
public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder> {

    private final Context context;
    private final List<PojoPackage.ResponseDatum> packages;

    /**
     * Only the context, used for inflating and formatting, and the list, kept by reference, are
     * stored.
     */
    public PackageAdapter(Context context, String userId, List<PojoPackage.ResponseDatum> packages, ProgressDialog progressDialog) {
        this.context = context;
        this.packages = packages;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, smsCount, price, validity;

        ViewHolder(View row) {
            super(row);
            name = row.findViewById(R.id.tvPackageName);
            smsCount = row.findViewById(R.id.tvPackageSmsCount);
            price = row.findViewById(R.id.tvPackagePrice);
            validity = row.findViewById(R.id.tvPackageValidity);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_package, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PojoPackage.ResponseDatum pack = packages.get(position);
        holder.name.setText(pack.getPackageName());
        // The count is inserted into the package_row_sms format string, so the wording around the
        // number lives in resources.
        holder.smsCount.setText(context.getString(R.string.package_row_sms, pack.getSmsCount()));
        // Set as returned by getPrice, with no resource formatting.
        holder.price.setText(pack.getPrice());
        holder.validity.setText(context.getString(R.string.package_row_validity, pack.getValidity()));
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }
}
