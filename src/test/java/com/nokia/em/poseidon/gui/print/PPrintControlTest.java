package com.nokia.em.poseidon.gui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * Print preview: the print dialog opens on a document and offers the page range that the
 * document's paging gives.
 */
public class PPrintControlTest {

    /**
     * One text object per line, so the line count sets how many pages the paging gives.
     */
    static class Lines extends PPrintableDoc {
        Lines(int count) {
            for (int i = 0; i < count; i++) {
                add(new PPrintText("Line " + i, this));
            }
        }

        /**
         * Empty because the constructor already adds the content.
         */
        protected void doPrinting() {
        }
    }

    /** Opens the modal dialog on its own thread and returns the last page it offers; then closes it. */
    private static int offeredLastPage(final PPrintableDoc doc) throws Exception {
        // Showing a modal dialog blocks the showing thread until the dialog closes, so the test
        // thread stays free to find and close it.
        Thread opener = new Thread() {
            public void run() {
                Map<String, Object> properties = new HashMap<String, Object>();
                properties.put(PPrintConstants.PARENT_FRAME, (Frame) null);
                new PPrintControl(doc, properties);
            }
        };
        opener.start();
        PPrintDialog dialog = null;
        // At most 200 polls of 50 ms, about ten seconds, before the test fails.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                // getWindows also lists windows no longer shown, such as a dialog disposed by an
                // earlier call.
                if (w instanceof PPrintDialog && w.isShowing()) {
                    dialog = (PPrintDialog) w;
                }
            }
        }
        assertTrue("the print dialog did not open", dialog != null);
        final PPrintDialog shown = dialog;
        final int[] last = new int[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                last[0] = shown.getPrintPagesTo();
                shown.dispose();
            }
        });
        // Bounded, so a dialog that fails to close cannot hang the test.
        opener.join(10000);
        return last[0];
    }

    @Test
    public void dialogOffersThePagesOfTheDocument() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Three lines fit on one page, so the offered range ends at page 1.
        assertEquals(1, offeredLastPage(new Lines(3)));
        assertTrue(offeredLastPage(new Lines(300)) > 1);
    }
}
