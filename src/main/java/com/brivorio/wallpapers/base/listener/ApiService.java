/*
 * Retrofit interface for a single GET request to get.php, whose four arguments become the auth,
 * method, term and page query parameters.
 */
package com.brivorio.wallpapers.base.listener;

import com.brivorio.wallpapers.base.model.GetWallpaperModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("get.php")
    Call<GetWallpaperModel> searchWallpaper(@Query("auth") String fileName,
                                            @Query("method") String method,
                                            @Query("term") String term,
                                            @Query("page") int page);
}
