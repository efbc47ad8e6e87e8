/*
 * A popup menu that redirects its items into an inner panel (MenuContainer) shown through a
 * viewport, so long menus scroll. By default two hidden arrow buttons sit above and below;
 * hovering one drives a Swing Timer that moves the view 10 pixels per tick. With alignWithInvoker
 * set, the viewport goes inside a JScrollPane instead. When the popup is shown, the viewport and
 * container are pushed into the MenuSelectionManager path so that keyboard navigation and the edge
 * actions reach the items. The popup also listens to selection changes and scrolls the selected
 * item into view. Before becoming visible, layoutPopup caps the popup height by row count or
 * screen height.
 */
package com.nokia.widgets;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.buttons.BaseButton;
import com.nokia.widgets.buttons.DropDownButton;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.PaddedColumnLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ScrollingPopupMenu extends JPopupMenu implements
    PopupMenuListener, ChangeListener {
  /**
   * Selects the first or last item of the container by appending it to the current selection path;
   * the constructor binds one instance for each edge.
   */
  private class FocusEdgeAction extends AbstractAction {

    private boolean toFirst = true;

    public FocusEdgeAction(boolean first) {
      toFirst = first;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      // Rechecks the same conditions so that the cast and the index below cannot fail if the
      // action is invoked directly.
      if (!isEnabled()) {
        return;
      }

      MenuElement[] pathElements = MenuSelectionManager.defaultManager()
          .getSelectedPath();

      // The path is one slot longer, so the chosen item becomes the deepest selected element; from
      // [popup, viewport, container] the result has length 4.
      MenuElement[] newPath = Arrays.copyOf(pathElements,
          pathElements.length + 1);
      newPath[newPath.length - 1] = (MenuElement) container
          .getComponent(toFirst ? 0 : container.getComponentCount() - 1);
      MenuSelectionManager.defaultManager().setSelectedPath(newPath);
    }

    @Override
    public boolean isEnabled() {
      MenuElement[] pathElements = MenuSelectionManager.defaultManager()
          .getSelectedPath();
      // Enabled only when the path has exactly three elements ending at this container, meaning no
      // item inside is selected yet, the container is not empty and the edge child is a
      // MenuElement.
      return pathElements != null && pathElements.length == 3
          && pathElements[2] == container
          && container.getComponentCount() > 0
          && container
              .getComponent(toFirst ? 0 : container.getComponentCount() - 1) instanceof MenuElement;
    }
  }

  /**
   * Holds the actual menu items; as a MenuElement it exposes its menu children as sub-elements, so
   * the selection manager can navigate into them.
   */
  private class MenuContainer extends JPanel implements MenuElement, Scrollable {
    @Override
    public Component getComponent() {
      return this;
    }

    @Override
    public MenuElement[] getSubElements() {
      boolean alternateFlow = Global.alternateFlow;
      List<MenuElement> menuElements = new ArrayList<MenuElement>();
      for (int i = 0; i < getComponentCount(); i++) {
        Component component = getComponent(i);
        // Children that are not MenuElements are left out of navigation.
        if (component instanceof MenuElement) {
          menuElements.add((MenuElement) component);
        }
        if (alternateFlow) {
          break;
        }
      }
      return menuElements.toArray(new MenuElement[menuElements.size()]);
    }

    /**
     * No-op: the container itself never reacts to selection, key or mouse events.
     */
    @Override
    public void menuSelectionChanged(boolean enable) {
    }

    @Override
    public void processKeyEvent(KeyEvent event, MenuElement[] menuElements,
        MenuSelectionManager manager) {
    }

    @Override
    public void processMouseEvent(MouseEvent event, MenuElement[] menuElements,
        MenuSelectionManager manager) {
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
      return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle rectangle, int orientation,
        int direction) {
      // One scroll unit is 26 pixels, whatever the orientation or direction.
      return 26;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle rectangle,
        int orientation, int direction) {
      // One block scroll is the visible height, that is, one page.
      return (int) rectangle.getHeight();
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
      // Returning false for both axes keeps the container at its preferred size, so the viewport
      // scrolls it instead of shrinking it.
      return false;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
      return false;
    }
  }

  /**
   * Lets the viewport sit in the selection path between the popup and the container; its only
   * sub-element is its view.
   */
  private class MenuViewport extends JViewport implements MenuElement {
    @Override
    public MenuElement[] getSubElements() {
      // The view is the container set in the constructor; any other view that is not a MenuElement
      // would fail this cast.
      return new MenuElement[] { (MenuElement) getView() };
    }

    @Override
    public Component getComponent() {
      return this;
    }

    @Override
    public void processMouseEvent(MouseEvent event, MenuElement[] menuElements,
        MenuSelectionManager manager) {
    }

    @Override
    public void processKeyEvent(KeyEvent event, MenuElement[] menuElements,
        MenuSelectionManager manager) {
    }

    @Override
    public void menuSelectionChanged(boolean enable) {
    }

  }

  /**
   * Arrow button that is hidden until updateScrollButtons shows it. Hovering starts the shared
   * scroll timer, and pressing speeds it up.
   */
  private class ScrollArrowButton extends BaseButton implements MouseListener {
    private static final String backgroundKey;
    static {
      // Builds the UIManager color key with the same five-position XOR scheme as the class key
      // tables.
      char[] chars = "".toCharArray();
      for (int index = 0; index < chars.length; index++) {
        chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 87
            : index % 5 == 1 ? 64
                : index % 5 == 2 ? 44 : index % 5 == 3 ? 77 : 78));
      }
      backgroundKey = new String(chars).intern();
    }
    public ScrollArrowButton(int direction) {
      super();
      // -1 scrolls up, any other value scrolls down
      if (direction == -1) {
        setIcon(new ArrowIcon(8, 4, NokiaLookAndFeel.getFocusColor(),
            SwingConstants.NORTH));
        setRolloverIcon(new ArrowIcon(8, 4, LafDefaults.getRolloverColor(),
            SwingConstants.NORTH));
      }
      if (direction != -1 || Global.alternateFlow) {
        setIcon(new ArrowIcon(8, 4, NokiaLookAndFeel.getFocusColor(),
            SwingConstants.SOUTH));
        setRolloverIcon(new ArrowIcon(8, 4, LafDefaults.getRolloverColor(),
            SwingConstants.SOUTH));
      }
      // Not focusable, so hovering or clicking never moves keyboard focus away from the menu.
      setFocusable(false);
      setPreferredSize(new Dimension(40, 18));
      setDefaultCapable(false);
      setVisible(false);
      addMouseListener(this);
    }

    @Override
    protected void paintComponent(Graphics g) {
      // Fills the background with the UIManager color before the superclass paints the icon on
      // top.
      g.setColor(UIManager
          .getColor(backgroundKey));
      g.fillRect(0, 0, getWidth(), getHeight());
      super.paintComponent(g);
    }

    @Override
    public void mouseClicked(MouseEvent event) {

    }

    @Override
    public void mouseEntered(MouseEvent event) {
      // Records which button is hovered; the timer listener compares it with downButton to pick
      // the direction. restart makes the first step wait the full delay.
      hoveredButton = event.getComponent();
      scrollTimer.restart();
    }

    @Override
    public void mouseExited(MouseEvent event) {
      // Stopping the timer ends scrolling as soon as the pointer leaves the button.
      scrollTimer.stop();
      hoveredButton = null;
    }

    @Override
    public void mousePressed(MouseEvent event) {
      // Pressing shortens the tick to 30 ms and releasing restores 80 ms; the timer keeps running
      // while the button is hovered.
      scrollTimer.setDelay(fastDelay);

    }

    @Override
    public void mouseReleased(MouseEvent event) {
      scrollTimer.setDelay(repeatDelay);
    }
  }

  /**
   * At 10 pixels per tick, an 80 ms delay scrolls about 125 pixels per second, and 30 ms about
   * 333.
   */
  private static final int repeatDelay = 80;
  private static final int fastDelay = 30;
  private static final int scrollStep = 10;
  private JButton downButton;
  private JButton upButton;
  /**
   * Both are created at field initialization, so they exist before the constructor calls add,
   * whose addImpl compares against them.
   */
  private JViewport viewport = new MenuViewport();
  private JPanel container = new MenuContainer();
  private Timer scrollTimer;
  private Component hoveredButton;
  /**
   * False selects the arrow-button layout; true wraps the viewport in a JScrollPane.
   */
  private boolean alignWithInvoker = false;
  /**
   * Caps the content height computed by computeContentHeight when the popup would overflow.
   */
  private int maximumRowCount = 12;
  private boolean popupAboveCombo = false;
  private static final String[] keys;

  public ScrollingPopupMenu() {
    super();
    setLayout(new BorderLayout());
    viewport.setView(container);
    container
        .setBackground(LafDefaults
            .getMenuBackground());

    final PaddedColumnLayout boxLayout = new PaddedColumnLayout(3, 0, 0, 0);
    container.setLayout(boxLayout);

    // Both buttons are assigned before either is added, so addImpl recognizes them and places them
    // on the popup instead of redirecting them into the container.
    downButton = new ScrollArrowButton(1);
    upButton = new ScrollArrowButton(-1);
    add(upButton, keys[5]);
    add(downButton, keys[1]);
    updateLayout();
    addPopupMenuListener(this);

    // Registers two window-wide keystrokes and the two edge actions: one selects the first item,
    // the other the last.
    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(keys[2]), keys[6]);
    getActionMap().put(keys[3], new FocusEdgeAction(true));

    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(keys[4]), keys[7]);
    getActionMap().put(keys[0], new FocusEdgeAction(false));

    scrollTimer = new Timer(repeatDelay, new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        Point viewPortPos = viewport.getViewPosition();
        // Any hovered component other than downButton, including null, scrolls upward.
        int dir = hoveredButton == downButton ? 1 : -1;

        viewPortPos.y += dir * scrollStep;
        if (dir < 0) {
          // An upward step is applied only while the new y is greater than -10; for example, 20
          // becomes 10, but at 0 the step is rejected and the view stays put. Downward steps have
          // no bound here.
          if (viewPortPos.y > -scrollStep) {
            viewport.setViewPosition(viewPortPos);
            if (Global.alternateFlow) {
              viewport.setViewPosition(viewPortPos);
            }
          }
        } else {
          viewport.setViewPosition(viewPortPos);
        }
        // Refreshes the arrows after every step, hiding the up arrow once y reaches 0.
        updateScrollButtons();
        repaint();
      }
    });
    scrollTimer.setRepeats(true);
  }

  protected void updateLayout() {
    if (alignWithInvoker) {
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.setOpaque(false);
      scrollPane.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1,
          getBackground()));
      scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
      scrollPane
          .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

      JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
      scrollBar.setOpaque(false);

      // Make the scroll bar's first child component transparent
      ((JComponent) scrollBar.getComponent(0)).setOpaque(false);

      // The viewport must be in the scroll pane before add, because addImpl then sees the scroll
      // pane as the viewport's parent and keeps it on the popup instead of moving it into the
      // container.
      scrollPane.setViewport(viewport);
      add(scrollPane, keys[9]);

      if (Global.alternateFlow) {
        add(viewport, keys[8]);
      }
    } else {
      add(viewport, keys[8]);
    }
    revalidate();
    repaint();
  }

  public void setAlignWithInvoker(boolean alignWithInvoker) {
    this.alignWithInvoker = alignWithInvoker;
    updateLayout();
  }

  public boolean isAlignWithInvoker() {
    return alignWithInvoker;
  }

  @Override
  protected void addImpl(Component comp, Object constraints, int index) {
    // Every component except the viewport, or its scroll pane when aligned, and the two arrows
    // goes into the container, so menu items added with add() land in the scrolling panel.
    boolean containerComponent = alignWithInvoker ? comp != viewport
        .getParent() : comp != viewport;
    if (containerComponent && comp != downButton && comp != upButton) {
      container.add(comp, constraints, index);

      if (!Global.alternateFlow) {
        return;
      }
    }
    super.addImpl(comp, constraints, index);
  }

  @Override
  public void show(Component invoker, int x, int y) {
    // A popup with no items is never shown.
    if (container.getComponentCount() == 0) {
      return;
    }
    // setPopupAboveCombo dereferences getInvoker(), so it runs only when an invoker is already
    // set; super.show installs the new invoker afterwards.
    if (this.getInvoker() != null) {
      setPopupAboveCombo();
    }
    super.show(invoker, x, y);
  }

  @Override
  public void setVisible(boolean visible) {
    boolean alternateFlow = Global.alternateFlow;
    // On showing, the popup registers for selection changes and sets a path that ends at the
    // container; on hiding, it unregisters.
    super.setVisible(visible);
    MenuSelectionManager msm = MenuSelectionManager.defaultManager();
    if (visible) {
      msm.addChangeListener(this);
      if (getInvoker() instanceof JMenu) {
        MenuElement[] pathElements = msm.getSelectedPath();
        int sz = pathElements.length;
        // For a submenu, viewport and container are appended to the existing path; for example,
        // [bar, menu, popup] grows to length 5.
        pathElements = Arrays.copyOf(pathElements, sz + 2);

        pathElements[sz] = (MenuElement) viewport;
        pathElements[sz + 1] = (MenuElement) container;
        msm.setSelectedPath(pathElements);
        updateScrollButtons();
        if (!alternateFlow) {
          return;
        }
      }
      // Otherwise the path is [popup, viewport, container], the exact shape that FocusEdgeAction
      // requires.
      MenuElement[] pathElements = new MenuElement[3];
      pathElements[0] = this;
      pathElements[1] = (MenuElement) viewport;
      pathElements[2] = (MenuElement) container;
      msm.setSelectedPath(pathElements);
      if (!alternateFlow) {
        return;
      }
    }
    msm.removeChangeListener(this);
  }

  @Override
  public void setPreferredSize(Dimension d) {
    boolean alternateFlow = Global.alternateFlow;
    int prefWidth = container.getPreferredSize().width;
    // The invoker is dereferenced, so this may be called only once an invoker is set.
    int invokerWidth = getInvoker().getPreferredSize().width;
    int screenH = getAvailableHeight(getScreenHeight());
    int viewHeight = viewport.getPreferredSize().height;

    // A null size changes nothing, not even the popup's own preferred size.
    if (d != null) {
      // Measure desired width
      int popupWidth = d.width - 7;

      // Adjust width
      super.setPreferredSize(d);
      // When aligned and the content is narrower than the invoker, the width follows the invoker
      // instead: invoker width minus 6 if the content fits (150 gives 144), minus 22 if it
      // overflows, or popup width minus 25 for an overflowing JMenu submenu.
      if (alignWithInvoker && prefWidth < invokerWidth) {
        if (getInvoker() instanceof JMenu) {
          if (viewport.getPreferredSize().height > screenH) {
            popupWidth = d.width - 25;
            if (alternateFlow) {
              popupWidth = invokerWidth - 6;
            }
          }
        } else if (viewport.getPreferredSize().height > screenH) {
          popupWidth = invokerWidth - 22;
          if (alternateFlow) {
            popupWidth = invokerWidth - 6;
          }
        } else {
          popupWidth = invokerWidth - 6;
        }
      }
      // The container keeps the viewport's current preferred height, and only its width changes.
      container.setPreferredSize(new Dimension(popupWidth, viewHeight));
    }
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
    layoutPopup();
  }

  public void layoutPopup() {
    boolean alternateFlow = Global.alternateFlow;
    Dimension prefSize = getPreferredSize();
    Insets popupMargin = this.getInsets();

    // Insets are removed so that only the content height is compared with the available space.
    prefSize.height -= popupMargin.top + popupMargin.bottom;
    int screenHeight = getScreenHeight();
    int currentHeight = getAvailableHeight(screenHeight);

    // On overflow, an aligned popup shrinks to the height of its first maximumRowCount items,
    // while an unaligned one takes the screen height minus 22; for example, 1040 usable pixels
    // give 1018.
    if (prefSize.height > currentHeight) {
      int adjustedHeight = computeContentHeight(getMaximumRowCount());
      int adjustedWidth = (int) prefSize.getWidth();
      prefSize.width += popupMargin.left + popupMargin.right;

      if (alignWithInvoker) {
        setPreferredSize(new Dimension(adjustedWidth, adjustedHeight));
        if (getInvoker() instanceof DropDownButton) {
          // Drop-down invokers are repositioned above or below according to the flag set by
          // setPopupAboveCombo.
          Point pos = computePopupLocation(adjustedHeight);
          setLocation(pos);
          if (alternateFlow) {
            setPreferredSize(new Dimension(adjustedWidth, screenHeight - 22));
          }
        }
      } else {
        setPreferredSize(new Dimension(adjustedWidth, screenHeight - 22));
      }
      updateScrollButtons();
      if (!alternateFlow) {
        revalidate();
        repaint();
        return;
      }
    }
    // When the content fits, the insets are restored, the natural size is kept and both arrows are
    // hidden.
    prefSize.height += popupMargin.top + popupMargin.bottom;
    setPreferredSize(prefSize);
    downButton.setVisible(false);
    upButton.setVisible(false);
    revalidate();
    repaint();
  }

  /**
   * Computes popup location above or below the invoker.
   * 
   * @param expHeight
   *          - expected height of popup
   * @return popup location point
   */
  private Point computePopupLocation(int expHeight) {
    Point position;
    Point comboboxPosition = getInvoker().getLocationOnScreen();
    if (isPopupAboveCombo()) {
      // Above: the popup's bottom overlaps the invoker by 6 pixels; for example, an invoker at
      // (100, 500) with a 300-pixel popup gives (99, 206).
      position = new Point(comboboxPosition.x - 1, comboboxPosition.y
          - expHeight + 6);
      if (!Global.alternateFlow) {
        return position;
      }
    }
    // Below: the popup starts 4 pixels above the invoker's bottom edge; an invoker at (100, 500)
    // that is 24 pixels high gives (99, 520).
    position = new Point(comboboxPosition.x - 1, comboboxPosition.y
        + getInvoker().getHeight() - 4);
    return position;
  }

  private int getScreenHeight() {
    GraphicsConfiguration gc = getInvoker().getGraphicsConfiguration();
    Rectangle screenSize = gc.getBounds();
    Insets screenMargin = Toolkit.getDefaultToolkit().getScreenInsets(gc);
    // Screen height minus the top and bottom insets; for example, 1080 with a 40-pixel bottom
    // inset gives 1040.
    int height = screenSize.height
        - (screenMargin.top + screenMargin.bottom);
    return height;
  }

  private int getAvailableHeight(int screenHeight) {
    if (getInvoker() instanceof DropDownButton) {
      int y = getInvoker().getLocationOnScreen().y;
      // For a drop-down button, only the space below it counts; for example, 1040 - 500 - 24 =
      // 516. Other invokers get the full usable height.
      int available = screenHeight - y - getInvoker().getHeight();
      if (!Global.alternateFlow) {
        return available;
      }
    }
    return screenHeight;
  }

  private int computeContentHeight(int rows) {
    boolean alternateFlow = Global.alternateFlow;
    int result = 0;
    // Sums the preferred heights of at most the given number of items plus the popup's vertical
    // insets; for example, 12 items of 26 pixels with 2-pixel insets give 316.
    int elementsCount = Math.min(rows, container.getComponentCount());
    Insets popupMargin = this.getInsets();
    for (int i = 0; i < elementsCount; i++) {
      Component component = container.getComponent(i);
      result += component.getPreferredSize().height;
      if (alternateFlow) {
        break;
      }
    }
    result += popupMargin.top + popupMargin.bottom;
    return result;
  }

  private void updateScrollButtons() {
    // The scroll pane does its own scrolling, so the arrows stay hidden when aligned.
    if (alignWithInvoker) {
      downButton.setVisible(false);
      upButton.setVisible(false);
      return;
    }
    Point p = viewport.getViewPosition();
    // The down arrow shows while content remains below the view. For example, with a 400-pixel
    // extent in a 600-pixel view, y = 0 shows down only and y = 200 shows up only.
    if (p.y + viewport.getExtentSize().getHeight() >= viewport
        .getViewSize().height) {
      downButton.setVisible(false);
      if (Global.alternateFlow) {
        downButton.setVisible(true);
      }
    } else {
      downButton.setVisible(true);
    }
    upButton.setVisible(p.y > 0);
  }

  @Override
  public void popupMenuWillBecomeInvisible(
      PopupMenuEvent event) {

  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent event) {
  }

  public int getMaximumRowCount() {
    return maximumRowCount;
  }

  public void setMaximumRowCount(int maximumRowCount) {
    // Takes effect only at the next layoutPopup or setPopupAboveCombo call; nothing is laid out
    // here.
    this.maximumRowCount = maximumRowCount;
  }

  public boolean isPopupAboveCombo() {
    return popupAboveCombo;
  }

  public void setPopupAboveCombo() {
    // Unaligned popups leave the flag unchanged. When aligned, the flag is set when the capped
    // content is taller than the space available, and it is also stored as a client property on
    // the popup.
    if (alignWithInvoker) {
      int adjustedHeight = computeContentHeight(getMaximumRowCount());

      if (adjustedHeight > getAvailableHeight(getScreenHeight())) {
        popupAboveCombo = true;
        if (Global.alternateFlow) {
          popupAboveCombo = false;
        }
      } else {
        popupAboveCombo = false;
      }
      putClientProperty(keys[10], isPopupAboveCombo());
    }
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    if (container.getComponentCount() == 0) {
      return;
    }

    MenuElement[] pathElements = MenuSelectionManager.defaultManager()
        .getSelectedPath();
    // Length above 3 means an item inside the container is selected; only the innermost scrolling
    // popup in the path reacts.
    if (pathElements != null && pathElements.length > 3 && isActiveInPath()) {
      MenuElement selectedItem = pathElements[pathElements.length - 1];
      if (selectedItem != container) {
        // The item's bounds are relative to its parent, the container, so scrollRectToVisible on
        // the container uses the right coordinates.
        container.scrollRectToVisible(((Component) selectedItem).getBounds());
      }
    }
  }

  private boolean isActiveInPath() {
    boolean alternateFlow = Global.alternateFlow;
    MenuElement[] menuElements = MenuSelectionManager.defaultManager()
        .getSelectedPath();
    // Searches from the deepest path element for the nearest ScrollingPopupMenu and reports
    // whether it is this one, so a nested scrolling popup does not scroll its parent.
    for (int i = menuElements.length - 1; i >= 0; --i) {
      if (menuElements[i] instanceof ScrollingPopupMenu) {
        return menuElements[i] == this;
      }
      if (alternateFlow) {
        break;
      }
    }
    return false;
  }

  static {
    // Same state machine and XOR scheme as the other key tables, here filling eleven slots in
    // order 0 to 10 before publishing keys.
    String[] values = new String[11];
    String encoded = "";
    int state = -1;
    decode: for (;;) {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
        chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 41
            : index % 5 == 1 ? 113
                : index % 5 == 2 ? 125 : index % 5 == 3 ? 67 : 44));
      }
      switch (state) {
      case 0:
        values[1] = new String(chars).intern();
        encoded = "";
        state = 1;
        break;
      case 1:
        values[2] = new String(chars).intern();
        encoded = "";
        state = 2;
        break;
      case 2:
        values[3] = new String(chars).intern();
        encoded = "";
        state = 3;
        break;
      case 3:
        values[4] = new String(chars).intern();
        encoded = "";
        state = 4;
        break;
      case 4:
        values[5] = new String(chars).intern();
        encoded = "";
        state = 5;
        break;
      case 5:
        values[6] = new String(chars).intern();
        encoded = "";
        state = 6;
        break;
      case 6:
        values[7] = new String(chars).intern();
        encoded = "";
        state = 7;
        break;
      case 7:
        values[8] = new String(chars).intern();
        encoded = "";
        state = 8;
        break;
      case 8:
        values[9] = new String(chars).intern();
        encoded = "";
        state = 9;
        break;
      case 9:
        values[10] = new String(chars).intern();
        keys = values;
        break decode;
      default:
        values[0] = new String(chars).intern();
        encoded = "";
        state = 0;
        break;
      }
    }
  }
}
