/*
 * Wraps one MediaRecorder in a fixed order. initRecorder builds the output file and configures the
 * recorder, startRecorder prepares and starts it, and stopRecorder stops and releases it. The
 * recording flag is set only when start succeeds, so stop is called only after a successful start.
 */
package com.quarino.jarod.tlin.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 录音工具类（AMR格式），文件存放在外部存储的 TlRecorderDir 目录
 */
public class RecorderUtil {

    private MediaRecorder recorder;
    private File file;
    private boolean recording;

    public RecorderUtil(Context context) {
    }

    /**
     * 准备录音文件和录音器
     */
    public File initRecorder(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "TlRecorderDir");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        file = new File(dir, fileName);
        recorder = new MediaRecorder();
        // MediaRecorder needs the source before the output format and the encoder after it, all
        // before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        return file;
    }

    public void startRecorder() {
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            Log.w("RecorderUtil", "录音失败：" + e);
        }
    }

    /**
     * 可重复调用，只停止一次
     */
    public void stopRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            if (recording) {
                recorder.stop();
            }
        } catch (RuntimeException e) {
            Log.w("RecorderUtil", "停止录音失败：" + e);
        }
        // Release and clearing run even if stop throws, so any later stopRecorder returns at the
        // null check.
        recorder.release();
        recorder = null;
        recording = false;
    }
}
