/*
 * Provides a Swing UI delegate that restyles a JComboBox on top of the Metal combo UI. It supplies
 * its own arrow button, text editor, popup, renderer and layout, and paints a gradient background
 * except when the combo sits in a cell renderer pane or table header. installUI copies one combo
 * client property onto the arrow button, the editor component and the popup list, and
 * propertyChange repeats that copy when the property changes, so the children follow the combo.
 * The delegate listens to the combo for property, popup and focus events from installListeners
 * until uninstallListeners, and mirrors popup visibility into an editor client property before
 * repainting.
 */
package com.nokia.laf;

import com.nokia.laf.combobox.NetComboBoxRenderer;
import com.nokia.laf.combobox.ComboBoxButton;
import com.nokia.laf.combobox.ComboBoxBase;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.status.ComponentChangeMarker;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentProperties;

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
import javax.swing.border.Border;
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

/** UI delegate for combo boxes, built on the Metal combo box UI. */
public class StyledComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener,
                                                                 PopupMenuListener, FocusListener {

    /**
     * Loaded once by the static initializer and shared by every instance of the delegate.
     */
    protected static final Icon arrowIcon;
    
    public static final int fixedHeight = 13;
    public static final float scaleFactor = .7123288F;
    /**
     * Created lazily by getDefaultSize and cleared in uninstallUI, so a later install builds a new
     * renderer bound to the current combo box.
     */
    public ListCellRenderer sizingRenderer;    

    
    /**
     * One hover listener per delegate; the same object is added to and removed from the editor
     * component, so removal matches the earlier add.
     */
    private MouseListener mouseHandler;
    /**
     * Created in installUI and detached in uninstallUI, so uninstallUI expects installUI to have
     * run first.
     */
    protected ComponentChangeMarker statusIndicator = null;
    /**
     * Applied to each TextComboBoxEditor text field: 3 pixels on the left, 6 on the right, none
     * above or below.
     */
    private static final Insets editorMargin;
    /**
     * Property and UIManager keys used by index throughout the class, so the order of the encoded
     * array fixes which key each index means.
     */
    private static final String[] strings;
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        // The decoded array is sized to match the encoded one; adding entries to one without the
        // other causes an ArrayIndexOutOfBoundsException when the class loads.
        String[] decoded = new String[36];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i], 65, 61, 5, 25, 34);
        }
        strings = decoded;
        // The icon path goes through the same decode and key as the key table.
        arrowIcon = GraphicsUtil.loadIcon(decode("", 65, 61, 5, 25, 34));
        editorMargin = new Insets(0, 3, 0, 6);
    }

    // Stored strings are XOR-masked with a repeating five-value key
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
        // Each character is XORed with one of the five key values, chosen by its position modulo
        // 5; for example index 7 uses k2 because 7 % 5 = 2. XOR undoes itself, so decoding a
        // decoded string with the same keys returns the stored form.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = k0;
                    break;
                case 1:
                    mask = k1;
                    break;
                case 2:
                    mask = k2;
                    break;
                case 3:
                    mask = k3;
                    break;
                default:
                    mask = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results from separate calls the same String object.
        return new String(chars).intern();
    }

    /**
     * Instances come from createUI; the hover listener is made here because super.installUI later
     * calls installListeners and createEditor, which both attach it.
     */
    protected StyledComboBoxUI() {
        super();
        mouseHandler = new ArrowHoverListener();
        statusIndicator = null;
    }
    

        
    /**
     * A new delegate per component, since each instance keeps per-combo state such as the status
     * indicator and sizing renderer.
     */
    public static ComponentUI createUI(JComponent c) {
        return new StyledComboBoxUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Set on the component before super.installUI, so it is already present while the
        // superclass builds the button, editor and popup.
        c.putClientProperty(strings[9], -7);
        super.installUI(c);
        // Runs after super.installUI because that call assigns the comboBox field this line reads.
        statusIndicator = ComponentChangeMarker.createForComboBox(comboBox);
        if(comboBox.isEditable() && (comboBox.getEditor().getEditorComponent() instanceof JComponent))
            ((JComponent)comboBox.getEditor().getEditorComponent()).putClientProperty(strings[8], Boolean.TRUE);
        // Every click on the arrow button repaints the whole combo box.
        arrowButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                c.repaint();
            }
        });
        // One combo client property is copied to the arrow button, editor and popup list;
        // handlePropertyChange repeats this copy when strings[18] changes.
        Object sharedValue = c.getClientProperty(strings[10]);
        getArrowButton().putClientProperty(strings[6], sharedValue);
        putEditorClientProperty(strings[11], sharedValue);
        // The popup list only receives the value when the popup is a ComboBoxBase; getComboPopup
        // returns null otherwise.
        if(getComboPopup() != null)
            getComboPopup().getList().putClientProperty(strings[7], sharedValue);
        // With opacity off, update skips all background painting unless something later makes the
        // combo opaque again.
        comboBox.setOpaque(false);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Detaches while comboBox is still assigned, before super.uninstallUI clears the
        // superclass state.
        statusIndicator.detach((JComponent)comboBox);
        super.uninstallUI(c);
        sizingRenderer = null;
    }

    @Override
    protected void installListeners() {
        // Besides the combo, the current editor component gets the hover and focus listeners; when
        // the editor is replaced, handlePropertyChange attaches them to the new one.
        super.installListeners();
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
        if(comboBox.getEditor() != null) {
            comboBox.getEditor().getEditorComponent().addMouseListener(mouseHandler);
            comboBox.getEditor().getEditorComponent().addFocusListener(this);
        }
        // Paired with the uninstall call in uninstallListeners on the same shared instance.
        LafUpdateListener.getInstance().install(comboBox);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);
        if(comboBox.getEditor() != null) {
            comboBox.getEditor().getEditorComponent().removeMouseListener(mouseHandler);
            comboBox.getEditor().getEditorComponent().removeFocusListener(this);
        }
        LafUpdateListener.getInstance().uninstall(comboBox);
    }

    @Override
    protected void installKeyboardActions() {
        // Read-only combos get no keyboard bindings at all, not even the superclass ones.
        if(ComponentChecks.isReadOnly(comboBox))
        {
            return;
        } else
        {
            super.installKeyboardActions();
            // Key code 32 is the space key; condition 0 is WHEN_FOCUSED, so the binding applies
            // only while the combo itself has focus.
            KeyStroke space = KeyStroke.getKeyStroke(32, 0);
            comboBox.getInputMap(0).put(space, strings[23]);
            comboBox.getActionMap().put(strings[24], new PopupKeyAction());
            return;
        }
    }

    @Override
    protected void selectNextPossibleValue()
    {
        // In search mode the arrow keys move only the list highlight through moveSelection; when
        // abortFlag is nonzero the superclass step runs as well.
        ComboBoxBase popup = getComboPopup();
        if(popup != null && popup.isSearchMode())
        {
            moveSelection(true);
            if(NokiaLookAndFeel.abortFlag == 0)
            {
                return;
            }
        }
        super.selectNextPossibleValue();
    }

    @Override
    protected void selectPreviousPossibleValue()
    {
        // Mirrors selectNextPossibleValue for the upward direction.
        ComboBoxBase popup = getComboPopup();
        if(popup != null && popup.isSearchMode())
        {
            moveSelection(false);
            if(NokiaLookAndFeel.abortFlag == 0)
            {
                return;
            }
        }
        super.selectPreviousPossibleValue();
    }

    /**
     * The start index is the list's highlight while the popup is open and the combo's selection
     * otherwise. Bounds are kept: with 5 items, index 4 cannot go up and index 0 cannot go down.
     * With nothing selected the index is -1, so going up highlights item 0. Only the list and its
     * scroll position change, not the combo's model selection.
     */
    private void moveSelection(boolean isIncrementing) {
        int flag = NokiaLookAndFeel.abortFlag;
        int index;
        if(comboBox.isPopupVisible())
        {
            index = listBox.getSelectedIndex();
            if(flag != 0)
            {
                index = comboBox.getSelectedIndex();
            }
        } else
        {
            index = comboBox.getSelectedIndex();
        }
        if(isIncrementing && index < comboBox.getModel().getSize() - 1)
        {
            listBox.setSelectedIndex(index + 1);
            listBox.ensureIndexIsVisible(index + 1);
            comboBox.repaint();
            if(flag == 0)
            {
                return;
            }
        }
        if(!isIncrementing && index > 0)
        {
            listBox.setSelectedIndex(index - 1);
            listBox.ensureIndexIsVisible(index - 1);
            comboBox.repaint();
        }
    }

    @Override
    protected JButton createArrowButton() {
        // The button gets the current value pane and list, and is registered as a property
        // listener of the combo; unconfigureArrowButton removes that registration.
        Icon comboIcon = createArrowIcon(GraphicsUtil.isLeftToRight(comboBox));
        ComboBoxButton button = new ComboBoxButton(comboBox, comboIcon, comboBox.isEditable(), currentValuePane, listBox, false);
        comboBox.addPropertyChangeListener(button);
        configureArrowButton(button, GraphicsUtil.isLeftToRight(comboBox));
        return button;
    }

    @Override
    public void unconfigureArrowButton() {
        super.unconfigureArrowButton();
        // Undoes the property listener registration made in createArrowButton.
        if(arrowButton instanceof PropertyChangeListener)
            comboBox.removePropertyChangeListener((PropertyChangeListener)arrowButton);
    }

    /**
     * Called on creation and again from propertyChange, so border, margin and client properties
     * are refreshed whenever the relevant combo properties change.
     */
    protected void configureArrowButton(JButton button, boolean isLeftToRight) {
        button.setBorder(UIManager.getBorder(strings[4]));
        button.setMargin(UIManager.getInsets(strings[1]));
        button.setFocusPainted(true);
        // The extra client property is set only when the boolean property is true; it is never
        // cleared here when that property turns false.
        if(ComponentProperties.getBooleanProperty(comboBox, strings[3]))
            button.putClientProperty(strings[5], Boolean.TRUE);
        button.putClientProperty(strings[0], comboBox.getClientProperty(strings[2]));
    }

    /**
     * Left-to-right combos use the strings[27] icon. Otherwise the strings[26] icon is used, or
     * the strings[28] icon for read-only combos. The result is always wrapped in ArrowIcon so its
     * paint offsets apply. When abortFlag is nonzero, left-to-right combos also go through the
     * read-only check.
     */
    protected Icon createArrowIcon(boolean isLeftToRight) {
        Icon icon = UIManager.getIcon(strings[26]);
        if(isLeftToRight) {
            icon = UIManager.getIcon(strings[27]);
            if(NokiaLookAndFeel.abortFlag == 0)
                return new ArrowIcon(icon);
        }
        if(ComponentChecks.isReadOnlyComponent(comboBox))
            icon = UIManager.getIcon(strings[28]);
        return new ArrowIcon(icon);
    }

    public JButton getArrowButton() {
        return arrowButton;
    }

    @Override
    protected ComboBoxEditor createEditor() {
        return new TextComboBoxEditor();
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new ComboLayoutManager();
    }

    @Override
    protected ComboPopup createPopup() {
        // The popup listens to combo property changes and reports the combo as its accessible
        // parent.
        ComboBoxBase newComboPopup = new ComboBoxBase(comboBox);
        comboBox.addPropertyChangeListener(newComboPopup);
        newComboPopup.getAccessibleContext().setAccessibleParent(comboBox);
        return newComboPopup;
    }

    @Override
    protected ListCellRenderer createRenderer() {
        return new NetComboBoxRenderer(comboBox);
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // Non-opaque combos get no background at all. Opaque ones in a renderer pane or header use
        // the superclass update. Inside a table they are filled with the table's selection color,
        // and everywhere else they get the gradient and overlay. paint then runs in every case.
        if(c.isOpaque()) {
            if(c.getParent() instanceof CellRendererPane || c.getParent() instanceof JTableHeader) {
                super.update(g, c);
                return;
            }
            if(c.getParent() instanceof JTable) {
                g.setColor(((JTable)c.getParent()).getSelectionBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
                if(NokiaLookAndFeel.abortFlag != 0)
                {
                    GradientUtil.paintBackground(c, g);
                    GraphicsUtil.paintOverlay(g, c);
                }
            } else {
                GradientUtil.paintBackground(c, g);
                GraphicsUtil.paintOverlay(g, c);
            }
        }
        paint(g, c);
    }

    @Override
    protected Dimension getDefaultSize() {
        // Measures a single space rendered as an unselected, unfocused cell at index -1, giving
        // the height and minimal width of one row in the combo's font.
        if(sizingRenderer == null)
            sizingRenderer = new NetComboBoxRenderer(comboBox);
        Component c = sizingRenderer.getListCellRendererComponent(listBox, " ", -1, false, false);
        Dimension size = getSizeForComponent(c);
        return new Dimension(size.width, size.height);
    }

    @Override
    protected Dimension getSizeForComponent(Component comp) {
        // The component is briefly parented in the value pane so it can be measured, then removed.
        // Its font stays set to the combo's font afterwards.
        currentValuePane.add(comp);
        comp.setFont(comboBox.getFont());
        Dimension d = comp.getPreferredSize();
        currentValuePane.remove(comp);
        return d;
    }

    public ComboBoxBase getComboPopup() {
        // Returns null when the popup is any other ComboPopup, so callers check for null.
        if(popup instanceof ComboBoxBase)
            return (ComboBoxBase)popup;
        return null;
    }


    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Each matched key returns once handled while abortFlag is zero; with a nonzero flag the
        // later checks and handlePropertyChange also run. Keys matched by none of these branches
        // go to handlePropertyChange.
        int flag = NokiaLookAndFeel.abortFlag;
        String propName = e.getPropertyName();
        if(strings[34].equals(e.getPropertyName()) || strings[32].equals(propName) || strings[33].equals(propName))
        {
            // The cast requires the arrow button to be a MetalComboBoxButton.
            MetalComboBoxButton arrowButton = (MetalComboBoxButton)this.arrowButton;
            arrowButton.setComboIcon(createArrowIcon(GraphicsUtil.isLeftToRight(comboBox)));
            configureArrowButton(arrowButton, GraphicsUtil.isLeftToRight(comboBox));
            // Makes BasicComboBoxUI recompute the cached minimum size on its next request, since
            // the icon and margins may have changed.
            isMinimumSizeDirty = true;
            if(flag == 0)
            {
                return;
            }
        }
        if(strings[31].equals(propName))
        {
            comboBox.revalidate();
            comboBox.repaint();
            if(flag == 0)
            {
                return;
            }
        }
        if(strings[35].equals(propName))
        {
            // Outside a table this event is consumed here and never reaches handlePropertyChange.
            Component parent = comboBox.getParent();
            if(!(parent instanceof JTable))
            {
                return;
            }
            // In a table the combo gets a 1-pixel empty border around a margin border, and an
            // editable text editor gets insets of 1 at the top and left, 2 at the bottom and 0 on
            // the right.
            Border margin = new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder());
            comboBox.setBorder(margin);
            if(!comboBox.isEditable() || !(comboBox.getEditor().getEditorComponent() instanceof JTextComponent))
            {
                return;
            }
            ((JTextComponent)comboBox.getEditor().getEditorComponent()).setMargin(new Insets(1, 1, 2, 0));
            if(flag == 0)
            {
                return;
            }
        }
        handlePropertyChange(e);
    }

    /**
     * Expects the strings[17] event to carry a non-null ComboBoxEditor as its new value. Listeners
     * are removed before being added so the editor never holds them twice. A border is swapped for
     * the UIManager one only when it is a UIResource, so a border the application set itself is
     * kept.
     */
    private void handlePropertyChange(PropertyChangeEvent e) {
        int flag = NokiaLookAndFeel.abortFlag;
        String propName = e.getPropertyName();
        Object value = e.getNewValue();
        if(strings[17].equals(propName))
        {
            ComboBoxEditor newValue = (ComboBoxEditor)value;
            newValue.getEditorComponent().removeFocusListener(this);
            newValue.getEditorComponent().removeMouseListener(mouseHandler);
            Component comp = ((ComboBoxEditor)value).getEditorComponent();
            comp.addFocusListener(this);
            comp.addMouseListener(mouseHandler);
            if(comp instanceof JTextComponent)
            {
                JTextComponent tComp = (JTextComponent)comp;
                tComp.putClientProperty(strings[16], true);
                if((tComp.getBorder() instanceof javax.swing.plaf.UIResource))
                    tComp.setBorder(UIManager.getBorder(strings[14]));
            }
            if(flag == 0)
                return;
        }
        if(strings[13].equals(propName))
        {
            // Focusable is the inverse of the boolean strings[15] property.
            comboBox.setFocusable(!ComponentProperties.getBooleanProperty(comboBox, strings[15]));
            if(flag == 0)
                return;
        }
        if(strings[18].equals(propName))
        {
            getArrowButton().putClientProperty(strings[22], value);
            putEditorClientProperty(strings[21], value);
            // Without a ComboBoxBase popup the method returns here, so strings[12] is not checked
            // for this event.
            if(getComboPopup() == null)
                return;
            getComboPopup().getList().putClientProperty(strings[20], value);
            if(flag == 0)
                return;
        }
        if(strings[12].equals(propName))
        {
            // Forwarded to the editor component and followed by a repaint so the change shows at
            // once.
            putEditorClientProperty(strings[19], value);
            comboBox.repaint();
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Popup visibility is mirrored into editor client properties; each of the three popup
        // events writes its own key.
        putEditorClientProperty(strings[25], Boolean.valueOf(true));
        comboBox.repaint();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        putEditorClientProperty(strings[30], Boolean.valueOf(false));
        comboBox.repaint();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        putEditorClientProperty(strings[29], Boolean.valueOf(false));
        comboBox.repaint();
        // Cancelling the popup of a combo used as a table cell editor also cancels the table's
        // current edit.
        if(comboBox.getParent() instanceof JTable)
        {
            TableCellEditor editor = ((JTable)comboBox.getParent()).getCellEditor();
            if(editor != null)
                editor.cancelCellEditing();
        }
    }

    /**
     * Only editor components that are JComponents receive the property; others are skipped without
     * error. comboBox.getEditor() must be non-null.
     */
    private void putEditorClientProperty(Object key, Object value) {
        ComboBoxEditor editor = comboBox.getEditor();
        if((editor.getEditorComponent() instanceof JComponent))
            ((JComponent)editor.getEditorComponent()).putClientProperty(key, value);
    }

    @Override
    public boolean isFocusTraversable(JComboBox combo) {
        // Read-only combos are never traversable, and editable ones report false because their
        // editor component takes focus instead.
        if(ComponentChecks.isReadOnly(combo))
            return false;
        else
            return !comboBox.isEditable();
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Focus on the editor only repaints. A non-editable combo inside a table opens its popup
        // as soon as it gains focus.
        if(e.getComponent() == comboBox.getEditor().getEditorComponent())
            comboBox.repaint();
        else
        if((comboBox.getParent() instanceof JTable) && e.getSource() == comboBox && !comboBox.isEditable())
            setPopupVisible(comboBox, true);
    }

    @Override
    public void focusLost(FocusEvent e) {
        Component comp = e.getComponent();
        // Guards against calls after the combo or its editor is gone; only the editor component
        // losing focus triggers a repaint.
        if(comboBox == null || comboBox.getEditor() == null || comp != comboBox.getEditor().getEditorComponent())
        {
            return;
        } else
        {
            comboBox.repaint();
            return;
        }
    }

    /**
     * A non-static inner class: its constructor reads the outer comboBox and mouseHandler, so it
     * must be built after installUI has set comboBox, as createEditor is. It decodes its own nine
     * keys with a different key set.
     */
    public class TextComboBoxEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {
        private static final String[] strings;

        static {
            String[] encoded = {"", "", "", "", "", "", "", "", ""};
            String[] decoded = new String[9];
            for (int i = 0; i < encoded.length; i++) {
                decoded[i] = decode(encoded[i], 26, 98, 14, 72, 29);
            }
            strings = decoded;
        }

        public TextComboBoxEditor() {
            editor = new PTextField("", 9) {
                // Skip updates that would not change the text
                @Override
                public void setText(String s) {
                    // Skipping an equal value avoids replacing the document content, and the
                    // document events and caret change that would come with it.
                    if(getText().equals(s))
                        return;
                    super.setText(s);
                }
            };
            // Copies three combo client properties onto the text field and marks it with a fixed
            // true flag.
            editor.addMouseListener(mouseHandler);
            editor.setMargin(editorMargin);
            editor.setBorder(UIManager.getBorder(strings[1]));
            editor.putClientProperty(strings[5], true);
            editor.putClientProperty(strings[4], comboBox.getClientProperty(strings[0]));
            editor.putClientProperty(strings[7], comboBox.getClientProperty(strings[6]));
            editor.addFocusListener(StyledComboBoxUI.this);
            editor.putClientProperty(strings[2], comboBox.getClientProperty(strings[3]));
        }

        @Override
        public Component getEditorComponent() {
            // Alignment is reapplied on each call, so a changed combo property takes effect on the
            // next request; the undefined marker leaves the current alignment alone.
            Integer alignment = ComponentProperties.getIntegerProperty(comboBox, strings[8]);
            if(!WidgetConstants.UNDEFINED.equals(alignment))
                editor.setHorizontalAlignment(alignment);
            return super.getEditorComponent();
        }
    }

    /**
     * Editable, enabled, writable combos get a square arrow of the inner height, at least 12 wide,
     * on the trailing side; for example height 22 with insets 2 and 2 gives an 18×18 button at x =
     * width - right - 18. Table cells use a fixed 15, or 17 for TableComboBox. Right-to-left
     * places the button at the left inset.
     */
    private class ComboLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager {
        private static final String propertyKey;

        static {
            propertyKey = decode("", 81, 19, 46, 71, 81);
        }

        private ComboLayoutManager() {
            super();
        }

        @Override
        public void layoutContainer(Container container) {
            int flag = NokiaLookAndFeel.abortFlag;
            JComboBox box = (JComboBox)container;
            if(box.isEditable() && box.isEnabled() && !ComponentChecks.isReadOnly(box))
            {
                int width = box.getWidth();
                int height = box.getHeight();
                Insets insets = StyledComboBoxUI.this.getInsets();
                int buttonHeight = height - (insets.top + insets.bottom);
                int buttonWidth = buttonHeight;
                if(buttonWidth < 12)
                    buttonWidth = 12;
                if(arrowButton != null)
                {
                    placeArrow:
                    {
                        if(ComponentChecks.isLeftToRight(box))
                        {
                            if(comboBox.getParent() instanceof JTable || comboBox instanceof TableComboBox)
                            {
                                int tableButtonWidth = 15;
                                if(comboBox instanceof TableComboBox)
                                    tableButtonWidth += 2;
                                arrowButton.setBounds(width - tableButtonWidth - insets.right, insets.top, tableButtonWidth, buttonHeight);
                                if(flag == 0)
                                    break placeArrow;
                            }
                            arrowButton.setBounds(width - (insets.right + buttonWidth), insets.top, buttonWidth, buttonHeight);
                            // When abortFlag is nonzero this moves the button to the left inset,
                            // overriding the placement just made.
                            if(flag != 0)
                                arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
                        } else
                        {
                            arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
                        }
                    }
                    // Move the arrow out of sight when the property is set
                    if(ComponentProperties.getBooleanProperty(comboBox, propertyKey))
                        arrowButton.setBounds(-100, -100, 0, 0);
                }
                if(editor != null)
                {
                    // Inside a table the editor is made one pixel wider than the current value
                    // rectangle.
                    Rectangle bounds = rectangleForCurrentValue();
                    if(comboBox.getParent() instanceof JTable)
                        bounds.width++;
                    editor.setBounds(bounds);
                }
                // With a nonzero abortFlag an editable combo also falls through to the full-cover
                // placement below.
                if(flag == 0)
                    return;
            }
            // Non-editable: the arrow button covers the whole combo box
            if(arrowButton != null)
            {
                // The button spans the full inner area, so a click anywhere on the combo reaches
                // it.
                Insets insets = comboBox.getInsets();
                arrowButton.setBounds(insets.left, insets.top,
                        comboBox.getWidth() - (insets.left + insets.right),
                        comboBox.getHeight() - (insets.top + insets.bottom));
            }
        }
    }

    /**
     * Attached to the editor component; repaints the arrow button when the pointer enters or
     * leaves the editor so the button can redraw.
     */
    private class ArrowHoverListener extends MouseAdapter {
        @Override
        public void mouseEntered(MouseEvent e) {
            getArrowButton().repaint();
        }

        @Override
        public void mouseExited(MouseEvent e) {
            getArrowButton().repaint();
        }
    }

    private class PopupKeyAction extends AbstractAction {
        @Override
        public boolean isEnabled() {
            // Disabled for editable combos and while the popup is already open, so space types
            // normally and does not reopen the popup.
            return !comboBox.isEditable() && !comboBox.isPopupVisible();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if(!comboBox.isEditable())
            {
                // In a left-to-right table, scrolls the selected cell into view first so the popup
                // opens beside a visible cell.
                if(GraphicsUtil.isLeftToRight(comboBox) && comboBox.getParent() instanceof JTable)
                {
                    JTable table = (JTable)comboBox.getParent();
                    table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true));
                }
                comboBox.setPopupVisible(true);
            }
        }
    }

    /**
     * Wraps another icon and shifts where it is drawn; the reported size is the delegate's size.
     * For a left-to-right, non-editable combo with a zero abortFlag the icon draws at (x+5, y+1);
     * an enabled left-to-right editable one draws at (x+2, y-1).
     */
    public static class ArrowIcon implements Icon {
        private Icon delegate;

        public ArrowIcon(Icon icon) {
            delegate = icon;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            int iconX = x;
            int iconY = y;
            // The component passed in must be a ComboBoxButton, or the cast throws
            // ClassCastException.
            JComboBox comboBox = ((ComboBoxButton)c).getComboBox();
            boolean leftToRight = GraphicsUtil.isLeftToRight(comboBox);
            if(leftToRight)
                iconX += comboBox.isEditable() ? 3 : 5;
            if(!comboBox.isEditable())
            {
                iconY += leftToRight ? 2 : 1;
                if(NokiaLookAndFeel.abortFlag != 0)
                    iconX--;
            } else
            {
                iconX--;
            }
            // Disabled editable combos shift one pixel right and down, which in left-to-right
            // cancels the editable x adjustment and the final y adjustment.
            if(comboBox.isEditable() && !c.isEnabled())
            {
                iconY++;
                iconX++;
            }
            if(leftToRight)
                iconY--;
            // Read-only right-to-left arrows move 3 pixels further right.
            if(ComponentChecks.isReadOnlyComponent(c) && !leftToRight)
                iconX += 3;
            delegate.paintIcon(c, g, iconX, iconY);
        }

        @Override
        public int getIconHeight() {
            return delegate.getIconHeight();
        }

        @Override
        public int getIconWidth() {
            return delegate.getIconWidth();
        }
    }
}
