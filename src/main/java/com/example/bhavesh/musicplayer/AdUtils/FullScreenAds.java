package com.example.bhavesh.musicplayer.AdUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mpmusicplayeroxy.dsv.R;

public class FullScreenAds extends AppCompatActivity implements  View.OnClickListener{

    //currently shown ad
    private AdItem currentAd;

    /**
     * Stays 0 unless the launching intent supplies "resultCode"; it is handed back to the caller
     * when this screen closes.
     */
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ads);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //try to get extras, if any
        Bundle extras = null;
        try {
            extras = getIntent().getExtras();
            if(extras != null)
                resultCode = extras.getInt("resultCode", 0);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The ad list must hold at least one ad, or this get throws. The index is read first and
        // then advanced, wrapping after the last entry: with 3 ads and index 2, ad 2 is shown and
        // the index becomes 0.
        currentAd = AdStore.adList.get(AdRotation.currentAdIndex);

        //increment the index for next display
        AdRotation.currentAdIndex ++;
        if(AdRotation.currentAdIndex > AdStore.adList.size()-1){
            AdRotation.currentAdIndex =  0;
        }

        //setup layout

        //container and captions
        findViewById(R.id.rootView).setOnClickListener(this);

        ImageView imgAppIcon = (ImageView) findViewById(R.id.imgAppIcon);
        imgAppIcon.setOnClickListener(this);

        TextView txtAppName =(TextView)findViewById(R.id.txtAppName);
        txtAppName.setOnClickListener(this);

        ImageView imgAppBanner = (ImageView) findViewById(R.id.imgAppBanner);
        imgAppBanner.setOnClickListener(this);

        TextView txtRating = (TextView) findViewById(R.id.txtRating);
        txtRating.setOnClickListener(this);

        TextView txtInstalls = (TextView) findViewById(R.id.txtInstalls);
        txtInstalls.setOnClickListener(this);

        TextView txtDescription1 = (TextView) findViewById(R.id.txtDescription1);
        txtDescription1.setOnClickListener(this);

        TextView txtDescription2 = (TextView) findViewById(R.id.txtDescription2);
        txtDescription2.setOnClickListener(this);

        //close button
        LinearLayout btnClose = (LinearLayout)findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        // With a null ad the views keep their layout defaults, but they still respond to taps.
        if(currentAd != null){
            //load the icon
            String url = "http://customads.example/MyCustomAds/" + currentAd.appIcon;

            Glide.with(this).load(url).into(imgAppIcon);

            //app name
            txtAppName.setText(currentAd.appName);

            //app banner or thumbnail
            url = "http://customads.example/MyCustomAds/" + currentAd.banner;

            Glide.with(this).load(url).into(imgAppBanner);

            //app rating
            txtRating.setText(currentAd.rating);

            //app installs
            txtInstalls.setText(currentAd.download);

            //app description, split at full stops
            String[] parts = currentAd.description.split("\\.");

            // split drops trailing empty strings, so "Great app." gives one part, shown in the
            // second paragraph. "Great app. Try it" gives "Great app" and " Try it". Only the first
            // two sentences are ever shown.
            if(parts.length == 1){
                //does not contain even a single full stop, hence can't be split into 2 paras
                txtDescription1.setVisibility(View.GONE);
                txtDescription2.setText(parts[0]);
            }else{
                //probably contains at least on full stop.
                for(int i=0; i<parts.length; i++){
                    if(i == 0){
                        // A description that starts with a full stop yields an empty first part,
                        // so that paragraph is hidden.
                        if(!parts[0].isEmpty()){
                            txtDescription1.setText(parts[0]);
                        }else{
                            txtDescription1.setVisibility(View.GONE);
                        }
                    }else{
                        if(!parts[1].isEmpty()){
                            txtDescription2.setText(parts[1]);
                        }else{
                            txtDescription2.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * A tap on any ad view opens the store page and then continues into the close case, so the
     * screen also finishes with resultCode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rootView:
            case R.id.imgAppIcon:
            case R.id.txtAppName:
            case R.id.imgAppBanner:
            case R.id.txtRating:
            case R.id.txtInstalls:
            case R.id.txtDescription1:
            case R.id.txtDescription2:
                //only launch the ad when the list is available
                if(AdStore.adList == null){
                    return;
                }
                //open play store page for this app
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + currentAd.appPackage)));
            // Returns the resultCode received in the extras, or 0 when none was given.
            case R.id.btnClose:
                //destroy layout
                setResult(resultCode);
                finish();
            default:
                break;
        }
    }
}
