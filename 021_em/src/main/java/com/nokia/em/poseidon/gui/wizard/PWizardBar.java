package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.PEmptyIcon;
import com.jalsalor.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JViewport;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * PWizardBar is status bar for PWizard.
 * <p>PWizard uses methods in PWizardBar to update status information.</p>
 * PWizardBar provides following controls:
 * <p>
 * <b>Static data:</b><br>
 * <ul>
 * <li>Wizard role icon
 * <li>Wizard name
 * <li>Current page index (for example "1/3")
 * <li>InfoButton tooltip button.
 * </ul>
 * <p>
 * <b>Dynamic data controls:</b><br>
 * Step names (progress)<br>
 * <ul>
 * <li>Step index
 * <li>Step name
 * <li>Step icon
 * <li>Left/right arrow icons shown when progress steps are scrolled out of view.
 * </ul>
 * <p>
 * 
 */
public class PWizardBar extends PPanel {
    /** Progress movement length per step. */
    public static final int MOVE_STEP = 16;
    /** Animation step length per repaint. */
    public static final int ANIM_STEP = 3;
    /** Delays between repaints when animating. */
    public static final int ANIM_DELAY = 30;
    /** Direction symbol for left. */
    public static final int DIRECTION_LEFT = -1;
    /** Direction symbol for right. */
    public static final int DIRECTION_RIGHT = 1;
    /** Direction symbol for none. */
    public static final int DIRECTION_NONE = 0;
    /** Height of wizard bar. */
    public static final int BAR_HEIGHT = 38;
    
    /** Action command for default help button.
     * Use this name when you implement help button action class in client application.
     */
    public static final String HELP_BUTTON_COMMAND = "PWizardBar.HelpButton";
    
    private final ResourceBundle myResourceBundle;
    
    /** List of JLabels for progress steps. */
    private final List myStepLabels;
    /** Progress panel contains all progress controls. */
    private final PPanel myProgressPanel;
    /** Viewport to show only part of the progress panel. */
    private final JViewport myViewport;
    /** Animation timer for moving steps. */
    private final Timer myAnimationTimer;
    /** ActionListener for animation timer. */
    private final AnimationListener myAnimationListener;
    /** Task icon label. (Menu icon) */
    private final PLabel myIconLabel;
    /** Tooltip component for status steps. */
    private final PWizardToolTip myTooltip;
    /** Left arrow icon for progress. */
    private final Icon myLeftArrowIcon;
    /** Right arrow icon for progress. */
    private final Icon myRightArrowIcon;
    private final StepNameLabel myStepNameLabel;
    private final PLabel myStepNumberLabel;
    private final InfoButton myInfoButton;
    private final PLabel myLeftArrowLabel;
    private final PLabel myRightArrowLabel;
    private final PPanel myWizardNamePanel;
    private final PLabel myStatusTextLabel;
    private final Box myWizardNameStepNameSpace;
    private static final Font HEADING_TEXT_FONT =
        new Font(NetLookAndFeel.getUserTextFont().getName(), Font.BOLD, 
                14 + NetLookAndFeel.getFontSizeIncrement()); 
    private static final Font STATUS_TEXT_FONT = HEADING_TEXT_FONT.deriveFont(Font.PLAIN); 
    
    
    
    /**
     *@param iconName Component name of the wizard icon label.
     *@param wizardName The name of the wizard.
     *@param helpAction Context sensitive help action. If null then no help action is registered.
     */
    public PWizardBar(String iconName, String wizardName, Action helpAction) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        // Create border
        MatteBorder toolbarLineBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, 
                new Color(0x79, 0x79, 0x97));
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, Color.WHITE), toolbarLineBorder));
        setOpaque(false);
        
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());

        myAnimationListener = new AnimationListener();
        myAnimationTimer = new Timer(ANIM_DELAY, myAnimationListener);
        myAnimationTimer.setRepeats(true);
        
        myIconLabel = new PLabel();
        myIconLabel.setBorder(new EmptyBorder(2, 6, 2, 12));
        
        myIconLabel.setName(iconName);
        
        PPanel stepNamePanel = new PPanel(new PHorizontalLayout(2, 1, 1, 1));//initial values
        stepNamePanel.setOpaque(false);
        
        PLabel wizardNameLabel = new PLabel(wizardName);
        wizardNameLabel.setLabelType(ClientProperties.LABEL_TITLE);
        wizardNameLabel.setFont(HEADING_TEXT_FONT);
        
        myStatusTextLabel = new PLabel();
        myStatusTextLabel.setLabelType(ClientProperties.LABEL_TITLE);

        myStatusTextLabel.setFont(STATUS_TEXT_FONT);

        myWizardNamePanel = new PPanel();
        myWizardNamePanel.setLayout(new BoxLayout(myWizardNamePanel, BoxLayout.X_AXIS));
        myWizardNamePanel.add(wizardNameLabel);
        myWizardNamePanel.add(myStatusTextLabel);
        
        myStepNameLabel = new StepNameLabel();
        stepNamePanel.add(myStepNameLabel);
        
        add(myIconLabel);
        add(myWizardNamePanel);
        myWizardNameStepNameSpace = Box.createHorizontalBox();
        myWizardNameStepNameSpace.setPreferredSize(new Dimension(100, 1)); //TODO: pixels
        myWizardNameStepNameSpace.setMinimumSize(new Dimension(10, 1));//TODO: pixels
        add(myWizardNameStepNameSpace);
        add(stepNamePanel);
        Box box = Box.createHorizontalBox();
        box.setPreferredSize(new Dimension(100, 1)); //TODO: pixels
        box.setMinimumSize(new Dimension(10, 1));//TODO: pixels
        add(box);
        
        add(Box.createGlue());
        
        myStepNumberLabel = new PLabel();
        add(myStepNumberLabel);

        add(Box.createHorizontalStrut(18));
        
        myTooltip = new PWizardToolTip();
        // Info button tip must be shown from left and bottom positions.
        myInfoButton = new InfoButton(myTooltip);
        // The tip opens below the button with its left edge lined up to the button.
        myInfoButton.setTipLocation(
                new Point(0, myInfoButton.getPreferredSize().height));
        myInfoButton.setName("PWizardConcept.InfoButton");
        add(myInfoButton);
        
        // Progress step arrows and viewport.
        myLeftArrowLabel = new PLabel(PEmptyIcon.ICON_16);
        myLeftArrowLabel.setBorder(new EmptyBorder(0, 0, 0, 2));
        myLeftArrowLabel.setOpaque(false);
        myLeftArrowIcon = myResourceBundle.getImageIcon("PWizardConcept.ProgressLeft_Icon");
        myRightArrowLabel = new PLabel(PEmptyIcon.ICON_16);
        myRightArrowLabel.setBorder(new EmptyBorder(0, 2, 0, 5));
        myRightArrowLabel.setOpaque(false);
        myRightArrowIcon = myResourceBundle.getImageIcon("PWizardConcept.ProgressRight_Icon");
        add(myLeftArrowLabel);
        myProgressPanel = new PPanel();
        myProgressPanel.setLayout(new BoxLayout(myProgressPanel, BoxLayout.X_AXIS));
        myProgressPanel.setOpaque(false);

        //JViewport with resizing support.
        myViewport = new JViewport() {
            // JViewport resizes the view only when parent is re-layouted when changing availability.
            // This class expands JViewport when new components are added. 
            public Dimension getMaximumSize() {
                // Limiting the maximum size to the panel's preferred size lets BoxLayout give the
                // viewport more room as steps are added, but never more than the steps need.
                return myProgressPanel.getPreferredSize();
            }
        };
        myViewport.setOpaque(false);
        myViewport.setView(myProgressPanel);
        // Arrow icons follow every view change, including animation ticks and direct scrolls;
        // empty 16 px icons keep the layout width fixed.
        myViewport.addChangeListener(new ChangeListener() {
            public void stateChanged(final ChangeEvent e) {
                myLeftArrowLabel.setIcon(
                        isLeftArrowShown() ? myLeftArrowIcon : PEmptyIcon.ICON_16);
                myRightArrowLabel.setIcon(
                        isRightArrowShown() ? myRightArrowIcon : PEmptyIcon.ICON_16);
                PWizardBar.this.repaint();
            }
            
        });
        
        myStepLabels = new ArrayList();
        
        add(myViewport);
        add(myRightArrowLabel);

        // Register context sensitive help action.
        if (helpAction != null) {
            PoseidonRuntime.getRuntime().
                    getService(PHelp.class).addContextSensitiveHelpAction(this, helpAction);
        }
                // Localization runs last so it covers every child added above.
                Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myResourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }
    
    /**
     * Sets Status text
     * @param statusText
     */
    public void setStatusText(final String statusText) {
        myStatusTextLabel.setText(statusText);
    }
    
    /**
     * Removes all step labels. 
     */
    public void clear() {
        // Clears the panel, the label list and the tooltip together so step indexes stay in line
        // across all three.
        myProgressPanel.removeAll();
        myStepLabels.clear();
        myTooltip.clear();
    }
    
    /**
     * Sets wizard name visible or invisible. Note that wizard name is visible by default.
     *@param visibility True for visible or false for invisible.
     */
    public void setWizardNameVisible(boolean visibility) {
        myWizardNamePanel.setVisible(visibility);
        myWizardNameStepNameSpace.setVisible(visibility);
    }

    /**
     * Has no effect; the info button cannot be hidden.
     *@param visibility Ignored.
     */
    public void setHelpButtonVisible(boolean visibility) {
        // Do not allow to hide info button. This (setHelpButtonVisible) is just to prevent 
        // compilation errors in existing clients and not to hide help.
    }
    
    /**
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        final Dimension dimension = super.getPreferredSize();
        // Height is always BAR_HEIGHT (38); only the width comes from the layout.
        return new Dimension(dimension.width, BAR_HEIGHT);
    }

    /**
     * Updates current page visual appearance.
     * To move progress steps use scrollToVisible() method.
     *@param page Current page.
     */
    protected void setCurrentPage(PWizardPage page) {
        if (page == null) {
            return;
        }
        
        final String pageName = page.getName();
        final int pageIndex = page.getIndex();
        int pageCount = page.getModel().getPageCount();
        
        // A one-page wizard hides the step number, progress icons and arrows, and disables the
        // info button.
        if (pageCount == 1) {
            setNormalDataVisible(false, pageName, "");
        } else {
            setNormalDataVisible(true, pageName, MessageFormat.format(
                    myResourceBundle.getString("PWizardConcept.StepNumber_Text"), 
                    new Object[] {String.valueOf(pageIndex), String.valueOf(pageCount)}));
        }
        
        // A hidden step scrolls the bar by one viewport less one step, so the step that was at the
        // edge stays in view. A 100 px viewport holds 6 steps, so it moves 5 × 16 = 80 px.
        if (!isStepLabelVisible(pageIndex)) {
            int dir = getHideDirection(pageIndex);
            int labelWidth = getNumberOfVisibleSteps();
            // When the viewport holds one step or fewer, a relative move would not show the page,
            // so it jumps straight to the page.
            if (labelWidth > 1) {
                move((labelWidth - 1) * dir);
            } else {
                scrollToVisible(pageIndex);
            }
        }
    }
    
    /**
     * Sets normal data visibility and updates normal data values.
     *@param isVisible Set normal data visibility.
     *@param stepName Current step name.
     *@param stepText Current step text (For example "1/3").
     */
    protected void setNormalDataVisible(boolean isVisible, String stepName, String stepText) {
        myStepNameLabel.setText(stepName);
        myStepNumberLabel.setText(stepText);
        
        myViewport.setVisible(isVisible);
        myLeftArrowLabel.setVisible(isVisible);
        myRightArrowLabel.setVisible(isVisible);
        myInfoButton.setEnabled(isVisible);
    }
    
    /**
     * Sets progress icon and tooltip style (for validation feedback). 
     * No more than one animated icon should be shown at a time.
     * Keep other icons as non-animated icons to reduce CPU usage.
     *@param page Page, validation is finished for.
     *@param style PProgressStyle for the page.
     *@param animate Uses animated or non-animated icon.
     */
    protected void setProgressStyle(final PWizardPage page, PProgressStyle style, boolean animate) {
        // Page indexes start at 1 and map to myStepLabels[index - 1]; an index of 0 or less is
        // ignored. An index past the added pages throws IndexOutOfBoundsException.
        final int index = page.getIndex();
        if (index <= 0) {
            return;
        }
        
        // Set step icon
        JLabel stepLabel = (JLabel)myStepLabels.get(index - 1);
        if (animate == false) {
            stepLabel.setIcon(style.myNonAnimatedIcon);
        } else {
            // Create new animated icon instance from the image source.
            Image image = style.myIcon.getImage();
            //TODO WARNING: This is not intended way to use createImage.
            Image newImage = Toolkit.getDefaultToolkit().createImage(image.getSource());
            ImageIcon imageIcon = new ImageIcon(newImage);
            stepLabel.setIcon(imageIcon);
            // The label is the image observer, so each animation frame repaints this label.
            imageIcon.setImageObserver(stepLabel);
        }
        
        // Set tooltip style
        myTooltip.setStepStyle(index, style);
    }

    /**
     * Used to get tooltip component to set style.
     *@return Tooltip component.
     */
    protected PWizardToolTip getTooltip() {
        return myTooltip;
    }

    /**
     * Scrolls progress view so that the given step is shown.
     *@param index Step (page) index.
     */
    protected void scrollToVisible(int index) {
        if (index < 1) {
            return;
        }

        Rectangle pageRectangle = ((JLabel)myStepLabels.get(index - 1)).getBounds();
        
        // x is capped at the largest valid offset so the last steps never leave empty space at the
        // right. If the panel is narrower than the view, x is negative and nothing scrolls.
        int x = Math.min(pageRectangle.x, 
            myViewport.getView().getWidth() - myViewport.getViewRect().width);

        if (x >= 0) {
            myViewport.setViewPosition(new Point(x, pageRectangle.y));
            myViewport.repaint();
        }
    }
    
    /**
     * Adds progress icon for new page.
     *@param page Next page.
     *@param style Progress style for the page.
     */
    protected void addPage(PWizardPage page, PProgressStyle style) {
        // Create progress icon
        JLabel iconLabel = new JLabel(style.myNonAnimatedIcon);
        // Labels are added in page order; addPage order must match page indexes, since lookups use
        // index - 1.
        iconLabel.setToolTipText(getProgressToolTipText(page));
        myProgressPanel.add(iconLabel);
        myStepLabels.add(iconLabel);
        
        // Create tooltip style. Validation message is unknown at this point.
        myTooltip.addStep(getListToolTipText(page), style);
    }

    /**
     * @return Used to change step name label font.
     */
    protected StepNameLabel getStepNameLabel() {
        return myStepNameLabel;
    }

    /**
     * Defines if left hand side arrow icon is shown.
     *@return True when arrow is shown.
     */
    private boolean isLeftArrowShown() {
        // The left arrow shows only after scrolling more than one step width (16 px), so a small
        // alignment offset does not show it.
        return (int)myViewport.getViewPosition().getX() > MOVE_STEP;
    }
    
    /**
     * Defines if right hand side arrow icon is shown.
     *@return True is arrow is shown.
     */
    private boolean isRightArrowShown() {
        // Allow to scroll 8 pixels more (8 is pixel error buffer)
        return myViewport.getViewRect().getX() + myViewport.getViewRect().getWidth() <
                myViewport.getView().getWidth() - 8;
    }
    
    /**
     * Moves steps <stepCount> many steps in left or right direction.
     *@param stepCount Step move count. Use positive value to move right and negative to move left.
     */
    private void move(int stepCount) {
        // getViewPosition returns a new Point, so changing x here does not move the view; the
        // timer applies the move a few pixels at a time.
        Point newPoint = myViewport.getViewPosition();
        // A stepCount of -3 gives a target 48 px to the left; the timer may stop earlier at the
        // panel edges.
        newPoint.x += (stepCount * MOVE_STEP);
        
        int direction = DIRECTION_RIGHT;
        if (stepCount < 0) {
            direction = DIRECTION_LEFT;
        }
        myAnimationListener.setDest(newPoint);
        myAnimationListener.setDirection(direction);
        myAnimationTimer.start();
    }
    
    /**
     * Finds the side on which the given step is hidden from the view.
     *@param pageIndex Index of page (step).
     *@return DIRECTION_LEFT, DIRECTION_RIGHT or DIRECTION_NONE.
     */
    private int getHideDirection(int pageIndex) {
        Rectangle pageRectangle = ((JComponent)myStepLabels.get(pageIndex - 1)).getBounds();
        if (pageRectangle.x < myViewport.getViewRect().x) {
            return DIRECTION_LEFT;
        } else if (pageRectangle.x + pageRectangle.width >
                (myViewport.getViewRect().x + myViewport.getViewRect().width)) {
            return DIRECTION_RIGHT;
        }
        return DIRECTION_NONE;
    }

    /**
     * Defines if certain step is fully shown (all component boundaries inside shown rectangle)
     *@param pageIndex Index of page.
     *@return True when the step is fully shown.
     */
    private boolean isStepLabelVisible(final int pageIndex) {
        if (pageIndex < 1) {
            return false;
        }

        JComponent component = (JComponent)myStepLabels.get(pageIndex - 1);
        Rectangle rectangle = 
            myViewport.getViewRect().intersection(component.getBounds());
        // The step counts as visible only when the intersection equals its full bounds; a partly
        // shown step is hidden.
        return rectangle.equals(component.getBounds());
    }
    
    /**
     * @return Number of steps that fit in the viewport.
     */
    private int getNumberOfVisibleSteps() {
        // Integer division by 16 px: a 100 px view gives 6 steps.
        return myViewport.getViewRect().width / MOVE_STEP;
    }
    
    /**
     * Moves step viewport so that bar name is aligned on left edge of viewpoint.
     *@param currentPosition Current viewport view point.
     *@return New progress steps view point.
     */
    private int leftAlignViewportLocation(int currentPosition) {
        Iterator iter = myStepLabels.iterator();
        while (iter.hasNext()) {
            JComponent labelComponent = (JComponent)iter.next();
            Rectangle labelBounds = labelComponent.getBounds();
            // If currentPosition falls in a gap between labels or past the last one, it is
            // returned unchanged.
            if (currentPosition >= labelBounds.x && // Start 
                currentPosition < labelBounds.x + labelBounds.width) { // After
                return labelBounds.x;
            }
        }
        return currentPosition;
    }
    
    /**
     * Moves step viewport so that bar name is aligned on right edge of viewpoint.
     *@param currentPosition Current viewport view point.
     *@return New progress steps view point.
     */
    private int rightAlignViewportLocation(int currentPosition) {
        int rectWidth = myViewport.getViewRect().width;
        int rightPosition = currentPosition + rectWidth;
        Iterator iter = myStepLabels.iterator();
        while (iter.hasNext()) {
            JComponent labelComponent = (JComponent)iter.next();
            Rectangle labelBounds = labelComponent.getBounds();
            if (rightPosition >= labelBounds.x && // Start 
                rightPosition < labelBounds.x + labelBounds.width) { // After
                // Moves the view so its right edge matches the end of the label under it, e.g.
                // label 96..112 with width 100 gives 12.
                return labelBounds.x + labelBounds.width - rectWidth;
            }
        }
        return currentPosition;
    }
    
    /**
     * @return Tooltip text for progress icon. Override this method to modify tooltip text. 
     */
    protected String getProgressToolTipText(PWizardPage page) {
        int pageCount = page.getModel().getPageCount();
        return MessageFormat.format(
            myResourceBundle.getString("PWizardConcept.Progress_ToolTipText"),
            new Object[] { 
              String.valueOf(page.getIndex()), 
              String.valueOf(pageCount), 
              page.getName()
            });
    }
    
    /**
     * @return Tooltip text for list item. Override this method to modify tooltip text. 
     */
    protected String getListToolTipText(PWizardPage page) {
        return MessageFormat.format(  
            myResourceBundle.getString("PWizardConcept.TooltipStep_Text"), 
            new Object[] {String.valueOf(page.getIndex()), page.getName()});
    }
    
    /**
     * ActionListener for step animation
     */
    private class AnimationListener implements ActionListener {
        /** Progress step animation destination. */
        Point myDest;
        /** Progress step animation direction. */
        int myDirection;
        
        /**
         * @param dest the dest to set
         */
        public void setDest(Point dest) {
            myDest = dest;
        }
        
        /**
         * (DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_NONE)
         * @param direction the direction to set
         */
        public void setDirection(int direction) {
            myDirection = direction;
        }
        
        /** @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent). */
        public void actionPerformed(final ActionEvent ae) {
            Point point = myViewport.getViewPosition();
            Point newPoint = new Point(point);
            switch (myDirection) {
            case DIRECTION_LEFT:
                newPoint.x -= ANIM_STEP;
                // Stop if reached dest or too near left hand side.
                if (point.x <= myDest.x || newPoint.x < 0) {
                    myAnimationTimer.stop();
                    // On stop, the view snaps to the start of the label under the left edge, so no
                    // step is shown cut off on the left.
                    point.x = leftAlignViewportLocation(point.x); // Align name on left
                } else {
                    point.x -= ANIM_STEP;
                }
                break;
            case DIRECTION_RIGHT:
                newPoint.x += ANIM_STEP;
                // limitX is the largest x that keeps the view filled; with a 200 px panel and a
                // 120 px view it is 80.
                int limitX = myViewport.getView().getWidth() - myViewport.getViewRect().width;
                if (point.x >= myDest.x || newPoint.x > limitX) {
                    myAnimationTimer.stop();
                    // On stop, the view snaps so the label under the right edge ends exactly at
                    // the view's right side.
                    point.x = rightAlignViewportLocation(point.x); // Align name end to right
                } else {
                    point.x += ANIM_STEP;
                }
                break;
            case DIRECTION_NONE:
            default:
                break;
            }
            // Every tick sets the position, which fires the viewport change listener and updates
            // the arrow icons while the view moves.
            myViewport.setViewPosition(point);
        }
    }
    
    /**
     * Special label class for changing font.
     */
    public class StepNameLabel extends PLabel {
        private int myFixedWidth;
        
        /**
         * Sets fixed component width. 
         * Note that component width is fixed until width is set back to zero.
         *@param fixedWidth Fixed width in pixels. Use 0 for dynamic components.
         */
        public void setFixedWidth(final int fixedWidth) {
            myFixedWidth = fixedWidth;
        }

        /**
         * @see javax.swing.JComponent#getPreferredSize()
         */
        public Dimension getPreferredSize() {
            Dimension dimension = super.getPreferredSize();
            // A fixed width of 0 means the label sizes to its text; only the width is overridden.
            int width = myFixedWidth != 0 ? myFixedWidth : dimension.width;
            return new Dimension(width, dimension.height);
        }
    }
}
