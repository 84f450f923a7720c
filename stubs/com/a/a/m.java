// Stand-in for Volley's request (mangled name com.a.a.m): a URL fetched by the queue (com.a.a.n),
// whose body the subclass turns into the answer and hands to its listener.
package com.a.a;

public abstract class m<T> {
    final String url;
    final o.a_2 errorListener;
    Object tag;

    protected m(String url, o.a_2 errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Tags the request. */
    public void a(Object tag) {
        this.tag = tag;
    }

    /** Turns the response body into the answer. */
    protected abstract T parse(byte[] body) throws Exception;

    /** Hands the answer to the listener (on the main thread). */
    protected abstract void deliver(T answer);
}
