/*
 * Shows an exhibitor's or sponsor's product images in a RecyclerView and opens one full screen on
 * tap. The constructor fixes the URL prefix once, from the lower-cased type and the stored event
 * id. Each row appends its image name, loads the result with a wide placeholder, and passes the
 * same URL to the image viewer.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.api.ApiClient;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.ProductImage;

import java.util.List;

/**
 * The product pictures of an exhibitor or sponsor ("type"); a tap shows one full screen.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private final Activity activity;
    private final List<ProductImage> products;
    private final String imageBase;

    public ProductAdapter(Activity activity, Context context, List<ProductImage> products, String type, String id) {
        this.activity = activity;
        this.products = products;
        // For example, type Sponsor and event id 42 give IMAGE_BASE_URL + "sponsor/products/42/";
        // the event id is read once here, so a later change does not reach this adapter.
        imageBase = ApiClient.IMAGE_BASE_URL + type.toLowerCase() + "/products/" + new GeneralHelper(context).getPreference(Utility.EVENT_ID) + "/";
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // The full URL is built once per bind and shared by the image load and the click handler.
        String url = imageBase + products.get(position).getImage();
        Glide.with(activity).load(url).placeholder(R.drawable.section_image_placeholde_wide).into(holder.imageView);
        // The tapped image view goes to the viewer along with the URL.
        holder.imageView.setOnClickListener(v -> GeneralHelper.openImageViewer(activity, url, "ProductAdapter", "", "", holder.imageView));
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ProductViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivProduct);
        }
    }
}
