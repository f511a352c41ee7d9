/*
 * Adapts a list of tag strings to chip views for an AdapterView, one view per tag.
 */
package com.torritra.agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritra.edufair.R;

import java.util.List;

/**
 * The tags of a profile, one chip each.
 */
public class TagAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> tags;

    public TagAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when offered and inflates single_layout_tag only otherwise; the cast
        // requires that layout's root to be a TextView.
        TextView tagView = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.single_layout_tag, parent, false));
        // Surrounding spaces are trimmed at display; the list entry itself is left unchanged.
        tagView.setText(tags.get(position).trim());
        return tagView;
    }
}
