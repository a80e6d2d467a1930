/*
 * Downloads a URL to a local file on whatever thread runs it. It posts progress percentages, then
 * 100 on completion, or -1 on any exception, to the given handler.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class FileDownloadTask implements Runnable {

    final String url;
    final String filePath;
    final Handler handler;
    /**
     * The expected size in bytes, used only as the denominator of the percentage.
     */
    final int totalLength;

    FileDownloadTask(String url, String filePath, Handler handler, int totalLength) {
        this.url = url;
        this.filePath = filePath;
        this.handler = handler;
        this.totalLength = totalLength;
    }

    @Override
    public void run() {
        try {
            URL remoteUrl = new URL(url);// 创建连接
            HttpURLConnection conn = (HttpURLConnection) remoteUrl.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            boolean notFinished = true;
            // timerStart is never reset, so once the first half second has passed, every chunk
            // read posts a progress message.
            long timerStart = System.nanoTime();
            int count = 0;
            do {
                // read blocks until data arrives and returns -1 at end of stream, which takes the
                // else branch and ends the loop.
                int numread = is.read(buf);
                count += numread;
                if (numread > 0 && (System.nanoTime() - timerStart) >= 500000000) {
                    // Example: 300000 of 1000000 bytes gives 30. A totalLength of 0 gives
                    // Infinity, which casts to Integer.MAX_VALUE and is then clamped to 99.
                    int progress = (int) (((float) count / (float) totalLength) * 100);
                    // 100 is reserved for the completion message
                    if (progress >= 100) {
                        progress = 99;
                    }
                    // 更新进度
                    handler.sendEmptyMessage(progress);
                }
                if (numread > 0) {
                    fos.write(buf, 0, numread);
                } else {
                    // 下载完成
                    fos.close();
                    is.close();
                    handler.sendEmptyMessage(100);
                    notFinished = false;
                }
            } while (notFinished);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-1);
        }
    }
}
