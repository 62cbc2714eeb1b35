/*
 * Parcelable id-and-name event, so it can travel in Android Bundles or Intents. writeToParcel
 * writes eventId then eventName, the Parcel constructor reads them back in that order, and CREATOR
 * links the two for the framework.
 */
package com.almeza.piano.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EventObject implements Parcelable {

  private int eventId;
  private String eventName;

  /**
   * Must read in the same order writeToParcel writes; reordering either side would misread the
   * parcel.
   */
  protected EventObject(Parcel in) {
    eventId = in.readInt();
    eventName = in.readString();
  }

  public int getEventId() {
    return eventId;
  }

  public String getEventName() {
    return eventName;
  }

  public void setEventId(int eventId) {
    this.eventId = eventId;
  }

  public void setEventName(String eventName) {
    this.eventName = eventName;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(eventId);
    dest.writeString(eventName);
  }

  /**
   * Returns 0 because no file descriptors are written.
   */
  @Override public int describeContents() {
    return 0;
  }

  public EventObject(int eventId, String eventName) {
    this.eventId = eventId;
    this.eventName = eventName;
  }

  public static final Creator<EventObject> CREATOR = new Creator<EventObject>() {
    @Override public EventObject createFromParcel(Parcel in) {
      return new EventObject(in);
    }

    @Override public EventObject[] newArray(int size) {
      return new EventObject[size];
    }
  };
}
