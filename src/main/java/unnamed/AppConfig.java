/*
 * Holds app-wide settings in a lazily created singleton. loadCategories fills the category list
 * from the categories.json asset with Gson. loadConfig reads the featured keyword and three ad
 * frequencies from config.json and records the screen size. loadFonts caches four Roboto typefaces
 * keyed by their resource names, and the getters and injectNativeAds then read this shared state.
 * loadFonts dereferences the instance without creating it, so getInstance, loadCategories or
 * loadConfig must run first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brivorio.wallpapers.R;
import com.brivorio.wallpapers.base.model.CategoryModel;
import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.base.utils.NetworkUtils;
import com.brivorio.wallpapers.constant.IWallpaperConstant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AppConfig implements IWallpaperConstant {
    /**
     * Stays an empty list until categories.json yields non-empty text, at which point Gson
     * replaces it wholesale.
     */
    private ArrayList<CategoryModel> categories = new ArrayList<CategoryModel>();
    private static AppConfig instance;
    /**
     * No method in this class changes gridColumns or itemAspectRatio, so they always stay at 2 and
     * 1.25.
     */
    private int gridColumns = 2;
    private int screenWidth;
    private int screenHeight;
    private float itemAspectRatio = 1.25f;
    private String featuredKeyword;
    private HashMap<String, Typeface> typefaces;
    /**
     * These three frequencies stay 0 until loadConfig parses them; a native ad frequency of 0 or
     * below turns ad injection off.
     */
    private int nativeAdsFreq;
    private int interstitialWallpaperFreq;
    private int interstitialCatFreq;
    private Context appContext;


    /**
     * Only this path is synchronized; the static load methods create the instance themselves
     * without taking the class lock.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }


    public static void loadCategories(Context context) {
        String jsonStr;
        InputStream is = null;
        BufferedReader bufferedReader = null;
        if (instance == null) {
            instance = new AppConfig();
        }

        // 取得application context
        instance.appContext = context.getApplicationContext();

        try {
            is = context.getAssets().open("categories.json");
            bufferedReader = new BufferedReader(new InputStreamReader(is));

            String line;
            StringBuilder sb = new StringBuilder();

            // Lines are joined without separators, which leaves JSON unchanged in meaning because
            // its line breaks can only fall between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            jsonStr = sb.toString();
            if (!TextUtils.isEmpty(jsonStr)) {
                // 取得所有分類
                Type type = new TypeToken<ArrayList<CategoryModel>>() {
                }.getType();
                // Only IOException is caught below, so malformed JSON makes Gson throw its
                // unchecked exception out of this method.
                instance.categories = new Gson().fromJson(jsonStr, type);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 讀取設定檔及螢幕尺寸
     */
    public static void loadConfig(Context context) {
        String jsonStr;
        InputStream is = null;
        BufferedReader bufferedReader = null;
        if (instance == null) {
            instance = new AppConfig();
        }

        // 取得application context
        instance.appContext = context.getApplicationContext();

        // 讀取json設定檔
        try {
            is = context.getAssets().open("config.json");
            bufferedReader = new BufferedReader(new InputStreamReader(is));

            String line;
            StringBuilder sb = new StringBuilder();

            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            jsonStr = sb.toString();
            if (!TextUtils.isEmpty(jsonStr)) {
                // A missing key or bad value throws JSONException, caught below; fields assigned
                // before the failing key keep their new values, and later ones keep their old
                // values.
                JSONObject jsonObject = new JSONObject(jsonStr);
                instance.featuredKeyword = jsonObject.getString("featured_keyword");
                instance.nativeAdsFreq = jsonObject.getInt("native_ads_freq");
                instance.interstitialWallpaperFreq = jsonObject.getInt("interstitial_wallpaper_freq");
                instance.interstitialCatFreq = jsonObject.getInt("interstitial_cat_freq");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs after the file step whatever its outcome, so the screen size is recorded even when
        // config.json fails to load or parse.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displaymetrics);
            instance.screenWidth = displaymetrics.widthPixels;
            instance.screenHeight = displaymetrics.heightPixels;
        }
    }


    public static void loadFonts(Context context) {
        // Replaces any earlier map; each font file is looked up under fonts/ using the same string
        // that becomes its key.
        instance.typefaces = new HashMap<>();
        instance.typefaces.put(context.getString(R.string.roboto_medium), Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.roboto_medium)));
        instance.typefaces.put(context.getString(R.string.roboto_light), Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.roboto_light)));
        instance.typefaces.put(context.getString(R.string.roboto_bold), Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.roboto_bold)));
        instance.typefaces.put(context.getString(R.string.roboto_regular), Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.roboto_regular)));
    }


    public Typeface getTypeface(String key) {
        // Null before loadFonts has run, or for a key that is not one of the four loaded names.
        return this.typefaces != null ? this.typefaces.get(key) : null;
    }


    public ArrayList<CategoryModel> getCategories() {
        return this.categories;
    }


    public String getFeaturedKeyword() {
        return featuredKeyword;
    }


    public int getGridColumns() {
        return gridColumns;
    }


    public int getScreenWidth() {
        return this.screenWidth;
    }


    public int getScreenHeight() {
        return this.screenHeight;
    }


    public float getItemAspectRatio() {
        return this.itemAspectRatio;
    }


    /**
     * 取得插入廣告頻率
     */
    public int getInterstitialWallpaperFreq() {
        return this.interstitialWallpaperFreq;
    }

    public int getInterstitialCatFreq() {
        return this.interstitialCatFreq;
    }


    /**
     * Clears the shared reference only; the next getInstance or load call builds a fresh object
     * with default fields, while callers holding the old object keep using it.
     */
    public void reset() {
        instance = null;
    }


    /**
     * Returns a shallow copy of items with ad markers added. When ads are off or no network is
     * available, it returns the copy unchanged. It returns null for null or empty input or on any
     * exception.
     */
    public ArrayList<WallpaperModel> injectNativeAds(Context context, ArrayList<WallpaperModel> items) {
        try {
            if (items != null && items.size() > 0) {
                ArrayList<WallpaperModel> wallpapers = (ArrayList<WallpaperModel>) items.clone();
                boolean doInsert = this.nativeAdsFreq > 0;
                int index = 0;
                int inserted = 0;
                int count = items.size();

                if (doInsert && count > 0 && NetworkUtils.isNetworkAvailable(context)) {
                    for (int i = 0; i < count; i++) {
                        index++;

                        // index is always i + 1. With frequency 3 and seven items, ads go in at i
                        // = 2 and 5 and land at copy positions 3 and 7, after every third
                        // wallpaper. With frequency 1 the i > 0 check skips the first slot, so the
                        // first ad follows two wallpapers.
                        if (i > 0 && index % this.nativeAdsFreq == 0) {
                            inserted++;
                            WallpaperModel adsModel = new WallpaperModel(true);
                            try {
                                // shift by the ads already inserted into the copy
                                wallpapers.add(i + inserted, adsModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                return wallpapers;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
