package com.like;

/**
 * Stand-in for the like button library (not served here): a(button) when liked, b(button) when
 * unliked.
 */
public interface OnLikeListener {
    void a(LikeButton likeButton);

    void b(LikeButton likeButton);
}
