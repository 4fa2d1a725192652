/*
 * Gson model of a paged listing: whether more results exist, the next offset, and the items, plus
 * the inherited error field.
 */
package com.brivorio.wallpapers.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetPopularDeviations extends BaseResponseModel {

    @SerializedName("has_more")
    boolean hasMore;
    @SerializedName("next_offset")
    int offset;
    @SerializedName("results")
    ArrayList<Deviation> results;

    public boolean isHasMore() {
        return hasMore;
    }

    public int getOffset() {
        return offset;
    }

    public ArrayList<Deviation> getResults() {
        return results;
    }
}
