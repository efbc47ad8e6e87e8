package com.nokia.em.poseidon.gui.common.taskview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.buttons.PToggleToolButton;
import com.jalsalor.widgets.buttons.PToolButton;
import com.nokia.widgets.icons.PEmptyIcon;
import com.nokia.widgets.labels.PLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.border.MatteBorder;

/**
 * The heading bar is one GridBagLayout row: icon at gridx 0, heading text at 1, then the optional
 * additional info, component panel and progress bar at the next free columns. Each add or remove
 * re-adds its neighbours so that exactly one column, the right-most text-like part, carries
 * weightx 1.0 and takes the spare width.
 */
public class PTaskViewHeadingBar extends PPanel {

    /*--[Fields]------------------------------------------------------------*/
    private static final char END_OF_LINE_CHAR = '\n';

    // Color values
    private static final Color BACKGROUND_COLOR = new Color(230, 230, 230);

    private static final Color INNER_BORDER_COLOR = new Color(121, 121, 151);

    private static final Color OUTER_BORDER_COLOR = new Color(255, 255, 255);

    private static final Color HEADING_TEXT_COLOR = new Color(0, 0, 102);

    // Font values
    private static final Font HEADING_TEXT_FONT = new Font(
            NetLookAndFeel.getUserTextFont().getName(),
            Font.BOLD,
            14 + NetLookAndFeel.getFontSizeIncrement());

    private static final Font STATUS_TEXT_FONT = HEADING_TEXT_FONT.deriveFont(Font.PLAIN);

    // Positioning and layout values
    private static final Insets HEADING_TEXT_LABEL_INSETS = new Insets(0, 12, 0, 0);

    private static final Insets ADDITIONAL_INFO_BUTTON_PANEL_INSETS = new Insets(0, 32, 0, 0);

    private static final int EMPTY_ICON_WIDTH = PEmptyIcon.ICON_20.getIconWidth();

    private static final int COMPONET_HGAP = 12;

    private PPanel myHeadingTextPanel;

    private PLabel myStatusTextLabel;

    private PLabel myAdditionInformationLabel;

    private boolean myAdditionalInfoAdded;

    /**
     * Holds groups and separator struts alternately: group, strut, group, ..., so group n sits at
     * child index 2 * n.
     */
    private PPanel myComponentPanel = new PPanel();

    private boolean myComponentsAdded;

    private JProgressBar myProgressBar;

    private boolean myProgressBarAdded;

    /**
     * One GridBagConstraints is shared by every add. GridBagLayout copies the constraints when a
     * component is added, so changing them afterwards does not affect components that are already
     * placed.
     */
    private GridBagConstraints myConstraint = new GridBagConstraints();

    /*--[Constructors]------------------------------------------------------*/

    /**
     * Creates a heading bar with the given parameters.
     * 
     * @param icon
     *            The icon for the heading.
     * @param headingText
     *            The text for the heading.
     * @param helpButtonCallback
     *            Callback for the help button.
     */
    public PTaskViewHeadingBar(Icon icon,
            String headingText,
            Action helpButtonCallback) {
        buildUI(icon, headingText, helpButtonCallback);
    }

    /**
     * Creates a heading bar with the given parameters.
     * 
     * @param icon
     *            The icon for the heading.
     * @param headingText
     *            The text for the heading.
     * @param helpButtonCallback
     *            Callback for the help button.
     */
    public PTaskViewHeadingBar(Icon icon,
            String headingText,
            final ActionListener helpButtonCallback) {
        // Wraps the listener so it can be passed on as an Action; the listener is only called when
        // the action fires, so a null listener fails then, not here.
        this(icon, headingText, new AbstractAction() {

            public void actionPerformed(ActionEvent actionevent) {
                helpButtonCallback.actionPerformed(actionevent);
            }
        });
    }

    /*--[Public methods]----------------------------------------------------*/

    public void setAdditionalInfo(String text) throws IllegalArgumentException {
        // Equal first and last indexes mean zero or one newline, which is two lines at most;
        // "a\nb\nc" is rejected. A null text throws NullPointerException.
        if (text.indexOf(END_OF_LINE_CHAR) != text.lastIndexOf(END_OF_LINE_CHAR))
            throw new IllegalArgumentException("Too many info lines. Max. 2 allowed.");

        // Once the label exists, later calls only change its text, so the layout is not rebuilt.
        if (myAdditionalInfoAdded) {
            myAdditionInformationLabel.setText(text);
            myAdditionInformationLabel.setToolTipText(text);
            return;
        }
        // The heading panel is re-added with weight 0 so that the info label, or the component
        // panel if present, takes the spare width instead.
        remove(myHeadingTextPanel);
        addComponent(myHeadingTextPanel, 1, 0.0D, HEADING_TEXT_LABEL_INSETS);
        myAdditionInformationLabel = new PLabel(text);
        myAdditionInformationLabel.setToolTipText(text);
        myAdditionInformationLabel.setAutoTooltipEnabled(true);
        if (myComponentsAdded)
            addComponent(myAdditionInformationLabel, 2, 0.0D, ADDITIONAL_INFO_BUTTON_PANEL_INSETS);
        else
            addComponent(myAdditionInformationLabel, 2, 1.0D, ADDITIONAL_INFO_BUTTON_PANEL_INSETS);
        myAdditionalInfoAdded = true;
        if (myComponentsAdded) {
            remove(myComponentPanel);
            addComponent(myComponentPanel, 3, 1.0D, ADDITIONAL_INFO_BUTTON_PANEL_INSETS);
        }
        // The progress bar column depends on which optional parts are present, so it is removed
        // and placed again one column further right.
        if (myProgressBarAdded) {
            remove(myProgressBar);
            myProgressBarAdded = false;
            setProgressBar(myProgressBar);
        }
    }

    public void setStatusText(String text) {
        myStatusTextLabel.setText(text);
    }

    public void removeAdditionalInfo() {
        if (!myAdditionalInfoAdded)
            return;
        remove(myAdditionInformationLabel);
        myAdditionalInfoAdded = false;
        if (myComponentsAdded) {
            remove(myComponentPanel);
            // The component panel moves left into column 2, which the info label has freed.
            addComponent(myComponentPanel, 2, 1.0D, ADDITIONAL_INFO_BUTTON_PANEL_INSETS);
        } else {
            remove(myHeadingTextPanel);
            addComponent(myHeadingTextPanel, 1, 1.0D, HEADING_TEXT_LABEL_INSETS);
        }
    }

    /**
     * Adds a Group of additional components like Buttons, Labels, TextFields
     * that belong logically together
     * 
     * @param components
     *            The components array to add
     */
    public void addComponentGroup(Component components[]) {
        int componentCount = myComponentPanel.getComponentCount();
        PPanel componentGroup = new PPanel();
        componentGroup.setLayout(new BoxLayout(componentGroup, BoxLayout.X_AXIS));
        // A strut the width of a 20-pixel empty icon goes before every group except the first,
        // which keeps the group, strut, group order.
        if (componentCount != 0)
            myComponentPanel.add(Box.createHorizontalStrut(EMPTY_ICON_WIDTH));
        for (int i = 0; i < components.length; i++) {
            componentGroup.add(components[i]);
            // A 12-pixel strut goes between two children unless both are tool buttons, so adjacent
            // tool buttons touch and all other pairs are spaced.
            if ((i != components.length - 1) && !(components[i + 1] instanceof PToolButton)
                    && !(components[i + 1] instanceof PToggleToolButton)) {
                componentGroup.add(Box.createHorizontalStrut(12));
            } else if ((i != components.length - 1) && !(components[i] instanceof PToolButton)
                    && !(components[i] instanceof PToggleToolButton)) {
                componentGroup.add(Box.createHorizontalStrut(12));
            }
        }

        myComponentPanel.add(componentGroup);

        // Only the first group attaches the component panel to the bar; later groups go into the
        // panel that is already shown.
        if (componentCount == 0)
            addComponentPanel();
    }

    /**
     * Adds a Group with the specified component
     * 
     * @param component
     *            The component to add
     */
    public void addComponentGroup(Component component) {
        Component components[] = new Component[1];
        components[0] = component;
        addComponentGroup(components);
    }

    /**
     * Add a component to the specified group
     * 
     * @param components
     *            The compnent to add
     * @param groupIndex
     *            The index of the component group
     * @exception IllegalArgumentException
     *                If the group index is invalid
     */
    public void addComponents(Component components[], int groupIndex) throws IllegalArgumentException {
        int componentCount = myComponentPanel.getComponentCount();
        int index = groupIndex;

        // Maps the group number to a child index, skipping the struts: group 2 is child 4. Group 0
        // stays 0.
        if (groupIndex != 0)
            index = 2 * groupIndex;

        // A negative group or one past the last group is rejected, but the check uses child
        // indexes and does not reject a strut index; an empty components array fails later at
        // components[0].
        if ((index < 0) || (index > componentCount - 1))
            throw new IllegalArgumentException("Invalid index: " + index);
        PPanel componentGroup = (PPanel) myComponentPanel.getComponent(index);
        int compInGroup = componentGroup.getComponentCount();
        // Puts the same spacing rule between the group's current last child and the first new
        // component.
        if ((componentGroup.getComponent(compInGroup - 1) instanceof PToolButton)
                || (componentGroup.getComponent(compInGroup - 1) instanceof PToggleToolButton)) {
            if (!(components[0] instanceof PToolButton) && !(components[0] instanceof PToggleToolButton))
                componentGroup.add(Box.createHorizontalStrut(12));
        } else {
            componentGroup.add(Box.createHorizontalStrut(12));
        }
        for (int i = 0; i < components.length; i++) {
            componentGroup.add(components[i]);
            if ((i != components.length - 1) && !(components[i + 1] instanceof PToolButton)
                    && !(components[i + 1] instanceof PToggleToolButton)) {
                componentGroup.add(Box.createHorizontalStrut(12));
            } else if ((i != components.length - 1) && !(components[i] instanceof PToolButton)
                    && !(components[i] instanceof PToggleToolButton)) {
                componentGroup.add(Box.createHorizontalStrut(12));
            }
        }

    }

    /**
     * Add one single component to a group
     * 
     * @param component
     *            The component to add
     * @param groupIndex
     *            The group where the component should be added
     * @exception IllegalArgumentException
     *                If the group index is invalid
     */
    public void addComponent(Component component, int groupIndex) throws IllegalArgumentException {
        Component components[] = new Component[1];
        components[0] = component;
        addComponents(components, groupIndex);
    }

    /**
     * Removes a group from the heading bar
     * 
     * @param groupIndex
     *            The index of the group to remove
     * @exception IllegalArgumentException
     *                If the group index is invalid
     */
    public void removeComponentGroup(int groupIndex) throws IllegalArgumentException {
        if (!myComponentsAdded)
            return;
        int componentCount = myComponentPanel.getComponentCount();
        int index = groupIndex;
        if (groupIndex != 0)
            index = 2 * groupIndex;
        if ((index < 0) || (index > componentCount - 1))
            throw new IllegalArgumentException("Invalid index: " + index);
        // If groups remain, one neighbouring strut is removed as well: the one before a removed
        // last group, otherwise the one that has moved into the freed index.
        myComponentPanel.remove(index);/*index starts at 0 and 0 is the
                                             index of the leftmost component
                                            */
        if (myComponentPanel.getComponentCount() == 0) {
            removeComponentPanel();
        } else {
            if (index == componentCount - 1)
                myComponentPanel.remove(index - 1);
            else
                myComponentPanel.remove(index);
        }
    }

    /**
     * Removes a component from a group
     * 
     * @param childIndex
     *            The index of the component
     * @param groupIndex
     *            The index of the group
     * @exception IllegalArgumentException
     *                If the group or component index is invalid
     */
    public void removeComponent(int childIndex, int groupIndex) throws IllegalArgumentException {
        if (!myComponentsAdded)
            return;
        int componentCount = myComponentPanel.getComponentCount();
        int index = groupIndex;
        if (groupIndex != 0)
            index = 2 * groupIndex;
        if ((index < 0) || (index > componentCount - 1))
            throw new IllegalArgumentException("Invalid index: " + index);
        PPanel componentGroup = (PPanel) myComponentPanel.getComponent(index);
        int componentGroupCount = componentGroup.getComponentCount();
        Component components[] = componentGroup.getComponents();
        int fillerCount = 0;
        for (int i = 0; i < componentGroupCount; i++)
            if (components[i] instanceof Box.Filler)
                fillerCount++;

        // childIndex counts only real components, so struts are excluded, e.g. a group of [A,
        // strut, B] has childIndexes 0 and 1.
        if ((childIndex < 0) || (childIndex > componentGroupCount - fillerCount - 1))
            throw new IllegalArgumentException("Invalid index: " + childIndex);
        int targetComponent = 0;
        for (int i = 0, j = 0; i < componentGroupCount; i++) {
            if (!(components[i] instanceof Box.Filler)) {
                if (j == childIndex) {
                    targetComponent = i;
                    break;
                } else {
                    j++;
                }
            }
        }

        componentGroup.remove(targetComponent);
        if (componentGroup.getComponentCount() == 0) {
            // An empty group is removed completely, together with its separator strut.
            removeComponentGroup(groupIndex);
            return;
        }
        // After removing the child, a strut left at the start of the group or two struts left side
        // by side are removed so the spacing stays consistent.
        if (targetComponent == 0) {
            if (componentGroup.getComponent(targetComponent) instanceof Box.Filler)
                componentGroup.remove(targetComponent);
        } else if (targetComponent == componentGroupCount - 1) {
            // The last component was removed, so drop a trailing strut
            if (componentGroup.getComponent(targetComponent - 1) instanceof Box.Filler)
                componentGroup.remove(targetComponent - 1);
        } else if ((componentGroup.getComponent(targetComponent) instanceof Box.Filler)
                && (componentGroup.getComponent(targetComponent - 1) instanceof Box.Filler)) {
            componentGroup.remove(targetComponent);
        }
    }

    /**
     * Removes all component groups from the heading bar
     */
    public void removeAllGroups() {
        if (!myComponentsAdded)
            return;
        // The panel is cleared and detached, and the last visible text part gets weight 1.0 again.
        myComponentPanel.removeAll();
        remove(myComponentPanel);
        myComponentsAdded = false;
        if (myAdditionalInfoAdded) {
            remove(myAdditionInformationLabel);
            addComponent(myAdditionInformationLabel, 2, 1.0D, ADDITIONAL_INFO_BUTTON_PANEL_INSETS);
        } else {
            remove(myHeadingTextPanel);
            addComponent(myHeadingTextPanel, 1, 1.0D, HEADING_TEXT_LABEL_INSETS);
        }
    }

    public void setProgressBar(JProgressBar progressBar) {
        // A bar that is already added is left in place and the argument is ignored; callers that
        // need to move it first clear the flag.
        if (myProgressBarAdded) {
            return;
        } else {
            myProgressBar = progressBar;
            Insets insets = new Insets(0, 32, 0, 0);
            int index;
            if (myAdditionalInfoAdded) {
                // The next free column after icon, heading text and whichever optional parts are
                // present: from 2 up to 4.
                index = ((((myComponentsAdded) ? 4 : 3)));
            } else {
                index = ((((myComponentsAdded) ? 3 : 2)));
            }
            addComponent(myProgressBar, index, 0.0D, insets);
            myProgressBarAdded = true;
            return;
        }
    }

    public JProgressBar getProgressBar() {
        return myProgressBar;
    }

    /**
     * The reference is kept, so getProgressBar still returns it after removal.
     */
    public void removeProgressBar() {
        if (!myProgressBarAdded) {
            return;
        } else {
            remove(myProgressBar);
            myProgressBarAdded = false;
            return;
        }
    }

    /*--[Private methods]---------------------------------------------*/

    /**
     * Private method to build up the UI. This method will only be called from
     * the constructor.
     * 
     * @param headingIcon
     *            The icon to show.
     * @param headingText
     *            The heading text to use.
     * @param helpCallback
     *            The action to call.
     */
    private void buildUI(Icon headingIcon, String headingText, Action helpCallback) {
        setLayout(new GridBagLayout());
        setBackground(BACKGROUND_COLOR);
        MatteBorder mb = BorderFactory.createMatteBorder(0, 0, 1, 0, INNER_BORDER_COLOR);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0,
                0,
                1,
                0,
                OUTER_BORDER_COLOR), mb));

        JLabel headingIconLabel = new JLabel(headingIcon);
        addComponent(headingIconLabel, 0, 0.0D, new Insets(3, 6, 3, 0));

        JLabel headingTextLabel = new JLabel(headingText);
        headingTextLabel.setForeground(HEADING_TEXT_COLOR);
        headingTextLabel.setFont(HEADING_TEXT_FONT);

        myStatusTextLabel = new PLabel();
        myStatusTextLabel.setForeground(HEADING_TEXT_COLOR);
        myStatusTextLabel.setFont(STATUS_TEXT_FONT);

        myHeadingTextPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        myHeadingTextPanel.add(headingTextLabel);
        myHeadingTextPanel.add(myStatusTextLabel);

        addComponent(myHeadingTextPanel, 1, 1.0D, HEADING_TEXT_LABEL_INSETS);

        // Register the context-sensitive help action.
        PoseidonRuntime.getRuntime().getService(PHelp.class).addContextSensitiveHelpAction(this,
                helpCallback);
    }

    /**
     * Adds the Component panel to the heading bar
     */
    private void addComponentPanel() {
        if (myAdditionalInfoAdded) {
            remove(myAdditionInformationLabel);
            addComponent(myAdditionInformationLabel, 2, 0.0D, ADDITIONAL_INFO_BUTTON_PANEL_INSETS);
            // With info shown, the info label gives up its weight and the component panel in
            // column 3 takes the spare width.
            addComponent(myComponentPanel, 3, 1.0D, ADDITIONAL_INFO_BUTTON_PANEL_INSETS);
        } else {
            remove(myHeadingTextPanel);
            addComponent(myHeadingTextPanel, 1, 0.0D, HEADING_TEXT_LABEL_INSETS);
            addComponent(myComponentPanel, 2, 1.0D, ADDITIONAL_INFO_BUTTON_PANEL_INSETS);
        }
        myComponentsAdded = true;
        // The component panel takes the column the progress bar used, so the bar is placed again
        // further right.
        if (myProgressBarAdded) {
            remove(myProgressBar);
            myProgressBarAdded = false;
            setProgressBar(myProgressBar);
        }
    }

    /**
     * Removes the component panel from the heading bar and rearrange its
     * components
     */
    private void removeComponentPanel() {
        remove(myComponentPanel);
        myComponentsAdded = false;
        if (myAdditionalInfoAdded) {
            remove(myAdditionInformationLabel);
            addComponent(myAdditionInformationLabel, 2, 1.0D, ADDITIONAL_INFO_BUTTON_PANEL_INSETS);
        } else {
            remove(myHeadingTextPanel);
            addComponent(myHeadingTextPanel, 1, 1.0D, HEADING_TEXT_LABEL_INSETS);
        }
    }

    /**
     * Adds a component to the heading bar using the shared
     * GridBagConstraints.
     * 
     * @param component
     *            The component to add
     * @param gridx
     *            The gridx of the added component
     * @param weightx
     *            The weightx of the added component
     * @param insets
     *            The space around the component
     */
    private void addComponent(JComponent component, int gridx, double weightx, Insets insets) {
        myConstraint.gridx = gridx;
        myConstraint.weightx = weightx;
        // Every cell is left-aligned, so a component narrower than its cell stays against its left
        // neighbour.
        myConstraint.anchor = GridBagConstraints.WEST;

        myConstraint.insets = insets;
        add(component, myConstraint);
    }

}
