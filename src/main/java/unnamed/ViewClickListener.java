package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A click listener whose subclasses implement doClick; clicks closer together than one frame
 * count once.
 */
public abstract class ViewClickListener extends DebouncingOnClickListener {
}
