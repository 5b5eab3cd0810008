package com.zenvovo.platform.android.game.proxy;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class ReportCallback implements Callback {

    ReportCallback(final ZenvovoCustomManagerImpl manager) {
        this.manager=manager;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        Log.e(manager.TAG, "上报失败");
    }

    /**
     * OkHttp calls onResponse for any HTTP status, so "上报成功" is logged for error codes too. The
     * body is never read; the response is closed to release its connection.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        response.close();
        Log.e(manager.TAG, "上报成功");
    }

    final ZenvovoCustomManagerImpl manager;
}
