/*
 * Fluent builder for an AlertDialog with a title, a custom view and one negative button. The
 * setters only store values, show builds and displays the dialog, and isShowing and dismiss act on
 * the dialog that show created.
 */
package com.custom.service.fileDownload;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class HDialogBuilder {

    private final Context context;
    private View customView;
    private String title;
    private String nBtnText;
    private View.OnClickListener nBtnClickListener;
    private AlertDialog dialog;

    public HDialogBuilder(Context context) {
        this.context = context;
    }

    public HDialogBuilder setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public HDialogBuilder title(String title) {
        this.title = title;
        return this;
    }

    public HDialogBuilder nBtnText(String text) {
        this.nBtnText = text;
        return this;
    }

    public HDialogBuilder nBtnClickListener(View.OnClickListener listener) {
        this.nBtnClickListener = listener;
        return this;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(customView)
                .setNegativeButton(nBtnText, null)
                .show();
        // The button exists only after show. A listener set directly on it replaces the dialog's
        // own handler, so tapping it no longer dismisses the dialog and the listener must call
        // dismiss itself.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(nBtnClickListener);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
