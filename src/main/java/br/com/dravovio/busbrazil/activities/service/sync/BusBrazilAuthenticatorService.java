/*
 * Bound service that gives the system the binder of a BusBrazilAuthenticator built in onCreate;
 * onBind relies on the Service lifecycle running onCreate first.
 */
package br.com.dravovio.busbrazil.activities.service.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BusBrazilAuthenticatorService extends Service {

  private BusBrazilAuthenticator mAuthenticator;

  public BusBrazilAuthenticatorService() {
  }

  @Override
  public void onCreate() {
    // Create a new authenticator object
    mAuthenticator = new BusBrazilAuthenticator(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return mAuthenticator.getIBinder();
  }
}
