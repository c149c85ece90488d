/*
 * Calls the entrance's game-facing methods in turn on one activity and prints what each produces,
 * with no assertions. The country code reaches standard output as a log line because
 * ShadowLog.stream points there. The dialer, email and gallery intents are printed from the
 * shadow's started-activity queue.
 */
package com.MT.IcemanTest;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The start: plays the game's scripts against UnityEntrance, started as Android starts the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		UnityEntrance activity = Robolectric.buildActivity(UnityEntrance.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);

		activity.getCountry();
		activity.getPhoneNum("10086");
		System.out.println("started: " + shadow.getNextStartedActivity().toUri(0));
		activity.getEmail("player@example.com", "Hello", "Sent from the game");
		System.out.println("started: " + shadow.getNextStartedActivity().toUri(0));
		activity.getImage(1);
		System.out.println("started: " + shadow.getNextStartedActivity().toUri(0));
	}
}
