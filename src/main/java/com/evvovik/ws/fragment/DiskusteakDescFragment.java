/*
 * Shows one discussion's image and its description rendered from HTML. newInstance stores both
 * strings in the arguments Bundle, onCreate copies them into fields, and onCreateView inflates the
 * layout, hands the image URL to Picasso and sets the text through CommonUtilities.getHTML. The
 * arguments must therefore be read in onCreate before the view is built.
 */
package com.evvovik.ws.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.function.CommonUtilities;
import com.squareup.picasso.Picasso;

public class DiskusteakDescFragment extends Fragment {

    private static final String DISCUSSION_IMAGE = "imagediscussion";
    private static final String DISCUSSION_DESC = "descdiscussion";

    private String discussionImage;
    private String discussionDesc;

    private ImageView img;
    private TextView desc;

    /**
     * Values go into the arguments Bundle rather than constructor fields, so the framework can
     * restore them when it re-creates the fragment through the empty constructor.
     */
    public static DiskusteakDescFragment newInstance(String image, String desc) {
        DiskusteakDescFragment fragment = new DiskusteakDescFragment();
        Bundle args = new Bundle();
        args.putString(DISCUSSION_IMAGE, image);
        args.putString(DISCUSSION_DESC, desc);
        fragment.setArguments(args);
        return fragment;
    }

    public DiskusteakDescFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null and are passed on unchanged to Picasso and
        // getHTML in onCreateView.
        if (getArguments() != null) {
            discussionImage = getArguments().getString(DISCUSSION_IMAGE);
            discussionDesc = getArguments().getString(DISCUSSION_DESC);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diskusteak_desc, container, false);
        desc = (TextView) view.findViewById(R.id.tvDesc);
        img = (ImageView) view.findViewById(R.id.img);
        // Picasso loads the image asynchronously, so the view is returned before the picture is
        // shown.
        Picasso.with(getActivity())
                .load(discussionImage)
                .into(img);
        desc.setText(CommonUtilities.getHTML(discussionDesc));
        return view;
    }

}
