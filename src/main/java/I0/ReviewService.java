/*
 * Builds the connection to the Play Store's in-app review service when the store's package is
 * present, and records the asking app's package name. The constructor probes the package manager
 * first. A missing store is caught and logged, which leaves connection null, so every user of
 * connection must check for null before using it.
 */
package I0;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.game.Logger;
import app.serviceconnect.ServiceConnector;
import app.serviceconnect.VerificationUtils;

/**
 * The in-app review service: connection is the connection to the Play Store's review service, or
 * null when the Play Store is not installed; packageName is the package asking for the review.
 */
public final class ReviewService {
    public static final Logger log = new Logger("ReviewService");
    public final ServiceConnector connection;
    public final String packageName;

    public ReviewService(Context context) {
        this.packageName = context.getPackageName();
        ServiceConnector connection = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // skips creating the connector below.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            connection = new ServiceConnector(context, log, "ReviewService",
                    new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending"));
        } catch (PackageManager.NameNotFoundException e) {
            VerificationUtils.log.debug("Phonesky is not installed.");
        }
        this.connection = connection;
    }
}
