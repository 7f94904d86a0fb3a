/*
 * Shows a loading dialog: an indeterminate spinner with the common loading message and a custom
 * drawable, which a touch outside it does not dismiss.
 */
package com.mitetix.djonline.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mitetix.djonline.R;

public class ChangeLanguageDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ProgressDialog dialog =new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getText(R.string.common_loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.drawable.custom_prg_loading));
        return  dialog;
    }

    /**
     * getDialog() is null until onCreateDialog has run, so call this only after the fragment has
     * been shown.
     */
    public  void setOnCancelListener (DialogInterface.OnCancelListener listener){
        getDialog().setOnCancelListener(listener);
    }

}
