/*
 * Process-wide loader, created on the first getInstance call, that runs a keyword SearchTask and
 * relays its callbacks to its own observers. Errors pass straight through postUpdate, and result
 * pages go through updateCurrent, which keeps one accumulated page for the current search.
 */
package com.dalbenix.screen.lock.wallpaper.task;

import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.wallpaper.model.LoadError;
import com.dalbenix.screen.lock.wallpaper.model.Wallpaper;
import com.dalbenix.screen.lock.wallpaper.model.WallpaperPage;
import com.dalbenix.screen.lock.wallpaper.task2.SearchTask;

public class WallpaperDetailLoader extends ObservableTask implements TaskObserver {
  private static WallpaperDetailLoader instance;
  private WallpaperPage current;

  private WallpaperDetailLoader() {
  }

  public static WallpaperDetailLoader getInstance() {
    if (instance == null) {
      instance = new WallpaperDetailLoader();
    }
    return instance;
  }

  /**
   * Each call starts a new task with this loader as observer; the paging rules in updateCurrent
   * decide whether its page extends or replaces current.
   */
  public void loadDetail(String keyword, int start) {
    new SearchTask(start, keyword)
        .addObserver(this).execute();
  }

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

  }

  @Override public void onResult(Object page) {
    this.updateCurrent((WallpaperPage) page);
  }

  @Override public void run() {

  }

  public WallpaperPage getCurrent() {
    return current;
  }

  /**
   * The same keyword's next page appends wallpapers and advances start. A new search (start 0), a
   * different keyword or a null page replaces current, so null clears it and posts null.
   */
  public void updateCurrent(WallpaperPage page) {
    if (this.current == null) {
      this.current = page;
    } else {
      if (page == null || page.start == 0 || !this.current.keyword.equals(page.keyword)) {
        this.current = page;
      } else {
        // Merges in place and posts the same object, so observers holding it see the growth: a
        // current with 20 wallpapers that receives a same-keyword page of 10 at start 20 becomes
        // 30 wallpapers with start 20.
        this.current.start = page.start;
        this.current.wallpapers.addAll(page.wallpapers);
      }
    }
    this.postResult(this.current);
  }
}
