// Stand-in for the MDToast library's MDToast: a platform Toast with the given text and
// duration whose background is tinted by its type (warning orange, error red).
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

public class MDToast {
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    private final Toast toast;

    private MDToast(Toast toast) {
        this.toast = toast;
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView(); // null for text toasts on newer platforms
        if (view != null && view.getBackground() != null) {
            int color = type == TYPE_ERROR ? Color.rgb(0xE5, 0x39, 0x35)
                    : type == TYPE_WARNING ? Color.rgb(0xFB, 0x8C, 0x00) : Color.DKGRAY;
            view.getBackground().mutate().setTint(color);
        }
        return new MDToast(toast);
    }

    public void show() {
        toast.show();
    }
}
