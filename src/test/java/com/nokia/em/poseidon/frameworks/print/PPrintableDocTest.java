package com.nokia.em.poseidon.frameworks.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import org.junit.Test;

/**
 * Printing of a report section: the body is paged with the PPrintHelper header and footer on
 * each page, and each page is rendered into an image as a printer would get it.
 */
public class PPrintableDocTest {

    /** A section built the way the program's printers build theirs. */
    static class Section extends PPrintableDoc implements PPrintableSection {
        private final int myLines;
        final PPrintHelper myHelper = new PPrintHelper(this);

        Section(int lines) {
            myLines = lines;
        }

        protected void doPrinting() {
            // The header is set before the body lines, and the footer is added after them.
            setPageHeader(myHelper.createPageHeader());
            for (int i = 0; i < myLines; i++) {
                add(new PPrintText("Line " + i, this));
            }
            add(myHelper.createPageFooter());
        }

        public String getReportName() {
            return "Alarm report";
        }

        public PPrintText.ALIGN getAlignment() {
            return PPrintText.ALIGN.CENTER;
        }
    }

    /** A4 with one inch margins, in inches as the print dialog's preview gives it. */
    public static PageFormat a4() {
        Paper paper = new Paper();
        // In inches, not the 1/72 inch units Paper usually takes: 1 + 6.27 + 1 = 8.27 wide and 1 +
        // 9.69 + 1 = 11.69 high.
        paper.setSize(8.27, 11.69);
        paper.setImageableArea(1, 1, 6.27, 9.69);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        return format;
    }

    /**
     * Counts pixels that are not white, masking off the alpha byte.
     */
    private static int inkedPixels(BufferedImage image) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void sectionIsPagedAndEveryPageRendersIntoAnImage() {
        Section section = new Section(200);
        // Called directly so the content exists before the page count is asked for.
        section.doPrinting();
        PageFormat format = a4();
        int pages = section.getPrintablePageCount(format);
        assertTrue("200 lines need more than one page, got " + pages, pages > 1);
        // The helper keeps "Alarm" from the report name "Alarm report".
        assertEquals("Alarm", section.myHelper.getReportName());
        assertTrue(section.myHelper.getHeaderText().startsWith("Alarm "));

        for (int page = 0; page < pages; page++) {
            // About an A4 page at 72 per inch: 8.27 * 72 ≈ 595 by 11.69 * 72 ≈ 842.
            BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // Filled white first, so any non-white pixel was drawn by print.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            assertEquals(Printable.PAGE_EXISTS, section.print(g, format, page));
            g.dispose();
            assertTrue("page " + page + " is blank", inkedPixels(image) > 0);
        }
        BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
        // Pages are numbered from 0, so an index equal to the count is past the last page.
        assertEquals(Printable.NO_SUCH_PAGE, section.print(image.createGraphics(), format, pages));
    }
}
