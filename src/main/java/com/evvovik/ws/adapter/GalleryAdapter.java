/*
 * Binds a list of media items to image rows in a RecyclerView. Each row loads its image URL with
 * Picasso and falls back to the noimage drawable. A tap on a row opens a dialog that loads the
 * same URL full size and closes from its own close image. Subclasses reuse everything but the row
 * layout through the protected constructor.
 */
package com.evvovik.ws.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvovik.ws.R;
import com.evvovik.ws.model.media;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Two-column grid of gallery images. A tap shows the image large in the alertgallery dialog.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private ArrayList<media> mediaList;
    private Context context;
    private int rowLayout;

    public GalleryAdapter(Context ctxt, ArrayList<media> mediaList) {
        this(ctxt, mediaList, R.layout.listview_gallery);
    }

    /**
     * A row layout passed here must contain an ImageView with id img, because ViewHolder looks it
     * up by that id.
     */
    protected GalleryAdapter(Context ctxt, ArrayList<media> mediaList, int rowLayout) {
        this.context = ctxt;
        this.mediaList = mediaList;
        this.rowLayout = rowLayout;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The URL is captured per bind. The click listener is reset on each bind because holders
        // are reused, so a tap always opens the image of the row currently shown.
        final String image = mediaList.get(position).getMedia_value();
        Picasso.with(context).load(image).error(R.drawable.noimage).into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(image);
            }
        });
    }

    private void showImage(String image) {
        View alertLayout = LayoutInflater.from(context).inflate(R.layout.alertgallery, null);
        ImageView img = (ImageView) alertLayout.findViewById(R.id.img);
        ImageView close = (ImageView) alertLayout.findViewById(R.id.imgclose);
        // The dialog is built on the adapter's context, which therefore has to be one that can
        // show dialogs, such as an Activity.
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setView(alertLayout);
        Picasso.with(context).load(image).error(R.drawable.noimage).into(img);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
