/*
 * Builds a non-modal, always-on-top inspector that lists every keyboard mnemonic and menu
 * accelerator found in one chosen window, and marks visible entries that share a key.
 * collectWindows fills windowsByTitle with the main frame's owned windows plus the frame itself,
 * and fills the combo box. Choosing an item sets currentWindow, fetches or installs a
 * HighlightGlassPane as that window's glass pane through getOverlay, and then calls
 * refreshEntries. refreshEntries walks the component tree through collectEntries, sorts the
 * MnemonicEntry objects, and flags neighbouring visible duplicates. It fills two lists, and it
 * either paints red rectangles on the shared overlay or recolours menu items.
 */
package com.nokia.em.poseidon.util.debugging;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog that collects and displays keyboard mnemonic keys associated with
 * accelerator keys or keyboard shortcuts.
 */
public class MnemonicHelpDialog extends JDialog {

    /**
     * Background given to flagged menu items; refreshEntries also uses it to recognise items it
     * coloured in an earlier pass, restoring look-and-feel defaults only where the background
     * still equals this exact colour.
     */
    private static final Color highlightColor = new Color(235, 135, 135);

    /**
     * Maps each combo box label to the window it identifies; collectWindows builds each label as
     * id, separator string and class name, and clears and refills the map on every call.
     */
    protected Map windowsByTitle = new HashMap();
    protected JFrame mainFrame;
    /**
     * Window whose component tree is scanned and whose glass pane receives highlights; it starts
     * as the main frame, and collectWindows resets it to the main frame.
     */
    protected Window currentWindow;
    /**
     * Set from currentWindow at the start of each refreshEntries call and used as the root of the
     * scan.
     */
    protected Component currentRoot = null;
    private transient ChangeListener tabChangeListener;
    /**
     * Glass pane returned by getOverlay for currentWindow; it is null when currentWindow is
     * neither a JFrame nor a JDialog, so most callers test it before use.
     */
    private HighlightGlassPane overlay;

    protected JComboBox windowSelector;
    /**
     * entryList shows every collected entry, while highlightedList shows only the entries flagged
     * as sharing a key.
     */
    protected JList entryList;
    protected JList highlightedList;

    /**
     * Creates a new dialog instance with the specified frame as parent and
     * owner of this dialog.
     * 
     * @param parent
     */
    public MnemonicHelpDialog(final JFrame parent) {
        // Passing the frame to super makes it this dialog's owner, so collectWindows, which reads
        // mainFrame.getOwnedWindows, meets this dialog among the owned windows and skips it.
        super(parent);

        this.mainFrame = parent;
        currentWindow = this.mainFrame;
        // getOverlay reads currentWindow, so the assignment above must come first; the main
        // frame's glass pane is replaced by a HighlightGlassPane unless one is already installed.
        overlay = getOverlay();

        tabChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (overlay != null) {
                    overlay.clearRectangles();
                }
                refreshEntries();
                repaint();
            }
        };

        setModal(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(strings[12]);
        setLocationByPlatform(true);
        setAlwaysOnTop(true);
        // Applies an optional enum-valued setting through reflection; failures are handled inside
        // applyEnumOption, so construction continues.
        applyEnumOption();
        setSize(450, 500);

        JPanel windowSelectorPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        windowSelector = new JComboBox();
        // A prototype value makes the combo box take its width from that string rather than from
        // the longest window label.
        windowSelector.setPrototypeDisplayValue(strings[11]);
        windowSelector.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // removeAllItems and addItem in collectWindows also fire item events, so this
                // check lets only String selections through, which ignores a null selection while
                // the list is being rebuilt.
                if (windowSelector.getSelectedItem() instanceof String) {
                    String activeWindowsTitle = (String) windowSelector.getSelectedItem();
                    Window selectedWindow = (Window) windowsByTitle.get(activeWindowsTitle);
                    // Adds a rectangle covering the current window to the current overlay; when a
                    // different window is chosen, that overlay is cleared just below.
                    highlightComponent(currentWindow);
                    if (selectedWindow != null) {
                        if (currentWindow != selectedWindow) {
                            currentWindow = selectedWindow;
                            if (overlay != null) {
                                overlay.clearRectangles();
                            }
                            // getOverlay reads the currentWindow that was just assigned, and
                            // clears the new overlay before it is returned.
                            overlay = getOverlay();
                            refreshEntries();
                            MnemonicHelpDialog.this.repaint();
                        }
                    }
                }
            }
        });
        windowSelectorPanel.add(windowSelector);

        JButton refreshWindowsButton = new JButton(strings[16]);
        refreshWindowsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Rebuilds the window list; this also resets the selection and currentWindow to
                // the main frame.
                collectWindows();
            }
        });
        windowSelectorPanel.add(refreshWindowsButton);

        JButton refreshButton = new JButton(strings[9]);
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // refreshEntries only ever adds rectangles, so the overlay is cleared first to
                // keep rectangles from an earlier pass from piling up.
                if (overlay != null) {
                    overlay.clearRectangles();
                }
                refreshEntries();
                MnemonicHelpDialog.this.repaint();
            }
        });
        windowSelectorPanel.add(refreshButton);

        add(windowSelectorPanel, strings[17]);

        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
        JLabel collectedEntriesLabel = new JLabel(strings[18]);
        collectedEntriesLabel.setAlignmentX(0.5f);
        infoPanel.add(collectedEntriesLabel);
        entryList = new JList();
        entryList.setCellRenderer(new EntryCellRenderer());
        infoPanel.add(new JScrollPane(entryList));

        JLabel highlightsLabel = new JLabel(strings[10]);
        highlightsLabel.setAlignmentX(0.5f);
        infoPanel.add(highlightsLabel);
        highlightedList = new JList();
        highlightedList.setCellRenderer(new EntryCellRenderer());
        infoPanel.add(new JScrollPane(highlightedList));

        add(infoPanel, strings[15]);

        JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton closeButton = new JButton(strings[14]);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                overlay.clearRectangles();
                dispose();
            }
        });
        actionPanel.add(closeButton);
        add(actionPanel, strings[13]);

        // Fills the selector and selects the main frame; pack then sizes the dialog to its
        // preferred size, replacing the size set above.
        collectWindows();
        pack();
    }

    /**
     * Rebuilds both lists for currentWindow. Entries are created afresh on every call, so
     * highlight flags never carry over from one call to the next. Highlights are applied by
     * component type: tab and component rectangles go to the overlay, while menu items are
     * recoloured in place.
     */
    protected void refreshEntries() {
        currentRoot = currentWindow;

        List currentWindowEntries = new ArrayList();
        // Every Window is a Container, so this cast holds for any currentWindow.
        collectEntries((Container) currentRoot, currentWindowEntries);

        // The natural ordering is MnemonicEntry.compareTo, which sorts by key text and then puts
        // non-showing entries before showing ones, so the showing entries of one key sit together
        // at the end of its run.
        Collections.sort(currentWindowEntries);

        // mark visible entries that share the same key
        for (int i = 0; i < currentWindowEntries.size() - 1; i++) {
            MnemonicEntry currentEntry = (MnemonicEntry) currentWindowEntries.get(i);
            MnemonicEntry nextEntry = (MnemonicEntry) currentWindowEntries.get(i + 1);
            // Example: key A sorted as hidden, showing, showing gives the pair hidden/showing,
            // which is skipped, and showing/showing, which flags both; a run of three showing
            // entries flags all three, because each adjacent pair matches.
            if (currentEntry.getKey().equals(nextEntry.getKey())) {
                if (currentEntry.isShowing() && nextEntry.isShowing()) {
                    currentEntry.setHighlighted(true);
                    nextEntry.setHighlighted(true);
                }
            }
        }

        DefaultListModel model = new DefaultListModel();
        DefaultListModel highlightModel = new DefaultListModel();
        for (Iterator it = currentWindowEntries.iterator(); it.hasNext();) {
            MnemonicEntry currentEntry = (MnemonicEntry) it.next();
            model.addElement(currentEntry);
            if (currentEntry.getComponent() instanceof JMenuItem) {
                JMenuItem currentMenuItem = (JMenuItem) currentEntry.getComponent();
                // Restores the look-and-feel background and border of menu items that an earlier
                // pass coloured; the look-and-feel keys come from the strings table.
                if (currentMenuItem.getBackground().equals(highlightColor)) {
                    currentMenuItem.setBackground(UIManager.getColor(strings[8]));
                    currentMenuItem.setBorder((Border) UIManager.get(strings[7]));
                }
            }

            // Only entries flagged above reach this block, and each goes into the second list as
            // well as the first.
            if (currentEntry.isHighlighted()) {
                highlightModel.addElement(currentEntry);
                if (currentEntry.getComponent() instanceof JTabbedPane) {
                    JTabbedPane tabbedPane = (JTabbedPane) currentEntry.getComponent();
                    // Finds the first tab whose title equals the entry text; if no title matches,
                    // foundIndex stays 0 and the first tab's bounds are used.
                    boolean found = false;
                    int foundIndex = 0;
                    for (int i = 0; !found && i < tabbedPane.getTabCount(); i++) {
                        if (tabbedPane.getTitleAt(i).equals(currentEntry.getText())) {
                            foundIndex = i;
                            found = true;
                        }
                    }

                    // tab bounds are relative to the tabbed pane, shift them into root pane coordinates
                    Point tabbedPaneLocation = new Point();
                    Point rootPaneLocation = new Point();
                    SwingUtilities.convertPointToScreen(tabbedPaneLocation, tabbedPane);
                    SwingUtilities.convertPointToScreen(rootPaneLocation, SwingUtilities.getRootPane(tabbedPane));
                    // Example: a tabbed pane at screen point (140, 260) and a root pane at (100,
                    // 200) give a shift of (40, 60), so a tab at (5, 0) inside the pane is drawn
                    // at (45, 60) on the glass pane.
                    int shiftX = tabbedPaneLocation.x - rootPaneLocation.x;
                    int shiftY = tabbedPaneLocation.y - rootPaneLocation.y;

                    Rectangle tabRectangle = tabbedPane.getBoundsAt(foundIndex);
                    // A tab with null bounds gets no rectangle.
                    if (tabRectangle != null) {
                        tabRectangle.x += shiftX;
                        tabRectangle.y += shiftY;
                        overlay.addRectangle(tabRectangle);
                    }
                } else if (currentEntry.getComponent() instanceof JMenuItem) {
                    JMenuItem currentMenuItem = (JMenuItem) currentEntry.getComponent();
                    // Menu items are recoloured in place rather than outlined on the overlay; the
                    // reset block above undoes this on the next refresh.
                    currentMenuItem.setBackground(highlightColor);
                    Color darkRed = new Color(125, 50, 50);
                    currentMenuItem.setBorder(BorderFactory.createLineBorder(darkRed, 2));
                } else {
                    // Any other component, such as a button or a label, is outlined through
                    // highlightComponent.
                    highlightComponent(currentEntry.getComponent());
                }
            }
        }
        // Both models are replaced, so list selections are lost on each refresh.
        entryList.setModel(model);
        highlightedList.setModel(highlightModel);
    }

    /**
     * Adds a rectangle for the component, in its root pane's coordinates, to the current overlay.
     * Components with no root pane are ignored. The offset is the difference of the two screen
     * positions: a component at screen (130, 220) in a root pane at (100, 200) yields a rectangle
     * starting at (30, 20), one pixel smaller than the component in each dimension.
     */
    protected void highlightComponent(Component component) {
        if (SwingUtilities.getRootPane(component) != null) {
            // offset of the component relative to its root pane
            Point componentLocation = new Point();
            Point rootPaneLocation = new Point();
            SwingUtilities.convertPointToScreen(componentLocation, component);
            SwingUtilities.convertPointToScreen(rootPaneLocation, SwingUtilities.getRootPane(component));
            int shiftX = componentLocation.x - rootPaneLocation.x;
            int shiftY = componentLocation.y - rootPaneLocation.y;

            Rectangle componentRectangle = new Rectangle(shiftX, shiftY, component.getBounds().width - 1,
                    component.getBounds().height - 1);
            overlay.addRectangle(componentRectangle);
        }
    }

    private void attachTabListeners(Container rootContainer) {
        for (Component child : rootContainer.getComponents()) {
            if (child instanceof JTabbedPane) {
                JTabbedPane tabbedPane = (JTabbedPane) child;
                if (!Arrays.asList(tabbedPane.getChangeListeners()).contains(tabChangeListener)) {
                    tabbedPane.addChangeListener(tabChangeListener);
                }
            }
            if (child instanceof Container) {
                attachTabListeners((Container) child);
            }
        }
    }

    /**
     * Recursively appends a MnemonicEntry for each mnemonic or accelerator under rootContainer,
     * depth first. It examines buttons (menus included), labels with a displayed mnemonic, and
     * each tab of a tabbed pane, and it then descends into every child that is a Container.
     */
    private void collectEntries(Container rootContainer, List entries) {
        for (Component child : rootContainer.getComponents()) {

            if (child instanceof AbstractButton) {
                if (child instanceof JMenu) {
                    // A menu's items are read through getMenuComponents and recorded with showing
                    // and enabled set to true, whatever their real state.
                    for (Component menuComponent : ((JMenu) child).getMenuComponents()) {
                        if (menuComponent instanceof JMenuItem) {
                            JMenuItem menuItem = (JMenuItem) menuComponent;
                            // A menu item with an accelerator is listed under its modifiers text,
                            // the separator string and its key text, and its mnemonic is then not
                            // listed.
                            if (menuItem.getAccelerator() != null) {

                                // add shortcut key
                                String modifiers = KeyEvent
                                        .getKeyModifiersText(menuItem.getAccelerator().getModifiers());
                                String modifierKey = KeyEvent.getKeyText(menuItem.getAccelerator().getKeyCode());
                                String keyText = modifiers + strings[1] + modifierKey;
                                String actionText = menuItem.getText();
                                entries.add(new MnemonicEntry(menuItem, keyText, actionText, true, true));
                            } else {
                                int mnemonicKey = menuItem.getMnemonic();
                                if (mnemonicKey != KeyEvent.VK_UNDEFINED) {
                                    String mnemonic = KeyEvent.getKeyText(mnemonicKey);
                                    // real help text
                                    String actionText = menuItem.getText();
                                    entries.add(new MnemonicEntry(menuItem, mnemonic, actionText, true, true));
                                }
                            }
                        }
                    }
                }
                // This also runs for a JMenu, recording the menu's own mnemonic after its items.
                int keyCode = ((AbstractButton) child).getMnemonic();
                if (keyCode != KeyEvent.VK_UNDEFINED) {
                    String keyText = KeyEvent.getKeyText(keyCode);
                    // real help text
                    String actionText = ((AbstractButton) child).getText();
                    // Visibility and enabled state are captured now; the renderer and the
                    // duplicate check use these stored values, not the live state.
                    boolean showing = child.isShowing();
                    boolean enabled = child.isEnabled();
                    entries.add(new MnemonicEntry(child, keyText, actionText, showing, enabled));
                }
            } else if (child instanceof JLabel) {
                int keyCode = ((JLabel) child).getDisplayedMnemonic();
                if (keyCode != KeyEvent.VK_UNDEFINED) {
                    String keyText = KeyEvent.getKeyText(keyCode);
                    // real help text
                    String actionText = ((JLabel) child).getText();

                    boolean showing = child.isShowing();
                    boolean enabled = child.isEnabled();
                    entries.add(new MnemonicEntry(child, keyText, actionText, showing, enabled));
                }
            } else if (child instanceof JTabbedPane) {
                JTabbedPane tabbedPane = (JTabbedPane) child;
                for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                    int keyCode = tabbedPane.getMnemonicAt(i);
                    // A tab without a mnemonic reports -1, which is skipped along with
                    // VK_UNDEFINED.
                    if (keyCode != KeyEvent.VK_UNDEFINED && keyCode != -1) {
                        String keyText = KeyEvent.getKeyText(keyCode);
                        String actionText = tabbedPane.getTitleAt(i);
                        boolean showing = child.isShowing();
                        boolean enabled = child.isEnabled();
                        // Each tab yields its own entry pointing at the tabbed pane;
                        // refreshEntries later locates the tab by matching its title.
                        entries.add(new MnemonicEntry(child, keyText, actionText, showing, enabled));
                    }
                }
            }

            if (child instanceof Container) {
                collectEntries((Container) child, entries);
            }
        }
    }

    /**
     * Loads an enum class and a constant named in the strings table, then calls the named public
     * method of this dialog with that constant. Runtime failures such as an unknown constant are
     * dropped silently. Checked reflection failures, such as a class or method that is not found,
     * show an error message dialog instead.
     */
    protected void applyEnumOption() {
        try {
            Class cl = Class.forName(strings[4]);
            Enum value = Enum.valueOf(cl, strings[6]);
            getClass().getMethod(strings[3], cl).invoke(this, value);
        } catch (RuntimeException e) {
            // ignored
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, strings[5], strings[2], JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Rebuilds windowsByTitle and the selector. Owned windows other than this dialog and
     * JOptionPane's shared root frame are keyed by title if they are a Dialog or JFrame, and by
     * component name otherwise. A later window with an equal key replaces an earlier one in the
     * map.
     */
    protected void collectWindows() {
        windowsByTitle.clear();
        for (int i = 0; i < mainFrame.getOwnedWindows().length; i++) {
            Window currentWindow = mainFrame.getOwnedWindows()[i];
            if (currentWindow != this && (currentWindow != JOptionPane.getRootFrame())) {

                String id = currentWindow.getName();
                if (currentWindow instanceof Dialog) {
                    id = ((Dialog) currentWindow).getTitle();
                }
                if (currentWindow instanceof JFrame) {
                    id = ((JFrame) currentWindow).getTitle();
                }

                // Windows whose id is null or blank are left out of the selector.
                if (id != null && id.trim().length() > 0) {
                    // hope no two identical windows will be displayed..
                    String type = currentWindow.getClass().getName();
                    String chosenId = id + strings[0] + type + "";
                    windowsByTitle.put(chosenId, currentWindow);
                }
            }
        }
        // last the mainframe
        windowsByTitle.put(mainFrame.getTitle() + strings[0] + mainFrame.getClass().getName() + "",
                mainFrame);
        windowSelector.removeAllItems();
        // HashMap iteration order is unspecified, so the other windows appear in no fixed order
        // after the main frame, which is inserted at index 0.
        for (Iterator it = windowsByTitle.keySet().iterator(); it.hasNext();) {
            String item = (String) it.next();
            if (windowsByTitle.get(item) == this.mainFrame) {
                windowSelector.insertItemAt(item, 0);
            } else {
                windowSelector.addItem(item);
            }
        }
        // Index 0 is the main frame, and currentWindow is set to match it.
        windowSelector.setSelectedIndex(0);
        this.currentWindow = mainFrame;
    }

    /**
     * Returns currentWindow's HighlightGlassPane. If another component is the glass pane, a new
     * visible HighlightGlassPane replaces it. Windows that are neither JDialog nor JFrame get
     * null. The returned pane's rectangles are cleared, so callers start from an empty overlay.
     */
    protected HighlightGlassPane getOverlay() {
        HighlightGlassPane result = null;
        if (this.currentWindow instanceof JDialog) {
            JDialog dialog = (JDialog) this.currentWindow;
            if (dialog.getGlassPane() != null && dialog.getGlassPane() instanceof HighlightGlassPane) {
                result = (HighlightGlassPane) dialog.getGlassPane();
            } else {
                result = new HighlightGlassPane(dialog);
                dialog.setGlassPane(result);
                result.setVisible(true);
            }
        } else if (this.currentWindow instanceof JFrame) {
            JFrame frame = (JFrame) this.currentWindow;
            if (frame.getGlassPane() != null && frame.getGlassPane() instanceof HighlightGlassPane) {
                result = (HighlightGlassPane) frame.getGlassPane();
            } else {
                result = new HighlightGlassPane(frame);
                frame.setGlassPane(result);
                result.setVisible(true);
            }
        }
        if (result != null) {
            result.clearRectangles();
        }
        return result;
    }

    /**
     * Empties the overlay and repaints currentWindow so the removed rectangles disappear;
     * clearRectangles does not repaint by itself.
     */
    protected void refreshOverlay() {
        if (overlay != null) {
            overlay.clearRectangles();
            currentWindow.repaint();
        }
    }

    /**
     * Holds one listed shortcut: the component, key text, action text, visibility and enabled
     * state captured at collection time, and a highlight flag that refreshEntries sets later.
     * equals and hashCode consider only the key text.
     */
    private static class MnemonicEntry implements Comparable {
        private Component component;
        private String key;
        private String text;
        private boolean showing;
        private boolean enabled;
        private boolean highlighted;

        /**
         * Text table for this class, built once when the class loads by passing each stored value
         * through decode with this class's own five-value key.
         */
        private static final String[] strings;
        static {
            String[] encoded = new String[] { "", "" };
            strings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                strings[i] = decode(encoded[i], 26, 74, 70, 103, 101);
            }
        }

        public MnemonicEntry(Component component, String key, String text, boolean showing,
                boolean enabled) {
            this.component = component;
            this.key = key;
            this.text = text;
            this.showing = showing;
            this.enabled = enabled;
        }

        public Component getComponent() {
            return this.component;
        }

        public String getKey() {
            return this.key;
        }

        public String getText() {
            return this.text;
        }

        public boolean isShowing() {
            return this.showing;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        public boolean isHighlighted() {
            return this.highlighted;
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof MnemonicEntry))
                return false;
            MnemonicEntry other = (MnemonicEntry) obj;
            if (!this.key.equals(other.getKey()))
                return false;
            return true;
        }

        public int hashCode() {
            return this.key.hashCode();
        }

        /**
         * Joins the key, part of the component's class description and the action text with
         * separators from the table; EntryCellRenderer uses this string as each cell's text.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(this.key);
            sb.append(strings[1]);
            sb.append(this.component.getClass().toString().substring(
                    this.component.getClass().toString().lastIndexOf("") + 1));
            sb.append(strings[0]);
            sb.append(this.text + "");
            return sb.toString();
        }

        // ordering after key
        public int compareTo(Object object) {
            MnemonicEntry otherEntry = (MnemonicEntry) object;
            int keyResult = getKey().compareTo(otherEntry.getKey());
            if (keyResult != 0) {
                return keyResult;
            } else
                return Boolean.valueOf(isShowing()).compareTo(Boolean.valueOf(otherEntry.isShowing()));
        }
    }

    /**
     * Draws each MnemonicEntry as a label: green when it is showing and enabled, light grey
     * otherwise, and dark red when it is highlighted, which overrides both.
     */
    private static class EntryCellRenderer extends JLabel implements ListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            if (value instanceof MnemonicEntry) {
                if (isSelected) {
                    setBackground(Color.DARK_GRAY);
                }
                MnemonicEntry entry = (MnemonicEntry) value;
                setText(entry.toString());
                if (entry.isShowing() && entry.isEnabled()) {
                    setForeground(new Color(75, 175, 75));
                } else {
                    setForeground(Color.LIGHT_GRAY);
                }
                if (entry.isHighlighted()) {
                    setForeground(new Color(100, 25, 25));
                }
                setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
                return this;
            }
            return null;
        }

    }

    /**
     * Component installed as a window's glass pane; it paints each stored rectangle as a
     * translucent red fill with a dark red outline over the window's contents. Rectangles are
     * given in root pane coordinates, which the glass pane shares.
     */
    private static class HighlightGlassPane extends JComponent {
        protected List<Rectangle> rectangles = new LinkedList<Rectangle>();

        /**
         * Creates a new glass pane and adjusts its size to the enclosing
         * window.
         * 
         * @param window
         */
        public HighlightGlassPane(Window window) {
            setSize(window.getSize());
        }

        public void clearRectangles() {
            rectangles.clear();
        }

        public void addRectangle(Rectangle rectangle) {
            rectangles.add(rectangle);
            // Each addition repaints at once, while clearRectangles leaves repainting to the
            // caller.
            repaint();
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(Color.RED);
            for (Rectangle currentRectangle : rectangles) {
                // An alpha of 125 out of 255 leaves the components underneath visible through the
                // fill.
                Color fillColor = new Color(255, 50, 50, 125);
                g.setColor(fillColor);
                g.fillRect(currentRectangle.x, currentRectangle.y, currentRectangle.width,
                        currentRectangle.height);
                Color borderColor = new Color(125, 50, 50);
                g.setColor(borderColor);
                // Two outlines give a border about two pixels thick: for a 10 by 10 rectangle at
                // (0, 0), the first spans 1 to 10 and the second spans 0 to 11 on each axis.
                g.drawRect(currentRectangle.x + 1, currentRectangle.y + 1, currentRectangle.width - 1,
                        currentRectangle.height - 1);
                g.drawRect(currentRectangle.x, currentRectangle.y, currentRectangle.width + 1,
                        currentRectangle.height + 1);
            }
        }
    }

    // strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Character i is XORed with the key value at position i mod 5, so index 7 uses k2;
            // decoding twice with the same key returns the input, and intern makes equal results
            // share one String instance.
            switch (i % 5) {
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
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Text table for the dialog, holding labels, layout constraints, look-and-feel keys,
     * reflection names and separators, decoded once at class load with the outer class's own key.
     * Use sites pick entries by position, so reordering the table changes the text each of them
     * receives.
     */
    private static final String[] strings;
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i], 33, 57, 5, 14, 98);
        }
    }
}
