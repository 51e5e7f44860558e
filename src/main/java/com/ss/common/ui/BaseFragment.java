package com.ss.common.ui;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

/** Base of the app's fragments: cached view look-ups, a back-press hook for the host and a debug log. */
public class BaseFragment extends Fragment {
    private final SparseArray<View> viewCache = new SparseArray<>();

    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null && getView() != null) {
            view = getView().findViewById(id);
            if (view != null) viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /** Called by the host activity on BACK; true means the fragment handled it. */
    public boolean onBackPressed() {
        return false;
    }

    /** True once the fragment can no longer touch its views or activity (async results arriving late). */
    public boolean isInvalid() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing() || getView() == null;
    }

    public void log(String msg) {
        Log.d(getClass().getSimpleName(), String.valueOf(msg));
    }
}
