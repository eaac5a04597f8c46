/*
 * Checks the download confirmation dialog from UnionSDKDialog.showDownloadSureDialog. Its message
 * must name the app, falling back to the title when the app name is empty, and each button must
 * both dismiss the dialog and call its listener method. The listener forwards to a HeardEvents, so
 * the calls can be compared as one ordered list.
 */
package com.lannevel.union.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.d.DrawAdData;
import com.lannevel.union.sdk.example.HeardEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnionSDKDialogTest {

    private final HeardEvents heard = new HeardEvents();

    /**
     * Shows the dialog, clicks the given button and asserts that the click dismissed it. The
     * dismissed dialog is returned so its message view can still be read.
     */
    private Dialog show(DrawAdData data, int buttonId) {
        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(RuntimeEnvironment.getApplication(),
                new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                    @Override
                    public void onCancel() {
                        heard.onCancel();
                    }

                    @Override
                    public void onDownload() {
                        heard.onDownload();
                    }
                }, data);
        dialog.show();
        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void namesTheAppElseTheTitleAndEachButtonDismissesAndCalls() {
        Dialog dialog = show(new DrawAdData("u", "a", "Title", "App", "p", 0),
                R.id.btn_download_cancel);
        assertEquals("确定下载“App”吗？",
                ((TextView) dialog.findViewById(R.id.tv_download_message)).getText().toString());
        // The fourth DrawAdData argument is the app name. With it empty here, the message uses the
        // title "Title" instead.
        dialog = show(new DrawAdData("u", "a", "Title", "", "p", 0), R.id.btn_download_sure);
        assertEquals("确定下载“Title”吗？",
                ((TextView) dialog.findViewById(R.id.tv_download_message)).getText().toString());
        // One HeardEvents serves both dialogs, so the list holds the first dialog's cancel click,
        // then the second dialog's download click.
        assertEquals(Arrays.asList("cancel", "download"), heard.heard);
    }
}
