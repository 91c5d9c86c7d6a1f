/*
 * Relays reader events to one shared listener and sends commands to a Unity object by name. The
 * event methods are static and forward to the listener held in activity, doing nothing while it is
 * null. The command methods call UnityPlayer.UnitySendMessage with the same target object name and
 * one method name per command, passing the payload as a string.
 */
package com.talbetia.tigerbooksreader;

import com.unity3d.player.UnityPlayer;

public class UnityBridge {

    public static String UNITY_OPEN_TIGERBOOK_GAME_OBJECT_NAME = "NativeCommunication";
    public static String UNITY_OPEN_TIGERBOOK_METHOD_NAME = "OpenTigerBook";
    public static String UNITY_PREPARE_TIGERBOOK_METHOD_NAME = "PrepareTigerBookPlayer";
    public static String UNITY_FULLSCREENSTATE_TIGERBOOK_METHOD_NAME = "ChangePlayerFullscreenState";

    /**
     * Shared by every caller; events that arrive before it is set, or after it is cleared, are
     * dropped.
     */
    public static TigerbookListener activity = null;

    public static void TigerBookClosed(int timeInBookInSec){
        if (activity != null)
            activity.TigerBookClosed(timeInBookInSec);
    }
    public static void UnityIsLoaded(){
        if (activity != null)
            activity.UnityIsLoaded();
    }

    public static void BookSceneDidFinishConstruction(){
    }
    public static void BookIsLoaded(){
        if (activity != null)
            activity.BookIsLoaded();
    }
    public static void ErrorReceived(){
        if (activity != null)
            activity.ErrorReceived();
    }

    public static void OpenUnity(UnityPlayer unityPlayer, String bookInfo){
        UnityPlayer.UnitySendMessage(UNITY_OPEN_TIGERBOOK_GAME_OBJECT_NAME, UNITY_OPEN_TIGERBOOK_METHOD_NAME, bookInfo);
    }

    public static void PrepareUnity(UnityPlayer unityPlayer){
        UnityPlayer.UnitySendMessage(UNITY_OPEN_TIGERBOOK_GAME_OBJECT_NAME, UNITY_PREPARE_TIGERBOOK_METHOD_NAME, "");
    }

    public static void BookOnPageFinishedLoading(int pageNum){
        if (activity != null)
            activity.BookOnPageFinishedLoading(pageNum);
    }

    public static void SetFullscreenState(UnityPlayer unityPlayer, boolean fullscreenOn) {
        // Unity receives the flag as text: false becomes "false" and true stays "true".
        String state = "true";
        if (!fullscreenOn)
            state = "false";
        UnityPlayer.UnitySendMessage(UNITY_OPEN_TIGERBOOK_GAME_OBJECT_NAME, UNITY_FULLSCREENSTATE_TIGERBOOK_METHOD_NAME, state);
    }
}
