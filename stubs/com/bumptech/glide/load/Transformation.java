// Stand-in for Glide's Transformation: a change applied to a decoded resource.
package com.bumptech.glide.load;

/**
 * Unlike Glide's, not a Key and has no transform.
 */
public interface Transformation<T> {
}
