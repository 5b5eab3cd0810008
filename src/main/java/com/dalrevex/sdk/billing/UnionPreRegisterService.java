package com.dalrevex.sdk.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.billing.clients.PreReissuedClient;

/**
 * Grants the owned pre-registration rewards to the role of the extra "unionRole", then stops; the
 * result reaches the callback PreReissuedClient holds.
 */
public class UnionPreRegisterService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        UnionRole role = intent == null ? null : (UnionRole) intent.getSerializableExtra("unionRole");
        PreReissuedClient.getInstance(getApplication()).preRegister(role, new Runnable() {
            @Override
            public void run() {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
