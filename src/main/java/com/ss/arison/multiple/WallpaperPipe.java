/*
 * Defines an action that asks the hosting context to pick a wallpaper. A package name from remote
 * config decides its look: an empty name gives tinting and the default wallpaper icon, and a
 * non-empty one gives no tinting and the wallpaper-app icon.
 */
package com.ss.arison.multiple;

import app.ids.RemoteConfigManager;

import com.ss.aris.open.console.functionality.ISelectWallpaper;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.R;

public class WallpaperPipe extends SimpleActionPipe {

  /**
   * Fetched once per instance, at construction; both shouldApplyColor and resolveDefaultIcon
   * branch on whether it is empty.
   */
  private String wallpaperPackageName = new RemoteConfigManager().getString(RemoteConfigManager.companion.getWppAppPkgName());

  public WallpaperPipe(int callId) {
    super(callId);
  }

  @Override
  protected boolean shouldApplyColor() {
    return wallpaperPackageName.isEmpty();
  }

  @Override
  protected void doExecute(Pipe fromPipe, BasePipe.OutputCallback callback) {
    // The check is on the context rather than the console.
    if (context instanceof ISelectWallpaper) {
      ((ISelectWallpaper) context).selectWallpaper();
    }
  }

  @Override
  public String getDisplayName() {
    return context.getString(R.string.p_wallpaper);
  }

  @Override
  public int resolveDefaultIcon(Pipe pipe) {
    return wallpaperPackageName.isEmpty() ? R.drawable.ic_p_wallpaper : R.drawable.ic_wallpaper_app;
  }
}
