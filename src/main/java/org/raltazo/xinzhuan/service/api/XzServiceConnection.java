/*
 * Holds the one binding to the remote service and passes its events on to registered clients.
 * connect adds a client and either notifies it at once or starts a bind, and onServiceConnected
 * notifies every listed client. When the last client disconnects or the service is lost, the
 * binding is released and the state is cleared. All public methods are synchronized, so client
 * callbacks run under this object's lock.
 */
package org.raltazo.xinzhuan.service.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

class XzServiceConnection implements ServiceConnection {
    /**
     * Holds the clients that are waiting or connected. The list is cleared when the service is
     * lost, so those clients must call connect again.
     */
    private final List<XzServiceClient> mClientList = new ArrayList<>();
    private Context mConnectContext;
    private IXzService mService;

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        mService = IXzService.Stub.asInterface(service);
        for (XzServiceClient client : mClientList) {
            client.onServiceConnect(mService);
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        IXzService svc = mService;
        mService = null;
        // The binding is released and the context cleared, so a later disconnect does not try to
        // unbind again.
        if (mConnectContext != null) { mConnectContext.unbindService(this); }
        mConnectContext = null;
        for (XzServiceClient client : mClientList) {
            client.onServiceDisconnect(svc);
        }
        mClientList.clear();
    }

    public synchronized void connect(Context context, XzServiceClient client) {
        mClientList.add(client);
        // An existing binder is handed over at once, with no new bind.
        if (mService != null) { client.onServiceConnect(mService); }
        else {
            Intent intent = new Intent().setPackage("org.raltazo.xinzhuan.service").setAction("raltazo.service.XZ_SERVICE");
            // The application context is the one bound and kept in mConnectContext, so each later
            // unbind uses the same context that did the bind.
            context = context.getApplicationContext();
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            mConnectContext = context;
        }
    }

    public synchronized void disconnect(XzServiceClient client) {
        // Only a client that is still listed gets notified, so disconnecting the same client a
        // second time does nothing.
        if (mClientList.remove(client)) { client.onServiceDisconnect(mService); }
        if (mClientList.isEmpty() && mConnectContext != null) {
            mConnectContext.unbindService(this);
            mConnectContext = null;
            mService = null;
        }
    }


    public synchronized boolean isConnect() {
        return mService != null;
    }
}
