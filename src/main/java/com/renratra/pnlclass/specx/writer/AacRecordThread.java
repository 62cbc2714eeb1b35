/*
 * Encodes queued PCM chunks to AAC-LC with the platform MediaCodec encoder and writes a raw ADTS
 * stream, each encoded frame preceded by its own 7-byte header. The encoder is created and started
 * in the constructor, after the base constructor has opened the first output file. The base
 * class's looper thread calls encodeNext repeatedly. Each call feeds one chunk to the codec, then
 * writes every output buffer ready at that moment into bufferedStream. releaseEncoder runs once,
 * on the final stop, after the last drain.
 */
package com.renratra.pnlclass.specx.writer;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AacRecordThread extends AudioFileRecordThread {
    private static final String TAG = AacRecordThread.class.getSimpleName();
    private final int sampleRate2;
    private MediaCodec codec;
    private MediaCodec.BufferInfo bufferInfo;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;

    public AacRecordThread(File dir, String name, int bitDepth, int sampleRate, int channels, String type) {
        super(dir, name, bitDepth, sampleRate, channels, type);
        this.sampleRate2 = bitDepth;
        // createEncoder reads sampleRate and channels from the base fields, which super has
        // already set.
        codec = createEncoder(bitDepth);
    }


    @Override
    void releaseEncoder() {
        // Errors from stop or release are printed so the final stream close still runs afterwards.
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    int encodeNext() {
        // Returns the count of the chunk taken, or 0 when the queue is empty; the base class's
        // drain loops stop on 0. A codec or stream exception is printed and that chunk is dropped.
        int size = 0;
        if (pendingChunks.size() > 0) {
            AudioChunk chunk = pendingChunks.remove(0);
            size = chunk.getCount();
            short[] shorts = chunk.getSamples();
            try {
                boolean success = queueInput(shorts.length, codec, inputBuffers, shorts);
                if (!success) return size;

                drainOutput(codec, outputBuffers, bufferInfo, bufferedStream);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * frameLen counts the 7 header bytes. For example, a 300-byte payload gives 307: byte 3 low
     * bits = 0, byte 4 = 38, byte 5 = (3 << 5) | 0x1F = 127. The channel configuration follows the
     * input channel setting.
     */
    private byte[] buildAdtsHeader(int encodedLength) {
        // Same stereo test as createEncoder, so the header's channel count matches the encoder's.
        int chanCfg = channels == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        // Standard ADTS sampling-frequency index. For example, 44100 Hz mono gives byte 2 = (1 <<
        // 6) | (4 << 2) | 0 = 80.
        int sampleRateIndex =
                switch (sampleRate) {
                    case 96000 -> 0;
                    case 88200 -> 1;
                    case 64000 -> 2;
                    case 48000 -> 3;
                    case 44100 -> 4;
                    case 32000 -> 5;
                    case 24000 -> 6;
                    case 22050 -> 7;
                    case 12000 -> 9;
                    case 11025 -> 10;
                    case 8000 -> 11;
                    default -> 8;// 16kHz
                };

        int frameLen = encodedLength + 7;
        byte[] adts = new byte[7];
        adts[0] = (byte) 0xFF;
        adts[1] = (byte) 0xF1; // MPEG-4, no CRC
        // The top two bits 01 hold the profile minus one, which is AAC LC and matches the
        // encoder's profile.
        adts[2] = (byte) (((0x1) << 6) | (sampleRateIndex << 2) | (chanCfg >> 2));
        adts[3] = (byte) (((chanCfg & 3) << 6) | ((frameLen >> 11) & 0x03));
        adts[4] = (byte) ((frameLen >> 3) & 0xFF);
        adts[5] = (byte) (((frameLen & 7) << 5) | 0x1F);
        // Together with the low five bits of byte 5, this sets buffer fullness to all ones; the
        // last two bits are zero, meaning one raw data block per frame.
        adts[6] = (byte) 0xFC;
        return adts;
    }


    private MediaCodec createEncoder(int bitDepth) {
        MediaCodec encoder = null;
        try {
            int channelCount = channels == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
            // 1024 * 1024 = 1,048,576 bytes, room for 524,288 16-bit samples in one input buffer.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
            // Bit rate of 16 bits per sample-rate unit; for example, 44100 Hz gives 705,600 bit/s.
            format.setInteger(MediaFormat.KEY_BIT_RATE, 16 * sampleRate);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            // Buffer arrays indexed by the indices that dequeueInputBuffer and dequeueOutputBuffer
            // return in queueInput and drainOutput.
            inputBuffers = encoder.getInputBuffers();
            outputBuffers = encoder.getOutputBuffers();
            bufferInfo = new MediaCodec.BufferInfo();

        } catch (IOException e) {
            e.printStackTrace();
            if (encoder != null) {
                encoder.release();
            }
        }
        return encoder;
    }

    /**
     * 加入数据进行编码
     *
     * @param cachedCount 缓冲大小
     */
    private boolean queueInput(int cachedCount, MediaCodec codec, ByteBuffer[] inputBuffers, short[] shortData) throws Exception {
        // A timeout of -1 blocks the looper thread until an input buffer is free.
        int inputIndex = codec.dequeueInputBuffer(-1);
        if (inputIndex >= 0) {
            ByteBuffer buffer = inputBuffers[inputIndex];
            buffer.clear();
            //把数据写入输入缓冲区
            for (int i = 0; i < shortData.length; i++) {
                // Two bytes per sample, so the size passed below is cachedCount * 2; 1024 samples
                // give 2048 bytes, with presentation time 0 and no flags.
                buffer.putShort(shortData[i]);
            }
            //把数据传给编码器
            codec.queueInputBuffer(inputIndex, 0, cachedCount * 2, 0, 0);
        }
        return true;
    }

    /**
     * 读取输出数据编码后存文件
     *
     * @throws IOException 文件异常
     */
    private void drainOutput(MediaCodec
                                     codec, ByteBuffer[] outputBuffers, MediaCodec.BufferInfo bufferInfo, BufferedOutputStream
                                     bufferedOutputStream) throws IOException {
        // A zero timeout returns at once; the loop stops at INFO_TRY_AGAIN_LATER, so only frames
        // ready now are written and the rest come out on later calls.
        int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
        ByteBuffer outputBuffer;
        while (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (outputIndex >= 0) {
                outputBuffer = outputBuffers[outputIndex];
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                // The codec-config buffer holds the decoder setup that each ADTS header already
                // carries, so it is not written.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                    // Sized from bufferInfo.size, the same number of bytes that position and limit
                    // leave to be copied below.
                    byte[] header = buildAdtsHeader(bufferInfo.size);
                    bufferedOutputStream.write(header);
                    //将编码的数据写入文件
                    byte[] data = new byte[outputBuffer.remaining()];
                    outputBuffer.get(data);
                    bufferedOutputStream.write(data);
                }
                outputBuffer.clear();
                // Returns the buffer to the codec; otherwise it would run out of output buffers.
                codec.releaseOutputBuffer(outputIndex, false);
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Both the local and the field are refreshed so this loop and later calls use the
                // new array; other negative indices just dequeue again.
                this.outputBuffers = outputBuffers = codec.getOutputBuffers();
            }
            outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

}
