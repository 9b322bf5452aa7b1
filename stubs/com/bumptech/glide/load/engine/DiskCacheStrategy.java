// Stand-in for Glide's DiskCacheStrategy: which images go to the disk cache.
package com.bumptech.glide.load.engine;

/**
 * Glide's is an abstract class with constants such as ALL.
 */
public interface DiskCacheStrategy {
}
