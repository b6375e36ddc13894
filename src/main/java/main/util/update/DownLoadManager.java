/*
 * Streams a file from a URL to the root of external storage in 1024-byte chunks. It sets the
 * progress dialog's maximum to the content length and its progress to the bytes written so far.
 * The call blocks, passes any error on to the caller, and returns the written file.
 */
package main.util.update;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包到存储卡根目录, 下载进度显示在 pd 上
 */
public class DownLoadManager {

    public static File getFileFromServer(String path, ProgressDialog pd, String fileName) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        pd.setMax(conn.getContentLength());
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        InputStream is = conn.getInputStream();
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        int total = 0;
        while ((len = is.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            total += len;
            pd.setProgress(total);
        }
        fos.close();
        is.close();
        return file;
    }
}
