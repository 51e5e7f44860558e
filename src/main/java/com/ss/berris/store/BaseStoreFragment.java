/*
 * Base fragment for store screens. It caches views found under the fragment's root and empties
 * that cache when the view is destroyed. Subclasses get onPrepare and onRefresh as hooks that do
 * nothing here.
 */
package com.ss.berris.store;

import android.os.Bundle;
import android.view.View;

import com.ss.common.ui.BaseFragment;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseStoreFragment extends BaseFragment {
    private HashMap viewCache;

    /**
     * Before the root view exists, or after it is gone, getView is null and this returns null
     * without caching anything, so a call after the view is created can still find it.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        view = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), view);

        return view;
    }

    public void onPrepare() {
    }

    public void onRefresh() {
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied so that views from the destroyed hierarchy are not returned once the fragment
        // builds a new one.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
    }

    public static final class StoreCompanion {
        private StoreCompanion() {
        }

        public StoreCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final StoreCompanion companion = new StoreCompanion((DefaultConstructorMarker) null);
}
