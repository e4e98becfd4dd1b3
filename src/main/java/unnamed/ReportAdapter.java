/*
 * Binds treatment details to report rows and decides once, in the constructor, which detail line
 * every row shows. The report type is compared with the first two entries of the monthly report
 * type array. A match formats bill and paid amounts; anything else formats status and complaint.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoTreatement;

import java.util.List;

/**
 * Report rows: patient, date and a detail line. The first two report types are money reports and
 * show bill and paid amounts; the others show status and complaint.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

    private final Context context;
    private final List<PojoTreatement.TreatementDetail> details;
    private final boolean moneyReport;

    public ReportAdapter(Context context, List<PojoTreatement.TreatementDetail> details, String reportType) {
        this.context = context;
        this.details = details;
        String[] types = context.getResources().getStringArray(R.array.monthly_report_generate_type);
        // The comparison is exact, so a type that differs only in case or spacing counts as a
        // non-money report; the array needs at least two entries.
        this.moneyReport = reportType.equals(types[0]) || reportType.equals(types[1]);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, date, detail;

        /**
         * Views are looked up once per holder and reused as rows are recycled.
         */
        ViewHolder(View row) {
            super(row);
            name = row.findViewById(R.id.tvReportPatientName);
            date = row.findViewById(R.id.tvReportDate);
            detail = row.findViewById(R.id.tvReportDetail);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind sets all three texts, so a recycled holder keeps nothing from its earlier row.
        PojoTreatement.TreatementDetail detail = details.get(position);
        holder.name.setText(detail.getPatient_name());
        holder.date.setText(detail.getTreat_date());
        if (moneyReport) {
            holder.detail.setText(context.getString(R.string.report_row_amounts, detail.getBill_Amount(), detail.getPaid_Amount()));
        } else {
            holder.detail.setText(context.getString(R.string.report_row_status, detail.getStatus(), detail.getPatient_complain()));
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }
}
