// Stand-in for the Unity engine's player: a message for the game is written to the Android log
// under the tag "Unity", as GameObject.method(message).
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
