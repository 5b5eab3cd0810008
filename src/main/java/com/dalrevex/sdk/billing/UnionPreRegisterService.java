package com.dalrevex.sdk.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UnionPreRegisterService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
