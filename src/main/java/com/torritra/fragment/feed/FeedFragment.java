/*
 * Shows a feed list that subclasses narrow by overriding listType, createAdapter and setUpdater.
 * onCreateView builds the adapter, adds this screen to FeedRegistry, publishes this fragment
 * through a static updater slot and starts the "feed_list" state call. onDestroyView undoes the
 * registration and clears the slot. A new post goes to the top of the list at once, as a local
 * entry marked uploading with status "Queued", and only after onActivityResult has stored a picked
 * item. Other code can push a post into the adapter through updateFeed.
 */
package com.torritra.fragment.feed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.fragment.FeedRegistry;
import com.torritra.helper.GeneralHelper;
import com.torritra.interfaces.FeedUpdater;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.Feed;

import java.util.ArrayList;
import java.util.List;

/**
 * The event's feed: its posts, and a box to post a text with a picked picture or video.
 */
public class FeedFragment extends Fragment implements FeedUpdater {
    /**
     * Static and shared by every instance: onCreateView sets it to the newest fragment, and
     * destroying any fragment's view sets it back to null.
     */
    public static FeedUpdater feedUpdater;
    /**
     * The request code that onActivityResult matches to recognize the picker's result.
     */
    private static final int PICK_MEDIA = 41;
    /**
     * The adapter holds this same list, so every change here must be followed by a notify call.
     */
    protected final List<Feed> feeds = new ArrayList<>();
    protected FeedAdapter adapter;
    /**
     * The same object is added and later removed, so FeedRegistry removes exactly this fragment's
     * entry.
     */
    private final FeedRegistry.Screen screen = new FeedRegistry.Screen();
    private GeneralHelper helper;
    private Uri pickedMedia;
    private String pickedType;
    private TextView attachmentText;

    /**
     * The default list type. A "VIDEO" value instead hides the picture picker, tags the screen as
     * video and asks the server only for video posts.
     */
    protected String listType() {
        return "AllFeed";
    }

    protected FeedAdapter createAdapter() {
        return new FeedAdapter(requireActivity(), feeds, listType());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        helper = new GeneralHelper(requireContext());
        RecyclerView list = rootView.findViewById(R.id.rvFeed);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter();
        list.setAdapter(adapter);
        attachmentText = rootView.findViewById(R.id.tvFeedAttachment);
        View pickImage = rootView.findViewById(R.id.btnPickImage);
        // Video lists offer only the video picker.
        pickImage.setVisibility(listType().equals("VIDEO") ? View.GONE : View.VISIBLE);
        pickImage.setOnClickListener(v -> pick("image/*"));
        rootView.findViewById(R.id.btnPickVideo).setOnClickListener(v -> pick("video/*"));
        EditText feedText = rootView.findViewById(R.id.etFeedText);
        rootView.findViewById(R.id.btnPost).setOnClickListener(v -> {
            // Text alone is not enough: a post needs a picked picture or video.
            if (pickedMedia == null) {
                helper.showSnackbar(rootView, getString(R.string.pick_media));
                return;
            }
            Feed feed = new Feed();
            // The "local-" prefix with the current time marks a post made on this device.
            feed.setId("local-" + System.currentTimeMillis());
            feed.setFeedType(pickedType);
            feed.setInfo(feedText.getText().toString().trim());
            feed.setLocalUri(pickedMedia.toString());
            feed.setUploading(true);
            feed.setUploadStatus("Queued");
            // The post is inserted at index 0 and the list scrolls there, so the new post is
            // visible right away.
            feeds.add(0, feed);
            adapter.notifyItemInserted(0);
            list.scrollToPosition(0);
            feedText.setText("");
            // Clearing the pick means the next post needs a new pick. pickedType is left as it is
            // and is overwritten on the next pick.
            pickedMedia = null;
            attachmentText.setText("");
        });
        screen.listType = listType();
        // Video lists tag their screen "VIDEO"; every other list uses "ADMIN".
        screen.feedType = listType().equals("VIDEO") ? "VIDEO" : "ADMIN";
        screen.updater = this;
        FeedRegistry.screens.add(screen);
        // Called through the overridable method, so a subclass can fill its own static slot
        // instead of feedUpdater.
        setUpdater(this);
        loadFeeds();
        return rootView;
    }

    protected void setUpdater(FeedUpdater updater) {
        feedUpdater = updater;
    }

    private void pick(String type) {
        // Opens a content picker limited by the MIME pattern. Its result comes back to
        // onActivityResult under PICK_MEDIA.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type), PICK_MEDIA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI leaves the earlier pick in place.
        if (requestCode == PICK_MEDIA && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            pickedMedia = data.getData();
            String type = requireContext().getContentResolver().getType(pickedMedia);
            // The content resolver supplies the type. For example, "video/mp4" gives VIDEO, while
            // "image/png" or an unknown type gives IMAGE.
            pickedType = type != null && type.startsWith("video") ? "VIDEO" : "IMAGE";
            attachmentText.setText(pickedType.equals("VIDEO") ? R.string.video_attached : R.string.picture_attached);
        }
    }

    private void loadFeeds() {
        BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
        // A non-video list sends an empty feed type.
        bodyParameterClass.feedType = listType().equals("VIDEO") ? "VIDEO" : "";
        ApiService2.getInstance(getContext()).loadStateData("feed_list", bodyParameterClass, new ApiCallback2() {
            @Override
            public void onSuccess(StateCallResponse response) {
                // isAdded guards against the reply arriving after the fragment is detached. Loaded
                // posts are appended, so local posts made before the reply stay on top.
                if (isAdded() && response.getStatus().equals("200") && response.getData() != null) {
                    feeds.addAll(response.getData().getFeeds());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                if (isAdded()) {
                    helper.showSnackbar(getView(), getString(R.string.internet_err));
                }
            }
        });
    }

    @Override
    public void updateFeed(Feed feed) {
        // Hands the post to the adapter, which decides whether to add it or replace an existing
        // one.
        adapter.addOrReplace(feed);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes this fragment's registry entry and then clears the static slot, so neither keeps
        // pointing at a destroyed view.
        FeedRegistry.screens.remove(screen);
        setUpdater(null);
    }
}
