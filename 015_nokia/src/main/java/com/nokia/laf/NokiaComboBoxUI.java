/*
 * A Swing combo box UI delegate built on the Metal delegate. It supplies its own arrow button,
 * text editor, popup, renderer and layout manager. installUI tags the combo, creates a change
 * marker and passes one combo client property on to the arrow button, the editor and the popup
 * list. After that the delegate listens to its own combo for property, popup and focus events and
 * keeps those parts in step. Every key lookup goes through a string table built when the class
 * loads, and several methods end a matched branch with a return that is skipped whenever the
 * shared abortFlag is nonzero, which lets later branches run as well.
 */
package com.nokia.laf;

import com.nokia.laf.combobox.ComboBoxBase;
import com.nokia.laf.combobox.IconComboBoxButton;
import com.nokia.laf.combobox.NetComboBoxRenderer;
import com.nokia.laf.table.TableFilterComboBox;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.PropertyKeys;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.status.ComponentChangeMarker;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * The delegate is its own PropertyChangeListener, PopupMenuListener and FocusListener.
 * installListeners registers it and uninstallListeners removes it, and the same instance is also
 * added to the editor component, so focus changes on the text field reach focusGained and
 * focusLost.
 */
public class NokiaComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {
    protected static final Icon COMBO_ICON;
    public static final int ICON_SIZE = 13;
    public static final float ICON_ASPECT_RATIO = 0.7123288F;
    /**
     * A separate renderer instance used only to measure the default cell size. getDefaultSize
     * creates it on first use and uninstallUI clears it.
     */
    public ListCellRenderer sizingRenderer;
    /**
     * One shared hover listener attached to each editor component. The remove calls must be given
     * this same instance for removal to work.
     */
    private MouseListener mouseListener = new HoverRepainter();
    /**
     * Created in installUI and detached in uninstallUI. uninstallUI uses it without a null check,
     * so installUI must have run first.
     */
    protected ComponentChangeMarker statusHandler = null;
    /**
     * The inner margin of the text editor: 3 pixels on the left, 6 on the right and none above or
     * below. All TextEditor instances share it.
     */
    private static final Insets EDITOR_MARGIN;
    /**
     * Thirty-six client-property and UIManager keys, each used by its position in the array. Call
     * sites depend on the index, so the order of the entries must not change.
     */
    private static final String[] KEYS;

    // Property keys and resource names are stored encoded and decoded once on class load.
    static {
        KEYS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
        COMBO_ICON = GraphicsUtil.loadIcon(decode(""));
        EDITOR_MARGIN = new Insets(0, 3, 0, 6);
    }

    /**
     * XORs each character with a key that cycles through five values by position. For example,
     * index 7 gives 7 % 5 = 2 and therefore mask 120, while index 5 reuses the mask of index 0.
     * Interning the result lets the keys compare by identity as well as by equals.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 114;
                    break;
                default:
                    mask = 108;
                    break;
            }
            // XOR is its own inverse, so the same routine turns a stored key into its text and
            // back again.
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Instances come from createUI, one per combo box, because the delegate holds state for a
     * single combo, such as statusHandler and sizingRenderer.
     */
    protected NokiaComboBoxUI() {
    }

    /**
     * Swing calls this through UIManager. A new instance is returned each time because the
     * inherited comboBox field belongs to a single component.
     */
    public static ComponentUI createUI(JComponent component) {
        return new NokiaComboBoxUI();
    }

    @Override
    public void installUI(JComponent component) {
        // This property is set before super.installUI, so anything the superclass installs can
        // already read it.
        component.putClientProperty(KEYS[31], -7);
        super.installUI(component);
        // The comboBox field is only assigned by super.installUI, so the marker has to be created
        // after that call.
        this.statusHandler = ComponentChangeMarker.createForComboBox(this.comboBox);
        // Only an editable combo whose editor component is a JComponent gets this flag. A
        // non-editable combo's editor is left as it is here.
        if (this.comboBox.isEditable() && this.comboBox.getEditor().getEditorComponent() instanceof JComponent) {
            ((JComponent) this.comboBox.getEditor().getEditorComponent()).putClientProperty(KEYS[30], true);
        }

        // Pressing the arrow repaints the whole combo, not just the button.
        this.arrowButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                component.repaint();
            }
        });
        // Reads one combo property and copies it to the arrow button, the editor component and the
        // popup list. handleEditorProperty spreads later changes of another key in the same way.
        Object clientProperty = component.getClientProperty(KEYS[32]);
        this.getArrowButton().putClientProperty(KEYS[34], clientProperty);
        this.putEditorProperty(KEYS[29], clientProperty);
        // getPopup returns null unless the popup is the ComboBoxBase made by createPopup, so only
        // that popup's list is updated.
        if (this.getPopup() != null) {
            this.getPopup().getList().putClientProperty(KEYS[33], clientProperty);
        }

        // With opaque set to false, update goes straight to paint. Its gradient branch therefore
        // only runs if the combo is made opaque again later.
        this.comboBox.setOpaque(false);
    }

    @Override
    public void uninstallUI(JComponent component) {
        // This runs before super.uninstallUI, while the comboBox field still refers to the
        // component.
        this.statusHandler.detach((JComponent) this.comboBox);
        super.uninstallUI(component);
        // Clearing the sizing renderer makes getDefaultSize build a new one after the next
        // install.
        this.sizingRenderer = null;
    }

    @Override
    protected void installListeners() {
        // The base handlers are installed first, and then this delegate starts listening to the
        // combo itself.
        super.installListeners();
        this.comboBox.addPropertyChangeListener(this);
        this.comboBox.addPopupMenuListener(this);
        this.comboBox.addFocusListener(this);
        // The editor component also gets the hover repainter and this focus listener.
        // handleEditorProperty attaches both to a replacement editor when the editor changes.
        if (this.comboBox.getEditor() != null) {
            this.comboBox.getEditor().getEditorComponent().addMouseListener(this.mouseListener);
            this.comboBox.getEditor().getEditorComponent().addFocusListener(this);
        }

        // Registers the combo with the shared LafUpdateListener instance. uninstallListeners
        // removes the same combo.
        LafUpdateListener.getInstance().install(this.comboBox);
    }

    @Override
    protected void uninstallListeners() {
        // Undoes each step of installListeners, for the editor that is current at this point.
        super.uninstallListeners();
        this.comboBox.removePropertyChangeListener(this);
        this.comboBox.removePopupMenuListener(this);
        this.comboBox.removeFocusListener(this);
        if (this.comboBox.getEditor() != null) {
            this.comboBox.getEditor().getEditorComponent().removeMouseListener(this.mouseListener);
            this.comboBox.getEditor().getEditorComponent().removeFocusListener(this);
        }

        LafUpdateListener.getInstance().uninstall(this.comboBox);
    }

    @Override
    protected void installKeyboardActions() {
        // A read-only combo gets no keyboard actions at all, not even the base ones from super.
        if (ComponentUtil.isReadOnly(this.comboBox)) {
            return;
        }
        super.installKeyboardActions();
        // Key code 32 with no modifiers is the space bar. It is bound in the input map used while
        // the combo has focus, and an OpenPopupAction is registered in the action map.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(32, 0);
        this.comboBox.getInputMap(0).put(keyStroke, KEYS[4]);
        this.comboBox.getActionMap().put(KEYS[3], new OpenPopupAction());
    }

    @Override
    protected void selectNextPossibleValue() {
        // In search mode the popup list selection is moved directly instead of through the base
        // method. The base method still runs when the popup is not searching or when the abortFlag
        // is set.
        ComboBoxBase comboPopup = this.getPopup();
        if (comboPopup != null && comboPopup.isSearchMode()) {
            this.moveSelection(true);
            if (!(NokiaLookAndFeel.abortFlag != 0)) {
                return;
            }
        }

        super.selectNextPossibleValue();
    }

    @Override
    protected void selectPreviousPossibleValue() {
        // Mirrors selectNextPossibleValue, stepping backwards.
        ComboBoxBase comboPopup = this.getPopup();
        if (comboPopup != null && comboPopup.isSearchMode()) {
            this.moveSelection(false);
            if (!(NokiaLookAndFeel.abortFlag != 0)) {
                return;
            }
        }

        super.selectPreviousPossibleValue();
    }

    /**
     * Starts from the list selection when the popup is open and from the combo selection when it
     * is closed. It then moves the list selection one step and scrolls it into view, without
     * changing the combo's selected item. For example, with 5 items and index 4, a forward move
     * does nothing because 4 is not below 5 - 1, and with index 0 a backward move does nothing.
     */
    private void moveSelection(boolean forward) {
        // A nonzero abortFlag makes the method read the combo selection even while the popup is
        // open, and it lets a forward move fall through to the backward check.
        boolean countEnabled = (NokiaLookAndFeel.abortFlag != 0);
        int selectedIndex;
        if (this.comboBox.isPopupVisible()) {
            selectedIndex = this.listBox.getSelectedIndex();
            if (countEnabled) {
                selectedIndex = this.comboBox.getSelectedIndex();
            }
        } else {
            selectedIndex = this.comboBox.getSelectedIndex();
        }

        if (forward && selectedIndex < this.comboBox.getModel().getSize() - 1) {
            this.listBox.setSelectedIndex(selectedIndex + 1);
            this.listBox.ensureIndexIsVisible(selectedIndex + 1);
            this.comboBox.repaint();
            if (!countEnabled) {
                return;
            }
        }

        if (!forward && selectedIndex > 0) {
            this.listBox.setSelectedIndex(selectedIndex - 1);
            this.listBox.ensureIndexIsVisible(selectedIndex - 1);
            this.comboBox.repaint();
        }

    }

    @Override
    protected JButton createArrowButton() {
        // Compact mode selects the alternate icon. The button is also added as a property listener
        // on the combo, and unconfigureArrowButton removes it again.
        Icon icon = this.createArrowIcon(GraphicsUtil.isCompact(this.comboBox));
        IconComboBoxButton button = new IconComboBoxButton(this.comboBox, icon, this.comboBox.isEditable(), this.currentValuePane, this.listBox, false);
        this.comboBox.addPropertyChangeListener(button);
        this.configureArrowButton(button, GraphicsUtil.isCompact(this.comboBox));
        return button;
    }

    @Override
    public void unconfigureArrowButton() {
        super.unconfigureArrowButton();
        // createArrowButton only added the button as a listener when it is a
        // PropertyChangeListener, so the removal uses the same type check.
        if (this.arrowButton instanceof PropertyChangeListener) {
            this.comboBox.removePropertyChangeListener((PropertyChangeListener) this.arrowButton);
        }

    }

    /**
     * Applies the UIManager border and margin and copies two combo properties onto the button.
     * Both createArrowButton and propertyChange call it, so property changes are applied again.
     */
    protected void configureArrowButton(JButton button, boolean alternate) {
        button.setBorder(UIManager.getBorder(KEYS[14]));
        button.setMargin(UIManager.getInsets(KEYS[17]));
        button.setFocusPainted(true);
        // The button flag is only set to TRUE here, when the combo's boolean property is true.
        // This method never clears it.
        if (ClientProperties.getBoolean(this.comboBox, KEYS[15])) {
            button.putClientProperty(KEYS[13], Boolean.TRUE);
        }

        // The value is copied even when it is null, so the button always holds exactly the combo's
        // current value.
        button.putClientProperty(KEYS[12], this.comboBox.getClientProperty(KEYS[16]));
    }

    /**
     * Chooses one of three UIManager icons: the alternate one in compact mode, the read-only one
     * for a read-only combo, and the default one otherwise. Each result is wrapped in an
     * OffsetIcon, which adjusts the position at paint time. With the abortFlag set, a compact
     * read-only combo ends up with the read-only icon.
     */
    protected Icon createArrowIcon(boolean alternate) {
        Icon icon = UIManager.getIcon(KEYS[0]);
        if (alternate) {
            icon = UIManager.getIcon(KEYS[1]);
            if (!(NokiaLookAndFeel.abortFlag != 0)) {
                return new OffsetIcon(icon);
            }
        }

        if (ComponentUtil.isReadOnlyComponent((Component) this.comboBox)) {
            icon = UIManager.getIcon(KEYS[2]);
        }

        return new OffsetIcon(icon);
    }

    /**
     * Exposes the protected arrowButton field. It is null until installUI has created the button.
     */
    public JButton getArrowButton() {
        return this.arrowButton;
    }

    @Override
    protected ComboBoxEditor createEditor() {
        // TextEditor is an inner class, so its constructor can reach this delegate's comboBox and
        // mouseListener.
        return new NokiaComboBoxUI.TextEditor();
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new NokiaComboBoxUI.ComboLayout();
    }

    @Override
    protected ComboPopup createPopup() {
        // The popup listens for combo property changes itself. getPopup relies on the popup being
        // a ComboBoxBase.
        ComboBoxBase comboPopup = new ComboBoxBase(this.comboBox);
        this.comboBox.addPropertyChangeListener(comboPopup);
        // Setting the accessible parent places the popup under the combo in the accessibility
        // tree.
        comboPopup.getAccessibleContext().setAccessibleParent(this.comboBox);
        return comboPopup;
    }

    @Override
    protected ListCellRenderer createRenderer() {
        return new NetComboBoxRenderer(this.comboBox);
    }

    /**
     * Chooses how to paint the background from the parent. Renderer panes and table headers use
     * the superclass update. Tables get a flat fill in the table's selection color. Any other
     * opaque combo gets the gradient and overlay, and a combo that is not opaque is only painted.
     */
    @Override
    public void update(Graphics graphics, JComponent component) {
        if (component.isOpaque()) {
            if (component.getParent() instanceof CellRendererPane || component.getParent() instanceof JTableHeader) {
                super.update(graphics, component);
                return;
            }
            if (component.getParent() instanceof JTable) {
                graphics.setColor(((JTable) component.getParent()).getSelectionBackground());
                graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
                // With the abortFlag set, the table case also paints the gradient and overlay on
                // top of the flat fill.
                if ((NokiaLookAndFeel.abortFlag != 0)) {
                    GradientUtil.paintBackground(component, graphics);
                    GraphicsUtil.paintOverlay(graphics, component);
                }
            } else {
                GradientUtil.paintBackground(component, graphics);
                GraphicsUtil.paintOverlay(graphics, component);
            }
        }

        this.paint(graphics, component);
    }

    @Override
    protected Dimension getDefaultSize() {
        if (this.sizingRenderer == null) {
            this.sizingRenderer = new NetComboBoxRenderer(this.comboBox);
        }

        // Measures the renderer component for a single space at index -1, neither selected nor
        // focused, which gives the size of an empty cell. The result is returned as a new
        // Dimension.
        Dimension size = this.getSizeForComponent(this.sizingRenderer.getListCellRendererComponent(this.listBox, " ", -1, false, false));
        return new Dimension(size.width, size.height);
    }

    @Override
    protected Dimension getSizeForComponent(Component component) {
        // The component is added to currentValuePane for a moment so it has a parent while its
        // preferred size is taken with the combo's font. It is then removed, so the pane is left
        // unchanged.
        this.currentValuePane.add(component);
        component.setFont(this.comboBox.getFont());
        Dimension preferredSize = component.getPreferredSize();
        this.currentValuePane.remove(component);
        return preferredSize;
    }

    public ComboBoxBase getPopup() {
        // Returns null for any popup not created by createPopup, so callers must check for null.
        return this.popup instanceof ComboBoxBase ? (ComboBoxBase) this.popup : null;
    }

    /**
     * Handles combo property changes in a fixed order. Three keys rebuild the arrow icon and mark
     * the minimum size dirty, one key revalidates and repaints, one key restyles a combo placed in
     * a table, and any other name goes to handleEditorProperty. Normally each matched branch
     * returns, so handleEditorProperty only sees unmatched names, but a nonzero abortFlag lets
     * every check run.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        boolean countEnabled = (NokiaLookAndFeel.abortFlag != 0);
        String propertyName = event.getPropertyName();
        if (KEYS[9].equals(event.getPropertyName()) || KEYS[7].equals(propertyName) || KEYS[10].equals(propertyName)) {
            // The cast assumes the arrow button extends MetalComboBoxButton.
            MetalComboBoxButton button = (MetalComboBoxButton) this.arrowButton;
            button.setComboIcon(this.createArrowIcon(GraphicsUtil.isCompact(this.comboBox)));
            this.configureArrowButton(button, GraphicsUtil.isCompact(this.comboBox));
            // The new icon may have a different size, so the base class is told to recompute the
            // minimum size.
            this.isMinimumSizeDirty = true;
            if (!countEnabled) {
                return;
            }
        }

        if (KEYS[6].equals(propertyName)) {
            this.comboBox.revalidate();
            this.comboBox.repaint();
            if (!countEnabled) {
                return;
            }
        }

        if (KEYS[8].equals(propertyName)) {
            // Outside a table this key returns at once regardless of the abortFlag, so
            // handleEditorProperty is never reached for it.
            if (!(this.comboBox.getParent() instanceof JTable)) {
                return;
            }

            // Inside a table the combo gets a 1-pixel empty border around a margin border. An
            // editable text editor also gets margins of 1, 1, 2 and 0 pixels for top, left, bottom
            // and right.
            this.comboBox.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder()));
            // A non-editable combo, or an editor that is not a text component, stops here and also
            // skips handleEditorProperty.
            if (!this.comboBox.isEditable() || !(this.comboBox.getEditor().getEditorComponent() instanceof JTextComponent)) {
                return;
            }

            ((JTextComponent) this.comboBox.getEditor().getEditorComponent()).setMargin(new Insets(1, 1, 2, 0));
            if (!countEnabled) {
                return;
            }
        }

        this.handleEditorProperty(event);
    }

    /**
     * The second stage of propertyChange. It hooks the listeners onto a new editor, updates
     * focusability, copies one value to the button, the editor and the list, and passes another
     * value to the editor. As in propertyChange, each matched branch normally returns.
     */
    private void handleEditorProperty(PropertyChangeEvent event) {
        boolean countEnabled = (NokiaLookAndFeel.abortFlag != 0);
        String propertyName = event.getPropertyName();
        Object newValue = event.getNewValue();
        if (KEYS[21].equals(propertyName)) {
            // Assumes the new value is a non-null ComboBoxEditor.
            ComboBoxEditor editor = (ComboBoxEditor) newValue;
            // Removing the listeners before adding them keeps them from being attached twice if
            // the same editor arrives again.
            editor.getEditorComponent().removeFocusListener(this);
            editor.getEditorComponent().removeMouseListener(this.mouseListener);
            Component editorComponent = ((ComboBoxEditor) newValue).getEditorComponent();
            editorComponent.addFocusListener(this);
            editorComponent.addMouseListener(this.mouseListener);
            if (editorComponent instanceof JTextComponent) {
                JTextComponent textComponent = (JTextComponent) editorComponent;
                textComponent.putClientProperty(KEYS[25], true);
                // Only a border installed by the look and feel, a UIResource, is replaced. A
                // border that application code set is kept.
                if (textComponent.getBorder() instanceof UIResource) {
                    textComponent.setBorder(UIManager.getBorder(KEYS[24]));
                }
            }

            if (!countEnabled) {
                return;
            }
        }

        if (KEYS[18].equals(propertyName)) {
            // The combo stays focusable unless this boolean client property is true.
            this.comboBox.setFocusable(!ClientProperties.getBoolean(this.comboBox, KEYS[27]));
            if (!countEnabled) {
                return;
            }
        }

        if (KEYS[23].equals(propertyName)) {
            this.getArrowButton().putClientProperty(KEYS[22], newValue);
            this.putEditorProperty(KEYS[19], newValue);
            // Without a ComboBoxBase popup the method returns here, after the button and editor
            // were updated, so the list step and the last branch are skipped.
            if (this.getPopup() == null) {
                return;
            }

            this.getPopup().getList().putClientProperty(KEYS[28], newValue);
            if (!countEnabled) {
                return;
            }
        }

        if (KEYS[20].equals(propertyName)) {
            this.putEditorProperty(KEYS[26], newValue);
            this.comboBox.repaint();
        }

    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
        // Opening and closing the popup are passed to the editor component as client properties:
        // true on opening, false on closing or cancel. The combo is then repainted.
        this.putEditorProperty(KEYS[5], Boolean.valueOf(true));
        this.comboBox.repaint();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        this.putEditorProperty(KEYS[11], Boolean.valueOf(false));
        this.comboBox.repaint();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent event) {
        this.putEditorProperty(KEYS[35], Boolean.valueOf(false));
        this.comboBox.repaint();
        // Cancelling the popup of a combo inside a table also cancels the table's current cell
        // edit, if one is active.
        if (this.comboBox.getParent() instanceof JTable) {
            TableCellEditor cellEditor = ((JTable) this.comboBox.getParent()).getCellEditor();
            if (cellEditor != null) {
                cellEditor.cancelCellEditing();
            }
        }

    }

    /**
     * Does nothing when the editor component is not a JComponent. It assumes getEditor returns a
     * non-null editor.
     */
    private void putEditorProperty(Object key, Object value) {
        ComboBoxEditor editor = this.comboBox.getEditor();
        if (editor.getEditorComponent() instanceof JComponent) {
            ((JComponent) editor.getEditorComponent()).putClientProperty(key, value);
        }

    }

    @Override
    public boolean isFocusTraversable(JComboBox box) {
        // A read-only combo is never focus traversable. Otherwise only a non-editable combo is.
        if (ComponentUtil.isReadOnly(box)) {
            return false;
        } else {
            return !this.comboBox.isEditable();
        }
    }

    @Override
    public void focusGained(FocusEvent event) {
        // The same listener is registered on both the combo and its editor, so focus events on the
        // editor are checked first and only cause a repaint.
        if (event.getComponent() == this.comboBox.getEditor().getEditorComponent()) {
            this.comboBox.repaint();
            return;
        }

        // A non-editable combo inside a table opens its popup as soon as the combo itself gains
        // focus.
        if (this.comboBox.getParent() instanceof JTable && event.getSource() == this.comboBox && !this.comboBox.isEditable()) {
            this.setPopupVisible(this.comboBox, true);
        }

    }

    @Override
    public void focusLost(FocusEvent event) {
        Component component = event.getComponent();
        // Only focus loss on the editor component causes a repaint. The combo itself losing focus
        // does nothing.
        if (this.comboBox != null && this.comboBox.getEditor() != null && component == this.comboBox.getEditor().getEditorComponent()) {
            this.comboBox.repaint();
            return;
        }
    }

    /**
     * Wraps an icon and shifts where it is painted according to whether the combo is compact,
     * editable, enabled and read-only. It reports the wrapped icon's size unchanged. paintIcon
     * assumes the component is an IconComboBoxButton.
     */
    public static class OffsetIcon implements Icon {
        private Icon icon;

        public OffsetIcon(Icon icon) {
            this.icon = icon;
        }

        @Override
        public void paintIcon(Component component, Graphics graphics, int x, int y) {
            // Example: a compact, non-editable, enabled, writable combo with the abortFlag clear
            // moves x by 5 and y by 2 - 1, so an icon requested at (10, 4) is painted at (15, 5).
            // An editable, non-compact, disabled combo ends at (10, 5), because x goes down by one
            // and then up by one.
            int iconX = x;
            int iconY = y;
            JComboBox comboBox = ((IconComboBoxButton) component).getComboBox();
            boolean alternate = GraphicsUtil.isCompact(comboBox);
            if (alternate) {
                iconX += comboBox.isEditable() ? 3 : 5;
            }

            if (!comboBox.isEditable()) {
                iconY += alternate ? 2 : 1;
                if ((NokiaLookAndFeel.abortFlag != 0)) {
                    --iconX;
                }
            } else {
                --iconX;
            }

            if (comboBox.isEditable() && !component.isEnabled()) {
                ++iconY;
                ++iconX;
            }

            if (alternate) {
                --iconY;
            }

            // The read-only shift of 3 pixels applies only outside compact mode.
            if (ComponentUtil.isReadOnlyComponent(component) && !alternate) {
                iconX += 3;
            }

            this.icon.paintIcon(component, graphics, iconX, iconY);
        }

        @Override
        public int getIconHeight() {
            return this.icon.getIconHeight();
        }

        @Override
        public int getIconWidth() {
            return this.icon.getIconWidth();
        }
    }

    /**
     * Repaints the arrow button when the mouse enters or leaves the editor component, so the
     * button can redraw while the pointer moves over the text field.
     */
    private class HoverRepainter extends MouseAdapter {
        private HoverRepainter() {
        }

        @Override
        public void mouseEntered(MouseEvent event) {
            NokiaComboBoxUI.this.getArrowButton().repaint();
        }

        @Override
        public void mouseExited(MouseEvent event) {
            NokiaComboBoxUI.this.getArrowButton().repaint();
        }
    }

    /**
     * The text editor for editable combos, built on a PTextField with 9 columns. It copies several
     * combo client properties into the field once at construction and reads the alignment property
     * again each time the component is requested.
     */
    public class TextEditor extends BasicComboBoxEditor implements UIResource {
        /**
         * Nine keys of the editor, decoded by a routine of its own.
         */
        private static final String[] EDITOR_KEYS;

        static {
            EDITOR_KEYS = new String[] {
                    decodeEditorKey(""), decodeEditorKey(""), decodeEditorKey(""),
                    decodeEditorKey(""), decodeEditorKey(""), decodeEditorKey(""),
                    decodeEditorKey(""), decodeEditorKey(""), decodeEditorKey("")
            };
        }

        /**
         * Uses the same cycling XOR scheme as decode, with its own five mask values.
         */
        private static String decodeEditorKey(String text) {
            char[] chars = text.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            return new String(chars).intern();
        }

        public TextEditor() {
            // setText is overridden to skip calls with unchanged text, so setting the same item
            // again does not replace the document's contents.
            this.editor = new PTextField("", 9) {
                @Override
                public void setText(String text) {
                    if (!this.getText().equals(text)) {
                        super.setText(text);
                    }

                }
            };
            // The field shares the delegate's hover listener and its focus listener, the same
            // instances that installListeners and uninstallListeners handle.
            this.editor.addMouseListener(NokiaComboBoxUI.this.mouseListener);
            this.editor.setMargin(NokiaComboBoxUI.EDITOR_MARGIN);
            this.editor.setBorder(UIManager.getBorder(EDITOR_KEYS[0]));
            this.editor.putClientProperty(EDITOR_KEYS[5], true);
            // These combo properties are copied only once, when the editor is built.
            this.editor.putClientProperty(EDITOR_KEYS[7], NokiaComboBoxUI.this.comboBox.getClientProperty(EDITOR_KEYS[6]));
            this.editor.putClientProperty(EDITOR_KEYS[3], NokiaComboBoxUI.this.comboBox.getClientProperty(EDITOR_KEYS[1]));
            this.editor.addFocusListener(NokiaComboBoxUI.this);
            this.editor.putClientProperty(EDITOR_KEYS[2], NokiaComboBoxUI.this.comboBox.getClientProperty(EDITOR_KEYS[4]));
        }

        @Override
        public Component getEditorComponent() {
            // The alignment is applied on every request unless it is PropertyKeys.UNSET, so a
            // change to the combo property takes effect the next time the editor component is
            // fetched.
            Integer alignment = ClientProperties.getInteger(NokiaComboBoxUI.this.comboBox, EDITOR_KEYS[8]);
            if (!PropertyKeys.UNSET.equals(alignment)) {
                this.editor.setHorizontalAlignment(alignment);
            }

            return super.getEditorComponent();
        }
    }

    /**
     * Registered by installKeyboardActions. It is enabled only for a non-editable combo whose
     * popup is closed.
     */
    private class OpenPopupAction extends AbstractAction {
        private OpenPopupAction() {
        }

        @Override
        public boolean isEnabled() {
            return !NokiaComboBoxUI.this.comboBox.isEditable() && !NokiaComboBoxUI.this.comboBox.isPopupVisible();
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            if (!NokiaComboBoxUI.this.comboBox.isEditable()) {
                // In compact mode inside a table, the selected cell is scrolled into view before
                // the popup is shown.
                if (GraphicsUtil.isCompact(NokiaComboBoxUI.this.comboBox) && NokiaComboBoxUI.this.comboBox.getParent() instanceof JTable) {
                    JTable table = (JTable) NokiaComboBoxUI.this.comboBox.getParent();
                    table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true));
                }

                NokiaComboBoxUI.this.comboBox.setPopupVisible(true);
            }

        }
    }

    /**
     * Lays out the combo's children. An editable, enabled, writable combo gets an arrow button at
     * one edge and the editor in the value rectangle. Any other combo has the arrow button
     * stretched over the whole area inside its insets.
     */
    private class ComboLayout extends BasicComboBoxUI.ComboBoxLayoutManager {
        /**
         * A boolean client property that moves the arrow button off screen when set.
         */
        private static final String HIDE_ARROW_KEY;

        static {
            HIDE_ARROW_KEY = decodeLayoutKey("");
        }

        /**
         * Uses the same cycling XOR scheme as decode, with a third set of five mask values.
         */
        private static String decodeLayoutKey(String text) {
            char[] chars = text.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            return new String(chars).intern();
        }

        private ComboLayout() {
            super();
        }

        @Override
        public void layoutContainer(Container container) {
            boolean countEnabled = (NokiaLookAndFeel.abortFlag != 0);
            JComboBox box = (JComboBox) container;
            if (box.isEditable() && box.isEnabled() && !ComponentUtil.isReadOnly(box)) {
                int width = box.getWidth();
                int height = box.getHeight();
                Insets insets = NokiaComboBoxUI.this.getInsets();
                // The button is as wide as it is tall, but never narrower than 12 pixels. For
                // example, a 20-pixel-high combo with top and bottom insets of 2 gets a 16 by 16
                // button.
                int buttonHeight = height - (insets.top + insets.bottom);
                int buttonWidth = buttonHeight;
                if (buttonWidth < 12) {
                    buttonWidth = 12;
                }

                if (NokiaComboBoxUI.this.arrowButton != null) {
                    placement: {
                        if (ComponentUtil.isLeftToRight((Component) box)) {
                            // In a table, or in a TableFilterComboBox, the button has a fixed
                            // width of 15 pixels, or 17 for the filter combo, instead of the
                            // square size.
                            if (NokiaComboBoxUI.this.comboBox.getParent() instanceof JTable || NokiaComboBoxUI.this.comboBox instanceof TableFilterComboBox) {
                                int tableButtonWidth = 15;
                                if (NokiaComboBoxUI.this.comboBox instanceof TableFilterComboBox) {
                                    tableButtonWidth += 2;
                                }

                                NokiaComboBoxUI.this.arrowButton.setBounds(width - tableButtonWidth - insets.right, insets.top, tableButtonWidth, buttonHeight);
                                if (!countEnabled) {
                                    // Leaving the labelled block lets the table case skip the
                                    // general placement below.
                                    break placement;
                                }
                            }

                            NokiaComboBoxUI.this.arrowButton.setBounds(width - (insets.right + buttonWidth), insets.top, buttonWidth, buttonHeight);
                            // With the abortFlag set, all three placements run in turn and the
                            // last one, at the left inset, takes effect.
                            if (countEnabled) {
                                NokiaComboBoxUI.this.arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
                            }
                        } else {
                            // Right-to-left combos put the button at the left edge.
                            NokiaComboBoxUI.this.arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
                        }
                    }

                    // Moves the arrow button out of sight when the combo box asks for it to be hidden.
                    if (ClientProperties.getBoolean(NokiaComboBoxUI.this.comboBox, HIDE_ARROW_KEY)) {
                        NokiaComboBoxUI.this.arrowButton.setBounds(-100, -100, 0, 0);
                    }
                }

                if (NokiaComboBoxUI.this.editor != null) {
                    Rectangle rectangle = NokiaComboBoxUI.this.rectangleForCurrentValue();
                    // Inside a table the editor gets one extra pixel of width.
                    if (NokiaComboBoxUI.this.comboBox.getParent() instanceof JTable) {
                        ++rectangle.width;
                    }

                    NokiaComboBoxUI.this.editor.setBounds(rectangle);
                }

                // Editable combos stop here. The abortFlag lets them fall through to the full-size
                // placement below, which then replaces the button bounds set above.
                if (!countEnabled) {
                    return;
                }
            }

            if (NokiaComboBoxUI.this.arrowButton != null) {
                // This reads comboBox.getInsets, not the delegate's getInsets used in the editable
                // branch.
                Insets insets = NokiaComboBoxUI.this.comboBox.getInsets();
                // For a non-editable, disabled or read-only combo the button covers the whole area
                // inside the insets, and it was built with the value pane and the list in
                // createArrowButton.
                NokiaComboBoxUI.this.arrowButton.setBounds(insets.left, insets.top, NokiaComboBoxUI.this.comboBox.getWidth() - (insets.left + insets.right), NokiaComboBoxUI.this.comboBox.getHeight() - (insets.top + insets.bottom));
            }
        }
    }
}
