/*
 * Delivers files to a RecordEventListener one at a time on its own looper thread. enqueue adds a
 * file under the object lock and posts a message, and each message makes the handler take the head
 * file and call listener.onFile outside the lock. requestStop posts a stop message that delivers
 * what is still queued, then discards pending messages, clears the queue and listener and quits
 * the looper. startWriter must run first, as it starts the thread and creates the queue and
 * handler.
 */
package com.renratra.pnlclass.specx.writer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.renratra.pnlclass.specx.recorder.RecordEventListener;

import java.io.File;
import java.util.ArrayList;

public class WriterThread extends HandlerThread {

    private WriterHandler handler;

    private RecordEventListener listener;

    /**
     * Null before startWriter and after stop; enqueue drops files while it is null.
     */
    private ArrayList<File> pendingFiles;

    public WriterThread(String name) {
        super(name);
    }

    private void processNext() {
        File file = null;
        synchronized (this) {
            // With no listener set, the file stays queued rather than being lost.
            if (listener != null && pendingFiles != null && pendingFiles.size() > 0) {
                file = pendingFiles.remove(0);
            }
        }
        if (file != null) {
            // Called outside the lock so enqueue on another thread is not blocked during onFile.
            listener.onFile(file);
        }
    }

    public void requestStop() {
        handler.sendEmptyMessage(WriterHandler.MSG_STOP);
    }

    public void setListener(RecordEventListener listener) {
        this.listener = listener;
    }

    public void startWriter() {
        this.start();
        this.pendingFiles = new ArrayList<>();
        // getLooper waits until the started thread has prepared its looper, so start must come
        // before it.
        handler = new WriterHandler(this.getLooper(), this);
    }

    public synchronized void enqueue(File file) {
        if (this.pendingFiles != null) {
            this.pendingFiles.add(file);
            handler.sendEmptyMessage(WriterHandler.MSG_PROCESS_ONE);
        }
    }

    private static class WriterHandler extends Handler {

        public static final int MSG_PROCESS_ONE = 1;
        public static final int MSG_STOP = 2;

        private WriterThread owner;

        public WriterHandler(Looper looper, WriterThread owner) {
            super(looper);
            this.owner = owner;
        }


        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                //接收到消息继续处理文件
                case MSG_PROCESS_ONE:
                    owner.processNext();
                    break;
                case MSG_STOP:
                    //停止线程处理是否还有文件待处理
                    while (true) {
                        synchronized (owner) {
                            // Draining ends when the queue is empty or no listener is set.
                            if (owner.listener == null || owner.pendingFiles == null || owner.pendingFiles.size() <= 0) {
                                break;
                            }
                        }
                        owner.processNext();
                    }
                    synchronized (owner) {
                        // Discards PROCESS_ONE messages still queued, whose files the loop above
                        // already delivered.
                        this.removeCallbacksAndMessages(null);
                        this.owner.pendingFiles.clear();
                        this.owner.pendingFiles = null;
                        this.owner.listener = null;
                    }
                    // Ends the thread; messages posted after this are not handled.
                    getLooper().quit();
            }
        }
    }

}
