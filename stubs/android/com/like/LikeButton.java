/*
 * The toggle happens in super.performClick, so listeners see the state after the tap.
 */
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * Stand-in for the like button library (not served here): a toggle whose tap flips the liked state
 * and tells the listener; setLiked sets the state without telling it.
 */
public class LikeButton extends ToggleButton {
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public void setLiked(boolean liked) {
        setChecked(liked);
    }

    public boolean isLiked() {
        return isChecked();
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            if (isLiked()) {
                listener.liked(this);
            } else {
                listener.unLiked(this);
            }
        }
        return handled;
    }
}
