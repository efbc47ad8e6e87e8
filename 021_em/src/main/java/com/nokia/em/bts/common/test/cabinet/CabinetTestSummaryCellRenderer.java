/*
 * Renders the results summary for a collection of test groups as one panel. The constructor builds
 * a title row, a total-tests row and a failed row for each group, and keeps each group's two value
 * labels in maps keyed by the group. Each call from the tree to getTreeCellRendererComponent
 * rewrites those labels from the groups' current counts, so the same panel is reused for every
 * paint. The collection must keep the members it had at construction, because every refresh looks
 * them up in the maps.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeCellRenderer;

/**
 * Cell renderer used for rendering the summary of the test results
 * to a single JPanel. Displayed inside a cell in the 
 * test results tree.
 *
 */
public class CabinetTestSummaryCellRenderer extends JPanel implements
    TreeCellRenderer
{
    private static final String LABEL_TEXT_SEPARATOR = ":";
    
    /**
     * Groups shown by the panel; they are iterated both at layout and on every refresh, so their
     * iteration order sets the row order.
     */
    private Collection<CabinetTestGroup> myTestData;
    private ResourceBundle myRB;
    /**
     * Value label of each group's failed row, filled in layoutComponents and looked up again by
     * group in updateTextsAndIcons.
     */
    private Map<CabinetTestGroup, PLabel> myTestGroupFailedLabelMap = new HashMap<CabinetTestGroup, PLabel>();
    private Map<CabinetTestGroup, PLabel> myTotalTestsValueLabel = new HashMap<CabinetTestGroup, PLabel>();

    public CabinetTestSummaryCellRenderer(Collection<CabinetTestGroup> testData)
    {        
        myRB = I18n.getI18n().getBundle(this.getClass());

        myTestData = testData;

        setBackground(myRB.getColor("TreeViewBackground"));
        layoutComponents();
    }

    private void layoutComponents()
    {
        setLayout(new GridBagLayout());
        // Gridwidth 0 is REMAINDER, so each title spans the whole row; its gridy advances by 4 per
        // group.
        GridBagConstraints constTitle = new GridBagConstraints(0, 0, 0, 1, 0, 0, 
            GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0);
        
        GridBagConstraints constFailL = new GridBagConstraints(0, 1, 1, 1, 0, 0, 
            GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 24, 2, 0), 0, 0);
    	
        // The value column takes all extra horizontal weight (weightx 1), which keeps the labels
        // packed to the left.
        GridBagConstraints constFailV = new GridBagConstraints(1, 1, 0, 1, 1, 0, 
            GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0);
        
        for (CabinetTestGroup testGroup : myTestData)
        {
        	PLabel lblTitle = new PLabel(testGroup.getTitleText()); 
        	lblTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        	PLabel lblFailL = new PLabel(myRB.getString("CabinetTestSummaryCellRenderer.TotalTests_Text") + LABEL_TEXT_SEPARATOR); 
        	lblFailL.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        	PLabel lblFailV = new PLabel(myRB.getString("CabinetTestSummaryCellRenderer.Failed_Text") + LABEL_TEXT_SEPARATOR); 
        	lblFailV.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        	// The initial text counts tested as total minus untested, so total 10 and untested 3
        	// gives 7/10; later refreshes use passed plus failed instead.
        	PLabel testsCountLbl = new PLabel((testGroup.getTotal() - testGroup.getUntested()) + "/" +testGroup.getTotal());
        	PLabel testFailedValue = new PLabel("" + testGroup.getUntested());  
        	testFailedValue.setHorizontalTextPosition(SwingConstants.LEFT);
        	add (lblTitle, constTitle);
        	
        	// Every title after the first gets a 12-pixel top gap to separate the groups.
        	constTitle.insets.top = 12;
        	constTitle.gridy += 4;
        	add (lblFailL, constFailL);
        	add (testsCountLbl, constFailV);
        	// Rows are two apart and the block then advances two more: the first group uses rows 0
        	// (title), 1 (total) and 3 (failed), and the next uses 4, 5 and 7, matching the
        	// title's step of 4; empty row 2 takes no height.
        	constFailL.gridy ++;
        	constFailV.gridy ++;
        	
        	constFailL.gridy ++;
        	constFailV.gridy ++;
        	add (lblFailV, constFailL);
        	add (testFailedValue, constFailV);
        	constFailL.gridy += 2;
        	constFailV.gridy += 2;
        	
            myTestGroupFailedLabelMap.put(testGroup, testFailedValue);
            myTotalTestsValueLabel.put(testGroup, testsCountLbl);
        }
        
    }

    /**
     * Refreshes each group's value labels from current counts; for example, passed 6, failed 1 and
     * total 10 gives 7/10 and 1, and the icon is set because failed is above zero; this method
     * never removes the icon.
     */
    private void updateTextsAndIcons()
    {

        for (CabinetTestGroup testGroup : myTestData)
        {
            myTestGroupFailedLabelMap.get(testGroup).setText(testGroup.getFailed() + "");
            myTotalTestsValueLabel.get(testGroup).setText((testGroup.getPassed() + testGroup.getFailed()) + "/" +testGroup.getTotal());
             if (testGroup.getFailed() > 0)
            {
                myTestGroupFailedLabelMap.get(testGroup).setIcon(myRB.getImageIcon("ReducedCompatibeMode_Icon"));
             }
         }
        
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus)
    {
        updateTextsAndIcons();
        // Width is fixed at 400 and height comes from the current preferred size; once a preferred
        // size is set, Swing returns the stored value, so later calls keep the first height.
        setPreferredSize(new Dimension(400, getPreferredSize().height));
        CabinetTestsUtil.drawFocus(this, hasFocus);
        repaint();
        return this;
    }


}
