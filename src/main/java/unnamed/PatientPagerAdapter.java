/*
 * Serves a two-page tabbed pager whose pages are PatientEditFragment instances made with their
 * position. It keeps an array of the fragments in use so a screen can read fields from either
 * page. getItem fills a slot lazily, and instantiateItem overwrites it with whatever fragment the
 * manager attaches.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galsalia.mediplus.R;

/**
 * The pages of the patient edit form: personal details and address. getFragment returns the page
 * the pager holds.
 */
public class PatientPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final Fragment[] pages = new Fragment[2];

    public PatientPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a page only once per slot; later calls, including those through getFragment,
        // return the stored one.
        if (pages[position] == null) {
            pages[position] = PatientEditFragment.newInstance(position);
        }
        return pages[position];
    }

    public Fragment getFragment(int position) {
        return getItem(position);
    }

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
        return context.getResources().getStringArray(R.array.patient_edit_tabs)[position];
    }
}
