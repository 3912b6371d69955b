/*
 * Runs once per process before any activity starts. It initializes push messaging with logging
 * off, configures the global ImageLoader, and opens the private "localData" preferences into
 * AppUtils.memoryDataInfo, which the other classes read and write for the stored user.
 */
package com.weltato.sikerul.application;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.weltato.sikerul.utils.AppUtils;

public class SikerulApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		//极光推送服务前期准备
		JPushInterface.setDebugMode(false); 	// 关闭日志
        JPushInterface.init(this);     		

		//初始化ImageLoader；
		initImageLoader(this);
		
		AppUtils.memoryDataInfo=getSharedPreferences("localData", MODE_PRIVATE);
		
	}
	
	public static void initImageLoader(Context context) {
		// Images load on threads one step below normal priority, newest request first, and only
		// one size per image is kept in a 2 MiB LRU memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.build();
		
		ImageLoader.getInstance().init(config);
	}
}
