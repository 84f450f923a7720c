// Stand-in for LovelyChoiceDialog: a framework AlertDialog listing the items under a coloured
// title bar holding the icon, the title and the message. Picking an item tells the listener's
// onItemSelected(index, item).
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Unlike the library's own layout, the icon, the title and the message all share one
 * white-on-colour TextView, used as an AlertDialog custom title; resource ids left at 0 are
 * skipped.
 */
public class LovelyChoiceDialog {

    /** Told the item picked. */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(int index, T item);
    }

    private final Context context;
    private int colorRes;
    private int titleRes;
    private int iconRes;
    private int messageRes;
    private String[] items = new String[0];
    private OnItemSelectedListener<String> listener;

    public LovelyChoiceDialog(Context context) {
        this.context = context;
    }

    /** Colour of the title bar. */
    public LovelyChoiceDialog setTopColorRes(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public LovelyChoiceDialog setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public LovelyChoiceDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /** Message under the title. */
    public LovelyChoiceDialog setMessage(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public LovelyChoiceDialog setItems(String[] items, OnItemSelectedListener<String> listener) {
        this.items = items;
        this.listener = listener;
        return this;
    }

    /** Shows the dialog. */
    public AlertDialog show() {
        String title = titleRes == 0 ? "" : context.getString(titleRes);
        String message = messageRes == 0 ? "" : context.getString(messageRes);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        TextView header = new TextView(context);
        header.setText(message.isEmpty() ? title : title + "\n" + message);
        header.setTextColor(Color.WHITE);
        header.setPadding(padding, padding, padding, padding);
        header.setCompoundDrawablePadding(padding);
        if (iconRes != 0) {
            header.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        if (colorRes != 0) {
            header.setBackgroundColor(context.getColor(colorRes));
        }
        return new AlertDialog.Builder(context)
                .setCustomTitle(header)
                .setItems(items, (dialog, which) -> {
                    if (listener != null) {
                        listener.onItemSelected(which, items[which]);
                    }
                })
                .show();
    }
}
