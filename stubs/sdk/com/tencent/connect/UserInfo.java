/*
 * Stand-in for the QQ sign-in SDK, which no package registry serves: a sign-in service is not rebuilt.
 * Without a signed-in user there is no profile to fetch: getUserInfo reports an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		listener.onError(Tencent.UNAVAILABLE);
	}
}
