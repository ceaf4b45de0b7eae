/*
 * Bound service exposing the sync adapter binder to the system; one adapter is kept in a static
 * field and shared by every instance of the service.
 */
package br.com.dravovio.busbrazil.activities.service.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class BusBrazilSyncService extends Service {

  private static BusBrazilSyncAdapter sSyncAdapter = null;

  private static final Object SYNC_ADAPTER_LOCK = new Object();

  @Override
  public void onCreate() {
    Log.d("BusBrazilSyncService", "onCreate - BusBrazilSyncService");
    // The lock stops two service instances from each building an adapter.
    synchronized (SYNC_ADAPTER_LOCK) {
      if (sSyncAdapter == null)
        sSyncAdapter = new BusBrazilSyncAdapter(getApplicationContext(), true);
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return sSyncAdapter.getSyncAdapterBinder();
  }
}
