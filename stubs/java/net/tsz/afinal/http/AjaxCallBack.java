// Stand-in for the afinal library's AjaxCallBack: the listener of a FinalHttp request. FinalHttp
// calls every method on the main thread; override the ones you need.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    /** Before the request is sent. */
    public void onStart() {
    }

    /** While the answer is read: count = its length in bytes (-1 if unknown), current = bytes read so far. */
    public void onLoading(long count, long current) {
    }

    /** The answer of a 2xx reply (the body as a UTF-8 String). */
    public void onSuccess(T t) {
    }

    /**
     * The request failed: errorNo is the HTTP status for a non-2xx reply (strMsg its reason
     * phrase), 0 when no reply came (strMsg the exception's message).
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
