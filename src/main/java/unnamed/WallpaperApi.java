package unnamed;

import com.brivorio.wallpapers.base.listener.ApiService;
import com.brivorio.wallpapers.base.model.GetWallpaperModel;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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

    public static Retrofit createRetrofit(String baseUrl) {
        GsonBuilder builder = new GsonBuilder();
        // Lenient parsing accepts slightly malformed JSON from the server.
        builder.setLenient();
        GsonConverterFactory factory = GsonConverterFactory.create(builder.create());
        return new Retrofit.Builder().baseUrl(baseUrl).client(createHttpClient()).addConverterFactory(factory).build();
    }

    /**
     * Uses the featured keyword from AppConfig as the search term.
     */
    public static Call searchWallpapers(Callback<GetWallpaperModel> callback, int page) {
        return searchWallpapersByTag(callback, AppConfig.getInstance().getFeaturedKeyword(), page);
    }

    public static Call searchWallpapersByTag(Callback<GetWallpaperModel> callback, String query, int page) {
        // Builds a new Retrofit and HTTP client on every call. The request runs asynchronously,
        // and the returned Call lets the caller cancel it.
        Call<GetWallpaperModel> searchWallpaper = createRetrofit("https://wall.alphacoders.com/api2.0/").create(ApiService.class).searchWallpaper("YOUR_API_KEY", "search", query, page);
        searchWallpaper.enqueue(callback);
        return searchWallpaper;
    }

    /**
     * Returns null if building the client throws.
     */
    private static OkHttpClient createHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.b(180L, TimeUnit.SECONDS);
            builder.a(180L, TimeUnit.SECONDS);
            // only TLS 1.2 with a fixed set of cipher suites
            return builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.a)
                    .tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_2})
                    .cipherSuites(CipherSuite.K, CipherSuite.aX, CipherSuite.bb, CipherSuite.ai)
                    .build())).build();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}
