/*
 * Defines an action that, when executed, calls onPurchaseChanged on the console if the console is
 * a PurchaseListener. It is shown under a localized switch-to-keyboard name with a keyboard icon.
 */
package com.ss.arison.multiple;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.GhostActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.R;
import com.ss.berris.PurchaseListener;

public class Switch2KeyboardPipe extends GhostActionPipe {
  public Switch2KeyboardPipe(int callId) {
    super(callId);
  }

  @Override
  protected void doExecute(Pipe fromPipe, BasePipe.OutputCallback callback) {
    // Other consoles get no effect, and the callback is not used.
    if (console instanceof PurchaseListener) {
      ((PurchaseListener) console).onPurchaseChanged();
    }
  }

  @Override
  public String getDisplayName() {
    return context.getString(R.string.p_switch_to_keyboard);
  }

  @Override
  public int resolveDefaultIcon(Pipe pipe) {
    return R.drawable.ic_p_keyboard;
  }
}
