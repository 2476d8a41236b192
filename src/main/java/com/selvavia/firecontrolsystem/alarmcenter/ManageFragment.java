/*
 * A screen that only shows the layout for managing items, with no data or click handling of its
 * own. Its lifecycle overrides call through to the framework, and the view callback also clears a
 * view cache.
 */
package com.selvavia.firecontrolsystem.alarmcenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selvavia.firecontrolsystem.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ManageFragment extends Fragment {
    private HashMap viewCache;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The container is passed only for layout parameters; attachToRoot is false because the
        // fragment manager adds the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_manage, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
