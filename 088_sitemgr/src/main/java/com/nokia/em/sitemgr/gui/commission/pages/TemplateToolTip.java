package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;

/**
 * Content of an info tip on the commissioning pages: optional titles, then rows of a label and
 * its value. The pages give it to an info button (<code>getInfoTip().setTipContent(...)</code>)
 * and may clear and refill it before it is shown.
 */
public class TemplateToolTip extends PPanel {

    /** Row of the next title or line */
    private int myRow;

    /**
     * Constructor
     */
    public TemplateToolTip() {
        // Rows are stacked by myRow: addTitle("T") then addLine("a", "1") puts the title in row 0
        // and the line in row 1.
        setLayout(new GridBagLayout());
    }

    /**
     * Removes all titles and lines.
     */
    public void clear() {
        removeAll();
        // Starting again at row 0 lets refilled content take the top rows.
        myRow = 0;
    }

    /**
     * Adds a title over the next lines.
     * 
     * @param title the localised title; nothing is added for null or empty text
     */
    public void addTitle(String title) {
        // Null or empty text adds nothing and does not advance the row.
        if (null != title && !"".equals(title)) {
            PLabel titleLabel = PLabel.createTitle(title);
            titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
            GridBagConstraints c = createConstraints(0);
            // Spans both the label and value columns.
            c.gridwidth = 2;
            add(titleLabel, c);
            myRow++;
        }
    }

    /**
     * Adds a line of a label and its value. An empty value gives a line of the label text only.
     * 
     * @param label the localised label
     * @param value the value shown after the label
     */
    public void addLine(String label, String value) {
        // A null or empty value puts the label alone across both columns.
        if (null == value || "".equals(value)) {
            GridBagConstraints c = createConstraints(0);
            c.gridwidth = 2;
            add(new PLabel(label), c);
        } else {
            add(new PLabel(label), createConstraints(0));
            add(new PLabel(value), createConstraints(1));
        }
        myRow++;
    }

    private GridBagConstraints createConstraints(int column) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = myRow;
        c.anchor = GridBagConstraints.WEST;
        // A 6 pixel gap only to the left of the value column.
        c.insets = new Insets(0, column == 0 ? 0 : 6, 0, 0);
        return c;
    }
}
