package I0;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.game.Logger;
import app.serviceconnect.ServiceConnector;
import app.serviceconnect.VerificationUtils;

/**
 * The in-app review service: a is the connection to the Play Store's review service, or null when
 * the Play Store is not installed; b is the package asking for the review.
 */
public final class h_2 {
    public static final Logger c = new Logger("ReviewService");
    public final ServiceConnector a;
    public final String b;

    public h_2(Context context) {
        this.b = context.getPackageName();
        ServiceConnector connection = null;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            connection = new ServiceConnector(context, c, "ReviewService",
                    new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending"));
        } catch (PackageManager.NameNotFoundException e) {
            VerificationUtils.log.debug("Phonesky is not installed.");
        }
        this.a = connection;
    }
}
