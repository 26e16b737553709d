/*
 * Provides file helpers: saving a bitmap as a PNG into a fixed directory, copying an asset to a
 * filesystem path, and reading an asset into a String. None of the methods throws; each catches
 * exceptions and reports them through CnkiLog.e, so callers see a failure only as a missing file
 * or an empty string.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CnkiIO {
    String TAG = "CnkiIO";

    public void saveBitmap(String bmpName, Bitmap bmp) {
        CnkiLog.e(TAG, "保存图片");
        // The target directory is fixed. Any existing file with the same name is deleted first, so
        // the save overwrites it.
        File f = new File("/sdcard/namecard/", bmpName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            CnkiLog.v(TAG, "已经保存");
        } catch (Exception e) {
            CnkiLog.e(TAG, e.getMessage());
        }

    }

    public static void copyAssetsToFilesystem(Context c, String assetsFilePath, String saveDir) {
        AssetManager assetManager = c.getAssets();

        File temp = new File(saveDir);
        // Creates any missing ancestor directories of the target, so that the FileOutputStream in
        // copyfile can open the file.
        File parent = new File(temp.getParent());
        if (!parent.exists()) {
            parent.mkdirs();
        }
        copyfile(assetManager, assetsFilePath, saveDir);
    }

    private static void copyfile(AssetManager assetManager, String fromFile, String toFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(fromFile);
            out = new FileOutputStream(toFile);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, which ends the loop, and each chunk of up to 1024
            // bytes is written exactly as long as it was read.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (Exception ex) {
            CnkiLog.e("CnkiIO", "复制文件发生异常:" + ex.getMessage());

            // Closes whichever streams had been opened before the failure.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                CnkiLog.e("CnkiIO", "复制文件发生异常():" + e.getMessage());
            }
        }

    }

    //读取assets中的文件
    public static String readAssetFile(Context c, String fileName) {
        String content = "";
        AssetManager am = c.getAssets();
        //得到一个文件输入流
        InputStream is = null;
        //管道的流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {

            is = am.open(fileName);
            //要申请的缓存
            byte[] b = new byte[1024];
            //接收要读取的长度
            int len = 0;
            //循环读取  把数据存储pipe流
            while ((len = is.read(b)) > 0) {
                baos.write(b, 0, len);
            }
            //读取一次pipe流中的内容
            content = baos.toString();

            is.close();
        } catch (Exception ex) {
            CnkiLog.e("CnkiIO", "读取Asset文件发生异常:" + ex.getMessage());
        }
        // Stays an empty string on any failure, so an empty result can mean a missing asset as
        // well as an empty one.
        return content;
    }
}
