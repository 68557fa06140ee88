// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import org.andengine.util.call.Callback;

/** An AlertDialog with one EditText: OK calls back with the text (empty text shows the error message instead), cancel calls the cancel listener. */
public class StringInputDialogBuilder {
    private final Context mContext;
    private final int mTitleResID, mMessageResID, mErrorResID, mIconResID;
    private final Callback<String> mSuccessCallback;
    private final DialogInterface.OnCancelListener mOnCancelListener;

    public StringInputDialogBuilder(Context pContext, int pTitleResID, int pMessageResID, int pErrorResID, int pIconResID,
            Callback<String> pSuccessCallback, DialogInterface.OnCancelListener pOnCancelListener) {
        mContext = pContext;
        mTitleResID = pTitleResID;
        mMessageResID = pMessageResID;
        mErrorResID = pErrorResID;
        mIconResID = pIconResID;
        mSuccessCallback = pSuccessCallback;
        mOnCancelListener = pOnCancelListener;
    }

    public Dialog create() {
        final EditText editText = new EditText(mContext);
        return new AlertDialog.Builder(mContext)
                .setTitle(mTitleResID)
                .setMessage(mMessageResID)
                .setIcon(mIconResID)
                .setView(editText)
                .setOnCancelListener(mOnCancelListener)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String value = editText.getText().toString();
                    // Empty text gets the error toast and a null callback is skipped in this stub;
                    // AndEngine's builder hands any text, empty included, to the callback without
                    // a null check.
                    if (value.isEmpty()) Toast.makeText(mContext, mErrorResID, Toast.LENGTH_SHORT).show();
                    else if (mSuccessCallback != null) mSuccessCallback.onCallback(value);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
    }
}
