/*
 * Holds the signed-in user's profile as LiveData for a screen to observe. getData requests it
 * through HttpData.getMe and publishes a result only when its status flag is true. A failure is
 * logged and leaves the last published value in place.
 */
package com.zf.shuashua.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.CacheResult;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.bean.Me;

public class MineFragmVM extends ViewModel {
	
	private MutableLiveData<CacheResult<Me>>  me;
	
	public MutableLiveData<CacheResult<Me>> getMe() {
		// Created lazily, so observers and getData share one instance no matter which calls it
		// first.
		if (me == null) {
			me = new MutableLiveData<>();
		}
		return me;
	}
	
	public void getData() {
		HttpData.getInstance().getMe(new ACallback<CacheResult<Me>>() {
			@Override
			public void onSuccess(CacheResult<Me> data) {
				
				if (data.getCacheData().isStatus()) {
					getMe().setValue(data);
				}
			}
			
			@Override
			public void onFail(int errCode, String errMsg) {
				
				LogUtil.d(errMsg);
			}
		});
	}
}
