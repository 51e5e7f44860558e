/*
 * Holds a lookup table indexed by UnlockType ordinal: PURCHASED maps to 1, EARN_POINTS maps to 2,
 * and every other type stays at 0.
 */
package com.ss.arison.plugins;

import com.ss.berris.UnlockManager;

// Switch indices for the unlock types
public final class PurchaseSwitchMap {
  public static final int[] $SwitchMap$com$ss$berris$UnlockManager$UnlockType = new int[UnlockManager.UnlockType.values().length];

  static {
    $SwitchMap$com$ss$berris$UnlockManager$UnlockType[UnlockManager.UnlockType.PURCHASED.ordinal()] = 1;
    $SwitchMap$com$ss$berris$UnlockManager$UnlockType[UnlockManager.UnlockType.EARN_POINTS.ordinal()] = 2;
  }
}
