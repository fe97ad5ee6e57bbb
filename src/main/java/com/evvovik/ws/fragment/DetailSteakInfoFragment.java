/*
 * Displays one content item that arrives as a JSON string argument. onCreate rebuilds it as a
 * Content with Gson and initialises the Facebook SDK, then onCreateView binds the views and calls
 * showSteakInfo. That method fills in the image, title, date and description, and renders the
 * description HTML in a WebView whose links open in an external browser. It then swaps the
 * progress bar for the scroll view and prepares a plain-text share intent and the Facebook
 * ShareButton content from the same Content.
 */
package com.evvovik.ws.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovik.ws.R;
import com.evvovik.ws.function.CommonUtilities;
import com.evvovik.ws.model.Content;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class DetailSteakInfoFragment extends Fragment {
    /**
     * Key for the serialized Content JSON in the arguments; onCreate reads it back under the same
     * key.
     */
    private static final String CONTENT_JSON = "contentid";
    private static final String ARG_PARAM2 = "param2";


    private String contentJson;
    private String mParam2;
    private Content content;
    private TextView title, date, desc;
    private NestedScrollView sv;
    private WebView webView;
    private ShareButton fbshare;
    private ImageView img, shareFB;
    private ProgressBar pb;

    /**
     * Built by createShareIntent from the loaded content, together with bmpUri taken from the
     * image view.
     */
    private Intent shareIntent;
    private Uri bmpUri;


    public DetailSteakInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param contentJson the content serialized as JSON.
     * @param param2 extra argument kept in mParam2.
     * @return A new instance of fragment DetailSteakInfoFragment.
     */
    public static DetailSteakInfoFragment newInstance(String contentJson, String param2) {
        DetailSteakInfoFragment fragment = new DetailSteakInfoFragment();
        Bundle args = new Bundle();
        args.putString(CONTENT_JSON, contentJson);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            contentJson = getArguments().getString(CONTENT_JSON);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Content is rebuilt from the JSON argument; if arguments are absent it stays null and
            // showSteakInfo fails on first access.
            content = new Gson().fromJson(contentJson, Content.class);

        }
        // Initialises the Facebook SDK on every creation, before onCreateView inflates the layout
        // that holds the ShareButton.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_detail_steak_info, container, false);
        sv = (NestedScrollView)view.findViewById(R.id.sv);
        img = (ImageView)view.findViewById(R.id.imgContent);
        title = (TextView)view.findViewById(R.id.tvTitle);
        date = (TextView)view.findViewById(R.id.tvDate);
        desc = (TextView)view.findViewById(R.id.tvDesc);
        pb = (ProgressBar)view.findViewById(R.id.pb);
        webView = (WebView)view.findViewById(R.id.webView);
        fbshare = (ShareButton)view.findViewById(R.id.fb_share_button);
        showSteakInfo();
        return view;
    }

    private void showSteakInfo(){

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String link = url;
                try {
                    if (!link.startsWith("http://") && !link.startsWith("https://"))
                        link = "http://" + link;
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));

                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Web Browser Not Installed", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                return true;
            }

        });

        // Picasso fetches the image asynchronously and shows the noimage drawable if the load
        // fails, so the rest of this method runs without waiting for it.
        Picasso.with(getActivity()).load(content.getContent_image()).error(R.drawable.noimage).into(img);
        title.setText(content.getContent_name());
        date.setText(content.getContent_create_date());
        // The same description is shown twice: converted by CommonUtilities.getHTML in the
        // TextView, and as raw HTML in the WebView.
        desc.setText(CommonUtilities.getHTML(content.getContent_desc()));
        webView.loadData(content.getContent_desc(), "text/html", null);
        // The scroll view is revealed only after every field is set, and the progress indicator is
        // hidden in the same step.
        sv.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);

        // Both share setups run last because they read the content and the image view that were
        // just filled.
        createShareIntent();
        setupFacebookShareIntent();
    }

    private void createShareIntent(){
        bmpUri = CommonUtilities.getLocalBitmapUri(img);
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, content.getContent_name());
        shareIntent.putExtra(Intent.EXTRA_TEXT, content.getContent_create_date());
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
    }




    public void setupFacebookShareIntent(){

        // The share description is the HTML-converted text turned into a plain String, while the
        // image and page URLs are parsed from the content strings. Attaching this to the
        // ShareButton makes a tap share the link without further code here.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentTitle(content.getContent_name())
                .setContentDescription(CommonUtilities.getHTML(content.getContent_desc()).toString())
                .setImageUrl(Uri.parse(content.getContent_image()))
                .setContentUrl(Uri.parse(content.getContent_url()))

                .build();
        fbshare.setShareContent(linkContent);
    }


}
