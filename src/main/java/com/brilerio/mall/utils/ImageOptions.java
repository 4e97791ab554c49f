/*
 * Provides the image loader's display options for small images.
 */
package com.brilerio.mall.utils;

import com.brilerio.mall.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载配置
 */
public class ImageOptions {

    /**
     * 小图：加载中、地址为空和加载失败时显示ic_loadimage
     */
    public static DisplayImageOptions displayImageOptions_small_loadimage() {
        // Builds a new options object on each call, with one placeholder for all three states, and
        // caches loaded images in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loadimage)
                .showImageForEmptyUri(R.drawable.ic_loadimage)
                .showImageOnFail(R.drawable.ic_loadimage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
