/*
 * Drives the photo-upload flow of ZombieActivity under Robolectric. A native-side upload request
 * leads to a storage permission request, which the test answers, and then to a GET_CONTENT picker
 * intent, which the test feeds a result. The native callback is replaced by log lines under
 * "Native", and the tests read those lines to check what was handed over. Each test starts from a
 * freshly set-up activity created by startGame.
 */
package com.x.zombie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private ZombieActivity game;
    private ShadowActivity screen;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(ZombieActivity.class).setup().get();
        screen = shadowOf(game);
    }

    /**
     * Asserts that the last request asked for exactly READ_EXTERNAL_STORAGE, then replies using
     * that request's own code so the activity can match it. The single grant value applies to that
     * one permission.
     */
    private void answerPermission(int grant) {
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        game.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{grant});
    }

    /**
     * The picker's intent among those started for a result, or null; the permission dialog is
     * started for a result too.
     */
    private ShadowActivity.IntentForResult nextPicker() {
        ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
        // Each call removes one intent from the shadow's queue, so any non-picker intent skipped
        // here is gone for later calls too.
        while (started != null && !Intent.ACTION_GET_CONTENT.equals(started.intent.getAction())) {
            started = screen.getNextStartedActivityForResult();
        }
        return started;
    }

    @Test
    public void grantedPickIsCopiedAndHandedToTheGame() throws Exception {
        CppCallJava.onUploadPhoto(5, 0, 2);
        // No picker may start while the permission is still unanswered.
        assertNull(nextPicker());
        // Grants the permission in the shadow application as well as in the callback answer, so
        // any later permission check also passes.
        shadowOf(game.getApplication()).grantPermissions(STORAGE);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult picker = nextPicker();
        assertEquals("image/*", picker.intent.getType());

        // Only the first byte and "PNG" match a real PNG signature; the test compares raw bytes,
        // so the data need not decode as an image.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri picked = Uri.parse("content://media/external/images/1");
        // The resolver returns this stream for the picked Uri, so whatever the game copies comes
        // from these bytes.
        shadowOf(game.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        screen.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Runs work posted to the main looper so the native call is logged before the logs are
        // read.
        ShadowLooper.idleMainLooper();
        // The prefix pins uid 5 and idx 2, and the rest of the message is the path. get() throws
        // if no such line exists, which fails the test.
        String call = ShadowLog.getLogsForTag("Native").stream()
                .filter(log -> log.msg.startsWith("nativeOnPhotoPicked 5 2 ")).findFirst().get().msg;
        // The file at the logged path must hold exactly the seven picked bytes.
        assertArrayEquals(image, Files.readAllBytes(Paths.get(call.substring("nativeOnPhotoPicked 5 2 ".length()))));
    }

    @Test
    public void refusalOrCancelHandsNothing() {
        CppCallJava.onUploadPhoto(5, 0, 2);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(nextPicker());

        shadowOf(game.getApplication()).grantPermissions(STORAGE);
        // With the permission already held, this request is expected to open the picker directly,
        // without another permission answer.
        CppCallJava.onUploadPhoto(5, 0, 2);
        ShadowActivity.IntentForResult picker = nextPicker();
        screen.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // Logs accumulate over the whole test, so neither the denial nor the cancel may have
        // produced a call.
        assertEquals(0, ShadowLog.getLogsForTag("Native").stream().filter(log -> log.msg.startsWith("nativeOnPhotoPicked")).count());
    }
}
