/*
 * Declares a one-method callback that receives a single value of type T.
 */
package com.zf.shuashua.ui.mine;

public interface ListenerLike<T> {


	public void listener(T t);
}
