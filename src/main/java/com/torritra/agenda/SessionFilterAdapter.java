/*
 * Shows a list of filter names with tinted checkboxes and lets the user tick up to eight of them,
 * reporting each change to a FilterSelectionListener. The items and selectedItems lists are the
 * caller's own objects. This means addLoader and removeLoader also change the caller's items, and
 * every bind reads selectedItems afresh to decide which boxes are checked. While more data loads,
 * a loader row can be appended; view type 1 marks it, and a progress-bar row is built for it in
 * place of a checkbox row.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.interfaces.FilterSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class SessionFilterAdapter extends RecyclerView.Adapter<SessionFilterAdapter.FilterViewHolder> {

    Context context;
    List<String> items = new ArrayList<>();
    private FilterSelectionListener listener;
    public boolean showLoader = false;
    Activity activity;
    List<String> selectedItems = new ArrayList<>();
    /**
     * Counts ticked boxes for the eight-item limit; each bind resets it to the size of
     * selectedItems when that list is non-empty, and each user tap moves it by one.
     */
    private int selectedCount = 0;
    Typeface regularFont, boldFont;
    GeneralHelper helper;
    private ColorStateList checkTint;

    public SessionFilterAdapter(Activity activity, Context context, FilterSelectionListener listener, List<String> selectedItems, List<String> items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
        this.listener = listener;
        helper = new GeneralHelper(context);
        int selected = Color.parseColor(helper.getPreferenceString(Utility.THEME_COLOR));
        // Unchecked boxes are tinted grey and checked ones in the theme colour from preferences;
        // Color.parseColor throws IllegalArgumentException if that preference is not a valid
        // colour string.
        checkTint = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Color.parseColor("#BDBDBD"),
                        Color.parseColor(helper.getPreferenceString(Utility.THEME_COLOR))
                }
        );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // The last row is a loading indicator while showLoader is set
    @Override
    public int getItemViewType(int position) {
        // For example, with 5 items and showLoader true, position 4 is the loader and positions 0
        // to 3 are filters.
        return (position == items.size() - 1 && showLoader) ? 1 : 0;
    }

    public void addLoader() {
        showLoader = true;
        // The empty string occupies the loader row's slot in items, so getItemCount includes it.
        items.add("");
        notifyItemInserted(items.size() - 1);
    }

    public void removeLoader() {
        showLoader = false;
        // Removes the last element without checking that it is the loader, so this call should
        // follow a matching addLoader; on an empty list the index is -1 and the get fails.
        int position = items.size() - 1;
        String item = items.get(position);

        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            holder.nameText.setText(items.get(position).trim());
            holder.checkBox.setTag(items.get(position).trim());
            CompoundButtonCompat.setButtonTintList(holder.checkBox, checkTint);

            // A new listener is set on each bind, replacing the one left on a recycled holder, so
            // the captured position is this row's.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The isPressed check filters out the setChecked calls made later in this
                    // bind, so only user taps change selectedCount or reach the listener.
                    if (buttonView.isPressed()) {
                        // At most 8 filters may be selected
                        if (selectedCount >= 8 && isChecked) {
                            // With eight already counted, ticking a ninth shows the message and
                            // rebinds every row, so the boxes are set again from selectedItems;
                            // this item was never reported to the listener.
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            helper.showSnackbar(viewGroup, context.getResources().getString(R.string.max_interest_selection_msg));
                            notifyDataSetChanged();
                            return;

                        }
                        if (isChecked) {
                            selectedCount++;
                        } else {
                            if ( isChecked) {
                                return;
                            }
                            selectedCount--;
                        }
                        // The untrimmed item text is reported, while the label, the tag and the
                        // comparison below use the trimmed text.
                        listener.onFilterChecked(items.get(position), isChecked);


                    }
                }
            });
            if (selectedItems.size() > 0) {
                selectedCount = selectedItems.size();
            }

            // The box is checked on the first case-insensitive match and the loop then stops; each
            // non-matching entry before that match sets it unchecked.
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).equalsIgnoreCase(items.get(position).trim())) {
                    holder.checkBox.setChecked(true);
                    return;
                } else {
                    holder.checkBox.setChecked(false);
                }
            }

        } else if (viewType == 1) {
            holder.progressBar.setVisibility(View.VISIBLE);
            Drawable indeterminateDrawable = holder.progressBar.getIndeterminateDrawable();
            // SRC_IN keeps the spinner drawable's shape and replaces its colour with the theme
            // colour.
            indeterminateDrawable.setColorFilter(Color.parseColor(helper.getPreferenceString(Utility.THEME_COLOR)), PorterDuff.Mode.SRC_IN);

        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        FilterViewHolder filterViewHolder = null;
        // getItemViewType only returns 0 or 1, so these two cases cover every row the adapter
        // creates.
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_filter_list, null);
                filterViewHolder = new FilterViewHolder(view, 0);
                break;
            }
            case 1: {

                view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                filterViewHolder = new FilterViewHolder(view, 1);
                break;
            }
        }
        return filterViewHolder;
    }

    /**
     * An inner class, so it can use the adapter's helper. Each type-0 holder loads the regular and
     * bold typefaces into the adapter's fields and applies the regular one to the name, while a
     * type-1 holder only looks up the progress bar.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CheckBox checkBox;
        private ProgressBar progressBar;

        public FilterViewHolder(View itemView, int type) {
            super(itemView);

            if (type == 0) {
                regularFont = helper.loadTypeface(Utility.FONT_REGULAR);
                boldFont = helper.loadTypeface(Utility.FONT_BOLD);
                checkBox = (CheckBox) itemView.findViewById(R.id.cbFilterName);
                nameText = (TextView) itemView.findViewById(R.id.tvFilterName);
                nameText.setTypeface(regularFont);


            } else if (type == 1) {
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

            }
        }
    }
}
