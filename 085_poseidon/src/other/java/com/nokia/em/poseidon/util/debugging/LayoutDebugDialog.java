/*
 * Shows a non-modal, always-on-top Swing dialog that overlays MigLayout constraint text and
 * preferred sizes on the components of the focused window. The dialog registers itself with the
 * keyboard focus manager, and each change of the property named in the text table moves one shared
 * OverlayGlassPane onto the newly focused window. Pressing the button walks every frame and its
 * owned windows, toggles MiG debug painting through a private field, and fills the overlay's label
 * map. The two check boxes flip flags that paintComponent reads on the next repaint. Closing the
 * dialog hides the overlay and unregisters the focus listener.
 */
package com.nokia.em.poseidon.util.debugging;

import com.jalsalor.laf.LafFonts;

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
 * Dialog that displays layout debugging aids for the focused window.
 */
public class LayoutDebugDialog extends JDialog implements ActionListener, PropertyChangeListener {

    protected OverlayGlassPane overlay;
    protected Map constraintMap;
    protected JFrame owner;
    /**
     * Window whose size the overlay takes and which repaintTarget redraws; it starts as the owner
     * and then follows focus changes.
     */
    protected Window target;
    /**
     * Read by the overlay while painting; each starts with the same value as its check box, and
     * both change only when the box is clicked.
     */
    protected boolean showSizes = false;
    protected boolean showConstraints = true;
    JCheckBox showConstraintsBox;

    /**
     * Repeating XOR keys for decode: one for the text table, the other for the overlay's size
     * separator.
     */
    private static final int[] TEXT_KEY = {39, 126, 97, 87, 27};
    private static final int[] SEPARATOR_KEY = {37, 102, 37, 109, 23};

    // Encoded UI texts, decoded once at class load
    private static final String[] TEXT;

    static {
        // Each decoded entry lands at the same index in TEXT, and the code below picks entries
        // only by index.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        TEXT = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXT[i] = decode(encoded[i], TEXT_KEY);
        }
    }

    /**
     * XORs each character with the repeating key.
     */
    private static String decode(final String encoded, final int[] key) {
        // Each character is XORed with the key entry at its index modulo the key length, so with a
        // five-entry key the sixth character uses key[0] again.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        // Interning makes equal decoded texts share one instance.
        return new String(chars).intern();
    }

    /**
     * Creates a debug controller for the specified window
     *
     * @param owner Owner frame or window to be debugged
     */
    public LayoutDebugDialog(final JFrame owner) {
        super();

        // This listener must be removed again, which the window-closing handler does.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(this);

        overlay = new OverlayGlassPane();
        overlay.setVisible(true);
        // Until focus moves to another window, the overlay sits on the owner frame.
        owner.setGlassPane(overlay);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                // The null check lets this cleanup run at most once, because it sets overlay to
                // null at its end.
                if (overlay != null) {
                    repaintTarget();
                    overlay.setVisible(false);
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(LayoutDebugDialog.this);
                    // Once overlay is null, repaintTarget does nothing.
                    overlay = null;
                }
            }
        });


        this.owner = owner;
        target = this.owner;

        setTitle(TEXT[9]);
        // Non-modal so the debugged window stays usable while the dialog is open.
        setModal(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationByPlatform(true);
        setAlwaysOnTop(true);

        // Runs before any child component is created, so the style reached by reflection is
        // applied to a dialog that is still empty.
        applyLookAndFeel();

        JButton findBtn = new JButton(TEXT[9]);
        findBtn.addActionListener(this);

        getContentPane().setLayout(new MigLayout(""));
        JLabel helpLbl = new JLabel(TEXT[2]);

        getContentPane().add(findBtn, TEXT[3]);


        final JCheckBox cb1 = new JCheckBox(TEXT[6]);
        cb1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                showSizes = !showSizes;
                overlay.repaint();
            }
        });

        showConstraintsBox = new JCheckBox(TEXT[11]);
        showConstraintsBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                showConstraints = !showConstraints;
                overlay.repaint();
            }
        });
        // Selecting the box here only matches the field's starting value of true; it fires no
        // action, so the flag is not flipped.
        showConstraintsBox.setSelected(true);

        getContentPane().add(showConstraintsBox, TEXT[3]);
        getContentPane().add(cb1, TEXT[3]);

        getContentPane().add(helpLbl, TEXT[3]);

        final Object[][] data = {
            {TEXT[5], TEXT[13]},
            {TEXT[8], TEXT[12]},
            {TEXT[14], TEXT[12]},
            {TEXT[4], TEXT[7]},
        };
        final String col_names[] = {TEXT[10], TEXT[0]};

        // The table lists fixed text pairs and can't be edited.
        final JTable cTable = new JTable(data, col_names) {
            /**
             * Constraint table cells are not editable
             * @param row Row index
             * @param column  Column index
             * @return Always false, table cells are not editable
             */
            @Override
            public boolean isCellEditable(final int row, final int column) {
                return false;
            }
        };

        cTable.getColumnModel().getColumn(0).setPreferredWidth(110);
        cTable.getColumnModel().getColumn(1).setPreferredWidth(120);

        final JScrollPane jsp = new JScrollPane(cTable);
        jsp.setPreferredSize(new Dimension(230, 230));
        getContentPane().add(jsp, TEXT[1]);

        // Sizes the dialog to the preferred sizes of its content, including the table's 230 by 230
        // scroll pane.
        pack();
    }


    /**
     * Repaints target component
     */
    protected void repaintTarget() {
        if (overlay != null) {
            target.repaint();
        }
    }

    /**
     * Reflectively applies a look-and-feel style to this dialog; shows an error message if that fails
     */
    protected void applyLookAndFeel() {
        try {
            final Class laf;
            // Loads a class by name, takes one of its enum constants, and calls a public method of
            // this dialog that takes that class as its single parameter.
            laf = Class.forName(TEXT[20]);
            @SuppressWarnings("unchecked")
            final Enum myStyle = Enum.valueOf(laf, TEXT[18]);
            this.getClass().getMethod(TEXT[17], laf).invoke(this, myStyle);
        } catch (RuntimeException e) {
        } catch (Exception e) {
            // Checked reflective failures, such as a missing class or method, show an error box;
            // runtime exceptions go to the empty handler above.
            JOptionPane.showMessageDialog(this, TEXT[21], TEXT[19], JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Searches for and decorates components with layout constraints
     *
     * @param e Action event
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        final Frame[] frames = Frame.getFrames();
        // Labels from an earlier press are dropped, so only the current walk's components are
        // drawn.
        overlay.constraintLabels.clear();

        for (int i = 0; i < frames.length; i++) {
            if (frames[i] instanceof RootPaneContainer) {
                collectConstraints(((RootPaneContainer) frames[i]).getContentPane());
            }
            // Windows owned by this frame
            final Window[] owned_windows = frames[i].getOwnedWindows();
            for (int j = 0; j < owned_windows.length; j++) {
                if (owned_windows[j] instanceof RootPaneContainer) {
                    collectConstraints(((RootPaneContainer) owned_windows[j]).getContentPane());
                }
            }
        }
    }

    /**
     * Iterates through the containers hierarchy and records layout constraints mapped to associated components
     *
     * @param container Parent container
     */
    private void collectConstraints(final Container container) {

        // Toggle MiG's debug painting through its private layout constraints
        int tmp = 0;
        if (container.getLayout() instanceof MigLayout) {
            final MigLayout mig = (MigLayout) container.getLayout();
            try {
                // The layout constraints object is read from a private MigLayout field whose name
                // comes from the text table.
                final Field ff = mig.getClass().getDeclaredField(TEXT[16]);
                ff.setAccessible(true);
                final LC lc = (LC) ff.get(mig);

                tmp = lc.getDebugMillis();
                // This toggles debug painting: with 0 the field becomes 500 and labels are
                // collected, and with 500 it goes back to 0 and tmp stays above 1.
                lc.setDebugMillis(tmp > 1 ? 0 : 500);

                container.invalidate();
                container.validate();
                container.repaint();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        final Component[] comps = container.getComponents();
        for (int i = 0; i < comps.length; i++) {
            // For example, a container whose debug time was 500 on entry (tmp 500) adds no labels
            // this time, while nested containers are still visited.
            if (container.getLayout() instanceof MigLayout && tmp <= 1) {
                final MigLayout mig = (MigLayout) container.getLayout();
                // Components that are not showing get no label.
                if (!comps[i].isShowing()) {
                    continue;
                }
                final Object info = mig.getComponentConstraints(comps[i]);
                overlay.constraintLabels.put(comps[i], info);
            }

            // Recurse if container
            if (comps[i] instanceof Container) {
                collectConstraints((Container) comps[i]);
            }
        }

        // Set glass pane's size and trigger a repainting
        overlay.setVisible(true);
        // Runs at every level of the recursion and sizes the overlay to the current target window.
        overlay.setSize(target.getSize());
        overlay.repaint();
    }

    /**
     * Overlay effect class, displays constraint information for components in target container
     */
    class OverlayGlassPane extends JComponent {

        /**
         * Maps each component to its MiG constraint object; the dialog fills it and paintComponent
         * reads it.
         */
        Map<Component, Object> constraintLabels = new HashMap<Component, Object>();
        private static final String sizeSeparator = decode("", SEPARATOR_KEY);

        /**
         * Draws the component overlay
         *
         * @param g Graphics context
         */
        @Override
        protected void paintComponent(final Graphics g) {
            super.paintComponent(g);
            g.setFont(LafFonts.DEFAULT_FONT.deriveFont(11.0f));

            for (final Iterator i = constraintLabels.keySet().iterator(); i.hasNext();) {
                final Component key = (Component) i.next();

                // Moves the component's position from its parent's coordinates into the overlay's
                // coordinates.
                final Point p = SwingUtilities.convertPoint(key.getParent(), key.getLocation(), this);
                g.setColor(Color.YELLOW);
                final Object viewInfo = constraintLabels.get(key);
                // When constraints are hidden or the constraint object is null, only the size
                // text, if enabled, is shown.
                String label = showConstraints && viewInfo != null ? viewInfo.toString() : "";
                if (showSizes) {
                    label += sizeSeparator + key.getPreferredSize().width + "" + key.getPreferredSize().height + "";
                }
                final int width = g.getFontMetrics(g.getFont()).stringWidth(label);
                // The label is centred on the component: at x 100 with width 80 and a label 40
                // wide, it starts at 100 + 40 - 20 = 120.
                final int x = p.x + (key.getWidth() / 2) - (width / 2);
                // The 9-pixel yellow bar starts 4 pixels above the vertical centre, and the text
                // baseline sits 7 pixels below the bar's top.
                final int y = p.y + (key.getHeight() / 2) - 4;
                g.fillRect(x, y, width, 9);
                g.setColor(Color.BLACK);
                g.drawString(label, x, y + 7);
            }
        }
    }

    /**
     * Tracks the focused window and installs the overlay as its glass pane.
     *
     * @param pce Property change event
     */
    @Override
    public void propertyChange(final PropertyChangeEvent pce) {
        // Only changes to the property named by this text entry are handled.
        if (TEXT[15].equals(pce.getPropertyName())) {
            final Object newVal = pce.getNewValue();
            // A null value and this dialog itself are skipped, so the overlay stays on the last
            // window being debugged.
            if ((newVal != null) && (newVal != this)) {
                target = (Window) pce.getNewValue();
                // Windows that are not root pane containers become the target without getting the
                // overlay; adding the overlay to a new root pane takes it off the old one, since
                // an AWT component has only one parent.
                if (target instanceof RootPaneContainer) {
                    ((RootPaneContainer) target).setGlassPane(overlay);
                }
            }
        }
    }

}
