/*
 * Reports a failed or empty page load, keyed either by category id or by search keyword, together
 * with the start offset that was requested.
 */
package com.dalbenix.screen.lock.wallpaper.model;

public class LoadError {
    public long categoryId;
    public String keyword;
    public int start;
    public int code; // 1: no data, 2: error

    public LoadError(long categoryId, int start, int code) {
        this.categoryId = categoryId;
        this.start = start;
        this.code = code;
    }

    public LoadError(String keyword, int start, int code) {
        this.keyword = keyword;
        this.start = start;
        this.code = code;
    }
}
