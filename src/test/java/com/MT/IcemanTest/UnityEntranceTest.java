/*
 * Drives UnityEntrance under Robolectric and checks both the intents it starts and the messages it
 * sends to the game. Started activities are read back from the activity's shadow. Game messages
 * come from the Android log under the tag "Unity", where UnityPlayer.UnitySendMessage writes
 * GameObject.method(message). The image tests follow the request chain: getImage starts a camera
 * or gallery request, a delivered result leads to a crop request, and the crop result yields the
 * PNG and the game message.
 */
package com.MT.IcemanTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityEntranceTest {

	/**
	 * JUnit builds a new test instance for each test method, so each test gets a freshly resumed
	 * activity with an empty started-activity queue.
	 */
	private final UnityEntrance activity = Robolectric.buildActivity(UnityEntrance.class).setup().get();
	private final ShadowActivity shadow = shadowOf(activity);

	private String lastGameMessage() {
		// Log items accumulate in order, so the last one is the newest message; null means nothing
		// has been sent yet.
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void backKeyFinishesOnFirstPressOnly() {
		// This event has repeat count 1, a held-key repeat, and must not finish the activity; the
		// next event uses repeat 0, a first press, and must finish it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void getPhoneNumOpensDialerInNewTask() {
		activity.getPhoneNum("12345");
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:12345", intent.getDataString());
		// Comparing the whole flag set means no flag beyond FLAG_ACTIVITY_NEW_TASK may be added.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
	}

	@Test
	public void getEmailAddsOnlyNonEmptySubjectAndText() {
		activity.getEmail("a@b.c", "Hi", "Body");
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("mailto:a@b.c", intent.getDataString());
		assertEquals("text/plain", intent.getType());
		assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", intent.getStringExtra(Intent.EXTRA_TEXT));

		// Empty strings must leave these extras out entirely rather than store empty values.
		activity.getEmail("a@b.c", "", "");
		intent = shadow.getNextStartedActivity();
		assertFalse(intent.hasExtra(Intent.EXTRA_SUBJECT));
		assertFalse(intent.hasExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void getCountrySendsCountryCode() {
		// Each pair is a region and its expected code: HK maps to the same "tw" as TW, and an
		// unlisted region such as US sends the literal text null.
		String[][] cases = { { "TW", "tw" }, { "HK", "tw" }, { "CN", "cn" }, { "US", "null" } };
		for (String[] c : cases) {
			Locale.setDefault(new Locale("zh", c[0]));
			activity.getCountry();
			assertEquals("InitApp.getCountryCode(" + c[1] + ")", lastGameMessage());
		}
	}

	@Test
	public void getImageWithOtherFlagStartsNothing() {
		// Only 0 for the camera and 1 for the gallery start a request; 2 starts none.
		activity.getImage(2);
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void cameraPhotoIsCropped() throws Exception {
		// SDK 35 rewrites a file:// EXTRA_OUTPUT below target 30 through a media scan that Robolectric does not answer.
		activity.getApplicationInfo().targetSdkVersion = 30;
		activity.getImage(0);
		IntentForResult camera = shadow.getNextStartedActivityForResult();
		File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(UnityEntrance.GET_IMAGE_BY_CAMERA, camera.requestCode);
		assertEquals(Uri.fromFile(temp), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// A cancelled camera result must not lead to a crop request.
		shadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivityForResult());

		// createNewFile returning true shows that nothing had created temp.jpg yet; the OK result
		// is delivered only once the file exists.
		assertTrue(temp.createNewFile());
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(UnityEntrance.CROP_IMAGE, crop.requestCode);
		assertEquals(Uri.fromFile(temp), crop.intent.getData());
		assertEquals(UnityEntrance.cropImageUri, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}

	private Uri galleryEntry() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
		return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private String dataPath(Uri uri) {
		try (Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	@Test
	public void galleryPictureIsCropped() {
		activity.getImage(1);
		IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		assertEquals(UnityEntrance.GET_IMAGE_FROM_PHONE, gallery.requestCode);
		// An OK result that carries no data Uri must start no crop.
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
		assertNull(shadow.getNextStartedActivityForResult());

		Uri picked = galleryEntry();
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(UnityEntrance.CROP_IMAGE, crop.requestCode);
		// A media-store Uri is turned into a file Uri of its DATA path before cropping.
		assertEquals(Uri.fromFile(new File(dataPath(picked))), crop.intent.getData());

		// A Uri with no media DATA row, such as this document Uri, goes to the crop unchanged.
		Uri document = Uri.parse("content://picker/document/1");
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(document));
		assertEquals(document, shadow.getNextStartedActivityForResult().intent.getData());
	}

	@Test
	public void cropResultHandsImagePngToGame() {
		activity.getImage(1);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(galleryEntry()));
		IntentForResult crop = shadow.getNextStartedActivityForResult();
		Uri cropped = UnityEntrance.cropImageUri;
		// The crop output has a media row before the result arrives, so the later null proves the
		// row is removed.
		assertTrue(dataPath(cropped) != null);

		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
		File png = new File(Environment.getExternalStorageDirectory(), UnityEntrance.FILE_NAME);
		assertEquals(100, BitmapFactory.decodeFile(png.getPath()).getWidth());
		assertNull(dataPath(cropped));
		// The game is told the file name image.png through InitApp.messgae.
		assertEquals("InitApp.messgae(image.png)", lastGameMessage());
	}
}
