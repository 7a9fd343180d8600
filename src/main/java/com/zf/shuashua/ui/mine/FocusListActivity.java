/*
 * Hosts two tabs in a ViewPager under a sliding tab bar: the followed list (FocusFragment) and the
 * fans list (FansFragment), with the first tab shown chosen by the "FocusList" intent extra. When
 * a follow state changes, a fragment calls listener with its refresh index. The activity passes
 * that index to MyPagerAdapter.update, which finds the fragment through its pager tag and makes it
 * reload page 1.
 */
package com.zf.shuashua.ui.mine;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zf.shuashua.R;
import com.zf.shuashua.base.BaseActivity1;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注和粉丝
 */
public class FocusListActivity extends BaseActivity1 implements ListenerList<Integer>{
    private Toolbar mToolbar;
    private TextView mTvTitle;
    /**
     * Titles are in the same order as fragments: index 0 is the followed list, index 1 the fans
     * list.
     */
    private String[] titles = { "我的关注", "粉丝" };
    private SlidingTabLayout tabLayout;
    private ViewPager vp;
    private FragmentManager mf;
    private MyPagerAdapter adapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Intent intent;
    /**
     * Pager tags, in the order the pages were instantiated, not in tab order.
     */
    private List<String> tagList;

    @Override
    protected void initView() {
        intent = getIntent();
        mToolbar = findViewById(R.id.toolbar);
        mTvTitle = findViewById(R.id.tv_title);
        initToolBar(mToolbar,true,"");
        mTvTitle.setText("关注列表");
        // FocusFragment takes its refresh index from the "FocusList1" extra and FansFragment from
        // "FocusList"; both default to 0.
        fragments.add(new FocusFragment(intent.getIntExtra("FocusList1",0)));
        fragments.add(new FansFragment(intent.getIntExtra("FocusList",0)));
        tabLayout = findViewById(R.id.tl);
        tagList = new ArrayList<>();
        vp = findViewById(R.id.vp);
        mf = getSupportFragmentManager();
        adapter = new MyPagerAdapter(mf);
        vp.setAdapter(adapter);
        tabLayout.setViewPager(vp, titles);
        // The "FocusList" extra also picks the tab shown first: 0 is the followed list, 1 the fans
        // list.
        tabLayout.setCurrentTab(intent.getIntExtra("FocusList",0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_focus_list;
    }

    @Override
    public void listener(Integer integer) {
        // integer is the refresh index the fragment sent, used as an index into tagList.
        adapter.update(integer);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records the tag FragmentPagerAdapter gives this page; getItemId returns the position
            // by default, so the tag ends in the position.
            tagList.add(makeFragmentName(container.getId(),(int) getItemId(position)));
            return super.instantiateItem(container, position);
        }

        // tagList 按页面实例化顺序记录，当前选中的页面最先实例化
        public void update(int pos){
            Fragment item = mf.findFragmentByTag(tagList.get(pos));
            if (item!=null){
                // The extra tells which page was instantiated first and so which fragment each
                // tagList index holds. Opened with 0, index 0 is FocusFragment; opened with 1, the
                // fans page was made first, so index 0 is FansFragment.
                if (getIntent().getIntExtra("FocusList",0)==0){
                    switch (pos){
                        case 0:
                            ((FocusFragment)item).update();
                            break;
                        case 1:
                            ((FansFragment)item).update();
                            break;
                    }
                }else if(getIntent().getIntExtra("FocusList",0)==1){
                    switch (pos){
                        case 0:
                            ((FansFragment)item).update();
                            break;
                        case 1:
                            ((FocusFragment)item).update();
                            break;
                    }
                }

            }
        }
    }

    /**
     * Builds the same tag form FragmentPagerAdapter uses for the fragments it adds, so
     * findFragmentByTag can find them.
     */
    public static String makeFragmentName(int viewId, int id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
