package com.nokia.em.poseidon.widgets;

import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.buttons.PToggleToolButton;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.em.poseidon.widgets.util.PEmptyIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * <p>
 * PTaskViewHeadingBar provides implementation of header title and components in the task view
 * header bar
 * </p>
 * <p>
 * Supports addition/removal of additional information
 * </p>
 * <p>
 * Supports methods to addition/removal of component groups (PPanels containing one or more
 * components). Automatically adds a buffer between components so that the user does not have to
 * insert struts inbetween components.
 * </p>
 * <p>
 * Supports addition of a JProgressBar component
 * </p>
 * 
 * @see PPanel
 * @see JProgressBar
 */
public class PTaskViewHeadingBar extends PPanel {
    //
    // STATIC STRINGS
    //
    // Must be initialized before the fonts, which use them
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    //
    // INSTANCE DATA
    //
    private static final Color backgroundColor = new Color(230, 230, 230);
    private static final Color borderColor = new Color(121, 121, 151);
    private static final Color innerBorderColor = new Color(255, 255, 255);
    private static final Color titleColor = new Color(0, 0, 102);
    private static final Font titleFont = new Font(strings[4], Font.BOLD, 14);
    private static final Font statusFont = new Font(strings[4], Font.PLAIN, 14);
    private static final Font infoFont = new Font(strings[4], Font.PLAIN, 12);
    private static final Color textColor = new Color(0, 0, 0);

    private static final Insets toolButtonInsets = new Insets(0, 32, 0, 17);
    private static final Insets labelInsets = new Insets(0, 12, 0, 0);
    private static final Insets subInsets = new Insets(0, 32, 0, 0);

    private static final int iconWidth = PEmptyIcon.ICON_20.getIconWidth();

    // Header label, status label. Used to change status text in setStatusText()
    private PPanel headingPanel;
    private PLabel statusLabel;

    // Additional info label. Exists only if there is additional information. 
    private PLabel infoLabel;
    private boolean hasAdditionalInfo;

    // Groups panel. Exists only if there is component groups
    private PPanel groupsPanel = new PPanel();
    private boolean hasComponentGroups;

    // Progress bar. Exists only if a progress bar has been added. 
    private JProgressBar progressBar;
    private boolean hasProgressBar;

    // Tool button at the end of the bar
    private PToolButton toolButton;

    // Constraints for the layout
    private GridBagConstraints constraints = new GridBagConstraints();

    /**
     * <p>Constructor for PTaskViewHeadingBar<p>
     * 
     * @param icon
     *            given task icon
     * @param taskTitle
     *            given task title
     * @param listener
     *            action listener of the tool button
     */
    public PTaskViewHeadingBar(Icon icon, String taskTitle, ActionListener listener) {
        buildLayout(icon, taskTitle, listener);
    }

    /** 
     * Sets the additional information. Can also used to change/update the existing additional information. 
     * MultiLine additional information is permitted but the line separator ( &#92;n ) needs to be inserted manually.
     * 
     * @param additionalInfo information
     * @throws IllegalArgumentException given additional information has more than one &#92;n 
     */
    public void setAdditionalInfo(String additionalInfo) throws IllegalArgumentException {
        // Only one line separator is allowed
        int indexOfLineSeparator = additionalInfo.indexOf('\n');
        if (indexOfLineSeparator != additionalInfo.lastIndexOf('\n')) {
            throw new IllegalArgumentException(strings[3]);
        }

        if (hasAdditionalInfo) {
            // Only change the label, all components stay where there are
            infoLabel.setText(additionalInfo);
            infoLabel.setToolTipText(additionalInfo);

            return;
        }

        // Remove flexible space from the label
        remove(headingPanel);
        addToLayout(headingPanel, 1, 0.0, labelInsets);

        // New additional info label
        infoLabel = new PLabel(additionalInfo);
        infoLabel.setForeground(textColor);
        infoLabel.setFont(infoFont);
        infoLabel.setToolTipText(additionalInfo);
        infoLabel.setAutoTooltipEnabled(true);

        // No groups => The label takes the remaining space
        if (!hasComponentGroups) {
            addToLayout(infoLabel, 2, 1.0, subInsets);
        }
        // There is group(s) => Insert the label before them
        else {
            addToLayout(infoLabel, 2, 0.0, subInsets);
        }

        hasAdditionalInfo = true;

        // Move the group panel down. No effect if there is no groups
        if (hasComponentGroups) {
            remove(groupsPanel);
            addToLayout(groupsPanel, 3, 1.0, subInsets);
        }

        // Move the progress bar down, which also moves the tool button
        if (hasProgressBar) {
            remove(progressBar);
            hasProgressBar = false;
            setProgressBar(progressBar);
            return;
        }

        // Move the tool button down
        remove(toolButton);

        // If there is groups => Insert the tool button after the group component
        if (hasComponentGroups) {
            addToLayout(toolButton, 4, 0.0, toolButtonInsets);
        }
        // No groups, tool button can be placed in (3,0)
        else {
            addToLayout(toolButton, 3, 0.0, toolButtonInsets);
        }
    }

    /**
     * Sets the status text
     * 
     * 
     * @param statusText 
     *            status text
     */
    public void setStatusText(String statusText) {
        // Only change the status text
        statusLabel.setText(statusText);

    }

    /**
     * Removes the additional information if exists
     */
    public void removeAdditionalInfo() {
        if (!hasAdditionalInfo) {
            return;
        }

        // Remove the label
        remove(infoLabel);
        hasAdditionalInfo = false;

        // No groups => The heading panel takes the remaining space again
        if (!hasComponentGroups) {
            remove(headingPanel);
            addToLayout(headingPanel, 1, 1.0, labelInsets);
        }
        // Groups present => Move the group panel into the place of the label
        else {
            remove(groupsPanel);
            addToLayout(groupsPanel, 2, 1.0, subInsets);
        }
    }

    /**
     * Adds a group of components into the group panel. The added components are first contained in 
     * an empty panel (content). Method insets one horizontal strut between each component. 
     * If two adjacent components are tool buttons, no horizontal strut is added between them. Method 
     * also insets a strut between groups.
     * 
     * <b>IMPORTANT: To work properly, give at least one component.</b>
     * 
     * @param components component group
     */
    public void addComponentGroup(Component[] components) {
        // The exisiting number of group components is calculated before new components are added. 
        int existingSize = groupsPanel.getComponentCount();

        // If the group panel is empty => The new group is first in the group panel and the
        //                                PTaskViewHeadingBar is not yet containing the group panel
        if (existingSize > 0) {
            groupsPanel.add(Box.createHorizontalStrut(iconWidth));
        }

        // New panel to the group panel
        PPanel groupPanel = new PPanel();
        groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.X_AXIS));

        // Add components to the new panel
        for (int i = 0; i < components.length; i++) {
            groupPanel.add(components[i]);

            // Buffers between components. No buffer between two adjacent tool buttons
            if ((i != components.length - 1)
                    && !((components[i + 1] instanceof PToolButton || components[i + 1] instanceof PToggleToolButton)
                            && (components[i] instanceof PToolButton || components[i] instanceof PToggleToolButton))) {
                groupPanel.add(Box.createHorizontalStrut(12));
            }
        }

        // Panel to the main panel
        groupsPanel.add(groupPanel);
        if (existingSize > 0) {
            return;
        }

        showComponentGroups();
    }

    /**
     * <p>
     * Adds a single component into the set as a group.
     * </p>
     * <p>
     * For details on the how the contents are treated, see addComponentGroup/1
     * </p>
     * 
     * @param component
     *            misc component to be added as a group into the heading bar
     * @see addComponentGroup/1
     */
    public void addComponentGroup(Component component) {
        Component[] fooComponents = { component };
        addComponentGroup(fooComponents);
    }

    /** 
     * Appends a set of components to the end of the group at the given index. Operates in similar manner to 
     * addComponentGroup but also inserts a strut between the existing and the new components.
     * 
     * @param components components to be added
     * @param groupIndex index of group
     * @throws IllegalArgumentException given index is not valid
     */
    public void addComponents(Component[] components, int groupIndex) throws IllegalArgumentException {
        // If groups present
        int groupSize = groupsPanel.getComponentCount();
        int index = groupIndex;
        if (index != 0) {
            index = 2 * index;
        }

        // Index not valid
        if (index < 0 || index > groupSize - 1) {
            throw new IllegalArgumentException(strings[2] + index);
        }

        // Panel in given index
        PPanel group = (PPanel) groupsPanel.getComponent(index);

        // Last element in group and first new element are tool buttons => No buffer between them
        int lastElementIndex = group.getComponentCount() - 1;
        Component lastElem = group.getComponent(lastElementIndex);
        if (!(lastElem instanceof PToolButton || lastElem instanceof PToggleToolButton)) {
            group.add(Box.createHorizontalStrut(12));
        } else if (!(components[0] instanceof PToolButton || components[0] instanceof PToggleToolButton)) {
            // Not a tool button => Insert a buffer
            group.add(Box.createHorizontalStrut(12));
        }

        // Build the layout
        for (int i = 0; i < components.length; i++) {
            group.add(components[i]);

            // Buffers between components. No buffer between two adjacent tool buttons
            if ((i != components.length - 1)
                    && !((components[i + 1] instanceof PToolButton || components[i + 1] instanceof PToggleToolButton)
                            && (components[i] instanceof PToolButton || components[i] instanceof PToggleToolButton))) {
                group.add(Box.createHorizontalStrut(12));
            }
        }
    }

    /**
     * Inserts a single component into the set
     * 
     * @param component misc component to be added into the group
     * @param groupIndex index of group
     * @throws IllegalArgumentException given index is not valid
     */
    public void addComponent(Component component, int groupIndex) throws IllegalArgumentException {
        // Array for a one-component add call to addComponents
        Component[] fooComponents = {
            component
        };
        addComponents(fooComponents, groupIndex);
    }

    /**
     * Removes the component group of the given index
     * 
     * @param groupIndex group index
     * @throws IllegalArgumentException given index is not valid
     */
    public void removeComponentGroup(int groupIndex) throws IllegalArgumentException {
        // If groups present
        if (!hasComponentGroups) {
            return;
        }

        int validGroupSize = groupsPanel.getComponentCount();
        int index = groupIndex;
        if (index != 0) {
            index = 2 * index;
        }
        // Index not valid
        if (index < 0 || index > validGroupSize - 1) {
            throw new IllegalArgumentException(strings[2] + index);
        }

        // Remove the group
        groupsPanel.remove(index);

        // If empty, hide the group panel
        if (groupsPanel.getComponentCount() == 0) {
            hideComponentGroups();
            return;
        }

        // Remove the last buffer if group was in the very end
        if (index == validGroupSize - 1) {
            groupsPanel.remove(index - 1);
        }
        // Otherwise remove the buffer that followed the removed group
        else {
            groupsPanel.remove(index);
        }
    }

    /**
     * Removes a component of the given group index at the given component index. Gives an exception 
     * if the group index or the component index is not valid. Struts are not counted as components.
     * Removes a neighbouring strut with the component. If the group becomes empty, the group is removed.
     * 
     * @param componentIndex component index
     * @param groupIndex group index
     * @throws IllegalArgumentException given index is not valid
     */
    public void removeComponent(int componentIndex, int groupIndex) throws IllegalArgumentException {
        // If no groups present, skip
        if (!hasComponentGroups) {
            return;
        }

        int validGroupSize = groupsPanel.getComponentCount();
        int index = groupIndex;
        if (index != 0) {
            index = 2 * index;
        }
        // If index is not valid
        if (index < 0 || index > validGroupSize - 1) {
            throw new IllegalArgumentException(strings[2] + index);
        }

        // Get the group in the given index
        PPanel group = (PPanel) groupsPanel.getComponent(index);

        // Count the real number of components. Struts are not a part of the actual set
        // => correct the component count by the number of struts
        int validSize = group.getComponentCount();
        Component fooComponents[] = group.getComponents();
        int struts = 0;
        for (int i = 0; i < validSize; i++) {
            if (fooComponents[i] instanceof Box.Filler) {
                struts++;
            }
        }
        int componentSize = validSize - struts;

        // If index component is not valid
        if (componentIndex < 0 || componentIndex > componentSize - 1) {
            throw new IllegalArgumentException(strings[2] + componentIndex);
        }

        // Index among the components without struts
        int realIndex = 0;
        // Index of the component in the group panel
        int correctIndex = 0;

        for (int i = 0; i < validSize; i++) {
            if (fooComponents[i] instanceof Box.Filler) {
                continue;
            }

            if (realIndex == componentIndex) {
                // Correct arg. index to the component index
                correctIndex = i;
                break;
            }
            realIndex++;
        }

        // Remove the component itself
        group.remove(correctIndex);

        // No more components in the group => Remove the group 
        if (group.getComponentCount() == 0) {
            removeComponentGroup(groupIndex);
            return;
        }
        // Removed component was the first one => Remove the strut that followed it
        if (correctIndex == 0) {
            if (group.getComponent(correctIndex) instanceof Box.Filler) {
                group.remove(correctIndex);
            }
            return;
        } // Removed component was the last one => Remove the strut that preceded it
        else if (correctIndex == validSize - 1) {
            if (group.getComponent(correctIndex - 1) instanceof Box.Filler) {
                group.remove(correctIndex - 1);
            }
            return;
        }

        // Struts on both sides of the removed component => Remove one of them
        if (group.getComponent(correctIndex) instanceof Box.Filler
                && group.getComponent(correctIndex - 1) instanceof Box.Filler) {
            group.remove(correctIndex);
        }
    }

    /**
     * Removes all of the groups from the header bar
     */
    public void removeAllGroups() {
        if (!hasComponentGroups) {
            return;
        }

        // Remove all components and the panel itself
        groupsPanel.removeAll();
        remove(groupsPanel);
        hasComponentGroups = false;

        // Shift components back to the position where they were before groups were added
        if (!hasAdditionalInfo) {
            remove(headingPanel);
            addToLayout(headingPanel, 1, 1.0, labelInsets);
        } else {
            remove(infoLabel);
            addToLayout(infoLabel, 2, 1.0, subInsets);
        }
    }

    /**
     * Adds the progress bar component into the task view heading bar.
     * Base them on whether there is groups and whether there's a additional information
     * 
     * @param pbar progress bar
     */
    public void setProgressBar(JProgressBar pbar) {
        if (hasProgressBar) {
            return;
        }

        this.progressBar = pbar;
        Insets insets = new Insets(0, 32, 0, 0);

        int barIndex;
        if (hasAdditionalInfo) {
            barIndex = hasComponentGroups ? 4 : 3;
        } else {
            barIndex = hasComponentGroups ? 3 : 2;
        }

        addToLayout(progressBar, barIndex, 0.0, insets);
        remove(toolButton);
        addToLayout(toolButton, barIndex + 1, 0.0, toolButtonInsets);

        hasProgressBar = true;
    }

    /**
     * Returns the progress bar associated with the heading panel
     * 
     * @return progress bar
     */
    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Removes the progress bar if such exists
     */
    public void removeProgressBar() {
        if (!hasProgressBar) {
            return;
        }

        remove(progressBar);
        hasProgressBar = false;
    }

    private void buildLayout(Icon icon, String taskTitle, ActionListener listener) {
        setLayout(new GridBagLayout());
        setBackground(backgroundColor);
        MatteBorder borderEdge = BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor);
        MatteBorder whiteEdge = BorderFactory.createMatteBorder(0, 0, 1, 0, innerBorderColor);
        Border matteBorder = BorderFactory.createCompoundBorder(whiteEdge, borderEdge);
        setBorder(matteBorder);

        // Task Icon
        JLabel iconLabel = new JLabel(icon);
        addToLayout(iconLabel, 0, 0.0, new Insets(3, 6, 3, 0));

        // Task Heading label, Status label
        JLabel headLabel = new JLabel(taskTitle);
        headLabel.setForeground(titleColor);
        headLabel.setFont(titleFont);

        statusLabel = new PLabel();
        statusLabel.setForeground(titleColor);
        statusLabel.setFont(statusFont);

        // Panel containing the task header label and status label     
        headingPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        headingPanel.add(headLabel);
        headingPanel.add(statusLabel);
        addToLayout(headingPanel, 1, 1.0, labelInsets);

        // Tool button 
        toolButton = new PToolButton();
        toolButton.setName(strings[0]);
        toolButton.putClientProperty(strings[1], Boolean.TRUE);
        toolButton.updateUI();

        toolButton.addActionListener(listener);
        addToLayout(toolButton, 6, 0.0, toolButtonInsets);
    }

    private void showComponentGroups() {
        // The group panel is placed after the last label, which loses its flexible space
        if (hasAdditionalInfo) {
            // Remove the buffer from the label, the group panel takes all remaining space
            remove(infoLabel);
            addToLayout(infoLabel, 2, 0.0, subInsets);
            addToLayout(groupsPanel, 3, 1.0, subInsets);
        } else {
            // Remove the buffer from the label, the group panel takes all remaining space
            remove(headingPanel);
            addToLayout(headingPanel, 1, 0.0, labelInsets);
            addToLayout(groupsPanel, 2, 1.0, subInsets);
        }

        hasComponentGroups = true;

        // Move the progress bar down, which also moves the tool button
        if (hasProgressBar) {
            remove(progressBar);
            hasProgressBar = false;
            setProgressBar(progressBar);
            return;
        }

        // No progress bar => Move the tool button after the groups
        remove(toolButton);
        // If additional info exists => Move the tool button down
        if (hasAdditionalInfo) {
            addToLayout(toolButton, 4, 0.0, toolButtonInsets);
        } else {
            addToLayout(toolButton, 3, 0.0, toolButtonInsets);
        }
    }

    private void hideComponentGroups() {
        remove(groupsPanel);

        hasComponentGroups = false;

        if (hasAdditionalInfo) {
            // Remove the group panel and label and use original positions
            remove(infoLabel);
            addToLayout(infoLabel, 2, 1.0, subInsets);
        } else {
            remove(headingPanel);
            addToLayout(headingPanel, 1, 1.0, labelInsets);
        }

    }

    private void addToLayout(JComponent component, int gridx, double weightx, Insets insets) {
        constraints.gridx = gridx;
        constraints.weightx = weightx;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = insets;
        add(component, constraints);
    }

    // Decodes an encoded string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
