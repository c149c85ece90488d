/*
 * Handles the two storage steps around an image crop: it reserves a new media-store entry for the
 * crop output, and it scales a bitmap into a fixed-name PNG in external storage. The two methods
 * share no state and can be called in any order.
 */
package com.MT.ImageManage;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.MT.IcemanTest.UnityEntrance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageManage {

	/**
	 * 在媒体库中新建一张图片, 截图结果写到它的 Uri
	 */
	public Uri createImagePathUri(Context context)
	{
		ContentValues values = new ContentValues();
		// The millisecond timestamp keeps names apart across calls, e.g. crop_1000.png then
		// crop_1001.png, but two calls in the same millisecond get the same name.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "crop_" + System.currentTimeMillis() + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	/**
	 * 缩放图片, 存为外部存储目录下的 UnityEntrance.FILE_NAME, 供游戏读取
	 */
	public void zoomImage(Bitmap bitmap, int newWidth, int newHeight) throws IOException
	{
		Bitmap zoomed = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		// The name is fixed, so each call overwrites the previous file.
		File file = new File(Environment.getExternalStorageDirectory(), UnityEntrance.FILE_NAME);
		try (OutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality value 100 has no effect here.
			zoomed.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
