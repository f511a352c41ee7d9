/*
 * Shows a horizontal list of product videos for an exhibitor or sponsor, each as a thumbnail card
 * with a caption and a play button. The constructor fixes the user type, parent id and shared
 * Glide options that every bind uses. onBindViewHolder sets the card's margins from its position,
 * loads the thumbnail from a path chosen by user type, and attaches a play handler. Tapping play
 * may record a view through ApiCallHelper and GeneralHelper, then opens the video in
 * SessionStreamWebActivity or an external viewer, chosen by the video's type.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.activity.SessionStreamWebActivity;
import com.torritra.api.ApiClient;
import com.torritra.edufair.R;
import com.torritra.helper.ApiCallHelper;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.ProductVideo;

import java.util.List;

public class ProductVideoAdapter extends RecyclerView.Adapter<ProductVideoAdapter.VideoViewHolder> {
    private List<ProductVideo> videos;
    private Activity activity;
    private Context context;
    private RequestOptions requestOptions = new RequestOptions();
    /**
     * Compared without regard to case; only "exhibitor" and "sponsor" get a thumbnail URL and view
     * tracking. Any other value shows the placeholder and opens videos without tracking.
     */
    private String userType = "";
    private String parentId = "";
    private GeneralHelper helper;
    private ApiCallHelper viewTracker;
    /**
     * Holds the result of the latest tracking check; it is shared by all rows and overwritten on
     * each tap.
     */
    private boolean viewTracked = false;

    public ProductVideoAdapter(Activity activity, Context context, List<ProductVideo> videos, String types, String parentId) {
        this.activity = activity;
        this.context = context;
        this.videos = videos;
        this.userType = types;
        this.parentId = parentId;
        helper = new GeneralHelper(context);
        viewTracker = ApiCallHelper.getInstance(context);
        helper.getTypeface(Utility.PRIMARY_FONT);
        helper.getTypeface(Utility.SECONDARY_FONT);
        // One options object is applied to every thumbnail load: the wide placeholder while
        // loading and on failure, high priority, and center crop to fill the card.
        requestOptions.placeholder(R.drawable.section_image_placeholde_wide);
        requestOptions.error(R.drawable.section_image_placeholde_wide);
        requestOptions.priority(Priority.HIGH);
        requestOptions.centerCrop();

    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        RelativeLayout.LayoutParams layoutParams;

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Outer edges get 12dp and inner edges 6dp, so two neighbouring cards sit 12dp apart.
        // Example with 3 videos: position 0 gets 12 left and 6 right, position 1 gets 6 and 6, and
        // position 2 gets 6 and 12; a single video gets 12 on both sides.
        if(getItemCount() != 1) {
            if (position == 0) {
                layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._12dp), 0, (int) activity.getResources().getDimension(R.dimen._6dp), 0);
            } else if (position == getItemCount() - 1) {
                layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._6dp), 0, (int) activity.getResources().getDimension(R.dimen._12dp), 0);
            } else {
                layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._6dp), 0, (int) activity.getResources().getDimension(R.dimen._6dp), 0);
            }
        }else{
            layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._12dp), 0, (int) activity.getResources().getDimension(R.dimen._12dp), 0);
        }


        if (videos.get(position) != null) {
            holder.descriptionView.setText((videos.get(position).getCaption() != null &&
                    !videos.get(position).getCaption().isEmpty()) ?
                    videos.get(position).getCaption() : "");
            // Example: type "Sponsor" with thumb "a.jpg" loads IMAGE_BASE_URL +
            // "sponsor/thumbForVideos/" + the stored EVENT_ID + "/a.jpg". A missing or empty thumb
            // shows the placeholder directly.
            if (userType.equalsIgnoreCase("exhibitor") &&
                    videos.get(position).getThumb() != null &&
                    !videos.get(position).getThumb().isEmpty()) {
                String url = ApiClient.IMAGE_BASE_URL + "exhibitor/thumbForVideos/" +
                        helper.getPreference(Utility.EVENT_ID) + "/" + videos.get(position).getThumb();
                Glide.with(context)
                        .load(url)
                        .apply(requestOptions)
                        .into(holder.thumbView);
            } else if (userType.equalsIgnoreCase("sponsor") &&
                    videos.get(position).getThumb()!= null &&
                    !videos.get(position).getThumb().isEmpty()) {
                String url = ApiClient.IMAGE_BASE_URL + "sponsor/thumbForVideos/" +
                        helper.getPreference(Utility.EVENT_ID) + "/" + videos.get(position).getThumb();
                Glide.with(context)
                        .load(url)
                        .apply(requestOptions)
                        .into(holder.thumbView);
            } else {
                holder.thumbView.setImageDrawable(context.getResources().getDrawable(R.drawable.section_image_placeholde_wide));
            }

            // The handler looks the video up by holder.getAdapterPosition() at tap time rather
            // than by the bound position, so it follows the row if items move. A tap does nothing
            // unless the link is non-empty.
            holder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((videos.get(holder.getAdapterPosition()).getYoutubeLink() != null &&
                            !videos.get(holder.getAdapterPosition()).getYoutubeLink().isEmpty())) {
                        String link = videos.get(holder.getAdapterPosition()).getYoutubeLink();
                        // The tab title is the tracking category; any other user type gives an
                        // empty title, which skips tracking.
                        String tabTitle = userType.equalsIgnoreCase("exhibitor") ?
                                "EXHIBITOR" : userType.equalsIgnoreCase("sponsor") ?
                                "SPONSER" : "";

                        if (!tabTitle.isEmpty()) {
                            // recordAction runs only when isViewTracked returns false for this
                            // title, the parent id and PRODUCT_VIDEO_VIEW. The check is keyed by
                            // parent, not by video, and the link is passed along with the record.
                            viewTracked = viewTracker
                                    .isViewTracked(tabTitle,
                                            "" + parentId,
                                            "PRODUCT_VIDEO_VIEW");

                            if(!viewTracked){
                                helper.recordAction(
                                        activity,
                                        context,
                                        tabTitle,
                                        "" + parentId,
                                        "PRODUCT_VIDEO_VIEW",
                                        link);
                            }
                        }


                        // Type matching ignores case. Vimeo links are passed unchanged, YouTube
                        // links are converted first, and any other or missing type is opened with
                        // ACTION_VIEW.
                        if("VIMEO".equalsIgnoreCase(videos.get(holder.getAdapterPosition()).getType())) {
                            // Both in-app cases open SessionStreamWebActivity with link type 7;
                            // they differ only in the videoType extra and in the YouTube link
                            // conversion.
                            Intent intent = new Intent(activity, SessionStreamWebActivity.class);
                            intent.putExtra("title", "Streaming now");
                            intent.putExtra("videoType", "vimeo");
                            intent.putExtra("typeOfWebLink", 7);
                            intent.putExtra("link", link);
                            activity.startActivity(intent);
                        }
                        else if("YOUTUBE".equalsIgnoreCase(videos.get(holder.getAdapterPosition()).getType())) {

                            link = helper.convertYoutubeLink(link);
                            Intent intent = new Intent(activity, SessionStreamWebActivity.class);
                            intent.putExtra("title", "Streaming now");
                            intent.putExtra("videoType", "Youtube");
                            intent.putExtra("typeOfWebLink", 7);
                            intent.putExtra("link", link);
                            activity.startActivity(intent);
                        }
                        else{
                            // Links with any other type go to whichever app handles ACTION_VIEW
                            // for the parsed URI, started from context rather than from activity.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(link));
                            context.startActivity(intent);
                        }
                    }
                }
            });
        } else {
            // A null entry shows the placeholder and no caption, and it still gets the
            // position-based margins below.
            holder.thumbView.setImageDrawable(context.getResources().getDrawable(R.drawable.section_image_placeholde_wide));
            holder.descriptionView.setText("");
        }
        // Applied after both branches, so every card, null or not, keeps the same spacing.
        holder.mainLayout.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type picks the layout and which views the holder looks up: 0 for the video
        // card, 1 for a loader; anything else returns null.
        switch (viewType) {
            case 0:
                View viewVideo = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_exhibitor_video, null);
                VideoViewHolder videoHolder = new VideoViewHolder(viewVideo, 0);

                return videoHolder;

            case 1:
                View viewLoader = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_horizontal_item_loader, parent, false);
                VideoViewHolder videoViewHolder = new VideoViewHolder(viewLoader, 1);
                return videoViewHolder;
            default:
                return null;
        }
    }


    /**
     * A video holder finds only the thumbnail, play button, caption and root layout, and a loader
     * holder finds only the progress bar, leaving the other fields null.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView, playView;
        TextView descriptionView;
        RelativeLayout mainLayout;
        ProgressBar progressBar;

        public VideoViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case 0:
                    thumbView = itemView.findViewById(R.id.ivImage);
                    playView = itemView.findViewById(R.id.ivPlay);
                    descriptionView = itemView.findViewById(R.id.txtVideDesc);
                    mainLayout = itemView.findViewById(R.id.relVideoMain);
                    break;
                case 1:
                    progressBar = itemView.findViewById(R.id.progressBar);
                    break;
            }
        }
    }
}
