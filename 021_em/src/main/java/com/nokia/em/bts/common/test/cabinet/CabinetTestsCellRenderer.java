/*
 * Lays out one test group's whole hierarchy as rows of title and status labels in one panel.
 * layoutComponents walks the subgroups recursively, indenting each level and widening group titles
 * so that values of nested rows line up, then lists each group's own tests. The GridBagConstraints
 * constT and constV are shared through the recursion and changed in place, so gridy, insets and
 * widths carry from one call to the next and the call order sets the row order. Status labels are
 * kept per test so testUpdated can change a single row; the tree only fetches this prebuilt panel
 * when painting.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeCellRenderer;

/**
 * Cell renderer used for rendering tests to a single JPanel. Displayed within the test
 * results tree.
 *
 */
public class CabinetTestsCellRenderer extends JPanel implements
    TreeCellRenderer, CabinetTestDefinitions
{
    private static final String LABEL_TEXT_SEPARATOR = ":";
    /**
     * Used both as the indent per nesting level and as the larger top gap placed before a new
     * group section.
     */
    private static final int LEVEL_MARGIN_LEFT = 12;
    
    private ResourceBundle myRB;
    /**
     * Status label of each test, filled as tests are laid out; it holds null for a test whose
     * status text was null at layout time.
     */
    private Map<CabinetTestDescription, PLabel> myTestLabelMap = new HashMap<CabinetTestDescription, PLabel>();
    private CabinetTestGroup myTestGroup;

    public CabinetTestsCellRenderer(CabinetTestGroup testGroup)
    {
        
        myRB = I18n.getI18n().getBundle(this.getClass());

        myTestGroup = testGroup;

        setBackground(I18n.getI18n().getBundle(this.getClass()).getColor("TreeViewBackground"));
        layoutComponents();
    }

    private void layoutComponents()
    {
        setLayout(new GridBagLayout());
        // Title column; constT.gridy and constV.gridy advance together by one per row.
        GridBagConstraints constT =
            new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.NONE, new Insets(2, LEVEL_MARGIN_LEFT, 2, 0), 0,
                0);

        GridBagConstraints constV =
            new GridBagConstraints(1, 0, 0, 1, 1, 0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.NONE, new Insets(2, LEVEL_MARGIN_LEFT, 2, 0), 0,
                0);

        // Depth of the group tree counting the root: a root with one subgroup that has no
        // subgroups gives 2.
        int levelCount = getLevelCount(myTestGroup);
        int currentLevel = 0;

        // Top-level subgroups come first at level 0; after the first, each section gets a 12-pixel
        // top gap.
        for (CabinetTestGroup testGroup : myTestGroup.getSubGroupList())
        {
            addTestLabels(testGroup, constT, constV, levelCount, currentLevel);
            constT.insets.top = LEVEL_MARGIN_LEFT;
            constV.insets.top = LEVEL_MARGIN_LEFT;
        }
        
        // The root's own tests follow at level 0, with the larger gap only when subgroups were
        // drawn above them.
        addTestLabels(myTestGroup.getTestList(), constT, constV, levelCount, currentLevel, !myTestGroup.getSubGroupList().isEmpty());
        
    }

    private void addTestLabels(CabinetTestGroup cabinetTestGroup,
        GridBagConstraints constT, GridBagConstraints constV,
        int levelCount, int currentLevel)
    {
        
        String strTitle = cabinetTestGroup.getTitleText();
        String strValue = cabinetTestGroup.getValueText();
        
        // A group title spans levelCount minus currentLevel columns and its value sits right after
        // it: with levelCount 2, a level-0 group title spans columns 0 and 1 and its value goes in
        // column 2, while its tests at level 1 use columns 0 and 1.
        constV.gridx = levelCount - currentLevel;
        constT.gridwidth = levelCount - currentLevel;
        addTitleAndValueLabels(strTitle, strValue, constT, constV, levelCount, currentLevel);

        for (CabinetTestGroup testGroup : cabinetTestGroup.getSubGroupList())
        {
            constT.insets.top = LEVEL_MARGIN_LEFT;
            constV.insets.top = LEVEL_MARGIN_LEFT;
            addTestLabels(testGroup, constT, constV, levelCount, currentLevel + 1);
        }
        
        // A group's tests are indented one level deeper than the group's title.
        addTestLabels(cabinetTestGroup.getTestList(), constT, constV, levelCount, currentLevel + 1, !cabinetTestGroup.getSubGroupList().isEmpty());
        
    }

    private PLabel addTitleAndValueLabels(String strTitle, String strValue, GridBagConstraints constT,
            GridBagConstraints constV, int levelCount, int currentLevel)
    {
        
        PLabel labelValue = null;

        // The separator is added only when a value follows and the title is not blank.
        if (strValue != null && strTitle != null && !strTitle.trim().equalsIgnoreCase(""))
        {
            strTitle = strTitle + LABEL_TEXT_SEPARATOR;
        }
        
        PLabel title = new PLabel(strTitle);
        title.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The indent grows 12 pixels per level: level 0 gets 12 and level 1 gets 24.
        constT.insets.left = LEVEL_MARGIN_LEFT * (currentLevel + 1);
        add(title, constT);
        constT.gridy ++;
        if (strValue != null)
        {
            labelValue = new PLabel(strValue);
            labelValue.setHorizontalTextPosition(SwingConstants.LEFT);
            add(labelValue, constV);
        }
            // The value row counter advances even when no value label was added, so the two
            // columns stay on the same row.
            constV.gridy ++;

        return labelValue;
    }

    private void addTestLabels(List<CabinetTestDescription> testList, GridBagConstraints constT,
            GridBagConstraints constV, int levelCount, int currentLevel, boolean hasSubTest)
    {
            
        
        if (hasSubTest)
        {
            constT.insets.top = LEVEL_MARGIN_LEFT;
            constV.insets.top = LEVEL_MARGIN_LEFT;
        } else
        {
            constT.insets.top = 2;
            constV.insets.top = 2;
        }
        
        // Test rows always use a one-column title, with the value in column 1.
        constV.gridx = 1;
        constT.gridwidth = 1;
        for (CabinetTestDescription cabinetTestDescription : testList)
        {
            
            PLabel labelValue = addTitleAndValueLabels(cabinetTestDescription.getTitleText(), cabinetTestDescription.getStatusText(), constT,
                constV, levelCount, currentLevel);
            
            myTestLabelMap.put(cabinetTestDescription, labelValue);
            
            // Only the first test of a list keeps the larger gap; the tests after it are spaced by
            // 2.
            constT.insets.top = 2;
            constV.insets.top = 2;
        }
        
    }

    /**
     * Returns 1 for a group with no subgroups, otherwise 1 plus the deepest subgroup's count.
     */
    private int getLevelCount(CabinetTestGroup testGroup)
    {
        int levelCount = 0;
        for (CabinetTestGroup subGroup : testGroup.getSubGroupList())
        {        
            int subLevelCount = getLevelCount(subGroup);
            if (subLevelCount > levelCount)
            {
                levelCount = subLevelCount;
            }
        }
        
        return levelCount + 1;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus)
    {
        // Labels are not refreshed here; testUpdated changes them as results arrive, so rendering
        // only sizes the panel to width 400 and draws focus.
        setPreferredSize(new Dimension(400, getPreferredSize().height));
        CabinetTestsUtil.drawFocus(this, hasFocus);
        return this;
    }

    /**
     * Expects a test that this renderer laid out; its label is found by using the test as the map
     * key.
     */
    public void testUpdated(CabinetTestDescription test)
    {
        myTestLabelMap.get(test).setText(test.getStatusText());
        myTestLabelMap.get(test).setIcon(test.getStatusIcon());
    }

}
