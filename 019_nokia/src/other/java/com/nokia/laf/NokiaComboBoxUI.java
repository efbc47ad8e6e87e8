/*
 * Provides a Metal-based combo box UI delegate that swaps in its own arrow button, text editor,
 * popup, renderer and layout, and keeps them in step with the combo box through client properties.
 * installUI tags the combo box, lets the superclass build the parts through the create* factory
 * methods, then binds a status handler and copies one client property onto the button, the editor
 * and the popup list. The delegate listens for property, popup and focus events on the combo box
 * and its editor, and passes state on as client properties of the editor component. Many branches
 * read the bypassChecks flag: when it is set they fall through to later branches instead of
 * returning early.
 */
package com.nokia.laf;

import com.nokia.laf.combobox.ComboBoxButton;
import com.nokia.laf.combobox.ComboBoxFlags;
import com.nokia.laf.combobox.renderer.ComboRenderer;
import com.nokia.laf.table.TableFilterBox;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafRefreshListener;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.status.StatusBinder;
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
 * One instance is the property, popup and focus listener for its own combo box and editor, and it
 * holds per-combo state, so createUI hands out a new instance for each component.
 */
public class NokiaComboBoxUI extends MetalComboBoxUI
    implements PropertyChangeListener, PopupMenuListener, FocusListener
{
    /**
     * Loaded once in the static initializer through GraphicsUtil.getIcon, with a name produced by
     * decode.
     */
    protected static final Icon arrowIcon;

    public static final int arrowWidth = 13;

    public static final float scaleFactor = 0.7123288F;

    /**
     * Created lazily by getDefaultSize and cleared in uninstallUI, so the next install builds a
     * fresh renderer for its combo box.
     */
    public ListCellRenderer sizingRenderer;

    /**
     * The same instance goes onto the editor in installListeners, handleEditorChange and
     * TextFieldEditor, so removeMouseListener in uninstallListeners can find it.
     */
    private MouseListener hoverListener = new ArrowHoverListener();

    /**
     * Null until installUI binds it, and uninstallUI calls release on it, so uninstallUI must only
     * follow installUI.
     */
    protected StatusBinder statusHandler;

    /**
     * Shared margin for every TextFieldEditor text field: 3 pixels on the left, 6 on the right,
     * none at top or bottom.
     */
    private static final Insets editorMargin = new Insets(0, 3, 0, 6);

    protected NokiaComboBoxUI()
    {
        statusHandler = null;
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new NokiaComboBoxUI();
    }

    public void installUI(JComponent c)
    {
        // Set before super.installUI, so the property is already present while the superclass
        // creates the parts.
        c.putClientProperty(strings[28], Integer.valueOf(-7));
        super.installUI(c);
        // Uses comboBox, which the superclass assigns during installUI, so this must come after
        // that call.
        statusHandler = StatusBinder.bindComboBox(comboBox);
        if(comboBox.isEditable() && (comboBox.getEditor().getEditorComponent() instanceof JComponent))
            ((JComponent)comboBox.getEditor().getEditorComponent()).putClientProperty(strings[27], Boolean.TRUE);
        // Repaints the whole combo box on each arrow click, not only the button.
        arrowButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                c.repaint();
            }
        });
        // One client property value of the combo box is copied to the arrow button, the editor
        // component and, when the popup is a ComboBoxFlags, its list; handleEditorChange spreads
        // later changes of a property in the same way.
        Object combobox = c.getClientProperty(strings[29]);
        getArrowButton().putClientProperty(strings[25], combobox);
        putEditorProperty(strings[26], combobox);
        if(getComboPopup() != null)
            getComboPopup().getList().putClientProperty(strings[24], combobox);
        // Non-opaque, so update skips its background branches and only calls paint unless opacity
        // is turned on again.
        comboBox.setOpaque(false);
    }

    public void uninstallUI(JComponent c)
    {
        // Released before super.uninstallUI, while comboBox is still set.
        statusHandler.release((JComponent)comboBox);
        super.uninstallUI(c);
        sizingRenderer = null;
    }

    protected void installListeners()
    {
        super.installListeners();
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
        // An editor may be absent, so its listeners are added only when one exists; a later editor
        // replacement is handled in handleEditorChange.
        if(comboBox.getEditor() != null)
        {
            comboBox.getEditor().getEditorComponent().addMouseListener(hoverListener);
            comboBox.getEditor().getEditorComponent().addFocusListener(this);
        }
        LafRefreshListener.getInstance().install(comboBox);
    }

    protected void uninstallListeners()
    {
        // Mirrors installListeners step for step; the same hoverListener and this delegate must be
        // removed, or the editor keeps references to the delegate.
        super.uninstallListeners();
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);
        if(comboBox.getEditor() != null)
        {
            comboBox.getEditor().getEditorComponent().removeMouseListener(hoverListener);
            comboBox.getEditor().getEditorComponent().removeFocusListener(this);
        }
        LafRefreshListener.getInstance().uninstall(comboBox);
    }

    protected void installKeyboardActions()
    {
        // Read-only combo boxes get no keyboard actions at all, not even the superclass bindings.
        if(ComponentUtil.isReadOnly(comboBox))
            return;
        super.installKeyboardActions();
        // Binds key code 32 (space) with no modifiers to one table name, while the action map uses
        // another entry, so space reaches OpenPopupAction only if those two entries hold the same
        // name.
        KeyStroke spaceKey = KeyStroke.getKeyStroke(32, 0);
        comboBox.getInputMap(0).put(spaceKey, strings[7]);
        comboBox.getActionMap().put(strings[8], new OpenPopupAction());
    }

    protected void selectNextPossibleValue()
    {
        // When the popup defers selection, arrow keys only move the list highlight through
        // moveSelection and do not call the superclass method that changes the selected item; with
        // bypassChecks set both happen.
        ComboBoxFlags _popup = getComboPopup();
        if(_popup != null && _popup.isSelectionDeferred())
        {
            moveSelection(true);
            if(!NokiaLookAndFeel.bypassChecks)
                return;
        }
        super.selectNextPossibleValue();
    }

    protected void selectPreviousPossibleValue()
    {
        // Same as selectNextPossibleValue, moving upward.
        ComboBoxFlags _popup = getComboPopup();
        if(_popup != null && _popup.isSelectionDeferred())
        {
            moveSelection(false);
            if(!NokiaLookAndFeel.bypassChecks)
                return;
        }
        super.selectPreviousPossibleValue();
    }

    /**
     * Starts from the list highlight while the popup is open, else from the combo's selected
     * index, and moves one step within 0 to size-1. With 5 items and index 4, moving down does
     * nothing; at index 0, moving up does nothing; from index -1, moving down goes to 0.
     */
    private void moveSelection(boolean down)
    {
        boolean bypass = NokiaLookAndFeel.bypassChecks;
        int selectionIndex;
        if(comboBox.isPopupVisible())
        {
            selectionIndex = listBox.getSelectedIndex();
            if(bypass)
                selectionIndex = comboBox.getSelectedIndex();
        } else
        {
            selectionIndex = comboBox.getSelectedIndex();
        }
        if(down && selectionIndex < comboBox.getModel().getSize() - 1)
        {
            listBox.setSelectedIndex(selectionIndex + 1);
            // Scrolls the popup list so the new highlight stays in view.
            listBox.ensureIndexIsVisible(selectionIndex + 1);
            comboBox.repaint();
            if(!bypass)
                return;
        }
        if(!down && selectionIndex > 0)
        {
            listBox.setSelectedIndex(selectionIndex - 1);
            listBox.ensureIndexIsVisible(selectionIndex - 1);
            comboBox.repaint();
        }
    }

    protected JButton createArrowButton()
    {
        Icon triggerIcon = createArrowIcon(GraphicsUtil.isLeftToRight(comboBox));
        // The button gets the paint pane and list so it can draw the current value itself, and it
        // listens for combo property changes until unconfigureArrowButton removes it.
        ComboBoxButton button = new ComboBoxButton(comboBox, triggerIcon, comboBox.isEditable(), currentValuePane, listBox, false);
        comboBox.addPropertyChangeListener(button);
        styleArrowButton(button, GraphicsUtil.isLeftToRight(comboBox));
        return button;
    }

    public void unconfigureArrowButton()
    {
        super.unconfigureArrowButton();
        // The instanceof test matches the registration in createArrowButton, so a button of
        // another type is not removed.
        if(arrowButton instanceof PropertyChangeListener)
            comboBox.removePropertyChangeListener((PropertyChangeListener)arrowButton);
    }

    protected void styleArrowButton(JButton button, boolean reverse)
    {
        // Border and margin come from UIManager and two flags from the combo box; propertyChange
        // calls this again on an existing button, so each step only sets values and can be
        // repeated.
        button.setBorder(UIManager.getBorder(strings[5]));
        button.setMargin(UIManager.getInsets(strings[2]));
        button.setFocusPainted(true);
        if(ClientProperties.getBoolean(comboBox, strings[1]))
            button.putClientProperty(strings[4], Boolean.TRUE);
        button.putClientProperty(strings[3], comboBox.getClientProperty(strings[6]));
    }

    protected Icon createArrowIcon(boolean reverse)
    {
        // Picks one of three UIManager icons: the reversed one when reverse is true, the read-only
        // one for read-only combos, else the default. Callers pass isLeftToRight as reverse, so a
        // reversed read-only combo keeps the reversed icon unless bypassChecks is set.
        Icon icon = UIManager.getIcon(strings[21]);
        if(reverse)
        {
            icon = UIManager.getIcon(strings[23]);
            if(!NokiaLookAndFeel.bypassChecks)
                return new ArrowIcon(icon);
        }
        if(ComponentUtil.isReadOnly((Component)comboBox))
            icon = UIManager.getIcon(strings[22]);
        return new ArrowIcon(icon);
    }

    public JButton getArrowButton()
    {
        return arrowButton;
    }

    protected ComboBoxEditor createEditor()
    {
        // Construction reads client properties of comboBox, so this must run after comboBox is
        // assigned.
        return new TextFieldEditor();
    }

    protected LayoutManager createLayoutManager()
    {
        return new ComboLayoutManager();
    }

    protected ComboPopup createPopup()
    {
        // The popup also listens for combo property changes and names the combo as its accessible
        // parent; getComboPopup relies on this type.
        ComboBoxFlags popup = new ComboBoxFlags(comboBox);
        comboBox.addPropertyChangeListener(popup);
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }

    protected ListCellRenderer createRenderer()
    {
        return new ComboRenderer(comboBox);
    }

    public void update(Graphics g, JComponent c)
    {
        // Opaque combos in a CellRendererPane or a table header get the superclass background,
        // whose update already calls paint, hence the return. Directly in a JTable they are filled
        // with the table's selection colour; elsewhere they get a gradient and decoration.
        // Non-opaque combos, the state after installUI, only paint.
        if(c.isOpaque())
            if((c.getParent() instanceof CellRendererPane) || (c.getParent() instanceof JTableHeader))
            {
                super.update(g, c);
                return;
            }
            else
            if(c.getParent() instanceof JTable)
            {
                g.setColor(((JTable)c.getParent()).getSelectionBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
                if(NokiaLookAndFeel.bypassChecks)
                {
                    GradientUtil.paintBackground(c, g);
                    GraphicsUtil.paintDecoration(g, c);
                }
            } else
            {
                GradientUtil.paintBackground(c, g);
                GraphicsUtil.paintDecoration(g, c);
            }
        paint(g, c);
    }

    protected Dimension getDefaultSize()
    {
        // Measures the renderer component for a single space at index -1, so the default size is
        // that of one blank cell in the combo's font; the result is copied into a new Dimension.
        if(sizingRenderer == null)
            sizingRenderer = new ComboRenderer(comboBox);
        Dimension tmp = getSizeForComponent(sizingRenderer.getListCellRendererComponent(listBox, " ", -1, false, false));
        return new Dimension(tmp.width, tmp.height);
    }

    protected Dimension getSizeForComponent(Component comp)
    {
        // The component is added to currentValuePane only while its preferred size is computed,
        // and it gets the combo's font first so the size matches what will be drawn; removing it
        // afterwards leaves the pane empty.
        currentValuePane.add(comp);
        comp.setFont(comboBox.getFont());
        Dimension retDim = comp.getPreferredSize();
        currentValuePane.remove(comp);
        return retDim;
    }

    public ComboBoxFlags getComboPopup()
    {
        // Returns null when the popup is some other ComboPopup, so every caller checks for null
        // before using deferred selection or the list.
        if(popup instanceof ComboBoxFlags)
            return (ComboBoxFlags)popup;
        else
            return null;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        boolean bypass = NokiaLookAndFeel.bypassChecks;
        String name = e.getPropertyName();
        // Three property names rebuild the arrow icon and button style and mark the minimum size
        // stale; one forces relayout and repaint; one changes the border and editor margin.
        // Branches return after handling unless bypassChecks is set; anything left goes to
        // handleEditorChange.
        if(strings[33].equals(e.getPropertyName()) || strings[35].equals(name) || strings[31].equals(name))
        {
            MetalComboBoxButton btn = (MetalComboBoxButton)arrowButton;
            btn.setComboIcon(createArrowIcon(GraphicsUtil.isLeftToRight(comboBox)));
            styleArrowButton(btn, GraphicsUtil.isLeftToRight(comboBox));
            // Makes the superclass recompute its cached minimum size, since the icon and margin
            // feed into it.
            isMinimumSizeDirty = true;
            if(!bypass)
                return;
        }
        if(strings[32].equals(name))
        {
            comboBox.revalidate();
            comboBox.repaint();
            if(!bypass)
                return;
        }
        if(strings[34].equals(name))
        {
            // Applies only while the combo sits directly in a JTable: a 1-pixel empty border
            // around a margin border and, for text editors, a margin of 1,1,2,0. When it does not
            // apply, the method returns and handleEditorChange is skipped, whatever bypassChecks
            // says.
            if(!(comboBox.getParent() instanceof JTable))
                return;
            comboBox.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder()));
            if(!comboBox.isEditable() || !(comboBox.getEditor().getEditorComponent() instanceof JTextComponent))
                return;
            ((JTextComponent)comboBox.getEditor().getEditorComponent()).setMargin(new Insets(1, 1, 2, 0));
            if(!bypass)
                return;
        }
        handleEditorChange(e);
    }

    /**
     * Reacts to an editor replacement and to three further client properties, each propagated to
     * the parts that use them.
     */
    private void handleEditorChange(PropertyChangeEvent e)
    {
        boolean bypass = NokiaLookAndFeel.bypassChecks;
        String name = e.getPropertyName();
        Object newValue = e.getNewValue();
        // The listeners are removed before being added, so the new editor carries each one exactly
        // once. A text editor is then flagged, and given the look-and-feel border only if its
        // border is still a UIResource; a border set by the application is left alone.
        if(strings[20].equals(name))
        {
            ((ComboBoxEditor)newValue).getEditorComponent().removeFocusListener(this);
            ((ComboBoxEditor)newValue).getEditorComponent().removeMouseListener(hoverListener);
            Component _editorComponent = ((ComboBoxEditor)newValue).getEditorComponent();
            _editorComponent.addFocusListener(this);
            _editorComponent.addMouseListener(hoverListener);
            if(!(_editorComponent instanceof JTextComponent))
                return;
            JTextComponent textComponent = (JTextComponent)_editorComponent;
            textComponent.putClientProperty(strings[12], Boolean.TRUE);
            if(!(textComponent.getBorder() instanceof javax.swing.plaf.UIResource))
                return;
            textComponent.setBorder(UIManager.getBorder(strings[13]));
            if(!bypass)
                return;
        }
        if(strings[16].equals(name))
        {
            // Focusability is the inverse of a boolean client property on the combo box.
            comboBox.setFocusable(!ClientProperties.getBoolean(comboBox, strings[17]));
            if(!bypass)
                return;
        }
        if(strings[15].equals(name))
        {
            // Spreads the new value to button, editor and popup list as installUI did at first;
            // without a ComboBoxFlags popup it stops after the editor.
            getArrowButton().putClientProperty(strings[11], newValue);
            putEditorProperty(strings[19], newValue);
            if(getComboPopup() == null)
                return;
            getComboPopup().getList().putClientProperty(strings[14], newValue);
            if(!bypass)
                return;
        }
        if(strings[18].equals(name))
        {
            // Passes the value to the editor and repaints so the change shows.
            putEditorProperty(strings[10], newValue);
            comboBox.repaint();
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        // Tells the editor component through a client property that the popup is opening, and
        // repaints so the combo redraws in that state.
        putEditorProperty(strings[0], Boolean.valueOf(true));
        comboBox.repaint();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        // Clears the open-popup state on the editor and repaints.
        putEditorProperty(strings[9], Boolean.valueOf(false));
        comboBox.repaint();
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
        putEditorProperty(strings[30], Boolean.valueOf(false));
        comboBox.repaint();
        // Cancelling the popup of a combo that sits directly in a JTable also cancels the table's
        // active cell edit, so the cell value is not committed.
        if(comboBox.getParent() instanceof JTable)
        {
            TableCellEditor tableCellEditor = ((JTable)comboBox.getParent()).getCellEditor();
            if(tableCellEditor != null)
                tableCellEditor.cancelCellEditing();
        }
    }

    private void putEditorProperty(Object property, Object value)
    {
        // Requires a non-null editor; editor components that are not JComponents get no property.
        ComboBoxEditor comboBoxEditor = comboBox.getEditor();
        if(comboBoxEditor.getEditorComponent() instanceof JComponent)
            ((JComponent)comboBoxEditor.getEditorComponent()).putClientProperty(property, value);
    }

    public boolean isFocusTraversable(JComboBox box)
    {
        // Read-only combos are never traversable; otherwise only non-editable ones are.
        if(ComponentUtil.isReadOnly(box))
            return false;
        else
            return !comboBox.isEditable();
    }

    public void focusGained(FocusEvent e)
    {
        // Focus on the editor only repaints. Focus on a non-editable combo that sits directly in a
        // JTable opens its popup at once, so a cell editor shows its choices on entry.
        if(e.getComponent() == comboBox.getEditor().getEditorComponent())
        {
            comboBox.repaint();
            return;
        }
        if(comboBox.getParent() instanceof JTable)
            if(e.getSource() == comboBox && !comboBox.isEditable())
                setPopupVisible(comboBox, true);
    }

    public void focusLost(FocusEvent e)
    {
        Component c = e.getComponent();
        // The null checks cover events that arrive while comboBox or its editor is not set; only
        // the editor's focus loss triggers a repaint.
        if(comboBox != null && comboBox.getEditor() != null && c == comboBox.getEditor().getEditorComponent())
        {
            comboBox.repaint();
            return;
        }
    }

    /**
     * Decodes a stored string by XOR-ing each character with the repeating key.
     */
    private static String decode(String value, int[] key)
    {
        char[] chars = value.toCharArray();
        for(int i = 0; i < chars.length; i++)
            chars[i] = (char)(chars[i] ^ key[i % key.length]);
        // intern() makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Table of 36 property and resource keys used by index throughout the delegate, filled once in
     * the static block before any instance exists.
     */
    private static final String strings[];
    static 
    {
        int[] key = {19, 68, 12, 22, 84};
        String[] encoded = {
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        String as[] = new String[36];
        // Entries are decoded in order, so index i here matches index i of encoded.
        for(int i = 0; i < as.length; i++)
            as[i] = decode(encoded[i], key);
        strings = as;
        arrowIcon = GraphicsUtil.getIcon(decode("", key));
    }

    /**
     * Attached to the editor component, so the mouse entering or leaving the text field repaints
     * the arrow button.
     */
    private class ArrowHoverListener extends MouseAdapter
    {

        public void mouseEntered(MouseEvent e)
        {
            getArrowButton().repaint();
        }

        public void mouseExited(MouseEvent e)
        {
            getArrowButton().repaint();
        }

    }

    /**
     * Bound to the space key in installKeyboardActions; disabled for editable combos and while the
     * popup is already open.
     */
    private class OpenPopupAction extends AbstractAction
    {

        public boolean isEnabled()
        {
            return !comboBox.isEditable() && !comboBox.isPopupVisible();
        }

        public void actionPerformed(ActionEvent e)
        {
            if(!comboBox.isEditable())
            {
                // In a left-to-right table, scrolls the selected cell into view first so the popup
                // opens at a visible cell.
                if(GraphicsUtil.isLeftToRight(comboBox) && (comboBox.getParent() instanceof JTable))
                {
                    JTable table = (JTable)comboBox.getParent();
                    table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true));
                }
                comboBox.setPopupVisible(true);
            }
        }

    }

    /**
     * Wraps another icon, reports its size unchanged and shifts where it is drawn depending on
     * orientation, editability, enabled and read-only state.
     */
    public static class ArrowIcon
        implements Icon
    {

        /**
         * Casts its component to ComboBoxButton, so it must only be painted on such a button. For
         * an enabled, editable, left-to-right combo, x gains 3 then loses 1 and y loses 1, giving
         * (x+2, y-1); a non-editable left-to-right combo without bypassChecks gives (x+5, y+1).
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            int xAdjusted = x;
            int yAdjusted = y;
            JComboBox _comboBox = ((ComboBoxButton)c).getComboBox();
            boolean isLtR = GraphicsUtil.isLeftToRight(_comboBox);
            if(isLtR)
                xAdjusted += _comboBox.isEditable() ? 3 : 5;
            if(!_comboBox.isEditable())
            {
                yAdjusted += isLtR ? 2 : 1;
                if(NokiaLookAndFeel.bypassChecks)
                    xAdjusted--;
            } else
            {
                xAdjusted--;
            }
            if(_comboBox.isEditable() && !c.isEnabled())
            {
                yAdjusted++;
                xAdjusted++;
            }
            if(isLtR)
                yAdjusted--;
            if(ComponentUtil.isReadOnly(c) && !isLtR)
                xAdjusted += 3;
            icon.paintIcon(c, g, xAdjusted, yAdjusted);
        }

        public int getIconHeight()
        {
            return icon.getIconHeight();
        }

        public int getIconWidth()
        {
            return icon.getIconWidth();
        }

        private Icon icon;

        public ArrowIcon(Icon btnIcon)
        {
            icon = btnIcon;
        }
    }

    private class ComboLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager
    {

        /**
         * Editable, enabled, non-read-only combos get a square arrow button at the trailing edge
         * and the editor in the current-value rectangle; every other combo gets a button covering
         * its whole inner area.
         */
        public void layoutContainer(Container parent)
        {
            boolean bypass = NokiaLookAndFeel.bypassChecks;
            JComboBox cb = (JComboBox)parent;
            if(cb.isEditable() && cb.isEnabled() && !ComponentUtil.isReadOnly(cb))
            {
                int width = cb.getWidth();
                int height = cb.getHeight();
                Insets insets = getInsets();
                // Width follows the inner height with a minimum of 12: height 22 with insets 2 and
                // 2 gives an 18-pixel button, which sits at x 80 in a combo 100 wide with right
                // inset 2.
                int buttonHeight = height - (insets.top + insets.bottom);
                int buttonWidth = buttonHeight;
                if(buttonWidth < 12)
                    buttonWidth = 12;
                if(arrowButton != null)
                {
                    placement:
                    {
                        if(ComponentUtil.isLeftToRight((Component)cb))
                        {
                            // In a table or a TableFilterBox the button has a fixed width, 15 or
                            // 17 pixels, instead of being square.
                            if((comboBox.getParent() instanceof JTable) || (comboBox instanceof TableFilterBox))
                            {
                                int buttonWidthOffset = 15;
                                if(comboBox instanceof TableFilterBox)
                                    buttonWidthOffset += 2;
                                arrowButton.setBounds(width - buttonWidthOffset - insets.right, insets.top, buttonWidthOffset, buttonHeight);
                                if(!bypass)
                                    break placement;
                            }
                            arrowButton.setBounds(width - (insets.right + buttonWidth), insets.top, buttonWidth, buttonHeight);
                            if(bypass)
                                arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
                        } else
                        {
                            arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
                        }
                    }
                    // When this client property is true, the button is moved to (-100, -100) with
                    // zero size, which hides it.
                    if(ClientProperties.getBoolean(comboBox, key))
                        arrowButton.setBounds(-100, -100, 0, 0);
                }
                if(editor == null)
                    return;
                Rectangle cvb = rectangleForCurrentValue();
                if(comboBox.getParent() instanceof JTable)
                    cvb.width++;
                editor.setBounds(cvb);
                if(!bypass)
                    return;
            }
            if(arrowButton != null)
            {
                Insets insets = comboBox.getInsets();
                arrowButton.setBounds(insets.left, insets.top, comboBox.getWidth() - (insets.left + insets.right), comboBox.getHeight() - (insets.top + insets.bottom));
            }
        }

        /**
         * Name of the client property that hides the arrow button during layout.
         */
        private static final String key;

        static 
        {
            key = decode("", new int[] {100, 77, 72, 20, 25});
        }

        private ComboLayoutManager()
        {
            super();
        }

    }

    /**
     * The UIResource marker lets the combo UI treat this editor as set by the look and feel, so it
     * may be replaced on a later install.
     */
    public class TextFieldEditor extends BasicComboBoxEditor
        implements javax.swing.plaf.UIResource
    {

        public Component getEditorComponent()
        {
            // Runs on every call, so a changed alignment property takes effect the next time the
            // editor component is fetched; the default alignment leaves the field untouched.
            Integer alignment = ClientProperties.getInteger(comboBox, strings[8]);
            if(!LabelConstants.DEFAULT_ALIGNMENT.equals(alignment))
                editor.setHorizontalAlignment(alignment.intValue());
            return super.getEditorComponent();
        }

        /**
         * Shadows the outer table, so strings[i] inside this class means one of these 9 entries,
         * not the outer 36.
         */
        private static final String strings[];
        static 
        {
            int[] key = {81, 102, 51, 17, 29};
            String[] encoded = {
                "", "", "", "", "", "", "", "", ""
            };
            String as[] = new String[9];
            for(int i = 0; i < as.length; i++)
                as[i] = decode(encoded[i], key);
            strings = as;
        }

        public TextFieldEditor()
        {
            editor = new PTextField("", 9) {

                public void setText(String s)
                {
                    // Skips identical text, so setting the same value fires no document remove and
                    // insert events.
                    if(getText().equals(s))
                    {
                        return;
                    } else
                    {
                        super.setText(s);
                        return;
                    }
                }
            };
            // Uses the same hover listener and focus listener as installListeners, so hovering and
            // focus on the text field repaint the arrow and the combo.
            editor.addMouseListener(hoverListener);
            editor.setMargin(editorMargin);
            editor.setBorder(UIManager.getBorder(strings[1]));
            editor.putClientProperty(strings[0], Boolean.TRUE);
            editor.putClientProperty(strings[7], comboBox.getClientProperty(strings[5]));
            editor.putClientProperty(strings[3], comboBox.getClientProperty(strings[4]));
            editor.addFocusListener(NokiaComboBoxUI.this);
            editor.putClientProperty(strings[6], comboBox.getClientProperty(strings[2]));
        }
    }

}
