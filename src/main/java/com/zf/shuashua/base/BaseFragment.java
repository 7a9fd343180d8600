/*
 * Template for fragments: onCreateView inflates the subclass's layout, calls initViewModel and
 * then initView with the inflated root, and returns that root.
 */
package com.zf.shuashua.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // The ViewModel first: initView observes it.
        initViewModel();
        initView(root);
        return root;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View root);

    protected abstract void initViewModel();
}
