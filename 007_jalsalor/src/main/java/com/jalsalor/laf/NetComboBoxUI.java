/*
 * Gives a combo box the Metal look with its own arrow button, editor, popup, renderer and layout.
 * The arrow's icon, border and margins depend on a table-cell-editor flag. That flag is read in
 * installUI and again whenever propertyChange sees a related property change, and the button is
 * then restyled. The delegate registers itself as property, popup and focus listener on its own
 * combo. When the combo sits directly in a JTable, gaining focus opens the popup and cancelling
 * the popup cancels the table's cell edit. The space key opens the popup through OpenPopupAction.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.nokia.laf.combobox.NetComboBoxRenderer;
import com.jalsalor.laf.combobox.NetComboPopup;
import com.jalsalor.laf.util.NetUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.text.PTextField;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * Client's look and feel of combo box.
 * 
 */
public class NetComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {

    /**
     * Loaded once when the class loads and shared by every instance; used only as the arrow icon
     * for table cell editors.
     */
    protected static final Icon theNormalArrowIcon = NetUtils.loadIcon("combo_editor_arrow_normal.gif");
    /**
     * Set in installUI and propertyChange; it decides the arrow icon, border, margin and focus
     * painting.
     */
    private boolean myIsTableCellEditor;
    /**
     * Ordinary combos get one pixel of arrow margin on each side, while table cell editors get one
     * on the right only.
     */
    protected static final Insets ARROW_BUTTON_MARGIN = new Insets(0, 1, 0, 1);
    protected static final Insets TABLE_ARROW_BUTTON_MARGIN = new Insets(0, 0, 0, 1);
    /**
     * Default min width of icon area.
     */
    public static final int ICON_AREA_MIN_WIDTH = 13;
    /**
     * Ratio of icon height to icon area width in table cell editor
     * combobox.
     */
    public static final float ICON_AREA_HEIGHT_TO_WIDTH_RATIO = 0.625F;

    /**
     * Created lazily by getDefaultSize and cleared in uninstallUI, so the renderer that measures
     * is never carried over to another combo.
     */
    public ListCellRenderer myDefaultRenderer;

    protected NetComboBoxUI() {
        super();
        myIsTableCellEditor = false;
    }

    /**
     * Returns a new delegate per combo because each instance keeps per-combo state in its fields.
     */
    public static ComponentUI createUI(final JComponent theComboBox) {
        return new NetComboBoxUI();
    }

    public boolean isInTableCellEditor() {
        return myIsTableCellEditor;
    }

    public void installUI(JComponent c) {
        // Must be set before super.installUI, because the basic installUI creates the arrow button
        // through createArrowButton, which reads this flag.
        myIsTableCellEditor = NetUtils.isTableCellEditor(c);
        super.installUI(c);
        // Repaints the combo after each arrow click so its open or closed state shows at once.
        arrowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                c.repaint();
            }
        });
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        myDefaultRenderer = null;
    }

    /**
     * <p>Adds property change, popup menu and focus listeners.</p>
     */
    protected void installListeners() {
        super.installListeners();
        // Each registration here is undone in uninstallListeners, so a delegate swap leaves no
        // stale listener on the combo.
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);
    }

    /*
     * <p>Overrides key codes for combobox.</p>
     */
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        // Space on the focused combo is bound to the name openPopup, and that name is pointed at
        // OpenPopupAction, replacing any action stored under it.
        final KeyStroke KS_SPACE = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(KS_SPACE, "openPopup");
        comboBox.getActionMap().put("openPopup", new OpenPopupAction());
    }

    protected JButton createArrowButton() {
        Icon icon = getArrowIcon(myIsTableCellEditor);
        JButton button = new NetComboBoxButton(comboBox, icon, comboBox.isEditable(), currentValuePane, listBox, myIsTableCellEditor);
        initArrowButton(button, myIsTableCellEditor);
        return button;
    }

    /**
     * Table cell editors use the bundled gif, and other combos use the UIManager icon; both are
     * wrapped in CoordCorrectIcon.
     */
    protected Icon getArrowIcon(boolean isTableCellEditor) {
        Icon result;
        if (isTableCellEditor) {
            result = theNormalArrowIcon;
        } else {
            result = UIManager.getIcon("ComboBox.Button.icon");
        }
        return new NetComboBoxButton.CoordCorrectIcon(result);
    }

    protected void initArrowButton(JButton button, boolean isTableCellEditor) {
        // An editable table editor gets the table button border, while a non-editable one gets a
        // margin-only border so its inset comes from TABLE_ARROW_BUTTON_MARGIN; focus painting is
        // off in tables.
        if (isTableCellEditor) {
            if (comboBox.isEditable()) {
                button.setBorder(UIManager.getBorder("Table.ComboBox.Button.border"));
            } else {
                button.setBorder(new BasicBorders.MarginBorder());
            }
            button.setMargin(TABLE_ARROW_BUTTON_MARGIN);
            button.setFocusPainted(false);
        } else {
            button.setBorder(UIManager.getBorder("ComboBox.Button.border"));
            button.setMargin(ARROW_BUTTON_MARGIN);
            button.setFocusPainted(true);
        }
    }

    /*
     * <p>Overrides ComboBoxEditor creation for combobox.</p>
     */
    protected ComboBoxEditor createEditor() {
        return new NetComboBoxEditor();
    }

    protected LayoutManager createLayoutManager() {
        return new NetComboBoxLayoutManager();
    }

    /*
     * <p>Overrides popup creation for combobox.</p>
     */
    protected ComboPopup createPopup() {
        NetComboPopup popup = new NetComboPopup(comboBox);
        // The popup is also added as a property listener on the combo, so it sees the same
        // property changes as this delegate.
        comboBox.addPropertyChangeListener(popup);
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }

    protected ListCellRenderer createRenderer() {
        return new NetComboBoxRenderer.UIResource(comboBox);
    }

    protected Dimension getDefaultSize() {
        if (myDefaultRenderer == null) {
            myDefaultRenderer = new NetComboBoxRenderer.UIResource(comboBox);
        }
        // Renders a single space with index -1, the index for the combo's displayed value rather
        // than a list row, to get a one-line default size in the combo font.
        Component c = myDefaultRenderer.getListCellRendererComponent(listBox, " ", -1, false, false);
        Dimension dim = computeSizeForComponent(c);
        return new Dimension(dim.width, dim.height);
    }

    private Dimension computeSizeForComponent(Component comp) {
        // Adds the component to currentValuePane for the measurement and removes it afterwards, so
        // the pane holds nothing extra between calls.
        currentValuePane.add(comp);
        comp.setFont(comboBox.getFont());
        Dimension d = comp.getPreferredSize();
        currentValuePane.remove(comp);
        return d;
    }

    public void propertyChange(PropertyChangeEvent e) {
        JComponent source;
        if ("JComboBox.isTableCellEditor".equals(e.getPropertyName())
            || "JComboBox.isFileChooserCombo".equals(e.getPropertyName()) || "editable".equals(e.getPropertyName())) {
            MetalComboBoxButton arrowButton = (MetalComboBoxButton)this.arrowButton;
            source = (JComponent)e.getSource();
            myIsTableCellEditor = NetUtils.isTableCellEditor(source);
            arrowButton.setComboIcon(getArrowIcon(myIsTableCellEditor));
            initArrowButton(arrowButton, myIsTableCellEditor);
            isMinimumSizeDirty = true;
        } else if ("enabled".equals(e.getPropertyName())) {
            comboBox.revalidate();
            comboBox.repaint();
            // When enabled changes, the stripe is refreshed only if the combo is flagged
            // requiredButMissing.
            if (PropertyUtil.booleanValue(comboBox, "requiredButMissing")) {
                NetUtils.refreshStripe(comboBox);
            }
        } else if ("requiredButMissing".equals(e.getPropertyName())) {
            NetUtils.refreshStripe(comboBox);
        } else if ("editor".equals(e.getPropertyName())) {
            ComboBoxEditor newEditor = (ComboBoxEditor)e.getNewValue();
            if (newEditor.getEditorComponent() instanceof JTextComponent) {
                JTextComponent tf = (JTextComponent)newEditor.getEditorComponent();
                // Only a UIResource border is replaced, so a border set by application code on the
                // editor stays.
                if (tf.getBorder() instanceof javax.swing.plaf.UIResource) {
                    tf.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
                }
            }
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        comboBox.repaint();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        comboBox.repaint();
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        comboBox.repaint();
        // Cancelling the popup of a combo whose parent is a JTable also cancels that table's
        // current cell edit, if one exists.
        if (comboBox.getParent() instanceof JTable) {
            JTable t = (JTable)comboBox.getParent();
            TableCellEditor cellEditor = t.getCellEditor();
            if (cellEditor != null) {
                cellEditor.cancelCellEditing();
            }
        }
    }

    public void focusGained(FocusEvent e) {
        // A non-editable combo placed directly in a JTable opens its popup as soon as it gains
        // focus, so entering the cell shows the choices.
        if (comboBox != null && comboBox.getParent() instanceof JTable) {
            if ((e.getSource() == comboBox) && !comboBox.isEditable()) {
                setPopupVisible(comboBox, true);
            }
        }
    }

    public void focusLost(FocusEvent e) {
        // Dummy.
    }

    private class OpenPopupAction extends AbstractAction {

        /*
         * <p>Overridden isEnabled to set 'action state' based in
         * combo state.</p>
         */
        public boolean isEnabled() {
            // Disabled for editable combos, where space goes to the text field, and while the
            // popup is already showing.
            return !comboBox.isEditable() && !comboBox.isPopupVisible();
        }

        public void actionPerformed(ActionEvent e) {
            if (!comboBox.isEditable()) {
                if (NetUtils.isTableCellEditor(comboBox)) {
                    if (comboBox.getParent() instanceof JTable) {
                        JTable table = (JTable)comboBox.getParent();
                        // Scroll to ensure visibility of selected cell.
                        table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true));
                    }
                }
                comboBox.setPopupVisible(true);
            }
        }
    }

    private class NetComboBoxLayoutManager extends ComboBoxLayoutManager {

        public void layoutContainer(Container parent) {
            JComboBox cb = (JComboBox)parent;
            // A non-editable or disabled combo has the arrow button cover the whole area inside
            // the insets, and the editor is not laid out.
            if (!cb.isEditable() || !cb.isEnabled()) {
                if (arrowButton != null) {
                    Insets insets = comboBox.getInsets();
                    arrowButton.setBounds(insets.left,
                        insets.top,
                        comboBox.getWidth() - (insets.left + insets.right),
                        comboBox.getHeight() - (insets.top + insets.bottom));
                }
                return;
            }

            int width = cb.getWidth();
            int height = cb.getHeight();
            Insets insets = getInsets();

            // The button width is scaled from the inner height and kept at 14 or more. For
            // example, height 33 with insets 2 and 2 gives 29, and 29 / 21 × 14 = 19.33, which
            // rounds to 19.
            int buttonWidth = height - (insets.top + insets.bottom);
            // Scale the arrow section relative to a 21 pixel high combo with a 14 pixel arrow section.
            buttonWidth = Math.round((((float)buttonWidth / 21.0F) * 14.0F));
            if (buttonWidth < 14) {
                buttonWidth = 14;
            }
            if (arrowButton != null) {
                if ((arrowButton instanceof NetComboBoxButton) && ((NetComboBoxButton)arrowButton).isInTableCellEditor()) {
                    // A table editor button instead uses the full height × 0.625. Height 20 gives
                    // 12.5, which rounds to 13, while height 16 gives 10, which is raised to
                    // ICON_AREA_MIN_WIDTH 13.
                    buttonWidth = Math.round(height * ICON_AREA_HEIGHT_TO_WIDTH_RATIO);
                    if (buttonWidth < ICON_AREA_MIN_WIDTH) {
                        buttonWidth = ICON_AREA_MIN_WIDTH;
                    }
                }
                if (ComponentUtil.isLeftToRight(cb)) {
                    // Inside a JTable the button ignores the insets and spans the full height at
                    // the right edge.
                    if (comboBox.getParent() instanceof JTable) {
                        arrowButton.setBounds(width - (buttonWidth), 0, buttonWidth, height);
                    } else {
                        arrowButton.setBounds(width - (insets.right + buttonWidth), insets.top, buttonWidth, height - (insets.top + insets.bottom));
                    }
                } else {
                    // Right-to-left combos put the button at the left inset edge.
                    arrowButton.setBounds(insets.left, insets.top, buttonWidth, height - (insets.top + insets.bottom));
                }
            }
            if (editor != null) {
                Rectangle r = rectangleForCurrentValue();

                if (comboBox.getParent() instanceof JTable) {
                    // In a table the editor rectangle is widened by one pixel before it is
                    // applied.
                    r.width = r.width + 1;
                }
                editor.setBounds(r);
            }
        }
    }

    public class NetComboBoxEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {

        public NetComboBoxEditor() {
            // The text field has 9 columns. Its setText skips a call whose text equals the current
            // text, so re-setting the same value fires no document remove and insert and leaves
            // the caret in place.
            editor = new PTextField("", 9) {

                public void setText(String s) {
                    if (!getText().equals(s)) {
                        super.setText(s);
                    }
                }
            };
            editor.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
        }

        /*
         * <p>Overrides JTextField text horizontal alignment from
         * JComboBox, if property is set in JComboBox.</p>
         */
        public Component getEditorComponent() {
            // Reread on every call, so a later change to the client property takes effect. A value
            // equal to UNKNOWN_VALUE leaves the current alignment as it is.
            Integer integer = PropertyUtil.integerValue(comboBox, "Combobox.horizontalAlignment");
            if (!ClientProperties.UNKNOWN_VALUE.equals(integer)) {
                editor.setHorizontalAlignment(integer);
            }
            return super.getEditorComponent();
        }
    }
}
