/*
 * Starts the system image picker, camera and crop screens for an avatar, and turns the URIs they
 * produce into file paths or decoded bitmaps. Each screen reports back to the caller activity's
 * onActivityResult under the request code passed in. The crop step reads a source URI and writes
 * to a destination URI, which getPath or getBitmapFromUri can then read. Nothing is kept between
 * calls, and the two reading helpers log a failure and give null instead of throwing.
 */
package com.zalvivik.lfan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 头像用的相册、拍照、裁剪
 */
public class PhotoUtils {

	/** 打开相册选图 */
	public static void openPic(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The picked image comes back as the data URI of the result intent.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 拍照，照片写到 imageUri */
	public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// With EXTRA_OUTPUT set, the photo is stored at imageUri rather than returned inside the
		// result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 系统裁剪：orgUri 裁成 width x height 写到 desUri */
	public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
			int width, int height, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setDataAndType(orgUri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect and output size work together, e.g. aspect 1:1 with width and height 300 gives a
		// square 300-pixel image.
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
		// With return-data false and EXTRA_OUTPUT set, the cropped image is written to desUri and
		// not carried back in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/** file:// 或 content:// 对应的文件路径，查不到时为 null */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A URI with no scheme, such as one parsed from "/sdcard/a.jpg", is handled like a file
		// URI, so its path is returned as it stands.
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if (!"content".equalsIgnoreCase(scheme)) {
			return null;
		}
		Cursor cursor = null;
		try {
			// Only the DATA column is requested; a null cursor, an empty result, a missing column
			// or a provider exception all end in null.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				return index >= 0 ? cursor.getString(index) : null;
			}
		} catch (RuntimeException e) {
			Loger.e("PhotoUtils", "getPath: " + e);
		} finally {
			// The cursor is closed on every path, including the return from inside the try.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** 读出 uri 指向的图片，失败时为 null */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// decodeStream gives null for bytes it cannot decode, so a caller sees null for both a
			// bad image and a stream that failed to open.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Loger.e("PhotoUtils", "getBitmapFromUri: " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
