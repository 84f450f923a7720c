// Stand-in for the Answers custom event (mangled name com.c.a.a.k): an event with a name.
package com.c.a.a;

public class k {
    final String name;

    public k(String name) {
        this.name = name;
    }
}
