/*
 * Creates a new SupportFragment for each tab position and reads both the tab count and the titles
 * from the support_tabs array, so adding a title adds a page.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galsalia.mediplus.R;

/**
 * The support tabs: help topics and contact.
 */
public class SupportPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public SupportPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return SupportFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Any title past index 1 yields a page that SupportFragment treats as a contact page.
        return context.getResources().getStringArray(R.array.support_tabs).length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getStringArray(R.array.support_tabs)[position];
    }
}
