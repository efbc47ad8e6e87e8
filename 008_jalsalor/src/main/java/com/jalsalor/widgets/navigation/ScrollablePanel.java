/*
 * Builds a vertical scroller: an up button, a viewport over a content panel that stacks a list of
 * components in a GridBagLayout, and a down button. Clicking a button or hovering over a listed
 * component picks a target view y and hands it to scrollUpTo or scrollDownTo. Those either jump
 * straight there or start a 30 ms Swing Timer whose listener calls stepUp or stepDown until the
 * target is reached. These methods share animationTimer (non-null only while animating),
 * scrollTarget, scrollStep, currentIndex and direction, so a button pressed during an animation in
 * the same direction moves scrollTarget instead of restarting. Button enabling and visibility are
 * recomputed after resizes, list changes and finished animations; the first two go through
 * SwingUtilities.invokeLater.
 */
package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.buttons.BaseButton;
import com.jalsalor.widgets.labels.FillerLabel;
import com.jalsalor.widgets.util.Messages;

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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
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
 * Scrolling only changes the y of the viewport's view position, and x always stays 0.
 */
public class ScrollablePanel extends JPanel {

  /** Shared switch the navigation buttons test. */
  public static int flag;

  private static final Insets buttonMargin = new Insets(0, 3, 0, 3);
  // Icon resource names and button names, stored masked
  private static final String[] names = {
      unmask("", 83, 6, 79, 74, 77),
      unmask("", 83, 6, 79, 74, 77),
      unmask("", 83, 6, 79, 74, 77),
      unmask("", 83, 6, 79, 74, 77),
      unmask("", 83, 6, 79, 74, 77),
      unmask("", 83, 6, 79, 74, 77),
      unmask("", 83, 6, 79, 74, 77),
      unmask("", 83, 6, 79, 74, 77),
      unmask("", 83, 6, 79, 74, 77),
      unmask("", 83, 6, 79, 74, 77)
  };
  // UIManager key of the gradient's top color, stored masked
  private static final String gradientColorKey = unmask("", 13, 41, 40, 98, 34);
  // The Y position we are scrolling to in this animation
  private int scrollTarget = 0;
  // The panel that holds all components.
  protected GlobalFlags contentPanel;
  // Determines how fast we scroll (in pixels per period)
  protected float scrollStep = 2;
  // Action listeners for the animation
  private transient ActionListener forwardAnimationListener = new ActionListener() {

    @Override
    public void actionPerformed(ActionEvent e) {
      // Each timer tick moves the view one step; stepDown itself stops the timer once the target
      // is reached.
      stepDown();
    }
  };
  /**
   * Counterpart used by scrollUpTo, whose ticks call stepUp.
   */
  private transient ActionListener backwardAnimationListener = new ActionListener() {

    @Override
    public void actionPerformed(ActionEvent e) {
      stepUp();
    }
  };
  // The icons for the arrows on the buttons
  private Icon downIcon;
  private Icon upIcon;
  /**
   * Both buttons are created in the constructor before registerListeners wires their actions to
   * scrollToPrevious and scrollToNext.
   */
  private AbstractButton downButton;
  private AbstractButton upButton;
  // The view holding all of our components
  private JViewport viewport = new JViewport();
  /**
   * Kept by reference, not copied. indexOf on it turns a hovered or probed component into
   * currentIndex. The painter also reads it to skip the background when the list is null or empty.
   */
  private List components;
  /**
   * Registered on every listed component in setComponents and detached again in setComponentList
   * before the list is replaced.
   */
  private transient MouseListener mouseEnterListener = new MouseAdapter() {

    @Override
    public void mouseEntered(MouseEvent e) {
      scrollToComponent(e.getComponent());
    }
  };
  // Drives the scroll animation
  private Timer animationTimer = null;
  // Determines whether or not we actually enable animation.
  private boolean animationEnabled = true;
  /**
   * topSpace and bottomSpace are read live by updateButtonStates as thresholds, and
   * interComponentSpace is read live by the scroll targets. setComponents reads all three only
   * when it builds constraints, so changes reach the layout only with the next list.
   */
  private int topSpace = 6;
  private int bottomSpace = 6;
  private int interComponentSpace = 6;
  // Needed for reference during animation
  private int currentIndex, direction;

  public ScrollablePanel() {
    // Passing null adds no components; a list must be supplied later through setComponentList
    // before hovering or scrolling can work.
    this(null);
  }

  public ScrollablePanel(List components) {

    super();
    setLayout(new GridBagLayout());
    // Index 1 is the up button's normal icon and index 0 the down button's. The create methods
    // copy upIcon and downIcon, so both icons must be loaded before those methods run.
    upIcon =
        Messages.getIcon(names[1]);
    upButton = createUpButton();
    downIcon =
        Messages.getIcon(names[0]);
    downButton = createDownButton();

    // Build background panel
    contentPanel = new GlobalFlags() {

      // The background is drawn only for a non-empty list: a rounded rectangle inset 5 px left and
      // 6 px top with 14 px corner arcs, filled with a vertical gradient from the UIManager color
      // at the top to white at the bottom, then outlined in white. Example: outline x 0 and width
      // 100 give a rectangle 87 px wide, with the gradient axis at x 50.
      @Override
      protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        Color color = g2.getColor();
        List items = ScrollablePanel.this.components;
        if (items != null && items.size() != 0) {
          Shape shape = GraphicsUtil.createComponentShape(this);
          g2.setColor(new Color(0, 0, 0, 0));
          g2.fill(shape);
          Shape outline =
              NavigationButtonUI.createBaseShape(this.getWidth() - 4,
                  this.getHeight() + 1);
          int x = outline.getBounds().x;
          int width = outline.getBounds().width;
          int y = shape.getBounds().y;
          int height = shape.getBounds().height;
          Shape shape1 = new RoundRectangle2D.Double(x + 5, y + 6, (x + width) - 13, height - 15, 14D, 14D);
          g2.setPaint(new GradientPaint(x + width / 2, y, UIManager.getColor(gradientColorKey), x + width / 2, y + height, Color.white));
          g2.fill(shape1);
          g2.setColor(Color.white);
          g2.setStroke(new BasicStroke(1));
          g2.draw(shape1);
        }
        // Restores the color saved on entry and switches antialiasing off before returning.
        g2.setColor(color);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      }
    };
    contentPanel.setLayout(new GridBagLayout());
    // Neither the content panel nor this panel is opaque, so whatever lies behind them shows
    // through outside the painted rectangle.
    contentPanel.setOpaque(false);
    contentPanel.setCurvedSheet(true);
    contentPanel.setPaintSheetOutline(false);
    setOpaque(false);

    // Build viewport
    viewport.setView(contentPanel);
    viewport.setOpaque(false);

    // Place buttons and viewport on the scroller
    GridBagConstraints c = new GridBagConstraints();
    // One constraints object is reused for all three add calls. GridBagLayout keeps its own copy
    // on each add, so changing c afterwards does not move components that are already placed.
    c.gridheight = 1;
    c.gridwidth = 1;
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.insets.left = 2;
    c.insets.right = 2;
    c.fill = GridBagConstraints.HORIZONTAL;

    // Place the up button at the top
    c.insets.top = 1;
    add(upButton, c);

    // Place the down button at the bottom
    c.gridy = 2;
    c.insets.top = 0;
    c.insets.bottom = 1;
    add(downButton, c);

    // Place the viewport in 1,0
    c.insets.left = 0;
    c.insets.right = 0;
    c.insets.bottom = 0;
    c.gridy = 1;
    // Only the viewport row has vertical weight, so all extra height goes to it and the buttons
    // keep their own height.
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    add(viewport, c);

    if (components != null) {
      setComponents(components);
    }

    // Add listeners
    registerListeners();
  }

  // Removes the repeating five-value XOR mask from a stored string
  private static String unmask(String masked, int m0, int m1, int m2, int m3, int m4) {
    // XORs the character at index i with the mask value at position i % 5; for example, index 7
    // uses m2. XOR is its own inverse, so the same routine masks and unmasks. The result is
    // interned, so equal strings share one instance.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = m0;
          break;
        case 1:
          mask = m1;
          break;
        case 2:
          mask = m2;
          break;
        case 3:
          mask = m3;
          break;
        default:
          mask = m4;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public void setBottomSpace(int n) {
    bottomSpace = n;
  }

  public int getBottomSpace() {
    return bottomSpace;
  }

  /**
   * Stops any running animation and resets the step to 2, then removes every child, including the
   * filler. It detaches the hover listener from the old components before adding the new list. A
   * null list throws from setComponents when its size is read.
   */
  public void setComponentList(List components) {
    if (animationTimer != null) {
      animationTimer.stop();
      animationTimer = null;
      scrollStep = 2;
    }
    contentPanel.removeAll();
    if (this.components != null) {
      for (int i = 0; i < this.components.size(); i++) {
        ((Component) this.components.get(i)).removeMouseListener(mouseEnterListener);
      }

    }
    setComponents(components);
    // This is deferred so the content panel has been laid out with its new height before
    // updateScrollButtons compares heights.
    scheduleRelayout();
  }

  /**
   * When false, scrollUpTo and scrollDownTo set the view position at once and start no timer.
   */
  public void setEnableAnimation(boolean animationEnabled) {
    this.animationEnabled = animationEnabled;
  }

  public void setInterComponentSpace(int interComponentSpace) {
    this.interComponentSpace = interComponentSpace;
  }

  public int getInterComponentSpace() {
    return interComponentSpace;
  }

  public void setTopSpace(int n) {
    topSpace = n;
  }

  public int getTopSpace() {
    return topSpace;
  }

  public void setWidth(int width) {
    // Only the content panel's width changes; its current height is kept.
    contentPanel.setSize(width, contentPanel.getHeight());
  }

  /**
   * Does nothing while an animation runs. The first component scrolls the view to 0, and the last
   * scrolls it to content height minus extent height. Any other component scrolls only if it, plus
   * one interComponentSpace gap, falls outside the view. Example: view at y 100 with extent 200, a
   * component at y 280 with height 40 and a gap of 6 give 326 > 300, so scrollDownTo(126).
   */
  public void scrollToComponent(Component c) {
    if (animationTimer != null) {
      return;
    }
    int top = c.getY();
    int bottom = top + c.getHeight();
    int viewTop = viewport.getViewPosition().y;
    int viewBottom = viewTop + viewport.getExtentSize().height;
    // A component missing from the list gets -1 and is handled by the general top and bottom
    // checks.
    currentIndex = components.indexOf(c);
    if (currentIndex == 0) {
      if (viewTop <= 0) {
        return;
      }
      // Direction 0 means upward and 1 means downward; scrollToNext and scrollToPrevious read it
      // to decide whether to extend the running animation or replace it.
      direction = 0;
      scrollUpTo(0);
      return;
    }
    if (currentIndex == components.size() - 1) {
      int viewGoal = contentPanel.getHeight() - viewport.getExtentSize().height;
      if (viewTop < viewGoal) {
        direction = 1;
        scrollDownTo(viewGoal);
      }
      return;
    }
    if (top - interComponentSpace < viewTop) {
      direction = 0;
      scrollUpTo(top - interComponentSpace);
    } else if (bottom + interComponentSpace > viewBottom) {
      direction = 1;
      scrollDownTo((bottom + interComponentSpace) - viewport.getExtentSize().height);
    }
  }

  public void updateScrollButtons() {
    // This compares the whole panel's height, buttons included, with the content height.
    if (getHeight() >= contentPanel.getHeight()) {
      upButton.setVisible(false);
      downButton.setVisible(false);
    } else {
      upButton.setVisible(true);
      downButton.setVisible(true);
      // Both buttons are shown first; the queued updateButtonStates then hides and disables
      // whichever end is already reached.
      scheduleStateUpdate();
    }
  }

  protected void scheduleStateUpdate() {
    SwingUtilities.invokeLater(new StateUpdateTask(this));
  }

  /**
   * Each tick moves the view down by the integer part of scrollStep. While more than 8 px from the
   * target, the step grows by 0.8 up to 24; inside the last 8 px it shrinks toward the floor of 2,
   * and an overshoot is clamped onto the target. Example: from y 0 with step 2, y becomes 2 with
   * step 2.8, then 4 with step 3.6.
   */
  protected void stepDown() {
    int curY = viewport.getViewPosition().y;
    if (curY < scrollTarget) {
      int nextY = curY + (int) scrollStep;

      if (nextY > scrollTarget) {
        nextY = scrollTarget;
      } else if (nextY > (scrollTarget - 8)) {
        scrollStep -= 0.8f;
        scrollStep = Math.max(scrollStep, 2);
      } else {
        scrollStep += 0.8f;
        scrollStep = Math.min(scrollStep, 24);
      }

      viewport.setViewPosition(new Point(0, nextY));
    } else {
      // The target has been reached or passed, so the animation state is reset and the buttons are
      // refreshed.
      animationTimer.stop();
      scrollStep = 2;
      animationTimer = null;
      scrollTarget = 0;
      updateButtonStates();
    }
  }

  protected void registerListeners() {
    upButton.addActionListener(new UpButtonListener(this));
    downButton.addActionListener(new DownButtonListener(this));
    addComponentListener(new PanelComponentListener(this));
  }

  protected void scheduleRelayout() {
    SwingUtilities.invokeLater(new RelayoutTask(this));
  }

  /**
   * Mirrors stepDown moving upward, with its slow-down zone in the 8 px just above the target.
   */
  protected void stepUp() {
    int curY = viewport.getViewPosition().y;
    if (curY > scrollTarget) {
      int nextY = curY - (int) scrollStep;

      if (nextY < scrollTarget) {
        nextY = scrollTarget;
      } else if (nextY < (scrollTarget + 8)) {
        scrollStep -= 0.8f;
        scrollStep = Math.max(scrollStep, 2);
      } else {
        scrollStep += 0.8f;
        scrollStep = Math.min(scrollStep, 24);
      }

      viewport.setViewPosition(new Point(0, nextY));
    } else {
      animationTimer.stop();
      scrollStep = 2;
      animationTimer = null;
      scrollTarget = 0;
      updateButtonStates();
    }
  }

  /**
   * Any running timer is stopped first, because it may be driving the opposite direction. Turning
   * coalescing off delivers each tick that queues up while the event thread is busy, instead of
   * merging them into one.
   */
  protected void scrollDownTo(int y) {
    if (!animationEnabled) {
      viewport.setViewPosition(new Point(0, y));
    } else {
      if (animationTimer != null) {
        animationTimer.stop();
        scrollStep = 2;
        animationTimer = null;
      }
      animationTimer = new Timer(30, forwardAnimationListener);
      animationTimer.setCoalesce(false);
      scrollTarget = y;
      animationTimer.start();
    }
  }

  /**
   * During a downward animation, each press advances currentIndex and pushes scrollTarget further
   * down without restarting the timer. Reaching the last index targets the bottom and disables the
   * down button. An upward animation is cancelled, and the next component is then searched for.
   */
  protected void scrollToNext() {
    if (animationTimer != null) {
      if (direction == 1) {

        // If the user has selected downward, we need to step
        // downwards. Keep in mind that, in this case, downwards
        // means that we are moving the indicator one place down.
        // If there are no downwards, then nothing is done.
        if (currentIndex < components.size() - 1) {
          currentIndex++;
          if (currentIndex == components.size() - 1) {
            scrollTarget = contentPanel.getHeight() - viewport.getExtentSize().height;
            downButton.setEnabled(false);
            downButton.setIcon(null);
            return;
          }
          Component next = (Component) components.get(currentIndex);
          scrollTarget = (next.getY() + next.getHeight()) + interComponentSpace - viewport.getExtentSize().height;
        }
        return;
      } else {
        animationTimer.stop();
        scrollStep = 2;
        animationTimer = null;
      }
    }
    Component nextC = null;
    // Probes at x 2 from 1 px below the view bottom down through the following gap. Example: view
    // y 100, extent 200 and a gap of 6 probe y 301 to 307. getComponentAt returns the content
    // panel itself for gap points, so the loop keeps going past them.
    int curl = viewport.getViewPosition().y + viewport.getExtentSize().height + 1;
    int cur = curl + interComponentSpace;
    while ((nextC == null || nextC == contentPanel) && curl <= cur) {
      nextC = contentPanel.getComponentAt(2, curl++);
    }
    // The probes found only gap or nothing at all, so nothing is scrolled.
    if (nextC == contentPanel || nextC == null) {
      return;
    }
    currentIndex = components.indexOf(nextC);
    direction = 1;
    if (currentIndex == components.size() - 1) {
      scrollDownTo(contentPanel.getHeight() - viewport.getExtentSize().height);
      downButton.setEnabled(false);
      downButton.setIcon(null);
      return;
    }
    // The target puts the next component's bottom, plus one gap, at the bottom of the viewport.
    scrollDownTo((nextC.getY() + nextC.getHeight()) + interComponentSpace - viewport.getExtentSize().height);
  }

  /**
   * Mirror of scrollDownTo that starts the backward listener instead.
   */
  protected void scrollUpTo(int y) {
    if (!animationEnabled) {
      viewport.setViewPosition(new Point(0, y));
    } else {
      if (animationTimer != null) {
        animationTimer.stop();
        animationTimer = null;
        scrollStep = 2;
      }
      animationTimer = new Timer(30, backwardAnimationListener);
      animationTimer.setCoalesce(false);
      scrollTarget = y;
      animationTimer.start();
    }
  }

  /**
   * Mirrors scrollToNext upward. Pressing during an upward animation steps currentIndex back;
   * reaching index 0 targets y 0 and disables the up button.
   */
  protected void scrollToPrevious() {
    if (animationTimer != null) {
      if (direction == 0) {

        // If the user has selected upwards, we need to step
        // upwards. Keep in mind that, in this case, upwards
        // means that we are moving the indicator one place up
        // in the list. If there are no upwards, then nothing is done.
        if (currentIndex > 0) {
          currentIndex--;
          if (currentIndex == 0) {
            scrollTarget = 0;
            upButton.setEnabled(false);
            upButton.setIcon(null);
            return;
          }
          Component next = (Component) components.get(currentIndex);
          scrollTarget = next.getY() - interComponentSpace;
        }
        return;
      } else {
        animationTimer.stop();
        scrollStep = 2;
        animationTimer = null;
      }
    }
    Component nextC = null;
    // Probes from 1 px above the view top upward through one gap. Example: view y 100 with a gap
    // of 6 probes y 99 down to 93.
    int curl = viewport.getViewPosition().y - 1;
    int cur = curl - interComponentSpace;
    while ((nextC == null || nextC == contentPanel) && curl >= cur) {
      nextC = contentPanel.getComponentAt(2, curl--);
    }
    if (nextC == contentPanel || nextC == null) {
      return;
    }
    currentIndex = components.indexOf(nextC);
    direction = 0;
    if (currentIndex == 0) {
      scrollUpTo(0);
      upButton.setEnabled(false);
      upButton.setIcon(null);
      return;
    }
    // The target leaves one gap above the component at the top of the view.
    scrollUpTo(nextC.getY() - interComponentSpace);
  }

  /**
   * Uses names 4 for the button name, 3 for the pressed icon, 2 for the disabled icon and 5 for
   * the rollover icon. Setting the minimum size to the preferred size keeps GridBagLayout from
   * shrinking the button when space is short.
   */
  protected AbstractButton createDownButton() {
    JButton butt = new BaseButton();
    butt.setName(names[4]);
    butt.setIcon(downIcon);
    butt.setMargin(buttonMargin);
    butt.setPressedIcon(Messages.getIcon(names[3]));
    butt.setDisabledIcon(Messages.getIcon(names[2]));
    butt.setRolloverIcon(Messages.getIcon(names[5]));
    butt.setMinimumSize(butt.getPreferredSize());
    return butt;
  }

  /**
   * Uses names 7 for the button name, 6 for the pressed icon, 9 for the disabled icon and 8 for
   * the rollover icon, with the same minimum-size rule as the down button.
   */
  protected AbstractButton createUpButton() {
    JButton butt = new BaseButton();
    butt.setMargin(buttonMargin);
    butt.setName(names[7]);
    butt.setIcon(upIcon);
    butt.setPressedIcon(Messages.getIcon(names[6]));
    butt.setDisabledIcon(Messages.getIcon(names[9]));
    butt.setRolloverIcon(Messages.getIcon(names[8]));
    butt.setMinimumSize(butt.getPreferredSize());
    return butt;
  }

  /**
   * Puts component i in row i with fill BOTH and 1 px side insets. Its top inset is topSpace for
   * row 0 and interComponentSpace otherwise. Example: three components fill rows 0 to 2 and the
   * filler takes row 3; an empty list adds only the filler, in row 0.
   */
  private void setComponents(List components) {
    this.components = components;
    GridBagConstraints c = new GridBagConstraints();
    c.gridheight = 1;
    c.gridwidth = 1;
    c.gridx = 0;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.PAGE_START;
    int loopy = components.size();
    for (int i = 0; i < loopy; i++) {
      int top;
      if (i != 0) {
        top = interComponentSpace;
      } else {
        top = topSpace;
      }
      c.insets = new Insets(top, 1, 0, 1);
      c.gridy = i;

      // Every element must be a Component, or this cast throws.
      Component component = (Component) components.get(i);
      contentPanel.add(component, c);
      component.addMouseListener(mouseEnterListener);
    }

    // Add an empty place filler so that component alignment works
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    c.insets = new Insets(interComponentSpace, 0, bottomSpace, 0);
    c.gridy = loopy;
    contentPanel.add(new FillerLabel(), c);
  }

  /**
   * The up button is shown only once the view has moved at least topSpace px. The down button is
   * shown only while the view bottom is more than bottomSpace above the content end. Example:
   * content 500, extent 200 and bottomSpace 6 show it at y 293 (493 < 494) but not at y 294.
   * Disabled buttons also lose their icon.
   */
  final void updateButtonStates() {
    int viewTop = viewport.getViewPosition().y;
    int viewBottom = viewTop + viewport.getExtentSize().height;
    if (viewTop >= topSpace) {
      upButton.setEnabled(true);
      upButton.setIcon(upIcon);
      upButton.setVisible(true);
    } else {
      upButton.setEnabled(false);
      upButton.setIcon(null);
      upButton.setVisible(false);
    }

    if (viewBottom < (contentPanel.getHeight() - bottomSpace)) {
      downButton.setEnabled(true);
      downButton.setIcon(downIcon);
      downButton.setVisible(true);
      return;
    }

    downButton.setEnabled(false);
    downButton.setIcon(null);
    downButton.setVisible(false);
  }

  /** Brings the scroll buttons' state up to date. */
  static class StateUpdateTask implements Runnable {
    private final ScrollablePanel panel;

    StateUpdateTask(ScrollablePanel panel) {
      this.panel = panel;
    }

    public void run() {
      panel.updateButtonStates();
    }
  }

  /** Shows or hides the scroll buttons after the components changed. */
  static class RelayoutTask implements Runnable {
    private final ScrollablePanel panel;

    RelayoutTask(ScrollablePanel panel) {
      this.panel = panel;
    }

    public void run() {
      panel.updateScrollButtons();
    }
  }

  static class UpButtonListener implements ActionListener {
    private final ScrollablePanel panel;

    UpButtonListener(ScrollablePanel panel) {
      this.panel = panel;
    }

    /**
     * Either extends a running upward animation or starts a new one.
     */
    public void actionPerformed(ActionEvent e) {
      panel.scrollToPrevious();
    }
  }

  static class DownButtonListener implements ActionListener {
    private final ScrollablePanel panel;

    DownButtonListener(ScrollablePanel panel) {
      this.panel = panel;
    }

    /**
     * Either extends a running downward animation or starts a new one.
     */
    public void actionPerformed(ActionEvent e) {
      panel.scrollToNext();
    }
  }

  static class PanelComponentListener extends ComponentAdapter {
    private final ScrollablePanel panel;

    PanelComponentListener(ScrollablePanel panel) {
      this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
      panel.updateScrollButtons();
    }
  }
}
