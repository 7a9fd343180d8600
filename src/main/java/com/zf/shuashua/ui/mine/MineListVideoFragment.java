/*
 * Shows the user's own videos as a horizontal strip inside its parent fragment, fed by that parent
 * through listener once initViewModel has registered this fragment. Each result replaces the rows.
 * No videos shows an empty view with a link home, and exactly ten adds a footer that opens the
 * full list. Tapping a video hands the whole current list and its position to the player.
 */
package com.zf.shuashua.ui.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zf.shuashua.MainActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.base.BaseFragment;
import com.zf.shuashua.bean.Me;
import com.zf.shuashua.bean.VideoList1;
import com.zf.shuashua.video.VideoPlayActivity1;

import java.util.List;

public class MineListVideoFragment extends BaseFragment implements ListenerList<List<Me.MetaBean.VideoListBean.DataBeanX>> {

    private RecyclerView rv;
    private View footerView;
    private View emptyView;
    private MineListAdapter mAdapter;
    /**
     * Set by getInstance, or found in initViewModel after recreation; it must be a MineFragment,
     * because initViewModel casts it to one.
     */
    private Fragment parent;
    public static MineListVideoFragment getInstance(Fragment parent) {
        MineListVideoFragment mineListVideoFragment = new MineListVideoFragment();
        mineListVideoFragment.parent = parent;
        return mineListVideoFragment;
    }
    @Override
    protected void initView(View view) {
        rv = view.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        // The adapter starts with no rows until listener delivers a result.
        mAdapter = new MineListAdapter(R.layout.lxd_minevideo_item, null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Both views take layout params from rv's parent without being attached, so rv must
        // already be found; the adapter adds them only from listener.
        footerView = getFooterView();
        emptyView = getEmptyView();
        rv.setAdapter(mAdapter);

        // The cast requires this fragment to be hosted by MainActivity.
        emptyView.findViewById(R.id.rlHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).openHome();
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ListVideoActivity.class));
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // VideoList1 wraps every row currently in the adapter, so the player gets the full
               // list plus the index to start from.
               VideoList1 videoList1 = new VideoList1();
               videoList1.setDataList(adapter.getData());
               Intent intent = new Intent(getActivity(), VideoPlayActivity1.class);
               //将播放地址传给播放页面
               intent.putExtra("position", position);
               // The key "dataList" pairs with VideoPlayActivity1, while the liked strip uses
               // "dataList2" with VideoPlayActivity; each must match what its player reads.
               intent.putExtra("dataList", videoList1);
               getActivity().startActivity(intent);
           }
       });
    }

    private View getFooterView() {
        return getLayoutInflater().inflate(R.layout.minelikefooter, (ViewGroup) rv.getParent(), false);
    }

    private View getEmptyView() {
        return getLayoutInflater().inflate(R.layout.empty_list, (ViewGroup) rv.getParent(), false);
    }

    @Override
    protected void initViewModel() {
        // A fragment the system recreates has no parent set, and finds its MineFragment as the
        // parent.
        if (parent == null) {
            parent = getParentFragment();
        }
        ((MineFragment)parent).setLinstenr_list(this);
    }

    @Override
    public void listener(List<Me.MetaBean.VideoListBean.DataBeanX> item) {
        // Every result replaces the rows and drops the footer, so a shorter or empty result shows
        // no earlier videos; an empty result also sets the empty view.
        mAdapter.setNewData(item);
        // Removing the footer before any add keeps the same view from being attached twice when
        // two results in a row each hold ten videos.
        mAdapter.removeFooterView(footerView);
        if (item.size()==0){
            mAdapter.setEmptyView(emptyView);
            return;
        }
        // Exactly 10 items means the page is full, so the footer linking to the full list is
        // shown.
        if (item.size()==10){
            // Index 0 with horizontal orientation puts the footer in line after the last video,
            // matching the sideways scroll.
            mAdapter.addFooterView(footerView,0,LinearLayout.HORIZONTAL);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_minemyideo;
    }
}
