/*
 * Writes PCM chunks to a WAV file. encodeNext appends each queued chunk's samples as raw bytes to
 * bufferedStream. releaseEncoder, run at the end, rewrites the first 44 bytes with a RIFF header
 * whose sizes come from the file length at that moment, treating everything after byte 44 as
 * sample data.
 */
package com.renratra.pnlclass.specx.writer;

import android.media.AudioFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class WavEncoder extends AudioFileRecordThread {

    public WavEncoder(File outputFile, String outputName, int sampleRate, int bufferSize, int channels, String finishDataValue) {
        super(outputFile, outputName, sampleRate, bufferSize, channels, finishDataValue);
    }

    @Override
    void releaseEncoder() {
        // channels holds an AudioFormat channel mask; CHANNEL_IN_STEREO maps to 2 channels and
        // every other value to 1.
        int realChannelSize = this.channels==AudioFormat.CHANNEL_IN_STEREO ? 2:1;
        writeHeader(this.outputFile,realChannelSize);
    }



    /**
     * 写数据头
     * @param outFile 生成文件
     * @param channelSize 通道大小
     */
    private void writeHeader(File outFile,int channelSize){
        RandomAccessFile file = null;

        try{
            // Example: a file of 88244 bytes gives audioLen 88200 and dataLen 88236, the RIFF size
            // counting all bytes after its first 8.
            long audioLen = outFile.length() - 44;
            long dataLen = audioLen + 36;
            long longSampleRate = sampleRate; // 采样率
            // Bytes per second at 16 bits per sample, e.g. 44100 * 2 channels * 2 = 176400.
            long byteRate = sampleRate * channelSize * 2; //数据传输速率


            // Multi-byte fields are stored little-endian, low byte first, by shifting and masking
            // each value.
            byte[] header = new byte[] {
                    'R' // RIFF/WAVE header
                    , 'I'
                    , 'F'
                    , 'F'
                    , (byte) (dataLen & 0xff)
                    , (byte) ((dataLen >> 8) & 0xff)
                    , (byte) ((dataLen >> 16) & 0xff)
                    , (byte) ((dataLen >> 24) & 0xff)
                    , 'W'
                    , 'A'
                    , 'V'
                    , 'E'
                    , 'f' // 'fmt ' chunk
                    , 'm'
                    , 't'
                    , ' '
                    , 16 // 4 bytes: size of 'fmt ' chunk
                    , 0
                    , 0
                    , 0
                    , 1 // format = 1
                    , 0
                    , (byte) channelSize
                    , 0
                    , (byte) (longSampleRate & 0xff)
                    , (byte) ((longSampleRate >> 8) & 0xff)
                    , (byte) ((longSampleRate >> 16) & 0xff)
                    , (byte) ((longSampleRate >> 24) & 0xff)
                    , (byte) (byteRate & 0xff)
                    , (byte) ((byteRate >> 8) & 0xff)
                    , (byte) ((byteRate >> 16) & 0xff)
                    , (byte) ((byteRate >> 24) & 0xff)
                    , (byte) (channelSize * (16 / 8)) // block align
                    , 0
                    , 16 // bits per sample
                    , 0
                    , 'd'
                    , 'a'
                    , 't'
                    , 'a'
                    , (byte) (audioLen & 0xff)
                    , (byte) ((audioLen >> 8) & 0xff)
                    , (byte) ((audioLen >> 16) & 0xff)
                    , (byte) ((audioLen >> 24) & 0xff)
            };

            // A missing file throws RuntimeException from openHeaderFile, which the
            // checked-exception catches below do not take, so it leaves writeHeader.
            file = openHeaderFile(outFile);
            // Seeking to 0 makes the header overwrite the first 44 bytes instead of extending the
            // file.
            file.seek(0);
            file.write(header);

        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }finally{
            // The file is closed in finally so it is released on the error paths too.
            try{
                if(file != null){
                    file.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 以同步写模式打开文件，文件不存在时抛出运行时异常
     */
    private RandomAccessFile openHeaderFile(File outFile) {
        try {
            // Mode "rws" writes content and metadata to storage synchronously on each write.
            return new RandomAccessFile(outFile, "rws");
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    int encodeNext() {
        if (pendingChunks.size() > 0) {
            AudioChunk chunk = pendingChunks.remove(0);
            short[] data = chunk.getSamples();
            int readSize = chunk.getCount();
            try {
                byte[]dataBytes = shortsToBytes(data);
                bufferedStream.write(dataBytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns the chunk's sample count, or 0 when the queue was empty.
            return readSize;
        } else {
            return 0;
        }
    }

}
