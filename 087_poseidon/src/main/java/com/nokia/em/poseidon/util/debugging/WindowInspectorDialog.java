/*
 * Builds a non-modal, always-on-top Swing dialog that inspects one target window (the owner frame
 * or a titled window it owns) for keyboard mnemonics and menu accelerators, and flags visible
 * components that share the same key. refreshWindowList fills the selector from the frame's owned
 * windows, and choosing an entry installs or reuses an OverlayPane as that window's glass pane.
 * refresh then walks the component tree with collectShortcuts into ShortcutEntry objects and sorts
 * them. It marks neighbouring visible duplicates, fills both lists, paints highlights onto the
 * overlay or onto menu items, and has assignAccessKeys list the letters still free. The overlay,
 * target window and list models are shared state that each refresh rebuilds, so callers clear the
 * overlay first to drop highlights from an earlier pass.
 */
package com.nokia.em.poseidon.util.debugging;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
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
 * This dialog box lists the windows owned by a frame and allows users to
 * select a single window to inspect in order to find buttons whose
 * shortcuts collide with other shortcuts.
 *
 */
public class WindowInspectorDialog extends javax.swing.JDialog
{
    /**
     * Letters whose upper-case form appears in this text are left out of the spare-letter summary
     * built by assignAccessKeys.
     */
    private String           heading = strings[11]; 
    /**
     * Initial size in pixels passed to setSize in the constructor.
     */
    private final static int WIDTH  = 450;
    private final static int HEIGHT = 500;
    /**
     * Background given to colliding menu items; refresh also compares against it to recognise
     * items it painted on an earlier pass and restore their look-and-feel defaults.
     */
    private final static Color highlightColor = new Color(235, 135, 135);
    
    /**
     * Maps the text shown in windowSelector to its Window; rebuilt by refreshWindowList and read
     * by the selector's item listener.
     */
    protected Map              windowsByName;
    protected JFrame           frame;
    /**
     * Window whose component tree refresh walks; starts as the owner frame and changes only
     * through the selector or refreshWindowList.
     */
    protected Window           targetWindow;
    protected JComboBox        windowSelector;
    /**
     * Shows every collected entry in sorted order, while markedList holds only the entries flagged
     * as duplicates.
     */
    protected JList componentList;
    protected JList            markedList;
    
    // Used to take over and draw over the target window.
    private OverlayPane  overlay;
    
    // The component last inspected by refresh().
    protected Component rootComponent = null;
    
    // Force a refresh when someone changes tabs.
    private transient ChangeListener tabChangeListener;
    
    // Lists the letters left over after removing the visible shortcuts.
    private JLabel shortcutLabel;
    
    ///////////////////////////////////
    
    /**
     * Creates a new dialog box to help you inspect all shortcuts being utilized
     * by a top level window, ie: a JFrame or a JDialog.
     * 
     * @param frame The frame to inspect first; the windows it owns can be
     *      selected for inspection as well.
     */
    public WindowInspectorDialog(JFrame frame)
    {
        // The frame becomes this dialog's owner, which is why refreshWindowList must skip this
        // dialog among the frame's owned windows; targetWindow is assigned before installGlassPane
        // because that method reads it to pick the glass pane to take over.
        super(frame);
        
        // Sets up some stuff we'll need later on.
        windowsByName = new HashMap();
        
        // Keep a handle on the frame.
        this.frame = frame;
        
        // Default to targeting the owner frame.
        targetWindow = frame;
        
        // Setup the overlay pane.
        overlay = installGlassPane();
        
        // One listener instance is shared by every tab pane that hookTabPanes reaches, so that
        // method can find it in a pane's listener list and avoid adding it twice; clearing first
        // drops highlights computed for the previous tab, whose bounds no longer match the screen.
        tabChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if (overlay != null)
                    overlay.clear();
                
                refresh();
                repaint();
            }};
        
        // Setup our default stuff.
        setModal(false);
        // Together with setModal(false), this lets the user keep working in the target window
        // while the dialog floats above it; closing frees the dialog rather than hiding it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(strings[1]); 
        setLocationByPlatform(true);
        setAlwaysOnTop(true);
        // Runs during construction, but a failure cannot abort it because applyLookAndFeel catches
        // every exception.
        applyLookAndFeel();
        setSize(WIDTH, HEIGHT);
        
        // Top row: window selector, a button that rebuilds the window list and a button that
        // re-runs detection.
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        {
            {
                windowSelector = new JComboBox();
                // The prototype value fixes the combo box width from one string instead of
                // measuring every item.
                windowSelector.setPrototypeDisplayValue(strings[6]); 
                windowSelector.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) {
                        // Reads the current selection rather than the event's item, so the
                        // deselect and select events raised by one change both see the new entry.
                        if (windowSelector.getSelectedItem() instanceof String) {
                            String text = (String) windowSelector.getSelectedItem();
                            Window selectedWindow = (Window)windowsByName.get(text);
                            
                            // We're changing windows.
                            highlight(targetWindow);
                            
                            // The previous target's bounds were just added to the still-current
                            // overlay; the identity check means a repeated event for the same
                            // selection neither reinstalls the overlay nor refreshes again, and a
                            // key missing from the map leaves the target as it was.
                            if (selectedWindow != null &&
                                    targetWindow != selectedWindow) {
                                targetWindow = selectedWindow;
                                
                                // Clear the old pane, install a new one.
                                if (overlay != null)
                                    overlay.clear();
                                
                                // Takes over the new target's glass pane, reusing an OverlayPane
                                // left there earlier; the result is null for windows that are
                                // neither JDialog nor JFrame.
                                overlay = installGlassPane();
                                refresh();
                                repaint();
                            }
                        }
                    }});
                topPanel.add(windowSelector);
            }
            {
                JButton refreshBtn = new JButton(strings[5]); 
                refreshBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Rebuilding the selector also resets the target to the owner frame.
                        refreshWindowList();
                    }});
                topPanel.add(refreshBtn);
            }
            {
                JButton highlightBtn = new JButton(strings[9]); 
                highlightBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Re-runs detection on the current target after dropping old highlights,
                        // so changes to that window's contents since the last pass are picked up.
                        if (overlay != null)
                            overlay.clear();
                        
                        refresh();
                        repaint();
                    }});
                topPanel.add(highlightBtn);
            }
            // The layout constraint for each panel in the content pane comes from the string
            // table.
            add(topPanel, strings[3]);
        }
        
        JPanel listPanel = new JPanel();
        {
            // Stacks the two labelled lists and the spare-key row vertically.
            listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
            
            {
                JLabel label = new JLabel(strings[4]); 
                // Centres the caption within the vertical box.
                label.setAlignmentX(0.5f);
                listPanel.add(label);
                
                componentList = new JList();
                // Both lists share a renderer class that colours entries by visibility and
                // duplicate status.
                componentList.setCellRenderer(new EntryRenderer());
                listPanel.add(new JScrollPane(componentList));
            }
            
            {
                JLabel label = new JLabel(strings[10]); 
                label.setAlignmentX(0.5f);
                listPanel.add(label);
                
                markedList = new JList();
                markedList.setCellRenderer(new EntryRenderer());
                listPanel.add(new JScrollPane(markedList));
            }

            {
                JPanel jp = new JPanel();
                JLabel keysLbl = new JLabel(strings[0]); 
                shortcutLabel = new JLabel("");
                shortcutLabel.setLabelFor(keysLbl);
                jp.add(keysLbl);
                jp.add(shortcutLabel);
                listPanel.add(jp);
            }
            
            add(listPanel, strings[2]);
        }
        
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        {
            JButton closeBtn = new JButton(strings[7]); 
            closeBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Highlights are cleared before disposing so the target's glass pane stops
                    // drawing them; the pane itself stays installed on the target.
                    overlay.clear();
                    dispose();
                }});
            bottomPanel.add(closeBtn);
            add(bottomPanel, strings[8]);
        }
        
        // Fill the window selector.
        refreshWindowList();
        
        // pack replaces the size set earlier with one computed from the children's preferred
        // sizes, after refreshWindowList has filled the selector.
        pack();
    }
    
    
    //////////////////////////////
    
    /**
     * Updates the component list to refresh labels and reports
     * any duplicate shortcuts.
     */
    protected void refresh()
    {
        // Records the inspected root so subclasses can read it after the pass.
        rootComponent = targetWindow;
        
        // Go populate the UI with a list of shortcuts.
        List entries = new ArrayList();
        // Appends one ShortcutEntry per mnemonic, accelerator or tab mnemonic found anywhere below
        // the target; Window extends Container, so the cast holds.
        collectShortcuts((Container)rootComponent, entries);
        
        // Make sure they're in a sorted order.
        Collections.sort(entries);
        
        // Mark all the duplicates.
        ShortcutEntry lastEntry, thisEntry;
        // Sorting by shortcut and then by showing (hidden first) keeps visible entries with the
        // same key next to each other, so comparing neighbours suffices; e.g. S(hidden), S(shown),
        // S(shown), T(shown) marks only the two shown S entries via the pair at positions 1 and 2;
        // an empty or one-item list skips the loop.
        for (int i = 0; i < entries.size() - 1; i++) {
            lastEntry = (ShortcutEntry)entries.get(i);
            thisEntry = (ShortcutEntry)entries.get(i + 1);
            
            if (lastEntry.getShortcut().equals(thisEntry.getShortcut())) {
                // Only mark duplicates if they are actually visible components,
                // otherwise, we're gunna get a bunch of duplicates.
                if (lastEntry.isShowing() && thisEntry.isShowing()) {
                    lastEntry.setMarked(true);
                    thisEntry.setMarked(true);
                }
            }
        }
        
        // Add all the elements to the listbox.
        DefaultListModel listModel = new DefaultListModel();
        // Fresh models on every pass, so entries from an earlier pass never linger in either list.
        DefaultListModel markedListModel = new DefaultListModel();
        
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            thisEntry = (ShortcutEntry)it.next();
            listModel.addElement(thisEntry);   
            
            // Undo an earlier pass's menu highlight before deciding whether the item is still
            // marked; otherwise an item that stopped colliding would stay red. The look-and-feel
            // keys come from the string table.
            if (thisEntry.getComponent() instanceof JMenuItem) {
                JMenuItem mi = (JMenuItem)thisEntry.getComponent();
                if (mi.getBackground().equals(highlightColor)) {
                    mi.setBackground(UIManager.getColor(strings[12]));
                    mi.setBorder((Border)UIManager.get(strings[13]));
                }
            }
            
            // Marked entries are highlighted in one of three ways: tabs on the overlay, menu items
            // by recolouring, and other components by their overlay outline.
            if (thisEntry.isMarked()) {
                markedListModel.addElement(thisEntry);
                
                // Highlight the component.
                int mnemonicIdx = 0;
                // A tab has no component of its own, so the entry's title is matched against the
                // tab titles to find its index; with no match the index stays 0 and the first tab
                // is highlighted.
                if (thisEntry.getComponent() instanceof JTabbedPane) {
                    JTabbedPane tabbedPane = (JTabbedPane)thisEntry.getComponent();
                    
                    for (int j = 0; j < tabbedPane.getTabCount(); j++) {
                        if (tabbedPane.getTitleAt(j).equals(thisEntry.getText())) {
                            mnemonicIdx = j;
                            break;
                        }
                    }
                    
                    // Now let's highlight this tab.
                    Point tabPaneLoc = new Point();
                    // Both points start at (0,0) and are converted to screen coordinates, so their
                    // difference is the tabbed pane's offset within the root pane, the space the
                    // glass pane draws in; e.g. pane at screen (210,140) and root pane at
                    // (200,100) give an offset of (10,40).
                    Point rootPaneLoc = new Point();
                    SwingUtilities.convertPointToScreen(tabPaneLoc, tabbedPane);
                    SwingUtilities.convertPointToScreen(rootPaneLoc, SwingUtilities.getRootPane(tabbedPane));
                    
                    int xOffset = tabPaneLoc.x - rootPaneLoc.x;
                    int yOffset = tabPaneLoc.y - rootPaneLoc.y;
                    
                    // getBoundsAt is relative to the tabbed pane and may return null, in which
                    // case no highlight is added.
                    Rectangle bounds = tabbedPane.getBoundsAt(mnemonicIdx);
                    if (bounds != null) {
                        bounds.x += xOffset;
                        bounds.y += yOffset;
                        overlay.addHighlight(bounds);
                    }
                } else if (thisEntry.getComponent() instanceof JMenuItem) {
                    // Menu items are recoloured directly instead of outlined on the overlay; the
                    // highlightColor check above undoes this on the next pass.
                    JMenuItem mi = (JMenuItem)thisEntry.getComponent();
                    mi.setBackground(highlightColor);
                    Color borderColor = new Color(125, 50, 50);
                    mi.setBorder(BorderFactory.createLineBorder(borderColor, 2));
                } else
                    highlight(thisEntry.getComponent());
            }
        }
        
        componentList.setModel(listModel);
        markedList.setModel(markedListModel);
        
        // Update the access key summary.
        assignAccessKeys(entries);
    }
    
    
    /**
     * Works out which letters a to z are still free: letters found in heading start excluded, and
     * any letter used as the shortcut of a showing component that is not a menu item is removed.
     * E.g. if heading held an F and a visible button showed mnemonic S, neither f nor s would be
     * listed. Menu accelerators and menu mnemonics never use up a letter.
     */
    private void assignAccessKeys(List entries)
    {
        StringBuffer labelText = new StringBuffer();
       
        java.util.Set reservedKeys = new HashSet();
        
        // Collect the letters that do not appear in the heading.
        for (char c = 'a'; c < 'a' + 26; c++) {
            // Only the upper-case letter is searched for, so a lower-case occurrence in heading
            // does not exclude it.
            if (!heading.contains(String.valueOf(c).toUpperCase()))
                reservedKeys.add(String.valueOf(c));
        }
        
        // Figure out what letters are being shortcutted.
        ShortcutEntry thisEntry;
        String thisShortcut;
        Component component;
        
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            thisEntry = (ShortcutEntry)it.next();
            // KeyEvent.getKeyText gives text such as "S", which lower-cases to a set member;
            // longer key names such as "F1" or digits never match a letter and are ignored.
            thisShortcut = thisEntry.getShortcut().toLowerCase();
            component = thisEntry.getComponent();
            
            if (component.isShowing() &&
                    reservedKeys.contains(thisShortcut) &&
                    (!(component instanceof JMenuItem))) {
                reservedKeys.remove(thisShortcut);
            }
        }
        
        // List the letters that remain.
        String reservedKeysList[] = (String[])reservedKeys.toArray(new String[26]);
        
        // toArray fills the front of the 26-slot array and leaves the rest null, hence the null
        // check; HashSet iteration order means the letters are not guaranteed to be alphabetical.
        for (int i = 0; i < reservedKeysList.length; i++) {
            String key = reservedKeysList[i];
            
            if (key != null) {
                // Each letter is preceded by a separator from the string table, and the final trim
                // drops whitespace at either end.
                labelText.append(strings[14]);
                labelText.append(key);
            }
        }
        
        // Update the UI.
        shortcutLabel.setText(labelText.toString().trim());
    }
    
    
    ///////////////////////////////
    
    /**
     * Override this to make specific highlighting changes to components.
     * By default the component's bounds, relative to its root pane, are
     * added to the overlay.
     */
    protected void highlight(Component component)
    {
        // Components not inside a root pane have no glass-pane space and are skipped. The origin
        // is converted as in refresh, and width and height are reduced by one; e.g. an 80x24
        // component at screen (150,90) under a root pane at (100,50) yields rectangle
        // (50,40,79,23).
        if (SwingUtilities.getRootPane(component) != null) {
            // Now let's highlight this value.
            Point cLoc = new Point();
            Point rootLoc = new Point();
            SwingUtilities.convertPointToScreen(cLoc, component);
            SwingUtilities.convertPointToScreen(rootLoc, SwingUtilities.getRootPane(component));
            int xOff = cLoc.x - rootLoc.x;
            int yOff = cLoc.y - rootLoc.y;

            Rectangle bounds = new Rectangle(xOff, 
                    yOff, 
                    component.getBounds().width - 1,
                    component.getBounds().height - 1);
            // Uses the overlay installed for the current target; addHighlight triggers a repaint
            // itself.
            overlay.addHighlight(bounds);
        }
    }
    
    /**
     * Recursively hooks the tab change listener up to every JTabbedPane
     * within the container, unless it is already registered there.
     */
    private void hookTabPanes(Container component)
    {
        Component [] components = component.getComponents();
        for (Component subComponent : components) {
            if (subComponent instanceof JTabbedPane) {
                JTabbedPane tabPane = (JTabbedPane)subComponent;
                
                // Hook up a change listener to 'tabPane' as needed.
                ChangeListener [] listeners = tabPane.getChangeListeners();
                // The existing listeners are checked so repeated calls never register the shared
                // listener twice, which would run refresh twice per tab change.
                if (!Arrays.asList(listeners).contains(tabChangeListener))
                    tabPane.addChangeListener(tabChangeListener);
            }
            
            // Recursion continues into every container, including the tab pane's own children, so
            // nested tab panes are hooked as well.
            if (subComponent instanceof Container)
                hookTabPanes((Container)subComponent);
        }
    }
    
    
    /**
     * Examines an entire container of components and recursively walks through
     * the objects to examine their shortcut bindings if they have access keys
     * of some kind.  This method will examine AbstractButton, JLabel and JTabbedPane
     * components for shortcuts.
     * 
     * @param component The root object in which you would like to inspect
     *      for shortcut/access key objects.
     * @param entries All found shortcut binding/access keys will be placed
     *      within this collection for later processing.
     */
    private void collectShortcuts(
            Container component, 
            java.util.List entries)
    {
        Component [] components = component.getComponents();
        
        for (Component subComponent : components) {
            // AbstractButton covers buttons, toggle buttons and menu items; a JMenu goes through
            // both the item loop and the menu's own mnemonic check below.
            if (subComponent instanceof javax.swing.AbstractButton) {
                // Jmenus may have a text description.
                if (subComponent instanceof JMenu) {
                    JMenu jMenu = (JMenu)subComponent;
                    // A menu's items are read through getMenuComponents, and this loop examines
                    // only that one level of items.
                    for (Component jMenuComp : jMenu.getMenuComponents()) {
                         if (jMenuComp instanceof JMenuItem) {
                             JMenuItem mi = (JMenuItem)jMenuComp;
                             if (mi.getAccelerator() != null) {
                                 // For Ctrl+S this joins modifier text "Ctrl" and key text "S"
                                 // with a separator from the string table. Such entries are
                                 // recorded as showing and enabled whatever the item's state, so
                                 // they can be marked as duplicates while the menu is closed.
                                 String modText = KeyEvent.getKeyModifiersText(mi.getAccelerator().getModifiers());
                                 String keyText = KeyEvent.getKeyText(mi.getAccelerator().getKeyCode());
                                 String accelText = modText + strings[17] + keyText; 
                                 String textValue = mi.getText();
                                 entries.add(new ShortcutEntry(mi, accelText, textValue, true, true));
                                 // An item with an accelerator yields one entry only; its mnemonic
                                 // is not recorded.
                                 continue;
                             }
                             
                             // A mnemonic of 0 means the item has none.
                             int mnemonicId = mi.getMnemonic();
                             if (mnemonicId != 0) {
                                 String textValue = mi.getText();
                                 String mnemonicTxt = KeyEvent.getKeyText(mnemonicId);

                                 entries.add(new ShortcutEntry(mi, mnemonicTxt, textValue, true, true));
                             }
                         }
                    }
                }
                    
                int mnemonicId = ((AbstractButton)subComponent).getMnemonic();
                if (mnemonicId != 0) {
                    String textValue = ((AbstractButton)subComponent).getText();
                    String mnemonicTxt = KeyEvent.getKeyText(mnemonicId);

                    // Visibility and enablement are captured at collection time; refresh marks
                    // duplicates only between entries recorded as showing.
                    entries.add(new ShortcutEntry(subComponent, 
                                mnemonicTxt, 
                                textValue, 
                                subComponent.isShowing(),
                                subComponent.isEnabled()));
                }
            } else if (subComponent instanceof JLabel) {
                // A label's displayed mnemonic is treated like a button mnemonic.
                int mnemonicId = ((JLabel)subComponent).getDisplayedMnemonic();
                if (mnemonicId != 0) {
                    String textValue = ((JLabel)subComponent).getText();
                    String mnemonicTxt = KeyEvent.getKeyText(mnemonicId);
                    
                    entries.add(new ShortcutEntry(subComponent, 
                                mnemonicTxt, 
                                textValue, 
                                subComponent.isShowing(),
                                subComponent.isEnabled()));
                }
            } else if (subComponent instanceof JTabbedPane) {
                JTabbedPane tabbedPane = (JTabbedPane)subComponent;
                for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                    int mnemonicId = tabbedPane.getMnemonicAt(i);
                    // Both 0 and -1 are treated as no mnemonic for the tab.
                    if (mnemonicId == 0 || mnemonicId == -1) continue;
                    
                    String mnemonicTxt = KeyEvent.getKeyText(mnemonicId);
                    String textValue = tabbedPane.getTitleAt(i);
                    // One entry per tab, all pointing at the same tabbed pane; the tab title
                    // stored as text is what refresh later uses to find the tab.
                    entries.add(new ShortcutEntry(
                            subComponent, 
                            mnemonicTxt, 
                            textValue, 
                            subComponent.isShowing(),
                            subComponent.isEnabled()));
                }
            }
            
            // Recursing into every container reaches components at any depth, including all tab
            // contents; those on tabs not shown are recorded with showing false.
            if (subComponent instanceof Container)
                collectShortcuts((Container)subComponent, entries);
        }
    }
    
    /**
     * Reflectively invokes a method of this dialog with an enum constant,
     * showing an error message if that fails.
     */
    protected void applyLookAndFeel()
    {
        // Loads a class named in the string table, takes one of its enum constants, finds a public
        // method (inherited ones included) of that name on this object's runtime class taking that
        // type, and invokes it. RuntimeExceptions, such as IllegalArgumentException from
        // Enum.valueOf when the class is not an enum or lacks the constant, are swallowed. Checked
        // failures such as ClassNotFoundException, NoSuchMethodException or
        // InvocationTargetException show an error dialog.
        try {
            Class helperClass = Class.forName(strings[19]); 
            Object helperObject = Enum.valueOf(helperClass, strings[22]); 
            
            Method method = this.getClass().getMethod(strings[21], helperClass); 
            method.invoke(this, helperObject);
        } catch (RuntimeException ex) {
            // Runtime failures are ignored.
        } catch (Exception ex) {
            // Message and title come from the string table; the dialog is positioned relative to
            // this window.
            JOptionPane.showMessageDialog(
                    this, strings[20], 
                    strings[18], 
                    JOptionPane.ERROR_MESSAGE); 
        }
    }
    
    /**
     * Refreshes the list of windows available for this application.
     */
    protected void refreshWindowList()
    {
        // Cleared first so windows that were closed or lost their title drop out of the selector.
        windowsByName.clear();
        
        // Find all the windows owned by the frame, but do not include
        // ourself or the shared option pane frame.
        for (int i = 0; i < frame.getOwnedWindows().length; i++) {
            Window thisWindow = frame.getOwnedWindows()[i];
            // This dialog is among the frame's owned windows and would otherwise list itself;
            // JOptionPane's shared root frame is skipped as well.
            if (thisWindow == this) continue;
            if (thisWindow == JOptionPane.getRootFrame()) continue;
                
            // The component name is the fallback, replaced by the title for dialogs and frames;
            // windows whose resulting text is null or blank are left out.
            String name = thisWindow.getName();
            if (thisWindow instanceof java.awt.Dialog) 
                name = ((java.awt.Dialog)thisWindow).getTitle();
            
            if (thisWindow instanceof javax.swing.JFrame)
                name = ((javax.swing.JFrame)thisWindow).getTitle();
            
            if (name != null && name.trim().length() > 0) {
                String utilClass = thisWindow.getClass().getName(); 
                // Appending the class name keeps two windows with the same title apart when their
                // classes differ; identical keys still overwrite each other, keeping the later
                // window.
                windowsByName.put(name + strings[16] + utilClass + "", thisWindow); 
            }
        }
        
        // The owner frame is always added, under a different separator from owned windows and even
        // when its title is blank.
        windowsByName.put(frame.getTitle() + strings[15] + frame.getClass().getName() + "", frame);
        
        windowSelector.removeAllItems();
        
        // Put the owner frame at the top of the list.
        String thisKey;
        // HashMap order is arbitrary, so the owner frame's key is moved to index 0 explicitly.
        for (Iterator it = windowsByName.keySet().iterator(); it.hasNext(); ) {
            thisKey = (String)it.next();
            if (windowsByName.get(thisKey) == frame)
                windowSelector.insertItemAt(thisKey, 0);
            else
                windowSelector.addItem(thisKey);
        }
        
        // After every rebuild the owner frame becomes the target again, whatever was selected
        // before.
        windowSelector.setSelectedIndex(0);
        targetWindow = frame;
    }
    
    /**
     * Creates the Overlay pane that we'll use for drawing over the parent window pane.
     */
    protected OverlayPane installGlassPane()
    {
        OverlayPane overlay = null;
        
        // Only JDialog and JFrame are given an overlay here; any other window type yields null,
        // which is why callers test overlay for null.
        if (targetWindow instanceof JDialog) {
            JDialog dialog = (JDialog)targetWindow;
            // An OverlayPane already on the window is reused, so switching between windows does
            // not create a new pane each time; any other glass pane is replaced.
            if (dialog.getGlassPane() != null && dialog.getGlassPane() instanceof OverlayPane) {
                overlay = (OverlayPane)dialog.getGlassPane();
            } else {
                overlay = new OverlayPane(dialog);
                dialog.setGlassPane(overlay);
                // The overlay is made visible because its paintComponent only draws over the
                // content while it is shown.
                overlay.setVisible(true);
            }
        } else if (targetWindow instanceof JFrame) {
            JFrame jFrame = (JFrame)targetWindow;
            if (jFrame.getGlassPane() != null && jFrame.getGlassPane() instanceof OverlayPane) {
                overlay = (OverlayPane)jFrame.getGlassPane();
            } else {
                overlay = new OverlayPane(jFrame);
                jFrame.setGlassPane(overlay);
                overlay.setVisible(true);
            }
        }
        
        // Clearing drops highlights left from the pane's earlier use when it is reused.
        if (overlay != null)
            overlay.clear();
        
        return overlay;
    }
    
    /**
     * Clears the overlay and repaints the target window.
     */
    protected void repaintOverlay()
    {
        // Clears highlights and repaints the target so the glass pane redraws empty; does nothing
        // while no overlay is installed.
        if (overlay != null) {
            overlay.clear();
            targetWindow.repaint();
        }
    }
        
    //////////////////////////////////////////////
    
    private static class ShortcutEntry implements Comparable
    {
        /**
         * Component that owns the key; for a tab this is the tabbed pane, and text holds the tab
         * title.
         */
        private Component component;
        /**
         * Key text built by collectShortcuts, used by equals, hashCode, compareTo and duplicate
         * detection.
         */
        private String shortcut;
        private String text;
        // This keeps track of whether a button that bears shortcut text
        // is actually showing to the user or not.  Or, if it's a JMenu,
        // if the item is available or disabled.
        private boolean showing;
        private boolean enabled;
        /**
         * Set by refresh when this entry shares its key with another showing entry; false until
         * then.
         */
        private boolean marked;
        
        /**
         * Separators placed between the parts of toString's output.
         */
        private static final String[] entryStrings = {
            decodeEntryString(""),
            decodeEntryString(""),
        };
        
        /**
         * @param shortcut The shortcut key that will activate this component.
         * @param text The label attached to this shortcut.
         */
        public ShortcutEntry(
                Component component, 
                String shortcut, 
                String text,
                boolean showing,
                boolean enabled)
        {
            // Arguments are stored as given, with no validation.
            this.component = component;
            this.shortcut = shortcut;
            this.text = text;     
            this.showing = showing;
            this.enabled = enabled;
        }
        
        public Component getComponent()
        {
            return component;
        }

        public String getShortcut()
        {
            return shortcut;
        }
        
        public String getText()
        {
            return text;
        }

        public boolean isShowing()
        {
            return showing;
        }

        public boolean isEnabled()
        {
            return enabled;
        }
        
        public void setMarked(boolean marked)
        {
            this.marked = marked;
        }
        
        public boolean isMarked()
        {
            return marked;
        }
        
        @Override
        public boolean equals(Object obj)
        {
            if (!(obj instanceof ShortcutEntry)) return false;
            
            ShortcutEntry otherEntry = (ShortcutEntry)obj;
            // Equality uses the shortcut only, so entries for different components with the same
            // key are equal.
            if (shortcut.equals(otherEntry.getShortcut()))
                return true;
            
            return false;
        }

        @Override
        public int hashCode()
        {
            // Derived from shortcut alone, matching equals.
            return shortcut.hashCode();
        }        
        
        @Override
        public String toString()
        {
            // Output order: shortcut, a separator, a part of the component's class name, another
            // separator, then the label text.
            StringBuilder builder = new StringBuilder();
            builder.append(shortcut);
            builder.append(entryStrings[1]);
            
            builder.append(component.getClass().toString().substring(component.getClass().toString().lastIndexOf("")+1));
            
            builder.append(entryStrings[0]);
            builder.append(text + "");
            
            return builder.toString();
        }

        public int compareTo(Object o)
        {
            ShortcutEntry otherEntry = (ShortcutEntry)o;
            // Orders by shortcut text first, then by showing with false before true as
            // Boolean.compareTo defines; passing anything but a ShortcutEntry throws
            // ClassCastException.
            int result = getShortcut().compareTo(otherEntry.getShortcut());
            if (result != 0) return result;
            return Boolean.valueOf(isShowing()).compareTo(otherEntry.isShowing());
        }
        
        // Reverses the XOR scrambling applied to this class's string table.
        private static String decodeEntryString(String encoded)
        {
            // Each character is XORed with one of five masks chosen by its position modulo 5, e.g.
            // position 7 uses the case 2 mask; applying the same masks again restores the input,
            // and interning makes equal results share one instance.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0: mask = 72; break;
                    case 1: mask = 51; break;
                    case 2: mask = 71; break;
                    case 3: mask = 29; break;
                    default: mask = 118; break;
                }
                chars[i] = (char)(chars[i] ^ mask);
            }
            return new String(chars).intern();
        }
    }    
    
    private static class EntryRenderer extends JLabel implements ListCellRenderer
    {

        public Component getListCellRendererComponent(
                JList list, 
                Object value,
                int index,
                boolean selected,
                boolean hasFocus) 
        {
            // One label instance renders every cell, so each call sets text, foreground and border
            // afresh. Foreground is light grey for hidden or disabled entries and green otherwise,
            // with dark red overriding both when marked; values that are not entries yield null.
            if (value instanceof ShortcutEntry) {
                if (selected)
                    setBackground(Color.DARK_GRAY);

                ShortcutEntry shortcutValue = (ShortcutEntry)value;
                setText(shortcutValue.toString());
                if (!shortcutValue.isShowing() || !shortcutValue.isEnabled())
                    setForeground(Color.LIGHT_GRAY);
                else
                    setForeground(new Color(75, 175, 75));

                if (shortcutValue.isMarked())
                    setForeground(new Color(100, 25, 25));

                // Make it look nice.
                setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
                return this;
            }
            
            return null;
        }

    }
    
    private static class OverlayPane extends JComponent
    {
        // Where highlights will be listed.
        protected java.util.List<Rectangle> highlights;
        
        /**
         * The pane is sized to the window at construction; any Window is accepted despite the
         * parameter name.
         */
        public OverlayPane(Window dialog)
        {
            super();
            
            // Setup the highlight list.
            highlights = new LinkedList();
            
            // Match the overlay pane to the size of the parent pane.
            setSize(dialog.getSize());
        }
        
        /**
         * Does not repaint; callers repaint afterwards or add highlights, which does.
         */
        public void clear()
        {
            highlights.clear();
        }
        
        /**
         * Bounds are stored as given, in root-pane coordinates, and each addition schedules a
         * repaint.
         */
        public void addHighlight(Rectangle bounds)
        {
            highlights.add(bounds);
            repaint();
        }
        
        
        //////////////////////////////////////////
        
        @Override
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            g.setColor(Color.RED);
            
            // Each rectangle gets a semi-transparent red fill (alpha 125 of 255) so the component
            // stays readable, and two dark outlines, one inset by a pixel and one a pixel larger,
            // together form a frame two pixels thick.
            for (Rectangle bounds : highlights) { 
                g.setColor(new Color(255, 50, 50, 125));
                g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);                    
                g.setColor(new Color(125, 50, 50));
                g.drawRect(bounds.x+1, bounds.y+1, bounds.width - 1, bounds.height - 1);
                g.drawRect(bounds.x, bounds.y, bounds.width + 1, bounds.height + 1);
            }
        }
    }
    
    ////////////////////////////////////

    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };
    
    // Reverses the XOR scrambling applied to the string table.
    private static String decode(String encoded)
    {
        // Applies the same position-modulo-5 XOR scheme as decodeEntryString, but with its own
        // five masks, and interns the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 91; break;
                case 1: mask = 109; break;
                case 2: mask = 27; break;
                case 3: mask = 16; break;
                default: mask = 97; break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}
