/*
 * Builds a file name from a URL by passing the URL to m.d and appending the URL's short extension
 * when one is found.
 */
package unnamed;

import android.text.TextUtils;

import com.facebook.ads.internal.p.b.m;

public class UrlFileNamer implements NameResolver {
    private String getExtension(String filename) {

        String ex = "";
        int dot = filename.lastIndexOf('.');
        int sep = filename.lastIndexOf('/');
        if (dot != -1 && dot > sep) {
            // Keeps only extensions of at most four characters. For "a/b.jpeg" the dot is at 3 and
            // 9 > 8, giving "jpeg"; a five-character suffix yields an empty string.
            if (dot + 2 + 4 > filename.length()) {
                ex = filename.substring(dot + 1, filename.length());
            }
        }

        return ex;
    }

    @Override
    public String getFileName(String url) {
        String extension = getExtension(url);
        String file = m.d(url);
        if (TextUtils.isEmpty(extension)) {
            return file;
        }
        return file + "." + extension;
    }
}
