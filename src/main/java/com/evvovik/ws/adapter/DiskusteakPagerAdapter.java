/*
 * Feeds a fixed two-page pager for one discussion. Position 0 builds the description page from the
 * discussion's image and text, and every other position builds the comments page from its id. Page
 * titles come from string resources and follow the same split.
 */
package com.evvovik.ws.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvovik.ws.R;
import com.evvovik.ws.fragment.DiskusteakCommentFragment;
import com.evvovik.ws.fragment.DiskusteakDescFragment;
import com.evvovik.ws.model.Discussion;

/**
 * The two pages of a discussion: its description and its comments.
 */
public class DiskusteakPagerAdapter extends FragmentPagerAdapter {
    private Resources resources;
    private Discussion discussion;

    public DiskusteakPagerAdapter(Resources resources, FragmentManager fm, Discussion discussion) {
        super(fm);
        this.resources = resources;
        this.discussion = discussion;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment yet for a position, so
        // the discussion's fields are read when each page is first created.
        if (position == 0) {
            return DiskusteakDescFragment.newInstance(discussion.getDiscussion_image(), discussion.getDiscussion_desc());
        }
        // Position 1 reaches here; the second argument is passed empty.
        return DiskusteakCommentFragment.newInstance(discussion.getDiscussion_id(), "");
    }

    @Override
    public int getCount() {
        // The count is fixed, so only positions 0 and 1 are ever requested.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return resources.getString(R.string.main_diskusteak_tab_desc);
        }
        return resources.getString(R.string.main_diskusteak_tab_comment);
    }
}
