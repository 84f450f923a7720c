// Stand-in for the Crashlytics kit (mangled name com.c.a.a_2), handed to a.a.a.a.c. Plain
// stand-in: it does nothing.
package com.c.a;

public class a_2 {
}
