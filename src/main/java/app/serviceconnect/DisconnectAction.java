/*
 * Task that tears down connection state and picks its path by kind. Kind 0 casts the target to a
 * ServiceConnector and drops one active call, unbinding and clearing callbacks only when no calls
 * remain. Any other kind casts it to a ServiceConnectionImpl, unlinks the owner's death recipient
 * and forgets the owner's service.
 */
package app.serviceconnect;

/**
 * Disconnects a previously established connection.
 *
 * <p>Kind 0 releases one call on a {@link ServiceConnector}; any other kind unlinks the death
 * recipient of a {@link ServiceConnectionImpl}'s owner.
 */
public final class DisconnectAction extends ConnectTask {
  public final Object target;
  public final int kind;

  public DisconnectAction(int kind,Object target) {
      this.kind=kind;
    this.target = target;
  }
  @Override
  public final void doWork() {
    switch (kind){
        case 0:
            ServiceConnector connector=((ServiceConnector) target) ;
            synchronized (connector.lock) {
                // The get() > 0 check keeps the counter from going below zero. For example, 2
                // becomes 1 and the connection stays open, while 1 becomes 0 and falls through to
                // unbind.
                if (connector.activeCalls.get() > 0 && connector.activeCalls.decrementAndGet() > 0) {
                    connector.logger.debug("Leaving the connection open for other ongoing calls.");
                } else {
                    if (connector.service != null) {
                        connector.logger.debug("Unbind from service.");
                        connector.context.unbindService(connector.serviceConnection);
                        connector.bound = false;
                        connector.service = null;
                        connector.serviceConnection = null;
                    }
                    connector.clearCallbacks();
                }
            }
            break;
        default:
            // This constructor sets no callback, so an exception such as a failed cast here is
            // caught in run() and not reported.
            ServiceConnectionImpl connectionImpl= (ServiceConnectionImpl) target;
            ServiceConnector owner = connectionImpl.owner;
            owner.logger.debug("unlinkToDeath");
            ((BinderProxy) owner.service).binder.unlinkToDeath(owner.deathRecipient, 0);
            owner.service = null;
            owner.bound = false;
    }

  }
  
}
