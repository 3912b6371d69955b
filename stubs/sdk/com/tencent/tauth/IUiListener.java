/*
 * Stand-in for the QQ sign-in SDK, which no package registry serves: a sign-in service is not rebuilt.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
