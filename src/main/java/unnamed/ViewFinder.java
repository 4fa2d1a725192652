package unnamed;

import android.view.View;

import butterknife.internal.Utils;

/**
 * The view look-ups of the hand-written bindings; a missing view or one of the wrong type fails
 * with a message that names who needed it.
 */
public class ViewFinder {
    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
