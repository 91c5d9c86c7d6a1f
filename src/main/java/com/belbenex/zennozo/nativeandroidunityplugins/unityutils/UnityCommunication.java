/*
 * Base for native plugins that report back to Unity: subclasses call callUnityMethod, which logs
 * and then forwards each message to the named GameObject.
 */
package com.belbenex.zennozo.nativeandroidunityplugins.unityutils;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public abstract class UnityCommunication {
    /**
     * Must be set through SetGameObjectNameForBridgeCallbacks before any callback is sent.
     */
    protected String gameObjectName;

    public void SetGameObjectNameForBridgeCallbacks(String gameObjectName) {
        this.gameObjectName = gameObjectName;
    }

    protected void callUnityMethod(String methodName, String message) {
        Log.d("Unity:  ", methodName + " - " + message );
        UnityPlayer.UnitySendMessage(this.gameObjectName, methodName, message);
    }
}
