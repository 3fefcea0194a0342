/*
 * Picks a wallpaper's image URL and file name from its JSON: first the img_ field matching the
 * resolution field, else the first img_ key whose URL contains that key's suffix.
 */
package com.dalbenix.screen.lock.wallpaper.task;

import android.text.TextUtils;

import com.dalbenix.screen.lock.wallpaper.model.Wallpaper;

import java.util.Iterator;

import org.json.JSONObject;

public class WallpaperResolver {
  public static void applyResolution(Wallpaper wallpaper,JSONObject object){
    String res = object.optString("resolution");
    if (!TextUtils.isEmpty(res)){
      // A resolution of 1080x1920 selects key img_1080_1920 and file name 1080_1920.
      String imgUrl = object.optString("img_"+res.replace("x","_"));
      if (!TextUtils.isEmpty(imgUrl)){
        wallpaper.imageUrl = imgUrl;
        wallpaper.urlFileName = res.replace("x","_");
        return;
      }
    }
    Iterator<String> iterator = object.keys();
    while (iterator.hasNext()){
      String key = iterator.next();
      if (key.startsWith("img_")){
        String tempRes = key.replace("img_","");
        String value = object.optString(key);
        // If no key matches, the wallpaper is left unchanged.
        if (value.indexOf(tempRes)!= -1){
          wallpaper.imageUrl = value;
          wallpaper.urlFileName = tempRes;
          break;
        }
      }
    }
  }
}
