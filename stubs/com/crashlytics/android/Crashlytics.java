// Stand-in for the Crashlytics kit, handed to Fabric. Plain stand-in: it does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
