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

/**
 * Pages over the cached components from startIndex (inclusive) to endIndex (exclusive). For
 * example, 3 and 8 give five pages backed by components 3 to 7.
 */
public final class HomePagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private ArrayList<ComponentWrapper> components;

    private int startIndex;
    private int endIndex;

    public HomePagerAdapter(FragmentManager paramFragmentManager, Context paramContext, int paramInt1, int paramInt2) {
        super(paramFragmentManager);
        this.context = paramContext;
        this.startIndex = paramInt1;
        this.endIndex = paramInt2;
        // Keeps the list current at construction. A later replaceComponents puts a new list in the
        // map that this adapter never sees.
        this.components = ComponentCache.getComponents();
    }

    @Override
    public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
        super.destroyItem(paramViewGroup, paramInt, paramObject);
        // Positions past getCount skip the explicit fragment removal.
        if (paramInt > getCount()) {
            return;
        }
        Fragment localFragment = (Fragment) paramObject;
        FragmentTransaction localFragmentTransaction = localFragment.getFragmentManager().beginTransaction();
        localFragmentTransaction.remove(localFragment);
        localFragmentTransaction.commit();
    }


    @Override
    public final int getCount() {
        return this.endIndex - this.startIndex;
    }

    @Override
    public final Fragment getItem(int paramInt) {
        // The page number is offset by startIndex. The context must be an Activity for the finish
        // cast.
        ComponentWrapper localComponentWrapper = this.components.get(this.startIndex + paramInt);
        if (localComponentWrapper == null) {
            ((Activity) this.context).finish();
            return new Fragment();
        }

        StarDetailFragment localStarDetailFragment = new StarDetailFragment();
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("wodfan_viewpager_action", localComponentWrapper.getComponent().getAction());
        localStarDetailFragment.setArguments(localBundle);
        return localStarDetailFragment;
    }
}
