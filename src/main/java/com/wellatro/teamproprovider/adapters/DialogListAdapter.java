/*
 * Supplies rows for a single-choice country picker. Each CountryModel becomes a
 * select_dialog_singlechoice row whose checked text shows the name and whose icon PicassoClass
 * loads from the model's image. The list given to the constructor is both handed to ArrayAdapter
 * and kept in modelList, and getItem reads from modelList, so positions agree only while both
 * refer to the same list.
 */
package com.wellatro.teamproprovider.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.models.CountryModel;
import com.wellatro.teamproprovider.layers.PicassoClass;

import java.util.List;

public class DialogListAdapter extends ArrayAdapter<CountryModel> {

    List<CountryModel> modelList;

    public DialogListAdapter(@NonNull Context context, int resource, List<CountryModel> list) {
        super(context, resource, list);
        this.modelList = list;
    }

    @Nullable
    @Override
    public CountryModel getItem(int position) {
        return modelList.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            // A recycled convertView is reused as is. A new row is inflated with no parent, so the
            // root's layout_ attributes are not resolved against the list.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.select_dialog_singlechoice, null);
        }

        CountryModel model = getItem(position);
        // A null entry skips binding, so a recycled row keeps whatever it last displayed.
        if (model != null) {
            CheckedTextView text = convertView.findViewById(R.id.text1);
            ImageView icon = convertView.findViewById(R.id.icon);

            // Both lookups are guarded, so a layout lacking text1 or icon still yields a row.
            if (text != null) {
                text.setText(model.getName());
            }

            if (icon != null) {
                PicassoClass.setImage(model.getImage(),icon);
            }
        }

        return convertView;
    }

}
