package com.sellanex.tvpixeltvboxapp.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sellanex.tvpixeltvboxapp.R;

/** View binding of res/layout/activity_tvguide.xml, as the Android build generates it. */
public final class ActivityTvguideBinding {
    private final FrameLayout rootView;
    public final FrameLayout fragmentContainer;

    private ActivityTvguideBinding(FrameLayout rootView, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityTvguideBinding inflate(LayoutInflater inflater) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_tvguide, null, false);
        return new ActivityTvguideBinding(root, root.findViewById(R.id.fragment_container));
    }
}
