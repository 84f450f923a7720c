/*
 * Forwards ad events from a Google Mobile Ads listener to a Handler. Only a finished load posts a
 * message, with what set to 121. Every other callback returns without doing anything, so the
 * receiving code learns of loads and nothing else.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

public class AdMessageListener extends AdListener{

    private Context context;
    private Handler handler;

    public AdMessageListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Every error code reaches the default branch, so a failed load sends no message and
        // changes no state.
        switch (errorCode) {
            default:
                break;
        }
    }

    @Override
    public void onAdLoaded() {

        // Sends message 121 when an ad has loaded; if there is no handler, the message is dropped.
        Message message=new Message();
        message.what=121;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {

    }
}
