/*
 * Builds Retrofit clients for the wallpaper search API and starts searches, either with the
 * configured featured keyword or with a given query. Each search creates a fresh Retrofit and
 * OkHttp client with long timeouts and TLS 1.2 only. The call is enqueued asynchronously and
 * returned so that callers can cancel it.
 */
package unnamed;

import com.brivorio.wallpapers.base.listener.ApiService;
import com.brivorio.wallpapers.base.model.GetWallpaperModel;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WallpaperApi {
    private static final String TAG = "gl";
    /**
     * The API's base URL; the system property wallpaper.api.url points it elsewhere.
     */
    static final String BASE_URL = System.getProperty("wallpaper.api.url", "https://wall.alphacoders.com/api2.0/");

    /**
     * Retrofit rejects a base URL that does not end in a slash, which matters when overriding it
     * by system property.
     */
    public static Retrofit createRetrofit(String baseUrl) {
        GsonBuilder builder = new GsonBuilder();
        // Lenient parsing accepts slightly malformed JSON replies instead of failing the call.
        builder.setLenient();
        GsonConverterFactory factory = GsonConverterFactory.create(builder.create());
        return new Retrofit.Builder().baseUrl(baseUrl).client(createHttpClient()).addConverterFactory(factory).build();
    }

    public static Call searchWallpapers(Callback<GetWallpaperModel> callback, int page) {
        // The featured keyword from AppConfig serves as the query.
        return searchWallpapersByTag(callback, AppConfig.getInstance().getFeaturedKeyword(), page);
    }

    public static Call searchWallpapersByTag(Callback<GetWallpaperModel> callback, String query, int page) {
        Call<GetWallpaperModel> searchWallpaper = createRetrofit(BASE_URL).create(ApiService.class).searchWallpaper("YOUR_API_KEY", "search", query, page);
        // Runs asynchronously; on Android, Retrofit delivers the callback on the main thread.
        searchWallpaper.enqueue(callback);
        return searchWallpaper;
    }

    private static OkHttpClient createHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connect and read each wait up to three minutes before the call fails.
            builder.connectTimeout(180L, TimeUnit.SECONDS);
            builder.readTimeout(180L, TimeUnit.SECONDS);
            // only TLS 1.2 with a fixed set of cipher suites
            return builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_2})
                    .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                    .build())).build();
        } catch (Exception e) {
            // Any builder error is logged and null is returned.
            e.printStackTrace();
            return null;
        }
    }
}
