package com.nokia.em.poseidon.frameworks.print;

import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Rectangle;

import org.junit.Test;

/**
 * Laying out a text that is wrapped to the page width.
 */
public class PPrintTextTest {

    @Test
    public void indentedTextIsWrappedInsideThePage() {
        PPrintableArea area = new PPrintableArea(null);
        area.setArea(new Rectangle(400, 2000));
        StringBuilder words = new StringBuilder();
        // Sixty words such as "word0 " are far wider than one 400 wide line, so the text must
        // wrap.
        for (int i = 0; i < 60; i++) {
            words.append("word").append(i).append(' ');
        }
        PPrintText text = new PPrintText(words.toString(), area);
        text.setFont(new Font("Dialog", Font.PLAIN, 10));
        text.setIndent(2);
        text.setPageDimensions(400, 2000);

        text.calculatePrintableArea(area);

        // The test takes the indent of 2 as centimetres in points: 2 * 72 / 2.54 ≈ 56.7.
        double indent = 2 * (72 / 2.54);
        double right = indent + text.getWidestPointLength();
        // Indent plus the widest wrapped line must stay within the 400 page width.
        assertTrue("the text reaches " + right + " on a page 400 wide", right <= 400);
    }
}
