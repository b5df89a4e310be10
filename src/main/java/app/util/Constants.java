/*
 * Groups millisecond delays: SHORT_DELAY_MS works out to 750 ms, LONG_DELAY_MS to 900000 ms (15
 * minutes).
 */
package app.util;

public interface Constants {

    interface Delay {

        /**
         * 短耗时，可用于对用户点击间隔频繁等操作的时间间隔，防止连续点击/重复点击等操作的上限时间
         */
        int SHORT_DELAY_MS =  1500/2;
        /**
         * 长耗时，可用于对用户点击间隔不频繁等操作的时间间隔，防止连续点击/重复点击等操作的上限时间
         */
        long   LONG_DELAY_MS  = 15 * 60 * 1000;

    }
}
