/*
 * Stand-in for the QQ sign-in SDK, which no package registry serves: a sign-in service is not rebuilt.
 */
package com.tencent.connect.auth;

public class QQAuth {
}
