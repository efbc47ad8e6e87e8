/*
 * A vertical strip that shows a list of components on a painted sheet inside a viewport, with an
 * up button above and a down button below that scroll it one component at a time. The buttons and
 * mouse hover over a listed component call the scroll methods. Those start a Swing timer, and each
 * tick moves the view position a step toward scrollTarget with accelerating and then slowing
 * speed. scrollTimer, scrollTarget, scrollDirection, currentIndex and scrollSpeed are shared state
 * that every scroll path reads and resets. Resizes and list changes are handled through tasks
 * queued on the event thread, which lay the panel out again and update the buttons.
 */
package com.nokia.widgets.navigation;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.util.IconLoader;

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

public class NavigationPanel extends JPanel
{
    /**
     * Horizontal padding of three pixels on each side of both scroll buttons' content.
     */
    private static final Insets buttonMargin = new Insets(0, 3, 0, 3);
    /**
     * Timer period in milliseconds between animation steps, about 33 steps per second.
     */
    private static final int animationDelay = 30;
    private static final float minScrollStep = 2F;
    private static final float maxScrollStep = 24F;
    private static final float scrollAcceleration = 0.8F;
    private static final int sheetInset = 1;
    private static final float decelerationZone = 8F;
    /**
     * Values stored in scrollDirection: 0 means the view moves toward the top (smaller y), 1 means
     * toward the bottom.
     */
    private static final int scrollBackward = 0;
    private static final int scrollForward = 1;
    /**
     * The viewport's view, holding the listed components plus one trailing filler label; it paints
     * the rounded gradient background.
     */
    protected GlobalFlags sheet;
    /**
     * Pixels per animation step, kept between 2 and 24 by stepUp and stepDown and reset to 2
     * whenever a timer is dropped.
     */
    protected float scrollSpeed;
    private transient ActionListener scrollUpListener;
    private transient ActionListener scrollDownListener;
    private Icon downIcon;
    private Icon upIcon;
    private AbstractButton downButton;
    private AbstractButton upButton;
    private JViewport viewport;
    private List components;
    /**
     * Added to every listed component so that pointing at one scrolls it fully into view.
     */
    private transient MouseListener hoverListener;
    /**
     * Non-null only while an animation runs; several methods test it to tell whether a scroll is
     * in progress.
     */
    private Timer scrollTimer;
    private boolean animationEnabled;
    private int topSpace;
    private int bottomSpace;
    private int interComponentSpace;
    /**
     * Index in components of the component being scrolled to, used to continue a running scroll
     * one item further.
     */
    private int currentIndex;
    private int scrollDirection;
    /**
     * View y the running animation stops at; stepUp and stepDown clamp to it exactly and set it
     * back to 0 when they stop.
     */
    private int scrollTarget;
    /**
     * Resource keys kept masked and unmasked by decode at class load. Indices 0 to 3 hold the down
     * button's disabled, rollover, name and pressed keys and 4 its normal icon; 5 holds the up
     * icon and 6 to 9 the up button's rollover, disabled, name and pressed keys.
     */
    private static final String iconResourceKeys[] = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public NavigationPanel()
    {
        this(null);
    }

    public NavigationPanel(List components)
    {
        scrollSpeed = 2F;
        // The timer listener for moves toward larger y, installed by animateScrollTo.
        scrollUpListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                stepUp();
            }

        };
        // The timer listener for moves toward smaller y, installed by animateScrollBackTo.
        scrollDownListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                stepDown();
            }

        };
        viewport = new JViewport();
        hoverListener = new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e)
            {
                ensureComponentVisible(e.getComponent());
            }

        };
        scrollTimer = null;
        animationEnabled = true;
        topSpace = 6;
        bottomSpace = 6;
        interComponentSpace = 6;
        scrollTarget = 0;
        setLayout(new GridBagLayout());
        // The icons must be loaded before the buttons are created, because createUpButton and
        // createDownButton read upIcon and downIcon.
        upIcon = IconLoader.loadIcon(iconResourceKeys[5]);
        upButton = createUpButton();
        downIcon = IconLoader.loadIcon(iconResourceKeys[4]);
        downButton = createDownButton();
        // The sheet paints its own background, so it and the viewport are made non-opaque below to
        // let it show through.
        sheet = new GlobalFlags() {

            @Override
            protected void paintComponent(Graphics g)
            {
                Graphics2D g2 = (Graphics2D)g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Color oldColor = g2.getColor();
                // An empty list paints nothing, leaving the sheet transparent.
                if(NavigationPanel.this.components.size() != 0){
                    Shape outline=new java.awt.Rectangle(sheetInset, sheetInset, getWidth() - 2 * sheetInset, getHeight() - 2 * sheetInset);
                    // The fill uses alpha 0, so this step leaves the area unchanged.
                    g2.setColor(new Color(0, 0, 0, 0));
                    g2.fill(outline);
                    Shape shape=new java.awt.Rectangle(0, 0, getWidth()-4, getHeight()+1);
                    Shape s;
                    int x=shape.getBounds().x;
                    int width=shape.getBounds().width;
                    int y=outline.getBounds().y;
                    int height=outline.getBounds().height;
                    // For a 200 by 300 sheet: outline y is 1 and height 298, shape x is 0 and
                    // width 196, so the rounded rectangle sits at (5, 7) and measures 183 by 283,
                    // with 14-pixel corner arcs.
                    s = new RoundRectangle2D.Double(x+5, y+6,
                            (x + width) - 13, height - 15, 14D, 14D);
                    // Vertical gradient from the look-and-feel color under colorKey at the top
                    // edge to white at the bottom edge, centred horizontally.
                    g2.setPaint(new GradientPaint(x + width / 2, y, UIManager.getColor(colorKey), x + width / 2, y + height, Color.white));
                    g2.fill(s);
                    g2.setColor(Color.white);
                    g2.setStroke(new BasicStroke(1.0F));
                    g2.draw(s);
                }
                g2.setColor(oldColor);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
            private final String colorKey = decodeColorKey("");

        };
        sheet.setLayout(new GridBagLayout());
        sheet.setOpaque(false);
        sheet.setCurvedSheet(true);
        sheet.setPaintSheetOutline(false);
        setOpaque(false);
        viewport.setView(sheet);
        viewport.setOpaque(false);
        // Three rows in one column: the up button in row 0, the viewport in row 1 and the down
        // button in row 2. Only the viewport gets vertical weight, so it takes all spare height.
        GridBagConstraints popupLayout = new GridBagConstraints();
        popupLayout.gridheight = 1;
        popupLayout.gridwidth = 1;
        popupLayout.gridx = 0;
        popupLayout.gridy = 0;
        popupLayout.weightx = 1.0D;
        popupLayout.weighty = 0.0D;
        popupLayout.insets.left = 2;
        popupLayout.insets.right = 2;
        // Fill value 2 is GridBagConstraints.HORIZONTAL: the buttons stretch across the width but
        // keep their preferred height.
        popupLayout.fill = 2;
        popupLayout.insets.top = 1;
        add(upButton, popupLayout);
        popupLayout.gridy = 2;
        popupLayout.insets.top = 0;
        popupLayout.insets.bottom = 1;
        add(downButton, popupLayout);
        popupLayout.insets.left = 0;
        popupLayout.insets.right = 0;
        popupLayout.insets.bottom = 0;
        popupLayout.gridy = 1;
        popupLayout.weighty = 1.0D;
        // Fill value 1 is GridBagConstraints.BOTH, so the viewport fills its whole cell.
        popupLayout.fill = 1;
        add(viewport, popupLayout);
        // A null list leaves the sheet empty; setComponentList can supply one later.
        if(components != null)
            populate(components);
        addListeners();
        if(com.nokia.laf.borders.BaseBorder.countingEnabled)
            GlobalFlags.toggle = !GlobalFlags.toggle;
    }

    public void setBottomSpace(int aBottomSpace)
    {
        bottomSpace = aBottomSpace;
    }

    public int getBottomSpace()
    {
        return bottomSpace;
    }

    /**
     * Replaces the listed components. Any running animation is stopped first, so timer ticks never
     * act on components that have been removed. The old components lose the hover listener before
     * the new ones are added, and the layout refresh is queued on the event thread.
     */
    public void setComponentList(List components)
    {
        if(scrollTimer != null)
        {
            scrollTimer.stop();
            scrollTimer = null;
            scrollSpeed = 2F;
        }
        sheet.removeAll();
        if(this.components != null)
        {
            for(int i = 0; i < this.components.size(); i++)
            {
                ((Component)this.components.get(i)).removeMouseListener(hoverListener);
                if(com.nokia.laf.borders.BaseBorder.countingEnabled)
                    break;
            }

        }
        // The new list must not be null; populate calls size() on it.
        populate(components);
        refreshLater();
    }

    public void setEnableAnimation(boolean animateScrolling)
    {
        animationEnabled = animateScrolling;
    }

    public void setInterComponentSpace(int aInterComponentSpace)
    {
        interComponentSpace = aInterComponentSpace;
    }

    public int getInterComponentSpace()
    {
        return interComponentSpace;
    }

    public void setTopSpace(int aTopSpace)
    {
        topSpace = aTopSpace;
    }

    public int getTopSpace()
    {
        return topSpace;
    }

    /**
     * Changes only the sheet's width and keeps its current height.
     */
    public void setWidth(int width)
    {
        sheet.setSize(width, sheet.getHeight());
    }

    /**
     * Scrolls just far enough that the component and interComponentSpace pixels around it are
     * visible, or to either end for the first or last item. It does nothing while an animation
     * runs, so moving the pointer across items cannot restart a scroll.
     */
    public void ensureComponentVisible(Component component)
    {
        if(scrollTimer != null)
            return;
        // Component bounds and viewport bounds are all in sheet coordinates, because the
        // components are children of the sheet, which is the viewport's view.
        int compy = component.getY();
        int compby = compy + component.getHeight();
        int vpy = viewport.getViewPosition().y;
        int vpby = vpy + viewport.getExtentSize().height;
        // indexOf decides the first and last cases; a component not in the list gives -1 and goes
        // to the general checks below.
        currentIndex = components.indexOf(component);
        if(currentIndex == 0)
        {
            if(vpy <= 0)
                return;
            scrollDirection = 0;
            animateScrollBackTo(0);
            if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                return;
        }
        if(currentIndex == components.size() - 1)
        {
            // The largest view y that still fills the viewport, for example sheet height 400 minus
            // extent 150 gives 250.
            int theoreticalBottom = sheet.getHeight() - viewport.getExtentSize().height;
            if(vpy < theoreticalBottom)
            {
                scrollDirection = 1;
                animateScrollTo(theoreticalBottom);
            }
            if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                return;
        }
        // With interComponentSpace 6, a component at y 100 and a view at y 120, 94 is less than
        // 120, so the view scrolls back to 94.
        if(compy - interComponentSpace < vpy)
        {
            scrollDirection = 0;
            animateScrollBackTo(compy - interComponentSpace);
            if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                return;
        }
        // Same check at the bottom edge: a component ending at 230 with a view from 120 to 200
        // scrolls so that the view's bottom reaches 236, that is to y 156.
        if(compby + interComponentSpace > vpby)
        {
            scrollDirection = 1;
            animateScrollTo((compby + interComponentSpace) - viewport.getExtentSize().height);
        }
    }

    /**
     * Called on every resize: both buttons are hidden when the panel is at least as tall as the
     * sheet, and shown otherwise. In the second case the view position is clamped later through
     * updateLayout.
     */
    public void updateButtonVisibility()
    {
        if(getHeight() >= sheet.getHeight())
        {
            upButton.setVisible(false);
            downButton.setVisible(false);
        } else
        {
            upButton.setVisible(true);
            downButton.setVisible(true);
            updateLayout();
        }
    }

    /**
     * Queued so that clamping and revalidation run after the current event is handled.
     */
    protected void updateLayout()
    {
        SwingUtilities.invokeLater(new LayoutUpdater(this));
    }

    /**
     * Timer step for moves toward a larger target y (started by animateScrollTo). It advances by
     * the truncated speed, clamps at scrollTarget, and stops the timer and refreshes the buttons
     * once the target is reached.
     */
    protected void stepUp()
    {
        int vpy = viewport.getViewPosition().y;
        if(vpy < scrollTarget)
        {
            // The cast truncates the speed, so 2.8 still moves 2 pixels. From y 0 toward 100 the
            // steps are 2, 2, 3, 4 and so on, growing by 0.8 per tick up to 24.
            int nvpy = vpy + (int)scrollSpeed;
label0:
            {
                if(nvpy > scrollTarget)
                {
                    nvpy = scrollTarget;
                    if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                        break label0;
                }
                // accelerate while far from the target, slow down when close to it
                if(nvpy <= scrollTarget - 8)
                {
                    scrollSpeed += 0.8F;
                    scrollSpeed = Math.min(scrollSpeed, 24F);
                    if(com.nokia.laf.borders.BaseBorder.countingEnabled)
                    {
                        scrollSpeed -= 0.8F;
                        scrollSpeed = Math.max(scrollSpeed, 2.0F);
                    }
                } else
                {
                    scrollSpeed -= 0.8F;
                    scrollSpeed = Math.max(scrollSpeed, 2.0F);
                }
            }
            // The x position is always 0; this panel only scrolls vertically.
            viewport.setViewPosition(new Point(0, nvpy));
            if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                return;
        }
        // The timer is known to be non-null here, because this method runs only as that timer's
        // listener.
        scrollTimer.stop();
        scrollSpeed = 2F;
        scrollTimer = null;
        scrollTarget = 0;
        updateButtons();
    }

    protected void addListeners()
    {
        upButton.addActionListener(new UpButtonListener(this));
        downButton.addActionListener(new DownButtonListener(this));
        addComponentListener(new ComponentHandler(this));
    }

    protected void refreshLater()
    {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    /**
     * Mirror of stepUp for moves toward a smaller target y (started by animateScrollBackTo): it
     * subtracts the speed, clamps at scrollTarget, and speeds up while more than 8 pixels away.
     */
    protected void stepDown()
    {
        int vpy = viewport.getViewPosition().y;
        if(vpy > scrollTarget)
        {
            // For example, from y 120 toward 94 at speed 2 the next position is 118, and 118 is at
            // least 102, so the speed rises to 2.8.
            int nvpy = vpy - (int)scrollSpeed;
label0:
            {
                if(nvpy < scrollTarget)
                {
                    nvpy = scrollTarget;
                    if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                        break label0;
                }
                // accelerate while far from the target, slow down when close to it
                if(nvpy >= scrollTarget + 8)
                {
                    scrollSpeed += 0.8F;
                    scrollSpeed = Math.min(scrollSpeed, 24F);
                    if(com.nokia.laf.borders.BaseBorder.countingEnabled)
                    {
                        scrollSpeed -= 0.8F;
                        scrollSpeed = Math.max(scrollSpeed, 2.0F);
                    }
                } else
                {
                    scrollSpeed -= 0.8F;
                    scrollSpeed = Math.max(scrollSpeed, 2.0F);
                }
            }
            viewport.setViewPosition(new Point(0, nvpy));
            if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                return;
        }
        // Stopping resets speed and target, so the next animation starts slowly from a known
        // state; updateButtons then matches the buttons to the final position.
        scrollTimer.stop();
        scrollSpeed = 2F;
        scrollTimer = null;
        scrollTarget = 0;
        updateButtons();
    }

    /**
     * Down button action. During a forward animation it pushes scrollTarget one component further
     * instead of starting a new timer, so repeated clicks chain. A backward animation is stopped,
     * and then the sheet is probed just below the visible area for the next component.
     */
    protected void scrollToNextComponent()
    {
        if(scrollTimer != null)
        {
            if(scrollDirection == 1)
            {
                if(currentIndex < components.size() - 1)
                {
                    currentIndex++;
                    if(currentIndex == components.size() - 1)
                    {
                        // The last component aims at the very bottom of the sheet, so the filler
                        // and bottomSpace also come into view, and the down button is disabled
                        // with its icon removed.
                        scrollTarget = sheet.getHeight() - viewport.getExtentSize().height;
                        downButton.setEnabled(false);
                        downButton.setIcon(null);
                        if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                            return;
                    }
                    Component c = (Component)components.get(currentIndex);
                    // Brings the component's bottom plus the gap to the viewport's bottom edge: a
                    // bottom at 300 with gap 6 and extent 150 gives target 156.
                    scrollTarget = (c.getY() + c.getHeight() + interComponentSpace) - viewport.getExtentSize().height;
                }
                return;
            }
            scrollTimer.stop();
            scrollSpeed = 2F;
            scrollTimer = null;
        }
        // Despite the name, this is the view's bottom edge in sheet coordinates.
        int vpy = viewport.getViewPosition().y + viewport.getExtentSize().height;
        int testy = vpy + 1;
        int testey = testy + interComponentSpace;
        Component c = null;
        // Probes x 2 at each y from one pixel below the view's bottom for interComponentSpace + 1
        // pixels. getComponentAt returns the sheet itself in gaps, so the loop keeps going until a
        // child is hit.
        for(; (c == null || c == sheet) && testy <= testey; testy++)
        {
            c = sheet.getComponentAt(2, testy);
            if(com.nokia.laf.borders.BaseBorder.countingEnabled)
                break;
        }

        // When no child is found within the gap, nothing scrolls.
        if(c != sheet && c != null)
        {
            currentIndex = components.indexOf(c);
            scrollDirection = 1;
            if(currentIndex == components.size() - 1)
            {
                animateScrollTo(sheet.getHeight() - viewport.getExtentSize().height);
                downButton.setEnabled(false);
                downButton.setIcon(null);
                if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                    return;
            }
            animateScrollTo((c.getY() + c.getHeight() + interComponentSpace) - viewport.getExtentSize().height);
        }
    }

    /**
     * Up button action, the mirror of scrollToNextComponent: it chains during a backward
     * animation, stops a forward one, and probes the sheet upward from one pixel above the view's
     * top.
     */
    protected void scrollToPreviousComponent()
    {
        if(scrollTimer != null)
        {
            if(scrollDirection == 0)
            {
                if(currentIndex > 0)
                {
                    currentIndex--;
                    if(currentIndex == 0)
                    {
                        scrollTarget = 0;
                        upButton.setEnabled(false);
                        upButton.setIcon(null);
                        if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                            return;
                    }
                    // Puts the component's top minus the gap at the view's top, for example y 100
                    // with gap 6 gives target 94.
                    scrollTarget = ((Component)components.get(currentIndex)).getY() - interComponentSpace;
                }
                return;
            }
            scrollTimer.stop();
            scrollSpeed = 2F;
            scrollTimer = null;
        }
        int vpy = viewport.getViewPosition().y;
        int testy = vpy - 1;
        int testey = testy - interComponentSpace;
        Component c = null;
        // Probes from one pixel above the view top downward in y over interComponentSpace + 1
        // pixels, skipping hits on the sheet itself.
        for(; (c == null || c == sheet) && testy >= testey; testy--)
        {
            c = sheet.getComponentAt(2, testy);
            if(com.nokia.laf.borders.BaseBorder.countingEnabled)
                break;
        }

        if(c != sheet && c != null)
        {
            currentIndex = components.indexOf(c);
            scrollDirection = 0;
            if(currentIndex == 0)
            {
                animateScrollBackTo(0);
                upButton.setEnabled(false);
                upButton.setIcon(null);
                if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                    return;
            }
            animateScrollBackTo(c.getY() - interComponentSpace);
        }
    }

    /**
     * Builds the down button with normal, pressed, disabled and rollover icons from the key table.
     * Its minimum size is pinned to its preferred size so the layout cannot squeeze it.
     */
    protected AbstractButton createDownButton()
    {
        JButton button = new IconButton();
        button.setName(iconResourceKeys[2]);
        button.setIcon(downIcon);
        button.setMargin(buttonMargin);
        button.setPressedIcon(IconLoader.loadIcon(iconResourceKeys[3]));
        button.setDisabledIcon(IconLoader.loadIcon(iconResourceKeys[0]));
        button.setRolloverIcon(IconLoader.loadIcon(iconResourceKeys[1]));
        button.setMinimumSize(button.getPreferredSize());
        return button;
    }

    /**
     * Same construction as createDownButton, using the up entries of the key table.
     */
    protected AbstractButton createUpButton()
    {
        JButton button = new IconButton();
        button.setMargin(buttonMargin);
        button.setName(iconResourceKeys[8]);
        button.setIcon(upIcon);
        button.setPressedIcon(IconLoader.loadIcon(iconResourceKeys[9]));
        button.setDisabledIcon(IconLoader.loadIcon(iconResourceKeys[7]));
        button.setRolloverIcon(IconLoader.loadIcon(iconResourceKeys[6]));
        button.setMinimumSize(button.getPreferredSize());
        return button;
    }

    /**
     * Stores the list and adds each component to the sheet in its own row, followed by a filler
     * label. The filler takes all spare height, so the items stack at the top.
     */
    private void populate(List components)
    {
        this.components = components;
        GridBagConstraints componentLayout = new GridBagConstraints();
        componentLayout.gridheight = 1;
        componentLayout.gridwidth = 1;
        componentLayout.gridx = 0;
        componentLayout.weightx = 1.0D;
        componentLayout.weighty = 0.0D;
        componentLayout.fill = 1;
        // Anchor 19 is GridBagConstraints.PAGE_START; fill 1 (BOTH) stretches each item across the
        // sheet's width.
        componentLayout.anchor = 19;
        int componentCount = components.size();
        for(int i = 0; i < componentCount; i++)
        {
            int topPadding;
            // The first item is spaced from the sheet's top by topSpace, and every later item from
            // the one above by interComponentSpace.
            if(i == 0)
            {
                topPadding = topSpace;
                if(com.nokia.laf.borders.BaseBorder.countingEnabled)
                    topPadding = interComponentSpace;
            } else
            {
                topPadding = interComponentSpace;
            }
            componentLayout.insets = new Insets(topPadding, 1, 0, 1);
            componentLayout.gridy = i;
            Component component = (Component)components.get(i);
            sheet.add(component, componentLayout);
            component.addMouseListener(hoverListener);
            if(com.nokia.laf.borders.BaseBorder.countingEnabled)
                break;
        }

        // The filler row at gridy componentCount has weighty 1 and anchor 11 (NORTH). Its bottom
        // inset of bottomSpace keeps that margin under the last item, which updateButtons relies
        // on.
        componentLayout.weighty = 1.0D;
        componentLayout.anchor = 11;
        componentLayout.insets = new Insets(interComponentSpace, 0, bottomSpace, 0);
        componentLayout.gridy = componentCount;
        javax.swing.JLabel link = new javax.swing.JLabel();
        sheet.add(link, componentLayout);
    }

    /**
     * Starts an animation toward a larger y using stepUp, or jumps straight there when animation
     * is disabled. Any running timer is replaced, and its speed reset, so two timers never move
     * the view at once.
     */
    protected void animateScrollTo(int destination)
    {
        if(!animationEnabled)
        {
            viewport.setViewPosition(new Point(0, destination));
            if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                return;
        }
        if(scrollTimer != null)
        {
            scrollTimer.stop();
            scrollSpeed = 2F;
            scrollTimer = null;
        }
        scrollTimer = new Timer(30, scrollUpListener);
        // Without coalescing, every tick runs and none is merged when the event thread falls
        // behind, so the step count stays predictable.
        scrollTimer.setCoalesce(false);
        scrollTarget = destination;
        scrollTimer.start();
    }

    /**
     * Counterpart of animateScrollTo for moves toward a smaller y, using stepDown as the timer
     * listener.
     */
    protected void animateScrollBackTo(int destination)
    {
        if(!animationEnabled)
        {
            viewport.setViewPosition(new Point(0, destination));
            if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                return;
        }
        if(scrollTimer != null)
        {
            scrollTimer.stop();
            scrollTimer = null;
            scrollSpeed = 2F;
        }
        scrollTimer = new Timer(30, scrollDownListener);
        scrollTimer.setCoalesce(false);
        scrollTarget = destination;
        scrollTimer.start();
    }

    /**
     * Matches the buttons to the current view position: up is active once the view has scrolled
     * past topSpace, and down while the view's bottom is above the sheet's bottom margin. An
     * inactive button is disabled, loses its icon and is hidden.
     */
    final void updateButtons()
    {
        int vpy = viewport.getViewPosition().y;
        int vpby = vpy + viewport.getExtentSize().height;
        // With topSpace 6, a view at y 4 still shows the first item's top margin, so the up button
        // stays hidden.
        if(vpy >= topSpace)
        {
            upButton.setEnabled(true);
            upButton.setIcon(upIcon);
            upButton.setVisible(true);
            if(com.nokia.laf.borders.BaseBorder.countingEnabled)
            {
                upButton.setEnabled(false);
                upButton.setIcon(null);
                upButton.setVisible(false);
            }
        } else
        {
            upButton.setEnabled(false);
            upButton.setIcon(null);
            upButton.setVisible(false);
        }
        // For example, with sheet height 400 and bottomSpace 6, the down button stays active while
        // the view's bottom is below 394.
        if(vpby < sheet.getHeight() - bottomSpace)
        {
            downButton.setEnabled(true);
            downButton.setIcon(downIcon);
            downButton.setVisible(true);
            if(!com.nokia.laf.borders.BaseBorder.countingEnabled)
                return;
        }
        downButton.setEnabled(false);
        downButton.setIcon(null);
        downButton.setVisible(false);
    }

    // Removes the XOR masking from the resource keys.
    private static String decode(String s)
    {
        char[] ac = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int j;
            // The mask value repeats every five characters, so character 5 uses the same value as
            // character 0. XOR with the same value twice gives back the input, so one routine both
            // masks and unmasks.
            switch(i % 5)
            {
            case 0:
                j = 33;
                break;

            case 1:
                j = 66;
                break;

            case 2:
                j = 58;
                break;

            case 3:
                j = 73;
                break;

            default:
                j = 42;
                break;
            }
            ac[i] = (char)(ac[i] ^ j);
        }
        // Interning means equal keys share one String instance.
        return new String(ac).intern();
    }

    // Removes the XOR masking from the sheet gradient color key.
    private static String decodeColorKey(String s)
    {
        // Same scheme as decode, but with a different five-value mask.
        char[] ac = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int j;
            switch(i % 5)
            {
            case 0:
                j = 106;
                break;

            case 1:
                j = 120;
                break;

            case 2:
                j = 110;
                break;

            case 3:
                j = 79;
                break;

            default:
                j = 64;
                break;
            }
            ac[i] = (char)(ac[i] ^ j);
        }
        return new String(ac).intern();
    }

    /** Keeps the view position inside the sheet after a change of size and lays the panel out again. */
    private static class LayoutUpdater implements Runnable
    {
        private final NavigationPanel panel;

        LayoutUpdater(NavigationPanel panel)
        {
            this.panel = panel;
        }

        public void run()
        {
            // For sheet height 400 and extent 150, maxY is 250, so a view left at 300 after a
            // resize moves back to 250. A sheet shorter than the viewport gives 0.
            int maxY = Math.max(0, panel.sheet.getHeight() - panel.viewport.getExtentSize().height);
            if(panel.viewport.getViewPosition().y > maxY)
                panel.viewport.setViewPosition(new Point(0, maxY));
            panel.revalidate();
            panel.repaint();
        }
    }

    /** The up button scrolls to the previous component. */
    private static class UpButtonListener implements ActionListener
    {
        private final NavigationPanel panel;

        UpButtonListener(NavigationPanel panel)
        {
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e)
        {
            panel.scrollToPreviousComponent();
        }
    }

    /** The down button scrolls to the next component. */
    private static class DownButtonListener implements ActionListener
    {
        private final NavigationPanel panel;

        DownButtonListener(NavigationPanel panel)
        {
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e)
        {
            panel.scrollToNextComponent();
        }
    }

    /** A resized panel shows or hides its scroll buttons. */
    private static class ComponentHandler extends java.awt.event.ComponentAdapter
    {
        private final NavigationPanel panel;

        ComponentHandler(NavigationPanel panel)
        {
            this.panel = panel;
        }

        /**
         * Runs on every size change of the panel, so the buttons appear as soon as the sheet no
         * longer fits.
         */
        public void componentResized(java.awt.event.ComponentEvent e)
        {
            panel.updateButtonVisibility();
        }
    }

    /** After the component list changed: lay out the sheet and update the scroll buttons. */
    private static class RefreshTask implements Runnable
    {
        private final NavigationPanel panel;

        RefreshTask(NavigationPanel panel)
        {
            this.panel = panel;
        }

        public void run()
        {
            // The sheet is revalidated first so its new height is known before
            // updateButtonVisibility compares it with the panel's height.
            panel.sheet.revalidate();
            panel.revalidate();
            panel.updateButtonVisibility();
            panel.repaint();
        }
    }
}
