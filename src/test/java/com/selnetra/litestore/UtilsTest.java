/*
 * Checks Utils' number shortening (999 stays, 1500 becomes 1.5k, 2,000,000 becomes 2M, sign kept)
 * and its dates: today's date as dd-MM-yyyy, and call_time_meter counting whole days back to a
 * date, giving 0 for text it can't parse.
 */
package com.selnetra.litestore;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void formatShortensLargeNumbers() {
        assertEquals("999", Utils.format(999));
        assertEquals("1.5k", Utils.format(1500));
        assertEquals("2M", Utils.format(2_000_000));
        assertEquals("-1.5k", Utils.format(-1500));
    }

    @Test
    public void datesAreDayMonthYearAndCountWholeDays() {
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        assertEquals(format.format(day.getTime()), Utils.DateIs());
        day.add(Calendar.DAY_OF_YEAR, -5);
        assertEquals(5, Utils.call_time_meter(format.format(day.getTime())));
        assertEquals(0, Utils.call_time_meter("5 days ago"));
    }
}
