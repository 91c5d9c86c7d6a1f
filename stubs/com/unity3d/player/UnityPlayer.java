// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which no registry
// reachable here serves. It holds only the members the app calls, and it renders no book: it is a
// plain coloured view with a centred label that answers the app's bridge the way the engine does.
//
// - Loading: the first time it is resumed or attached to a window it posts
//   UnityBridge.UnityIsLoaded() on the main looper (once per player).
// - UnitySendMessage records every message in sentMessages ({gameObject, method, message}).
//   "NativeCommunication"/"OpenTigerBook" sent while a loaded player lives is answered (posted)
//   with UnityBridge.BookIsLoaded() and BookOnPageFinishedLoading(scene); one sent before the
//   player has loaded is only recorded (the app sends it again from UnityIsLoaded).
// - Tapping the view, or a Back key release, stands in for the book's close button:
//   UnityBridge.TigerBookClosed(scene). The stand-in never turns pages, so scene stays 0.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.talbetia.tigerbooksreader.UnityBridge;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** Every UnitySendMessage so far, oldest first, each as {gameObject, method, message}. */
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile UnityPlayer live;
    private volatile boolean loaded;
    private boolean loadPosted;
    private int scene;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) currentActivity = (Activity) context;
        live = this;
        setBackgroundColor(Color.rgb(0x2E, 0x4A, 0x6B));
        TextView label = new TextView(context);
        label.setText("Buch");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> close());
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[] {gameObject, method, message});
        final UnityPlayer p = live;
        if (p != null && p.loaded && "NativeCommunication".equals(gameObject) && "OpenTigerBook".equals(method)) {
            MAIN.post(() -> {
                if (live != p) return;
                p.scene = 0;
                UnityBridge.BookIsLoaded();
                UnityBridge.BookOnPageFinishedLoading(p.scene);
            });
        }
    }

    public Bundle getSettings() {
        return new Bundle();
    }

    public void init(int glesMode, boolean trueColor8888) {
    }

    public void resume() {
        postLoaded();
    }

    public void pause() {
    }

    public void quit() {
        if (live == this) live = null;
        if (currentActivity == getContext()) currentActivity = null;
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void lowMemory() {
    }

    public boolean injectEvent(InputEvent event) {
        if (!(event instanceof KeyEvent) || ((KeyEvent) event).getKeyCode() != KeyEvent.KEYCODE_BACK) return false;
        if (((KeyEvent) event).getAction() == KeyEvent.ACTION_UP) close();
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postLoaded();
    }

    private void postLoaded() {
        if (loadPosted || live != this) return;
        loadPosted = true;
        MAIN.post(() -> {
            if (live != this) return;
            loaded = true;
            UnityBridge.UnityIsLoaded();
        });
    }

    private void close() {
        if (live == this) UnityBridge.TigerBookClosed(scene);
    }
}
