/*
 * Base response model whose error field subclasses such as GetPopularDeviations inherit.
 */
package com.brivorio.wallpapers.base.model;

public class BaseResponseModel {
    String error;

    public String getError() {
        return error;
    }
}
