/*
 * Groups identification and firmware data for two MCUs, a main one and a secondary one, plus the
 * product model and serial number and an isComplete flag. Both MCU groups mirror each other field
 * for field: code, model, hardware version, firmware version, firmware time as raw bytes, verify
 * sum and an array of update line strings. The product fields belong only to the main group. Array
 * getters and setters hand over the same array reference, so writes through it show up here.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

public class LightBarInfo implements Serializable {
  /**
   * Starts false and changes only through setComplete; nothing in this class sets it from the
   * other fields.
   */
  private boolean isComplete;

  // 主MCU
  private String mainMCUCode;
  private String mainMCUModel;
  private String mainMCUHardVersion;
  private String mainMCUFirmVersion;
  /**
   * Kept as raw bytes rather than a parsed time, so any formatting is left to whoever reads it.
   */
  private byte[] mainMCUFirmTime;
  private String mainMCUVerifySum;
  private String productModel;
  private String productSerialNum;
  /**
   * Holds update data one string per element; null until setMainUpdateLineData is called.
   */
  private String[] mainUpdateLineData;

  // 副MCU
  private String extraMCUCode;
  private String extraMCUModel;
  private String extraMCUHardVersion;
  private String extraMCUFirmVersion;
  /**
   * Same raw byte form as mainMCUFirmTime, for the secondary MCU.
   */
  private byte[] extraMCUFirmTime;
  private String extraMCUVerifySum;
  /**
   * Counterpart of mainUpdateLineData for the secondary MCU.
   */
  private String[] extraUpdateLineData;

  /**
   * Returns the stored array itself, not a copy.
   */
  public String[] getExtraUpdateLineData() {
    return extraUpdateLineData;
  }

  public void setExtraUpdateLineData(String[] extraUpdateLineData) {
    this.extraUpdateLineData = extraUpdateLineData;
  }

  public String getMainMCUCode() {
    return mainMCUCode;
  }

  public void setMainMCUCode(String mainMCUCode) {
    this.mainMCUCode = mainMCUCode;
  }

  public String getMainMCUModel() {
    return mainMCUModel;
  }

  public void setMainMCUModel(String mainMCUModel) {
    this.mainMCUModel = mainMCUModel;
  }

  public String getMainMCUHardVersion() {
    return mainMCUHardVersion;
  }

  public void setMainMCUHardVersion(String mainMCUHardVersion) {
    this.mainMCUHardVersion = mainMCUHardVersion;
  }

  public String getMainMCUFirmVersion() {
    return mainMCUFirmVersion;
  }

  public void setMainMCUFirmVersion(String mainMCUFirmVersion) {
    this.mainMCUFirmVersion = mainMCUFirmVersion;
  }

  public byte[] getMainMCUFirmTime() {
    return mainMCUFirmTime;
  }

  public void setMainMCUFirmTime(byte[] mainMCUFirmTime) {
    this.mainMCUFirmTime = mainMCUFirmTime;
  }

  public String getMainMCUVerifySum() {
    return mainMCUVerifySum;
  }

  public void setMainMCUVerifySum(String mainMCUVerifySum) {
    this.mainMCUVerifySum = mainMCUVerifySum;
  }

  public String getProductModel() {
    return productModel;
  }

  public void setProductModel(String productModel) {
    this.productModel = productModel;
  }

  public String getProductSerialNum() {
    return productSerialNum;
  }

  public void setProductSerialNum(String productSerialNum) {
    this.productSerialNum = productSerialNum;
  }

  public String[] getMainUpdateLineData() {
    return mainUpdateLineData;
  }

  public void setMainUpdateLineData(String[] mainUpdateLineData) {
    this.mainUpdateLineData = mainUpdateLineData;
  }

  public String getExtraMCUCode() {
    return extraMCUCode;
  }

  public void setExtraMCUCode(String extraMCUCode) {
    this.extraMCUCode = extraMCUCode;
  }

  public String getExtraMCUModel() {
    return extraMCUModel;
  }

  public void setExtraMCUModel(String extraMCUModel) {
    this.extraMCUModel = extraMCUModel;
  }

  public String getExtraMCUHardVersion() {
    return extraMCUHardVersion;
  }

  public void setExtraMCUHardVersion(String extraMCUHardVersion) {
    this.extraMCUHardVersion = extraMCUHardVersion;
  }

  public String getExtraMCUFirmVersion() {
    return extraMCUFirmVersion;
  }

  public void setExtraMCUFirmVersion(String extraMCUFirmVersion) {
    this.extraMCUFirmVersion = extraMCUFirmVersion;
  }

  public byte[] getExtraMCUFirmTime() {
    return extraMCUFirmTime;
  }

  public void setExtraMCUFirmTime(byte[] extraMCUFirmTime) {
    this.extraMCUFirmTime = extraMCUFirmTime;
  }

  public String getExtraMCUVerifySum() {
    return extraMCUVerifySum;
  }

  public void setExtraMCUVerifySum(String extraMCUVerifySum) {
    this.extraMCUVerifySum = extraMCUVerifySum;
  }

  /**
   * The field is named isComplete but the accessors are isComplete and setComplete, so as a bean
   * property it reads as complete.
   */
  public boolean isComplete() {
    return isComplete;
  }

  public void setComplete(boolean complete) {
    isComplete = complete;
  }
}
