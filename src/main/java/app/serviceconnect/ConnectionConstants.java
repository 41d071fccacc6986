/*
 * Holds a single zero flag constant and touches its class loader when loaded.
 */
package app.serviceconnect;

public abstract class ConnectionConstants {
  public static final int FLAG_NONE = 0;

  static {
    ConnectionConstants.class.getClassLoader();
  }
}
