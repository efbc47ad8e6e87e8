package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.progress.ProgressHandler;
import com.nokia.widgets.progress.models.ProgressItem;
import com.nokia.widgets.progress.views.ProgressPanel;

import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Panel listing the progress items, showing at most 17 rows at a time
 * when the list is scrollable.
 */
public class ItemListPanel extends ProgressPanel {

    /**
	 * @param progressHandler the progressHandler of the parent
	 */
	public ItemListPanel(ProgressHandler progressHandler) {
		super(progressHandler);
	}

	/**
	 * Populate the rows related to the list panel.
     * @param aStartRow int representing the row number to start adding the rows from
     */
    @Override
    protected void populateRows(int aStartRow) {

        contentPanel.removeAll();
        int iStartRow = aStartRow;
        if (iStartRow == -1) {
            iStartRow = 0;
        }
        iconLabels.clear();
        JLabel line = new JLabel("");
        line.setPreferredSize(new Dimension(scrollUpIcon.getIconWidth(), scrollUpIcon.getIconHeight()));
        // get the list of items to be displayed
        List<ProgressItem> items = model.getItems();
        if (items.size() == 0) {
            return;
        }
        int iMaxRow = items.size();
        if (model.isScrollable()) {
            if ((iStartRow + 17) > items.size()) {
                iStartRow = items.size() - 17;
            }
            iMaxRow = iStartRow + 17;
        }
        // for scroll-up and scroll-down buttons
        boolean bIsTopRow = iStartRow == 0;
        boolean bIsBottomRow = iStartRow >= (items.size() - 17);

        // add a flexible empty vertical space
        contentPanel.add(Box.createVerticalGlue());
        // add the 'scroll-up' button
        addLeadingRow(line, items, bIsTopRow);
        // add the list items with it's icons
        addItemRows(iStartRow, items, iMaxRow);
        // lay out the rows before the balloons are positioned
        contentPanel.validate();
        updateBalloons();
        // add the 'scroll-down' button
        addTrailingRow(line, items, bIsBottomRow);  
        contentPanel.revalidate();
    }

    /**
     * Add leading row
     * @param line Line to be added as it is
     * @param items List of items
     * @param bIsTopRow true if needs to be the top row
     */
    private void addLeadingRow(JLabel line, List<ProgressItem> items, boolean bIsTopRow) {
        if (model.isScrollable()) {
            // If the list is large enough to scroll
            if (items.size() > 17) {
                Box row = Box.createHorizontalBox();
                row.add(bIsTopRow ? line : new JLabel(scrollUpIcon));
                row.add(Box.createHorizontalGlue());
               contentPanel.add(row);
            }
        }
    }

    /**
     * @param iStartRow int representing row from where to start adding the nodes 
     * @param items list of items to add rows for
     * @param iMaxRow int representing the row number before which adding stops
     */
    private void addItemRows(int iStartRow, List<ProgressItem> items, int iMaxRow) {
        ProgressItem item;
        for (int iter = iStartRow;
             iter < iMaxRow;
             iter++) {
            item = items.get(iter);
            if (item.isVisible()) {
                Box row = Box.createHorizontalBox();
                int icon = model.getIconIndex(item);
                ImageIcon iconImage = icons.get(icon);
                // add an indent space for the item
                row.add(Box.createHorizontalStrut(getIndent(item)));
                JLabel l = new JLabel(iconImage);
                // remember the icon for balloon updates
                l.setName(item.getId());
                iconLabels.add(l);
                row.add(l);
                // add a space between the icon and label
                row.add(Box.createHorizontalStrut(6));
                // for bundle items display prefix
                if (item.isBundle()) {
                    // get the sub items.
                    List<ProgressItem> subItems = model.getSubItems(item.getId());
                    // find the last sub item with status 1, 3 or 4 and its position
                    int termCount = 0;
                    ProgressItem termItem = item;
                    ProgressItem subItem;
                    for (int sc = 0;
                         sc < subItems.size();
                         sc++) {
                        subItem = subItems.get(sc);
                        if (subItem.getStatus() == 1 ||
                            subItem.getStatus() == 3 ||
                            subItem.getStatus() == 4) {
                            termCount = sc + 1;
                            termItem = subItem;
                        }
                    }
                    if (item.getStatus() == 3 ||
                        item.getStatus() == 4 ||
                        item.getStatus() == 5 ||
                        item.getStatus() == 6) {
                        row.add(LabelWidget.createLabel(item.getLabel() + encodedTexts[1] + termCount + encodedTexts[3] + subItems.size()));
                    } else {
                        row.add(LabelWidget.createLabel(item.getLabel() + encodedTexts[2] + termCount + encodedTexts[0] + subItems.size() + " " + termItem.getLabel()));
                    }
                } else {
                    row.add(LabelWidget.createLabel(item.getLabel()));
                }
                row.add(Box.createHorizontalGlue());
                // add the vertical box to the panel
               contentPanel.add(row);

                //Add corresponding row
                addItemRow(item);
            }
        }
    }

    /**
     * Add the items to the final row
     * @param line Line to be added as it is
     * @param items List of items
     * @param bIsBottomRow true if needs to be the bottom row
     */
    private void addTrailingRow(JLabel line, List<ProgressItem> items, boolean bIsBottomRow) {
        if (model.isScrollable()) {
            // If the list is large enough to scroll
            if (items.size() > 17) {
                Box row = Box.createHorizontalBox();
                row.add(bIsBottomRow ? line : new JLabel(scrollDownIcon));
                row.add(Box.createHorizontalGlue());
               contentPanel.add(row);
            }
        }
    }

    /**
     * Update balloons
     */
    private void updateBalloons() {

        JLabel l;
        for (int lIter = 0;
             lIter < iconLabels.size();
             lIter++) {
            l = iconLabels.get(lIter);
            if (balloons.containsKey(l.getName())) {
                // update the balloon if it is displayed
                Balloon balloon = balloons.get(l.getName());
                if (l.isShowing()) {
                    balloon.update(l);
                }
            }
        } 
    }

    /**
     * Add an item row to the panel
     *
     * @param item The <code>ProgressItem</code> representing this row.
     **/
    @Override
    protected void addItemRow(ProgressItem item) {
        Box row = Box.createHorizontalBox();
        Box xBox = Box.createVerticalBox();
        Box yBox = Box.createVerticalBox();
        xBox.add(Box.createRigidArea(new Dimension(0, 6)));
        yBox.add(Box.createRigidArea(new Dimension(0, 6)));
        rightComponent.setBorder(leftComponent.getBorder());
        xBox.add(leftComponent);
        yBox.add(rightComponent);
        row.add(xBox);
        row.add(Box.createHorizontalStrut(6));
        row.add(yBox);
        row.add(Box.createHorizontalGlue());
        contentPanel.add(row);
    }

    /**
     * XOR-decodes a stored string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /** Mapped strings  */
    private static final String[] encodedTexts = {
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode("")}; //$NON-NLS-1$
}
