/*
 * Builds a Swing view of a progress item list inside the inherited itemPanel, adding one row per
 * visible item from a chosen index onward. populate clears the panel and itemLabels, chooses the
 * window of items (a fixed window of 17 when the model is paged), and then adds a header, the item
 * rows, the balloons and a footer, in that order. The header and footer show the more-above and
 * more-below icons when items lie outside the window, or an empty label of the same size at either
 * end. Each item row has an icon picked by the item's level, an indent and a text. An item with
 * children also shows the 1-based position of a child in a matching state.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ItemNode;
import com.nokia.widgets.progress.views.ProgressListView;

import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Container for the list of RFM item views. The container is populated
 * starting from a given item index.
 */
public class RfmItemListView extends ProgressListView
{
    /**
     * Separator texts placed between the parts of a parent item's label, decoded once when the
     * class loads.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Constructor.
     *
     * @param controller object for "model-driven" callbacks.
     */
    public RfmItemListView(ProgressController controller)
    {
        super(controller);
    }

    /**
     * Decodes a string stored in scrambled form.
     *
     * @param value The scrambled string.
     * @return the decoded string.
     */
    private static String decode(final String value)
    {
        // Each character is XORed with the key entry at its position modulo 5, so the key repeats
        // every five characters; the result is interned.
        final int[] key = { 127, 46, 124, 30, 19 };
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * A startElement of -1 means start from the first item. If the model has no items, the panel
     * is left empty and no header, footer or balloons are added.
     */
    protected void populate(final int startElement)
    {
        itemPanel.removeAll();

        final int firstIndex =
                (startElement == -1) ? 0 : startElement;

        // Reset the item labels
        itemLabels.clear();

        // An empty label with the icon's size stands in for the header or footer icon at either
        // end, so the rows keep their height when an arrow is not shown.
        final JLabel foldedLabel = new JLabel("");
        foldedLabel.setPreferredSize(
                new Dimension(moreAboveIcon.getIconWidth(), moreAboveIcon.getIconHeight()));

        final List<ItemNode> items = model.getItems();

        int size = items.size();

        if (size == 0)
        {
            return;
        }

        final int startIndex;

        // A paged window always ends 17 items after its start. For example, with 30 items and
        // startElement 20, 20 + 17 exceeds 30, so startIndex becomes 13 and the rows run from 13
        // to 29.
        if (model.isPaged())
        {
            if ((firstIndex + 17) > items.size())
            {
                startIndex = items.size() - 17;
            }
            else
            {
                startIndex = firstIndex;
            }

            size = startIndex + 17;
        }
        else
        {
            startIndex = firstIndex;
        }

        final boolean displayHeader = (startIndex == 0);
        // True once the window reaches the last item. In the example above, 13 >= 30 - 17, so the
        // footer shows the empty label instead of the more-below icon.
        final boolean displayFooter = (startIndex >= items.size() - 17);

        itemPanel.add(Box.createVerticalGlue());

        addHeader(foldedLabel, items, displayHeader);

        addItems(startIndex, items, size);

        // The rows are laid out before balloons are attached to their labels; the footer is added
        // afterwards.
        itemPanel.validate();

        updateBalloons();

        addFooter(foldedLabel, items, displayFooter);

        itemPanel.revalidate();
    }

    /**
     * Adds header to the view if necessary.
     *
     * @param foldedLabel A dummy label used as a header.
     * @param items Items to be visualized.
     * @param displayHeader denotes whether to display the header.
     */
    private void addHeader(
            final JLabel foldedLabel,
            final List<ItemNode> items,
            final boolean displayHeader)
    {
        // The header appears only for a paged model holding more than 17 items. At index 0 it
        // shows the empty label, and further down it shows the more-above icon.
        if (model.isPaged()
                && items.size() > 17)
        {
            final Box headerBox = Box.createHorizontalBox();
            headerBox.add(
                    displayHeader ? foldedLabel : new JLabel(moreAboveIcon));
            headerBox.add(Box.createHorizontalGlue());

            itemPanel.add(headerBox);
        }
    }

    /**
     * Add items to the view.
     *
     * @param startIndex Index of the first item to be added.
     * @param items The items list.
     * @param size Index after the last item to be added.
     */
    private void addItems(
            final int startIndex,
            final List<ItemNode> items,
            final int size)
    {
        // When ViewSettings.showAll is set, hidden items are also drawn, the child scan stops
        // after the first child, both text forms are added, and the method returns after the first
        // item in the window.
        final boolean skipReturnStatement = ViewSettings.showAll;

        for (int i = startIndex; i < size; i++)
        {
            final ItemNode item = items.get(i);

            if (item.isVisible()
                    || skipReturnStatement)
            {
                final Box horizontalBox = Box.createHorizontalBox();
                // The row icon depends on the item's nesting level in the model.
                final int level = model.getLevel(item);
                final ImageIcon icon = (ImageIcon) ModuleVisitor.get(level);

                horizontalBox.add(
                        Box.createHorizontalStrut(getIndent(item)));

                final JLabel label = new JLabel(icon);
                // The label takes the item id as its name, and updateBalloons uses that name to
                // find the item's balloon.
                label.setName(item.getId());
                itemLabels.add(label);

                horizontalBox.add(label);
                horizontalBox.add(Box.createHorizontalStrut(6));

                if (item.hasChildren())
                {
                    final List<ItemNode> children =
                            model.getChildren(item.getId());
                    ItemNode operationalModeItem = item;
                    int operationalModeIndex = 0;

                    // The last child whose state is 1, 3 or 4 wins, and its position is stored
                    // 1-based, staying 0 if none matches. For example, children in states 2, 1 and
                    // 3 give index 3 and the third child's text.
                    for (int index = 0; index < children.size(); index++)
                    {
                        final ItemNode child = children.get(index);
                        if (child.getState() == 1
                                || child.getState() == 3
                                || child.getState() == 4)
                        {
                            operationalModeItem = child;
                            operationalModeIndex = index + 1;
                        }
                        if (skipReturnStatement)
                        {
                            break;
                        }
                    }

                    // Parents in states 3 to 6 show only the position and the child count. Other
                    // parents also append the matching child's text, or their own text when no
                    // child matched.
                    final boolean countOnly = item.getState() == 3
                            || item.getState() == 4
                            || item.getState() == 5
                            || item.getState() == 6;
                    if (countOnly)
                    {
                        horizontalBox.add(FormLabel.create(item.getText() +
                                strings[3] + operationalModeIndex
                                + strings[2] + children.size()));
                    }
                    if (!countOnly || skipReturnStatement)
                    {
                        horizontalBox.add(FormLabel.create(item.getText() + strings[1] +
                                operationalModeIndex + strings[0] +
                                children.size() + " " + operationalModeItem.getText()));
                    }

                    if (skipReturnStatement)
                    {
                        horizontalBox.add(
                                FormLabel.create(
                                        item.getText()));
                    }
                }
                else
                {
                    horizontalBox.add(
                            FormLabel.create(item.getText()));
                }
                horizontalBox.add(Box.createHorizontalGlue());
                itemPanel.add(horizontalBox);

                // A second row built by addItemRow follows each item row.
                addItemRow(item);
            }
            if (skipReturnStatement)
            {
                return;
            }
        }
    }

    /**
     * Adds footer to the view if necessary.
     *
     * @param foldedLabel A dummy label to be used as a footer.
     * @param items Items to be visualized.
     * @param displayFooter denotes whether to display the footer.
     */
    private void addFooter(
                final JLabel foldedLabel,
                final List<ItemNode> items,
                final boolean displayFooter)
    {
        // Mirrors addHeader: the footer appears only for a paged model with more than 17 items,
        // and shows the more-below icon unless the window reaches the end.
        if (model.isPaged()
                && items.size() > 17)
        {
            final Box footerBox = Box.createHorizontalBox();
            footerBox.add(
                    displayFooter ? foldedLabel : new JLabel(moreBelowIcon));
            footerBox.add(Box.createHorizontalGlue());

            itemPanel.add(footerBox);
        }
    }

    /**
     * Updates the balloons of the shown item labels.
     */
    private void updateBalloons()
    {
        int i = 0;

        // A balloon is attached only if one exists under the label's name and the label is
        // currently on screen.
        for (boolean skipReturnStatement = ViewSettings.showAll; i < itemLabels.size(); i++)
        {
            final JLabel label = (JLabel) itemLabels.get(i);
            if (balloons.containsKey(label.getName())
                    && label.isShowing())
            {
                ((Balloon) balloons.get(label.getName()))
                        .attach(label);
            }
            if (skipReturnStatement)
            {
                return;
            }
        }
    }

    /**
     * Builds a row of labelTemplate and labelBordered, each placed under a 6-pixel gap and
     * separated by a 6-pixel strut. The itemNode argument is not read.
     */
    @Override
    protected void addItemRow(final ItemNode itemNode)
    {
        final Box box = Box.createHorizontalBox();

        final Box label = Box.createVerticalBox();
        final Box list = Box.createVerticalBox();

        label.add(Box.createRigidArea(new Dimension(0, 6)));
        list.add(Box.createRigidArea(new Dimension(0, 6)));

        // Before each use, labelBordered takes the current border of labelTemplate.
        labelBordered.setBorder(labelTemplate.getBorder());

        label.add(labelTemplate);
        list.add(labelBordered);

        box.add(label);
        box.add(Box.createHorizontalStrut(6));
        box.add(list);

        box.add(Box.createHorizontalGlue());

        itemPanel.add(box);
    }
}
