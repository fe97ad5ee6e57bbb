package com.evvovik.ws.adapter;

import android.content.Context;

import com.evvovik.ws.R;
import com.evvovik.ws.model.media;

import java.util.ArrayList;

/**
 * Horizontal strip of gallery images on the home screen: the gallery's adapter with a smaller row.
 */
public class GalleryHomeAdapter extends GalleryAdapter {

    /**
     * Only the row layout differs from GalleryAdapter.
     */
    public GalleryHomeAdapter(Context ctxt, ArrayList<media> mediaList) {
        super(ctxt, mediaList, R.layout.listview_gallery_home);
    }
}
