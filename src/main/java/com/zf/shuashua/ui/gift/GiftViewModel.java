/*
 * Holds one fixed text value and exposes it as read-only LiveData through getText.
 */
package com.zf.shuashua.ui.gift;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GiftViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public GiftViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
