/*
 * Runs a two-step flow for the game: storage permission if needed, then the system image picker,
 * both started from the game activity. The activity's result callbacks must be passed to
 * onRequestPermissionsResult and onPhotoActivityResult, which ignore other request codes. The uid
 * and idx stored at the start name the copied file and are reported with it. One pick runs at a
 * time, because a new request overwrites them.
 */
package com.x.zombie.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.x.zombie.GameContext;
import com.x.zombie.Native;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the player pick an image, asking for storage permission first, and hands a copy of it in
 * the cache folder to the game.
 */
public class PhotoPicker {
    private static final String TAG = PhotoPicker.class.getName();
    /**
     * The two request codes tell this class's results apart from the other results the activity
     * forwards.
     */
    private static final int REQUEST_PICK_PHOTO = 0x7101;
    private static final int REQUEST_STORAGE_PERMISSION = 0x7102;
    private static PhotoPicker instance;

    private int uid;
    private int idx;

    public static synchronized PhotoPicker getInstance() {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    private void showPicturePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        GameContext.getGameActivity().startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * Before API 23 the permission is granted at install.
     */
    public void showPicturePickerWithPermissionRequest(int uid, int idx) {
        // Stored first, because the picker's result arrives in a later callback that has no other
        // way to know them.
        this.uid = uid;
        this.idx = idx;
        Activity activity = GameContext.getGameActivity();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showPicturePicker();
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE_PERMISSION) {
            return;
        }
        // An empty grantResults, which an interrupted request can give, is treated as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPicturePicker();
        } else {
            Log.w(TAG, "storage permission refused, no photo picked");
        }
    }

    /**
     * Copies the picked image to the cache folder and hands its path to the game.
     */
    public void onPhotoActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Activity activity = GameContext.getGameActivity();
        // Named by uid and idx, so picking again for the same pair overwrites the earlier copy.
        File file = new File(activity.getCacheDir(), "photo_" + uid + "_" + idx);
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KiB chunks until read returns -1. Try-with-resources closes both streams
            // even on failure.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "picked photo can't be copied", e);
            // After a failed copy the game is not told, so it hears nothing back from this pick.
            return;
        }
        Native.nativeOnPhotoPicked(uid, idx, file.getPath());
    }
}
