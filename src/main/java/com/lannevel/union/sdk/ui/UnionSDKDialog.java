/*
 * Builds the confirmation dialog shown before an ad's download and maps its two buttons onto the
 * listener. Each button first dismisses the dialog and then calls the listener, so the dialog is
 * already gone whichever choice the listener acts on.
 */
package com.lannevel.union.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.d.DrawAdData;

public class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /**
     * Builds the download confirmation, naming the app, else the title. The caller shows it.
     */
    public static Dialog showDownloadSureDialog(Context context,
            final OnDownloadDialogBtnClickListener listener, DrawAdData adInfo) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.union_sdk_download_sure_dialog);
        // TextUtils.isEmpty counts null as empty too, so an app name that is null or empty falls
        // back to the title; an empty app name with title Title shows Title.
        String name = TextUtils.isEmpty(adInfo.getAppName()) ? adInfo.getTitle()
                : adInfo.getAppName();
        ((TextView) dialog.findViewById(R.id.tv_download_message)).setText(
                context.getString(R.string.union_sdk_download_sure, name));
        dialog.findViewById(R.id.btn_download_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        listener.onCancel();
                    }
                });
        dialog.findViewById(R.id.btn_download_sure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        listener.onDownload();
                    }
                });
        return dialog;
    }
}
