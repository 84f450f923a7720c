// Stand-in for Volley's string request (mangled name com.a.a.a.l): the body as UTF-8 text.
// The code only makes GET requests (method 0), and GET is what the queue does.
package com.a.a.a;

import com.a.a.o;

import java.nio.charset.StandardCharsets;

public class l extends com.a.a.m<String> {
    private final o.b<String> listener;

    public l(int method, String url, o.b<String> listener, o.a_2 errorListener) {
        super(url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parse(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    protected void deliver(String answer) {
        listener.a(answer);
    }
}
