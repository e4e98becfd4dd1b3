/*
 * Builds one of two support pages from string resources chosen by the page argument. Page 0 takes
 * topic names and answers; any other value takes contact entries and their details. Each name is
 * wrapped in a PojoSupport and shown in a list whose rows pair it with the detail at the same
 * index. Only the contact page reacts to taps.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoSupport;
import com.galsalia.mediplus.ui.login.AboutUs;

import java.util.ArrayList;
import java.util.List;

/**
 * A support tab. Page 0 lists help topics with their answers; page 1 lists the ways to reach the
 * app's makers: the about screen and a mail to the feedback address.
 */
public class SupportFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The page number travels in the arguments bundle so the system can rebuild the fragment with
     * the same page.
     */
    static SupportFragment newInstance(int page) {
        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final boolean help = getArguments().getInt("page") == 0;
        final String[] details = getResources().getStringArray(help ? R.array.support_help_answers : R.array.support_contact_details);
        List<PojoSupport> entries = new ArrayList<>();
        for (String name : getResources().getStringArray(help ? R.array.support_help_topics : R.array.support_contact_entries)) {
            PojoSupport entry = new PojoSupport();
            entry.setName(name);
            entries.add(entry);
        }
        ListView list = (ListView) inflater.inflate(R.layout.fragment_support, container, false);
        list.setAdapter(new ArrayAdapter<PojoSupport>(getActivity(), R.layout.item_support, R.id.tvSupportName, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter fills tvSupportName from the item's toString, so the name is
                // set again from the entry. The detail array must be at least as long as the names
                // array.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.tvSupportName)).setText(getItem(position).getName());
                ((TextView) row.findViewById(R.id.tvSupportDetail)).setText(details[position]);
                return row;
            }
        });
        if (!help) {
            list.setOnItemClickListener(this);
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 opens the about screen; every other row, not just the second, starts a mailto
        // intent addressed to the support_mail string.
        if (position == 0) {
            startActivity(new Intent(getActivity(), AboutUs.class));
        } else {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_mail))));
        }
    }
}
