/*
 * A non-modal, always-on-top Swing dialog that lists the titled windows owned by a main frame,
 * shows the component hierarchy of the chosen window as a tree, and draws red outlines over the
 * selected component and all its descendants. Choosing a window in the combo box or pressing
 * refresh clears the old outlines and rebuilds the tree from selectedWindow. Selecting a tree node
 * gets an emptied glass pane from ensureGlassPane, and inspectComponent then adds one rectangle
 * per component to it. A focus listener, registered at the end of the constructor and removed when
 * the dialog closes, selects the tree node of whichever component gains focus in another window.
 */
package com.nokia.em.poseidon.util.debugging;

import com.nokia.em.poseidon.util.TextUtils;
import com.jalsalor.widgets.ButtonBar;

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
import java.lang.reflect.Method;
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
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A simple dialog that allows you to inspect all components on a panel
 */
public class ComponentInspectorDialog extends JDialog {

	/**
	 * Text table filled once by the static initializer and read by fixed index: button labels,
	 * layout constraints, the title prefix, the label separator, the names used by
	 * applyDefaultMode and its error dialog, and the focus property names registered in the
	 * constructor.
	 */
	static final private String[] $DECRYPT_STRINGS;

	static {
		int[] key = { 39, 60, 40, 5, 85 };
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		$DECRYPT_STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Every entry is decoded with the same five-value key.
			$DECRYPT_STRINGS[i] = decode(encoded[i], key);
		}
	}

	/**
	 * Decodes an obfuscated string by XOR-ing each character with a repeating
	 * five-value key.
	 */
	private static String decode(String encoded, int[] key) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			// i % 5 cycles through the key, so the key needs at least five entries; XOR with the
			// same key is its own inverse.
			chars[i] = (char) (chars[i] ^ key[i % 5]);
			i++;
		} while (i < chars.length);
		// intern returns the canonical instance, so decoded strings with equal content share one
		// object.
		return new String(chars).intern();
	}

	/**
	 * Maps each combo box label (window title, separator, class name) to its Window; two windows
	 * with the same title and class get one key, and the later put wins.
	 */
	protected Map windowsByTitle;

	/**
	 * Replaced by each rebuildTree call; it is still null when the JTree is built, and the real
	 * model arrives through refreshWindowList at the end of the constructor.
	 */
	protected DefaultMutableTreeNode rootNode;

	protected javax.swing.JTree componentTree;

	protected javax.swing.JFrame mainFrame;
	/**
	 * The currently selected Window.
	 */
	protected Window selectedWindow;
	/**
	 * The JComboBox that holds the list of Windows.
	 */
	protected javax.swing.JComboBox windowComboBox;
	/**
	 * The Component selected in the tree.
	 */
	protected Component selectedComponent = null;
	/**
	 * The glass pane.
	 */
	protected HighlightGlassPane glassPane;

	/**
	 * Creates a new inspector dialog
	 */
	public ComponentInspectorDialog(final JFrame mainFrame) {
		super();

		windowsByTitle = new HashMap();

		this.mainFrame = mainFrame;
		selectedWindow = this.mainFrame;

		setModal(false);

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		addWindowListener(new WindowAdapter() {

			// These property names must match the ones registered on the global
			// KeyboardFocusManager in the constructor, or the listener outlives the dialog.
			static final private String[] $DECRYPT_STRINGS = { decode("", new int[] { 96, 54, 39, 46, 86 }),
					decode("", new int[] { 96, 54, 39, 46, 86 }) };

			// Runs after dispose, whether it was triggered by the window's close action or by the
			// close button.
			public void windowClosed(WindowEvent e) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(
						$DECRYPT_STRINGS[1], focusListener);
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(
						$DECRYPT_STRINGS[0], focusListener);
			}
		});

		setLocationByPlatform(true);
		setAlwaysOnTop(true);
		applyDefaultMode();
		setSize(550, 600);

		// Combo box - choose window
		javax.swing.JPanel centerTopPanel = new javax.swing.JPanel(new FlowLayout(FlowLayout.CENTER));
		windowComboBox = new javax.swing.JComboBox();
		windowComboBox.setPreferredSize(new Dimension(350, 25));
		windowComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				// The null check covers item events fired while refreshWindowList empties and
				// refills the combo box, and the identity check stops a repeated selection from
				// rebuilding the tree.
				Window window = (Window) windowsByTitle.get(windowComboBox.getSelectedItem());
				if (window != null && selectedWindow != window) {
					// Cleared before switching because glassPane and selectedWindow still refer to
					// the previous window, which clearHighlight repaints.
					clearHighlight();
					selectedWindow = window;
					rebuildTree();
					repaint();
				}
			}
		});
		centerTopPanel.add(windowComboBox);
		javax.swing.JButton refreshButton = new javax.swing.JButton($DECRYPT_STRINGS[6]);
		refreshButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				clearHighlight();
				refreshWindowList();
			}
		});
		centerTopPanel.add(refreshButton);
		add(centerTopPanel, $DECRYPT_STRINGS[5]);

		// Center - tree
		javax.swing.JPanel centerPanel = new javax.swing.JPanel(new BorderLayout());

		TreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
		selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		componentTree = new JTree(rootNode);
		componentTree.setRootVisible(true);
		componentTree.setShowsRootHandles(true);
		componentTree.setSelectionModel(selectionModel);
		componentTree.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e) {
				// The count is zero when the selection is cleared, for example when rebuildTree
				// installs a new model, so nothing is highlighted then.
				if (componentTree.getSelectionCount() > 0) {
					// ensureGlassPane empties the pane, so only the newly selected subtree ends up
					// outlined.
					glassPane = ensureGlassPane();
					DefaultMutableTreeNode lastSelected = (DefaultMutableTreeNode) componentTree
							.getLastSelectedPathComponent();
					// Each node's user object is the ComponentTreeNode that buildTree stored
					// there.
					selectedComponent = ((ComponentTreeNode) lastSelected.getUserObject()).getComponent();
					if (selectedComponent != null) {
						inspectComponent(selectedComponent);
					}
				}
			}
		});

		InspectPopupMenu popupMenu = new InspectPopupMenu(this);
		componentTree.add(popupMenu);
		componentTree.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				// The popup trigger is checked only on release.
				if (e.isPopupTrigger()) {
					popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
				}
			}
		});

		centerPanel.setBorder(BorderFactory.createEmptyBorder(12, 26, 22, 26));
		centerPanel.add(new JScrollPane(componentTree), $DECRYPT_STRINGS[11]);
		add(centerPanel, $DECRYPT_STRINGS[11]);

		// Bottom - close button
		JPanel bottomPanel = new ButtonBar();
		JButton closeButton = new JButton($DECRYPT_STRINGS[10]);
		closeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				clearHighlight();
				dispose();
			}
		});
		bottomPanel.add(closeButton);
		add(bottomPanel, $DECRYPT_STRINGS[9]);

		// Must come after componentTree is created, because rebuildTree installs its model; this
		// fills the combo box and builds the first tree for the main frame.
		refreshWindowList();

		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// The close listener reads this field when the window closes, so it removes this same
		// instance.
		focusListener = new FocusSelectionListener();
		kfm.addPropertyChangeListener($DECRYPT_STRINGS[7], focusListener);
		kfm.addPropertyChangeListener($DECRYPT_STRINGS[8], focusListener);
	}

	/**
	 * Looks up an enum constant and a setter by reflection and applies it to
	 * this dialog.
	 */
	protected void applyDefaultMode() {
		// Loads a class by name, takes an enum constant of that class, finds a public method of
		// the runtime class taking that type, and calls it on this dialog. Runtime exceptions are
		// dropped silently, while checked failures such as a missing class or method show an error
		// dialog instead.
		try {
			Class decoratedClass = Class.forName($DECRYPT_STRINGS[1]);
			Object defaultMode = Enum.valueOf(decoratedClass, $DECRYPT_STRINGS[2]);
			Method selectionModeSetter = this.getClass().getMethod($DECRYPT_STRINGS[0], new Class[] { decoratedClass });
			selectionModeSetter.invoke(this, new Object[] { defaultMode });
		} catch (RuntimeException rex) {
			// ignore RuntimeExceptions
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, $DECRYPT_STRINGS[3], $DECRYPT_STRINGS[4], JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Outlines c, then recurses into each child when c is a Container, so the whole subtree is
	 * outlined.
	 */
	protected void inspectComponent(Component c) {
		if (c != null) {
			highlightComponent(c);
		}
		if (c instanceof Container) {
			Container co = (Container) c;
			for (int i = 0; i < co.getComponents().length; i++) {
				inspectComponent(co.getComponents()[i]);
			}
		}
	}

	/**
	 * @param component
	 *            The Component to highlight
	 */
	protected void highlightComponent(java.awt.Component component) {
		JComponent jComp = null;
		// Components outside any root pane are skipped.
		if (SwingUtilities.getRootPane(component) != null) {
			jComp = SwingUtilities.getRootPane(component);
			Point thisLoc = new Point();
			Point windowLoc = new Point();
			SwingUtilities.convertPointToScreen(thisLoc, component);
			SwingUtilities.convertPointToScreen(windowLoc, jComp);

			// The offset from the root pane's screen origin to the component's screen origin: a
			// component at screen (300,200) in a root pane at (250,150) gives a rectangle at
			// (50,50).
			int x = thisLoc.x - windowLoc.x;
			int y = thisLoc.y - windowLoc.y;

			// drawRect covers width+1 pixels, so a 100-pixel-wide component is drawn with width 99
			// and the outline fits its bounds exactly.
			Rectangle highlightRect = new Rectangle(x, y, component.getBounds().width - 1,
					component.getBounds().height - 1);

			glassPane.addHighlight(highlightRect);
		}
	}

	/**
	 * @param parent
	 *            The parent Component
	 * @param parentNode
	 *            The parent DefaultMutableTreeNode
	 */
	protected void buildTree(Container parent, DefaultMutableTreeNode parentNode) {
		// Depth-first, in child order, so every descendant of parent gets a node that wraps it in
		// a ComponentTreeNode.
		for (int i = 0; i < parent.getComponents().length; i++) {
			Component component = parent.getComponents()[i];
			DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(new ComponentTreeNode(component));
			parentNode.add(thisNode);

			if (component instanceof Container) {
				buildTree((Container) component, thisNode);
			}
		}
	}

	/**
	 * Build the tree based on the selected window.
	 */
	protected void rebuildTree() {
		if (rootNode != null) {
			// Detaches the children of the old root before it is replaced.
			rootNode.removeAllChildren();
		} // end if

		rootNode = new DefaultMutableTreeNode(new ComponentTreeNode(selectedWindow));
		buildTree(selectedWindow, rootNode);

		// A new model makes the JTree drop its old nodes and selection.
		componentTree.setModel(new DefaultTreeModel(rootNode));

		// Prefix plus the combo box's currently selected label.
		setTitle($DECRYPT_STRINGS[13] + windowComboBox.getSelectedItem());

		repaint();
	}

	/**
	 * Collects the titled windows owned by the main frame and fills the combo
	 * box with them, the main frame first.
	 */
	protected void refreshWindowList() {
		windowsByTitle.clear();
		for (int i = 0; i < mainFrame.getOwnedWindows().length; i++) {
			Window window = mainFrame.getOwnedWindows()[i];
			// Skips this inspector and the shared JOptionPane root frame.
			if (window == this || (window == JOptionPane.getRootFrame())) {
				continue;
			}
			// getName is the fallback label, replaced by the title for dialogs and frames; windows
			// whose label is null or only whitespace are left out.
			String windowName = window.getName();
			if (window instanceof Dialog) {
				windowName = ((Dialog) window).getTitle();
			} else if (window instanceof javax.swing.JFrame) {
				windowName = ((javax.swing.JFrame) window).getTitle();
			}
			if (windowName != null && windowName.trim().length() > 0) {
				String generatedClassName = window.getClass().getName();
				windowsByTitle.put(windowName + $DECRYPT_STRINGS[12] + generatedClassName + "" //$NON-NLS-1$
						, window);
			}
		} // end for

		// Add in mainFrame
		windowsByTitle.put(mainFrame.getTitle() + $DECRYPT_STRINGS[12] + mainFrame.getClass().getName() + "" //$NON-NLS-1$
				, mainFrame);

		windowComboBox.removeAllItems();

		// HashMap order is unspecified, so owned windows appear in arbitrary order; inserting the
		// main frame at index 0 keeps it first.
		for (Iterator iterator = windowsByTitle.keySet().iterator(); iterator.hasNext();) {
			String windowName = (String) iterator.next();
			if (windowsByTitle.get(windowName) == mainFrame) {
				windowComboBox.insertItemAt(windowName, 0);
			} else {
				windowComboBox.addItem(windowName);
			}
		} // end for

		windowComboBox.setSelectedIndex(0);
		// Set directly before rebuilding so the tree shows the main frame, whatever the item
		// listener did while the items were added.
		selectedWindow = mainFrame;
		rebuildTree();
	}

	/**
	 * Returns the highlight glass pane of the selected window, installing one
	 * if needed, with its rectangles cleared.
	 */
	protected HighlightGlassPane ensureGlassPane() {
		HighlightGlassPane retval = null;
		// Only JDialog and JFrame are handled; for any other window this returns null.
		if (selectedWindow instanceof JDialog) {
			JDialog dialog = (JDialog) selectedWindow;
			if (dialog.getGlassPane() != null && dialog.getGlassPane() instanceof HighlightGlassPane) {
				retval = (HighlightGlassPane) dialog.getGlassPane();
			} else {
				// Replaces any other glass pane; it must be made visible because a glass pane
				// paints only while visible.
				retval = new HighlightGlassPane(dialog);
				dialog.setGlassPane(retval);
				retval.setVisible(true);
			}
		} // end if
		else if (selectedWindow instanceof JFrame) {
			JFrame frame = (JFrame) selectedWindow;
			if (frame.getGlassPane() != null && frame.getGlassPane() instanceof HighlightGlassPane) {
				retval = (HighlightGlassPane) frame.getGlassPane();
			} else {
				retval = new HighlightGlassPane(frame);
				frame.setGlassPane(retval);
				retval.setVisible(true);
			}
		}
		if (retval != null) {
			// Emptied on every call, so each new tree selection starts from no outlines.
			retval.clearRectangles();
		}
		return retval;
	}

	/**
	 * Removes all highlights from the glass pane.
	 */
	protected void clearHighlight() {
		// glassPane is the pane last obtained from ensureGlassPane; repainting the window erases
		// its outlines.
		if (glassPane != null) {
			glassPane.clearRectangles();
			selectedWindow.repaint();
		}
	}

	/**
	 * Used to keep track of the Components in the tree.
	 */
	private static class ComponentTreeNode {
		/**
		 * The name of this Component.
		 */
		protected String name;
		/**
		 * The name of the Component's class.
		 */
		protected String className;
		/**
		 * The Component associated with the node.
		 */
		protected Component component;

		/**
		 * Constructs a new ComponentTreeNode based on the Component.
		 * 
		 * @param c
		 *            The Component to construct the node with
		 */
		public ComponentTreeNode(java.awt.Component c) {
			// Name and class are captured when the node is built, so a later rename shows only
			// after the tree is rebuilt.
			this.className = c.getClass().getName();
			this.name = c.getName();
			this.component = c;
		}

		public Component getComponent() {
			return component;
		}

		/**
		 * JTree uses this as the node label: the name when it is set, then the separator and the
		 * class name.
		 */
		public String toString() {
			StringBuilder retval = new StringBuilder();
			if (name != null) {
				retval.append(name);
			}
			retval.append(ComponentTreeNode.$DECRYPT_STRING + className + "" //$NON-NLS-1$
			);
			return retval.toString();
		}

		static final private String $DECRYPT_STRING = decode("", new int[] { 48, 57, 19, 17, 36 });
	}

	/**
	 * A popup menu that inspects the current selected tree node.
	 */
	class InspectPopupMenu extends JPopupMenu {
		public InspectPopupMenu(final ComponentInspectorDialog parentDialog) {
			// The label comes from this menu class's own text field, not the outer table.
			JMenuItem item = new JMenuItem($DECRYPT_STRING);
			item.addActionListener(new ActionListener() {

				static final private String $DECRYPT_STRING = decode("", new int[] { 33, 50, 16, 51, 34 });

				public void actionPerformed(ActionEvent e) {
					// Acts only when a node is selected, because getSelectedNode expects a
					// selection.
					if (componentTree.getSelectionCount() > 0) {
						Component c = getSelectedNode().getComponent();
						if (c != null) {
							String text = c.toString();
							// The component's toString text is passed through TextUtils.breakEvery
							// with 120 before it is shown, and the dialog title is the class name
							// plus this listener's suffix.
							text = TextUtils.breakEvery(text, "", 120); //$NON-NLS-1$
							javax.swing.JOptionPane.showMessageDialog(parentDialog, text, c.getClass().getName()
									+ $DECRYPT_STRING, javax.swing.JOptionPane.INFORMATION_MESSAGE);

						}
					}
				}
			});
			add(item);
		}

		protected ComponentTreeNode getSelectedNode() {
			return (ComponentTreeNode) ((DefaultMutableTreeNode) componentTree.getLastSelectedPathComponent())
					.getUserObject();
		}

		static final private String $DECRYPT_STRING = decode("", new int[] { 82, 62, 28, 103, 16 });
	}

	public static int debugGuard;

	/**
	 * A glass pane used to highlight Component positions. The bounds of the
	 * Rectangle should be offset to the bounds of the selected Component if it
	 * is not top-level.
	 */
	private static class HighlightGlassPane extends JComponent {
		/**
		 * Rectangles are in root-pane coordinates, as computed by highlightComponent.
		 */
		protected List rectangles;

		public HighlightGlassPane(java.awt.Window window) {
			rectangles = new LinkedList();
			setSize(window.getSize());
		}

		public void clearRectangles() {
			rectangles.clear();
		}

		public void addHighlight(Rectangle highlightRect) {
			rectangles.add(highlightRect);
			// Repaints after each addition, so outlines appear while inspectComponent is still
			// walking the subtree.
			repaint();
		}

		/**
		 * @param g
		 *            The Graphics object that is used to paint on this
		 *            component
		 */
		protected void paintComponent(Graphics g) {
			// Draws outlines only, with no fill, so the window's own content stays visible beneath
			// them.
			super.paintComponent(g);
			g.setColor(Color.RED);
			for (int i = 0; i < rectangles.size(); i++) {
				Rectangle rect = (Rectangle) rectangles.get(i);
				g.drawRect(rect.x, rect.y, rect.width, rect.height);
			} // end for
		}
	}

	/**
	 * Registered for two focus properties in the constructor and removed again in windowClosed.
	 */
	private FocusSelectionListener focusListener;

	/**
	 * Selects the tree node of the Component that receives the focus.
	 */
	class FocusSelectionListener implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent evt) {
			// Compares against this listener's own copy of the property names, which must match
			// the ones registered.
			if ($DECRYPT_STRINGS[0].equals(evt.getPropertyName()) || $DECRYPT_STRINGS[1].equals(evt.getPropertyName())) {
				if (!(evt.getNewValue() instanceof JComponent)) {
					return;
				}
				final JComponent focusedComponent = (JComponent) evt.getNewValue();
				if (focusedComponent != null) {
					// Focus changes inside this inspector are ignored.
					if (SwingUtilities.getWindowAncestor(focusedComponent) != ComponentInspectorDialog.this) {
						// Searches the current model depth-first; the first node holding the
						// focused component is selected and scrolled into view, which fires
						// valueChanged and outlines it, and a component with no node in the tree
						// changes nothing.
						Enumeration nodes = ((DefaultMutableTreeNode) componentTree.getModel().getRoot())
								.depthFirstEnumeration();
						while (nodes.hasMoreElements()) {
							DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
							if (focusedComponent == ((ComponentTreeNode) node.getUserObject()).getComponent()) {
								TreePath path = new TreePath(node.getPath());
								componentTree.setSelectionPath(path);
								componentTree.scrollPathToVisible(path);
								break;
							}
						}
					}
				}
			}
		}

		static final private String[] $DECRYPT_STRINGS = { decode("", new int[] { 107, 96, 35, 40, 125 }),
				decode("", new int[] { 107, 96, 35, 40, 125 }) };

	}

}
