/*
 * Pins StringUtils' price and count formatting with fixed input and output pairs, run under
 * Robolectric.
 */
package com.example.auction.calendar.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The price and count formats that every lot, bid and order row shows. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void pricesAreGroupedInThousandsAndRounded() {
        assertEquals("1,234,567", StringUtils.num2thousand(1234567));
        // "2300.6" rounds up to 2,301. Empty or non-numeric input gives an empty string, not an
        // exception.
        assertEquals("2,301", StringUtils.num2thousand("2300.6"));
        assertEquals("", StringUtils.num2thousand(""));
        assertEquals("", StringUtils.num2thousand("abc"));
        assertEquals("1,235", StringUtils.num3thousand("1234.56"));
    }

    @Test
    public void largeCountsGetAUnitOrACap() {
        // With the cap flag set, 1000 and above shows as 999+. Without it, 9999 stays grouped,
        // while 15000 and 200000000 switch to a unit suffix.
        assertEquals("999+", StringUtils.formatNum("1000", true));
        assertEquals("999", StringUtils.formatNum("999", true));
        assertEquals("9,999", StringUtils.formatNum("9999", false));
        assertEquals("1.5万", StringUtils.formatNum("15000", false));
        assertEquals("2亿", StringUtils.formatNum("200000000", false));
    }
}
