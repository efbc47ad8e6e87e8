package com.nokia.em.poseidon.gui.raml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintableDocTest;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.Test;

/**
 * Printing the RAML editor's validation results, as its validation details controller prepares
 * the document for the print dialog: one block per result, paged. (The editor panel itself and
 * its validation details panel stop at class load on hidden strings, see the report.)
 */
public class ValidationDetailsPrintableDocTest {

    /**
     * Builds n error results, each with its own object path, and prepares the document as the
     * controller does before the print dialog.
     */
    private static ValidationDetailsPrintableDoc printed(int results) {
        RAMLValidationContext context = new RAMLValidationContext("plan.xml");
        for (int i = 0; i < results; i++) {
            context.addResult(new RAMLValidationResult(RAMLValidationResult.State.ERROR, "details " + i,
                    "MRBTS-1/LNBTS-" + i, "tac", "1", "out of range"));
        }
        ValidationDetailsPrintableDoc doc = new ValidationDetailsPrintableDoc(context);
        // Fills the printable objects; without this call the document has nothing to page.
        doc.doPrinting();
        return doc;
    }

    @Test
    public void eachResultGetsItsBlockAndEveryPagePrints() throws Exception {
        ValidationDetailsPrintableDoc one = printed(1);
        // The block heading joins the result's state and its object path.
        assertEquals("Error - MRBTS-1/LNBTS-0", ((PPrintText) one.getPrintableObject(0)).getText());
        assertTrue(one.getPrintableObject(1) instanceof PPrintTable);
        PageFormat format = PPrintableDocTest.a4();
        assertEquals(1, one.getPrintablePageCount(format));

        ValidationDetailsPrintableDoc many = printed(60);
        // Each result takes four printable objects, so result 59 starts at 59 * 4 = 236.
        assertEquals("Error - MRBTS-1/LNBTS-59", ((PPrintText) many.getPrintableObject(59 * 4)).getText());
        int pages = many.getPrintablePageCount(format);
        assertTrue("60 results need several pages, got " + pages, pages > 1);
        for (int page = 0; page < pages; page++) {
            BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            assertEquals(Printable.PAGE_EXISTS, many.print(g, format, page));
            g.dispose();
        }
        // Page indexes count from 0, so index pages is one past the last page and yields
        // NO_SUCH_PAGE.
        assertEquals(Printable.NO_SUCH_PAGE, many.print(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)
                .createGraphics(), format, pages));
    }
}
