package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.laf.FocusBorder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Utility class for Cabinet Test.
 *
 */

public class CabinetTestsUtil
{
    
    /**
     * String used for basic indenting
     */
    private static final String INDENT_STRING = "  ";  // 2 spaces

    /**
     * String used to separate key/value pairs
     */
    private static final String SEPARATOR_STRING = ":" + " ";  // ": "

    /**
     * Line separator to use as defined by the host computer
     */
    private static final String LINE_SEPARATOR = " " +
        System.getProperty("line.separator");

    /**
     * Resource strings.
     */
    private static ResourceBundle theRB = 
        I18n.getI18n().getBundle(CabinetTestsUtil.class);
        
    /**
     * Title text of the group currently being formatted.
     */        
    private static String testTitleName;
    
    
    /**
     * Returns results text string.
     * 
     * @param groupList
     *            CabinetTestGroup list
     * @return String
     */
    public static String generateResultsText(
            Collection<CabinetTestGroup> groupList) 
    {
        // The output is the summary block first, then each group's detailed tree, with two line
        // separators before every group so the blocks stay visually apart.
        StringBuffer buffer = new StringBuffer();
        

        // Create all test result data
        buffer.append(generateResultsSummaryText(groupList));
        
        for (CabinetTestGroup group : groupList) 
        {
             // LINE_SEPARATOR begins with a space, so each break leaves a trailing space before
             // the platform newline.
             buffer.append(LINE_SEPARATOR);
             buffer.append(LINE_SEPARATOR);
             buffer.append(generateGroupResultsText(group));
        }
        return buffer.toString();
    }

    

    /**
     * Returns results summary text.
     * 
     * @param groupList
     *            CabinetTestGroup
     * @return String
     */
    public static String generateResultsSummaryText(
            Collection<CabinetTestGroup> groupList) 
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(theRB.getString(
                "CabinetTestResultsTreeModel.SummaryText"));
        buffer.append(LINE_SEPARATOR);
        
        for (CabinetTestGroup group : groupList) 
        {
             buffer.append(LINE_SEPARATOR);
             buffer.append(generateGroupResultsSummaryText(
                     group, INDENT_STRING));
        }
        return buffer.toString();
    }

    /**
     * Returns group results summary text.
     * 
     * @param group
     *            CabinetTestGroup
     * @param indent
     *            String to define indenting
     * @return String
     */
    public static String generateGroupResultsSummaryText(
            CabinetTestGroup group, String indent) 
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(indent).append(group.getTitleText()).append(
                LINE_SEPARATOR);
        
        String totalTestsTxt = 
            theRB.getString("CabinetTestSummaryCellRenderer.TotalTests_Text") + 
                SEPARATOR_STRING;
        String failedTxt = 
            theRB.getString("CabinetTestSummaryCellRenderer.Failed_Text") +
                SEPARATOR_STRING;
        
        // Get biggest size.
        int size = totalTestsTxt.length();
        // Both labels are padded to the longer one so the values line up, e.g. "Total tests: "
        // (13) and "Failed: " (8) both pad to 13.
        if (size < failedTxt.length()) 
        {
            size = failedTxt.length();
        }
        // The counters sit one step deeper than the group title.
        indent += INDENT_STRING;
        // The tested count is total minus untested, e.g. total 10 and untested 3 print as "7/10".
        buffer.append(LINE_SEPARATOR).append(indent)
                .append(getPaddedTitleText(totalTestsTxt, size)).append(
                        group.getTotal() - group.getUntested() + "/"
                                + group.getTotal()).append(LINE_SEPARATOR)
                .append(indent).append(getPaddedTitleText(failedTxt, size))
                .append(group.getFailed());
       
        return buffer.toString();
    }

    /**
     * Returns group results text.
     * 
     * @param group
     *            CabinetTestGroup
     * @return String
     */
    public static String generateGroupResultsText(CabinetTestGroup group) 
    {
        String groupIndent = "";
        ArrayList segmentLengths = new ArrayList();
        int levelNumber = 0;

        // This first pass fills segmentLengths with the widest title per tree depth and returns
        // the widest test line, so the second pass can pad every column to the same width.
        int maxTestLength = getMaxLevelLengths(group, segmentLengths, 
                levelNumber, groupIndent);

        // Both passes must start from the same indent and level 0; the recursive call reads
        // segmentLengths by level and would fail if the first pass saw a different depth.
        return generateGroupResultsText(group, groupIndent, segmentLengths,
                levelNumber, maxTestLength);
    }

    /**
     * Returns group results text.
     * 
     * @param group
     *            CabinetTestGroup
     * @param indent
     *            String
     * @param segmentLengths
     *            List
     * @param levelNumber
     *            int
     * @param maxTestLength
     *            int
     * @return String
     */
    public static String generateGroupResultsText(CabinetTestGroup group,
            String indent, List<Integer> segmentLengths, int levelNumber,
            int maxTestLength) 
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(LINE_SEPARATOR);

        // This is a static field, so concurrent calls would overwrite each other's value; it is
        // only read within this call.
        testTitleName = indent + group.getTitleText();
        String valueText = group.getValueText();
        // A separator is added only when the group carries a value, which matches how the first
        // pass measured the same title.
        if (valueText != null) 
        {
            testTitleName += SEPARATOR_STRING;
        }
        // The level must already be in segmentLengths, so this overload needs the list filled by
        // getMaxLevelLengths for the same tree and indent.
        int size = segmentLengths.get(levelNumber);
        testTitleName = getPaddedTitleText(testTitleName, size);
        
        buffer.append(testTitleName);
        if (valueText != null) 
        {
            buffer.append(valueText);
        }

        // Subgroups are written before the group's own tests, each one level deeper with one more
        // indent step.
        for (CabinetTestGroup subgroup : group.getSubGroupList()) 
        {
            buffer.append(LINE_SEPARATOR).append(
                    generateGroupResultsText(subgroup,
                            indent + INDENT_STRING, segmentLengths,
                            levelNumber + 1, maxTestLength));
        }

        // Tests of every group share one padding width, maxTestLength, taken over the whole tree
        // instead of per level.
        if (!group.getTestList().isEmpty()) 
        {
            buffer.append(LINE_SEPARATOR).append(
                    generateTestResultsText(group.getTestList(),
                            indent + INDENT_STRING, maxTestLength));
        }

        return buffer.toString();
    }

    /**
     * Returns test results text
     * 
     * @param testList
     *            List
     * @param indent
     *            String
     * @param maxTestLength
     *            int
     * @return String
     */
    private static String generateTestResultsText(
            List<CabinetTestDescription> testList, String indent,
            int maxTestLength) {
        StringBuffer buffer = new StringBuffer();
        for (CabinetTestDescription test : testList) {
            String titleText = indent + test.getTitleText() + SEPARATOR_STRING;
            titleText = getPaddedTitleText(titleText, maxTestLength);
            buffer.append(LINE_SEPARATOR).append(titleText).append(
                    test.getStatusText());
        }
        return buffer.toString();
    }

    /**
     * Returns padded title text.
     * 
     * @param titleText
     *            String
     * @param maxTestLength
     *            int
     * @return String
     */
    private static String getPaddedTitleText(String titleText, int maxTestLength) 
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(titleText);

        // When the text is already as long as the target or longer, padding is zero or negative,
        // nothing is added and the text is never cut.
        int padding = maxTestLength - titleText.length();

        for (int i = 0; i < padding; i++) 
        {
            buffer.append(" ");
        }
        return buffer.toString();
    }

    /**
     * Draws a focus border around a component, or an empty border when the
     * component has no focus.
     * 
     * @param jPanel
     *            JComponent
     * @param hasFocus
     *            indicates whether the given component has focus
     */
    public static void drawFocus(JComponent jPanel, boolean hasFocus)
    {
        if (hasFocus)
        {
            jPanel.setBorder(FocusBorder.getFocusBorder());
        }
        else
        {
            // The empty border is 1 pixel on every side, presumably so the component keeps the
            // same size as when the focus border is drawn.
            jPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
    }

    /**
     * Return max levels length.
     * 
     * @param cabinetTestGoup
     *            CabinetTestGroup
     * @param segmentLengths
     *            List
     * @param levelNumber
     *            int
     * @param indent
     *            String
     * @return int
     */
    private static int getMaxLevelLengths(CabinetTestGroup cabinetTestGoup,
            List<Integer> segmentLengths, int levelNumber, String indent) 
    {
        int length;
        int maxSegmentLength = 0;
        String titleName = indent + cabinetTestGoup.getTitleText();
        
        // Get given level's biggest size
        String valueText = cabinetTestGoup.getValueText();
        if (valueText != null) 
        {
            titleName += SEPARATOR_STRING;
        }
        length = titleName.length();
        // Levels are visited depth first, so a new depth is always exactly one past the list's
        // end; if it already exists, only a larger width replaces it.
        if (segmentLengths.size() == levelNumber) 
        {
            segmentLengths.add(length);
        }
        else if (segmentLengths.get(levelNumber) < length)
        {
            segmentLengths.remove(levelNumber);
            segmentLengths.add(levelNumber, length);
        }
         
        // One level iteration
        int maxTestLength = 0;
        for (CabinetTestGroup subgroup : cabinetTestGoup.getSubGroupList()) 
        {
            // Only the largest test width from all subtrees is kept; segment widths go straight
            // into the shared list.
            maxSegmentLength = getMaxLevelLengths(subgroup,
                    segmentLengths, levelNumber + 1, indent + INDENT_STRING);
            
            // Next level's segment size is bigger
            if (maxTestLength < maxSegmentLength) 
            {
                maxTestLength = maxSegmentLength;
            }
        }
        List<CabinetTestDescription> testList = 
            cabinetTestGoup.getTestList();
        
        // The running maximum from the subgroups is passed in as the start value, so the result
        // covers this group's tests and all deeper ones.
        return getMaxTestDescriptionLength(testList, indent + INDENT_STRING,
                maxTestLength);
    }

    /**
     * Return test description's highest length.
     * 
     * @param testList
     *            List
     * @param indent
     *            String
     * @param maxTestLength
     *            int
     * @return int
     */
    private static int getMaxTestDescriptionLength(
            List<CabinetTestDescription> testList, String indent,
            int maxTestLength) 
    {

        int length;
        // Get test required size
        for (CabinetTestDescription test : testList) 
        {
            String titleText = indent + test.getTitleText() + SEPARATOR_STRING;
            length = titleText.length();
            if (maxTestLength < length) 
            {
                maxTestLength = length;
            }
        }
        return maxTestLength;
    }

}
