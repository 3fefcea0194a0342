/*
 * Holds one page of wallpapers tagged with either a category id or a search keyword plus its start
 * offset; the key not given keeps its default value.
 */
package com.dalbenix.screen.lock.wallpaper.model;

import java.util.List;

public class WallpaperPage {
    public long categoryId;
    public String keyword;
    public int start;
    public List wallpapers;

    public WallpaperPage(long categoryId, int start, List wallpapers) {
        this.categoryId = categoryId;
        this.start = start;
        this.wallpapers = wallpapers;
    }

    public WallpaperPage(String keyword, int start, List wallpapers) {
        this.keyword = keyword;
        this.start = start;
        this.wallpapers = wallpapers;
    }
}
