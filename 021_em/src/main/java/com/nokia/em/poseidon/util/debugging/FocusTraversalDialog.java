/*
 * Shows a non-modal debugging dialog that lets the user pick one of the root frame's owned windows
 * and overlays that window with a transparent glass pane. The pane draws the window's focus cycle
 * roots, the traversal order inside each cycle and the current focus owner. A listener on the
 * global KeyboardFocusManager feeds each focus change into the dialog's text area and into the
 * overlay's highlight. myWindowMap, filled by buildWindowList, ties combo box labels to windows;
 * choosing a label runs findCycleRoots and findFocusableCycle and hands their rectangles to the
 * BorderGlassPane from createGlassPaneIfItDoesNotExist. All rectangles are relative to the chosen
 * window's root pane, so the glass pane can paint them directly.
 */
package com.nokia.em.poseidon.util.debugging;

import com.nokia.widgets.icons.PArrowIcon;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class FocusTraversalDialog extends JDialog
{

    private static final int DEFAULT_WINDOW_HEIGHT = 450;
    private static final int DEFAULT_WINDOW_WIDTH = 500;

    /**
     * Maps each combo label of the form "title [class name]" to its Window; buildWindowList
     * rebuilds it from scratch, so when two windows produce the same label only the last one put
     * is kept.
     */
    protected Map myWindowMap;

    protected JFrame myRootFrame;

    /**
     * Window whose focus cycles are shown; it starts as the root frame and is reset to it on every
     * window list rebuild.
     */
    protected Window myCurrentlySelectedWindow;

    protected JComboBox myWindowSelectionComboBox;

    protected Component mySelectedComponent = null;

    /**
     * Null until a window switch or Refresh installs an overlay, and set back to null when the
     * dialog is closed.
     */
    protected BorderGlassPane myCurrentGlassPane;

    /**
     * Shows the latest focus owner's toString text; it is made unfocusable so that clicking it
     * does not move focus into this dialog.
     */
    protected JTextArea myCurrentFocusOwner = new JTextArea(20, 30);

    public FocusTraversalDialog(JFrame rootFrame_)
    {

        // Closing from the title bar does the same teardown as the Close button: borders are
        // cleared and the overlay hidden, so the inspected window is left without drawings.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent event_)
            {

                if (myCurrentGlassPane != null)
                {
                    cleanCurrentGlassPane();
                    myCurrentGlassPane.setVisible(false);
                    myCurrentGlassPane = null;
                }

            }

        });

        // Both the temporary and the permanent focus owner properties are watched, so one focus
        // move may call the listener twice; the global manager reports focus changes from every
        // window.
        KeyboardFocusManager fcs = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        PropertyChangeListener listener = new FocusListener();
        fcs.addPropertyChangeListener("focusOwner", listener);
        fcs.addPropertyChangeListener("permanentFocusOwner", listener);

        myWindowMap = new HashMap();
        myRootFrame = rootFrame_;
        myCurrentlySelectedWindow = myRootFrame;
        myCurrentFocusOwner.setFocusable(false);

        setModal(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(DEFAULT_WINDOW_WIDTH, DEFAULT_WINDOW_HEIGHT);

        //***************************************************************************************
        // now build the UI....
        //***************************************************************************************

        // build the window selection box
        JPanel source = new JPanel(new FlowLayout(FlowLayout.CENTER));
        myWindowSelectionComboBox = new JComboBox();
        // This dialog's controls are unfocusable so that using them does not take focus away from
        // the window being inspected.
        myWindowSelectionComboBox.setFocusable(false);
        myWindowSelectionComboBox.setPreferredSize(new Dimension(275, 25));
        myWindowSelectionComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt)
            {

                // Looks up the chosen label; a null result, such as when no item is selected,
                // leaves the current window and overlay untouched.
                Window selectedWindow = (Window)myWindowMap.get(myWindowSelectionComboBox
                        .getSelectedItem());

                if (selectedWindow == null)
                {
                    // NO NEED TO SWITCH WINDOWS! NOT A VALID SELECTION_
                    return;
                }

                // Only a change of window rebuilds the overlay: the old pane is cleared first,
                // then the new window gets its own pane before its cycle roots and traversal
                // cycles are computed. The pane is null for a window that is neither a JDialog nor
                // a JFrame.
                if (myCurrentlySelectedWindow != selectedWindow)
                {
                    cleanCurrentGlassPane();
                    myCurrentlySelectedWindow = selectedWindow;
                    myCurrentGlassPane = createGlassPaneIfItDoesNotExist();
                    List myChosenWindowRoots = new ArrayList();
                    List cycleRoots = findCycleRoots(myCurrentlySelectedWindow, myChosenWindowRoots);
                    if (myCurrentGlassPane != null)
                    {
                        myCurrentGlassPane.setCycleRoots(myChosenWindowRoots);
                        myCurrentGlassPane.setCycleComps(findFocusableCycle(cycleRoots));
                    }
                    FocusTraversalDialog.this.repaint();
                }
            }

        });

        source.add(myWindowSelectionComboBox);

        JButton refreshButton = new JButton("Refresh windows");
        refreshButton.setFocusable(false);
        refreshButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt_)
            {

                // Makes sure the current window has an overlay, then rebuilds the window list,
                // which selects the root frame again, and recomputes the cycles for that
                // selection.
                myCurrentGlassPane = createGlassPaneIfItDoesNotExist();
                cleanCurrentGlassPane();
                buildWindowList();
                List myChosenWindowRoots = new ArrayList();
                List cycleRoots = findCycleRoots(myCurrentlySelectedWindow, myChosenWindowRoots);
                myCurrentGlassPane.setCycleRoots(myChosenWindowRoots);
                myCurrentGlassPane.setCycleComps(findFocusableCycle(cycleRoots));

            }

        });
        source.add(refreshButton);
        this.add(source, BorderLayout.NORTH);

        JPanel focusOwnerPanel = new JPanel(new PHorizontalLayout(0));
        focusOwnerPanel.add(PLabel.createSystemText("Focus Owner:"));

        JScrollPane scrollPane = new JScrollPane(myCurrentFocusOwner);
        focusOwnerPanel.add(scrollPane);

        add(focusOwnerPanel);

        // lays out the buttons along the bottom of the screen
        JPanel sinkPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton closeButton = new JButton("Close");
        closeButton.setFocusable(false);
        closeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0)
            {

                if (myCurrentGlassPane != null)
                {
                    cleanCurrentGlassPane();
                    myCurrentGlassPane.setVisible(false);
                    myCurrentGlassPane = null;
                }

                FocusTraversalDialog.this.dispose();
            }
        });
        sinkPanel.add(closeButton);
        this.add(sinkPanel, BorderLayout.SOUTH);

        // Filled once at construction; later changes to the owned windows show up only after
        // Refresh.
        buildWindowList();
    }

    /**
     * Walks the whole component tree depth first and calls drawBorder on each node; since
     * setHighlightedRect replaces the previous rectangle, the pane ends up highlighting the last
     * visited component that passes drawBorder's checks.
     */
    protected void markComponentBorder(Component current)
    {
        // first draw the outline
        if (current != null)
        {
            drawBorder(current);
        }

        if (current instanceof Container)
        {
            Component[] children = ((Container)current).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                markComponentBorder(children[i]);
            }
        }
    }

    protected void drawBorder(Component component)
    {
        // Skips components of this dialog itself and components without a root pane, because
        // getRect measures against the root pane and the overlay belongs to another window.
        if (component != null
                && SwingUtilities.getWindowAncestor(component) != FocusTraversalDialog.this
                && SwingUtilities.getRootPane(component) != null && myCurrentGlassPane != null)
        {
            Rectangle rect = getRect(component);

            myCurrentGlassPane.setHighlightedRect(rect);
        }
    }

    /**
     * Returns the component's bounds relative to its root pane by converting both origins to
     * screen coordinates and subtracting: a component at screen (130, 220) in a root pane at (100,
     * 200) gives x 30 and y 40, with the component's own width and height. A null component gives
     * an empty rectangle at the origin.
     */
    private Rectangle getRect(Component component)
    {
        // get the position relative to the top,left of the window...
        Point screenPos = new Point();
        Point windowPos = new Point();

        if (component == null)
        {
            return new Rectangle();
        }

        SwingUtilities.convertPointToScreen(screenPos, component);
        SwingUtilities.convertPointToScreen(windowPos, SwingUtilities.getRootPane(component));

        int deltaX = screenPos.x - windowPos.x;
        int deltaY = screenPos.y - windowPos.y;
        Rectangle rect = new Rectangle(deltaX, deltaY, component.getBounds().width,
                component.getBounds().height);
        return rect;

    }

    /**
     * Only retitles this dialog after the selected combo label and repaints it.
     */
    protected void buildComponentTree()
    {

        String title = (String)myWindowSelectionComboBox.getSelectedItem();
        setTitle("Focus Traversal: " + title);

        this.repaint();
    }

    /**
     * Retrieves the owned windows of this application's top-level frame.
     */
    protected void buildWindowList()
    {
        myWindowMap.clear();
        Window[] windowList = myRootFrame.getOwnedWindows();
        for (int i = 0; i < windowList.length; i++)
        {
            Window current = windowList[i];

            // This dialog and JOptionPane's shared root frame are left out of the list.
            if (current == FocusTraversalDialog.this
                    || current == JOptionPane.getRootFrame())
            {
                continue;
            }

            // For a Dialog or JFrame the title replaces the component name; windows whose
            // resulting label is null or blank are left out.
            String windowTitle = current.getName();
            if (current instanceof Dialog)
            {
                windowTitle = ((Dialog)current).getTitle();
            }
            else if (current instanceof JFrame)
            {
                windowTitle = ((JFrame)(current)).getTitle();
            }

            if ((windowTitle == null) || (windowTitle.trim().length() <= 0))
            {
                continue;
            }

            String className = current.getClass().getName();
            myWindowMap.put(windowTitle + " [" + className + "]", current);
        }

        // The root frame is always added, even with an empty title, so the combo always has at
        // least one item after a rebuild.
        myWindowMap.put(myRootFrame.getTitle() + " [" + myRootFrame.getClass().getName() + "]",
                myRootFrame);

        myWindowSelectionComboBox.removeAllItems();

        // HashMap order is arbitrary, so the root frame's entry is inserted at index 0 and the
        // others are appended, which makes index 0 the root.
        for (Iterator windowIter = myWindowMap.keySet().iterator(); windowIter.hasNext();)
        {
            String key = (String)windowIter.next();

            if (myWindowMap.get(key) == myRootFrame)
            {
                myWindowSelectionComboBox.insertItemAt(key, 0);
                continue;
            }

            myWindowSelectionComboBox.addItem(key);
        }

        // Selecting index 0 can fire the item listener; setting the field afterwards makes the
        // root the inspected window either way.
        myWindowSelectionComboBox.setSelectedIndex(0);
        myCurrentlySelectedWindow = myRootFrame;

        this.buildComponentTree();
    }

    /**
     * For each cycle root, records the root-pane-relative rectangles of its components in the
     * order the root's FocusTraversalPolicy visits them, starting at the policy's first component.
     * A root with no first component maps to an empty list.
     */
    private Map findFocusableCycle(List cycleRoots_)
    {

        Map cycleMap = new HashMap();

        Iterator iter = cycleRoots_.iterator();

        while (iter.hasNext())
        {
            Container cycleRoot = (Container)iter.next();
            List cycleForThisRoot = new ArrayList();

            FocusTraversalPolicy policy = cycleRoot.getFocusTraversalPolicy();
            Component firstComp = policy.getFirstComponent(cycleRoot);
            Component compCursor = null;

            if (firstComp == null)
            {
                cycleMap.put(cycleRoot, cycleForThisRoot);
                continue;
            }

            Rectangle cursor = getRect(firstComp);
            Set visitedSet = new HashSet();

            visitedSet.add(firstComp);
            cycleForThisRoot.add(cursor);

            // An exception from the policy is swallowed here and leaves compCursor null.
            try
            {
                compCursor = policy.getComponentAfter(cycleRoot, firstComp);

            }
            catch (RuntimeException exc_)
            {

            }

            // Each pass adds the current component, then asks for the next one. The walk stops
            // when the policy returns to the first component, returns null, revisits a component
            // or throws, so an order that loops back short of the first component cannot run
            // forever.
            while (compCursor != firstComp)
            {
                cycleForThisRoot.add(getRect(compCursor));
                visitedSet.add(compCursor);

                try
                {
                    compCursor = policy.getComponentAfter(cycleRoot, compCursor);

                    if (compCursor != null && !visitedSet.contains(compCursor))
                    {
                        continue;
                    }

                }
                catch (Exception exc_)
                {
                    break;
                }

                // stop at the end of the cycle or when a component repeats
                break;
            }

            cycleMap.put(cycleRoot, cycleForThisRoot);

        }

        return cycleMap;
    }

    /**
     * Reuses the selected window's glass pane when it is already a BorderGlassPane, otherwise
     * installs a new one sized to the window; either way the pane is made visible and its drawings
     * are cleared. A window that is neither a JDialog nor a JFrame gets no pane, and null is
     * returned.
     */
    protected BorderGlassPane createGlassPaneIfItDoesNotExist()
    {

        BorderGlassPane currentGlass = null;

        if (myCurrentlySelectedWindow instanceof JDialog)
        {
            JDialog dialog = (JDialog)myCurrentlySelectedWindow;
            if ((dialog.getGlassPane() != null)
                    && (dialog.getGlassPane() instanceof BorderGlassPane))
            {
                currentGlass = (BorderGlassPane)dialog.getGlassPane();
                currentGlass.setVisible(true);
            }
            else
            {
                currentGlass = new BorderGlassPane(dialog);
                dialog.setGlassPane(currentGlass);
                currentGlass.setVisible(true);
            }
        }
        else if (myCurrentlySelectedWindow instanceof JFrame)
        {
            JFrame frame = (JFrame)myCurrentlySelectedWindow;

            if ((frame.getGlassPane() != null) && (frame.getGlassPane() instanceof BorderGlassPane))
            {
                currentGlass = (BorderGlassPane)frame.getGlassPane();
                currentGlass.setVisible(true);
            }
            else
            {

                currentGlass = new BorderGlassPane(frame);
                frame.setGlassPane(currentGlass);
                currentGlass.setVisible(true);

            }
        }

        if (currentGlass != null)
        {
            currentGlass.clearBorders();
        }

        return currentGlass;
    }

    /**
     * Clears the overlay's drawings and repaints the selected window so they disappear; the pane
     * itself stays installed and visible.
     */
    protected void cleanCurrentGlassPane()
    {
        if (myCurrentGlassPane != null)
        {
            myCurrentGlassPane.clearBorders();
            myCurrentlySelectedWindow.repaint();
        }

    }

    /**
     * Recursively collects the focus-cycle-root containers at and below parent_. It returns the
     * containers and appends each one's rectangle to cycleRoots_ at the same moment, so the two
     * lists stay in the same order.
     */
    private List findCycleRoots(Container parent_, List cycleRoots_)
    {

        List cycleRoots = new ArrayList();

        if (parent_.isFocusCycleRoot())
        {
            cycleRoots.add(parent_);
            cycleRoots_.add(getRect(parent_));
        }

        Component[] children = parent_.getComponents();

        for (int i = 0; i < children.length; i++)
        {
            Component current = children[i];
            if (current instanceof Container)
            {
                Container currentCont = (Container)current;

                if (currentCont.isFocusCycleRoot())
                {
                    cycleRoots.add(currentCont);
                    cycleRoots_.add(getRect(currentCont));
                }

                cycleRoots.addAll(findCycleRoots(currentCont, cycleRoots_));
            }

        }

        return cycleRoots;

    }

    /**
     * Transparent overlay set as a window's glass pane. It paints the focused component's outline
     * in red, cycle roots in cyan with a label, and each traversal cycle as green-centred markers
     * joined by arrowed lines. It holds only rectangles, which the dialog recomputes on each
     * change.
     */
    class BorderGlassPane extends JComponent
    {

        protected Rectangle myCurrentlyFocusedBounds;
        protected List myCycleRoots = new ArrayList();
        /**
         * Keys are cycle-root containers; values are lists of component rectangles in traversal
         * order.
         */
        protected Map myCycleComps = new HashMap();

        public BorderGlassPane(Window rootWindow_)
        {
            super();

            myCurrentlyFocusedBounds = new Rectangle();
            setSize(rootWindow_.getSize());
        }

        public Map getCycleComps()
        {
            return myCycleComps;
        }

        public void setCycleComps(Map cycleComps_)
        {
            myCycleComps = cycleComps_;
            repaint();
        }

        public void setCycleRoots(List cycleRoots_)
        {
            myCycleRoots = cycleRoots_;
            repaint();
        }

        /**
         * Empties the collections in place, which are the lists passed in by the last setters, and
         * resets the highlight to the empty rectangle that paintComponent treats as nothing
         * focused.
         */
        public void clearBorders()
        {
            myCurrentlyFocusedBounds = new Rectangle();
            myCycleComps.clear();
            myCycleRoots.clear();
            repaint();
        }

        public void setHighlightedRect(Rectangle bounds_)
        {
            myCurrentlyFocusedBounds = bounds_;
            repaint();
        }

        /**
         * Maps a root rectangle back to its container by recomputing each key's rectangle; when
         * two roots have identical bounds, the first one met in HashMap order wins.
         */
        private Container getContainer(Rectangle rect_)
        {
            Iterator iter = myCycleComps.keySet().iterator();

            while (iter.hasNext())
            {
                Container currentCont = (Container)iter.next();
                if (SwingUtilities.getRootPane(currentCont) != null && currentCont != null)
                {
                    Rectangle compRect = FocusTraversalDialog.this.getRect(currentCont);
                    if (compRect.equals(rect_))
                    {
                        return currentCont;
                    }
                }

            }

            return null;
        }

        @Override
        protected void paintComponent(Graphics graphics_)
        {
            super.paintComponent(graphics_);

            // draw the highlighted border
            ((Graphics2D)graphics_).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            graphics_.setColor(Color.RED);

            // An outline smaller than 7 pixels is widened to 7 so that a tiny or zero-sized focus
            // owner stays visible: a 3 by 20 component is drawn 6 by 19.
            if ((myCurrentlyFocusedBounds != null)
                    && !(myCurrentlyFocusedBounds.equals(new Rectangle(0, 0, 0, 0))))
            {
                graphics_.drawRect(myCurrentlyFocusedBounds.x, myCurrentlyFocusedBounds.y, Math
                        .max(myCurrentlyFocusedBounds.width, 7) - 1, Math
                        .max(myCurrentlyFocusedBounds.height, 7) - 1);
            }

            graphics_.setFont(new Font("Dialog", Font.PLAIN, 10));
            graphics_.setColor(Color.RED);

            // now draw the roots....
            Iterator iter = myCycleRoots.iterator();
            while (iter.hasNext())
            {
                Rectangle rootRect = (Rectangle)iter.next();
                graphics_.setColor(Color.CYAN);
                graphics_.drawRect(rootRect.x, rootRect.y, rootRect.width - 1, rootRect.height - 1);

                String str = "Focus cycle root";

                Container cont = getContainer(rootRect);

                if (cont != null)
                {
                    str += ": " + cont.getClass().getName();
                }

                // The label sits on a cyan strip 10 pixels high that starts 6 pixels above the
                // root's top edge, with the text baseline 2 pixels below that edge.
                graphics_.fillRect(rootRect.x + 4, rootRect.y - 6, graphics_.getFontMetrics()
                        .stringWidth(str) + 3, 10);
                graphics_.setColor(Color.black);
                graphics_.drawString(str, rootRect.x + 4, rootRect.y + 2);
            }

            // draw a marker on each component of each focus cycle, joined by
            // arrows in traversal order
            Rectangle lastCycleComp = null;

            iter = myCycleComps.keySet().iterator();

            while (iter.hasNext())
            {
                Container cont = (Container)iter.next();

                List compIter = (List)myCycleComps.get(cont);

                if (compIter == null)
                {
                    continue;
                }

                Iterator ls = compIter.iterator();
                while (ls.hasNext())
                {
                    Rectangle compRect = (Rectangle)ls.next();

                    graphics_.setColor(Color.GREEN);

                    // draw the green dot in the center
                    int centerX = compRect.x + compRect.width / 2;
                    int centerY = compRect.y + compRect.height / 2;
                    // From the second component of a cycle on, a line runs from the previous
                    // marker's centre to this one, with an arrow at the midpoint rotated to the
                    // line's direction; a purely vertical line uses a fixed quarter turn.
                    if (lastCycleComp != null)
                    {
                        int x2 = lastCycleComp.x + lastCycleComp.width / 2;
                        int y2 = lastCycleComp.y + lastCycleComp.height / 2;

                        graphics_.drawLine(x2, y2, centerX, centerY);

                        double deltaX = centerX - x2;
                        double deltaY = centerY - y2;
                        PArrowIcon icon = new PArrowIcon(5, 5, Color.green, 3);

                        graphics_.translate(x2 + (int)deltaX / 2, y2 + (int)deltaY / 2);

                        if (deltaX != 0)
                        {
                            ((Graphics2D)graphics_).rotate(Math.atan2(deltaY, deltaX));
                        }
                        else
                        {
                            ((Graphics2D)graphics_).rotate(Math.PI / 2);
                        }

                        icon.paintIcon(null, graphics_, 0, -1);

                        if (deltaX != 0)
                        {
                            ((Graphics2D)graphics_).rotate(-Math.atan2(deltaY, deltaX));
                        }
                        else
                        {
                            ((Graphics2D)graphics_).rotate(-Math.PI / 2);
                        }
                        // Undoes the rotation and then the translation so that later drawing uses
                        // the original coordinates.
                        graphics_.translate(-x2 - (int)deltaX / 2, -y2 - (int)deltaY / 2);

                        // Redraws the previous marker on top of the start of the line and arrow,
                        // so they pass beneath it.
                        graphics_.setColor(Color.RED);
                        graphics_.fillOval(x2 - 4, y2 - 4, 8, 8);
                        graphics_.setColor(Color.GREEN);
                        graphics_.fillOval(x2 - 3, y2 - 3, 6, 6);
                    }

                    // Set to null after the last rectangle of a list, so the cycles of different
                    // roots are not joined by a line.
                    lastCycleComp = ls.hasNext() ? compRect : null;
                    graphics_.setColor(Color.red);

                    // the marker of the focused component is drawn larger
                    int width = 8;

                    // draw the red circle in the center
                    int currentCenterX = myCurrentlyFocusedBounds.x
                            + myCurrentlyFocusedBounds.width / 2;
                    int currentCenterY = myCurrentlyFocusedBounds.y
                            + myCurrentlyFocusedBounds.height / 2;

                    // The marker whose centre equals the centre of the focused bounds gets a 12
                    // pixel red ring instead of 8.
                    if ((myCurrentlyFocusedBounds != null) && (currentCenterX == centerX)
                            && (currentCenterY == centerY))
                    {

                        width = 12;
                    }

                    graphics_
                            .fillOval(centerX - width / 2, centerY - width / 2, width, width);

                    graphics_.setColor(Color.GREEN);
                    graphics_.fillOval(centerX - 3, centerY - 3, 6, 6);
                }

            }

            ((Graphics2D)graphics_).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);

        }
    }

    /**
     * Receives focus owner changes from the global KeyboardFocusManager, shows the new owner in
     * the text area, highlights it on the overlay and recomputes the selected window's cycles.
     */
    class FocusListener implements PropertyChangeListener
    {

        public FocusListener()
        {

        }

        public void propertyChange(PropertyChangeEvent evt)
        {

            Component comp1;
            Component comp2;

            // Only a JComponent new owner is handled, and the old owner must be a JComponent or
            // null; anything else, such as a plain AWT component or focus leaving all windows, is
            // ignored.
            if (!(evt.getNewValue() instanceof JComponent))
            {
                return;
            }
            if (!(evt.getOldValue() instanceof JComponent) && (evt.getOldValue() != null))
            {
                return;
            }

            comp1 = (JComponent)evt.getNewValue();
            comp2 = (JComponent)evt.getOldValue();

            // if the new focus owner is within this dialog, do nothing.
            if ((comp1 != null) && (SwingUtilities.getWindowAncestor(comp1) == FocusTraversalDialog.this))
            {
                return;
            }

            if ("focusOwner".equals(evt.getPropertyName())
                    || "permanentFocusOwner".equals(evt.getPropertyName()))
            {
                if (myCurrentFocusOwner != null && comp1 != null)
                {
                    // Breaks the text into lines of about 40 characters: for an 85 character
                    // string the loop runs twice and inserts newlines at buffer indices 41 and 81,
                    // the second index already counting the first newline.
                    int lineLength = 40;
                    StringBuffer buffer = new StringBuffer(comp1.toString());
                    for (int i = 1; i <= comp1.toString().length() / lineLength; i++)
                    {
                        int insertLocation = lineLength * i + 1;
                        buffer.insert(insertLocation, "\n");
                    }
                    myCurrentFocusOwner.setText(buffer.toString());
                    // Scrolls back to the top left so that the start of the new text is shown.
                    myCurrentFocusOwner.scrollRectToVisible(new Rectangle(5, 5, 1, 1));
                    myCurrentFocusOwner.repaint();
                }
                Window root = null;
                // The highlight is updated before the checks below, so it changes even when the
                // cycles are not recomputed.
                drawBorder(comp1);
                // Cycles are recomputed only when the old owner is inside a root pane and an
                // overlay exists; a null old owner also fails this check.
                if (SwingUtilities.getRootPane(comp2) == null)
                {
                    return;
                }

                if (myCurrentGlassPane == null)
                {
                    return;
                }

                if (comp2 != null)
                {
                    root = myCurrentlySelectedWindow;
                }
                if (root == null)
                {
                    return;
                }
                List myChosenWindowRoots = new ArrayList();
                List cycleRoots = findCycleRoots(root, myChosenWindowRoots);

                myCurrentGlassPane.setCycleRoots(myChosenWindowRoots);
                myCurrentGlassPane.setCycleComps(findFocusableCycle(cycleRoots));

            }
        }

    }

}
