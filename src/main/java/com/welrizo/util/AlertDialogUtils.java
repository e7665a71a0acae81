/*
 * Shows AlertDialogs with a message and one or two buttons. Every variant turns a null or empty
 * message into an empty string and returns without showing anything when the context is null, so
 * callers may pass either. The shorter cancel variant delegates to the full one with the default
 * negative label.
 */
package com.welrizo.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogUtils {

    public static void showAlertDialog(Context context, String understandButtonMessage) {
        if (TextUtils.isEmpty(understandButtonMessage)) {
            understandButtonMessage = "";
        }
        Log.i("gdhh", "context " + context);
        if(context == null) {
            return;
        }
        // In this variant the positive button only dismisses the dialog and runs no caller code.
        AlertDialog alert = new AlertDialog.Builder(context)
                .setMessage(understandButtonMessage)
                .setPositiveButton("Ок", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alert.show();
    }

    /**
     * Same dialog as above, but the positive button runs the caller's listener instead of a plain
     * dismiss.
     */
    public static void showAlertDialog(Context context, String understandButtonMessage,
                                       DialogInterface.OnClickListener onSuccessButtonClick) {
        if (TextUtils.isEmpty(understandButtonMessage)) {
            understandButtonMessage = "";
        }
        if(context == null) {
            return;
        }
        AlertDialog alert = new AlertDialog.Builder(context)
                .setMessage(understandButtonMessage)
                .setPositiveButton("Ок", onSuccessButtonClick)
                .create();
        alert.show();
    }

    public static void showAlertDialogWithCancel(Context context, String understandButtonMessage,
                                                 String successButtonText,
                                                 DialogInterface.OnClickListener onSuccessButtonClick,
                                                 DialogInterface.OnClickListener onCancelButtonClick) {

        // Passes the same default negative label that the full variant would substitute for an
        // empty one.
        showAlertDialogWithCancel(context, understandButtonMessage, successButtonText, "Отмена", onSuccessButtonClick, onCancelButtonClick);

    }

    public static void showAlertDialogWithCancel(Context context, String understandButtonMessage,
                                                 String successButtonText, String cancelButtonText,
                                                 DialogInterface.OnClickListener onSuccessButtonClick,
                                                 DialogInterface.OnClickListener onCancelButtonClick) {
        if (TextUtils.isEmpty(understandButtonMessage)) {
            understandButtonMessage = "";
        }
        // Empty button labels fall back to the defaults, so neither button is shown without text.
        if (TextUtils.isEmpty(successButtonText)) {
            successButtonText = "Ок";
        }
        if(TextUtils.isEmpty(cancelButtonText)) {
            cancelButtonText = "Отмена";
        }
        if(context == null) {
            return;
        }
        // Built with setCancelable(false), so the back key or a touch outside does not close it
        // and the user must pick one of the two buttons.
        AlertDialog alert = new AlertDialog.Builder(context)
                .setMessage(understandButtonMessage)
                .setPositiveButton(successButtonText, onSuccessButtonClick)
                .setNegativeButton(cancelButtonText, onCancelButtonClick)
                .setCancelable(false)
                .create();
        alert.show();
    }
}
