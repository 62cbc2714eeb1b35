/*
 * Runs one request at a time, each with a time limit, and reports each outcome to a listener once.
 * The public a(...) wraps the listener in a new b, starts a one-thread scheduler whose task
 * reports a timeout after delayMillis, and then sends the request through com.mobile.auth.aa.b.
 * The timeout task and the reply callback both lock on this object, and each acts only if b_4
 * still holds the b it captured. Whichever runs first reports, clears b_4 and stops the scheduler,
 * so the other does nothing. c_2.a records events "1002" to "1005" along the way.
 */
package com.mobile.auth.z;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.ab.c_2;
import com.mobile.auth.ab.d_2;

import java.net.URLDecoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class a {

    /**
     * Wrapper for the listener of the pending request; null once that request has reported. The
     * timeout task and the callback compare this field by identity with the b they captured.
     */
    private b b_4;
    /**
     * Value from com.mobile.auth.y.a.a() for the latest request: it is sent with the request and
     * used again to turn a successful reply's "data" field into text.
     */
    private String c;
    /**
     * Scheduler holding the pending timeout task; null when no timeout is pending.
     */
    private ScheduledExecutorService a_4;

    /**
     * Cancels any pending timeout with shutdownNow and clears the field; does nothing when no
     * scheduler is set. It runs before a new timeout is scheduled and whenever a request reports.
     */
    private void a() {
        try {
            if (this.a_4 != null) {
                this.a_4.shutdownNow();
                this.a_4 = null;
            }
        } catch (Exception exception) {
        } catch (Throwable th) {
            try {
                com.mobile.auth.gatewayauth.a.a(th);
            } catch (Throwable th2) {
                com.mobile.auth.gatewayauth.a.a(th2);
            }
        }
    }

    /**
     * Sends the request. c is set before the send so the reply callback reads the value that went
     * out with this request.
     */
    private void a(final Context context, int requestArg) {
        try {
            c_2.a(context, "1002", "");
            this.c = com.mobile.auth.y.a.a();
            final b current = this.b_4;
            com.mobile.auth.aa.b.a().a(context, requestArg, this.c, new com.mobile.auth.aa.c_2() {
                @Override
                public void a(int resultCode, String str) {
                    try {
                        synchronized (a.this) {
                            // Already answered, e.g. by the timeout, or replaced by a later request
                            if (a.this.b_4 == null || a.this.b_4 != current) {
                                return;
                            }
                            // Stops the timeout before reporting, so a reply that arrives just
                            // before the deadline cannot be reported twice.
                            a.this.a();
                            if (resultCode == 1) {
                                try {
                                    JSONObject json = new JSONObject(str);
                                    String code = json.optString("code");
                                    String msg = json.optString("msg");
                                    String data = json.optString("data");
                                    // For code "0", data is turned into text with c, URL-decoded
                                    // as UTF-8 and parsed. Event 1003 records its accessCode, and
                                    // the listener gets msg and the decoded text. Any other code
                                    // goes to the listener with msg and the raw data.
                                    if ("0".equals(code)) {
                                        String decoded = URLDecoder.decode(com.mobile.auth.y.a.b(data, a.this.c), "UTF-8");
                                        c_2.a(context, "1003", new JSONObject(decoded).optString("accessCode"));
                                        a.this.b_4.a(msg, decoded);
                                    } else {
                                        c_2.a(context, "1004", "");
                                        a.this.b_4.b(msg, data);
                                    }
                                } catch (Exception e) {
                                    a.this.b_4.a("PC数据解析异常(" + str + ")");
                                }
                            } else if (TextUtils.isEmpty(str)) {
                                a.this.b_4.a("网络请求失败");
                            } else {
                                a.this.b_4.a(str);
                            }
                            // Clearing the field makes the timeout task, and any late duplicate
                            // callback, find no pending request.
                            a.this.b_4 = null;
                        }
                    } catch (Throwable th) {
                        try {
                            com.mobile.auth.gatewayauth.a.a(th);
                        } catch (Throwable th2) {
                            com.mobile.auth.gatewayauth.a.a(th2);
                        }
                    }
                }
            });
        } catch (Throwable th) {
            try {
                com.mobile.auth.gatewayauth.a.a(th);
            } catch (Throwable th2) {
                com.mobile.auth.gatewayauth.a.a(th2);
            }
        }
    }

    /**
     * b_4 is replaced before anything is scheduled, so the timeout task or callback of an earlier
     * request sees a different b and stays silent. The call to a() then stops the earlier
     * scheduler. Example: with delayMillis 3000, if no reply arrives within 3 s, the listener gets
     * the timeout message and event 1005 is recorded.
     */
    public void a(final Context context, int delayMillis, int requestArg, com.mobile.auth.x.a listener) {
        try {
            this.b_4 = new b();
            this.b_4.a(listener);
            final b current = this.b_4;
            try {
                a();
                this.a_4 = Executors.newScheduledThreadPool(1);
                // Reports a timeout if no response has arrived after delayMillis
                this.a_4.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (a.this) {
                                // Fires only if no reply has reported and no later request has
                                // replaced this one.
                                if (a.this.b_4 != null && a.this.b_4 == current) {
                                    c_2.a(context, "1005", "");
                                    a.this.b_4.a("请求超时");
                                    a.this.b_4 = null;
                                    a.this.a();
                                }
                            }
                        } catch (Throwable th) {
                            try {
                                com.mobile.auth.gatewayauth.a.a(th);
                            } catch (Throwable th2) {
                                com.mobile.auth.gatewayauth.a.a(th2);
                            }
                        }
                    }
                }, (long) delayMillis, TimeUnit.MILLISECONDS);
                a(context, requestArg);
            } catch (Exception e) {
                d_2.b(e.getMessage());
            }
        } catch (Throwable th) {
            try {
                com.mobile.auth.gatewayauth.a.a(th);
            } catch (Throwable th2) {
                com.mobile.auth.gatewayauth.a.a(th2);
            }
        }
    }

}
