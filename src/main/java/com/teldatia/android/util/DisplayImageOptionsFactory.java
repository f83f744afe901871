/*
 * Builds Universal Image Loader options with memory and disk caching.
 */
package com.teldatia.android.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader 显示参数: 内存与磁盘缓存
 */
public class DisplayImageOptionsFactory {

	public static DisplayImageOptions getInstance() {
		return builder().build();
	}

	/** @param drawableRes 加载中、地址为空及失败时显示的图 */
	public static DisplayImageOptions getInstance(int drawableRes) {
		return builder().showImageOnLoading(drawableRes).showImageForEmptyUri(drawableRes)
				.showImageOnFail(drawableRes).build();
	}

	private static DisplayImageOptions.Builder builder() {
		// RGB_565 takes two bytes a pixel and drops alpha; considerExifParams applies EXIF
		// rotation. Each call makes a fresh builder.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
	}
}
