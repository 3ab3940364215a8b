/*
 * Runs a permission request in a transparent activity and reports the outcome as its result:
 * RESULT_OK when every permission in the "permissions" extra is granted, RESULT_CANCELED
 * otherwise. Callers start it for a result using the intent from createIntent, passing the
 * permissions and a messages array whose first entry is the rationale text and whose second is the
 * text offering the settings screen. A per-permission "denied_" flag in the app's private
 * SharedPreferences remembers earlier refusals across launches, and onCreate uses it to choose
 * between a direct system request, the rationale dialog and the settings dialog. Outcomes return
 * through onRequestPermissionsResult for the system request, and through onActivityResult and
 * onResume after the settings screen.
 */
package com.galvolix.mediapicker.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.media.picker.Strings;

public class PermissionsRequestActivity extends AppCompatActivity {

    /**
     * Key shared by createIntent and every later getStringArrayExtra read; the two keys must stay
     * in step.
     */
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_RATIONAL_MESSAGES = "messages";

    /**
     * Flag key per permission, e.g. READ_EXTERNAL_STORAGE gives
     * "denied_android.permission.READ_EXTERNAL_STORAGE".
     */
    private static final String PREF_DENIED_FORMAT = "denied_%s";

    /**
     * If the permissions are already granted the activity finishes with RESULT_OK without reading
     * the messages; otherwise it needs at least two messages or it finishes with RESULT_CANCELED.
     */
    public static Intent createIntent(Activity ctx, String[] permissions, String[] messages) {
        return new Intent(ctx, PermissionsRequestActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_RATIONAL_MESSAGES, messages);
    }

    @SuppressLint("ApplySharedPref")
    private void markPermissionDenied(String permission) {
        // commit writes synchronously, so the flag is stored before the activity can finish; the
        // SuppressLint silences the lint hint to use apply.
        getSharedPreferences(getPackageName(), MODE_PRIVATE)
                .edit()
                .putBoolean(String.format(PREF_DENIED_FORMAT, permission), true)
                .commit();
    }

    @SuppressLint("ApplySharedPref")
    private void clearPermissionDenied(String permission) {
        getSharedPreferences(getPackageName(), MODE_PRIVATE)
                .edit()
                .remove(String.format(PREF_DENIED_FORMAT, permission))
                .commit();
    }

    private boolean isPermissionDenied(String permission) {
        // A missing key reads as false, so a permission never refused, or whose flag was cleared,
        // counts as not denied.
        return getSharedPreferences(getPackageName(), MODE_PRIVATE)
                .getBoolean(String.format(PREF_DENIED_FORMAT, permission), false);
    }

    // Whether any of the requested permissions was denied before
    private boolean anyPermissionDenied(String[] permissions) {
        for (String permission : permissions)
            if (isPermissionDenied(permission))
                return true;
        return false;
    }

    /**
     * ActivityCompat returns false both before the first request and after the user blocks further
     * prompts, so onCreate pairs this with the stored denied flag to tell those two cases apart.
     */
    public static boolean shouldShowRationale(Activity ctx, String... permissions) {
        for (String permission : permissions)
            if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, permission))
                return true;
        return false;
    }

    public static boolean hasStoragePermissions(Context context) {
        return hasPermissions(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // checks whether permissions are granted; returns false if a permission check fails
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty permission list passes the loop and yields true.
        for (String permission : permissions)
            try {
                if (androidx.core.content.PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            } catch (RuntimeException e) {
                return false;
            }
        return true;
    }

    // opens the app's settings screen (or the general settings) so the user can grant
    // the permissions manually
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", this.getPackageName(), null));
        // resolveActivity returns null when no installed activity handles the app-details screen,
        // so the general settings screen is used instead.
        if (intent.resolveActivity(getPackageManager()) == null)
            intent = new Intent(Settings.ACTION_SETTINGS);
        // The request code routes the return from settings to onActivityResult.
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * The two codes keep the system permission callback apart from the return from the settings
     * screen.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1;
    private static final int SETTINGS_REQUEST_CODE = 2;

    private void showRationaleDialog(String rationaleMessage) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage(rationaleMessage);
        // Granting re-reads the permissions from the launch intent and asks the system again; the
        // answer arrives in onRequestPermissionsResult.
        builder.setPositiveButton(Strings.mpick_request_permission_grant, (dialog, which) -> {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            if (permissions == null) {
                finish();
                return;
            }
            requestAllPermissions(permissions);
        });
        builder.setNegativeButton(Strings.mpick_request_permission_cancel, (dialog, which) -> finish());
        // Not cancelable, so back or an outside touch cannot dismiss it and leave the empty
        // transparent activity open; the user has to pick a button.
        builder.setCancelable(false);
        builder.create().show();
    }

    private void showSettingsDialog(String settingsMessage) {
        if (isFinishing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage(settingsMessage);
        // Settings are opened without finishing; the outcome is checked when the user comes back,
        // in onActivityResult or onResume.
        builder.setPositiveButton(Strings.mpick_request_permission_settings, (dialog, which) -> openAppSettings());
        builder.setNegativeButton(Strings.mpick_request_permission_cancel, (dialog, which) -> finish());
        builder.setCancelable(false);
        builder.create().show();
    }

    private void requestAllPermissions(String[] permissions) {
        // All requested permissions go out in one request under code 1, whatever they are.
        ActivityCompat.requestPermissions(this, permissions, STORAGE_PERMISSION_REQUEST_CODE);
    }

    private void clearDeniedFlags(String[] permissions) {
        for (String permission : permissions) clearPermissionDenied(permission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings, success also clears the denied flags so the next launch goes
        // straight to the system request.
        if ( requestCode == SETTINGS_REQUEST_CODE ) {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            int resultCode2;
            if (hasPermissions(this, permissions)) {
                clearDeniedFlags(permissions);
                resultCode2 = RESULT_OK;
            } else {
                resultCode2 = RESULT_CANCELED;
            }
            setResult(resultCode2);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // transparent background while dialogs are being displayed
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Default result, so every early finish below reports a cancel unless a later step sets
        // RESULT_OK.
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null) {
            finish();
            return;
        }
        // Already granted: succeeds even if no messages were passed.
        if (hasPermissions(this, permissions)) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        String[] rationals = intent.getStringArrayExtra(EXTRA_RATIONAL_MESSAGES);
        // Both the rationale (index 0) and the settings text (index 1) are needed before any
        // dialog can be shown.
        if (rationals == null || rationals.length < 2) {
            finish();
            return;
        }

        // No stored denial leads to a plain system request; a stored denial leads to the rationale
        // dialog while the system still allows one, and to the settings dialog otherwise.
        boolean showRationale = shouldShowRationale(this, permissions);
        boolean permissionDenied = anyPermissionDenied(permissions);

        if (permissionDenied) {
            // a previous request was denied: explain it again, or point the user to the
            // settings when the system won't show a rationale anymore
            if (showRationale)
                showRationaleDialog(rationals[0]);
            else
                showSettingsDialog(rationals[1]);
        } else {
            requestAllPermissions(permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            // Success is judged from the live permission state of the intent's list, not from the
            // callback's grantResults.
            String[] requestedPermissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);

            if (hasPermissions(this, requestedPermissions)) {
                clearDeniedFlags(requestedPermissions);
                setResult(RESULT_OK);
            } else {
                // Read before the loop below updates the flags; afterwards any refused permission
                // would be flagged and this would always be false.
                boolean firstAttempt = !anyPermissionDenied(requestedPermissions);

                // Flags are set per permission: with WRITE refused and READ granted, only the
                // WRITE flag is stored and the READ flag is removed.
                for (String permission : requestedPermissions)
                    if (hasPermissions(this, permission))
                        clearPermissionDenied(permission);
                    else
                        markPermissionDenied(permission);

                // on the first denial show the rationale dialog, else simply exit
                if (firstAttempt && shouldShowRationale(this, requestedPermissions)) {
                    // Returns without finishing so the dialog stays up; if the user grants again
                    // and is refused again, firstAttempt is false and the activity finishes with
                    // RESULT_CANCELED.
                    String rationale = getIntent().getStringArrayExtra(EXTRA_RATIONAL_MESSAGES)[0];
                    showRationaleDialog(rationale);
                    return;
                } else setResult(RESULT_CANCELED);
            }
            finish();
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate and after the system dialog closes; while
        // permissions are missing it returns and keeps the activity open for the pending request
        // or dialog.
        if (isFinishing()) return;

        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions != null) {
            if (hasPermissions(this, permissions)) {
                clearDeniedFlags(permissions);
                setResult(RESULT_OK);
            } else return;
        }
        // A missing permissions extra, or permissions granted while away (for example in
        // settings), ends the activity here.
        finish();
    }
}
