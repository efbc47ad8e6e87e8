/*
 * Shows a vertical list of components inside a viewport, with one button above it and one below
 * for scrolling the list. The content panel stacks the components in a GridBagLayout and paints a
 * rounded gradient sheet behind them. The buttons, a mouse hover over a list item, or a direct
 * call set a target view position. A Swing timer then moves the view toward that target in
 * accelerating and decelerating steps. The fields scrollTimer, scrollTarget, scrollSpeed,
 * scrollDirection and currentIndex hold the animation state, and a non-null timer marks a scroll
 * in progress. Button states are refreshed through invokeLater, so they read the viewport after
 * pending layout work has run.
 */
package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.buttons.ScrollButton;
import com.jalsalor.widgets.labels.HighlightLabel;
import com.jalsalor.widgets.util.MessageUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * <code>ScrollNavigationPanel</code> is a panel offering lists of items
 * with buttons at the top and bottom to enable scrolling.
 */
public class ScrollNavigationPanel extends JPanel {

    /**
     * Action of the top button; starts or extends an upward scroll.
     */
    private class ScrollTop implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            scrollToPrevious();
        }
    }

    /**
     * Action of the bottom button; starts or extends a downward scroll.
     */
    private class ScrollBottom implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            scrollToNext();
        }
    }

    /**
     * Moving or resizing the panel changes which part of the list is visible, so the button states
     * are refreshed. Showing it also resets the current index.
     */
    private class SetupComponent implements ComponentListener {

        public void componentResized(ComponentEvent e) {
            updateButtonsLater();
        }

        public void componentMoved(ComponentEvent e) {
            updateButtonsLater();
        }

        public void componentShown(ComponentEvent e) {
            refreshLater();
        }

        public void componentHidden(ComponentEvent e) {}
    }

    /**
     * Deferred button-state refresh, queued by updateButtonsLater.
     */
    private class SetupUI implements Runnable {

        public void run() {
            updateButtonStates();
        }
    }

    /**
     * Deferred reset queued by refreshLater: treats the first component as current again and then
     * refreshes the buttons.
     */
    private class SetupViewPort implements Runnable {

        public void run() {
            currentIndex = 0;
            updateButtonStates();
        }
    }

    /**
     * Scrolled view inside the viewport; holds the list components plus a trailing filler label.
     */
    protected WidgetConfig contentPanel;
    /**
     * Pixels moved per timer tick, kept between minScrollSpeed and maxScrollSpeed and reset to the
     * minimum whenever an animation stops.
     */
    protected float scrollSpeed;

    /**
     * Three pixels of horizontal padding inside each scroll button.
     */
    private static final Insets buttonMargin = new Insets(0, 3, 0, 3);
    /**
     * Milliseconds between animation ticks.
     */
    private static final int animationDelay = 30;
    private static final float minScrollSpeed = 2.0f;
    private static final float maxScrollSpeed = 24.0f;
    /**
     * Speed change per tick, in pixels. Speed grows by this amount while far from the target and
     * shrinks by it within slowdownDistance pixels of the target.
     */
    private static final float speedStep = 0.8f;
    private static final int stepCount = 1;
    private static final float slowdownDistance = 8.0f;
    /**
     * Used as the start index of loops and as the x position when the view is set directly.
     */
    private final static int defaultOffset = 0;
    /**
     * Used as the loop increment, the one-pixel probe step and the one-pixel side insets of list
     * items.
     */
    private static final int unitOffset = 1;

    /**
     * Encoded icon and button names
     */
    private static final String[] resourceKeys = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Timer listener for downward animation; each tick runs scrollDownTick.
     */
    private transient ActionListener scrollDownListener = new ActionListener() {

        public void actionPerformed(ActionEvent actionEvent) {
            scrollDownTick();
        }
    };

    /**
     * Timer listener for upward animation; each tick runs scrollUpTick.
     */
    private transient ActionListener scrollUpListener = new ActionListener() {

        public void actionPerformed(ActionEvent actionEvent) {
            scrollUpTick();
        }
    };

    private Icon bottomIcon;

    private Icon topIcon;

    private AbstractButton bottomButton;
    private AbstractButton topButton;
    private JViewport viewport;
    private List components;
    /**
     * Added to every list component in layoutComponents. Hovering an item scrolls it into view
     * unless an animation is already running.
     */
    private transient MouseListener componentHoverListener = new MouseAdapter() {

        public void mouseEntered(MouseEvent e) {
            scrollToComponent(e.getComponent());
        }
    };
    /**
     * Non-null exactly while an animation runs. Every stop path also resets scrollSpeed and nulls
     * this field.
     */
    private Timer scrollTimer;
    private boolean animationEnabled;
    private int topSpace;
    private int bottomSpace;
    private int interComponentSpace;
    /**
     * Index in components of the item the current or last scroll aimed at. It is -1 when the
     * hovered component is not in the list.
     */
    private int currentIndex;
    /**
     * 0 means upward and 1 means downward. A button press in the same direction as a running
     * scroll extends it instead of restarting it.
     */
    private int scrollDirection;
    /**
     * View y position the running animation moves toward.
     */
    private int scrollTarget;

    /**
     * Creates scroll panel
     */
    public ScrollNavigationPanel() {
        // Builds the panel with no list items.
        this(null);
    }

    /**
     * Creates scroll panel and adds component list to it
     */
    public ScrollNavigationPanel(List componentList) {
        super();

        // Animation starts enabled with 6-pixel top, bottom and between-item spacing.
        scrollSpeed = minScrollSpeed;
        viewport = new JViewport();
        scrollTimer = null;
        animationEnabled = true;
        topSpace = 6;
        bottomSpace = 6;
        interComponentSpace = 6;
        scrollTarget = 0;

        setLayout(new GridBagLayout());

        // Icons are loaded before the buttons are created because the create methods read topIcon
        // and bottomIcon. resourceKeys[1] and [0] are the normal top and bottom icons.
        topIcon = MessageUtil.getIcon(resourceKeys[1]);
        topButton = createTopButton();
        bottomIcon = MessageUtil.getIcon(resourceKeys[0]);
        bottomButton = createBottomButton();

        contentPanel = new WidgetConfig() {

            // Decoded once per content panel and looked up in UIManager on every paint as the top
            // colour of the gradient.
            private final String colorKey = decodeColorKey("");

            protected void paintComponent(Graphics graphics) {
                Graphics2D g = (Graphics2D) graphics;

                // Antialiasing is turned on for the rounded shape and switched off again at the
                // end, along with restoring the original colour, so later painting with the same
                // Graphics is unaffected.
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                Color currentColor = g.getColor();

                // The sheet is painted only when the list has items.
                if (components.size() != 0) {
                    Shape shape = ColorUtil.getComponentShape(this);
                    g.setColor(new Color(0, 0, 0, 0));
                    g.fill(shape);
                    Shape outline = ButtonUIFactory.createRoundedShape(getWidth() - 4, getHeight() + 1);

                    int x = outline.getBounds().x;
                    int width = outline.getBounds().width;
                    int y = shape.getBounds().y;
                    int height = shape.getBounds().height;
                    // The rounded rectangle takes x and width from a rounded outline 4 pixels
                    // narrower than the panel and y and height from the component shape. It is
                    // inset 5 and 6 pixels and has 14-pixel corner arcs.
                    Shape roundRect = new RoundRectangle2D.Double(x + 5, y + 6, x + width - 13, height - 15, 14.0D, 14.0D);
                    // Vertical gradient centred horizontally, running from the UI colour at the
                    // top to white at the bottom.
                    g.setPaint(new GradientPaint(x + width / 2, y, UIManager.getColor(colorKey), x + width / 2, y + height, Color.white));
                    g.fill(roundRect);
                    g.setColor(Color.white);
                    g.setStroke(new BasicStroke(1.0f));
                    g.draw(roundRect);
                }

                g.setColor(currentColor);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };

        // Non-opaque view and viewport let the custom sheet and the panel's parent show through.
        contentPanel.setLayout(new GridBagLayout());
        contentPanel.setOpaque(false);
        contentPanel.setCurvedSheet(true);
        contentPanel.setPaintSheetOutline(false);
        setOpaque(false);

        viewport.setView(contentPanel);
        viewport.setOpaque(false);

        GridBagConstraints constraints;
        constraints = new GridBagConstraints();

        // One constraints object is reused for all three rows. Each add takes the values current
        // at that call, so insets set for one button are cleared before the next row.
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        constraints.gridy = 0; // first row, top
        constraints.weightx = 1.0d;
        constraints.weighty = 0d;
        constraints.insets.left = 2;
        constraints.insets.right = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        constraints.insets.top = 1;
        add(topButton, constraints);

        // Bottom button goes in row 2 with a 1-pixel bottom inset. insets.top is reset to 0 here
        // because the top button's value would otherwise carry over.
        constraints.gridy = 2;
        constraints.insets.top = 0;
        constraints.insets.bottom = 1;
        add(bottomButton, constraints);  // third row, bottom

        constraints.insets.left = 0;
        constraints.insets.right = 0;
        constraints.insets.bottom = 0;
        // The viewport sits between the buttons and, with weighty 1, takes all extra height, while
        // the buttons keep their preferred height.
        constraints.gridy = 1; // second row, between the buttons
        constraints.weighty = 1d;
        constraints.fill = GridBagConstraints.BOTH;
        add(viewport, constraints);

        // With no list, the content panel stays empty until setComponentList is called.
        if (componentList != null) {
            layoutComponents(componentList);
        }

        addListeners();
    }

    /**
     * Decodes an encoded string constant of this class.
     */
    private static String decode(String encoded) {
        // XORs each character with a mask that cycles through five values by index modulo 5, then
        // returns the interned result. The same routine applied twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 102;
                    break;
                default:
                    mask = 70;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Decodes the encoded UI color key used when painting the content panel.
     */
    private static String decodeColorKey(String encoded) {
        // Same five-step XOR cycle as decode, but with its own set of masks.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Sets visual spacing at the bottom of the panel
     * @param bottomSpaceParam spacing at the bottom of the panel
     */
    public void setBottomSpace(int bottomSpaceParam) {
        bottomSpace = bottomSpaceParam;
    }

    /**
     * Gets visual spacing at the bottom of the panel
     * @return spacing at the bottom of the panel
     */
    public int getBottomSpace() {
        return bottomSpace;
    }

    /**
     * Sets up components in this panel
     */
    public void setComponentList(List componentList) {
        // A running animation is stopped first so timer ticks do not move a view whose components
        // are being replaced.
        if (scrollTimer != null) {
            scrollTimer.stop();
            scrollTimer = null;
            scrollSpeed = minScrollSpeed;
        }

        // Hover listeners are removed from the old list before layoutComponents replaces the
        // components field. Without this step, stale components would still trigger scrolls.
        contentPanel.removeAll();
        for (int i = defaultOffset; components != null && i < components.size(); i += unitOffset) {
            ((Component) components.get(i)).removeMouseListener(componentHoverListener);
        }

        layoutComponents(componentList);
        // The view reset and button refresh are deferred so they see the new layout.
        refreshLater();
    }

    /**
     * Allows configuration of smooth scrolling
     */
    public void setEnableAnimation(boolean enableAnimation) {
        animationEnabled = enableAnimation;
    }

    /**
     * Sets visual spacing between components in the list
     * @param interComponentSpaceParam spacing between components in the list
     */
    public void setInterComponentSpace(int interComponentSpaceParam) {
        interComponentSpace = interComponentSpaceParam;
    }

    /**
     * Gets visual spacing between components in the list
     * @return spacing between components in the list
     */
    public int getInterComponentSpace() {
        return interComponentSpace;
    }

    /**
     * Sets visual spacing at the top of the panel
     * @param topSpaceParam spacing at the top of the panel
     */
    public void setTopSpace(int topSpaceParam) {
        topSpace = topSpaceParam;
    }

    /**
     * Gets visual spacing at the top of the panel
     * @return spacing at the top of the panel
     */
    public int getTopSpace() {
        return topSpace;
    }

    /**
     * Sets the width of the content panel
     */
    public void setWidth(int width) {
        // Keeps the current height and changes only the width.
        contentPanel.setSize(width, contentPanel.getHeight());
    }

    /**
     * Scrolls panel so that the specified component becomes visible
     * @param component component in the panel
     */
    public void scrollToComponent(Component component) {
        // Hover requests are ignored while any animation runs, so passing the mouse over items
        // during a scroll does not retarget it.
        if (scrollTimer != null) {
            return;
        }

        int upperBound = component.getY();
        int lowerBound = upperBound + component.getHeight();
        int top = viewport.getViewPosition().y;
        int bottom = top + viewport.getExtentSize().height;

        currentIndex = components.indexOf(component);
        // The first item scrolls all the way to 0 and the last item to the maximum position
        // (content height minus viewport height). This brings the top and bottom padding into view
        // as well.
        if (currentIndex == 0) {
            if (top > 0) {
                scrollDirection = 0;
                animateScrollUp(0);
            }
            return;
        }

        if (currentIndex == components.size() - 1) {
            int maxScrollPosition = contentPanel.getHeight() - viewport.getExtentSize().height;
            if (top < maxScrollPosition) {
                scrollDirection = 1;
                animateScrollDown(maxScrollPosition);
            }
            return;
        }

        // Middle items scroll only as far as needed, keeping interComponentSpace of margin.
        // Example: with space 6, an item at y=50 and the view top at 60, the view animates up to
        // 44.
        if (upperBound - interComponentSpace < top) {
            scrollDirection = 0;
            animateScrollUp(upperBound - interComponentSpace);
            return;
        }

        // Example: item bottom 300, space 6 and viewport height 200 with the view bottom at 280
        // give a downward target of 306-200=106.
        if (lowerBound + interComponentSpace > bottom) {
            scrollDirection = 1;
            animateScrollDown((lowerBound + interComponentSpace) - viewport.getExtentSize().height);
        }
    }

    /**
     * Checks if panel is big enough for its content
     * If big enough it hides scrolling buttons
     * If not it shows buttons for scrolling
     */
    public void updateButtonVisibility() {
        // When the panel is at least as tall as its content, both buttons are hidden. Otherwise
        // both are shown, and the deferred updateButtonStates may hide one again depending on the
        // view position.
        int height = getHeight();
        int contentHeight = contentPanel.getHeight();
        if (height >= contentHeight) {
            topButton.setVisible(false);
            bottomButton.setVisible(false);
            return;
        } else {
            topButton.setVisible(true);
            bottomButton.setVisible(true);
        }
        updateButtonsLater();
    }

    /**
     * Schedules an update of the scroll buttons on the event dispatch thread
     */
    protected void updateButtonsLater() {
        SwingUtilities.invokeLater(new SetupUI());
    }

    /**
     * Performs one step of the downward scroll animation
     */
    protected void scrollDownTick() {
        // Moves by the integer part of scrollSpeed. Example: from top 0 toward target 100 at speed
        // 2.0, the view steps to 2 and speed becomes 2.8, then to 4 and speed 3.6, so the steps
        // grow until the view is within 8 pixels of the target.
        int top = viewport.getViewPosition().y;
        if (top < scrollTarget) {
            int newTop = top + (int) scrollSpeed;
            // Overshooting the target is clamped to the target itself. The next tick then finds
            // top equal to target and stops.
            if (newTop > scrollTarget) {
                newTop = scrollTarget;
            } else if (newTop > scrollTarget - slowdownDistance) {
                scrollSpeed -= speedStep;
                scrollSpeed = Math.max(scrollSpeed, minScrollSpeed);
            } else {
                scrollSpeed += speedStep;
                scrollSpeed = Math.min(scrollSpeed, maxScrollSpeed);
            }
            viewport.setViewPosition(new Point(0, newTop));
        } else {
            // Stop path: reset speed and target, null the timer so new scrolls are allowed, then
            // refresh the buttons for the final position.
            scrollTimer.stop();
            scrollSpeed = minScrollSpeed;
            scrollTimer = null;
            scrollTarget = defaultOffset;
            updateButtonStates();
        }
    }

    /**
     * Adds default listeners for this component
     */
    protected void addListeners() {
        // Called once from the constructor; calling it again would attach duplicate listeners.
        topButton.addActionListener(new ScrollTop());
        bottomButton.addActionListener(new ScrollBottom());
        addComponentListener(new SetupComponent());
    }

    /**
     * Schedules a refresh of the panel state on the event dispatch thread
     */
    protected void refreshLater() {
        SwingUtilities.invokeLater(new SetupViewPort());
    }

    /**
     * Performs one step of the upward scroll animation
     */
    protected void scrollUpTick() {
        int top = viewport.getViewPosition().y;
        if (top > scrollTarget) {
            // Mirror of scrollDownTick: moves up by the integer speed, accelerates while far above
            // the target, decelerates within slowdownDistance and clamps at the target.
            int newTop = top - (int) scrollSpeed;
            if (newTop < scrollTarget) {
                newTop = scrollTarget;
            } else if (newTop < scrollTarget + slowdownDistance) {
                scrollSpeed -= speedStep;
                scrollSpeed = Math.max(scrollSpeed, minScrollSpeed);
            } else {
                scrollSpeed += speedStep;
                scrollSpeed = Math.min(scrollSpeed, maxScrollSpeed);
            }
            viewport.setViewPosition(new Point(0, newTop));
        } else {
            // Same stop sequence as the downward tick.
            scrollTimer.stop();
            scrollSpeed = minScrollSpeed;
            scrollTimer = null;
            scrollTarget = defaultOffset;
            updateButtonStates();
        }
    }

    /**
     * Sets up scroll, animation
     * @param scrollPosition target position
     */
    protected void animateScrollDown(int scrollPosition) {
        // Without animation the view jumps straight to the target; no timer is started and the
        // buttons are not refreshed here.
        if (!animationEnabled) {
            viewport.setViewPosition(new Point(defaultOffset, scrollPosition));
            return;
        }

        // A running timer is replaced, so only one animation drives the viewport at a time.
        if (scrollTimer != null) {
            scrollTimer.stop();
            scrollSpeed = minScrollSpeed;
            scrollTimer = null;
        }

        scrollTimer = new Timer(animationDelay, scrollDownListener);
        // Coalescing is off, so every queued tick is delivered and no steps are merged when the
        // event thread lags.
        scrollTimer.setCoalesce(false);
        scrollTarget = scrollPosition;
        scrollTimer.start();
    }

    /**
     * Scrolls down to the next component, or extends a running downward scroll
     */
    protected void scrollToNext() {
        // Another press during a downward scroll moves the target one item further, so repeated
        // clicks chain into one longer animation. The last item targets the maximum position and
        // disables the bottom button at once.
        if (scrollTimer != null) {
            if (scrollDirection == 1) {
                if (currentIndex < components.size() - 1) {
                    currentIndex += unitOffset;

                    if (currentIndex == components.size() - 1) {
                        int maxScrollPosition = contentPanel.getHeight() - viewport.getExtentSize().height;
                        scrollTarget = maxScrollPosition;
                        bottomButton.setEnabled(false);
                        bottomButton.setIcon(null);
                        return;
                    }

                    Component component = (Component) components.get(currentIndex);
                    int maxScrollPosition = (component.getY() + component.getHeight() + interComponentSpace) - viewport.getExtentSize().height;
                    scrollTarget = maxScrollPosition;
                }
                return;
            } else {
                scrollTimer.stop();
                scrollSpeed = minScrollSpeed;
                scrollTimer = null;
            }
        }
        Component component = null;
        // Probes pixel by pixel at x=2, starting one pixel below the visible bottom and going down
        // up to interComponentSpace further. getComponentAt returns the content panel itself in
        // gaps, so the search continues past gaps until it hits a child.
        int y = (viewport.getViewPosition().y + viewport.getExtentSize().height) + unitOffset;
        int bottom = y + interComponentSpace;

        while ((component == null || component == contentPanel) && y <= bottom) {
            component = contentPanel.getComponentAt(2, y);
            y += unitOffset;
        }

        // Nothing is done when the probe finds only gaps or falls outside the content panel.
        if (component != contentPanel && component != null) {
            currentIndex = components.indexOf(component);
            scrollDirection = 1;

            if (currentIndex == components.size() - 1) {
                animateScrollDown(contentPanel.getHeight() - viewport.getExtentSize().height);
                bottomButton.setEnabled(false);
                bottomButton.setIcon(null);
                return;
            }

            animateScrollDown((component.getY() + component.getHeight() + interComponentSpace) - viewport.getExtentSize().height);
        }
    }

    /**
     * Sets up upward scroll, animation
     * @param scrollPosition target position
     */
    protected void animateScrollUp(int scrollPosition) {
        if (!animationEnabled) {
            viewport.setViewPosition(new Point(defaultOffset, scrollPosition));
            return;
        }

        if (scrollTimer != null) {
            scrollTimer.stop();
            scrollTimer = null;
            scrollSpeed = minScrollSpeed;
        }

        scrollTimer = new Timer(animationDelay, scrollUpListener);
        scrollTimer.setCoalesce(false);
        scrollTarget = scrollPosition;
        scrollTimer.start();
    }

    /**
     * Scrolls up to the previous component, or extends a running upward scroll
     */
    protected void scrollToPrevious() {
        // Upward counterpart of scrollToNext: extends a running upward scroll one item higher, and
        // reaching the first item targets 0 and disables the top button.
        if (scrollTimer != null) {
            if (scrollDirection == 0) {
                if (currentIndex > 0) {
                    currentIndex--;

                    if (currentIndex == 0) {
                        scrollTarget = 0;
                        topButton.setEnabled(false);
                        topButton.setIcon(null);
                        return;
                    }

                    scrollTarget = ((Component) components.get(currentIndex)).getY() - interComponentSpace;
                }
                return;
            } else {
                scrollTimer.stop();
                scrollSpeed = minScrollSpeed;
                scrollTimer = null;
            }
        }
        Component component = null;
        // Probes upward from one pixel above the visible top, through up to interComponentSpace
        // pixels.
        int y = viewport.getViewPosition().y - 1;
        int top = y - interComponentSpace;

        while ((component == null || component == contentPanel) && y >= top) {
            component = contentPanel.getComponentAt(2, y);
            y--;
        }

        if (component != contentPanel && component != null) {
            currentIndex = components.indexOf(component);
            scrollDirection = 0;

            if (currentIndex == 0) {
                animateScrollUp(0);
                topButton.setEnabled(false);
                topButton.setIcon(null);
                return;
            }

            // The target leaves interComponentSpace pixels above the found item.
            animateScrollUp(component.getY() - interComponentSpace);
        }
    }

    /**
     * Creates the button that scrolls downwards
     */
    protected AbstractButton createBottomButton() {
        // resourceKeys slots 3, 4, 5 and 2 supply the name and the pressed, disabled and rollover
        // icons. The minimum size equals the preferred size, so GridBagLayout does not shrink the
        // button when height is tight.
        JButton button = new ScrollButton();
        button.setName(resourceKeys[3]);
        button.setIcon(bottomIcon);
        button.setMargin(buttonMargin);
        button.setPressedIcon(MessageUtil.getIcon(resourceKeys[4]));
        button.setDisabledIcon(MessageUtil.getIcon(resourceKeys[5]));
        button.setRolloverIcon(MessageUtil.getIcon(resourceKeys[2]));
        button.setMinimumSize(button.getPreferredSize());
        return button;
    }

    /**
     * Creates the button that scrolls upwards
     */
    protected AbstractButton createTopButton() {
        // Uses slots 8, 7, 6 and 9 for the name and the pressed, disabled and rollover icons, and
        // fixes the minimum size as in the bottom button.
        JButton button = new ScrollButton();
        button.setMargin(buttonMargin);
        button.setName(resourceKeys[8]);
        button.setIcon(topIcon);
        button.setPressedIcon(MessageUtil.getIcon(resourceKeys[7]));
        button.setDisabledIcon(MessageUtil.getIcon(resourceKeys[6]));
        button.setRolloverIcon(MessageUtil.getIcon(resourceKeys[9]));
        button.setMinimumSize(button.getPreferredSize());
        return button;
    }

    /**
     * Adds components to content panel
     */
    private void layoutComponents(List componentList) {
        // Insets are fixed when each item is added. Later spacing setter calls change the layout
        // only at the next setComponentList, although updateButtonStates reads topSpace and
        // bottomSpace immediately.
        components = componentList;
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        constraints.weightx = 1d;
        constraints.weighty = 0d;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.PAGE_START;

        int currentY = defaultOffset;
        for (int size = componentList.size(); currentY < size; currentY += unitOffset) {
            // The first row gets topSpace above it and every later row gets interComponentSpace,
            // with one pixel on each side.
            int top = currentY != 0 ? interComponentSpace : topSpace;
            constraints.insets = new Insets(top, unitOffset, 0, unitOffset);
            constraints.gridy = currentY;
            Component component = (Component) componentList.get(currentY);
            contentPanel.add(component, constraints);
            component.addMouseListener(componentHoverListener);
        }
        // A trailing label in the row after the last item, with weighty 1, absorbs leftover height
        // and carries bottomSpace. Example: three items take rows 0 to 2 and the label takes row
        // 3.
        constraints.weighty = 1d;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.insets = new Insets(interComponentSpace, 0, bottomSpace, 0);
        constraints.gridy = currentY;
        contentPanel.add(new HighlightLabel(), constraints);
    }

    /**
     * Enables and shows the scroll buttons depending on the current view position
     */
    final void updateButtonStates() {
        // Each button's visibility follows its enabled state. Clearing the icon on disable hides
        // the arrow even if the button stays visible elsewhere.
        int top = viewport.getViewPosition().y;
        int bottom = top + viewport.getExtentSize().height;

        // The top button is hidden until the view has scrolled past the top padding. Example: with
        // topSpace 6, a view at y=4 keeps it hidden.
        if (top < topSpace) {
            topButton.setEnabled(false);
            topButton.setIcon(null);
            topButton.setVisible(false);
        } else {
            topButton.setEnabled(true);
            topButton.setIcon(topIcon);
            topButton.setVisible(true);
        }

        // The bottom button stays while the visible bottom is above the content height minus
        // bottomSpace.
        if (bottom < contentPanel.getHeight() - bottomSpace) {
            bottomButton.setEnabled(true);
            bottomButton.setIcon(bottomIcon);
            bottomButton.setVisible(true);
        } else {
            bottomButton.setEnabled(false);
            bottomButton.setIcon(null);
            bottomButton.setVisible(false);
        }
    }
}
