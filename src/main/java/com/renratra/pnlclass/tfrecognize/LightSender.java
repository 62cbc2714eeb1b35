/*
 * Tracks a receive mode and a list of BLE devices for a practice session, and wraps a
 * BaseRecognizer built from the context, callback and input rate. applyReceiveMode stores the mode
 * that later decides how sendLights treats a light list: mode 2 reads the first light, and mode 1
 * packs every light into 5-byte frames. stop delegates to the recognizer's stopRecording. The
 * device list is created lazily by resetBleScan, so clearBleDevices does nothing before that first
 * call.
 */
package com.renratra.pnlclass.tfrecognize;

import android.content.Context;
import android.text.TextUtils;

import com.renratra.pnlclass.bean.BleInfo;
import com.renratra.pnlclass.bean.LightInfo;
import com.renratra.pnlclass.bean.ReceiveModeBean;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.utils.SharedPrefsManager;

import lib.utils.core.log.FileLogger;

import java.util.ArrayList;
import java.util.List;

public class LightSender {
      private final IAIPractice callback;
      private BaseRecognizer sender;
      private int mode;
      private List<BleInfo> bleDevices;

      public LightSender(Context context, IAIPractice callback, int inputRate, CentralCInfoBean centralCInfoBean) {
            this.callback = callback;
            sender = new BaseRecognizer(context, callback, inputRate);
      }

      public void onMessage(String key) {

      }

      /**
       * The mode is stored before the null-callback check, so sendLights follows it even without a
       * callback. Only mode 2 with a non-empty second id does more: it clears the callback's
       * recognizer, sends a JSON event reporting mode 0, and persists a ReceiveModeBean with mode
       * 0 under "last_use_receive_mode".
       */
      public void applyReceiveMode(int receiveMode, String callbackId, String callbackId1) {
            mode = receiveMode;
            if (callback == null) {
                  return;
            }
            if (receiveMode == 2) {
                  if (!TextUtils.isEmpty(callbackId1)) {
                        callback.setRecognizer(null);
                        callback.onJsEvent(callbackId1, "{status:true, mode:0}");
                        SharedPrefsManager.getInstance().putObject("last_use_receive_mode", new ReceiveModeBean(0, null));
                  }
            }
      }

      public void clearBleDevices() {
            if (bleDevices != null) {
                  bleDevices.clear();
            }
      }

      public void resetBleScan(ReceiveModeBean cache) {
            FileLogger.debug("mashuai", "ble scan getBleDeviceList");
            if (bleDevices == null) {
                  bleDevices = new ArrayList<>();
            } else {
                  bleDevices.clear();
            }
      }

      public void stop() {
            if (sender != null) {
                  sender.stopRecording();
            }
      }

      public void sendLights(ArrayList<LightInfo> lights) {
            // An empty list returns here; a null list would throw on size().
            if (lights.size() <= 0) {
                  return;
            }
            if (this.mode == 2) {
                  printLightInfo(lights, 0);
            } else {
                  if (this.mode == 1) {
                        // each light is a 5-byte frame: 0x80 0x80 0xA2 pitch led
                        final int BLE_MSG_LIGHT_SIZE = 5;
                        // Light i fills offsets i*5 to i*5+4, so for 3 lights the array is 15
                        // bytes and the third frame starts at offset 10.
                        byte[] dataToSend = new byte[lights.size() * BLE_MSG_LIGHT_SIZE];

                        byte frameStart = (byte) 0x80;

                        for (int i = 0; i < lights.size(); i++) {
                              LightInfo light = lights.get(i);
                              // The byte casts keep only the low 8 bits, so a pitch of 200 is
                              // stored as -56.
                              final byte[] currMsg = new byte[]{frameStart, frameStart,
                                      (byte) 0xA2, (byte) light.getPitch(), (byte) light.getLed()};
                              System.arraycopy(currMsg, 0, dataToSend, i * BLE_MSG_LIGHT_SIZE, currMsg.length);
                        }
                  }
            }
      }

      public void printLightInfo(ArrayList<LightInfo> lights, int startIndex) {
            // Throws IndexOutOfBoundsException when startIndex is not below the list size;
            // sendLights passes 0 only after rejecting an empty list.
            LightInfo lightInfo = lights.get(startIndex);
            int pitch = lightInfo.getPitch();
            int led = lightInfo.getLed();
      }
}
