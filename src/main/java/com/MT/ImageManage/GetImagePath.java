/*
 * Turns an image Uri into a file-system path string through one stateless method that keeps
 * nothing between calls.
 */
package com.MT.ImageManage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class GetImagePath {

	/**
	 * 图片的文件路径: file:// 取其路径, content:// 取媒体库的 DATA 列
	 */
	public String getPath(Context context, Uri uri)
	{
		if("file".equals(uri.getScheme()))
		{
			return uri.getPath();
		}
		
		String[] projection = { MediaStore.Images.Media.DATA };
		try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null))
		{
			// This yields null rather than throwing when the provider returns no cursor or an
			// empty result, so callers must check for null.
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}
}
