/*
 * Read-only view of a download: its id, cancellation and status-mask check.
 */
package com.renratra.pnlclass.download.listener;

public interface DownloadItem {

    int getId();
    boolean isCancelled();
    boolean matchesStatus(int statusMask);

}
