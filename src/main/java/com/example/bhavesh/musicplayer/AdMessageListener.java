package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class AdMessageListener extends com.google.android.gms.ads.a_2{

    private Context context;
    private Handler handler;

    public AdMessageListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(int errorCode) {
        // Every error code is ignored.
        switch (errorCode) {
            default:
                break;
        }
    }

    @Override
    public void b() {

        // Sends message 121 when b() fires; if there is no handler, the message is dropped.
        Message message=new Message();
        message.what=121;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }
}
