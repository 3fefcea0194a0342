/*
 * Starts and binds the music playback service and keeps its remote interface for callers. bind
 * wraps the caller's ServiceConnection in a ConnectionProxy, which forwards each callback and then
 * records or clears the interface. unbind releases the binding and drops both references.
 */
package com.dalbenix.screen.lock.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.ui.service.MusicPlayService;

public class MusicServiceConnector {


    private ConnectionProxy proxy;
    private MusicPlaybackService service;

    public MusicPlaybackService getService() {
        return service;
    }

    /**
     * Does nothing while a service is already held. The service is started before binding, and the
     * bind passes flag 0, without auto-create, so the binding relies on that start.
     */
    public void bind(Context context, ServiceConnection connection) {
        try {
            if (service == null) {
                Intent intent =new Intent(context, MusicPlayService.class);
                context.startService(intent);
                proxy = new ConnectionProxy(connection);
                context.bindService(intent, proxy, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unbind(Context context) {
        try {
            if (proxy != null) {
                context.unbindService(proxy);
                proxy = null;
                service = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ConnectionProxy implements ServiceConnection {

        private ServiceConnection delegate;

        public ConnectionProxy(ServiceConnection conn) {
            this.delegate = conn;
        }

        /**
         * The delegate is told first, so getService still returns the previous value inside the
         * delegate's callback.
         */
        public void onServiceConnected(ComponentName className, IBinder obj) {
            if (delegate != null) {
                delegate.onServiceConnected(className, obj);
            }
            service = MusicPlaybackService.Stub.asInterface(obj);
        }

        public void onServiceDisconnected(ComponentName className) {
            if (delegate != null) {
                delegate.onServiceDisconnected(className);
            }
            service = null;
        }
    }
}
