/*
 * Builds a non-modal, always-on-top dialog that lists the windows owned by a frame. It shows the
 * component hierarchy of the chosen window as a tree, and outlines the selected component and its
 * descendants in red on that window's glass pane. Choosing a combo entry clears the highlight,
 * switches selectedWindow and rebuilds the tree, while the refresh button rebuilds the window list
 * and resets it to the owner frame. A focus listener registered with the keyboard focus manager
 * selects the tree node of each newly focused component outside the inspector, and it is
 * unregistered when the dialog closes.
 */
package com.nokia.em.poseidon.util.debugging;

import com.nokia.em.poseidon.util.StringUtils;
import com.nokia.widgets.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Inspector tool. Provides ways to probe the GUI components on the screen
 * through dialogs.
 */
public class ComponentInspector extends JDialog {

  private static final int DEFAULT_WIDTH = 600;
  private static final int DEFAULT_HEIGHT = 550;
  /**
   * Maps each combo label, built from a window's title or name plus its class name, to that
   * Window. Labels that collide keep only the window put last, and refreshWindowList clears the
   * map each time.
   */
  protected Map windowsByName = new HashMap();
  /**
   * Root of the current tree model. refreshTree replaces it on every refresh, and it is null until
   * the first refresh.
   */
  protected DefaultMutableTreeNode rootNode;
  protected JTree componentTree;
  protected JFrame ownerFrame;
  /**
   * Window whose components the tree shows and on whose glass pane highlights are drawn. It starts
   * as the owner frame, and refreshWindowList resets it to the owner frame.
   */
  protected Window selectedWindow;
  protected JComboBox windowCombo;
  protected Component selectedComponent = null;
  /**
   * Glass pane obtained for the last tree selection. clearHighlight acts only once this is set,
   * and highlightComponent draws into it, so a selection must come before any rectangle is drawn.
   */
  protected HighlightGlassPane highlightOverlay;
  /**
   * Kept so the same instance can be unregistered in windowClosed, because a new instance would
   * not match the one added to the focus manager.
   */
  private FocusChangeListener focusListener;

  /** Control flag read by the loops below; when set, they enter their first iteration unchecked. */
  public static boolean verbose;

  /**
   * Text table indexed by the constructor, applyReflectiveHint, refreshTree and refreshWindowList.
   * The static block below fills it once, before any instance exists.
   */
  private static final String[] strings;

  // Decodes the obfuscated string table.
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 42;
            break;
          case 1:
            key = 120;
            break;
          case 2:
            key = 85;
            break;
          case 3:
            key = 94;
            break;
          default:
            key = 111;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      strings[n] = new String(chars).intern();
    }
  }

  /** Component node. Contains the value of the tree nodes. */
  private static class ComponentNode {

    protected String componentName;
    protected String className;
    protected Component component;
    private static final String strings;

    static {
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 24;
            break;
          case 1:
            key = 32;
            break;
          case 2:
            key = 122;
            break;
          case 3:
            key = 30;
            break;
          default:
            key = 116;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      strings = new String(chars).intern();
    }


    /** Set the node's value to the UI component. 
     * @param c Component to set to the node. */
    public ComponentNode(Component c) {
      // Name and class are captured here, so the label does not follow later renames of the
      // component. c must be non-null or getClass throws.
      className = c.getClass().getName();
      componentName = c.getName();
      component = c;
    }

    /** Return the UI component in the node's value.
     * @return The UI component. */
    public Component getComponent() {
      return component;
    }

    /** Return the name of the component to the tree.
     * @return The name of the node. */
    public String toString() {
      // The label starts with the component name when one is set and then appends the class name,
      // so unnamed components are still identified by type.
      StringBuilder sb = new StringBuilder();
      if (componentName != null) {
        sb.append(componentName);
      }
      sb.append(strings + className + "");
      return sb.toString();
    }
  }

  /** Glass pane to render the highlighted component. Highlighting is achieved just by
   *  rendering a red rectangle around the component.
   */
  private static class HighlightGlassPane extends JComponent {

    /**
     * Rectangles in root-pane coordinates, as computed by highlightComponent, painted in insertion
     * order.
     */
    protected List rectangles = new LinkedList();

    public HighlightGlassPane(Window w) {
      // The initial size matches the window. Once the pane is installed as a glass pane, the root
      // pane's layout sizes it to cover the window content.
      setSize(w.getSize());
    }

    /** Clear all established rectangles. */
    public void clearRectangles() {
      // Does not repaint, so clearHighlight repaints the window itself. In getOrCreateGlassPane,
      // the repaint from the next addRectangle covers it.
      rectangles.clear();
    }

    /**  Add rectangle with highlighted component.
     *   @param r Rectangle to add. */
    public void addRectangle(Rectangle r) {
      rectangles.add(r);
      // Each add requests a repaint, so outlining a subtree of n components issues n requests,
      // which Swing's repaint manager coalesces.
      repaint();
    }

    /** Redraw all the rectangles to cover all the highlighted component.
     *  @param g Graphics to use. */
    protected void paintComponent(Graphics g) {
      boolean _bcheck = ComponentInspector.verbose;
      super.paintComponent(g);
      g.setColor(Color.RED);
      // With verbose clear, each stored rectangle is drawn once. drawRect spans width+1 by
      // height+1 pixels, which is why highlightComponent subtracts one from each size.
      for (int i = 0; (_bcheck && i == 0) || i < rectangles.size(); i++) {
        Rectangle rect = (Rectangle) rectangles.get(i);
        g.drawRect(rect.x, rect.y, rect.width, rect.height);
      }
    }
  }


  /**
   * Builds the dialog.
   */
  public ComponentInspector(JFrame frame) {
    ownerFrame = frame;
    // The owner frame is the first window inspected. refreshWindowList, at the end of the
    // constructor, resets to it again and builds its tree.
    selectedWindow = ownerFrame;

    setModal(false);
    // Closing from the title bar disposes the dialog and fires windowClosed, the same path the
    // close button takes through dispose(), so both ways unregister the focus listener.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      private static final String[] strings;

      static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
          char[] chars = encoded[n].toCharArray();
          for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
              case 0:
                key = 11;
                break;
              case 1:
                key = 110;
                break;
              case 2:
                key = 76;
                break;
              case 3:
                key = 28;
                break;
              default:
                key = 31;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
          }
          strings[n] = new String(chars).intern();
        }
      }

      @Override
      public void windowClosed(WindowEvent event) {
        // These property names must equal the ones passed to addPropertyChangeListener in the
        // constructor. Otherwise the focus manager keeps calling a listener bound to a disposed
        // inspector.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(strings[0], focusListener);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(strings[1], focusListener);
      }

    });

    setLocationByPlatform(true);
    setAlwaysOnTop(true);

    // Runs before the content is built. Any failure is handled inside applyReflectiveHint, so
    // construction continues.
    applyReflectiveHint();

    setSize(DEFAULT_HEIGHT, DEFAULT_WIDTH);

    JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    windowCombo = new JComboBox();
    windowCombo.setPreferredSize(new Dimension(350, 25));

    windowCombo.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent ie) {
        // Combo items are the map keys, so the lookup returns the labelled window. The result is
        // null while the combo is emptied by removeAllItems, and the guard also ignores
        // re-selecting the window already shown.
        Window w = (Window) windowsByName.get(windowCombo.getSelectedItem());
        if (w != null && selectedWindow != w) {
          // Clearing must come before selectedWindow is reassigned, because clearHighlight
          // repaints selectedWindow and so wipes the old window's outlines.
          clearHighlight();
          selectedWindow = w;
          refreshTree();
          repaint();
        }
      }
    });

    topPanel.add(windowCombo);

    JButton refreshButton = new JButton(strings[4]);
    refreshButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        // Cleared while selectedWindow still names the window showing the outlines, because
        // refreshWindowList resets selectedWindow to the owner frame.
        clearHighlight();
        refreshWindowList();
      }
    });
    topPanel.add(refreshButton);

    add(topPanel, strings[3]);

    JPanel treePanel = new JPanel(new BorderLayout());

    // Install the selection model to tree.
    TreeSelectionModel treeSelectionModel = new DefaultTreeSelectionModel();
    // Single selection makes getLastSelectedPathComponent the only selected node, which both the
    // selection listener and the popup action rely on.
    treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    // Create the tree with the hierarchy of UI components.
    componentTree = new JTree(rootNode);
    componentTree.setRootVisible(true);
    componentTree.setShowsRootHandles(true);
    componentTree.setSelectionModel(treeSelectionModel);

    componentTree.addTreeSelectionListener(new TreeSelectionListener() {

      @Override
      public void valueChanged(TreeSelectionEvent e) {
        // When the selection is cleared, for example because setModel installed a new model, no
        // rows are selected and the existing outlines are left alone.
        if (componentTree.getSelectionCount() > 0) {
          // Obtaining the pane also clears its old rectangles, so each selection shows only the
          // newly selected subtree.
          highlightOverlay = getOrCreateGlassPane();

          DefaultMutableTreeNode n =
                  (DefaultMutableTreeNode) componentTree.getLastSelectedPathComponent();
          ComponentNode treeNode = (ComponentNode) n.getUserObject();
          selectedComponent = treeNode.getComponent();
          if (selectedComponent != null) {
            // Outlines the selected component and every descendant, so selecting the window node
            // outlines every component of that window.
            highlightComponentTree(selectedComponent);
          }
        }
      }
    });

    final ComponentPopupMenu popupMenu = new ComponentPopupMenu(this);
    componentTree.add(popupMenu);
    componentTree.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          // The menu opens at the pointer position, but its action reads the tree's current
          // selection rather than the node under the pointer.
          popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
        }
      }
    });

    treePanel.setBorder(BorderFactory.createEmptyBorder(12, 26, 22, 26));
    treePanel.add(new JScrollPane(componentTree), strings[5]);
    add(treePanel, strings[8]);

    JPanel buttonPane = new ButtonPanel();
    JButton closeButton = new JButton(strings[2]);
    closeButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        clearHighlight();
        dispose();
      }
    });
    buttonPane.add(closeButton);
    add(buttonPane, strings[1]);

    // Fills the combo, selects the owner frame and builds its first tree. It needs windowCombo and
    // componentTree, so it must run after both exist.
    refreshWindowList();

    KeyboardFocusManager km = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    // Registered last, once the tree has a model, because the listener walks componentTree's root.
    focusListener = new FocusChangeListener();
    km.addPropertyChangeListener(strings[6], focusListener);
    km.addPropertyChangeListener(strings[7], focusListener);
  }

  /** Looks up an enum type by reflection and passes one of its constants to a setter
   *  of this dialog; shows an error dialog if that fails. */
  protected void applyReflectiveHint() {
    try {
      // The type, the constant and the setter are all resolved by name. getMethod finds only
      // public methods, inherited ones included.
      Class cls = Class.forName(strings[10]);
      Enum e = Enum.valueOf(cls, strings[12]);
      getClass().getMethod(strings[13], cls).invoke(this, e);
    } catch (RuntimeException rte) {
      // Ignored.
    } catch (Exception e) {
      // Checked failures end here: a missing class or method, an inaccessible setter, or an
      // exception thrown by the setter. Runtime ones, such as an unknown constant in Enum.valueOf,
      // are dropped by the catch above.
      JOptionPane.showMessageDialog(ComponentInspector.this,
              strings[11],
              strings[9],
              JOptionPane.ERROR_MESSAGE);
    }
  }

  /** Highlight the tree of components starting for the particular component.
   *  @param component Component used as root to start the tree addition of
   *                   highlighted components. */
  protected void highlightComponentTree(Component component) {
    boolean _bcheck = ComponentInspector.verbose;
    try {
      if (component != null) {
        // Each component is outlined before its children, so rectangles are added in pre-order.
        highlightComponent(component);
      }
    } catch (RuntimeException e) {
      throw e;
    }

    if (component instanceof Container) {
      // Recursion depth equals the nesting depth of containers below the starting component.
      for (int i = 0; (_bcheck && i == 0) || i < ((Container) component).getComponents().length; i++) {
        highlightComponentTree(((Container) component).getComponents()[i]);
      }

    }
  }

  /** Highlight the rectangle for a particular component in the general glass pane.
   *  @param c Component to highlight. */
  protected void highlightComponent(Component c) {
    // Components outside any JRootPane, such as those in a plain AWT window, get no rectangle.
    if (SwingUtilities.getRootPane(c) != null) {
      Point p = new Point();
      Point glassparentpoint = new Point();

      // Both origins are converted to screen coordinates and then subtracted, which gives the
      // component's offset inside its root pane. For example, a component at screen (110, 230) in
      // a root pane at (100, 200) gets (10, 30).
      SwingUtilities.convertPointToScreen(p, c);
      SwingUtilities.convertPointToScreen(glassparentpoint, SwingUtilities.getRootPane(c));
      int x1 = p.x - glassparentpoint.x;
      int y1 = p.y - glassparentpoint.y;

      // One pixel is taken off the width and height so that drawRect, which spans width+1 pixels,
      // stays inside the component's bounds.
      Rectangle r = new Rectangle(x1, y1, c.getBounds().width - 1, c.getBounds().height - 1);
      // highlightOverlay must already be set. The tree selection listener assigns it before
      // calling highlightComponentTree.
      highlightOverlay.addRectangle(r);
    }
  }

  /** Naive recursive method to add children of a given component.
   *  @param container Container to start adding its children.
   *  @param node Node to be used as parent to add the new component nodes. */
  protected void addChildNodes(Container container, DefaultMutableTreeNode node) {
    boolean _bcheck = ComponentInspector.verbose;
    // With verbose clear, each child gets one node in container order, and containers recurse, so
    // the tree mirrors the whole hierarchy below container.
    for (int i = 0; (_bcheck && i == 0) || i < container.getComponents().length; i++) {
      Component subcomponent = container.getComponents()[i];
      DefaultMutableTreeNode cnt = new DefaultMutableTreeNode(new ComponentNode(
              subcomponent));
      node.add(cnt);
      if (subcomponent instanceof Container) {
        addChildNodes((Container) subcomponent, cnt);
      }
    }

  }

  /** Refresh the tree with components from the root to its children. */
  protected void refreshTree() {
    try {
      if (rootNode != null) {
        // Detaches the old nodes before a fresh root replaces rootNode.
        rootNode.removeAllChildren();
      }
    } catch (RuntimeException e) {
      throw e;
    }

    // The tree always starts from selectedWindow, which must be non-null here.
    rootNode = new DefaultMutableTreeNode(new ComponentNode(selectedWindow));
    addChildNodes(selectedWindow, rootNode);
    // Setting a new model clears the tree's selection, which fires the selection listener with
    // zero selected rows.
    componentTree.setModel(new DefaultTreeModel(rootNode));

    // The title ends with the combo's selected label, so it names the window whose tree is shown.
    setTitle(new StringBuilder(strings[0]).append((String) windowCombo.getSelectedItem()).toString());

    repaint();
  }

  /** Refresh, or rebuild, the contents in the dropdownlist to display the list
   *  of all GUI dialogs in the application. */
  protected void refreshWindowList() {
    boolean _bcheck = ComponentInspector.verbose;
    // Cleared first so that windows disposed since the last refresh drop out of the list.
    windowsByName.clear();
    // Only windows owned directly by the owner frame are listed; windows owned by those windows
    // are not walked.
    for (int i = 0; (_bcheck && i == 0) || i < ownerFrame.getOwnedWindows().length; i++) {
      Window w = ownerFrame.getOwnedWindows()[i];
      // Skips the inspector itself, and also JOptionPane's shared root frame unless verbose is
      // set.
      if (w != this
              && (w != JOptionPane.getRootFrame() || _bcheck)) {
        // Plain windows are labelled by their component name, dialogs and frames by their title. A
        // window with a null or blank label is left out.
        String ti = w.getName();
        if (w instanceof Dialog) {
          ti = ((Dialog) w).getTitle();
        } else if (w instanceof JFrame) {
          ti = ((JFrame) w).getTitle();
        }

        if (ti != null && ti.trim().length() > 0) {
          String cname = w.getClass().getName();
          // The key is the label, then separator text, then the class name. Two windows with equal
          // title and class produce one key, so only the later window survives.
          windowsByName.put(
          	new StringBuilder(String.valueOf(ti)).append(strings[15]).
          	append(cname).append("").toString(), w);
        }

      }
    }

    // The owner frame is added after the loop and is always listed, even with a null or blank
    // title, because String.valueOf turns null into text.
    windowsByName.put(new StringBuilder(String.valueOf(ownerFrame.getTitle())).
            append(strings[14]).append(ownerFrame.getClass().getName()).append("").toString(), ownerFrame);
    windowCombo.removeAllItems();
    Iterator iter = windowsByName.keySet().iterator();
    // HashMap iteration order is unspecified, so apart from the owner frame the combo order can
    // differ between refreshes.
    for (boolean first = true; (_bcheck && first) || iter.hasNext(); first = false) {
      String name = (String) iter.next();
      if (windowsByName.get(name) == ownerFrame) {
        // With verbose clear, the owner frame's label goes to index 0 and continue skips the
        // append, so setSelectedIndex(0) below picks it.
        windowCombo.insertItemAt(name, 0);
        if (!_bcheck) {
          continue;
        }
      }
      windowCombo.addItem(name);
    }

    windowCombo.setSelectedIndex(0);
    // Set explicitly because the item listener switches windows only when the chosen window
    // differs from selectedWindow.
    selectedWindow = ownerFrame;
    refreshTree();
  }

  /** Return the glass pane to be used to highlight the component in the GUI */
  protected HighlightGlassPane getOrCreateGlassPane() {
    HighlightGlassPane hgp = null;
    // Reuses a HighlightGlassPane already installed on the window, so repeated selections share
    // one pane. Otherwise the window's glass pane is replaced by a new one and made visible.
    if (selectedWindow instanceof JDialog) {
      JDialog dialog = (JDialog) selectedWindow;
      if (dialog.getGlassPane() != null && dialog.getGlassPane() instanceof HighlightGlassPane) {
        hgp = (HighlightGlassPane) dialog.getGlassPane();
      } else {
        hgp = new HighlightGlassPane(dialog);
        dialog.setGlassPane(hgp);
        hgp.setVisible(true);
      }
    } else if (selectedWindow instanceof JFrame) {
      JFrame frame = (JFrame) selectedWindow;
      if (frame.getGlassPane() != null && frame.getGlassPane() instanceof HighlightGlassPane) {
        hgp = (HighlightGlassPane) frame.getGlassPane();
      } else {
        hgp = new HighlightGlassPane(frame);
        frame.setGlassPane(hgp);
        hgp.setVisible(true);
      }
    }

    // For windows that are neither JDialog nor JFrame, hgp stays null and the method returns null.
    if (hgp != null) {
      hgp.clearRectangles();
    }

    return hgp;
  }

  /** Clear the existing component highlight from the UI. */
  protected void clearHighlight() {
    try {
      if (highlightOverlay != null) {
        highlightOverlay.clearRectangles();
        // The whole window is repainted because clearRectangles does not repaint the pane.
        selectedWindow.repaint();
      }
    } catch (RuntimeException e) {
      throw e;
    }
  }

  /** Menu for the application. */
  class ComponentPopupMenu extends JPopupMenu {

    private static final String strings;

    static {
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 24;
            break;
          case 1:
            key = 70;
            break;
          case 2:
            key = 75;
            break;
          case 3:
            key = 34;
            break;
          default:
            key = 32;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      strings = new String(chars).intern();
    }

    /** Constructor with the actions defined in the menu. */
    public ComponentPopupMenu(final ComponentInspector parentDialog) {
      JMenuItem item = new JMenuItem(strings);
      item.addActionListener(new ActionListener() {

        private static final String strings;

        static {
          char[] chars = "".toCharArray();
          for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
              case 0:
                key = 127;
                break;
              case 1:
                key = 6;
                break;
              case 2:
                key = 126;
                break;
              case 3:
                key = 107;
                break;
              default:
                key = 24;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
          }
          strings = new String(chars).intern();
        }


        public void actionPerformed(ActionEvent event) {
          // Acts on the tree's current selection; with nothing selected, the click does nothing.
          if (componentTree.getSelectionCount() > 0) {
            Component component = getSelectedNode().getComponent();
            if (component != null) {
              // The component's toString text is passed to StringUtils.abbreviate with a limit of
              // 120 before it is shown.
              String s = StringUtils.abbreviate(component.toString(), "", 120);
              JOptionPane.showMessageDialog(parentDialog,
                      s,
                      component.getClass().getName() + strings,
                      JOptionPane.INFORMATION_MESSAGE);
            }
          }
        }
      });

      add(item);
    }

    /** Return the node selected by the user from the UI.
     * @return Node selected to be used in actions. */
    protected ComponentNode getSelectedNode() {
      // Callers must check getSelectionCount first, because with no selection sn is null and
      // getUserObject would throw.
      DefaultMutableTreeNode sn = (DefaultMutableTreeNode) componentTree.getLastSelectedPathComponent();
      ComponentNode treeNode = (ComponentNode) sn.getUserObject();
      return treeNode;
    }
  }


  /**
   *  Listener for the focus changes to highlight the selected element in the
   *  report tree.
   */
  class FocusChangeListener implements PropertyChangeListener {

    private static final String[] strings;

    static {
      String[] encoded = { "", "" };
      strings = new String[encoded.length];
      for (int n = 0; n < encoded.length; n++) {
        char[] chars = encoded[n].toCharArray();
        for (int i = 0; i < chars.length; i++) {
          int key;
          switch (i % 5) {
            case 0:
              key = 61;
              break;
            case 1:
              key = 6;
              break;
            case 2:
              key = 2;
              break;
            case 3:
              key = 118;
              break;
            default:
              key = 51;
              break;
          }
          chars[i] = (char) (chars[i] ^ key);
        }
        strings[n] = new String(chars).intern();
      }
    }

    /**
     * Handler for the event to highlight the component in the tree.
     * @param event for the propery change.
     */
    public void propertyChange(PropertyChangeEvent event) {
      boolean _bcheck = ComponentInspector.verbose;
      // Only the two property names registered in the constructor are handled; any other name
      // falls into the empty branch.
      if (!strings[0].equals(event.getPropertyName()) && !strings[1].equals(event.getPropertyName())) {

      } else {
        // instanceof is false for null, so a focus change with no new owner also returns here.
        if (!(event.getNewValue() instanceof JComponent)) {
          return;
        }
        JComponent aComponent = (JComponent) event.getNewValue();

        // skip the element in the inspector!
        if (aComponent != null && SwingUtilities.getWindowAncestor(aComponent)
                != ComponentInspector.this) {

          // Searches only the tree currently shown, so components of other windows are never
          // found.
          DefaultMutableTreeNode root = (DefaultMutableTreeNode) componentTree.getModel().getRoot();
          Enumeration walk = root.depthFirstEnumeration();
          // The search visits children before their parents and stops at the node holding the
          // focused component itself.
          for (boolean first = true; (_bcheck && first) || walk.hasMoreElements(); first = false) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) walk.nextElement();
            ComponentNode treeNode = (ComponentNode) node.getUserObject();

            if (aComponent == treeNode.getComponent()) {
              TreePath tp = new TreePath(node.getPath());
              // Selecting the path fires the tree selection listener, which redraws the outlines
              // for the focused component and its descendants.
              componentTree.setSelectionPath(tp);
              componentTree.scrollPathToVisible(tp);
              if (!_bcheck) {
                // With verbose clear, the first match ends the search. addChildNodes adds one node
                // per component, so there is only one match per component.
                return;
              }
            }
          }
        }
      }
    }

  }

}
