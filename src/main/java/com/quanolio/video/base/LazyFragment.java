package com.quanolio.video.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quanolio.video.manager.PreferenceManager;

/**
 * Fragment that builds its content the first time it resumes (onCreateViewLazy), then reports
 * onResumeLazy/onPauseLazy while it is built and onDestoryLazy when its view goes.
 */
public abstract class LazyFragment extends Fragment {
    public Activity mContext;
    protected PreferenceManager preferenceManager;
    private FrameLayout contentLayout;
    private Bundle savedState;
    private boolean isInit;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
        preferenceManager = PreferenceManager.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        contentLayout = new FrameLayout(inflater.getContext());
        return contentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isInit) {
            isInit = true;
            onCreateViewLazy(savedState);
        }
        onResumeLazy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestoryLazy();
        }
        isInit = false;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestoryLazy() {
    }

    public void setContentView(int layoutResID) {
        contentLayout.removeAllViews();
        LayoutInflater.from(mContext).inflate(layoutResID, contentLayout, true);
    }

    public View getContentView() {
        return contentLayout;
    }

    public <T extends View> T findViewById(int id) {
        return contentLayout.findViewById(id);
    }
}
