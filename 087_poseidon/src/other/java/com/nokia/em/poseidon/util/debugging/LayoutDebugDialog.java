/*
 * Shows a non-modal, always-on-top dialog that paints each visible component's MigLayout
 * constraint text, and optionally its preferred size, on a glass-pane overlay. The constructor
 * installs the overlay on the owner frame and registers the dialog with the keyboard focus
 * manager, so the overlay is moved to whichever window the watched focus property reports. The
 * button runs actionPerformed, which walks every frame and the windows each frame owns, toggles
 * MigLayout debug painting and fills the overlay's map. The checkboxes only flip flags that
 * paintComponent reads, and closing the dialog hides the overlay and unregisters the listener.
 */
package com.nokia.em.poseidon.util.debugging;

import com.nokia.laf.LafResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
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
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class LayoutDebugDialog extends JDialog implements ActionListener, PropertyChangeListener {
	/**
	 * Set to null when the dialog closes, which is what the close handler and refresh test to see
	 * if the dialog is still active.
	 */
	protected LayoutOverlay overlay;
	protected Map constraints;
	protected JFrame frame;
	/**
	 * Window whose size the overlay takes and which refresh repaints; starts as the owner frame
	 * and changes on focus property events.
	 */
	protected Window targetWindow;
	protected boolean showSize = false;
	protected boolean showConstraints = true;
	JCheckBox constraintsCheckBox;
	/**
	 * Glass-pane component that draws one yellow label per entry of componentConstraints, and
	 * nothing else.
	 */
	class LayoutOverlay extends JComponent {
		Map<Component, Object> componentConstraints = new HashMap<Component, Object>();

		public LayoutOverlay() {
		}

		/**
		 * Each label is centred in its component after converting the location to overlay
		 * coordinates: a component at x=100, 80 wide, with text 40 wide, gives x=100+40-20=120; at
		 * y=50 and 20 high the 9-pixel box starts at 56 with baseline 63. A null constraint or an
		 * unchecked box contributes an empty part.
		 */
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.setFont(LafResources.BASE_FONT.deriveFont(11f));
			for(Component c : componentConstraints.keySet()) {
				Point p = SwingUtilities.convertPoint(c.getParent(), c.getLocation(), this);
				g.setColor(Color.YELLOW);
				Object of = componentConstraints.get(c);
				String s = (showConstraints && of != null ? of.toString() : "") + (showSize?sizeSeparator+c.getPreferredSize().width+""+c.getPreferredSize().height+"":"");
				FontMetrics fm = g.getFontMetrics(g.getFont());
				int w = fm.stringWidth(s);
				int x = p.x+c.getWidth()/2-w/2;
				int y = p.y + c.getHeight()/2 - 4;
				g.fillRect(x, y, w, 9);
				g.setColor(Color.BLACK);
				g.drawString(s, x, y+7);
			}
		}
	}
	public LayoutDebugDialog(JFrame owner) {
		super();
		// Registered before anything else so propertyChange can retarget the overlay; the close
		// handler removes it again.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(this);
		overlay = new LayoutOverlay();
		overlay.setVisible(true);
		owner.setGlassPane(overlay);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The null check makes a second close event do nothing after the first one has
				// cleaned up.
				if(overlay!=null) {
					refresh();
					overlay.setVisible(false);
					KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(LayoutDebugDialog.this);
					overlay = null;
				}
			}
		});
		frame = owner;
		targetWindow = frame;
		setTitle(strings[11]);
		setModal(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationByPlatform(true);
		setAlwaysOnTop(true);
		applyStyle();
		JButton loadLayoutButton = new JButton(strings[8]);
		loadLayoutButton.addActionListener(this);
		getContentPane().setLayout(new MigLayout(""));
		JLabel lbl = new JLabel(strings[6]);

		getContentPane().add(loadLayoutButton, strings[19]);
		JCheckBox showSizeCB = new JCheckBox(strings[25]);
		showSizeCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showSize = !showSize;
				overlay.repaint();
			}
		});
		constraintsCheckBox = new JCheckBox(strings[12]);
		constraintsCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showConstraints = !showConstraints;
				overlay.repaint();
			}
		});
		constraintsCheckBox.setSelected(true);
		getContentPane().add(constraintsCheckBox, strings[15]);
		getContentPane().add(showSizeCB, strings[9]);
		getContentPane().add(lbl, strings[7]);

		// Fixed, read-only rows; nothing in this class updates them.
		Object[][] data = {
				{ strings[13], strings[14] },
				{ strings[16], strings[21] },
				{ strings[23], strings[20] },
				{ strings[18], strings[10] } };
	
		Object[] columns = {
				strings[24],
				strings[17] };

		JTable componentInspectorTable = new JTable(data, columns) {
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false; //Disallow the editing of any cell
			}
		};
		// The two widths add up to 230, the same as the scroll pane's preferred width.
		componentInspectorTable.getColumnModel().getColumn(0).setPreferredWidth(110);
		componentInspectorTable.getColumnModel().getColumn(1).setPreferredWidth(120);

		// Create a Scrollpane and add the table
		JScrollPane scrollPane = new JScrollPane( componentInspectorTable);
		scrollPane.setPreferredSize(new Dimension(230, 230));
		getContentPane().add(scrollPane, strings[22]);
		pack();
	}
	protected void refresh() {
		if(this.overlay!=null) {
			targetWindow.repaint();
		}
	}
	/**
	 * Looks up an enum type and constant by name through reflection and calls a one-argument
	 * method by name on this dialog. Runtime exceptions are dropped silently; checked reflection
	 * failures, such as a missing class or method, show an error message instead.
	 */
	protected void applyStyle() {
		try {
			Class wdsClass = Class.forName(strings[1]);
			Object value = Enum.valueOf(wdsClass, strings[3]);

			Method setDecorationStyle = getClass().getMethod(strings[2], wdsClass);
			setDecorationStyle.invoke(this, value);
		} catch(RuntimeException rtex) {
			// Just ignore...
		} catch(Exception ex) {
			JOptionPane.showMessageDialog(this, strings[4], strings[5], JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Clears earlier results before the walk, so each press rebuilds the map from scratch; each
	 * toggle of debug painting happens inside collectConstraints.
	 */
	public void actionPerformed(ActionEvent e) {
		Frame[] frmx = Frame.getFrames();
		overlay.componentConstraints.clear();
		for(int i = 0; i<frmx.length; i++) {
			if(frmx[i] instanceof RootPaneContainer) {
				collectConstraints(((RootPaneContainer)frmx[i]).getContentPane());
			}
			Window[] oww = frmx[i].getOwnedWindows();
			for(int j = 0; j<oww.length; j++) {
				if(oww[j] instanceof RootPaneContainer) {
					collectConstraints(((RootPaneContainer)oww[j]).getContentPane());
				}
			}
		}
	}
	private static final String sizeSeparator = decode("", 67, 36, 59, 3, 42);
	/**
	 * Recurses through the container tree, and for each MigLayout container flips debug painting
	 * on or off. Constraints of its showing children are recorded only when that container was
	 * just switched on.
	 */
	private void collectConstraints(Container c) {
		boolean debBool = false;
		if(c.getLayout() instanceof MigLayout ) {
			MigLayout ml = (MigLayout)c.getLayout();
			try {
				// Toggle the layout's debug painting through its LC field
				Field cstField = ml.getClass().getDeclaredField(strings[26]);
				cstField.setAccessible(true);
				LC lc = (LC)cstField.get(ml);
				// Any debug period above 1 counts as on: 500 becomes 0 and debBool is true, so no
				// constraints are recorded; 0 becomes 500 and they are.
				debBool = lc.getDebugMillis()>1;
				lc.setDebugMillis(debBool?0:500);
				// The layout is invalidated and validated again so the new debug setting takes
				// effect at once.
				c.invalidate();
				c.validate();
				c.repaint();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Child containers are visited whatever the layout of their parent is, so MigLayout panels
		// nested in other layouts are still reached.
		Component[] components = c.getComponents();
		for(int i = 0; i< components.length; i++) {
			Component ii = components[i];
			if(c.getLayout() instanceof MigLayout && !debBool) {
				try {
						if(!ii.isShowing()) {
							continue;
						}
						MigLayout ml = (MigLayout)c.getLayout();
						overlay.componentConstraints.put(ii, ml.getComponentConstraints(components[i]));
				} catch(Exception ex) {
					throw ex;
				}
			}
			try {
				if(components[i] instanceof Container) {
					collectConstraints((Container)components[i]);
				}
			} catch (Exception e) {
				throw e;
			}
		}
		// Runs at the end of every recursive call, keeping the overlay visible and sized to the
		// current target window.
		overlay.setVisible(true);
		overlay.setSize(targetWindow.getSize());
		overlay.repaint();
	}
	/**
	 * Only non-null values other than this dialog are taken, so focusing the dialog keeps the old
	 * target; the new value must be a Window or the cast fails.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if(strings[0].equals(evt.getPropertyName())) {
			if(evt.getNewValue()!=null && evt.getNewValue()!=this) {
				targetWindow = (Window)evt.getNewValue();
				if(targetWindow instanceof RootPaneContainer) {
					((RootPaneContainer)targetWindow).setGlassPane(overlay);
				}
			}
		}
	}

	// Strings are stored XOR-masked with a repeating five-value key
	private static String decode(String masked, int k0, int k1, int k2, int k3, int k4) {
		// The key is chosen by index modulo 5, so index 7 uses k2; the result is interned.
		char[] chars = masked.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = k0;
					break;
				case 1:
					key = k1;
					break;
				case 2:
					key = k2;
					break;
				case 3:
					key = k3;
					break;
				default:
					key = k4;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	private static String decodeString(String masked) {
		return decode(masked, 111, 20, 32, 59, 107);
	}

	private static final String[] strings = new String[] {
	/*  0 */decodeString(""),
	/*  1 */decodeString(""),
	/*  2 */decodeString(""),
	/*  3 */decodeString(""),
	/*  4 */decodeString(""),
	/*  5 */decodeString(""),
	/*  6 */decodeString(""),
	/*  7 */decodeString(""),
	/*  8 */decodeString(""),
	/*  9 */decodeString(""),
	/* 10 */decodeString(""),
	/* 11 */decodeString(""),
	/* 12 */decodeString(""),
	/* 13 */decodeString(""),
	/* 14 */decodeString(""),
	/* 15 */decodeString(""),
	/* 16 */decodeString(""),
	/* 17 */decodeString(""),
	/* 18 */decodeString(""),
	/* 19 */decodeString(""),
	/* 20 */decodeString(""),
	/* 21 */decodeString(""),
	/* 22 */decodeString(""),
	/* 23 */decodeString(""),
	/* 24 */decodeString(""),
	/* 25 */decodeString(""),
	/* 26 */decodeString("")
	};

}
