/*
 * Stand-in for com.yarolegovich.lovelydialog, which no registry here serves: the members MainSplash2nd
 * calls, on a plain AlertDialog; the colours are not applied.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class LovelyStandardDialog {

    public enum ButtonLayout { HORIZONTAL }

    private final AlertDialog dialog;

    /**
     * The button layout is ignored here; the library uses it to arrange the dialog's buttons side
     * by side or stacked.
     */
    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        dialog = new AlertDialog.Builder(context).create();
    }

    public LovelyStandardDialog setNegativeButtonColorRes(int color) {
        return this;
    }

    public LovelyStandardDialog setPositiveButtonColorRes(int color) {
        return this;
    }

    public LovelyStandardDialog setTopColorRes(int color) {
        return this;
    }

    public LovelyStandardDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public LovelyStandardDialog setMessage(CharSequence message) {
        dialog.setMessage(message);
        return this;
    }

    public void setTitle(CharSequence title) {
        dialog.setTitle(title);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, (d, which) -> listener.onClick(dialog.getButton(which)));
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, (d, which) -> listener.onClick(dialog.getButton(which)));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
