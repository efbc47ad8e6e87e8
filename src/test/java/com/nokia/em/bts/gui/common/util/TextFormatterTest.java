package com.nokia.em.bts.gui.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Line wrapping of validation texts: a line with no space is broken where it reaches the limit,
 * and the words carried over to a new line count toward it.
 */
public class TextFormatterTest {

    private static final String TEXT = "ab cdefghijklmnopqrstu";

    private static final String WRAPPED = "ab \ncdefghijkl\nmnopqrstu";

    @Test
    public void wrapsLongWordAtLimitOfEachLine() {
        assertEquals(WRAPPED, new TextFormatter(10).format(TEXT));
    }

    @Test
    public void commonFormatterWrapsLongWordAtLimitOfEachLine() {
        assertEquals(WRAPPED, new com.nokia.em.bts.common.util.TextFormatter(10).format(TEXT));
    }
}
