/*
 * Shows the user's liked videos as a horizontal strip inside its parent fragment. The parent
 * pushes data through listener once initViewModel has registered this fragment. Each push replaces
 * the rows. An empty push shows a view with a link home, and exactly ten rows add a footer that
 * opens the full liked list. Tapping a row opens the player with the whole current list and the
 * tapped position.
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
import com.zf.shuashua.bean.VideoList2;
import com.zf.shuashua.video.VideoPlayActivity;

import java.util.List;

public class MineLikeVideoFragment extends BaseFragment  implements ListenerLike<List<Me.MetaBean.VideoLikeBean>> {

    private RecyclerView rv;
    private View footerView;
    private View emptyView;
    private MineLikeAdapter mAdapter;
    /**
     * Set by getInstance, or found in initViewModel after recreation; it must be a MineFragment,
     * since initViewModel casts it to one.
     */
    private Fragment parent;

    public static MineLikeVideoFragment getInstance(Fragment parent) {
        MineLikeVideoFragment mineLikeVideoFragment = new MineLikeVideoFragment();
        mineLikeVideoFragment.parent = parent;
        return mineLikeVideoFragment;
    }
    @Override
    protected void initView(View view) {
        rv = view.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);

        // The adapter starts with no rows, and data arrives only through listener.
        mAdapter = new MineLikeAdapter(R.layout.likevideo_item, null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Both views take their layout params from rv's parent but are not attached, so rv must be
        // found first; the adapter adds them only when listener asks for them.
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
                startActivity(new Intent(getActivity(), LikeVideoActivity.class));
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // VideoList2 wraps every row now in the adapter, so the player receives the whole
                // list along with the index to start from.
                VideoList2 videoList2 = new VideoList2();
                videoList2.setDataList(adapter.getData());
                Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                //将播放地址传给播放页面
                intent.putExtra("position", position);
                // This key and the target activity differ from the ones MineListVideoFragment
                // uses, and the key has to match what VideoPlayActivity reads.
                intent.putExtra("dataList2", videoList2);
                startActivity(intent);
            }
        });
    }

    /**
     * Registration happens here rather than in getInstance because this fragment must exist before
     * the parent can call it back. A fragment the system recreates has no parent set, and finds
     * its MineFragment as the parent.
     */
    @Override
    protected void initViewModel() {
        if (parent == null) {
            parent = getParentFragment();
        }
        ((MineFragment)parent).setLinstenr_Like(this);
    }
    private View getFooterView() {
        return getLayoutInflater().inflate(R.layout.minelikefooter, (ViewGroup) rv.getParent(), false);
    }

    private View getEmptyView() {
        return getLayoutInflater().inflate(R.layout.empty_like, (ViewGroup) rv.getParent(), false);
    }

    @Override
    public void listener(List<Me.MetaBean.VideoLikeBean> item) {
        // Every delivery replaces the rows and drops the footer, so a shorter or empty list
        // shows no earlier rows; an empty list also installs the empty view.
        mAdapter.setNewData(item);
        // Removing the footer before any add keeps the same view from being added a second time
        // when successive pushes each hold ten rows.
        mAdapter.removeFooterView(footerView);
        if (item.size()==0){
            mAdapter.setEmptyView(emptyView);
            return;
        }
        // Only exactly ten rows adds the footer that leads to LikeVideoActivity; a push of 9 or 11
        // rows shows none.
        if (item.size()==10){
            mAdapter.addFooterView(footerView,0,LinearLayout.HORIZONTAL);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_minelikevideo;
    }
}
