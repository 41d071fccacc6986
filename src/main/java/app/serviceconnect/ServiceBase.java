/*
 * Abstract service base that is also a RemoteService, with a zero code constant.
 */
package app.serviceconnect;

public abstract class ServiceBase extends BaseService implements RemoteService {
  public static final int CODE_NONE = 0;
}
