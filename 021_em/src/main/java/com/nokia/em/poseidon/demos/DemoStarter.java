/*
 * Builds and runs a borderless, fixed-size launcher window that starts one of three demos, either
 * by its buttons or by the F1, F3 and F4 keys. Hovering over a button fades in a tip, shown on the
 * glass pane, and fades it out on exit. Pressing and dragging the frame or the tip area moves the
 * window, using the shared press-offset and position fields. A launch disables the window with a
 * wait cursor, adds a lifecycle listener and then initialises the framework later on the event
 * thread. The window hides when the lifecycle reports RUNNING and comes back when it reports
 * CLOSED or when init throws a configuration error.
 */
package com.nokia.em.poseidon.demos;

import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.nokia.laf.NetBorderFactory;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Start demo applications.
 */
public class DemoStarter extends JFrame {
  /**
   * Point inside the component where the current drag began, recorded by mousePressed and
   * subtracted on each drag event.
   */
  private int myInsideX = 0;
  private int myInsideY = 0;
  /**
   * Window top-left as tracked while dragging; it is seeded from the real location once the window
   * has been centred.
   */
  private int myX = 0;
  private int myY = 0;
  private Action myServicesAction;
  private Action myReferenceAction;
  private Action myTransferAction;

  /**
   * Assigned in the TexturePanel constructor at the end of buildUI and read by the buttons' hover
   * listeners, so it is null until buildUI has finished.
   */
  private FadingLabel myTipTextArea;

  private ResourceBundle myResourceBundle;

  /**
   * The bundle must be registered before getBundle looks it up by the same name, and buildUI needs
   * it for the button texts and tips.
   */
  public DemoStarter() throws HeadlessException {
    // Init i18n for DemoStarter class
    I18n.getI18n().addResourceBundle(new PropertiesBundle("DemoStarter", "/com/nokia/em/poseidon/demos/res/DemoStarter", Locale.getDefault()), I18n.getI18n().getBaseBundle());
    myResourceBundle = I18n.getI18n().getBundle("DemoStarter");

    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setUndecorated(true);
    setResizable(false);
    setSize(600, 350);
    setTitle("Poseidon Demo Launcher");

    // Move to center
    setLocationRelativeTo(null);

    buildUI();

    // This must come after centring and layout; otherwise the first drag would compute the new
    // position from 0,0 and jump.
    myX = getLocation().x;
    myY = getLocation().y;

    addMouseListener(new MyMouseListenerAdapter());
    addMouseMotionListener(new MyMouseMotionAdapter());
  }

  /**
   * One constraints object is reused for the whole grid, so each inset, fill or anchor setting
   * carries over to later components until it is changed.
   */
  private void buildUI() {
    // Create the blue bordered panel
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    panel.setBorder(NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5));

    // Layout the buttons and header
    ExtendedGridBagConstraints con = new ExtendedGridBagConstraints();
    con.weighty = 1;
    con.weightx = 1;
    con.setTopInset(36);
    con.anchor = GridBagConstraints.FIRST_LINE_START;
    con.fillBoth();
    con.setLeftInset(64);

    JLabel headerLabel = new JLabel("Poseidon Demo Launcher");
    headerLabel.setForeground(NetTheme.COLOR_GRAY_3);
    headerLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    panel.add(headerLabel, con);

    con.setTopInset(14);
    con.setRightInset(45);
    // The 64-pixel left inset from the header would otherwise carry over to the logo.
    con.setLeftInset(0);
    con.fillNone();
    con.anchor = GridBagConstraints.NORTHEAST;
    con.nextColumn();
    JLabel nsnIconLabel = new JLabel(new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/demos/res/nsn.png")));
    panel.add(nsnIconLabel, con);

    con.setRightInset(10);
    con.setTopInset(8);

    JButton quitButton = new JButton();
    quitButton.setContentAreaFilled(false);
    quitButton.setFocusable(false);
    quitButton.setBorder(BorderFactory.createEmptyBorder());
    quitButton.setRolloverEnabled(false);
    quitButton.setIcon(new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/demos/res/Exit_Normal.gif")));
    quitButton.setPressedIcon(new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/demos/res/Exit_Pressed.gif")));
    quitButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        System.exit(0);
      }
    });
    panel.add(quitButton, con);

    con.fillBoth();
    con.setBottomInset(6);
    // A wide right inset keeps the demo buttons in the left part of the panel.
    con.setRightInset(220);
    con.setLeftInset(64);
    con.nextRow();

    // Stays in force for the three button rows that follow.
    con.setColumnWidth(2);
    myReferenceAction = new AbstractAction(myResourceBundle.getString("ReferenceText"), new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/demos/res/reference.gif"))){
            public void actionPerformed(ActionEvent ae) {
              // The reference demo starts from a configuration file, the services demo from an
              // application class plus a module directory, and the transfer demo from its
              // application class alone.
              startDemo(new String[] { "-conffile", "com/nokia/em/poseidon/demos/referenceapp/conf.xml" });
            }
          };
    JButton button = createButton(myReferenceAction, myResourceBundle.getString("ReferenceTip"), "F1", KeyEvent.VK_F1);
    panel.add(button, con);
    con.nextRow();

    myServicesAction = new AbstractAction(myResourceBundle.getString("ServicesText"), new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/demos/res/service.gif"))) {
            public void actionPerformed(ActionEvent ae) {
              startDemo(new String[] { "-application", "com.nokia.em.poseidon.demos.components.ComponentsDemo", "-modules", "./src/com/nokia/em/poseidon/demos/module/jar" });
            }
          };
    button = createButton(myServicesAction, myResourceBundle.getString("ServicesTip"), "F3", KeyEvent.VK_F3);
    panel.add(button, con);

    con.nextRow();
    // Only the last button gets the larger bottom gap.
    con.setBottomInset(32);

    myTransferAction = new AbstractAction(myResourceBundle.getString("TransferText"), new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/demos/res/transfer.gif"))) {
      public void actionPerformed(ActionEvent ae) {
        startDemo(new String[] {"-application", "com.nokia.em.poseidon.demos.transfer.FileTransferDemo"});
      }
    };
    button = createButton(myTransferAction, myResourceBundle.getString("TransferTip"), "F4", KeyEvent.VK_F4);
    panel.add(button, con);

    // Create logo panel
    JPanel logoPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1;
    c.weighty = 1;
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(new JLabel(new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/demos/res/nsn_texture.png")), SwingConstants.RIGHT),  BorderLayout.SOUTH);
    mainPanel.setBackground(Color.WHITE);

    // Both panels share cell 0,0 and overlap. The bordered panel is added first, so Swing paints
    // it above the white texture panel.
    logoPanel.add(panel, c);
    logoPanel.add(mainPanel, c);
    add(logoPanel, BorderLayout.CENTER);

    // Create texture panel
    TexturePanel texturePanel = new TexturePanel();
    texturePanel.setSize(getSize());
    setGlassPane(texturePanel);
    texturePanel.setVisible(true);
  }

  /**
   * A toolkit-wide key listener is registered for each button, so its hot key works whichever
   * component has focus.
   */
  private JButton createButton(final Action action, final String tipText, String accelaratorText, final int hotKey) {
    final JButton button = new JButton(action);
    button.setIconTextGap(6);
    button.setText(button.getText());
    button.setBackground(Color.WHITE);
    button.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        myTipTextArea.setText(tipText);
        myTipTextArea.fadeIn();
        myTipTextArea.repaint();
      }

      public void mouseExited(MouseEvent e) {
        myTipTextArea.fadeOut();
      }
    });
    getToolkit().addAWTEventListener(new AWTEventListener() {

      public void eventDispatched(AWTEvent aWTEvent) {
        // Only key events reach this listener, because it is registered with KEY_EVENT_MASK, so
        // the cast cannot fail. It is registered on the toolkit, so it sees the keys of every
        // window; a hot key acts only while the launcher is shown and enabled.
        KeyEvent e = (KeyEvent) aWTEvent;

        if (e.getID() == KeyEvent.KEY_RELEASED && DemoStarter.this.isEnabled() && DemoStarter.this.isVisible()) {
          if (e.getKeyCode() == hotKey) {
            // Runs the same action as a click, so the hot key and the button start the demo in the
            // same way.
            action.actionPerformed(new ActionEvent(this, 0, ""));
          }
        }
      }
    }, AWTEvent.KEY_EVENT_MASK);
    return button;
  }

  /**
   * startProgress runs first, so the lifecycle listener exists before init can report RUNNING or
   * CLOSED. Deferring init with invokeLater lets the current event finish first.
   */
  private void startDemo(final String[] cmdlineParams) {
    startProgress();

    LifecycleManager.getInstance().setCloseOperation(LifecycleManager.CloseOperation.DO_NOTHING_AFTER_CLOSE);

    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        try {
          PoseidonStarter.init(new PCmdLineParams(cmdlineParams));
        } catch (ConfigurationException ex) {
          // A configuration failure leaves no running demo to report CLOSED, so the window is
          // restored here.
          Logger.getLogger(DemoStarter.class.getName()).log(Level.SEVERE, null, ex);
          stopProgress();
        }
      }
    });
  }


  /**
   * Disabling the frame also turns off the hot keys, whose listener checks isEnabled.
   */
  private void startProgress() {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    setEnabled(false);

    LifecycleManager.getInstance().addLifecycleListener(new LifecycleListener() {

      public void lifecycleUpdated(LifecycleStatus lifecycleStatus) {
        if (lifecycleStatus == LifecycleStatus.RUNNING) {
          // The launcher stays hidden and disabled while the demo runs; a later CLOSED status
          // brings it back through stopProgress.
          setVisible(false);
        } else if (lifecycleStatus == LifecycleStatus.CLOSED) {
          stopProgress();
        }
      }
    });
  }

  private void stopProgress() {
    setVisible(true);
    setEnabled(true);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * The look and feel is set before the frame is built so that its components pick it up. If it is
   * unsupported, the trace is printed and the launcher still opens.
   */
  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(new NetLookAndFeel());
    } catch (UnsupportedLookAndFeelException e) {
      e.printStackTrace();
    }
    new DemoStarter().setVisible(true);
  }

  /**
   * Text area whose foreground alpha a 45 ms timer steps by 25 in the direction given by the
   * fadeIn flag. Fading in from 0 goes 0, 25 … 250, and on the next tick 250 is above 225, so the
   * timer stops and alpha is set to 255. Fading out from 255 goes 230 … 5, then 5 is below 25, so
   * the timer stops and alpha is set to 0.
   */
  private class FadingLabel extends JTextArea {
    private javax.swing.Timer timer;
    private boolean fadeIn;

    public FadingLabel() {
      fadeIn = true;
      // Drag listeners here let the window be moved by dragging the tip area too. Offsets stay
      // consistent because press and drag coordinates are both relative to this component.
      addMouseListener(new MyMouseListenerAdapter());
      addMouseMotionListener(new MyMouseMotionAdapter());
      setEditable(false);
      setBorder(null);
      setLineWrap(true);
      setWrapStyleWord(true);
      setFocusable(false);

      setOpaque(false);
      // Set to transparent
      Color color = UIManager.getColor("Label.systemForeground");
      super.setForeground(new Color(color.getRed(), color.getGreen(), color.getBlue(), 0));

      timer = new javax.swing.Timer(45, new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          Color color = getForeground();

          int transparency = color.getAlpha();

          if (fadeIn) {
            if (transparency <= 225) {
              transparency += 25;
            } else {
              timer.stop();
              transparency = 255;
            }
          } else {
            if (transparency >= 25) {
              transparency -= 25;
            } else {
              timer.stop();
              transparency = 0;
            }
          }
          setForeground(new Color(color.getRed(), color.getGreen(), color.getBlue(), transparency));
        }
      });
    }

    public void fadeIn() {
      fadeIn = true;
      Color color = getForeground();
      // Alpha is reset to 0, so each hover restarts the fade from invisible even during a
      // fade-out.
      super.setForeground(new Color(color.getRed(), color.getGreen(), color.getBlue(), 0));
      timer.start();
    }

    public void fadeOut() {
      fadeIn = false;
      // No reset here: the fade-out starts from the current alpha, so leaving a button mid-fade-in
      // fades down from that point.
      timer.start();
    }
  }

  private class MyMouseListenerAdapter extends MouseAdapter {
    public void mousePressed(MouseEvent me) {
      myInsideX = me.getX();
      myInsideY = me.getY();
    }
  }

  private class MyMouseMotionAdapter extends MouseMotionAdapter {

    /**
     * The window moves under the pointer, so each event is relative to its new position. For
     * example, with myX 100 and a press at x 10, a drag to x 15 gives myX 105; the pointer then
     * reads x 10 again, and a drag to x 13 gives 108.
     */
    public void mouseDragged(MouseEvent me) {
      myX = myX + me.getX() - myInsideX;
      myY = myY + me.getY() - myInsideY;

      setLocation(myX, myY);
      // Keeps the maximized bounds equal to the current window rectangle.
      setMaximizedBounds(new Rectangle(myX, myY, getWidth(), getHeight()));
    }
  }

  /**
   * Texture panel
   */
  class TexturePanel extends JPanel {
    /**
     * Non-opaque panel that anchors the tip area at the bottom right, 30 pixels from the right
     * edge. Below it sits an empty label in row 1 with the same weights.
     */
    TexturePanel() {
      super(new GridBagLayout());

      setOpaque(false);
      GridBagConstraints c = new GridBagConstraints();
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.SOUTHEAST;
      c.insets = new Insets(128, 0, 0, 30);

      // Fills the outer field that the buttons' hover listeners use.
      myTipTextArea = new FadingLabel();
      myTipTextArea.setMinimumSize(new Dimension(200, 100));
      myTipTextArea.setPreferredSize(new Dimension(200, 100));
      myTipTextArea.setMaximumSize(new Dimension(200, 100));
      myTipTextArea.setEditable(false);
      // This second call replaces the 200 by 100 preferred size set above, so layout asks for 150
      // by 110.
      myTipTextArea.setPreferredSize(new Dimension(150, 110));
      add(myTipTextArea, c);

      JLabel spacer = new JLabel();

      c.gridy = 1;
      c.anchor = GridBagConstraints.SOUTHEAST;
      c.insets = new Insets(100, 0, 2, 2);
      add(spacer, c);
    }
  }

}
