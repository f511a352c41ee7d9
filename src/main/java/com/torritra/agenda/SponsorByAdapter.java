/*
 * Shows sponsors and exhibitors as one RecyclerView list, sponsors first and exhibitors after
 * them. An adapter-wide viewType chooses between a horizontal card strip of at most five items and
 * a full vertical list with dividers. getRowKind tells each position's kind, and onBindViewHolder
 * shifts exhibitor positions back by the sponsor count. Every bound row loads its image with Glide
 * and opens SpeakerProfileActivity on tap. It also gets a bookmark listener that shares this
 * adapter's context, helper, request manager and body parameter with its callback.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Sponsor;

import java.util.ArrayList;
import java.util.List;

public class SponsorByAdapter extends RecyclerView.Adapter<SponsorByAdapter.SponsorByViewHolder> {

    /**
     * context, activity, helper, bookmarkApi and bodyParameter are package-visible because the
     * bookmark listeners and callbacks read them through this adapter.
     */
    Context context;
    Activity activity;
    GeneralHelper helper;
    ApiRequestManager bookmarkApi;
    /**
     * Selects per-screen behaviour. "EventReceptionFragment" enables fixed-size cards and the
     * bookmark icon. That value or "SessionStreamDetailFragment" also changes what a tap sends.
     * Binding calls equalsIgnoreCase on it directly, so it must be non-null by then.
     */
    private String sourceFragment = "";
    private List<Exhibitor> exhibitors;
    private List<Sponsor> sponsors;
    /**
     * 0 means the horizontal strip and 1 the vertical list. Any other value gets the vertical
     * layout from getItemViewType but the five-item cap from getItemCount.
     */
    private int viewType;
    private RequestOptions requestOptions = new RequestOptions();

    /**
     * One request body reused for every bookmark toggle. The listeners overwrite user_id,
     * user_type and bookmark before each call.
     */
    BodyParameterClass bodyParameter;

    public SponsorByAdapter(Activity activity, Context context, String sourceFragment,
                            List<Exhibitor> exhibitors, List<Sponsor> sponsors, int viewType) {
        this.activity = activity;
        this.context = context;
        this.sourceFragment = sourceFragment;
        this.viewType = viewType;

        // Null lists are replaced by empty ones, so the size() calls in getItemCount, getRowKind
        // and binding never meet null.
        if (exhibitors == null)
            exhibitors = new ArrayList<>();

        if (sponsors == null)
            sponsors = new ArrayList<>();

        this.exhibitors = exhibitors;
        this.sponsors = sponsors;

        // The helper is built from the given context, and bodyParameter is built from that helper.
        helper = new GeneralHelper(context);
        bodyParameter = new BodyParameterClass(this.helper);
        bookmarkApi = ApiRequestManager.getInstance(context);
        // Every new adapter clears these two stored preferences.
        helper.removePreference(Utility.people_i_hv_met);
        helper.removePreference(Utility.people_i_want_meet);

        requestOptions.placeholder(R.drawable.section_image_placeholde_wide);
        requestOptions.error(R.drawable.section_image_placeholde_wide);
        requestOptions.priority(Priority.HIGH);
        requestOptions.centerCrop();
    }

    /**
     * Counts both lists together. The vertical list shows every item, and the other mode shows at
     * most five. For example, 3 sponsors and 4 exhibitors give 7, shown as 5, while 2 and 2 give
     * 4.
     */
    @Override
    public int getItemCount() {

        int count = (exhibitors.size() + sponsors.size());

        if (viewType == 1) {

            return count;

        } else {
            // count < 6 returns the count itself, so the cap only takes effect from six items up.
            if (count < 6) {
                return count;
            } else {
                return 5;
            }
        }
    }

    /**
     * The position is ignored. Every row gets the adapter-wide layout, 0 for horizontal and 1
     * otherwise, and onCreateViewHolder turns that into the matching layout.
     */
    @Override
    public int getItemViewType(int position) {

        if (viewType == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns 2 for a sponsor row, 1 for an exhibitor row and -1 when both lists are empty. With
     * both lists filled, sponsors take positions 0 to sponsors.size()-1 and exhibitors follow. For
     * example, with 2 sponsors and 3 exhibitors, positions 0 and 1 are sponsors and 2 to 4 are
     * exhibitors. With only one list filled, every position gets that list's kind without a range
     * check.
     */
    public int getRowKind(int position) {

        if (exhibitors.size() > 0 && sponsors.size() > 0) {
            System.out.println("Postion = " + position + " Exhi size = " + exhibitors.size() + " spons size = " + sponsors.size());
            if (position < sponsors.size()) {
                return 2;

            } else {
                return 1; // 1 is for exhibitor row
            }
        } else if (sponsors.size() > 0) {

            return 2; // 2 is for sponsor row
        } else if (exhibitors.size() > 0) {
            return 1;
        } else {
            return -1; // -1 is for invalid row
        }

    }

    /**
     * Sets the row's layout first: card size and margins when horizontal, the divider when
     * vertical. It then binds the sponsor or exhibitor chosen by getRowKind, and falls back to
     * placeholders when the index has no item.
     */
    @Override
    public void onBindViewHolder(@NonNull SponsorByViewHolder holder, int position) {

        if (getItemViewType(position) == 0) { // for horizontal items
            ViewGroup.LayoutParams layoutParams = null;
            int cardWidth;

            // Reception cards get a two-line ellipsized name, a root 100 dp high with 8 dp side
            // and bottom margins, and a visible bookmark icon. On other screens the card wraps its
            // content and hides both name and icon.
            if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                holder.nameText.setMaxLines(2);
                holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
                holder.nameText.setMinLines(2);
                cardWidth = helper.dpToPx(context, 100);
                int cardHeight = helper.dpToPx(context, 100);
                holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.recently_joined_background));
                holder.nameText.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, cardHeight
                );
                // setPadding takes pixels, so this padding is 8 px.
                holder.mainLayout.setPadding(8, 8, 8, 8);
                linearParams.setMargins((int) activity.getResources().getDimension(R.dimen._8dp), 0,
                        (int) activity.getResources().getDimension(R.dimen._8dp),
                        (int) activity.getResources().getDimension(R.dimen._8dp));
                holder.rootLayout.setLayoutParams(linearParams);
                holder.bookmarkIcon.setVisibility(View.VISIBLE);
            } else {
                cardWidth = LinearLayout.LayoutParams.WRAP_CONTENT;

                holder.nameText.setVisibility(View.GONE);
                holder.bookmarkIcon.setVisibility(View.GONE);
            }

            // mainLayout gets RelativeLayout params, 100 dp wide on the reception screen and
            // wrap-content elsewhere, always wrap-content high.
            layoutParams = new RelativeLayout.LayoutParams(cardWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Outer edges get more space than the gaps between cards. A lone card gets 12 dp on
            // both sides. The first card gets 12 dp left and 6 dp right, the last gets 6 dp left
            // and 12 dp right, and middle cards get 6 dp on each side, so neighbours sit 12 dp
            // apart. Off the reception screen the same pattern uses 16 and 8 dp.
            if (getItemCount() == 1) {

                if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) activity.getResources().getDimension(R.dimen._12dp), 0,
                            (int) activity.getResources().getDimension(R.dimen._12dp), 0);
                } else {
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) activity.getResources().getDimension(R.dimen._16dp), 0,
                            (int) activity.getResources().getDimension(R.dimen._16dp), 0);
                }
            } else {
                if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                    if (position == 0) { // first item
                        ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) activity.getResources().getDimension(R.dimen._12dp),
                                0, (int) activity.getResources().getDimension(R.dimen._6dp), 0);
                    } else if (position == getItemCount() - 1) { //last item
                        ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) activity.getResources().getDimension(R.dimen._6dp),
                                0, (int) activity.getResources().getDimension(R.dimen._12dp), 0);
                    } else {
                        ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) activity.getResources().getDimension(R.dimen._6dp),
                                0, (int) activity.getResources().getDimension(R.dimen._6dp), 0);
                    }
                } else {
                    if (position == 0) {
                        ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) activity.getResources().getDimension(R.dimen._16dp),
                                0, (int) activity.getResources().getDimension(R.dimen._8dp), 0);
                    } else if (position == getItemCount() - 1) {
                        ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) activity.getResources().getDimension(R.dimen._8dp),
                                0, (int) activity.getResources().getDimension(R.dimen._16dp), 0);
                    } else {
                        ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) activity.getResources().getDimension(R.dimen._8dp),
                                0, (int) activity.getResources().getDimension(R.dimen._8dp), 0);
                    }
                }
            }

            holder.mainLayout.setLayoutParams(layoutParams);

        } else {

            // In the vertical list the divider is hidden only under the last counted row.
            if (position == (getItemCount() - 1)) {

                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        if (getRowKind(position) == 2) {

            System.out.println("Postion = orignal = " + position);
            // Sponsors come first, so position indexes them directly. A missing or null entry gets
            // a placeholder image and an empty name, and the method returns before any listener is
            // set.
            if (!(sponsors.size() > position) ||
                    !(sponsors.get(position) != null)) {
                // data is not available, show placeholder
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.section_image_placeholde_wide));
                holder.nameText.setText("");
                return;
            }

            final Sponsor sponsor = sponsors.get(position);

            String sponsorImg = "";
            // The URL is IMAGE_BASE_URL + "sponsor/" + the stored event id + "/150/" + the file
            // name. Without a file name the string stays empty, and the placeholder drawable is
            // loaded instead.
            if (sponsor.getImgFileName() != null && !sponsor.getImgFileName().equals("")) {
                String banner_width = "150";
                String imageBaseUrl = ApiClient.IMAGE_BASE_URL + "sponsor/" + helper.getPreference(Utility.event_id) + "/" + banner_width + "/" + sponsor.getImgFileName();
                sponsorImg = imageBaseUrl;
            }

            String title = "";
            // Names are trimmed before the check, so an all-space name shows as empty.
            if (sponsor.getName() != null && !sponsor.getName().trim().equals("")) {
                title = sponsor.getName().trim();
                helper.logDebug("Name", "Name = " + title);
            }


            if (!title.isEmpty()) {
                holder.nameText.setText(title);
            } else {
                holder.nameText.setText("");
            }
            // This also covers vertical rows, whose bookmark visibility the layout step above
            // leaves untouched.
            if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                holder.bookmarkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.bookmarkIcon.setVisibility(View.GONE);
            }

            // "YES" in any case marks the sponsor as bookmarked. The selected state set here is
            // what SponsorBookmarkListener reads to decide the next toggle's direction.
            if (sponsor.getIsFav() != null && sponsor.getIsFav().equalsIgnoreCase("YES")) {
                holder.bookmarkIcon.setSelected(true);
                holder.bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_filled));
                holder.bookmarkIcon.setColorFilter(Color.parseColor(helper.getPreference(Utility.secondary_color)));
            } else {
                holder.bookmarkIcon.setSelected(false);
                holder.bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(context, R.color.unbookmark));
            }
            //loadImage to imageview
            RequestOptions requestOptions_img = new RequestOptions();
            // A fresh options object for each row uses the exhibitor placeholder while loading and
            // on error. SIZE_ORIGINAL makes Glide decode at the source size instead of the view
            // size.
            requestOptions_img.placeholder(R.drawable.exhibitor_placeholder);
            requestOptions_img.error(R.drawable.exhibitor_placeholder);
            requestOptions_img.override(Target.SIZE_ORIGINAL);

            RequestBuilder<Bitmap> requestBuilder = null;
            if (!sponsorImg.isEmpty()) {
                requestBuilder = Glide.with(context).asBitmap()
                        .load(sponsorImg);
            } else {
                requestBuilder = Glide.with(context).asBitmap()
                        .load(R.drawable.exhibitor_placeholder);
            }

            requestBuilder.apply(requestOptions_img)
                    .into(holder.image);


            // A new click listener is set on every bind, so a recycled row opens the item it was
            // last bound to.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, SpeakerProfileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // On the session-stream and reception screens the profile opens by id with
                    // type "23", and nothing opens while offline. Elsewhere the whole Sponsor
                    // object and its position are passed instead.
                    if (sourceFragment != null && (sourceFragment.equalsIgnoreCase("SessionStreamDetailFragment") ||
                            sourceFragment.equalsIgnoreCase("EventReceptionFragment"))) {
                        intent.putExtra("camefrom", "NotificationMessage");
                        // 23 = Sponsor, 21 = Exhibitor
                        intent.putExtra("type", "23");
                        intent.putExtra("id", sponsor.getId() + "");
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            ViewGroup viewGroup = activity.findViewById(android.R.id.content);

                            ViewGroup rootView = ((ViewGroup) viewGroup.getChildAt(0));
                            helper.showSnackbar(rootView, activity.getResources().getString(R.string.internet_err));
                            return;
                        }
                    } else {
                        intent.putExtra("cameFrom", "SponsorListFragmentAdapter");
                        intent.putExtra("sponsor", sponsor);
                        intent.putExtra("position", position);
                        intent.putExtra("type", "sponsor");
                    }
                    context.startActivity(intent);
                }
            });

            // A new listener for each bind ties the icon to this sponsor and holder. Its callback
            // later redraws this same holder.
            holder.bookmarkIcon.setOnClickListener(new SponsorBookmarkListener(this, sponsor, holder));

        } else if (getRowKind(position) == 1) {

            // Exhibitors follow the sponsors, so their index is the position minus the sponsor
            // count. For example, with 2 sponsors, position 3 maps to exhibitors.get(1). With no
            // sponsors the offset is 0.
            final int newPosition = (position - sponsors.size());
            // Unlike the sponsor branch, this fallback also sets the bookmark icon's visibility
            // before returning.
            if (!(exhibitors.size() > newPosition) ||
                    !(exhibitors.get(newPosition) != null)) {
                // data is not available, show placeholder
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.exhibitor_placeholder));
                holder.nameText.setText("");

                if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                    holder.bookmarkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.bookmarkIcon.setVisibility(View.GONE);
                }
                return;
            }

            final Exhibitor exhibitor = exhibitors.get(newPosition);

            String exhiShortImg = "";
            // Uses the same URL scheme as sponsors, under "exhibitor/" and with the profile image
            // name.
            if (exhibitor.getProfileImg() != null && !exhibitor.getProfileImg().equals("")) {
                String banner_width = "150";
                String imageBaseUrl = ApiClient.IMAGE_BASE_URL + "exhibitor/" + helper.getPreference(Utility.event_id) + "/" + banner_width + "/" + exhibitor.getProfileImg();
                exhiShortImg = imageBaseUrl;
            }

            String title = "";
            // Here the name is checked before trimming. An all-space name passes the check, but
            // after trim() it still shows as empty.
            if (exhibitor.getName() != null && !exhibitor.getName().equals("")) {
                title = exhibitor.getName().trim();
            }


            if (!title.isEmpty()) {
                holder.nameText.setText(title);
            } else {
                holder.nameText.setText("");
            }

            if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                holder.bookmarkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.bookmarkIcon.setVisibility(View.GONE);
            }


            //for bookmark
            if (exhibitor.getIsFav() != null && exhibitor.getIsFav().equalsIgnoreCase("YES")) {

                holder.bookmarkIcon.setSelected(true);
                holder.bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_filled));
                holder.bookmarkIcon.setColorFilter(Color.parseColor(helper.getPreference(Utility.secondary_color)));
            } else {
                holder.bookmarkIcon.setSelected(false);
                holder.bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(context, R.color.unbookmark));
            }

            //loadImage to imageview
            RequestOptions requestOptions_img = new RequestOptions();
            requestOptions_img.placeholder(R.drawable.exhibitor_placeholder);
            requestOptions_img.error(R.drawable.exhibitor_placeholder);
            requestOptions_img.override(Target.SIZE_ORIGINAL);

            RequestBuilder<Bitmap> requestBuilder = null;
            if (!exhiShortImg.isEmpty()) {
                requestBuilder = Glide.with(context).asBitmap()
                        .load(exhiShortImg);
            } else {
                requestBuilder = Glide.with(context).asBitmap()
                        .load(R.drawable.exhibitor_placeholder);
            }

            requestBuilder.apply(requestOptions_img)
                    .into(holder.image);

            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, SpeakerProfileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Routing matches the sponsor branch, with type "21" for the by-id case. The
                    // fallback passes the Exhibitor with newPosition, its index in the exhibitor
                    // list, not the adapter position.
                    if (sourceFragment != null && (sourceFragment.equalsIgnoreCase("SessionStreamDetailFragment") ||
                            sourceFragment.equalsIgnoreCase("EventReceptionFragment"))) {
                        intent.putExtra("camefrom", "NotificationMessage");
                        // 23 = Sponsor, 21 = Exhibitor
                        intent.putExtra("type", "21");
                        intent.putExtra("id", exhibitor.getId() + "");
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            ViewGroup viewGroup = activity.findViewById(android.R.id.content);

                            ViewGroup rootView = ((ViewGroup) viewGroup.getChildAt(0));
                            helper.showSnackbar(rootView, activity.getResources().getString(R.string.internet_err));
                            return;
                        }
                    } else {
                        intent.putExtra("cameFrom", "ExhibitorsListFragmentAdapter");
                        intent.putExtra("exhibitor", exhibitor);
                        intent.putExtra("position", newPosition);
                        intent.putExtra("type", "exhibitor");
                    }
                    context.startActivity(intent);
                }
            });


            // Exhibitor rows get ExhibitorBookmarkListener, which sends user type "EXHIBITOR" and
            // checks connectivity before login.
            holder.bookmarkIcon.setOnClickListener(new ExhibitorBookmarkListener(this, exhibitor, holder));
        } else {
            // row is not available, show placeholder
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.section_image_placeholde_wide));
            holder.nameText.setText("");

            // Like the item branches, this keeps the icon visible only on the reception screen.
            if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                holder.bookmarkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.bookmarkIcon.setVisibility(View.GONE);
            }
            return;
        }
    }

    /**
     * Types 0 and 1 are inflated without a parent, so the XML layout params of their root are not
     * applied. Horizontal cards instead get params for mainLayout in onBindViewHolder. Type 2
     * inflates the loader layout against the parent without attaching it.
     */
    @NonNull
    @Override
    public SponsorByViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SponsorByViewHolder viewHolder = null;

        switch (viewType) {
            case 0:
                View horizontalLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_sponsorby_item_horizontal, null);
                viewHolder = new SponsorByViewHolder(horizontalLayoutView, 0);
                break;

            case 1:
                View verticalLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_sponsorby_item_verticle, null);
                viewHolder = new SponsorByViewHolder(verticalLayoutView, 1);
                break;

            case 2:
                View loaderView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_horizontal_item_loader, parent, false);
                viewHolder = new SponsorByViewHolder(loaderView, 2);
                break;

        }

        return viewHolder;
    }

    /**
     * Holds the row views for both item layouts. For the loader type only progressBar is looked
     * up, and the other fields stay null.
     */
    public class SponsorByViewHolder extends RecyclerView.ViewHolder {

        ImageView image, bookmarkIcon;
        TextView nameText;
        RelativeLayout mainLayout;
        RelativeLayout rootLayout;
        LinearLayout container;
        View divider;
        ProgressBar progressBar;

        public SponsorByViewHolder(View view, int type) {
            super(view);

            if (type == 0 || 1 == type) {
                image = view.findViewById(R.id.ivImage);
                bookmarkIcon = view.findViewById(R.id.ivExhibitorBookmark);
                nameText = view.findViewById(R.id.txtSponsorByName);
                mainLayout = view.findViewById(R.id.relSponsorByMain);
                rootLayout = view.findViewById(R.id.relSponsorBy);
                container = view.findViewById(R.id.linSponsorByMain);
                divider = view.findViewById(R.id.divider);

            } else if (2 == type) {
                progressBar = view.findViewById(R.id.progressBar);
            }
        }
    }
}
