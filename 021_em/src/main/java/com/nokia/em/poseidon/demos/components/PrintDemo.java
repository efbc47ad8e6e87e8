/*
 * A Swing demo panel lets the user edit header, content and footer text and choose whether page
 * numbers appear. Its button builds a fresh printable document from those values. The document is
 * then passed to a PPrintControl. The inner document class reads the outer panel's fields at two
 * points: the page-number flag, header and footer in its constructor, and the content text in
 * doPrinting. The button handler calls the constructor, then doPrinting, then creates the print
 * control, so each document reflects the panel's state at the moment of the click.
 */
package com.nokia.em.poseidon.demos.components;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.print.PPrintImage;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.gui.print.PPrintControl;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.labels.PLabel;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class PrintDemo extends JPanel {

    /**
     * The body text for the printed document; it is read only when doPrinting runs.
     */
    private JTextArea printArea;

    private JTextArea printHeader;

    private JTextArea printFooter;

    /**
     * Read once per document, when the document is constructed.
     */
    private JCheckBox pageNumber;

    public PrintDemo() {

        JPanel suitePanel = new JPanel(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        // These constraints are shared by every component added below. Each add reuses them after
        // changing only gridx or gridy.
        constraints.ipadx = 20;
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        constraints.insets = new Insets(6, 12, 6, 12);

        // The labels fill column 1, rows 1 to 3. The text areas later fill column 2 from row 1, so
        // each label lines up with its area.
        constraints.gridx = 1;
        constraints.gridy = 1;

        suitePanel.add(PLabel.createTitle("Header"), constraints);
        constraints.gridy++;
        suitePanel.add(PLabel.createTitle("Content"), constraints);
        constraints.gridy++;
        suitePanel.add(PLabel.createTitle("Footer"), constraints);

        printHeader = new JTextArea();
        JScrollPane pScrollPane = new JScrollPane(printHeader);
        pScrollPane.setPreferredSize(new Dimension(400, 35));
        printHeader.setWrapStyleWord(true);
        printHeader.setLineWrap(true);
        printHeader.setText("Lorem ipsum dolor sit amet");
        // Moves to column 2 and resets the row to 1, so the header area sits beside the "Header"
        // label.
        constraints.gridx++;
        constraints.gridy = 1;
        suitePanel.add(pScrollPane, constraints);

        printArea = new JTextArea();
        pScrollPane = new JScrollPane(printArea);
        pScrollPane.setPreferredSize(new Dimension(400, 80));
        printArea.setWrapStyleWord(true);
        printArea.setLineWrap(true);
        printArea.setText("Lorem ipsum dolor sit amet, consectetur "
                + "adipisicing elit, sed do eiusmod tempor incididunt " + "ut labore et dolore magna aliqua. Ut enim ad "
                + "minim veniam, quis nostrud exercitation ullamco "
                + "laboris nisi ut aliquip ex ea commodo consequat. "
                + "Duis aute irure dolor in reprehenderit in voluptate "
                + "velit esse cillum dolore eu fugiat nulla pariatur. "
                + "Excepteur sint occaecat cupidatat non proident, sunt "
                + "in culpa qui officia deserunt mollit anim id est "
                + "laborum.");
        constraints.gridy++;
        suitePanel.add(pScrollPane, constraints);

        printFooter = new JTextArea();
        pScrollPane = new JScrollPane(printFooter);
        pScrollPane.setPreferredSize(new Dimension(400, 35));
        printFooter.setWrapStyleWord(true);
        printFooter.setLineWrap(true);
        printFooter.setText("Lorem ipsum dolor sit amet");
        constraints.gridy++;
        suitePanel.add(pScrollPane, constraints);

        // The checkbox and the button stay in column 2 on rows 4 and 5, below the footer area.
        constraints.gridy++;
        pageNumber = new JCheckBox("Print page number");
        pageNumber.setSelected(true);
        suitePanel.add(pageNumber, constraints);

        JButton printButton = new JButton(new AbstractAction("Print Dialog") {
            public void actionPerformed(ActionEvent e) {
                Map<String, Object> args = new HashMap<String, Object>();
                // Stores the application frame from the UserInterface service under the key
                // exactly as written here. Any code that reads the map must use this same
                // spelling.
                args.put("parentfame", PoseidonRuntime.getRuntime().getService(UserInterface.class)
                        .getFrame());
                // A new document is made on every click, so later edits never change a document
                // already handed to the print control.
                MyPrintableDoc pDoc = new MyPrintableDoc();
                pDoc.doPrinting();
                new PPrintControl(pDoc, args);
            }
        });
        constraints.gridy++;
        suitePanel.add(printButton, constraints);
        add(DemoUtils.createDemoPanel("Print Dialog", suitePanel));
    }

    private class MyPrintableDoc extends PPrintableDoc {

        public MyPrintableDoc() {
            // Setting the flag explicitly in both branches means each document starts from the
            // checkbox's current state.
            if (pageNumber.isSelected()) {
                setHeaderPageNumberVisible(true);
            }
            else setHeaderPageNumberVisible(false);
            // Header and footer are built here, so their text is fixed when the document is
            // created, before doPrinting runs.
            setPageHeader(createHeader());
            setPageFooter(createFooter());
        }

        /**
         * Fills the document in a fixed order: content text, an empty text element, the logo
         * image, then a 2x2 table.
         */
        protected void doPrinting() {
            
            add(new PPrintText(printArea.getText(), this));
            add(new PPrintText("", this));
            
            // getClass() gives the runtime class of this inner document. That class selects the
            // bundle the icon is looked up in.
            ImageIcon imgIcon = I18n.getI18n().getBundle(getClass()).getImageIcon("CompanyLogo_Icon");
            
            
            // Creates an off-screen image the size of the icon through the outer panel, then
            // copies the icon into it at the origin.
            BufferedImage bufferedImage = (BufferedImage) PrintDemo.this.createImage(imgIcon.getIconWidth(), imgIcon.getIconHeight());
            Graphics2D g = bufferedImage.createGraphics();
            g.drawImage(imgIcon.getImage(), 0, 0, PrintDemo.this);

            add(new PPrintImage(bufferedImage, this));

            String[] columnNames = { "First Column", "Second Column" };
           
            Object[][] data = {
                    { "Lorem ipsum dolor sit amet", "Consectetur adipisicing elit" },
                    { "Di laoreet dolore magna", "Aliquam erat volupat" } };
            // The JTable is never shown. It only wraps the array data and column names in a table
            // model for PPrintTable.
            JTable table = new JTable(data, columnNames);
            add(new PPrintTable(table.getModel(), this));
        }

        /**
         * The header is built as a line, the header text, then a second line. Two separate line
         * objects are used, and each is owned by the header area.
         */
        private PPrintableArea createHeader() {
            PPrintableArea header = new PPrintableArea(this);

            PPrintLine line1 = new PPrintLine(0d, 1d, 0d, 0d, header);
            PPrintLine line2 = new PPrintLine(0d, 1d, 0d, 0d, header);

            header.add(line1);
            header.add(new PPrintText(printHeader.getText(), header));
            header.add(line2);

            return header;
        }

        /**
         * Builds the footer the same way as the header, but with the footer text area's contents.
         */
        private PPrintableArea createFooter() {
            PPrintableArea footer = new PPrintableArea(this);

            PPrintLine line1 = new PPrintLine(0d, 1d, 0d, 0d, footer);
            PPrintLine line2 = new PPrintLine(0d, 1d, 0d, 0d, footer);

            footer.add(line1);
            footer.add(new PPrintText(printFooter.getText(), footer));
            footer.add(line2);

            return footer;
        }
    }
}
