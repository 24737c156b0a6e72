/*
 * Pager adapter with two fixed pages. Position 0 is a new Frag_service titled "Service", and
 * position 1 is a new Frag_gallery titled "Gallery".
 */
package com.selnetra.litestore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selnetra.litestore.Frags.Frag_gallery;
import com.selnetra.litestore.Frags.Frag_service;

public class VPA_main extends FragmentPagerAdapter
{
    public VPA_main(FragmentManager fragmentManager)
    {
        super(fragmentManager);
    }
    public Fragment getItem(int position)
    {
        Fragment fragment = null;
        switch (position)
        {
            case 0: fragment = new Frag_service();
                break;

            case 1:fragment = new Frag_gallery();
                break;
        }
        // Positions other than 0 and 1 return null, and getCount of 2 keeps the pager within that
        // range.
        return fragment;
    }
    public int getCount()
    {
        return 2;
    }
    public CharSequence getPageTitle(int position)
    {
        String title = null;

        switch (position)
        {

            case 0: title= "Service";
                break;

            case 1: title= "Gallery";
                break;
        }
        return title;
    }
}
