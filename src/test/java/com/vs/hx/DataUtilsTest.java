package com.vs.hx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The 26-bit Wiegand card number: facility byte times 100000 plus the 16-bit card part. */
public class DataUtilsTest {

    @Test
    public void cardNumberSplitsAfterTheFacilityByte() {
        assertEquals("1843981", DataUtils.intToString(0x12ABCD));
        assertEquals("543981", DataUtils.intToString(0x05ABCD));
        assertEquals("15", DataUtils.intToString(0x00000F));
    }
}
