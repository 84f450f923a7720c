/*
 * Shows a delete confirmation as an untitled dialog that fills the window over a transparent
 * background, and passes taps on its two image buttons to the listener given to the constructor.
 * onCreateDialog builds the dialog and keeps it and its subtitle TextView in fields. onClick hands
 * both to the listener, so the listener can change the text or close the dialog.
 */
package com.example.bhavesh.musicplayer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class CompatDeleteDialogFragment extends DialogFragment implements View.OnClickListener{

    TextView subTextView;
    CompatDeleteDialogListener listener;
    Context context;
    Dialog dialog;
    ImageView deleteButton;
    ImageView noButton;
    /**
     * Starts true and turns false only after onDeleteClicked returns without throwing; from then
     * on both buttons are ignored.
     */
    Boolean enabled=true;


    public CompatDeleteDialogFragment(CompatDeleteDialogListener dialogListener){
        this.listener=dialogListener;
    }

    /**
     * The dialog is not dismissed after a delete, so closing it at that point is left to
     * onDeleteClicked.
     */
    public interface CompatDeleteDialogListener {
        void onDeleteClicked(View view, Dialog dialog, TextView subTV);
        void onNoClicked(View view, Dialog dialog, TextView subTV);

    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getContext();
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(com.mpmusicplayeroxy.dsv.R.layout.dialog_delete);
        // Copies the current window attributes, then sets both sizes to match the parent so the
        // layout fills the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        /* View Initializations*/
        subTextView = (TextView) dialog.findViewById(com.mpmusicplayeroxy.dsv.R.id.delete_dialog_sub_tv);
        ImageView imageView = (ImageView) dialog.findViewById(com.mpmusicplayeroxy.dsv.R.id.delete_dialog_img);
        noButton=(ImageView) dialog.findViewById(com.mpmusicplayeroxy.dsv.R.id.delete_dialog_no_btn);
        noButton.setOnClickListener(this);
        deleteButton=(ImageView) dialog.findViewById(com.mpmusicplayeroxy.dsv.R.id.delete_dialog_delete_btn);
        deleteButton.setOnClickListener(this);

        dialog.show();
        return dialog;
    }



    @Override
    public void onClick(View view) {
        // An exception from the listener is swallowed and enabled stays true, so delete can be
        // tapped again.
        if(view.getId()==com.mpmusicplayeroxy.dsv.R.id.delete_dialog_delete_btn && enabled){
           try {
               listener.onDeleteClicked(view, dialog, subTextView);
               enabled = false;
           }catch (Exception e){}
        }
        if(view.getId()==com.mpmusicplayeroxy.dsv.R.id.delete_dialog_no_btn && enabled) {
            listener.onNoClicked(view, dialog, subTextView);
            dismiss();
        }
    }
}
