/*
 * Defines a launcher action that, when executed, asks the console to open its app drawer. It opts
 * out of color tinting and shows a localized name with a fixed drawer icon.
 */
package com.ss.arison.multiple;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.R;
import com.ss.arison.HomeDefaultSettable;

public class AppDrawerPipe extends SimpleActionPipe {

  public AppDrawerPipe(int callId) {
    super(callId);
  }

  @Override
  protected boolean shouldApplyColor() {
    return false;
  }

  @Override
  protected void doExecute(Pipe fromPipe, BasePipe.OutputCallback callback) {
    // Consoles that are not HomeDefaultSettable get no effect, and the callback is never invoked.
    if (console instanceof HomeDefaultSettable) {
      ((HomeDefaultSettable) console).openAppDrawer();
    }
  }

  @Override
  public String getDisplayName() {
    return context.getString(R.string.p_app_drawer);
  }

  @Override
  public int resolveDefaultIcon(Pipe pipe) {
    return R.drawable.ic_p_app_drawer2;
  }
}
