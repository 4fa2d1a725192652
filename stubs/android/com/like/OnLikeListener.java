/*
 * Receives like toggles.
 */
package com.like;

/**
 * Stand-in for the like button library (not served here): liked(button) and unLiked(button) follow
 * a tap.
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
