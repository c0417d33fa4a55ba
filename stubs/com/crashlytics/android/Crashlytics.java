// Stand-in for Crashlytics' kit: only handed to Fabric.with at start-up, which has no service to report to.
package com.crashlytics.android;

public class Crashlytics {
}
