/*
 * A dialog fragment that reports song counts and lets the user refresh the library by restarting
 * the app. It fills a shared alert layout with a refresh image, the size of
 * MainActivity.scannedSongs and the size of SplashScreen.songs. Refresh dismisses the dialog and
 * calls MainActivity.restartApplication, so it must be hosted by MainActivity. Cancel only
 * dismisses.
 */
package com.example.bhavesh.musicplayer;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mpmusicplayeroxy.dsv.R;

public class RefreshDialog extends DialogFragment {

    AppCompatImageView coverImage;
    TextView titleView, subTitleView, bodyView;
    Button positiveButton, negativeButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fancy_alert_dialog, container, false);
        // The image and title ids come from the SweetAlert library's R class, and the other ids
        // come from the app's R. fancy_alert_dialog must therefore contain views with both sets of
        // ids, or these lookups return null.
        coverImage = (AppCompatImageView) rootView.findViewById(cn.pedant.SweetAlert.R.id.image);
        titleView = (TextView) rootView.findViewById(cn.pedant.SweetAlert.R.id.title);
        subTitleView = (TextView) rootView.findViewById(R.id.sub_title);
        bodyView = (TextView) rootView.findViewById(R.id.body);
        positiveButton = (Button) rootView.findViewById(R.id.positive);
        negativeButton = (Button) rootView.findViewById(R.id.negative);
        coverImage.setImageResource(R.drawable.refresh2);
        titleView.setText("Refresh");
        // Both counts are read once when the view is created and do not update while the dialog
        // stays open.
        subTitleView.setText("Newest Action " + MainActivity.scannedSongs.size());
        bodyView.setText("Available Songs " + SplashScreen.songs.size());
        positiveButton.setText("Refresh");
        negativeButton.setText("Cancle");
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is called only when the fragment is shown as a dialog. When it is
                // embedded as a plain fragment, the click goes straight to the restart.
                if (getShowsDialog())
                    dismiss();
                // The cast throws ClassCastException if the hosting activity is anything other
                // than MainActivity.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.restartApplication();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getShowsDialog())
                    dismiss();
            }
        });
        return rootView;
    }
}
