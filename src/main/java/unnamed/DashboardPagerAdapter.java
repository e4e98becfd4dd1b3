/*
 * Builds the dashboard pager's pages on demand. Positions 0 to 2 inflate a three-tile count layout
 * filled from the parallel tables below. Position 3 holds the two gauges, which are created once
 * in the constructor and moved into each newly built page. Each page is added to the container and
 * registered with the JazzyViewPager so its transition can find the view, and destroyItem removes
 * it again. Tile counts come from countFor, and a tap on a tile starts DashboardMenuActivity with
 * that tile's menu type as the "menuType" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoDashboardMonthCount;
import com.galsalia.mediplus.ui.customViews.SmsCountView;
import com.galsalia.mediplus.ui.dashboard.DashboardMenuActivity;
import com.galsalia.mediplus.utility.JazzyViewPager;

import java.util.List;

/**
 * Dashboard count pages: three pages of three month counts each, every count opening its list in
 * DashboardMenuActivity, and a last page with the SMS and package gauges.
 */
public class DashboardPagerAdapter extends PagerAdapter {

    /**
     * Rows are pages and columns are tiles. MENU_TYPES, TITLES and the three id arrays are read
     * with the same indices, so a tile added to one table must be added at the same place in all
     * of them. The page count follows the number of rows.
     */
    private static final String[][] MENU_TYPES = {
            {"patientCount", "collection", "followUpPatient"},
            {"normalPatient", "criticalPatient", "treatedPatient"},
            {"unPaidPatient", "reffredPatient", "patientWithReport"}};
    private static final int[][] TITLES = {
            {R.string.dashboard_menu_month_patient, R.string.dashboard_menu_month_collection, R.string.dashboard_menu_follow_patient},
            {R.string.dashboard_menu_normal_patient, R.string.dashboard_menu_critical_patient, R.string.dashboard_menu_treated_patient},
            {R.string.dashboard_menu_unpaid_patient, R.string.dashboard_menu_reffred_patient, R.string.dashboard_menu_patient_with_report}};
    private static final int[] TILES = {R.id.llDashboardTile1, R.id.llDashboardTile2, R.id.llDashboardTile3};
    private static final int[] COUNTS = {R.id.tvDashboardTileCount1, R.id.tvDashboardTileCount2, R.id.tvDashboardTileCount3};
    private static final int[] LABELS = {R.id.tvDashboardTileLabel1, R.id.tvDashboardTileLabel2, R.id.tvDashboardTileLabel3};

    private final Context context;
    private final JazzyViewPager pager;
    private final List<PojoDashboardMonthCount.ResponseDatum> counts;
    private final SmsCountView smsCountView;
    private final SmsCountView packageCountView;

    public DashboardPagerAdapter(Context context, JazzyViewPager pager, List<PojoDashboardMonthCount.ResponseDatum> counts,
                                 int smsCount, int smsRemaining, int packageCount, int packageRemaining) {
        this.context = context;
        this.pager = pager;
        this.counts = counts;
        // The gauges show units used out of the units available.
        smsCountView = new SmsCountView(context);
        // With smsCount 100 and smsRemaining 40 the gauge reads 60/100. A remaining count above
        // the total gives negative progress, which draws no arc and shows as, for example,
        // "-5/100".
        smsCountView.setMaxProgress(smsCount);
        smsCountView.setProgress(smsCount - smsRemaining);
        packageCountView = new SmsCountView(context);
        packageCountView.setMaxProgress(packageCount);
        packageCountView.setProgress(packageCount - packageRemaining);
    }

    public SmsCountView getSmsCountView() {
        return smsCountView;
    }

    public SmsCountView getPackageCountView() {
        return packageCountView;
    }

    @Override
    public int getCount() {
        // Three count pages plus the gauge page, so 4.
        return MENU_TYPES.length + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View page;
        if (position < MENU_TYPES.length) {
            page = inflater.inflate(R.layout.page_dashboard_counts, container, false);
            for (int i = 0; i < TILES.length; i++) {
                // A final copy, so the click listener created in this pass of the loop keeps this
                // tile's type.
                final String menuType = MENU_TYPES[position][i];
                ((TextView) page.findViewById(LABELS[i])).setText(TITLES[position][i]);
                ((TextView) page.findViewById(COUNTS[i])).setText(countFor(menuType));
                page.findViewById(TILES[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DashboardMenuActivity.class);
                        intent.putExtra("menuType", menuType);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            page = inflater.inflate(R.layout.page_dashboard_sms, container, false);
            addGauge((ViewGroup) page.findViewById(R.id.flDashboardSmsGauge), smsCountView);
            addGauge((ViewGroup) page.findViewById(R.id.flDashboardPackageGauge), packageCountView);
        }
        container.addView(page);
        // Registered by position so JazzyViewPager can map a scroll position to this page's view;
        // a page rebuilt at the same position replaces the earlier entry.
        pager.setObjectForPosition(page, position);
        return page;
    }

    private void addGauge(ViewGroup holder, SmsCountView gauge) {
        // A page built again takes the gauge over from the page it replaces.
        if (gauge.getParent() != null) {
            ((ViewGroup) gauge.getParent()).removeView(gauge);
        }
        holder.addView(gauge, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The rows of the count list are not tied to one key each, so every count is taken from the
     * first row that carries it. Collection and unpaid are per-day amounts, shown as their sum.
     */
    private String countFor(String menuType) {
        // Rows are scanned in list order and the first non-null value wins. If no row has one, or
        // the list is empty, the tile shows "0".
        for (PojoDashboardMonthCount.ResponseDatum row : counts) {
            Integer value = null;
            // An unknown menu type leaves value null for every row, so it also ends at "0".
            switch (menuType) {
                case "patientCount":
                    value = row.getMonthPatient();
                    break;
                case "collection":
                    // A per-day array counts only when its first entry is non-null; a row whose
                    // array starts with null is skipped like a missing value.
                    if (row.getMonthCollection() != null && row.getMonthCollection().length > 0 && row.getMonthCollection()[0] != null)
                        return sum(row.getMonthCollection());
                    break;
                case "followUpPatient":
                    value = row.getMonthFollow();
                    break;
                case "normalPatient":
                    value = row.getMonthNormal();
                    break;
                case "criticalPatient":
                    value = row.getMonthCritical();
                    break;
                case "treatedPatient":
                    value = row.getMonthTreated();
                    break;
                case "unPaidPatient":
                    if (row.getMonthUnpaid() != null && row.getMonthUnpaid().length > 0 && row.getMonthUnpaid()[0] != null)
                        return sum(row.getMonthUnpaid());
                    break;
                case "reffredPatient":
                    value = row.getMonthReferred();
                    break;
                case "patientWithReport":
                    value = row.getMonthReport();
                    break;
            }
            if (value != null) {
                return String.valueOf(value);
            }
        }
        return "0";
    }

    /**
     * Blank or null days are skipped and each day is rounded before it is added, so {"10.4", "",
     * "2.6"} gives 10 + 3 = 13. The total is a long, so a sum of many days does not overflow an
     * int. A day that is not a number throws NumberFormatException out of instantiateItem.
     */
    private String sum(String[] days) {
        long total = 0;
        for (String day : days) {
            if (day != null && !day.trim().equals("")) {
                total += Math.round(Double.parseDouble(day.trim()));
            }
        }
        return String.valueOf(total);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }
}
