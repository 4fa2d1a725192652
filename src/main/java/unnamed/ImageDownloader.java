/*
 * Downloads an image from a URL on an AsyncTask, decodes it and saves it as PNG in a download
 * folder under external storage. It reports percent progress and then the saved path to a
 * listener. The path is empty when any step fails. The directory helpers return null when storage
 * is unmounted or the folder is unavailable.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.brivorio.wallpapers.base.listener.ValueListener;
import com.brivorio.wallpapers.constant.IWallpaperConstant;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader implements IWallpaperConstant {
    /**
     * Returns at once. The listener's onCount receives progress and onMessage receives the saved
     * path, or an empty string on failure.
     */
    public static void downloadImage(final Activity activity, final String url, final String fileName, final ValueListener valueListener) {
        new AsyncTask<Void, Integer, String>() {
            // Last percent sent to the listener, used to drop repeats.
            private int progress = 0;

            protected String download(Void... params) {
                // Stays empty unless every step succeeds, which is how the listener tells failure
                // from success.
                String path = "";
                HttpURLConnection httpURLConnection = null;
                InputStream bufferedInputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.connect();
                    int contentLength = httpURLConnection.getContentLength();
                    // An empty reply (such as an error page with no body) cancels the task.
                    // cancel(true) only flags the task and this method keeps going. AsyncTask then
                    // calls onCancelled instead of onPostExecute, which hands the path, empty for
                    // a failure, on the same way. An unknown length (-1, as with chunked transfer)
                    // goes on.
                    if (contentLength == 0) {
                        cancel(true);
                    }
                    bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream(), 8192);
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    long total = 0L;
                    // Reads the whole body into memory in 8 KB chunks before decoding.
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        total += read;
                        byteArrayOutputStream.write(buffer, 0, read);
                        // Percent of the declared length read so far. With a length of 20000, the
                        // first 8192-byte read gives 100*8192/20000 = 40.
                        publishProgress((int) (100L * total / contentLength));
                    }
                    // If the bytes are not a decodable image, the bitmap is null and compress
                    // throws. The catch below logs it, and the empty path is returned.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size());
                    File downloadDirectory = ImageDownloader.getDownloadDirectory();
                    String name;
                    // A given name is used as is, extension included. Otherwise the current time
                    // in milliseconds plus .png names the file.
                    if (!TextUtils.isEmpty(fileName)) {
                        name = fileName;
                    } else {
                        // no name given: use a timestamp
                        name = System.currentTimeMillis() + ".png";
                    }
                    File file = new File(downloadDirectory, name);
                    // An existing file of the same name is replaced.
                    if (file.exists()) {
                        file.delete();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the encoder ignores the quality value 80.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                    path = file.getAbsolutePath();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Resources are released one after another, and errors while closing are only
                    // logged.
                    try {
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        if (byteArrayOutputStream != null) {
                            byteArrayOutputStream.flush();
                            byteArrayOutputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (bufferedInputStream != null) {
                            bufferedInputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return path;
            }

            // Runs on the UI thread. A percent is forwarded only when it differs from the last
            // one, so 40, 40, 79 reaches the listener as 40 then 79.
            protected void updateProgress(Integer... values) {
                super.onProgressUpdate(values);
                int intValue = values[0];
                if (intValue != this.progress) {
                    this.progress = intValue;
                    if (valueListener != null) {
                        valueListener.onCount(this.progress);
                    }
                }
            }

            // Both normal completion and cancellation end here, so the listener gets a single
            // onMessage either way.
            protected void onDownloaded(String path) {
                super.onPostExecute(path);
                if (valueListener != null) {
                    valueListener.onMessage(path);
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                return download(params);
            }

            @Override
            protected void onPostExecute(String path) {
                onDownloaded(path);
            }

            @Override
            protected void onCancelled(String path) {
                onDownloaded(path);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                updateProgress(values);
            }
        }.execute();
    }

    /**
     * True only when external storage is mounted for reading and writing.
     */
    public static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the app_wallpaper folder at the root of external storage, creating it if missing. It
     * returns null when storage is unmounted or an exception is thrown. If mkdirs fails, the File
     * is still returned.
     */
    public static File getWallpaperDirectory() {
        if (!isStorageMounted()) {
            return null;
        }
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "app_wallpaper");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the download subfolder, created if missing, or null when the parent folder is null
     * or does not exist.
     */
    public static File getDownloadDirectory() {
        try {
            File wallpaperDirectory = getWallpaperDirectory();
            if (wallpaperDirectory != null && wallpaperDirectory.exists()) {
                File file = new File(wallpaperDirectory, "download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
