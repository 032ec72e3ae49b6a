/*
 * Groups integer status codes for orders, notifications and screen view states into nested
 * constant holders.
 */
package com.wellatro.teamproprovider.layers;

public class Status {

    public class orders {
        public static final int NewOrder = 1;
        public static final int Accepted = 2;
        public static final int CancelledProvider = 3;
        public static final int Ended =4;
        public static final int Deleted = 5;
        public static final int CancelledClient = 6 ;
    }


    /**
     * Numbering departs from orders past 3: 4 is Ended for orders but CancelledByClient here, and
     * 6 is CancelledClient versus Finished, so the two sets are not interchangeable.
     */
    public class Notification {
        public static final int NewOrder = 1;
        public static final int Accepted = 2;
        public static final int CancelledByProvider = 3;
        public static final int CancelledByClient =4;
        public static final int Deleted = 5;
        public static final int Finished = 6 ;
    }

    /**
     * View states are counted from 0, unlike the other two sets, which start at 1.
     */
    public class Views {
        public static final int View = 0;
        public static final int Empty = 1;
        public static final int Offline = 2;
        public static final int Error = 3;
        public static final int None = 4;
    }
}
