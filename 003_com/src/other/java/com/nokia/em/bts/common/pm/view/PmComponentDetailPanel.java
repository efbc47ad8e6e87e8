/*
 * Shows a chart for the chart series picked in the shared counter tree. refreshDetails clears the
 * header, reads the tree selection and, when that node sits under a PmGroupNode, calls
 * updateFromNode. updateFromNode asks PerformanceChartBuilder for a chart of the counter selected
 * in the list and that series. The chart is then wrapped in a borderless scroll pane and placed in
 * detailHolder. lastNode and inGroup keep the last group child, so a refresh with no tree
 * selection can redraw it.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.ChartSeries;
import com.nokia.em.bts.common.pm.PerformanceChartBuilder;
import com.nokia.em.bts.common.pm.PmCounterItem;
import com.nokia.em.bts.common.pm.PmGroupNode;
import com.nokia.em.bts.common.pm.modelholder.PmModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class PmComponentDetailPanel extends PmCounterPanel
{
    private static final String[] keys2;

    /**
     * Chart built by the last successful updateFromNode; it is kept across refreshes, so a series
     * with a null counter id leaves the previous chart in place.
     */
    private JComponent detailComponent = null;
    private String selectedName = null;
    private String selectedLabel = null;
    /**
     * Last selected node whose parent was a PmGroupNode, and whether the latest selection was such
     * a node; together they let refreshDetails fall back when the tree has no selection.
     */
    private DefaultMutableTreeNode lastNode;
    private boolean inGroup;

    /**
     * Fills keys2 once per class load; its four entries serve as the layout constraint, the two
     * client property keys and the chart component name used below.
     */
    static
    {
        String[] encoded = { "", "", "", "" };
        String[] arrayOfString = new String[4];
        for (int idx = 0; idx < encoded.length; idx++) {
            arrayOfString[idx] = decode(encoded[idx]);
        }
        keys2 = arrayOfString;
    }

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String decode(String value)
    {
        // The mask depends only on position mod 5: position 7 gives 7 % 5 = 2, so mask 27, and
        // position 10 starts the cycle again with 44; interning makes equal results share one
        // instance.
        char[] chars = value.toCharArray();
        for (int pos = 0; pos < chars.length; pos++)
        {
            int mask;
            switch (pos % 5)
            {
            case 0:
                mask = 44;
                break;
            case 1:
                mask = 115;
                break;
            case 2:
                mask = 27;
                break;
            case 3:
                mask = 100;
                break;
            default:
                mask = 65;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    public PmComponentDetailPanel(PmModelHolder paramPmModelHolder, JPanel paramJPanel)
    {
        super(paramPmModelHolder, paramJPanel);
        // The base constructor does not build the layout, so it is done here once the shared list
        // and tree are set.
        buildLayout();
    }

    @Override
    public void refreshDetails()
    {
        int flagValue = flag;
        if (this.counterTree != null)
        {
            ((PmPanelHost)this.parentPanel).setDetailsAvailable(false);
            // Everything from the last refresh is dropped first, and details are marked
            // unavailable on the parent, which must be a PmPanelHost, so a failed update leaves an
            // empty detail area.
            this.detailHolder.removeAll();
            boolean bool = false;
            this.infoLabel.setText(" ");
            this.titleLabel.setText(" ");
            this.selectedName = null;
            this.selectedLabel = null;
            DefaultMutableTreeNode localDefaultMutableTreeNode = (DefaultMutableTreeNode)this.counterTree.getLastSelectedPathComponent();
            // With flag zero, a selected node under a PmGroupNode is remembered and updated and
            // the block ends; a selected node elsewhere clears inGroup and shows nothing; with no
            // selection control falls to the lastNode fallback below.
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
                // Reached with no tree selection: redraws the remembered group child, but only if
                // the last selection was one.
                if ((this.lastNode != null) && (this.inGroup))
                {
                    this.currentNode = this.lastNode;
                    bool = updateFromNode(this.lastNode);
                }
            }
            // createChart may return null, so the chart is added only when it exists and
            // updateFromNode returned true.
            if ((bool) && (this.detailComponent != null))
            {
                ((PmPanelHost)this.parentPanel).setDetailsAvailable(true);
                this.detailHolder.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));
                this.detailHolder.add(wrapInScroll(this.detailComponent), keys2[0]);
            }
        }
        repaint();
        revalidate();
    }

    private JScrollPane wrapInScroll(JComponent paramJComponent)
    {
        JScrollPane localJScrollPane = new JScrollPane(paramJComponent);
        localJScrollPane.setBorder(BorderFactory.createEmptyBorder());
        localJScrollPane.putClientProperty(keys2[2], Boolean.valueOf(false));
        localJScrollPane.putClientProperty(keys2[1], Boolean.valueOf(false));
        return localJScrollPane;
    }

    /**
     * Precondition: the node's parent is a PmGroupNode holding a ChartConfig and the node holds a
     * ChartSeries, or the casts throw. Returns false when no counter is selected in the list or
     * when the config name differs from the group node text, ignoring case.
     */
    private boolean updateFromNode(DefaultMutableTreeNode paramDefaultMutableTreeNode)
    {
        boolean bool = false;
        PmGroupNode localPmGroupNode = (PmGroupNode)paramDefaultMutableTreeNode.getParent();
        ChartConfig localChartConfig = (ChartConfig)localPmGroupNode.getUserObject();
        PmCounterItem localPmCounterItem = (PmCounterItem)this.counterList.getSelectedValue();
        if (localPmCounterItem != null)
        {
            this.selectedLabel = localPmCounterItem.toString();
            this.selectedName = localPmCounterItem.getName();
            String str1 = ((ChartSeries)paramDefaultMutableTreeNode.getUserObject()).getCounterId();
            if (localChartConfig.getName().equalsIgnoreCase(localPmGroupNode.toString()))
            {
                if (str1 != null)
                {
                    // Clears the children of the old chart before it is replaced.
                    if (this.detailComponent != null) {
                        this.detailComponent.removeAll();
                    }
                    this.detailComponent = PerformanceChartBuilder.getInstance().createChart(this.selectedLabel, this.selectedName, null, str1, localChartConfig);
                    if (this.detailComponent != null) {
                        this.detailComponent.setName(keys2[3]);
                    }
                }
                // Runs even when the counter id is null, so the info text is updated while the
                // previous chart stays.
                this.infoLabel.setText(localChartConfig.getDescription(str1));
                bool = true;
            }
        }
        return bool;
    }
}
