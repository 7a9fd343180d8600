/*
 * Shows the user's own profile page: name, avatar, counts, wallet balance and points, plus two
 * tabbed lists of published and liked videos. Profile data comes from MineFragmVM's LiveData, and
 * setUI fills the views, forwards the video lists to the two registered listeners and keeps the
 * profile bean for later screens. Showing the fragment again, pulling to refresh, or returning OK
 * from the edit or follow-list screens triggers a new profile request. The wallet is fetched
 * directly in initView and again each time the fragment is shown. Taps open the matching detail
 * screens, and some of them wait for a result.
 */
package com.zf.shuashua.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.CacheResult;
import com.zf.shuashua.R;
import com.zf.shuashua.ShuaApplication;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.base.BaseFragment;
import com.zf.shuashua.bean.Me;
import com.zf.shuashua.bean.Wallet;
import com.zf.shuashua.common.ScreenUtils;

import java.util.ArrayList;

public class MineFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener {
	
	private       SlidingTabLayout                 tabLayout;
	private       ViewPager                        vp;
	/**
	 * Titles are matched to fragments by index: 0 is the published list and 1 is the liked list.
	 * onClick relies on tab 0 being the published list.
	 */
	private       String[]                         titles    = {"发布", "喜欢"};
	private       ArrayList<Fragment>              fragments = new ArrayList<>();
	private       MyPagerAdapter                   adapter;
	private       ImageView                        imgAvatar;
	private       TextView                         tvName;
	private       ImageView                        imgEdit;
	private       TextView                         tvSex;
	private       TextView                         tvAddr;
	private       TextView                         tvFocus;
	private       TextView                         tvFans;
	private       TextView                         tvZan;
	private       TextView                         tvSign;
	private       SmartRefreshLayout               refreshLayout;
	private       MineFragmVM                      VM;
	/**
	 * These receive the video lists from setUI. Each stays null until a setter is called, and
	 * setUI skips the callback for a null listener.
	 */
	private       ListenerLike                     linstenr_like;
	private       ListenerList                     linstenr_list;
	private       LinearLayout                     llFocus;
	private       LinearLayout                     llFans;
	private       LinearLayout                     llZan;
	private       TextView                         tvMyWing;
	private       TextView                         tvMoney;
	private       LinearLayout                     llWing;
	private       LinearLayout                     llWallet;
	private       TextView                         tvInvite;
	private       TextView                         tvHelp;
	private       TextView                         tvMoreVideo;
	private       TextView                         tvInviteFriends;
	/**
	 * Starts as an empty bean, so the settings and edit screens get a non-null object even before
	 * the first profile arrives. setUI replaces it.
	 */
	private       Me.DataBean                      data = new Me.DataBean();
	private       ImageView                        imgSetting;
	/**
	 * Request codes for startActivityForResult. onActivityResult reacts only to
	 * EDITPERSONALACTIVITY and FOCUSLISTACTIVITY.
	 */
	private static final int                       EDITPERSONALACTIVITY = 1;
	private static final int                       FOCUSLISTACTIVITY    = 2;
	private static final int                       SETTINGACTIVITY      = 3;
	/**
	 * The same extra key carries the profile bean to both the settings and the edit screens.
	 */
	static final         String                    EditPersonal         = "EditPersonalActivity";
	
	public void setLinstenr_Like(ListenerLike linstenr) {
		
		this.linstenr_like = linstenr;
	}
	
	public void setLinstenr_list(ListenerList linstenr_list) {
		
		this.linstenr_list = linstenr_list;
	}
	
	@Override
	protected int getLayoutId() {
		
		return R.layout.fragment_mine;
	}
	
	@Override
	public void initViewModel() {
		
		VM = ViewModelProviders.of(this).get(MineFragmVM.class);
	}
	
	@Override
	protected void initView(View view) {
		
		// Top padding equal to the status bar height keeps the content below the status bar.
		view.setPadding(0, ScreenUtils.getStatusBarHeight(ShuaApplication.getContext()), 0, 0);
		vp = view.findViewById(R.id.vp);
		tabLayout = view.findViewById(R.id.tl);
		adapter = new MyPagerAdapter(getChildFragmentManager());
		tvMoreVideo = view.findViewById(R.id.tvMoreVideo);
		imgAvatar = view.findViewById(R.id.imgAvatar);
		tvName = view.findViewById(R.id.tvName);
		imgEdit = view.findViewById(R.id.imgEdit);
		tvSex = view.findViewById(R.id.tvSex);
		tvAddr = view.findViewById(R.id.tvAddr);
		tvFocus = view.findViewById(R.id.tvFocus);
		tvFans = view.findViewById(R.id.tvFans);
		tvZan = view.findViewById(R.id.tvZan);
		tvSign = view.findViewById(R.id.tvSign);
		refreshLayout = view.findViewById(R.id.refreshLayout);
		llFocus = view.findViewById(R.id.llFocus);
		llFans = view.findViewById(R.id.llFans);
		llZan = view.findViewById(R.id.llZan);
		tvMyWing = view.findViewById(R.id.tvMyWing);
		tvMoney = view.findViewById(R.id.tvMoney);
		llWing = view.findViewById(R.id.llWing);
		llWallet = view.findViewById(R.id.llWallet);
		tvInvite = view.findViewById(R.id.tvInvite);
		tvInviteFriends = view.findViewById(R.id.tvInviteFriends);
		tvHelp = view.findViewById(R.id.tvHelp);
		imgSetting = view.findViewById(R.id.imgSetting);
		refreshLayout.setOnRefreshListener(this);
		tvMoreVideo.setOnClickListener(this);
		imgEdit.setOnClickListener(this);
		llFocus.setOnClickListener(this);
		llFans.setOnClickListener(this);
		llZan.setOnClickListener(this);
		llWing.setOnClickListener(this);
		tvHelp.setOnClickListener(this);
		llWallet.setOnClickListener(this);
		tvInvite.setOnClickListener(this);
		imgSetting.setOnClickListener(this);
		tvInviteFriends.setOnClickListener(this);
		// The fragments are added before setAdapter so the adapter's count is already 2. Their
		// order must match titles.
		fragments.add(MineListVideoFragment.getInstance(this));
		fragments.add(MineLikeVideoFragment.getInstance(this));
		vp.setAdapter(adapter);
		// Called after setAdapter, because the tab strip is built from the pager and the titles
		// array.
		tabLayout.setViewPager(vp, titles);
		// The balance and points are shown by concatenating them with "". This fetch runs once
		// here and is repeated in onHiddenChanged.
		HttpData.getInstance().getWallet(new ACallback<Wallet>() {
			@Override
			public void onSuccess(Wallet data) {
				
				if (data.isStatus()) {
					tvMoney.setText(data.getData().getBalance() + "");
					tvMyWing.setText(data.getData().getPoint() + "");
				}
			}
			
			@Override
			public void onFail(int errCode, String errMsg) {
				
			}
		});
		// The observer is tied to this fragment's lifecycle. Nothing in initView requests the
		// profile; in this file, loads start from onHiddenChanged, onRefresh or onActivityResult.
		VM.getMe().observe(this, new Observer<CacheResult<Me>>() {
			@Override
			public void onChanged(CacheResult<Me> me) {
				
				// Rechecks the status flag even though getData already publishes only successful
				// results.
				if (me != null && me.getCacheData().isStatus()) {
					setUI(me);
				}
			}
		});
	}
	
	public void setUI(CacheResult<Me> meCacheResult) {
		
		//回调 喜欢视频
		if (linstenr_like != null) {
			// The liked list comes straight from meta, while the published list is unwrapped
			// through getVideo_list().getData().
			linstenr_like.listener(meCacheResult.getCacheData().getMeta().getVideo_like());
		}
		//回调 发布视频
		if (linstenr_list != null) {
			linstenr_list.listener(meCacheResult.getCacheData().getMeta().getVideo_list().getData());
		}
		//性别
		if (meCacheResult.getCacheData().getData().getSex() != null && !"".equals(meCacheResult.getCacheData().getData().getSex())) {
			tvSex.setVisibility(View.VISIBLE);
			tvSex.setText(meCacheResult.getCacheData().getData().getSex());
		} else {
			tvSex.setVisibility(View.GONE);
		}
		//城市
		if (meCacheResult.getCacheData().getData().getCity() != null && !"".equals(meCacheResult.getCacheData().getData().getCity())) {
			tvAddr.setVisibility(View.VISIBLE);
			tvAddr.setText(meCacheResult.getCacheData().getData().getCity());
		} else {
			tvAddr.setVisibility(View.GONE);
		}
		tvName.setText(meCacheResult.getCacheData().getData().getName());
		tvFocus.setText(meCacheResult.getCacheData().getData().getFollow_count_text() + "");
		tvFans.setText(meCacheResult.getCacheData().getData().getFans_count_text() + "");
		tvZan.setText(meCacheResult.getCacheData().getData().getPraise_count_text() + "");
		tvSign.setText(meCacheResult.getCacheData().getData().getSignature());
		Glide.with(this).load(meCacheResult.getCacheData().getData().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(imgAvatar);
		// Keeps the latest profile bean so the settings and edit taps pass current data.
		data = meCacheResult.getCacheData().getData();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		
		super.onHiddenChanged(hidden);
		// Runs only when the fragment becomes visible, reloading both the profile and the wallet.
		// Hiding the fragment does nothing.
		if (!hidden) {
			VM.getData();
			HttpData.getInstance().getWallet(new ACallback<Wallet>() {
				@Override
				public void onSuccess(Wallet data) {
					
					if (data.isStatus()) {
						tvMoney.setText(data.getData().getBalance() + "");
						tvMyWing.setText(data.getData().getPoint() + "");
					}
				}
				
				@Override
				public void onFail(int errCode, String errMsg) {
					
				}
			});
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results from the edit and follow-list screens reload the profile. Settings
		// results are ignored.
		if ((requestCode == FOCUSLISTACTIVITY) || (requestCode == EDITPERSONALACTIVITY)) {
			if (resultCode == Activity.RESULT_OK) {
				VM.getData();
				// Stops the refresh indicator right away rather than waiting for getData's
				// asynchronous response.
				refreshLayout.finishRefresh();
				refreshLayout.resetNoMoreData();
			}
		}
	}
	
	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		
		// As above, the pull-to-refresh spinner ends immediately; the views update later when the
		// LiveData changes.
		VM.getData();
		refreshLayout.finishRefresh();
		refreshLayout.resetNoMoreData();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.tvMoreVideo:
				// The more-videos link follows the selected tab: tab 0 opens the published list
				// and any other tab opens the liked list.
				if (tabLayout.getCurrentTab() == 0) {
					startActivity(new Intent(getActivity(), ListVideoActivity.class));
				} else {
					startActivity(new Intent(getActivity(), LikeVideoActivity.class));
				}
				break;
			case R.id.llZan:
				startActivity(new Intent(getActivity(), ListVideoActivity.class));
				break;
			case R.id.imgSetting:
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				intent.putExtra(EditPersonal, data);
				startActivityForResult(intent, SETTINGACTIVITY);
				break;
			case R.id.imgEdit:
				//编辑资料
				Intent intent1 = new Intent(getActivity(), EditPersonalActivity.class);
				intent1.putExtra(EditPersonal, data);
				startActivityForResult(intent1, EDITPERSONALACTIVITY);
				break;
			case R.id.llWing:
				// MoneyActivity gets a page address under "money" and a screen title under
				// "title". The five cases below differ only in these two values.
				startActivity(new Intent(getActivity(), MoneyActivity.class).putExtra("money", "http://app.example/#/wallet?tabs=1")
						.putExtra("title", "我的金豆"));
				break;
			case R.id.llWallet:
				startActivity(new Intent(getActivity(), MoneyActivity.class).putExtra("money", "http://app.example/#/wallet?tabs=0")
						.putExtra("title", "当前余额"));
				break;
			case R.id.tvInvite:
				startActivity(new Intent(getActivity(), MoneyActivity.class).putExtra("money", "http://app.example/#/invite")
						.putExtra("title", "邀请码"));
				break;
			case R.id.tvHelp:
				startActivity(new Intent(getActivity(), MoneyActivity.class).putExtra("money", "")
						.putExtra("title", "帮助中心"));
				break;
			case R.id.tvInviteFriends:
				startActivity(new Intent(getActivity(), MoneyActivity.class).putExtra("money", "http://app.example/#/friend")
						.putExtra("title", "邀请好友"));
				break;
			case R.id.llFocus:
				// Follow and fan taps open the same screen with the FocusList and FocusList1
				// values swapped: 0 and 1 for follows, 1 and 0 for fans. Both use
				// FOCUSLISTACTIVITY, so an OK return reloads the profile.
				startActivityForResult(
						new Intent(getActivity(), FocusListActivity.class).putExtra("FocusList", 0).putExtra("FocusList1", 1)
						, FOCUSLISTACTIVITY);
				break;
			case R.id.llFans:
				startActivityForResult(
						new Intent(getActivity(), FocusListActivity.class).putExtra("FocusList", 1).putExtra("FocusList1", 0)
						, FOCUSLISTACTIVITY);
				break;
		}
		
	}
	
	/**
	 * Serves pages from the fragment's shared fragments list. getPageTitle indexes titles by
	 * position, so titles needs at least as many entries as fragments.
	 */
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
	}
}
