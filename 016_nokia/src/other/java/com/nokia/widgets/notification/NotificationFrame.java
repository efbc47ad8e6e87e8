package com.nokia.widgets.notification;

import com.nokia.laf.NokiaInternalFrameUI;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.hyperlink.HyperlinkButton;
import com.nokia.widgets.icons.CrossIcon;
import com.nokia.widgets.infotip.InfoTipBorder;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.util.IconUtils;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * An instance of this frame contains a brief message, or notification, and possibly
 * an action that may be performed. By default it will appear in the bottom right
 * hand corner of the owning Frame or RootPaneContainer.
 */

public class NotificationFrame extends JInternalFrame {

  public static final int KIND_INFO = 0;
  public static final int KIND_WARNING = 1;
  public static final int KIND_ERROR = 2;

  public static final int DISMISS_DELAY = 9000;

  private int kind;

  private String title;
  private String message;

  private Component owner;

  private Timer dismissTimer;
  private Timer fadeInTimer;
  private Timer fadeOutTimer;

  private Action action;

  private float alpha = 1.0f;

  private BufferedImage buffer;
  private boolean dragging = false;

  private ComponentListener repositionListener;

  private static final int MARGIN = 16;

  public static int instanceCount;

  private static final String[] strings;

  static {
    String[] table = new String[3];
    String[] target = table;
    int slot = 0;
    String encoded = "";
    int nextState = -1;
    decode: while (true) {
      int state = nextState;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int mode;
      if (length <= 1) {
        mode = 0;
      } else {
        mode = 1;
      }
      while (true) {
        if (mode == 0) {
          char[] current = buffer;
          int index = pos;
          while (true) {
            char ch = current[index];
            int key;
            switch (pos % 5) {
              case 0:
                key = 27;
                break;
              case 1:
                key = 28;
                break;
              case 2:
                key = 118;
                break;
              case 3:
                key = 24;
                break;
              default:
                key = 13;
                break;
            }
            current[index] = (char) (ch ^ key);
            pos++;
            if ((limit = limit) != 0) {
              break;
            }
            current = buffer;
            index = limit;
          }
          mode = 1;
          continue;
        }
        if ((limit = limit) <= pos) {
          String decoded = new String(buffer).intern();
          int end = limit;
          switch (state) {
            case 0:
              target[slot] = decoded;
              target = table;
              slot = 2;
              encoded = "";
              nextState = 1;
              continue decode;
            case 1:
              target[slot] = decoded;
              strings = table;
              break decode;
            default:
              target[slot] = decoded;
              target = table;
              slot = 1;
              encoded = "";
              nextState = 0;
              continue decode;
          }
        }
        mode = 0;
      }
    }
  }

  /**
   * Construct a new <code>NotificationFrame</code> using {@link #KIND_INFO}.
   * @param parent the frame or root pane container that will contain this
   * frame will also be the owner
   * @param title the title
   * @param message the notification details
   */

  public NotificationFrame(Component parent, String title, String message) {
    this(parent, title, message, 0, null);
  }

  /**
   * Constructs a new <code>NotificationFrame</code>, initialising it with title,
   * message and owner.
   * @param parent The frame or root pane container that will contain this
   * frame will also be the owner
   * @param title the title
   * @param message the notification details
   * @param kind the kind of notification; one of {@link #KIND_INFO},
   * {@link #KIND_WARNING} or {@link #KIND_ERROR}
   */

   public NotificationFrame(Component parent, String title, String message, int kind) {
    this(parent, title, message, kind, null);
   }

  /**
   * Constructs a new <code>NotificationFrame</code>, initialising it with title,
   * message, owner and kind.
   * @param parent the frame or root pane container that will contain this
   * frame will also be the owner
   * @param title the title
   * @param message the notification details
   * @param kind the kind of notification; one of {@link #KIND_INFO},
   * {@link #KIND_WARNING} or {@link #KIND_ERROR}
   * @param action optional action to be linked against the message
   */

   public NotificationFrame(Component parent, String title, String message, int kind,  Action action) {
    super();

    this.title = title;
    this.message = message;
    this.kind = kind;
    this.owner = parent;
    this.action = action;

    this.fadeInTimer = new Timer(90, new FadeTimerListener(false));
    this.fadeOutTimer = new Timer(90, new FadeTimerListener(true));

    repositionListener = new ResizeListener();

    setDismissDelay(DISMISS_DELAY);

    setOpaque(false);
    setClosable(false);
    setBorder(new InfoTipBorder());

    DragHandler dragger = new DragHandler();
    this.addMouseListener(dragger);
    this.addMouseMotionListener(dragger);

    buildContent();

    if (WidgetConfig.counter != 0) {
      ++NotificationFrame.instanceCount;
    }
  }

  /**
   * Returns the kind of notification.
   * @return the kind of notification; one of {@link #KIND_INFO}, {@link #KIND_WARNING}
   * or {@link #KIND_ERROR}
   */

  public int getKind() {
    return kind;
  }

  /**
   * Returns the message title.
   */

  public String getNotificationTitle() {
    return title;
  }

  /**
   * Returns the notification message detail.
   */

  public String getMessage() {
    return message;
  }

  /**
   * Returns <b>null</b> because this component does not acquire focus.
   */

  public Component getMostRecentFocusOwner() {
    return null;
  }

   /**
    * Overrides the default method to do nothing, since this component is never
    * selected or deselected.
    */

  public void restoreSubcomponentFocus() {}

  public Component getFocusOwner() {
    return null;
  }

  /**
   * Returns <b>false</b> because this component is never selected and overrides
   * the default implementation.
   */

  public boolean isSelected() {
    return false;
  }

  /**
   * Adds or removes the component to the parent and starts timers.
   * @see #setDismissDelay
   */

  public void setVisible(boolean setShown) {

      if (setShown != isVisible()) {

      if (setShown) {

          pack();

          RootPaneContainer rootPaneContainer = null;
          if (owner instanceof RootPaneContainer) {
            rootPaneContainer = (RootPaneContainer) owner;
        }
        else {
            rootPaneContainer = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, owner);
        }

        if (rootPaneContainer != null) {

          JLayeredPane layers = rootPaneContainer.getLayeredPane();

          int posx = layers.getWidth() - this.getWidth() - MARGIN;
          int posy = layers.getHeight() - this.getHeight() - MARGIN;

          this.setLocation(posx, posy);

          layers.add(this);
          layers.addComponentListener(repositionListener);

          this.toFront();

          // start the fade-in countdown
          alpha = 0.0f;
          fadeInTimer.start();
          dismissTimer.start();
        }

        if (instanceCount == 0) {
          super.setVisible(setShown);
          return;
        }
      }

      Container parent = getParent();
      if (parent != null) {
        parent.remove(this);
        ((JComponent) parent).revalidate();
        ((JComponent) parent).repaint();
        parent.removeComponentListener(repositionListener);
      }
    }

    super.setVisible(setShown);
  }

  /**
   * Sets the dismiss delay in milliseconds.
   */

  public void setDismissDelay(int value) {

    int oldValue = -1;

    if (dismissTimer == null) {
      dismissTimer = new Timer(value, new DismissAction());
      dismissTimer.setRepeats(false);
      if (instanceCount != 0) {
        oldValue = dismissTimer.getInitialDelay();
        dismissTimer.setInitialDelay(value);
      }
    }
    else {
      oldValue = dismissTimer.getInitialDelay();
      dismissTimer.setInitialDelay(value);
    }

    firePropertyChange(strings[1], oldValue, value);
  }

  public void updateUI() {
    setUI(new NotificationUI(this));
  }

  /**
   * Paints this component using the supplied graphics context.
   * @param g the graphics to use
   */

  public void paint(Graphics g) {

    if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
      if (buffer != null) {
        buffer.flush();
      }
      buffer = IconUtils.createImage(getWidth(), getHeight());
    }

    Graphics2D gImg = buffer.createGraphics();

    if (alpha > 1.0f) {
      alpha = 1.0f;
    }
    if (alpha < 0.0f) {
      alpha = 0.0f;
    }

    AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC, alpha);
    gImg.setComposite(ac);

    super.paint(g);
  }

  protected void paintComponent(Graphics g) {

    Insets insets = getInsets();

    RectangularShape shape = GraphicsUtil.createShape(this);
    shape.setFrame(insets.left, insets.top, shape.getWidth() - (insets.left + insets.right) + 1, shape.getHeight()
        - (insets.top + insets.bottom) + 1);

    BackgroundPainter.paintBackground(this, g, strings[2], shape);
  }

  /*-[ Protected methods ]------------------------------------------*/

  protected void buildContent() {

    LayoutConstraints gc = new LayoutConstraints();
    gc.insets = new Insets(11, 15, 0, 5);

    Container contentPane = getContentPane();
    ((JComponent) contentPane).setOpaque(false);

    contentPane.setLayout(new GridBagLayout());

    /* title label */
    contentPane.add(LabelFactory.create(title), gc);
    gc.nextColumn();

    /* close button */
    JButton close = new JButton(new CloseAction());
    close.setContentAreaFilled(false);

    CrossIcon ct = new CrossIcon();
    ct.setAntialiased(true);
    ct.setSize(16);
    ct.setPadding(5);
    ct.setLineWidth(2);

    close.setIcon(ct);
    close.setRolloverIcon(ct);
    close.setMargin(new Insets(0, 0, 0, 2));
    close.putClientProperty(strings[0], Boolean.TRUE);
    close.setFocusable(false);
    close.setContentAreaFilled(false);
    close.setBorderPainted(false);
    contentPane.add(close, gc);

    /* message label */
    gc.nextRow();
    LabelFactory label = LabelFactory.create(message);
    gc.setTopSpacing(10);
    gc.setBottomSpacing(4);
    contentPane.add(label, gc);

    /* optional action link */
    if (action != null) {
      gc.nextLine();
      HyperlinkButton link = new HyperlinkButton(action);
      contentPane.add(link, gc);
    }

    if (instanceCount != 0) {
      WidgetConfig.counter++;
    }
  }

  /*-[ Private action classes ]-------------------------------------*/

  private final class FadeTimerListener implements ActionListener {

    private boolean fadingOut;

    private static final float STEP = 0.07f;

    /**
     * Constructor.
     */

    public FadeTimerListener(boolean start) {
      fadingOut = start;
    }

    public void actionPerformed(ActionEvent e) {
      int count = instanceCount;
      if (fadingOut) {
        if (alpha > 0.05) {
          alpha -= STEP;
          if (count == 0) {
            repaint();
            return;
          }
        }
        alpha = 0.0f;
        fadeInTimer.stop();
        fadeOutTimer.stop();
        setVisible(false);
        if (count == 0) {
          repaint();
          return;
        }
      }

      if (alpha < 0.95f) {
        alpha += STEP;
        if (count != 0) {
          alpha = 1.0f;
          fadeInTimer.stop();
        }
      }
      else {
        alpha = 1.0f;
        fadeInTimer.stop();
      }

      repaint();
    }
  }

  private class DismissAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
      fadeOutTimer.restart();
    }
  }

  private class CloseAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
      setVisible(false);
    }
  }

  private class DragHandler extends MouseAdapter implements MouseMotionListener {

    private Point dragStart;

    public void mouseEntered(MouseEvent e) {
      fadeOutTimer.stop();
      dismissTimer.stop();
      alpha = 1.0f;
      repaint();
    }

    public void mouseExited(MouseEvent e) {
      if (NotificationFrame.this.dragging) {
        return;
      }
      dismissTimer.restart();
      repaint();
    }

    public void mouseReleased(MouseEvent e) {
      dragStart = null;
    }

    public void mousePressed(MouseEvent e) {
      dragStart = e.getPoint();
    }

    public void mouseDragged(MouseEvent e) {
      NotificationFrame.this.dragging = true;
      fadeOutTimer.stop();

      int x = (int) (e.getX() - dragStart.getX() + NotificationFrame.this.getX());
      int y = (int) (e.getY() - dragStart.getY() + NotificationFrame.this.getY());

      NotificationFrame.this.setLocation(x, y);
      repaint(); // re-position involves re-paint
    }

    public void mouseMoved(MouseEvent e) {}

  }

  private class ResizeListener extends ComponentAdapter {

    public void componentResized(ComponentEvent e) {

      RootPaneContainer rootPaneContainer = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, owner);

      if (rootPaneContainer != null) {
        JLayeredPane layers = rootPaneContainer.getLayeredPane();
        NotificationFrame.this.setLocation(layers.getWidth() - NotificationFrame.this.getWidth() - MARGIN , layers.getHeight() - NotificationFrame.this.getHeight()
            - MARGIN);
        repaint();
      }
    }
  }

  /*-[ UI delegate class ]------------------------------------------*/

  private static class NotificationUI extends NokiaInternalFrameUI {

    public NotificationUI(JInternalFrame frame) {
      super(frame);
    }

    protected JComponent createNorthPane(JInternalFrame frame) {
      return null;
    }
  }
}
