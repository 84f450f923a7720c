// Stand-in for Volley's response listeners (mangled name com.a.a.o): b gets the answer,
// a_2 gets the failure.
package com.a.a;

public class o {

    public interface b<T> {
        void a(T response);
    }

    public interface a_2 {
        void a(t error);
    }
}
