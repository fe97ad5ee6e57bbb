/*
 * Builds the home screen from one home_list API call: an image slider, three featured content
 * items and a horizontal gallery strip. onCreateView finds the views, sets the gallery's layout
 * manager, starts the request and configures the slider and the two "more" links. When the Home
 * response arrives, onNext adds one slide per slider entry and calls createInfo for the content
 * entries. It then calls createGallery for the media, or hides the strip when there is none.
 * Navigation goes through the hosting activity, which initView casts to PageListener.
 */
package com.evvovik.ws.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovik.ws.R;
import com.evvovik.ws.adapter.GalleryHomeAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.intface.PageListener;
import com.evvovik.ws.model.Content;
import com.evvovik.ws.model.Home;
import com.evvovik.ws.model.media;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The slider click and page-change callbacks are registered, but their bodies are empty, so they
 * take no action.
 */
public class HomeFragment extends Fragment implements
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ImageView infoimage0;
    private TextView infotext0, infodate0;
    private RecyclerView gridGallery;
    private TextView MoreSteakInfo, MoreGallery;
    private SliderLayout topslider;
    private LinearLayout infobg;
    private NestedScrollView sv;
    private ProgressBar pb;

    private Content content;
    private media Media;
    private ArrayList<Content> contentList;
    private ArrayList<media> mediaList;
    private PageListener listener;
    private Subscription subscription;

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // initView must run first, because every later step here uses the fields it assigns.
        initView(view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A horizontal LinearLayoutManager makes the gallery a single scrolling row.
        gridGallery.setLayoutManager(layoutManager);

        // The request starts before the slider is configured, but its result is posted to the main
        // thread after this method returns. Slides are therefore added to a slider that is already
        // configured.
        setHome();

        topslider.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide);
        topslider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        topslider.setDuration(4000);
        topslider.addOnPageChangeListener(this);

        MoreSteakInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates a new fragment instance with empty arguments and hands it to
                // the host together with a fixed name string.
                listener.navigateTo("", "steakinfo", SteakInfoFragment.newInstance("", ""));
            }
        });

        MoreGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.navigateTo("", "gallery", GalleryFragment.newInstance("", ""));
            }
        });

        return view;
    }

    private void initView(View view) {
        topslider = (SliderLayout) view.findViewById(R.id.topslider);
        infoimage0 = (ImageView) view.findViewById(R.id.ivInfo);
        infotext0 = (TextView) view.findViewById(R.id.tvInfo);
        infodate0 = (TextView) view.findViewById(R.id.tvinfodate);
        infobg = (LinearLayout) view.findViewById(R.id.infolayout);
        MoreSteakInfo = (TextView) view.findViewById(R.id.btMoreInfo);
        MoreGallery = (TextView) view.findViewById(R.id.btMoreGallery);
        gridGallery = (RecyclerView) view.findViewById(R.id.rvHomeGalerry);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        sv = (NestedScrollView) view.findViewById(R.id.sv);
        // The host activity must implement PageListener; otherwise this cast throws a
        // ClassCastException while the view is being created.
        listener = (PageListener) getActivity();

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the home request if the view goes away first, so onNext never fills views of a
        // destroyed layout.
        if (subscription != null) subscription.unsubscribe();
    }

    private void setHome() {
        // Both lists are set to empty before the request, so they are non-null even if the request
        // fails.
        contentList = new ArrayList<Content>();
        mediaList = new ArrayList<media>();
        final Observable<Home> homeRequest = App.getRestClient().getApiService().home_list("home_list");
        subscription = homeRequest.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Home>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the progress bar is hidden and a toast is shown. The scroll
                        // view is made visible only in createInfo, so it stays as the layout
                        // defines it.
                        pb.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Home home) {
                        // Adds one TextSliderView per slider entry, and each one carries its
                        // slider id in a Bundle under the key "id".
                        for (int i = 0; i < home.getData_slider().size(); i++) {
                            TextSliderView textSliderView = new TextSliderView(getActivity());
                            textSliderView
                                    .image(home.getData_slider().get(i).getSlider_image())
                                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                    .setOnSliderClickListener(HomeFragment.this);
                            // bundle() attaches the Bundle that getBundle() returns on the next
                            // statement for writing the id.
                            textSliderView
                                    .bundle(new Bundle());
                            textSliderView.getBundle()
                                    .putString("id", home.getData_slider().get(i).getSlider_id());
                            topslider.addSlider(textSliderView);
                        }

                        contentList = home.getData_content();
                        createInfo();

                        // An empty gallery hides the strip; the progress bar was already hidden by
                        // createInfo.
                        if (home.getData_gallery().isEmpty()) {
                            gridGallery.setVisibility(View.INVISIBLE);
                        } else {
                            mediaList = home.getData_gallery();
                            createGallery();
                        }
                    }
                });
    }

    /**
     * Expects at least three content entries: index 0 fills the large featured item, and indexes 1
     * and 2 become inflated rows. With fewer entries, get throws IndexOutOfBoundsException inside
     * onNext, before the gallery is filled. It finishes by showing the scroll view and hiding the
     * progress bar.
     */
    private void createInfo() {
        //=====INFO 0=====//
        Picasso.with(getActivity())
                .load(contentList.get(0).getContent_image())
                .error(R.drawable.noimage)
                .into(infoimage0);
        infotext0.setText(contentList.get(0).getContent_name());
        infodate0.setText(contentList.get(0).getContent_create_date());
        infoimage0.setFocusable(true);
        infoimage0.setClickable(true);
        // A click serializes the item back to JSON with Gson so the detail fragment receives it as
        // a string argument. The name passed is "detailsteakinfo" followed by the content id.
        infoimage0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contenttostring = new Gson().toJson(contentList.get(0));
                listener.navigateTo("", "detailsteakinfo" + contentList.get(0).getContent_id(), DetailSteakInfoFragment.newInstance(contenttostring, ""));
            }
        });

        //=====INFO ALL=====//
        for (int a = 1; a <= 2; a++) {
            // Inflated with a null parent, so the row's root layout parameters are not derived
            // from infobg.
            View infoview = LayoutInflater.from(getActivity()).inflate(R.layout.listview_steakinfo, null);
            TextView title = (TextView) infoview.findViewById(R.id.tvTitle);
            TextView date = (TextView) infoview.findViewById(R.id.tvDate);
            ImageView img = (ImageView) infoview.findViewById(R.id.img);
            LinearLayout bg = (LinearLayout) infoview.findViewById(R.id.bg);
            content = contentList.get(a);
            // The id and the JSON are captured as final locals because the shared content field is
            // overwritten on the next pass, while the click listener runs later.
            final String id = content.getContent_id();
            final String contenttostring = new Gson().toJson(content);
            bg.setBackgroundResource(R.drawable.liststeakinfobg1);
            bg.setFocusable(true);
            bg.setEnabled(true);
            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.navigateTo("", "detailsteakinfo" + id, DetailSteakInfoFragment.newInstance(contenttostring, ""));
                }
            });
            title.setText(content.getContent_name());
            date.setText(content.getContent_create_date());
            Picasso.with(getActivity())
                    .load(content.getContent_image())
                    .error(R.drawable.noimage)
                    .into(img);
            // Rows are appended to infobg, so each call of createInfo adds two more rows.
            infobg.addView(infoview);
        }
        // The content appears, and the progress bar hides, only after all three featured items are
        // built.
        sv.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
    }

    /**
     * Wraps mediaList, already replaced by the response's gallery list, in a new
     * GalleryHomeAdapter.
     */
    private void createGallery() {
        GalleryHomeAdapter adapter = new GalleryHomeAdapter(
                getActivity(),
                mediaList);
        gridGallery.setAdapter(adapter);
        gridGallery.setVisibility(View.VISIBLE);
    }
}
