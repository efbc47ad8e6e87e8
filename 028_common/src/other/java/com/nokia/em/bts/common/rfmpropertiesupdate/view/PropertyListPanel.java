/*
 * Builds the item panel of a progress view as rows of status icon and text, each followed by a
 * detail row, showing at most 17 rows at a time when the model is paged, with more-above and
 * more-below markers. refreshItems clears the panel and statusLabels, fixes the window of rows,
 * then adds the leading marker, the item rows, the balloons and the trailing marker in that order.
 * The helpers share itemPanel, statusLabels, model, icons and balloons from ProgressView.
 * showBalloons reads statusLabels, so addItemRows must refill it first.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.progress.ProgressIndicator;
import com.nokia.widgets.progress.models.ItemBase;
import com.nokia.widgets.progress.views.ProgressView;

import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class PropertyListPanel extends ProgressView {

    private static final String strings[] = {
        decode(""), decode(""), decode(""), decode("")
    };

    // Reverses the XOR obfuscation of a string literal using a five-value repeating key
    private static String decode(String encoded)
    {
        char ac[] = encoded.toCharArray();
        for(int index = 0; index < ac.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 80;
                break;
            case 1:
                key = 7;
                break;
            case 2:
                key = 49;
                break;
            case 3:
                key = 44;
                break;
            default:
                key = 126;
                break;
            }
            ac[index] = (char)(ac[index] ^ key);
        }
        return (new String(ac)).intern();
    }

    public PropertyListPanel(ProgressIndicator progressIndicator)
    {
        super(progressIndicator);
    }

    protected void refreshItems(int startIndex)
    {
        itemPanel.removeAll();
        // A start index of -1 means the list is shown from its first item.
        if(startIndex == -1)
            startIndex = 0;
        statusLabels.clear();
        // The placeholder has the marker icon's size, so a pager row keeps its height when no
        // marker is shown; with more than 17 items atTop and atBottom cannot both hold, so it is
        // added at most once.
        JLabel placeholder = new JLabel("");
        placeholder.setPreferredSize(new Dimension(moreAboveIcon.getIconWidth(), moreAboveIcon.getIconHeight()));
        List list = model.getItems();
        int endIndex = list.size();
        // An empty list leaves the panel cleared, with no revalidate.
        if(endIndex == 0)
            return;
        // A paged model shows at most 17 rows at a time
        if(model.isPaged())
        {
            // The window is pulled back so it ends on the last item: with 20 items and start 10,
            // 10 + 17 = 27 > 20, so start becomes 3 and end 20.
            if(startIndex + 17 > list.size())
                startIndex = list.size() - 17;
            endIndex = startIndex + 17;
        }
        boolean atTop = startIndex == 0;
        // Also computed for an unpaged model, but addTrailingPager ignores it then.
        boolean atBottom = startIndex >= list.size() - 17;
        itemPanel.add(Box.createVerticalGlue());
        addLeadingPager(placeholder, list, atTop);
        addItemRows(startIndex, list, endIndex);
        // Lays out the new rows so the status labels have bounds before balloons are placed at
        // them.
        itemPanel.validate();
        showBalloons();
        addTrailingPager(placeholder, list, atBottom);
        itemPanel.revalidate();
    }

    private void addLeadingPager(JLabel placeholder, List list, boolean atTop)
    {
        // A marker row appears only when paging is on and the list spans more than one window.
        if(!model.isPaged() || list.size() <= 17)
            return;
        Box box = Box.createHorizontalBox();
        box.add(!atTop ? new JLabel(moreAboveIcon) : placeholder);
        box.add(Box.createHorizontalGlue());
        itemPanel.add(box);
    }

    private void addItemRows(int startIndex, List list, int endIndex)
    {
        int flowFlag = AutoConfReport.flowFlag;
        for(int index = startIndex; index < endIndex; index++)
        {
            ItemBase itemBase = (ItemBase)list.get(index);
            if(itemBase.isVisible() || flowFlag != 0)
            {
                Box box = Box.createHorizontalBox();
                // The model maps the item to a position in the icons list.
                int iconIndex = model.getIconIndex(itemBase);
                ImageIcon imageicon = (ImageIcon)icons.get(iconIndex);
                box.add(Box.createHorizontalStrut(getIndent(itemBase)));
                JLabel jlabel = new JLabel(imageicon);
                // The item id becomes the label name, which showBalloons uses as the key into
                // balloons.
                jlabel.setName(itemBase.getId());
                statusLabels.add(jlabel);
                box.add(jlabel);
                box.add(Box.createHorizontalStrut(6));
                if(itemBase.hasChildren())
                {
                    List children = model.getChildren(itemBase.getId());
                    // reachedCount is the 1-based position of the last child whose status is 1, 3
                    // or 4, and lastReached is that child, or the parent if none matches; for
                    // child statuses 1, 3, 0, 2 this gives 2 and the second child.
                    int reachedCount = 0;
                    ItemBase lastReached = itemBase;
                    for(int childIndex = 0; childIndex < children.size(); childIndex++)
                    {
                        ItemBase child = (ItemBase)children.get(childIndex);
                        if(child.getStatus() == 1 || child.getStatus() == 3 || child.getStatus() == 4)
                        {
                            lastReached = child;
                            reachedCount = childIndex + 1;
                        }
                        if(flowFlag != 0)
                            break;
                    }

                    statusText:
                    {
                        // Parents with status 3 to 6 show only the count and total; any other
                        // status also appends the last reached child's text.
                        if(itemBase.getStatus() == 3 || itemBase.getStatus() == 4 || itemBase.getStatus() == 5 || itemBase.getStatus() == 6)
                        {
                            box.add(StatusLabel.create((new StringBuilder()).append(itemBase.getText()).append(strings[1]).append(reachedCount).append(strings[0]).append(children.size()).toString()));
                            if(flowFlag == 0)
                                break statusText;
                        }
                        box.add(StatusLabel.create((new StringBuilder()).append(itemBase.getText()).append(strings[3]).append(reachedCount).append(strings[2]).append(children.size()).append(" ").append(lastReached.getText()).toString()));
                    }
                    if(flowFlag != 0)
                        box.add(StatusLabel.create(itemBase.getText()));
                } else
                {
                    // Items without children show just their text.
                    box.add(StatusLabel.create(itemBase.getText()));
                }
                box.add(Box.createHorizontalGlue());
                itemPanel.add(box);
                // Each shown item row is followed by its detail row.
                addSecondaryRow(itemBase);
            }
            if(flowFlag != 0)
                break;
        }

    }

    private void addTrailingPager(JLabel placeholder, List list, boolean atBottom)
    {
        if(!model.isPaged() || list.size() <= 17)
            return;
        Box box = Box.createHorizontalBox();
        box.add(!atBottom ? new JLabel(moreBelowIcon) : placeholder);
        box.add(Box.createHorizontalGlue());
        itemPanel.add(box);
    }

    private void showBalloons()
    {
        int flowFlag = AutoConfReport.flowFlag;
        int index = 0;
        do
        {
            if(index >= statusLabels.size())
                break;
            JLabel jlabel = (JLabel)statusLabels.get(index);
            // A balloon is shown only for a label whose id has an entry in balloons and which is
            // on screen.
            if(balloons.containsKey(jlabel.getName()) && jlabel.isShowing())
                ((Balloon)balloons.get(jlabel.getName())).showAt(jlabel);
            index++;
        } while(flowFlag == 0);
    }

    @Override
    protected void addSecondaryRow(ItemBase itembase)
    {
        // Lays detailLabel and detailValue side by side in two columns, each topped by a 6-pixel
        // spacer.
        Box box = Box.createHorizontalBox();
        Box box1 = Box.createVerticalBox();
        Box box2 = Box.createVerticalBox();
        box1.add(Box.createRigidArea(new Dimension(0, 6)));
        box2.add(Box.createRigidArea(new Dimension(0, 6)));
        // Giving the value the label's border keeps the two texts lined up.
        detailValue.setBorder(detailLabel.getBorder());
        box1.add(detailLabel);
        box2.add(detailValue);
        box.add(box1);
        box.add(Box.createHorizontalStrut(6));
        box.add(box2);
        box.add(Box.createHorizontalGlue());
        itemPanel.add(box);
    }
}
