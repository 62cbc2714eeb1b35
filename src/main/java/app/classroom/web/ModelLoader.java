/*
 * Prepares the native recognition readers: a key from buildKey is used to create or reset Reader
 * (piano) or GZReader (guzheng). Model info is then looked up by the MD5 of the model file, and
 * its threshold table is applied. The model path is read from the filesystem if such a file
 * exists; otherwise it is opened as an asset. Failures are reported to the crash reporter or
 * logged and never thrown to the caller; ModelException only wraps them for the report.
 */
package app.classroom.web;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renratra.pnlclass.algo.GZReader;
import com.renratra.pnlclass.bean.ThresholdsBean;
import com.renratra.pnlclass.melspec.Reader;
import com.renratra.pnlclass.melspec.Tiger;
import com.renratra.pnlclass.melspec.Tracker;
import com.renratra.pnlclass.tflitetools.util.ByteStreamReader;
import com.renratra.pnlclass.tflitetools.util.Md5Util;
import com.renratra.pnlclass.tflitetools.throwable.ThrowableUtils;
import com.renratra.pnlclass.tfrecognize.RecognizeRecorder;
import com.almeza.piano.base.App;
import com.almeza.piano.bean.ModelInfoBean;
import com.tencent.bugly.crashreport.CrashReport;

import lib.utils.core.log.FileLogger;

import java.io.File;
import java.io.InputStream;

/*
* 模型加载器
* */
class ModelLoader {
    public static class ModelException extends RuntimeException {
        public ModelException(String s) {
            super(s);
        }

        public ModelException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * The Tiger calls must run in this order: init(1) returns the size used to allocate the buffer
     * that setData then fills. The buffer's characters become the returned key.
     */
    public static String buildKey() {
        String key = "YOUR_TIGER_KEY";
        Tiger.encrypt(key);
        int pub_size = Tiger.init(1);
        char key_char[] = new char[pub_size];
        Tiger.setData(key_char, 1);
        key = String.valueOf(key_char);
        return key;
    }

    public static void initReader(String key, String tracker_path) {
        Reader.createOrReset(key);
        loadModel(App.getInstance(), tracker_path, false);
    }

    public static void createTracker(String tracker_path, int reader_state_size, boolean me_pre, int vad_mode) {
        // Stays 0 if Tracker.create throws, so a throw produces only the exception report and not
        // a second error-code report.
        int code = 0;
        try {
            code = Tracker.create(tracker_path, vad_mode);
            Tracker.setIM(reader_state_size);
            Tracker.setME(me_pre);
        } catch (Throwable t) {
            CrashReport.postCatchedException(new ModelException(t));
        }
        if (code != 0) {
            // Only the last 50 characters of the path are attached. A 120-character path yields
            // characters 70 to 119, and shorter paths are kept whole.
            CrashReport.postCatchedException(new ModelException(Tracker.getError() + "\n" + tracker_path.substring(Math.max(tracker_path.length() - 50, 0))));
        }
    }

    public static void initGzReader(String key, String tracker_path) {
        GZReader.createOrReset(key, FileLogger.consoleEnabled);
        loadModel(App.getInstance(), tracker_path, true);
    }

    /**
     * Cached model info takes priority, and the file is hashed only when none is cached. An empty
     * path with no cached info leaves the thresholds unchanged.
     */
    private static void loadModel(Context context, String modelPath, boolean forGuzheng) {
        ModelInfoBean bean = RecognizeRecorder.getCachedModelInfo();
        if (bean == null && !TextUtils.isEmpty(modelPath)) {
            File localFile = new File(modelPath);
            if (localFile.exists()) {
                bean = RecognizeRecorder.getModelInfo(Md5Util.md5File(localFile, 16));
            } else {
                try {
                    InputStream is = context.getApplicationContext().getAssets().open(modelPath);
                    byte[] data = new ByteStreamReader(is).readAll();
                    // Reads the whole asset into memory to hash it. Any failure leaves bean null,
                    // so no thresholds are applied.
                    bean = RecognizeRecorder.getModelInfo(Md5Util.md5Bytes(data, 16));
                } catch (Exception ignore) {
                }
            }
        }
        if (bean != null) {
            applyThresholds(bean.getModelJson(), forGuzheng);
        }
    }


    private static void applyThresholds(String json, boolean forGuzheng) {
        if (TextUtils.isEmpty(json)) {
            FileLogger.debug("Reader", "json空");
            return;
        }
        try {
            Gson gson = new Gson();
            ThresholdsBean bean = gson.fromJson(json, ThresholdsBean.class);
            // forGuzheng selects which reader receives the same three segment tables; the returned
            // code is only logged.
            int jsonCode = forGuzheng ?
                    GZReader.setThresholdsTable(bean.getNon_chord_seg(), bean.getSingle_chord_seg(), bean.getMultiple_chord_seg()) :
                    Reader.setThresholdsTable(bean.getNon_chord_seg(), bean.getSingle_chord_seg(), bean.getMultiple_chord_seg());
            FileLogger.debug("Reader", "" + jsonCode);
        } catch (Exception exception) {
            FileLogger.debug("Reader", "" + ThrowableUtils.describeRootCause(exception));
        }
    }
}
