/*
 * Binds the people of an exhibitor or sponsor to RecyclerView rows showing full name, designation
 * and a thumbnail. Each thumbnail URL is the image base, then profile/thumb/, then the person's
 * thumb file name. When a person has no profile pictures, no image is requested for that row.
 * Glide loads are tied to the activity passed to the constructor.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.api.ApiClient;
import com.torritra.edufair.R;
import com.torritra.models.statecall.offline.GetpersonInfo;

import java.util.List;

/**
 * The people of an exhibitor or sponsor: picture, name and designation.
 */
public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PersonViewHolder> {
    private final Activity activity;
    /**
     * Held by reference, so getItemCount follows whatever this list holds.
     */
    private final List<GetpersonInfo> people;

    public PeopleAdapter(Activity activity, Context context, List<GetpersonInfo> people) {
        this.activity = activity;
        this.people = people;
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PersonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_person, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, int position) {
        GetpersonInfo person = people.get(position);
        // First and last name are joined by one space.
        holder.nameText.setText(person.getFirstName() + " " + person.getLastName());
        holder.designationText.setText(person.getDesignation());
        // Without profile pictures, no load is issued for this row.
        if (person.getProfilePictures() != null) {
            Glide.with(activity).load(ApiClient.IMAGE_BASE_URL + "profile/thumb/" + person.getProfilePictures().getThumb()).into(holder.pictureView);
        }
    }

    static class PersonViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText, designationText;
        final ImageView pictureView;

        PersonViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvPersonName);
            designationText = itemView.findViewById(R.id.tvPersonDesignation);
            pictureView = itemView.findViewById(R.id.ivPerson);
        }
    }
}
