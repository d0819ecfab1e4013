/*
 * Requests a runtime permission and checks the answer, optionally closing the calling screen when
 * the user declines. The system returns the result to the activity's onRequestPermissionsResult
 * under requestId, where isPermissionGranted reads it; PermissionDeniedDialog then reports a
 * refusal.
 */
package com.mirinix.mbl.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import com.mirinix.mbl.R;

/**
 * Pedido e verificação de permissões de localização
 */
public abstract class PermissionUtils {

    /**
     * Pede a permissão; quando o sistema pede uma explicação, ela vem antes, e recusar a
     * explicação fecha a tela se finishActivity.
     */
    public static void requestPermission(final AppCompatActivity activity, final int requestId,
                                         final String permission, final boolean finishActivity) {
        // This is true after an earlier denial without "don't ask again"; on a first request it is
        // false, so the system prompt appears directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.permission_rationale_location)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reusing requestId lets the result callback match this request.
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling sends no request, so no result callback arrives.
                            if (finishActivity) {
                                activity.finish();
                            }
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
        }
    }

    /**
     * Verifica se a permissão está entre as concedidas no resultado do pedido.
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults,
                                              String permission) {
        // Scans the parallel arrays by index; a permission missing from the result, or an empty
        // result from a cancelled request, yields false.
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * Avisa que a localização foi negada e, se pedido, fecha a tela quando o aviso some.
     */
    public static class PermissionDeniedDialog extends DialogFragment {

        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

        /**
         * The flag lives in the arguments bundle, so it survives the system recreating the
         * fragment.
         */
        public static PermissionDeniedDialog newInstance(boolean finishActivity) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);

            PermissionDeniedDialog dialog = new PermissionDeniedDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.location_permission_denied)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // onDismiss runs however the dialog closes, so finishing does not depend on tapping
            // OK.
            if (getArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY)) {
                getActivity().finish();
            }
        }
    }
}
