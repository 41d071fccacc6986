/*
 * Only holds one shared logger under a fixed tag.
 */
package app.serviceconnect;

import app.game.Logger;

public abstract class VerificationUtils {
  public static final Logger log = new Logger("PhoneskyVerificationUtils");
}
