/*
 * Turns a Uri from a picker into a filesystem path when one can be found. Document Uris are split
 * by provider: external storage builds the path from the document id, downloads and media look up
 * the _data column through getDataColumn, and other providers give null. Plain content Uris are
 * queried the same way and file Uris return their path.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把选择图片/文件返回的 Uri 转成文件路径（兼容 4.4 以后的 DocumentProvider）。
 */
public class GetPathFromUri4kitkat {

    public static String getPath(Activity context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Example: id "primary:DCIM/a.jpg" becomes the external storage root plus
                // "/DCIM/a.jpg"; ids of other volumes fall through to null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // A numeric id, such as "42", is appended to the public downloads Uri and its
                    // _data column read.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // 新系统的下载项 id 形如 "raw:/storage/..."
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Example: "image:42" selects the images table and queries the row with _id 42; an
                // unknown type or missing number gives null.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Non-document content Uris are asked directly for _data; null if the provider cannot
            // supply it.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // Only the first row is read; an empty result or a null cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            // Query errors, such as a missing column or denied permission, are logged and become
            // null.
            LogUtil.e("GetPathFromUri4kitkat", "getDataColumn: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
