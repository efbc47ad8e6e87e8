/*
 * A non-modal debugging dialog that puts one overlay component into the glass pane of a window
 * and, on each button press, toggles the MigLayout debug painting in every application frame and
 * its owned windows. While scanning, it records the constraints of showing components whose
 * MigLayout grid has just been switched on. The overlay paints each record as a yellow label
 * centred on its component. The showText and showSize flags control the label text. The
 * focus-manager listener retargets targetWindow and moves the overlay to whichever window a
 * matching property change names. Closing the dialog repaints the target, hides the overlay,
 * removes the listener and nulls glassPane.
 */
package com.nokia.em.poseidon.util.debugging;

import com.nokia.laf.P;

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
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Tool window that shows the MigLayout debug grid and the component constraints
 * of the most recently active toplevel window.
 */
public class DebugLayoutDialog extends JDialog implements ActionListener, PropertyChangeListener {

    /**
     * Filled once by the static block below; the constructor and other methods read entries by
     * index for titles, labels, layout constraints and reflective names.
     */
    private static final String[] strings;

    static {
        // Texts are stored encoded and decoded with a rotating XOR key
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // Character i of each entry is XORed with key[i % 5], so the key repeats every five
        // characters; for example, index 7 uses key[2], which is 78.
        int[] key = {89, 19, 78, 72, 75};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            strings[n] = new String(chars).intern();
        }
    }

    // The glasspane used to draw constraints onto
    protected ConstraintOverlay glassPane;

    protected Map componentConstraints;

    // Frame to show from
    protected JFrame frame;

    // True if showing size also
    protected boolean showSize = false;

    // True if showing constraints
    protected boolean showText = true;

    // The window to debug (is the active one)
    protected Window targetWindow;

    /**
     * Glass pane used for painting on the topmost parent window layer.
     */
    class ConstraintOverlay extends JComponent {
        // Map of components and constraints
        Map<Component, Object> constraintsByComponent = new HashMap<Component, Object>();

        /**
         * Draws one centred label per recorded component. For a component at overlay point
         * (100,50), 80x20 in size, with text 30 px wide: xx = 100+40-15 = 125 and yy = 50+10-4 =
         * 56, giving a 30x9 box with its baseline at 63.
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            g.setFont(P.W.deriveFont(11f));
            Iterator i = constraintsByComponent.keySet().iterator();

            while (i.hasNext()) {
                Component c = (Component) i.next();
                // getLocation is relative to the parent, so the point must be converted to overlay
                // coordinates for components nested inside several containers.
                Point p = SwingUtilities.convertPoint(c.getParent(), c.getLocation(), this);
                g.setColor(Color.YELLOW);
                Object constraint = constraintsByComponent.get(c);
                String text = "";
                if (showText) {
                    text += (constraint != null && showText) ? constraint.toString() : "";
                }
                if (showSize) {
                    text += sizeSeparator + c.getPreferredSize().width + "" + c.getPreferredSize().height + "";
                }
                int w = g.getFontMetrics(g.getFont()).stringWidth(text);
                int h = 9;

                int xx = p.x + c.getWidth() / 2 - w / 2;
                int yy = p.y + c.getHeight() / 2 - 4;
                g.fillRect(xx, yy, w, h);
                g.setColor(Color.BLACK);
                g.drawString(text, xx, yy + h - 2);
            }
        }

        /**
         * Decoded in the same way as the outer table, but with its own five-value key.
         */
        private static final String sizeSeparator;

        static {
            char[] chars = "".toCharArray();
            int[] key = {3, 92, 87, 33, 74};
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            sizeSeparator = new String(chars).intern();
        }
    }


    /**
     * New dialog
     *
     * @param owner Frame to observe
     */
    public DebugLayoutDialog(JFrame owner) {

        //install the focus listener for tracing the most recently focused window
        final KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Stays registered until the windowClosing handler removes it.
        fm.addPropertyChangeListener(this);

        glassPane = new ConstraintOverlay();
        glassPane.setVisible(true);

        // The owner gets the overlay first. propertyChange later installs this same instance in
        // other windows, and adding it to a new parent takes it out of the old one.
        owner.setGlassPane(glassPane);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                // This guard makes the cleanup run only once. repaintTarget must come before
                // glassPane is nulled, because it returns early when glassPane is null.
                if (glassPane != null) {
                    repaintTarget();
                    glassPane.setVisible(false);
                    fm.removePropertyChangeListener(DebugLayoutDialog.this);
                    glassPane = null;
                }
            }
        });

        frame = owner;
        // The owner stays the target until the focus manager reports another window.
        targetWindow = frame;

        setTitle(strings[2]);
        setModal(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationByPlatform(true);
        setAlwaysOnTop(true);

        // Applied before any child components are created or added.
        applyStyle();

        JButton doItButton = new JButton(strings[3]);
        doItButton.addActionListener(this);

        getContentPane().setLayout(new MigLayout(""));
        JLabel labelTip = new JLabel(strings[9]);

        getContentPane().add(doItButton, strings[8]);

        JCheckBox showSizeCheckBox = new JCheckBox(strings[10]);
        showSizeCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The flag is flipped rather than read from the box. It stays in step because both
                // start as false and unselected.
                showSize = !showSize;
                glassPane.repaint();
            }
        });

        // Checkbox for show text
        textCheckBox = new JCheckBox(strings[13]);
        textCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showText = !showText;
                glassPane.repaint();
            }
        });
        // setSelected does not fire action listeners, so showText remains true and agrees with the
        // checked box.
        textCheckBox.setSelected(true);
        getContentPane().add(textCheckBox, strings[14]);

        getContentPane().add(showSizeCheckBox, strings[16]);
        getContentPane().add(labelTip, strings[15]);


        final String[][] helpData = {
            {strings[21], strings[11]},
            {strings[20], strings[4]},
            {strings[19], strings[12]},
            {strings[18], strings[17]}
        };
        final String[] helpColNames = {strings[7], strings[6]};

        // An anonymous subclass makes every cell read-only.
        final JTable tbl = new JTable(helpData, helpColNames) {
            public boolean isCellEditable(int x, int y) {
                return false;
            }
        };

        // The two widths add up to 230, which matches the preferred width of the scroll pane.
        tbl.getColumnModel().getColumn(0).setPreferredWidth(110);
        tbl.getColumnModel().getColumn(1).setPreferredWidth(120);
        final JScrollPane scrollPane = new JScrollPane(tbl);
        scrollPane.setPreferredSize(new Dimension(230, 230));
        getContentPane().add(scrollPane, strings[5]);

        pack();
    }

    /**
     * Does nothing once the dialog has been closed and glassPane is null.
     */
    protected void repaintTarget() {
        if (glassPane == null) {
            return;
        }
        targetWindow.repaint();
    }

    protected void applyStyle() {
        try {
            // Loads an enum class by name, resolves one constant and calls the public method of
            // that name that takes the enum type. Runtime exceptions, such as an unknown constant,
            // are ignored silently; checked ones, such as a missing class or method, show an error
            // dialog.
            final Class c = Class.forName(strings[22]);
            final Enum use = Enum.valueOf(c, strings[25]);
            final Method m = getClass().getMethod(strings[26], c);
            m.invoke(this, use);
        }
        catch (RuntimeException re) {
            // ignored
        }
        catch (final Exception e) {
            JOptionPane.showMessageDialog(DebugLayoutDialog.this, strings[24], strings[23], JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Do it action: toggles the MigLayout debug grid in all windows and collects
     * the component constraints to paint.
     */
    public void actionPerformed(ActionEvent evt) {
        // Only top-level frames and the windows they directly own are scanned; windows owned by
        // those windows are not visited.
        Frame[] frames = Frame.getFrames();
        // Cleared on every press, so containers whose grid gets switched off this time contribute
        // nothing to the map.
        glassPane.constraintsByComponent.clear();

        for (int x = 0; x < frames.length; x++) {
            if (frames[x] instanceof RootPaneContainer) {
                scanContainer(((RootPaneContainer) frames[x]).getContentPane());
            }

            Window[] windows = frames[x].getOwnedWindows();
            for (int y = 0; y < windows.length; y++) {
                if (windows[y] instanceof RootPaneContainer) {
                    scanContainer(((RootPaneContainer) windows[y]).getContentPane());
                }
            }
        }
    }

    /**
     * Checkbox toggling the constraint text.
     */
    JCheckBox textCheckBox;

    /**
     * Scans the given container for components and their constraints.
     * @param container Container to scan
     */
    private void scanContainer(Container container) {
        // Becomes true when the grid was off and is now being turned on. If debugMillis is 0, it
        // is set to 500 and the constraints are collected; if it is 500, it is set to 0 and the
        // children are not recorded.
        boolean hideGrid = true;
        if (container.getLayout() instanceof MigLayout) {
            MigLayout mig = (MigLayout) container.getLayout();
            try {
                // The LC object is read from a declared field of the layout through reflection;
                // setAccessible lets a non-public field be read.
                Field field = mig.getClass().getDeclaredField(strings[0]);
                field.setAccessible(true);
                LC lc = (LC) field.get(mig);
                hideGrid = lc.getDebugMillis() < 2;
                if (hideGrid) {
                    lc.setDebugMillis(500);
                }
                else {
                    lc.setDebugMillis(0);
                }
                // The layout is rerun and the container repainted so the new debug setting shows
                // at once.
                container.invalidate();
                container.validate();
                container.repaint();
            }
            catch (Exception exc) {
                // On failure hideGrid stays true, so the children are still recorded even though
                // the debug setting did not change.
                exc.printStackTrace();
            }
        }

        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {

            // Records only direct children of MigLayout containers whose grid was just turned on.
            if ((container.getLayout() instanceof MigLayout) && hideGrid) {
                MigLayout mig = (MigLayout) container.getLayout();
                // hidden components are skipped together with their children
                if (!components[i].isShowing()) {
                    // Hidden children are skipped before the recursion below, so their descendants
                    // are never scanned.
                    continue;
                }
                glassPane.constraintsByComponent.put(components[i], mig.getComponentConstraints(components[i]));
            }

            // Recursion covers every container, whatever its layout, so MigLayout panels nested
            // inside other layouts are still found.
            if (components[i] instanceof Container) {
                scanContainer((Container) components[i]);
            }
        }

        // Runs at the end of every recursive call, sizing the overlay to the current target
        // window.
        glassPane.setVisible(true);
        glassPane.setSize(targetWindow.getSize());

        glassPane.repaint();
    }

    /**
     * Focus manager property change: if the watched property now names another
     * window, the glass pane is moved onto that window.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Null values are ignored, and the dialog itself is excluded so that focusing it does not
        // move the overlay onto it.
        if (strings[1].equals(evt.getPropertyName())) {
            if (evt.getNewValue() != null) {
                if (evt.getNewValue() != this) {
                    // The cast assumes the new value of this property is always a Window.
                    targetWindow = (Window) evt.getNewValue();
                    if (targetWindow instanceof RootPaneContainer) {
                        ((RootPaneContainer) targetWindow).setGlassPane(glassPane);
                    }
                }
            }
        }
    }
}
