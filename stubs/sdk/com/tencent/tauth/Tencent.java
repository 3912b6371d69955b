/*
 * Stand-in for the QQ sign-in SDK, which no package registry serves: a sign-in service is not rebuilt.
 * It signs nobody in: login reports an error to its listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	public static final UiError UNAVAILABLE = new UiError(-1, "QQ登录不可用", "sign-in stand-in");

	QQToken token;

	Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		// The error is delivered at once, inside login; the real SDK first opens QQ's sign-in.
		listener.onError(UNAVAILABLE);
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * No sign-in screen is ever started, so no result belongs to it.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
