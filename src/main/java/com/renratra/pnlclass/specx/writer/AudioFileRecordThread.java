/*
 * Base writer for one recording file at a time. Callers queue PCM chunks, the HandlerThread's
 * looper encodes them through the subclass's encodeNext into bufferedStream, and control calls
 * flip two volatile flags and post messages to steer that loop. Construction prepares the
 * directory, trimming old files when it is full, and opens the first file; start2 starts the
 * thread and the loop. prepare and stop2 pause and resume it. getRecordedFile, open and flush
 * rotate to a new file. getFile stops for good, after which the thread closes the stream and
 * counts down finishLatch.
 */
package com.renratra.pnlclass.specx.writer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * HandlerThread that owns one output stream. writeSamples may be called from any thread
 * (synchronized list). Encoding happens on this thread. Message 1 starts the write loop, which
 * returns when paused or stopped; 2 does the final drain and quits, 3 drains and closes the current
 * stream.
 */
abstract class AudioFileRecordThread extends HandlerThread implements AudioSink {
    /**
     * FIFO: writeSamples appends and encodeNext removes index 0; the synchronized wrapper covers
     * both the caller's thread and the looper thread.
     */
    protected List<AudioChunk> pendingChunks = Collections.synchronizedList(new ArrayList<>());
    protected final int sampleRate;
    protected File outputFile;
    /**
     * Replaced by open on each rotation; subclasses write through bufferedStream, which wraps it.
     */
    protected FileOutputStream fileStream;
    protected BufferedOutputStream bufferedStream;
    protected final int channels;
    private final String fileNamePrefix;
    private final String fileSuffix;
    private RecordHandler handler;//子线程写文件处理
    /**
     * trimOldFiles acts once the directory holds this many entries.
     */
    private int maxFileCount = 10;
    private final SimpleDateFormat timeFormat;//录音文件名时间格式
    /**
     * Volatile so loopWrite on the looper thread sees changes made from calling threads.
     */
    private volatile boolean stopped = false;
    private volatile boolean paused;
    /**
     * Counted down once in finishWriting, then cleared.
     */
    private CountDownLatch finishLatch;
    private CountDownLatch closeLatch;//getRecordedFile waits on it until message 3 is done

    public AudioFileRecordThread(File fileDir, String fileNamePrefix, int sampleBit, int sampleRate, int channels, String fileSuffix) {
        // Names the thread after the suffix, for example "aac Record Thread".
        super(fileSuffix + " Record Thread");
        this.fileNamePrefix = fileNamePrefix;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.fileSuffix = fileSuffix;
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        } else {
            // Only a directory that already existed can need trimming.
            trimOldFiles(fileDir);
        }
        timeFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS");
        // The first file is opened here, before the thread runs.
        open(fileDir, fileSuffix);
    }


    private static class RecordHandler extends Handler {
        private AudioFileRecordThread recordThread;

        public RecordHandler(Looper looper, AudioFileRecordThread thread) {
            super(looper);
            this.recordThread = thread;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                recordThread.loopWrite();
            } else if (msg.what == 2) {
                // This call also encodes one chunk; the string only records its count.
                String leftSize = "AudioFileRecordThread onStop leftSize:" + recordThread.encodeNext();
                // Repeats until encodeNext reports 0: an empty queue or a chunk whose count is 0.
                while (recordThread.encodeNext() > 0) {
                }
                // Drops any queued message 1 or 3, so nothing runs after the encoder is released.
                this.removeCallbacksAndMessages(null);
                recordThread.releaseEncoder();
                recordThread.finishWriting();
                // Quitting the looper lets the thread end.
                this.getLooper().quit();
            } else if (msg.what == 3) {
                while (recordThread.encodeNext() > 0) {
                }
                // Also drops a message 1 queued earlier; flush posts a fresh one after
                // getRecordedFile returns.
                this.removeCallbacksAndMessages(null);
                recordThread.closeStream();
                // Wakes the caller blocked in getRecordedFile.
                recordThread.closeLatch.countDown();
            }
        }
    }

    private void finishWriting() {
        closeStream();
        if (finishLatch != null) {
            finishLatch.countDown();
            // Nulling keeps a second finish from counting the latch down again.
            finishLatch = null;
        }

    }

    private void closeStream() {
        //结束发送数据
        if (bufferedStream != null) {
            try {
                // flush pushes buffered bytes out before close; closing the buffered stream also
                // closes the file stream beneath it.
                bufferedStream.flush();
                bufferedStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Busy loop that holds the looper thread until paused or stopped, so the looper can then run
     * message 3 or 2. While paused, chunks keep piling up without being encoded.
     */
    private void loopWrite() {
        while (!stopped && !paused) {
            encodeNext();
        }
    }

    @Override
    public void start2() {
        // start() must come first: getLooper waits for the started thread's looper and returns
        // null for a thread that is not alive.
        start();
        handler = new RecordHandler(getLooper(), this);
        handler.sendEmptyMessage(1);
    }

    abstract void releaseEncoder();

    abstract int encodeNext();

    @Override
    public void release() {
        // Stops through getFile; handler is already null afterwards, so no further messages are
        // posted.
        getFile();
        handler = null;
    }

    @Override
    public File getRecordedFile() {
        // Pauses the write loop and waits until message 3 has drained and closed the current
        // stream, so the returned file is complete before open() swaps the stream.
        prepare();
        // After getFile the handler is null, so the current path is returned without waiting.
        if (handler != null) {
            closeLatch = new CountDownLatch(1);
            handler.sendEmptyMessage(3);
            try {
                // No timeout: the caller blocks until the looper has handled message 3.
                closeLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return outputFile;
    }

    @Override
    public void flush() {
        stop2();
    }

    @Override
    public void open(File dir, String fileName) {
        // The second parameter is used as the suffix; with prefix "lesson" and "aac" the name is
        // "lesson-<yyyy-MM-dd_HH-mm-ss-SSS>.aac".
        outputFile = new File(dir, buildFileName("", fileName));
        try {
            fileStream = new FileOutputStream(outputFile);
            bufferedStream = new BufferedOutputStream(fileStream);
        } catch (FileNotFoundException e) {

        }
    }

    @Override
    public File getFile() {
        // Must be set before message 2 is sent: the write loop holds the looper and only returns
        // once stopped (or paused) is true.
        stopped = true;
        // Nulling the handler means a second getFile posts nothing and only returns the path.
        if (handler != null) {
            handler.sendEmptyMessage(2);
            handler = null;
        }
        return outputFile;
    }

    @Override
    public void stop2() {
        // Unpauses and restarts the write loop, which returned when it was paused.
        paused = false;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    private void trimOldFiles(File fileDir) {
        // Runs at 10 or more entries; list() also counts subdirectories, but only files are
        // deleted.
        if (fileDir != null && fileDir.isDirectory() && fileDir.list() != null && fileDir.list().length >= maxFileCount) {
            //文件夹存在，判断删除早期录音文件
            List<File> files = Arrays.asList(fileDir.listFiles());
            // Newest first. The long difference is mapped to -1, 0 or 1 rather than cast to int,
            // so a large gap cannot overflow.
            Collections.sort(files, (o1, o2) -> {
                long diff = o1.lastModified() - o2.lastModified();
                int compareRetult = 0;
                if (diff > 0) {
                    compareRetult = -1;
                } else if (diff == 0) {
                    compareRetult = 0;
                } else {
                    compareRetult = 1;
                }
                return compareRetult;
            });
            // Keeps indices 0 to 8. For example, 12 files lose indices 9, 10 and 11, leaving 9,
            // and the constructor's open then adds the tenth.
            for (int i = (maxFileCount - 1); i < files.size(); i++) {
                File file = files.get(i);
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void prepare() {
        paused = true;
    }

    @Override
    public void setFinishLatch(CountDownLatch latch) {
        this.finishLatch = latch;
    }

    byte[] intToBytes(final int src) {
        byte[] bytes = new byte[4];
        int i;
        // On a little-endian device 0x1234 becomes 34 12 00 00, and shortsToBytes keeps the first
        // two bytes.
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            for (i = 0; i < 4; i++) {
                bytes[3 - i] = (byte) (src >> i * 8 & 0xff);
            }
        } else {
            for (i = 0; i < 4; i++) {
                bytes[i] = (byte) (src >> i * 8 & 0xff);
            }
        }
        return bytes;
    }

    byte[] shortsToBytes(short[] src) {
        // Two bytes per sample, taken from the start of each intToBytes result.
        byte[] bytes = new byte[src.length * 2];
        for (int i = 0; i < src.length; i++) {
            //将每一个short转为byte
            byte[] onemChunk = intToBytes(src[i]);
            //放入到最后bytes中
            for (int j = 0; j < 2; j++) {
                bytes[i * 2 + j] = onemChunk[j];
            }
        }
        return bytes;
    }

    String buildFileName(@Nullable String prefix, @NonNull String suffix) {
        if (TextUtils.isEmpty(fileNamePrefix)) {
            // Without a fileNamePrefix, an empty or null prefix is replaced by a random UUID,
            // giving "<uuid>.aac".
            prefix = TextUtils.isEmpty(prefix) ? UUID.randomUUID().toString() : prefix;
            return String.format("%s.%s", prefix, suffix);
        } else {
            // The prefix argument is ignored here; the millisecond timestamp separates files
            // opened within the same second.
            return String.format("%s-%s.%s", fileNamePrefix, timeFormat.format(new Date()), suffix);
        }

    }

    @Override
    public void writeSamples(short[] data, int len) {
        // The chunk clones data, so the caller may reuse its array right after this call.
        AudioChunk amrChunk = new AudioChunk(data, len);
        pendingChunks.add(amrChunk);
    }

    //持有一份数据拷贝，防止数据引用导致数据错乱
    static class AudioChunk {

        private short[] samples;
        private int count;

        public AudioChunk(short[] data, int len) {
            this.samples = data.clone();
            // count is what encodeNext returns, and the drain loops stop when it is 0.
            this.count = len;
        }

        public short[] getSamples() {
            return samples;
        }



        public int getCount() {
            return count;
        }
    }


}
