package com.nokia.em.bts.common.hwmodel;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * Power's level texts, which its constructor reads back with Double.valueOf: they keep a dot as
 * the decimal separator whatever the default locale is.
 */
public class PowerTest {

    /** 43 dBm is 19952.623... mW; under a locale with a decimal comma the text still parses. */
    @Test
    public void threeDigitTextUsesADotUnderACommaLocale() {
        Locale old = Locale.getDefault();
        // Germany's locale writes a decimal comma. The old default is restored in finally, so
        // other tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            String milliWatts = Power.convertDbmToMilliWatts3digit(43);
            // 10^(43/10) mW = 19952.623 to three decimals, written with a dot.
            assertEquals("19952.623", milliWatts);
            assertEquals(19952.623, Double.valueOf(milliWatts), 0.0);
        } finally {
            Locale.setDefault(old);
        }
    }
}
