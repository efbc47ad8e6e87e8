/*
 * Shows a counter selector, not a chart, for the chart series picked in the shared counter tree.
 * refreshDetails follows the same selection rules as the component panel. updateFromNode
 * configures the single PmCounterSelector with the selected counter's name, the series' counter
 * id, whether its option is enabled and the current node, then fills the title and info text from
 * the group's ChartConfig. The selector's view is added to detailHolder only when that update
 * succeeds.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.ChartSeries;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PmCounterItem;
import com.nokia.em.bts.common.pm.PmCounterSelector;
import com.nokia.em.bts.common.pm.PmGroupNode;
import com.nokia.em.bts.common.pm.modelholder.PmModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class PmSummaryDetailPanel
        extends PmCounterPanel
{
    private static final String keyFirst;
    private static final String keySecond;
    private static final String keyThird;
    private static final String[] keys3;
    private static final String emptyText = "";
    private static final String emptyTextAlt = "";
    private static final String spaceText = " ";
    /**
     * One selector per panel, made in the three-argument constructor and reconfigured on each
     * refresh.
     */
    private PmCounterSelector detailPanel;
    private String selectedName = null;
    private DefaultMutableTreeNode lastNode;
    private boolean inGroup;

    /**
     * keys3 holds the three counter types that can enable the selector option, plus the layout
     * constraint for the selector view.
     */
    static
    {
        keyFirst = decode("");
        keySecond = decode("");
        keyThird = decode("");
        String[] encoded = { "", "", "", "" };
        String[] arrayOfString = new String[4];
        for (int idx = 0; idx < encoded.length; idx++) {
            arrayOfString[idx] = decode(encoded[idx]);
        }
        keys3 = arrayOfString;
    }

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String decode(String value)
    {
        // Position 4 gives 4 % 5 = 4, which falls to the default mask 98.
        char[] chars = value.toCharArray();
        for (int pos = 0; pos < chars.length; pos++)
        {
            int mask;
            switch (pos % 5)
            {
            case 0:
                mask = 47;
                break;
            case 1:
                mask = 118;
                break;
            case 2:
                mask = 103;
                break;
            case 3:
                mask = 38;
                break;
            default:
                mask = 98;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    public PmSummaryDetailPanel(PMMainController controller, PmModelHolder paramPmModelHolder, JPanel paramJPanel)
    {
        super(controller, paramPmModelHolder, paramJPanel);
        // Created before buildLayout and given the same controller, which is null when the
        // two-argument constructor is used.
        this.detailPanel = new PmCounterSelector(controller);
        buildLayout();
    }

    public PmSummaryDetailPanel(PmModelHolder paramPmModelHolder, JPanel paramJPanel)
    {
        this(null, paramPmModelHolder, paramJPanel);
    }

    @Override
    public void refreshDetails()
    {
        // Unlike the component panel, title and info are cleared to empty text here and
        // selectedName is kept between refreshes.
        int flagValue = flag;
        if (this.counterTree != null)
        {
            ((PmPanelHost)this.parentPanel).setDetailsAvailable(false);
            this.detailHolder.removeAll();
            boolean bool = false;
            this.infoLabel.setText("");
            this.titleLabel.setText("");
            DefaultMutableTreeNode localDefaultMutableTreeNode = (DefaultMutableTreeNode)this.counterTree.getLastSelectedPathComponent();
            // With flag zero, a selected node under a PmGroupNode is remembered and updated and
            // the block ends; a selected node elsewhere clears inGroup and shows nothing; with no
            // selection control falls to the fallback below.
            updateNode:
            {
                if (localDefaultMutableTreeNode != null)
                {
                    this.currentNode = localDefaultMutableTreeNode;
                    if (!(localDefaultMutableTreeNode.getParent() instanceof PmGroupNode))
                    {
                        this.inGroup = false;
                        if (flagValue == 0) {
                            break updateNode;
                        }
                    }
                    this.inGroup = true;
                    this.lastNode = localDefaultMutableTreeNode;
                    bool = updateFromNode(localDefaultMutableTreeNode);
                    if (flagValue == 0) {
                        break updateNode;
                    }
                }
                // Reached with no tree selection: reuses the last group child, but only if the
                // last selection was one.
                if ((this.lastNode != null) && (this.inGroup))
                {
                    this.currentNode = this.lastNode;
                    bool = updateFromNode(this.lastNode);
                }
            }
            // The selector view is added with a 40-pixel right border only when updateFromNode
            // returned true.
            if (bool)
            {
                ((PmPanelHost)this.parentPanel).setDetailsAvailable(true);
                this.detailHolder.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
                this.detailHolder.add(this.detailPanel.getView(), keys3[3]);
            }
            // Repaint and revalidate run only when the tree exists.
            repaint();
            revalidate();
        }
    }

    /**
     * Precondition: the node's parent is a PmGroupNode holding a ChartConfig and the node holds a
     * ChartSeries, or the casts throw. Returns false when the config name differs from the group
     * node text, ignoring case, or when no counter is selected.
     */
    private boolean updateFromNode(DefaultMutableTreeNode paramDefaultMutableTreeNode)
    {
        boolean bool = false;
        PmGroupNode localObject1 = (PmGroupNode)paramDefaultMutableTreeNode.getParent();
        ChartConfig localChartConfig = (ChartConfig)localObject1.getUserObject();
        PmCounterItem localPmCounterItem;
        String localObject2;
        if (localChartConfig.getName().equalsIgnoreCase(localObject1.toString()))
        {
            localPmCounterItem = (PmCounterItem)this.counterList.getSelectedValue();
            if (localPmCounterItem != null)
            {
                this.selectedName = localPmCounterItem.getName();
                this.detailPanel.setObjectName(this.selectedName);
                String localObject3 = ((ChartSeries)paramDefaultMutableTreeNode.getUserObject()).getCounterId();
                localObject2 = localChartConfig.getType(localObject3);
                // Both the counter id and its type from the config are needed; if either is null,
                // the result stays false and the labels stay empty.
                if ((localObject3 != null) && (localObject2 != null))
                {
                    // The option ends up enabled only when the type equals one of the first three
                    // keys3 entries and flag is zero; any other type disables it.
                    if ((localObject2.equals(keys3[0])) || (localObject2.equals(keys3[1])) || (localObject2.equals(keys3[2])))
                    {
                        this.detailPanel.setOptionEnabled(true);
                        if (flag != 0) {
                            this.detailPanel.setOptionEnabled(false);
                        }
                    }
                    else
                    {
                        this.detailPanel.setOptionEnabled(false);
                    }
                    this.detailPanel.setCounterIds(new String[]{localObject3});

                    // currentNode was already set to the node being updated, in both the direct
                    // and the fallback case, so the selector receives that same node.
                    this.detailPanel.setSelection(getSelectedCounter(), this.currentNode);
                    bool = true;
                    this.infoLabel.setText(localChartConfig.getDescription(localObject3));
                    // Title is the display name, a space and the counter id, so display name Load
                    // with id 12 gives Load 12.
                    this.titleLabel.setText(localChartConfig.getDisplayName(localObject3) + " " + "" + localObject3 + "");
                }
            }
        }
        return bool;
    }
}
