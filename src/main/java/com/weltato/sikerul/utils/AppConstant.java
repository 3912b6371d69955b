/*
 * Holds a single app-wide constant, the QQAPPID identifier string.
 */
package com.weltato.sikerul.utils;

public class AppConstant {

    public static String QQAPPID = "YOUR_QQ_APP_ID";	//QQ官方分配的APPID
    
}
