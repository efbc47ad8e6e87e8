/*
 * Lays out a node tree as a printable document. doPrinting sets the PRINT_FIRST_AND_LAST_FOOTER
 * header/footer mode, then builds a page header, the body and a page footer in that order. The
 * body is built recursively from the given node while holding its monitor. Title nodes at levels 0
 * and 1 become one-row tables, and level-2 leaf nodes become their print-format rows. The header
 * joins a localized report label, the title and the current time in the supplied date format. The
 * footer formats the title into a localized message.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Default printer for nodes
 * 
 */
public class PTreeViewDefaultPrinter extends PPrintableDoc {

    /**
     * The font name is read from the look-and-feel's user text font when the class is loaded; only
     * the size is fixed, at 9 points.
     */
    static final String FONT_NAME = NetLookAndFeel.getUserTextFont().getName();
    static final int FONT_SIZE = 9;
    static final Font DEFAULfT_FONT = new Font(FONT_NAME, Font.PLAIN, FONT_SIZE);

    private PAbstractNode myNode;
    protected PPrintableArea myFooter;
    protected PPrintableArea myHeader;
    protected ResourceBundle myResourceBundle;
    protected String myTitle;
    protected DateFormat myDateFormat;

    /**
     * Constructor
     * 
     * @param node
     *            Node
     * @param title
     *            Title
     * @param sdf
     *            Date format
     */
    public PTreeViewDefaultPrinter(PAbstractNode node, String title,
            DateFormat sdf) {
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myTitle = title;
        myNode = node;
        myDateFormat = sdf;
        setDefaultFont(DEFAULfT_FONT);
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.print.PPrintableDoc#doPrinting()
     */
    @Override
    public void doPrinting() {
        setHeaderFooterPrintMode(PPrintableDoc.PPrintHeaderMode.PRINT_FIRST_AND_LAST_FOOTER);
        createTreeInfoPrintOut();
    }

    /*
     * @see com.nokia.em.poseidon.frameworks.print.PPrintableDoc#createPageHeader()
     */
    @Override
    public PPrintableArea createPageHeader() {
        // The date is taken when the header is built; label, title and date are joined with two
        // spaces between each part.
        String headerString = myResourceBundle
                .getString("PDefaultTreeInfoWriter.ReportHeader_Text")
                + "  " + myTitle + "  " + myDateFormat.format(new Date());

        // The header consists of a rule line, the bold centred text, another rule line, and a
        // blank text line that separates the header from the body.
        PPrintLine printLine1 = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintLine printLine2 = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintText printText1 = new PPrintText(headerString, this);
        printText1.setAlignment(PPrintText.ALIGN.CENTER);
        printText1.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
        PPrintText printText2 = new PPrintText(" ", this);

        PPrintableArea printableArea = new PPrintableArea(this);
        printableArea.add(printLine1);
        printableArea.add(printText1);
        printableArea.add(printLine2);
        printableArea.add(printText2);
        return printableArea;
    }

    private void createTreeInfoPrintOut() {

        // The header is created before any body content is added, and the footer only after the
        // whole tree has been walked.
        setPageHeader(createPageHeader());
        // Hold the node's lock while walking the tree

        synchronized (myNode) {
            createTreeInfoNodePrintOut(myNode, 0);
        }

        setPageFooter(createPageFooter());
    }

    private void createTreeInfoNodePrintOut(PAbstractNode node, int level) {

        PTitleNode host;
        PLeafNode leaf;
        PAbstractNode[] nodes = null;
        Object[] outputStrings;

        // The switch uses the node's own level, not the recursion depth. A node at level 0 or 1
        // must be a PTitleNode, and one at level 2 must be a PLeafNode, or the cast fails. Any
        // other level prints nothing.
        switch (node.getLevel()) {
        case 0:
        case 1:
            host = (PTitleNode) node;
            add(createTitlePrintTable(host, level));

            // Title nodes that do not support children throw UnsupportedOperationException here.
            // nodes then stays null, and the " - " placeholder is printed instead of children.
            try {
                nodes = host.getChildren();
            } catch (UnsupportedOperationException exception) {
                // No possibility for leaf nodes
            }

            if (nodes != null) {
                for (int i = 0; i < nodes.length; i++) {
                    createTreeInfoNodePrintOut(nodes[i], level + 1);
                    // A blank text line follows each child to separate siblings. An empty but
                    // non-null child array prints neither children nor the placeholder.
                    add(new PPrintText(" ", this));
                }
            } else {
                add(new PPrintText(" - ", this));
            }
            break;
        case 2:
            leaf = (PLeafNode) node;
            outputStrings = leaf.getPrintFormat();
            if (outputStrings != null) {

                for (int i = 0; i < outputStrings.length; i++) {
                    // A print-format entry that is a table model is printed as a borderless table.
                    // Any other object is printed as text, prefixed with the indentation.
                    if (outputStrings[i] instanceof TableModel) {
                        TableModel table = (TableModel) outputStrings[i];
                        PPrintTable printTable = new PPrintTable(table, this);
                        printTable.setDrawTableLines(false);
                        // DefaultTableModel without explicit names reports "A" for column 0. So
                        // the header row and line are painted only when the first column has a
                        // real, non-empty name.
                        if (table.getColumnName(0) != null
                                && !table.getColumnName(0).equals("")
                                && !table.getColumnName(0).equals("A")) {
                            printTable.setPaintHeaderLine(true);
                            printTable.setPaintTableHeader(true);
                        }
                        printTable.setCellBottomMarginal(2);
                        printTable.setCellLeftMarginal(2);
                        printTable.setCellRightMarginal(6);
                        printTable.setCellTopMarginal(2);
                        add(printTable);
                    } else {
                        PPrintText printText = new PPrintText(" ", this);
                        // Indentation is one space per recursion step. For example, a leaf reached
                        // two calls below the starting node is prefixed with two spaces.
                        printText.setText(getIndentation(level)
                                + outputStrings[i]);
                        add(printText);
                    }
                }
            }
            break;
        }
    }

    /*
     * Creates a PPrintTable for the title row of host node.
     */
    private PPrintTable createTitlePrintTable(PTitleNode host, int level) {
        // One row and five columns: 0 holds the node icon, 1 the title, 2 a fixed spacer, 3 the
        // state icon and 4 the state text.
        DefaultTableModel table = new DefaultTableModel(1, 5);
        if (host.getIcon() != null) {
            table.setValueAt(host.getIcon(), 0, 0);
        }
        // The placeholder root title is printed as a blank, so it never appears in the output.
        if (host.getTitle().equals(PTitleNode.DUMMY_ROOT_NODE_TITLE)) {
            table.setValueAt(" ", 0, 1);
        } else {
            table.setValueAt(host.getTitle(), 0, 1);
        }
        table.setValueAt("      ", 0, 2);

        // Host-supplied state text or icon takes precedence. The resource-bundle warning or
        // progress defaults are used only when both getters return null. Other states leave
        // columns 3 and 4 empty.
        if (host.getDataStateIcon() != null || host.getDataStateText() != null) {
            table.setValueAt(host.getDataStateText(), 0, 4);
            table.setValueAt(host.getDataStateIcon(), 0, 3);
        } else {
            if (host.getDataState() == PTitleNode.DATA_UNAVAILABLE) {
                table.setValueAt(myResourceBundle
                        .getString("TreeViewWarning_Text"), 0, 4);
                table.setValueAt(myResourceBundle
                        .getImageIcon("Warning_Icon"), 0, 3);
            } else if (host.getDataState() == PTitleNode.DATA_READING) {
                table.setValueAt(myResourceBundle
                        .getString("TreeViewProgress_Text"), 0, 4);
                table.setValueAt(myResourceBundle
                        .getImageIcon("Common.Processing_Green_Icon"), 0, 3);
            }
        }

        PPrintTable pTable = new PPrintTable(table, this);
        pTable.setDrawTableLines(false);
        pTable.setCellBottomMarginal(2);
        pTable.setCellLeftMarginal(2);
        pTable.setCellRightMarginal(6);
        pTable.setCellTopMarginal(2);

        return pTable;
    }

    private String getIndentation(int level) {
        String indentation = "";
        for (int i = 0; i < level; i++) {
            indentation += " ";
        }
        return indentation;
    }

    public PPrintableArea createPageFooter() {

        PPrintableArea printCell = null;
        // The localized footer pattern receives the title as argument {0}.
        String footerText = MessageFormat.format(myResourceBundle
                .getString("PDefaultTreeInfoWriter.ReportFooter_Text"),
                new Object[] { myTitle });

        PPrintText printText = new PPrintText(footerText, this);
        printText.setAlignment(PPrintText.ALIGN.CENTER);

        PPrintLine printLine1 = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintLine printLine2 = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        printCell = new PPrintableArea(this);
        printCell.add(printLine1);
        printCell.add(printText);
        printCell.add(printLine2);
        return printCell;
    }
}
