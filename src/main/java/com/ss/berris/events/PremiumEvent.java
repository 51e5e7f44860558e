/*
 * An immutable event holding a single premium flag, read through isPremium.
 */
package com.ss.berris.events;

/**
 * The premium state changed.
 */
public final class PremiumEvent {

  private final boolean premium;

  public PremiumEvent(boolean premium) {
    this.premium = premium;
  }

  public final boolean isPremium() {
    return premium;
  }
}
