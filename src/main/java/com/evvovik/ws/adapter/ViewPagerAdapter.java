/*
 * Turns a merchant's product categories into pager pages. Each position builds a product page from
 * that category's id and merchant id and is titled with the category name. The page count follows
 * the list size.
 */
package com.evvovik.ws.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvovik.ws.fragment.ProductFragment;
import com.evvovik.ws.model.ProductCat;

import java.util.ArrayList;

/**
 * One product page per category of a merchant, titled by the category name.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private Resources resources;
    private ArrayList<ProductCat> productCats;

    public ViewPagerAdapter(Resources resources, FragmentManager fm, ArrayList<ProductCat> productCats) {
        super(fm);
        this.resources = resources;
        this.productCats = productCats;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes the category list directly, so page order matches list order.
        ProductCat cat = productCats.get(position);
        return ProductFragment.newInstance(cat.getMproduct_cat_id(), cat.getMerchant_id());
    }

    @Override
    public int getCount() {
        // The count is read from the list, so changing the list needs notifyDataSetChanged before
        // the pager sees it.
        return productCats.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return productCats.get(position).getMproduct_cat_name();
    }
}
