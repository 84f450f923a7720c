// Stand-in for the choice dialog (mangled name com.f.a.b): a framework AlertDialog listing the
// items under a coloured title bar holding the icon, the title and the message. Picking an item
// tells b_2.a(index, item).
package com.f.a;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class b {

    /** Told the item picked. */
    public interface b_2<T> {
        void a(int index, T item);
    }

    private final Context context;
    private int colorRes;
    private int titleRes;
    private int iconRes;
    private int messageRes;
    private String[] items = new String[0];
    private b_2<String> listener;

    public b(Context context) {
        this.context = context;
    }

    /** Colour of the title bar. */
    public b e(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public b b(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public b c(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /** Message under the title. */
    public b a(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public b a(String[] items, b_2<String> listener) {
        this.items = items;
        this.listener = listener;
        return this;
    }

    /** Shows the dialog. */
    public AlertDialog b() {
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
                        listener.a(which, items[which]);
                    }
                })
                .show();
    }
}
