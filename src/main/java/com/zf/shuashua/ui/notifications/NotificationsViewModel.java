package com.zf.shuashua.ui.notifications;

import androidx.lifecycle.ViewModel;

/**
 * Holds no state: the notifications tab only links to its list screens.
 */
public class NotificationsViewModel extends ViewModel {
}
