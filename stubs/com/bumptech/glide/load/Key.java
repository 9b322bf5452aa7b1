// Stand-in for Glide's Key: identifies a cached image by equals/hashCode.
package com.bumptech.glide.load;

/**
 * Lacks Glide's updateDiskCacheKey method.
 */
public interface Key {
}
