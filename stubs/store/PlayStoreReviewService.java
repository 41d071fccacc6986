// Stand-in for the Play Store's in-app review service (package com.android.vending, bound with the
// action com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE). It answers every review request as
// the store does when it has no review to show. Main code never names it: a test or the start
// runner registers its binder for bindService.
package store;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class PlayStoreReviewService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != 2) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
                data.readString();
                data.readBundle();
                IBinder callback = data.readStrongBinder();
                Bundle answer = new Bundle();
                answer.putBoolean("is_review_no_op", true);
                Parcel call = Parcel.obtain();
                try {
                    call.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
                    call.writeBundle(answer);
                    callback.transact(2, call, null, IBinder.FLAG_ONEWAY);
                } finally {
                    call.recycle();
                }
                return true;
            }
        };
    }
}
