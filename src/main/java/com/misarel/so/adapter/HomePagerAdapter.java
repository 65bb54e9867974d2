/*
 * Pages through a slice of the shared ComponentCache list, building one StarDetailFragment per
 * component with the component's action as its argument. The slice runs from startIndex inclusive
 * to endIndex exclusive. The list reference is taken once in the constructor, so a later
 * replaceComponents does not reach an adapter that already exists.
 */
package com.misarel.so.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.misarel.so.ComponentCache;
import com.misarel.so.api.model.ComponentWrapper;
import com.misarel.so.fragment.StarDetailFragment;

import java.util.ArrayList;

public final class HomePagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private ArrayList<ComponentWrapper> components;

    private int startIndex;
    private int endIndex;

    public HomePagerAdapter(FragmentManager fragmentManager, Context context, int startIndex, int endIndex) {
        super(fragmentManager);
        this.context = context;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.components = ComponentCache.getComponents();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Only positions greater than getCount skip this; the rest are also removed in a new
        // committed transaction.
        if (position > getCount()) {
            return;
        }
        Fragment fragment = (Fragment) object;
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }


    @Override
    public final int getCount() {
        return this.endIndex - this.startIndex;
    }

    @Override
    public final Fragment getItem(int position) {
        // Maps a page to the list: with startIndex 3 and endIndex 7 there are 4 pages, and page 0
        // reads element 3.
        ComponentWrapper componentWrapper = this.components.get(this.startIndex + position);
        // A null entry finishes the host, which requires the context to be an Activity, and
        // returns an empty Fragment so the pager still gets one.
        if (componentWrapper == null) {
            ((Activity) this.context).finish();
            return new Fragment();
        }

        StarDetailFragment starDetailFragment = new StarDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wodfan_viewpager_action", componentWrapper.getComponent().getAction());
        starDetailFragment.setArguments(bundle);
        return starDetailFragment;
    }
}
