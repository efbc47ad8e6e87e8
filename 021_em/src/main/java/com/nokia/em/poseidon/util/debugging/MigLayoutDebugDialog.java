/*
 * Provides a non-modal, always-on-top dialog that switches MigLayout debug painting on or off in
 * every frame's content pane and in each window a frame owns. It also draws each showing child's
 * layout constraint, and optionally its preferred size, on a shared glass pane. The dialog listens
 * to the keyboard focus manager so that this glass pane moves to whichever window becomes active.
 * A toggle walks the component tree, flips each MigLayout's debug interval through reflection, and
 * records constraints into the pane's map, which the pane's paint method reads back.
 */
package com.nokia.em.poseidon.util.debugging;

import com.jalsalor.laf.NetTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class MigLayoutDebugDialog extends JDialog
    implements ActionListener, PropertyChangeListener {
  /**
   * A single overlay shared by all windows: it is reinstalled on each window activation and set to
   * null when the dialog closes.
   */
  protected BorderGlassPane myCurrentGlassPane;

  protected Map myWindowMap;

  protected JFrame myRootFrame;

  /**
   * Starts as the root frame and follows "activeWindow" changes, but never becomes this dialog.
   */
  protected Window myCurrentlySelectedWindow;

  /**
   * Both flags are flipped by the checkbox listeners rather than read from the checkboxes, so
   * their initial values must match the checkboxes' initial selection.
   */
  protected boolean myShowPrefWidths = false;

  protected boolean myShowConstraints = true;

  JCheckBox showConstraints;

  public MigLayoutDebugDialog(JFrame root) {
    // Register propchangegrabber with keyboard manager.
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
        .addPropertyChangeListener(this);

    myCurrentGlassPane = new BorderGlassPane();
    myCurrentGlassPane.setVisible(true);
    // Installing the pane on the root frame at once makes the overlay usable before any focus
    // change.
    root.setGlassPane(myCurrentGlassPane);

    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // The null guard keeps a second close event from repeating the cleanup.
        if (myCurrentGlassPane != null) {
          cleanCurrentGlassPane();
          myCurrentGlassPane.setVisible(false);
          KeyboardFocusManager kfm = KeyboardFocusManager
              .getCurrentKeyboardFocusManager();
          kfm.removePropertyChangeListener(
              MigLayoutDebugDialog.this);
          myCurrentGlassPane = null;
        }
      }
    });
    myRootFrame = root;
    myCurrentlySelectedWindow = myRootFrame;
    this.setTitle("Toggle MigLayout debug mode");
    this.setModal(false);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setLocationByPlatform(true);
    this.setAlwaysOnTop(true);
    setDialogModality();
    JButton jb = new JButton("Toggle MigLayout debug mode");
    jb.addActionListener(this);
    JLabel label = new JLabel("<html>Debug mode displays component bounds "
        + "<br>in <font color=blue>blue</font>,"
        + "cell bounds in <font color=red>red</font>");
    this.getContentPane().setLayout(new MigLayout(""));
    this.getContentPane().add(jb, "wrap");
    JCheckBox showWidths = new JCheckBox("Show preferred sizes");
    showWidths.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        myShowPrefWidths = !myShowPrefWidths;
        myCurrentGlassPane.repaint();
      }
    });
    showConstraints = new JCheckBox("Show component layout constraints");
    showConstraints.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        myShowConstraints = !myShowConstraints;
        myCurrentGlassPane.repaint();
      }
    });
    // setSelected fires no ActionEvent, so myShowConstraints keeps its value of true and stays in
    // step with the box.
    showConstraints.setSelected(true);
    this.getContentPane().add(showConstraints, "wrap");
    this.getContentPane().add(showWidths, "wrap");

    this.getContentPane().add(label, "wrap");
    DefaultTableModel dtm = new DefaultTableModel(4, 2);
    // Fixed reference rows for gap keywords; they are not read from any layout.
    Object[][] data = {
        {"related,rel,r", "12, 0"}, {"unrelated,unrel,u", "12, 12"},
        {"indent,ind,i", "12, 12"}, {"paragraph,para,p", "9, 9"}
    };
    Object[] columnNames = {
        "Keyword",
        "horizontal, vertical"
    };
    // Overriding isCellEditable makes the reference table read-only.
    JTable table = new JTable(data, columnNames) {
      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    table.getColumnModel().getColumn(0).setPreferredWidth(110);
    table.getColumnModel().getColumn(1).setPreferredWidth(120);
    JScrollPane jsp = new JScrollPane(table);
    jsp.setPreferredSize(new Dimension(230, 230));
    // "grow, push" lets the table take up extra space when the dialog is resized.
    this.getContentPane().add(jsp, "wrap, grow, push");
    this.pack();
  }

  /**
   * Repaints the active window so it redraws without the overlay; the close handler hides the pane
   * afterwards.
   */
  protected void cleanCurrentGlassPane() {
    if (myCurrentGlassPane != null) {
      myCurrentlySelectedWindow.repaint();
    }
  }

  protected void setDialogModality() {
    try {
      // ModalExclusionType is resolved by reflection, and any failure falls through to the empty
      // catch. APPLICATION_EXCLUDE keeps this dialog usable while another window is modal.
      Class clazz = Class.forName("java.awt.Dialog$ModalExclusionType");
      @SuppressWarnings("unchecked")
      Enum e = Enum.valueOf(clazz, "APPLICATION_EXCLUDE");
      this.getClass().getMethod("setModalExclusionType", new Class[] {
          clazz
      }).invoke(this, new Object[] {
          e
      });
    } catch (Exception noReflection) {
      // Ignore error, just don't exclude app windows.
    }
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // Constraints are cleared once per click and refilled during the walk. Only windows owned
    // directly by a frame are visited, not windows owned by those windows.
    Frame[] frames = Frame.getFrames();
    myCurrentGlassPane.myConstraints.clear();
    for (int i = 0; i < frames.length; i++) {
      if (frames[i] instanceof RootPaneContainer) {
        toggleDebugMode(((RootPaneContainer) frames[i]).getContentPane());
      }
      Window[] subWindows = frames[i].getOwnedWindows();
      for (int j = 0; j < subWindows.length; j++) {
        if (subWindows[j] instanceof RootPaneContainer) {
          toggleDebugMode(((RootPaneContainer) subWindows[j]).getContentPane());
        }
      }
    }
  }

  /**
   * Each MigLayout is toggled on its own state, read from its "lc" field. For example, a debug
   * interval of 500 counts as on, becomes 0, and records nothing, while 0 becomes 500 and records
   * the children's constraints. Containers with other layouts keep debugIsOn false, so the walk
   * simply recurses through them.
   */
  private void toggleDebugMode(Container cont) {
    boolean debugIsOn = false;
    if (cont.getLayout() instanceof MigLayout) {
      MigLayout mig = (MigLayout) cont.getLayout();
      try {
        Field f = mig.getClass().getDeclaredField("lc");
        f.setAccessible(true);
        LC lc = (LC) f.get(mig);
        debugIsOn = lc.getDebugMillis() > 1;
        lc.setDebugMillis(debugIsOn ? 0 : 500);
        cont.invalidate();
        cont.validate();
        cont.repaint();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    Component[] comps = cont.getComponents();
    for (int i = 0; i < comps.length; i++) {
      Component comp = comps[i];
      // Children that are not showing are skipped together with their whole subtree, because
      // continue also bypasses the recursion below.
      if (cont.getLayout() instanceof MigLayout && !debugIsOn) {
        MigLayout mig = (MigLayout) cont.getLayout();
        if (comp.isShowing()) {
          myCurrentGlassPane.myConstraints.put(comp,
              mig.getComponentConstraints(comps[i]));
        } else {
          continue;
        }
      }
      if (comps[i] instanceof Container) {
        toggleDebugMode((Container) comps[i]);
      }
    }
    // This runs again after every container in the recursion, resizing the pane to the active
    // window each time.
    myCurrentGlassPane.setVisible(true);
    myCurrentGlassPane.setSize(myCurrentlySelectedWindow.getSize());
    myCurrentGlassPane.repaint();
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Activation of this dialog itself is ignored, so the overlay stays on the application window.
    if ("activeWindow".equals(evt.getPropertyName())
        && (evt.getNewValue() != null)
        && (evt.getNewValue() != MigLayoutDebugDialog.this)) {
      myCurrentlySelectedWindow = (Window) evt.getNewValue();
      if (myCurrentlySelectedWindow
          instanceof RootPaneContainer) {
        ((RootPaneContainer) myCurrentlySelectedWindow)
            .setGlassPane(myCurrentGlassPane);
      }
    }
  }

  class BorderGlassPane extends JComponent {
    Map<Component, Object> myConstraints;

    public BorderGlassPane() {
      super();
      myConstraints = new HashMap<Component, Object>();
    }

    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      g.setFont(NetTheme.FONT_NORMAL.deriveFont(11.0f));
      for (Component comp : myConstraints.keySet()) {
        // Each child's location is given in its parent's coordinates, so it is converted into the
        // glass pane's coordinate space before drawing.
        Point location = SwingUtilities.convertPoint(comp.getParent(), comp
            .getLocation(), this);
        g.setColor(Color.YELLOW);
        Object constraint = myConstraints.get(comp);
        // This parses as (myShowConstraints && constraint != null) ? text : "", so a null
        // constraint shows only the size suffix.
        String constraintAsString = myShowConstraints
            && (constraint != null) ? constraint.toString() : "";
        if (myShowPrefWidths) {
          constraintAsString = constraintAsString + " ["
              + comp.getPreferredSize().width + ","
              + comp.getPreferredSize().height + "]";
        }
        int strWidth =
            g.getFontMetrics(g.getFont()).stringWidth(constraintAsString);
        // The label is centred on the component. For example, x=100, width 80 and text width 40
        // give 100+40-20=120. A height of 20 puts the 9-pixel box at top+6, with the text baseline
        // 7 pixels lower.
        int x = location.x+ comp.getWidth() / 2 - strWidth / 2;
        int y = location.y +comp.getHeight() / 2 - 4;
        g.fillRect(x, y, strWidth, 9);
        g.setColor(Color.BLACK);
        g.drawString(constraintAsString, x, y + 7);
      }
    }
  }

}
