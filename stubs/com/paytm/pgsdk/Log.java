// Stand-in for the Paytm PG SDK's logger (com.paytm.pgsdk.Log, not served): forwards to android.util.Log.
package com.paytm.pgsdk;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
