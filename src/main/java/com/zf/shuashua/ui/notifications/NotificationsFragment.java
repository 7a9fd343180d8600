/*
 * Acts as the notifications tab. It pads its root view below the status bar and makes four rows
 * clickable, and each row opens one of CommentActivity, FabulousActivity, FansActivity or
 * SystemAssistantActivity. BaseFragment calls getLayoutId, initView and initViewModel, and the
 * view model it fetches is scoped to this fragment.
 */
package com.zf.shuashua.ui.notifications;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.zf.shuashua.R;
import com.zf.shuashua.ShuaApplication;
import com.zf.shuashua.base.BaseFragment;
import com.zf.shuashua.common.ScreenUtils;

public class NotificationsFragment extends BaseFragment implements View.OnClickListener{

    private NotificationsViewModel notificationsViewModel;
    /**
     * Reused by onClick for whichever screen was opened last; it stays null until the first
     * handled click.
     */
    Intent  intent=null;
    /**
     * Padding the top by the status bar height keeps the content out from under the status bar.
     * All four rows share this fragment as their click listener, and onClick tells them apart by
     * view id.
     */
    @Override
    protected void initView(View view) {
          //设置View的padding
        view.setPadding(0, ScreenUtils.getStatusBarHeight(ShuaApplication.getContext()),0,0);
        view.findViewById(R.id.comment_layout).setOnClickListener(this);
        view.findViewById(R.id.zan_layout).setOnClickListener(this);
        view.findViewById(R.id.fensi_layout).setOnClickListener(this);
        view.findViewById(R.id.system_helper_layout).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notifications;
    }

    @Override
    protected void initViewModel() {
        // ViewModelProviders.of(this) ties the model to this fragment, so the same instance
        // returns across configuration changes while the fragment lives.
        notificationsViewModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
    }


    @Override
    public void onClick(View view) {
        // A click on any view other than the four registered rows matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.comment_layout:
                intent = new Intent(getActivity(),CommentActivity.class);
                startActivity(intent);
                break;
            case R.id.zan_layout:
                intent = new Intent(getActivity(),FabulousActivity.class);
                startActivity(intent);
                break;
            case R.id.fensi_layout:
                intent = new Intent(getActivity(),FansActivity.class);
                startActivity(intent);
                break;

            case R.id.system_helper_layout:
                intent = new Intent(getActivity(),SystemAssistantActivity.class);
                startActivity(intent);
                break;
        }
    }
}
