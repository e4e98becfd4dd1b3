package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galsalia.mediplus.R;

/**
 * The three pages of the treatment form, shared by the add and edit screens: patient and
 * complaint, vitals and advice, prescription. getItem and getFragment return the page the pager
 * holds, so the screens can read fields from pages that are attached but not showing.
 */
public class TreatementPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final Fragment[] pages = new Fragment[3];

    public TreatementPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            switch (position) {
                case 0:
                    pages[position] = new PatientInfoFragment();
                    break;
                case 1:
                    pages[position] = new TreatementVitalsFragment();
                    break;
                default:
                    pages[position] = new PrescriptionFragment();
                    break;
            }
        }
        return pages[position];
    }

    public Fragment getFragment(int position) {
        return getItem(position);
    }

    /**
     * The fragment manager may hand back a page it kept from an earlier adapter; that page is the
     * one on screen, so it replaces the one made here.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        pages[position] = page;
        return page;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getStringArray(R.array.treatement_tabs)[position];
    }
}
