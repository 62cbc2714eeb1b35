/*
 * Accumulates index statistics under a key and a class string: indexList records every index
 * added, keyList tallies occurrences per index, and countList tracks runs of consecutive indices
 * passed as son keys. Callers drive it through addIndex, addCount and incrementCount, and the
 * getters hand back the live collections rather than copies.
 */
package com.tencent.qapmsdk.base.looper.meta;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class StackMap {

  private int key;

  @NotNull
  private String methodClass;

  @NotNull
  private ArrayList<Integer> indexList;

  @NotNull
  private HashMap<Integer, Integer> keyList;

  /**
   * Linked, so iteration follows the order in which runs were first opened.
   */
  @NotNull
  private LinkedHashMap<Integer, Integer> countList;

  private int count;

  private int lastIndex;

  private int lastCount;

  private int globalIndex;

  private int lineNumber;


  public StackMap(int key, @NotNull String methodClass) {
    this.key = key;
    this.methodClass = methodClass;
    this.indexList = new ArrayList();
    this.keyList = new HashMap();
    this.countList = new LinkedHashMap();
    // -1 means no son-key index has been seen yet, which makes countLineRun open the first run.
    this.lastIndex = -1;
    this.lastCount = 1;
  }

  @NotNull
  public final ArrayList<Integer> getIndexList() {
    return this.indexList;
  }

  @NotNull
  public final HashMap<Integer, Integer> getKeyList() {
    return this.keyList;
  }

  @NotNull
  public final LinkedHashMap<Integer, Integer> getCountList() {
    return this.countList;
  }

  public final int getCount() {
    return this.count;
  }

  public final void incrementCount() {
    ++this.count;
  }

  public final int getKey() {
    return this.key;
  }

  @NotNull
  public final String getMethodClass() {
    return this.methodClass;
  }

  // Tracks runs of consecutive indices in countList, keyed by the first index of each run.
  private final void countLineRun(int index) {
    // Trace: indices 5, 6, 7, 10 leave countList as {5=3, 10=1}; any step other than +1, including
    // a repeat or a lower index, starts a new run.
    int last = lastIndex;
    if (last == -1) {
      this.lastIndex = index;
      this.globalIndex = index;
      this.countList.put(index, 1);
    } else if (index - last == 1) {
      this.countList.put(globalIndex, lastCount++);
    } else {
      countList.put(globalIndex, lastCount++);
      globalIndex = index;
      lastCount = 1;
      countList.put(index, lastCount);
    }
    this.lastIndex = index;
  }


  public final void setLineNumber(int index) {
    this.lineNumber = index;
  }

  /**
   * The first sighting of an index stores 1, and each later one adds 1.
   */
  public final void addCount(int index) {
    if (this.keyList.containsKey(index)) {
      Integer current = this.keyList.get(index);
      this.keyList.put(index, current + 1);
    } else {
      this.keyList.put(index, 1);
    }

  }

  /**
   * Indices are appended in arrival order with duplicates kept; only son-key indices also feed run
   * tracking.
   */
  public final void addIndex(int index, boolean isSonKey) {
    this.indexList.add(index);
    if (isSonKey) {
      this.countLineRun(index);
    }

  }
}
