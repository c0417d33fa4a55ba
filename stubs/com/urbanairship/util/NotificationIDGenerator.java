// Stand-in for Urban Airship's NotificationIDGenerator: notification ids counting up from 1 in this process.
package com.urbanairship.util;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationIDGenerator {
    private static final AtomicInteger sLastId = new AtomicInteger();

    public static int nextID() {
        return sLastId.incrementAndGet();
    }
}
