/*
 * Stand-in for the maker's logger (lib.utils.core.log.FileLogger), which no registry serves.
 * Written from its callers: App.initSdkConfig sets the switches and calls init(Context); the rest
 * of the app logs through debug, info and error. A line goes to logcat while consoleEnabled is
 * true, and is also appended to a daily file while fileEnabled is true and init has run.
 */
package lib.utils.core.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileLogger {

    /**
     * Lines go to logcat only while this is true. Callers also read it as "debug output on", so
     * it starts off, as App.initSdkConfig leaves it.
     */
    public static boolean consoleEnabled = false;

    /**
     * Lines are also appended to a daily file, once init has chosen the folder, while this is
     * true.
     */
    public static boolean fileEnabled = false;

    /**
     * Number of days a daily log file is kept; init deletes the older ones.
     */
    public static int keepDays = 7;

    private static File logDir;

    private FileLogger() {
    }

    /**
     * Chooses the log folder (the app's external files folder "log", else the internal one) and
     * deletes the files older than keepDays days.
     */
    public static synchronized void init(Context context) {
        File dir = context.getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        logDir = dir;
        long oldest = System.currentTimeMillis() - keepDays * 24L * 60 * 60 * 1000;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.lastModified() < oldest) {
                    file.delete();
                }
            }
        }
    }

    public static void debug(String tag, Object msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, Object msg) {
        log(Log.INFO, tag, msg);
    }

    public static void error(String tag, Object msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int priority, String tag, Object msg) {
        String t = String.valueOf(tag);
        String m = String.valueOf(msg);
        if (consoleEnabled) {
            Log.println(priority, t, m);
        }
        if (fileEnabled && logDir != null) {
            writeToFile(priority, t, m);
        }
    }

    private static synchronized void writeToFile(int priority, String tag, String msg) {
        Date now = new Date();
        File file = new File(logDir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        String level = "--VDIWEA".substring(priority, priority + 1);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)
                    + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
            // A line that cannot be written is dropped; logging never breaks the caller.
        }
    }
}
