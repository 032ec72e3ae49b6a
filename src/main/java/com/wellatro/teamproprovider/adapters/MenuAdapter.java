/*
 * Builds the rows of a navigation drawer menu from a list of option titles, inflating a fresh
 * nav_row on every getView call and pairing each position with a fixed mipmap icon. The icon table
 * has ten entries, so the options list must hold at most ten titles, in icon order, or getView
 * throws. setViewSelected toggles selection across the DuoOptionView list, marking the chosen
 * index one way and every other index the opposite way.
 */
package com.wellatro.teamproprovider.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;

import java.util.ArrayList;

import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

public class MenuAdapter extends BaseAdapter {
    Context context;
    private ArrayList<String> mOptions;
    private static String[] titles;
    private ArrayList<DuoOptionView> mOptionViews;

    int[] pic;


    public MenuAdapter(Context context, ArrayList<String> options) {

        this.mOptions = new ArrayList<>();
        // The empty list created just above is replaced by the caller's list, which the adapter
        // then uses directly.
        this.mOptions = options;
        mOptionViews = new ArrayList<>();

        this.context = context;
    }


    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptions.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * For example, setViewSelected(2, true) selects index 2 and deselects the rest. Passing false
     * inverts that: index 2 is deselected and all others are selected.
     */
    public void setViewSelected(int selectedPosition, boolean selected) {
        for (int i = 0; i < mOptionViews.size(); i++) {
            if (i == selectedPosition) {
                mOptionViews.get(i).setSelected(selected);
            } else {
                mOptionViews.get(i).setSelected(!selected);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String option = mOptions.get(position);

        // Index i in this table is the icon for option i; a position of 10 or more throws
        // ArrayIndexOutOfBoundsException.
        pic = new int[]{R.mipmap.home, R.mipmap.myorders, R.mipmap.summary, R.mipmap.profile, R.mipmap.notifications, R.mipmap.settings, R.mipmap.support, R.mipmap.about,
                R.mipmap.share, R.mipmap.rate};

        // convertView is never reused, so each call inflates a new row.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_row, parent, false);

        if (row == null) {
            TextView textView = row.findViewById(R.id.textRow);
            ImageView imageView = row.findViewById(R.id.imageView);
            View viewContainer = row.findViewById(R.id.viewContainer);
            textView.setText(mOptions.get(position));
            imageView.setImageResource(pic[position]);
            if (position == 4) {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.setMargins(0, 0, 0, 10);
                viewContainer.setLayoutParams(llp);
            }
        } else {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_row, parent, false);
            TextView textView = row.findViewById(R.id.textRow);
            ImageView imageView = row.findViewById(R.id.imageView);
            View viewContainer = row.findViewById(R.id.viewContainer);
            textView.setText(mOptions.get(position));
            imageView.setImageResource(pic[position]);
            // Position 4 gets a 30-pixel bottom margin on its container through new MATCH_PARENT
            // by WRAP_CONTENT LinearLayout parameters.
            if (position == 4) {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.setMargins(0, 0, 0, 30);
                viewContainer.setLayoutParams(llp);
            }
        }

        return row;
    }
}
