/*
 * Category wallpaper loader that keeps one accumulated page per category id in items.
 * loadWallpapers answers from that cache when it already covers the requested start and otherwise
 * runs a CategoryWallpaperTask observed by this loader. Results come back through onResult into
 * mergePage, and errors and single wallpapers pass straight to this loader's observers.
 */
package com.dalbenix.screen.lock.wallpaper.task;

import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.wallpaper.model.LoadError;
import com.dalbenix.screen.lock.wallpaper.model.Wallpaper;
import com.dalbenix.screen.lock.wallpaper.model.WallpaperPage;
import com.dalbenix.screen.lock.wallpaper.task2.CategoryWallpaperTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperListLoader  extends ObservableTask implements TaskObserver {
  private List items = new ArrayList();

  public WallpaperListLoader(){

  }
  public void loadWallpapers(int categoryId, int start) {
    for (Iterator< WallpaperPage > itr = (Iterator< WallpaperPage >) items.iterator ();
        itr.hasNext();) {
      WallpaperPage cate = itr.next();
      // A cache hit needs the same category and a cached start at least as large as the requested
      // one: cached start 40 answers a request for 20 but not for 60.
      if (cate.categoryId == categoryId && (start <= cate.start)) {
        this.postResult(cate);
        return;
      }
    }
    new CategoryWallpaperTask(categoryId, start).
        addObserver(this).execute();
  }

  /**
   * The casts fix the contract: onUpdate carries a LoadError, onResult a WallpaperPage, onComplete
   * a Wallpaper.
   */
  @Override public void onUpdate(Object error) {
     handleEvent((LoadError)error);
  }

  public void handleEvent(LoadError event) {
    this.postUpdate(event);
  }

  @Override public void onComplete(Object wallpaper) {
    handleInfo((Wallpaper) wallpaper);
  }

  public void handleInfo(Wallpaper wallpaper) {
    this.postComplete(wallpaper);
  }

  @Override public void onResult(Object page) {
    mergePage((WallpaperPage) page);
  }

  public void mergePage(WallpaperPage page) {
    for (Iterator< WallpaperPage > itr = (Iterator< WallpaperPage >) items.iterator ();
        itr.hasNext();) {
      WallpaperPage item = itr.next();
      // A later page for a known category is appended to that entry and its start advanced; an
      // unknown category is added as a new entry.
      if (page.categoryId == item.categoryId) {
        item.start = page.start;
        item.wallpapers.addAll(page.wallpapers);
        this.postResult(item);
        return;
      }
    }
    items.add(page);
    this.postResult(page);
  }

  @Override public void run() {

  }
}
