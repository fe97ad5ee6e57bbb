/*
 * Shows the title, creation date and a tabbed pager for one discussion that arrives as JSON text.
 * onCreate parses the JSON argument into a Discussion with Gson. onCreateView finds the views and
 * calls showDiscussion, which fills the header, swaps the progress bar for the content area and
 * builds a DiskusteakPagerAdapter whose pages the tab strip labels. The parse must happen before
 * the view is created, because showDiscussion reads the parsed object directly and loads nothing
 * itself.
 */
package com.evvovik.ws.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.adapter.DiskusteakPagerAdapter;
import com.evvovik.ws.lib.PagerSlidingTabStrip;
import com.evvovik.ws.model.Discussion;
import com.google.gson.Gson;

public class DiskusteakDetailFragment extends Fragment {

    /**
     * Despite the key name, the value stored under it is the whole serialized discussion, not an
     * id.
     */
    private static final String DISCUSSION_JSON = "discussionId";
    private static final String ARG_PARAM2 = "param2";

    private String discussionJson;
    private String mParam2;
    /**
     * Filled once in onCreate from the JSON argument and read by showDiscussion.
     */
    private Discussion discussion;

    private TextView title, date;
    private PagerSlidingTabStrip pts;
    private ViewPager viewPager;
    private DiskusteakPagerAdapter adapter;
    private ProgressBar pb;
    private RelativeLayout bg;

    /**
     * The first argument is a Gson-serialized Discussion, parsed in onCreate.
     */
    public static DiskusteakDetailFragment newInstance(String discussionJson, String param2) {
        DiskusteakDetailFragment fragment = new DiskusteakDetailFragment();
        Bundle args = new Bundle();
        args.putString(DISCUSSION_JSON, discussionJson);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DiskusteakDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            discussionJson = getArguments().getString(DISCUSSION_JSON);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Parsed once per creation; if arguments were missing, discussion stays null and
            // showDiscussion would fail on its first line.
            discussion = new Gson().fromJson(discussionJson, Discussion.class);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diskusteak_detail, container, false);
        title = (TextView) view.findViewById(R.id.tvTitle);
        date = (TextView) view.findViewById(R.id.tvDate);
        pts = (PagerSlidingTabStrip) view.findViewById(R.id.tabstrip);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        bg = (RelativeLayout) view.findViewById(R.id.bg);
        showDiscussion();
        return view;

    }

    /**
     * Runs synchronously from onCreateView because the discussion is already in memory, so the
     * progress bar is hidden at once rather than after a load.
     */
    private void showDiscussion() {
        title.setText(discussion.getDiscussion_title());
        date.setText(discussion.getDiscussion_create_date());
        bg.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
        // The child fragment manager is used because the pager's pages live inside this fragment.
        adapter = new DiskusteakPagerAdapter(
                getResources(),
                getChildFragmentManager(),
                discussion);

        // Bind the pager with the tab strip
        viewPager.setAdapter(adapter);
        // Bound after setAdapter, so the strip is attached to a pager that already holds its
        // pages.
        pts.setViewPager(viewPager);
        // Tab labels are drawn in opaque black.
        pts.setTextColor(Color.parseColor("#000000"));
    }

}
