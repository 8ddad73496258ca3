/*
 * Shows a long toast with the message's text when what is HANDLER_SHOW_TOAST, using the game
 * activity as context.
 */
package com.x.zombie.ext;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.x.zombie.GameContext;

public class UIHandler extends Handler {

    public static final int HANDLER_SHOW_TOAST = 1;

    @Override
    public void handleMessage(Message message) {
        if (message.what == HANDLER_SHOW_TOAST) {
            // obj must be a String, or the cast throws ClassCastException.
            String content = (String) message.obj;
            Toast.makeText(GameContext.getGameActivity(), content, Toast.LENGTH_LONG).show();
        }
    }
}
