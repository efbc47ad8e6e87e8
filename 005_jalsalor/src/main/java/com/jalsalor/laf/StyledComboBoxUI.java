/*
 * Supplies a Swing look-and-feel delegate that gives JComboBox a custom arrow button, a text-field
 * editor, a panel-based popup and its own layout and painting. Swing calls createUI, then
 * installUI, which runs the inherited installation; that installation calls back into the factory
 * methods here for the button, editor, popup, renderer and layout, and into the listener and
 * keyboard install hooks. Afterwards the delegate listens to the combo box itself for property,
 * popup and focus events and copies selected client properties to the button, editor and popup
 * list. Most property keys are read from static string tables filled once when the class loads.
 */
package com.jalsalor.laf;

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
import java.awt.event.KeyEvent;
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

import com.jalsalor.laf.combobox.BaseComboBoxRenderer;
import com.jalsalor.laf.combobox.ComboBoxButton;
import com.jalsalor.laf.combobox.ComboBoxPanel;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.text.ValueHighlighter;
import com.jalsalor.widgets.text.ValidatingTextField;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Look-and-feel UI delegate for JComboBox components.
 */
public class StyledComboBoxUI extends MetalComboBoxUI 
    implements PropertyChangeListener, PopupMenuListener, FocusListener{

    /**
     * Arrow icon
     */
    protected static final Icon ARROW_ICON;
    
    /**
     * Combo button size
     */
    public static final int BUTTON_SIZE = 13;
    
    /**
     * Shade ratio
     */
    public static final float SHADE_RATIO = 0.7123288f;
    
    /**
     * Default cell renderer
     */
    public ListCellRenderer defaultRenderer;
    
    /**
     * Combo mouse handler
     */
    private MouseListener mouseHandler = new ComboMouseHandler();
    
    /**
     * Binding attached to the combo box
     */
    protected ValueHighlighter textHelper = null;

    /**
     * Margins for the editor
     */
    private static final Insets EDITOR_MARGIN = new Insets( 0, 3, 0, 6 );

    /**
     * Table of client property and UIManager keys, filled once in the static block; methods below
     * refer to entries only by index.
     */
    private static final String[] strings;

    static {
        // Each entry is passed through decode before use, so the indexes here line up one-to-one
        // with the strings array.
        String[] tmp = {
            "",  //$NON-NLS-1$ // 0
            "",  //$NON-NLS-1$ // 1
            "",  //$NON-NLS-1$ // 2
            "",  //$NON-NLS-1$ // 3
            "",  //$NON-NLS-1$ // 4
            "",  //$NON-NLS-1$ // 5
            "",  //$NON-NLS-1$ // 6
            "",  //$NON-NLS-1$ // 7
            "",  //$NON-NLS-1$ // 8
            "",  //$NON-NLS-1$ // 9
            "",  //$NON-NLS-1$ // 10
            "",  //$NON-NLS-1$ // 11
            "",  //$NON-NLS-1$ // 12
            "",  //$NON-NLS-1$ // 13
            "",  //$NON-NLS-1$ // 14
            "",  //$NON-NLS-1$ // 15
            "",  //$NON-NLS-1$ // 16
            ""   //$NON-NLS-1$ // 17
        };
        // The result table has exactly the length of the source table, so an index valid in one is
        // valid in the other.
        strings = new String[tmp.length];
        for(int i=0; i<strings.length; i++) {
            // Each key is stored in interned form by decode, so equal keys share one String
            // instance.
            strings[i] = decode(tmp[i]);
        }
        // The arrow icon is loaded once for the whole class; its path goes through the same decode
        // step as the keys.
        ARROW_ICON = GraphicsUtil.loadIcon(decode(""));  //$NON-NLS-1$
    }

    // strings are stored masked with a five character XOR key
    private static String decode(String s) {
        // Works on a copy of the characters, so the argument string itself is left untouched.
        char[] chars = s.toCharArray();
        for(int j=0; j<chars.length; j++){
            // The key character is picked by position modulo 5, so positions 0, 5, 10 and so on
            // use the first key character, positions 1, 6, 11 the second, and so on; an empty
            // input gives an empty result.
            chars[j] ^= (j%5==0 ? '9' : j%5==1 ? '\023' : j%5==2 ? 
                  '\027' : j%5==3 ? '[' : 'Z');
        }
        // Interning returns the shared canonical instance of the result.
        return new String(chars).intern();
    }
    
    /**
     * Constructor
     */
    protected StyledComboBoxUI() {
    }
    
    /**
     * Creates the UI delegate for the passed in component.
     */
    public static ComponentUI createUI(JComponent c) {
        // A fresh delegate is built for every combo box because it keeps per-component state such
        // as textHelper, defaultRenderer and the mouse handler.
        return new StyledComboBoxUI();
    }

    /**
     * installUI initializes the LAF for the JComboBox component.
     */
    public void installUI(JComponent c) {
        
        // This client property is set before super.installUI, so it is already present on the
        // component while the inherited installation runs and calls back into this class.
        c.putClientProperty(strings[17], -7);
        // The inherited installation sets comboBox, arrowButton, popup, listBox and the editor
        // through the create methods below; everything after this line depends on those fields.
        super.installUI(c);
        
        // A final copy of the parameter, captured by the anonymous listener below.
        final JComponent component = c;
        
        // attach the component binding
        textHelper = ValueHighlighter.create(comboBox);
        
        // Marks the editor component with a client property only when the combo box is editable at
        // install time; later editor changes are handled in propertyChange.
        if (comboBox.isEditable())
            if (comboBox.getEditor().getEditorComponent() instanceof JComponent)
                ((JComponent)comboBox.getEditor().getEditorComponent()).putClientProperty(strings[8], true);

        // Clicking the arrow button repaints the whole combo box, not just the button, so the
        // field around it redraws its pressed state too.
        arrowButton.addActionListener(new ActionListener() {
            /**
             * Repaints the combo box when the button is pressed.
             */
            public void actionPerformed(ActionEvent ae) {
                component.repaint();
            }
        });
        
        
        // Copies one client property from the combo box to its arrow button, its editor component
        // and, if the popup is a ComboBoxPanel, the popup list; propertyChange repeats this
        // whenever that property changes later.
        Object value = c.getClientProperty( strings[4] );
        getArrowButton().putClientProperty( strings[4], value );
        putEditorProperty( strings[4], value );
        if ( getCustomPopup() != null ) {
            getCustomPopup().getList().putClientProperty( strings[4], value );
        }
        // The combo box is made non-opaque, so update only reaches its paint call and does not
        // fill its own background in the opaque branches.
        comboBox.setOpaque( false );
    }

    /**
     * Uninstalls a PLAF
     */
    public void uninstallUI(JComponent c) {
        // detach the component binding
        textHelper.componentRemoved((JComponent) comboBox);
        
        // The binding is detached before the inherited uninstall runs, while comboBox still refers
        // to the component.
        super.uninstallUI(c);
        // Clearing the cached renderer makes getDefaultSize build a new one for the next installed
        // component.
        defaultRenderer = null;
    }
 
    /**
     * Installs default, focus and property listeners
     */
    protected void installListeners() {
        // Inherited listeners are installed first; this delegate then registers itself for
        // property, popup and focus events, and uninstallListeners undoes the same steps.
        super.installListeners();
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
        if ( comboBox.getEditor() != null ) {
            // The editor component gets the hover handler and focus listener, so moving over or
            // focusing the text field repaints the combo box and its button.
            comboBox.getEditor().getEditorComponent().addMouseListener( mouseHandler );
            comboBox.getEditor().getEditorComponent().addFocusListener( this );
        }
        // Registration with the button registry is paired with the unregister call in
        // uninstallListeners.
        ButtonRegistry.getInstance().register(comboBox);
    }

    /**
     * Uninstalls default, focus and property listeners
     */
    protected void uninstallListeners() {
        // Mirrors installListeners step by step so no listener added there outlives the delegate.
        super.uninstallListeners();
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);
        if ( comboBox.getEditor() != null ) {
            comboBox.getEditor().getEditorComponent().removeMouseListener( mouseHandler );
            comboBox.getEditor().getEditorComponent().removeFocusListener( this );
        }
        ButtonRegistry.getInstance().unregister(comboBox);
    }

    /**
     * Registers the space key to open the popup
     */
    protected void installKeyboardActions() {
        // A compact combo box gets no keyboard actions at all, not even the inherited ones.
        if ( ComponentUtil.isCompact( comboBox ) )
            return;
        super.installKeyboardActions();
        // Space is bound for the focused combo box to an action stored under a key from the
        // strings table; TogglePopupAction decides whether it is enabled.
        KeyStroke spaceKey = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(spaceKey, strings[1]);
        comboBox.getActionMap().put(strings[1], new TogglePopupAction());
    }

    /**
     * Selects the next item; if the custom popup is navigable, the selection
     * is moved in its list.
     */
    protected void selectNextPossibleValue() {
        // Uses moveSelection only when the popup is a ComboBoxPanel with an active search;
        // otherwise the inherited stepping is kept.
        ComboBoxPanel panel = getCustomPopup();
        if ( panel != null && panel.isSearchActive() ) {
            moveSelection( true );
        } else {
            super.selectNextPossibleValue();
        }
    }
    
    /**
     * Selects the previous item; if the custom popup is navigable, the selection
     * is moved in its list.
     */
    protected void selectPreviousPossibleValue() {
        // Same choice as in selectNextPossibleValue, stepping in the other direction.
        ComboBoxPanel panel = getCustomPopup();
        if ( panel != null && panel.isSearchActive() ) {
            moveSelection( false );
        } else {
            super.selectPreviousPossibleValue();
        }
    }
    
    /**
     * Moves the list selection by one item.
     * @param up true to select the next item, false to select the previous one
     */
    private void moveSelection( boolean up ) {
        // The starting index comes from the popup list while the popup is shown and from the combo
        // box otherwise, but the new selection is always set on the popup list.
        int index;
        if ( comboBox.isPopupVisible() ) {
            
            index = listBox.getSelectedIndex();
        } else {
            index = comboBox.getSelectedIndex();
        }
        if ( up ) {
            // Stops at the last item: with 5 items and index 4 the test 4 < 4 fails and nothing
            // changes; index 2 moves to 3.
            if ( index < comboBox.getModel().getSize() - 1 ) {
                listBox.setSelectedIndex( index + 1 );
                listBox.ensureIndexIsVisible( index + 1 );
                comboBox.repaint();
            }
        } else {
            // Stops at the first item; index 0 stays put, and an index of -1 (no selection) also
            // leaves the list unchanged.
            if ( index > 0 ) {
                listBox.setSelectedIndex( index - 1 );
                listBox.ensureIndexIsVisible( index - 1 );
                comboBox.repaint();
            }
        }       
    }

    /**
     * Creates or returns the already created arrow button. This is defined in 
     * BasicComboBoxUI.
     */    
    protected JButton createArrowButton() {
        // Use icon for rtl text components.
        Icon icon = createArrowIcon( GraphicsUtil.isRightToLeft(comboBox) );
        // The button receives the current value pane and list box, and the editable flag as it is
        // at creation time.
        JButton button = new ComboBoxButton(comboBox,icon,comboBox.isEditable(),
                                             currentValuePane,
                                             listBox,false);
        // The button listens to combo box property changes itself; unconfigureArrowButton removes
        // this listener again.
        comboBox.addPropertyChangeListener((ComboBoxButton)button);
        // Border, margin and client properties are applied right after creation; propertyChange
        // calls the same method again when certain properties change.
        configureArrowButton((ComboBoxButton)button, 
                GraphicsUtil.isRightToLeft(comboBox));
        return button;
    }
    
    /**
     * Un-configures the arrow button.
     * 
     * @see javax.swing.plaf.basic.BasicComboBoxUI#unconfigureArrowButton()
     */
    public void unconfigureArrowButton() {
        // Besides the inherited cleanup, the property listener added in createArrowButton is
        // detached, if the button implements PropertyChangeListener.
        super.unconfigureArrowButton();
        if(arrowButton instanceof PropertyChangeListener)
            comboBox.removePropertyChangeListener( (PropertyChangeListener) arrowButton );
    }

    /**
     * Sets border, margin and client properties of the arrow button
     */
    protected void configureArrowButton(JButton button, boolean isRTL) {
        // Border and margin come from the UIManager, so they follow the active defaults each time
        // the button is configured.
        button.setBorder( UIManager.getBorder( strings[5] ) );
        button.setMargin( UIManager.getInsets( strings[3] ) );
        button.setFocusPainted(true);
        // This flag is only ever set to TRUE here, never cleared, when the combo box carries the
        // matching property.
        if ( PropertyUtil.isSet( comboBox, strings[2] ) ) {
            button.putClientProperty( strings[2], Boolean.TRUE );
        }
        // Copies the same shared client property that installUI and propertyChange pass on to the
        // editor and popup list.
        button.putClientProperty(strings[4], comboBox.getClientProperty( strings[4] ) );
    }

    /**
     * Creates an icon to use on the arrow button.
     */
    protected Icon createArrowIcon( boolean isRTL ) {
        // Three UIManager icons are possible: right-to-left takes priority over compact, and the
        // first lookup is the fallback for all other cases.
        Icon arrowImage = UIManager.getIcon( strings[15] );
        if ( isRTL ) {
            arrowImage = UIManager.getIcon( strings[14] );
        } else if ( ComponentUtil.isCompact( (Component) comboBox ) ) {
            arrowImage = UIManager.getIcon( strings[16] );
        }
        // The chosen icon is wrapped so ArrowIcon can shift its position per combo state when it
        // is painted.
        return new ArrowIcon( arrowImage );
    }
    
    /**
     * Returns the used arrow button
     * @return arrow button
     */
    public JButton getArrowButton() {
         // Exposes the inherited arrowButton field; installUI, propertyChange and the mouse
         // handler use it.
         return arrowButton;
    }

    /**
     * Creates the editor used for editable combo boxes.
     * @return combo box editor
     */
    protected ComboBoxEditor createEditor() {
        // Each call creates a new ComboEditor, which builds its own text field.
        return new ComboEditor();
    }

    /**
     * Returns the LayoutManager that will be installed
     */
     protected LayoutManager createLayoutManager() {
         // Replaces the inherited layout with ComboLayout, which places the arrow button and the
         // editor.
         return new ComboLayout();
     }

    /**
     * Creates the ComboBoxPanel which is used as popup.
     */
    protected ComboPopup createPopup() {
        // The popup panel listens to combo box property changes, and its accessible parent is set
        // to the combo box.
        ComboBoxPanel popup = new ComboBoxPanel(comboBox);
        comboBox.addPropertyChangeListener( popup );
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        // getCustomPopup later relies on this ComboBoxPanel type to reach the search state and the
        // list.
        return popup;
    }

    /**
     * Creates a cell renderer for the combo popup which shows the items in a list.
     */
    protected ListCellRenderer createRenderer() {
        // Used for the popup list; getDefaultSize measures with its own separately cached
        // renderer.
        return new BaseComboBoxRenderer.DefaultRenderer( comboBox );
    }

    /**
     * Updates the component
     */
    public void update(Graphics g, JComponent c) {
        // ignore paint for cellrenderer-pane
        if (c.isOpaque()) {
            // Inside a renderer pane or table header the inherited update paints the component and
            // this method returns before reaching paint below.
            if ( (c.getParent() instanceof CellRendererPane) 
                    || (c.getParent() instanceof JTableHeader) ) {
                super.update(g, c);
                return;
            } else if ( c.getParent() instanceof JTable ) {
                // As a direct child of a table, the background is filled with the table's
                // selection color before painting.
                g.setColor( ((JTable)c.getParent()).getSelectionBackground() );
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            } else {
                // Everywhere else an opaque combo box paints its background through PaintUtil and
                // sets up the graphics first; a non-opaque one skips all three branches.
                PaintUtil.paintBackground( c, g );
                GraphicsUtil.setupGraphics( g, c );
            }
        }
        // Reached in every case except the renderer-pane and header branch, which returns early.
        paint(g, c);
    }

    /**
     * Outsourced call to support getPreferredSize and getMinimumSize.
     */
    protected Dimension getDefaultSize() {
        // Calculates the size of the default renderer using
        // the combo box font.
        if (defaultRenderer == null) 
            defaultRenderer = new BaseComboBoxRenderer.DefaultRenderer( comboBox );
        // Measures a renderer showing a single space at index -1, so the default size is the
        // height of one empty line in the combo font.
        Dimension sizeFacebook = getSizeForComponent(defaultRenderer.
            getListCellRendererComponent(listBox, " ", -1, false, false)); 
        // Returns a new Dimension, so callers can change it without touching the measured one.
        return new Dimension( sizeFacebook.width, sizeFacebook.height);
    }

    /**
     * Call to support the size calculation of the dimensions
     */
    protected Dimension getSizeForComponent(Component comp) {
        // The component is briefly added to the current value pane and given the combo font so its
        // preferred size reflects that font; it is removed again before returning.
        currentValuePane.add(comp);
        comp.setFont(comboBox.getFont());
        Dimension d = comp.getPreferredSize();
        currentValuePane.remove(comp);
        return d;
    }
    
    // returns the popup if it is a ComboBoxPanel
    public ComboBoxPanel getCustomPopup() {
        // Callers must handle null, which is returned when the popup is any other ComboPopup type.
        if ( popup instanceof ComboBoxPanel )
            return (ComboBoxPanel) popup;
        return null;
    }
    
    // implement PropertyChangeListener to handle changes of the component
    // properties
    public void propertyChange(PropertyChangeEvent e) {
        
        // Property names are compared against entries of the strings table; the first matching
        // branch returns.
        String propertyName = e.getPropertyName();
        if ( strings[6].equals( e.getPropertyName() ) || strings[10].equals( propertyName ) 
                || strings[12].equals( propertyName ) ) {
            
            // Assumes the arrow button is a MetalComboBoxButton, which holds for the
            // ComboBoxButton built in createArrowButton.
            MetalComboBoxButton button = (MetalComboBoxButton)arrowButton;
            button.setComboIcon(createArrowIcon( GraphicsUtil.isRightToLeft(comboBox) ));
            configureArrowButton(button, GraphicsUtil.isRightToLeft(comboBox));
            // Marks the minimum size as stale, so it is recalculated after the icon and button
            // change.
            isMinimumSizeDirty = true;
            return;
        } else if ( strings[11].equals( propertyName ) ) {
            // This property only needs a new layout and repaint.
            comboBox.revalidate();
            comboBox.repaint();
            return;
        } else if ( strings[7].equals( propertyName ) ) {
            // custom editor update
            if ( !( comboBox.getParent() instanceof JTable ) ) {
                // The border and margin below are applied only while the combo box sits directly
                // in a JTable.
                return;
            }
            // An outer 1-pixel empty border wraps a margin border.
            Border bd = new CompoundBorder( BorderFactory.createEmptyBorder(
                    1, 1, 1, 1 ), new BasicBorders.MarginBorder() );
            comboBox.setBorder( bd );
            if ( !comboBox.isEditable() ) {
                // Non-editable combo boxes keep only the new border; the editor margin is for text
                // editors only.
                return;
            }
            if ( !( comboBox.getEditor().getEditorComponent() instanceof JTextComponent ) ) {
                return;
            }
            ((JTextComponent)comboBox.getEditor().getEditorComponent()).setMargin( new Insets( 1, 1, 2, 0 ) );
            // The editor text gets insets of 1 top, 1 left, 2 bottom, 0 right.
            return;
        }
        // The new value is read only after the branches above, which do not use it.
        Object newValue = e.getNewValue();
        if ( strings[13].equals( propertyName ) ) {
            // property change of the combo editor 
            ComboBoxEditor editor = (ComboBoxEditor)newValue;
            editor.getEditorComponent().removeFocusListener( this );
            editor.getEditorComponent().removeMouseListener( mouseHandler );

            // The new editor component receives the focus listener and hover handler that
            // installListeners gave the previous one.
            Component editorComponent = ((ComboBoxEditor)newValue).getEditorComponent();
            editorComponent.addFocusListener( this );
            editorComponent.addMouseListener( mouseHandler );
            if ( !(editorComponent instanceof JTextComponent) ) {
                return;
            }
            JTextComponent comp = (JTextComponent)editorComponent;
            // Sets the same marker property that installUI puts on an editable combo's editor.
            comp.putClientProperty( strings[8], true );
            // A border set by the application (not a UIResource) is kept; only a look-and-feel
            // border is replaced from the UIManager.
            if ( !(comp.getBorder() instanceof UIResource) ) {
                return;
            }
            comp.setBorder( UIManager.getBorder( strings[9] ) );
            return;
        }
        if ( strings[2].equals( propertyName ) ) {
            // When this property is set the combo box is made unfocusable, and focusable again
            // when it is cleared.
            comboBox.setFocusable( !PropertyUtil.isSet( comboBox, strings[2] ) );
            return;
        }
        if ( strings[4].equals( propertyName ) ) {
            // Keeps the button, editor and popup list in step with the combo box for this shared
            // property, as installUI did at install time.
            getArrowButton().putClientProperty(strings[4], newValue);
            putEditorProperty( strings[4], newValue );
            if ( getCustomPopup() != null ) {
                getCustomPopup().getList().putClientProperty( strings[4], newValue );
            }
        }
    }
    
    // synchronize for ValidatingTextFields
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Tells the editor component, through a client property, that the popup is open; the two
        // methods below set it back to false.
        putEditorProperty( strings[0], Boolean.valueOf( true ) );
        comboBox.repaint();
    }
    
    // synchronize for ValidatingTextFields
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

        // Same flag as in popupMenuWillBecomeVisible, now false as the popup closes.
        putEditorProperty( strings[0], Boolean.valueOf( false ) );
        comboBox.repaint();
    }
    
    // synchronize for ValidatingTextFields
    public void popupMenuCanceled(PopupMenuEvent e) {

        // Clears the open-popup flag and repaints as when the popup closes normally.
        putEditorProperty( strings[0], Boolean.valueOf( false ) );
        comboBox.repaint();
        // Outside a table a cancel only resets the flag; inside one it also cancels the current
        // table cell edit.
        if ( ! ( comboBox.getParent() instanceof JTable ) ) {
            return;
        }
        // The direct parent of the combo box is taken as the table that owns the edit.
        JTable table = (JTable)comboBox.getParent();
        TableCellEditor editor = table.getCellEditor();
        if ( editor != null ) {
            editor.cancelCellEditing();
        }
    }
    
    // set client property to editor synchronized with combo box property
    private void putEditorProperty( Object property, Object value ) {

        // The property is set only when the editor component is a JComponent; otherwise nothing
        // happens.
        ComboBoxEditor ed = comboBox.getEditor();
        if ( ed.getEditorComponent() instanceof JComponent ) {
            ((JComponent)ed.getEditorComponent()).putClientProperty( property, value );
        }
    }
    
    // handle auto-focus
    public boolean isFocusTraversable( JComboBox box ) {
        // Compact combo boxes are never reached by focus traversal; others are only when not
        // editable, since an editable one takes focus in its text field.
        if ( ComponentUtil.isCompact( box ) ) {
            return false;
        }
        return !comboBox.isEditable();
    }
    
    // handle focus events
    public void focusGained( FocusEvent arg0 ) {
        // Focus on the editor text field only triggers a repaint so the combo box can redraw its
        // focus state.
        if ( arg0.getComponent() == comboBox.getEditor().getEditorComponent() ) {
            comboBox.repaint();
        } else {
            // In a table, a non-editable combo box that gains focus itself opens its popup at
            // once; every other case is ignored.
            if ( !( comboBox.getParent() instanceof JTable ) ) {
                return;
            }
            if ( arg0.getSource() != comboBox ) {
                return;
            }
            if ( comboBox.isEditable() ) {
                return;
            }
            // setPopupVisible is the inherited delegate method and shows the popup for this combo
            // box.
            setPopupVisible( comboBox, true );
        }
    }

    // handle focus events
    public void focusLost( FocusEvent arg0 ) {
        // Only focus leaving the editor component causes a repaint; the null checks cover events
        // arriving while the delegate has no combo box or editor.
        Component comp = arg0.getComponent();
        if ( comboBox != null && comboBox.getEditor() != null ) {
            if ( comp == comboBox.getEditor().getEditorComponent() ) {
                comboBox.repaint();
            }
        }
    }

    /**
     * This class is used to provide a custom editor for editable combo boxes.
     */ 
    public class ComboEditor extends BasicComboBoxEditor implements UIResource {

        /**
         * Constructor, creates the editor component
         */
        public ComboEditor() {
            // use custom editor component
            editor = new ValidatingTextField("", 9){
                // skip updates that do not change the text
                public void setText( String s ) {
                    // Returning when the text is equal means an unchanged value causes no document
                    // change and leaves the caret where it is.
                    if ( getText().equals( s ) ) {
                        return;
                    }
                    super.setText(s);
                }
            };
            // forward mouse events
            editor.addMouseListener( mouseHandler );
            // set editor margin
            editor.setMargin( EDITOR_MARGIN );
            
            // The border and the client properties here are read when the editor is created; later
            // changes to the combo box properties are not picked up here.
            editor.setBorder( UIManager.getBorder( editorStrings[3] ) );
            // Marks the text field with a flag property that is always true.
            editor.putClientProperty( editorStrings[5], true );
            // Copies three combo box client properties onto the text field so it behaves and looks
            // like its combo box.
            editor.putClientProperty( editorStrings[1], comboBox.getClientProperty( editorStrings[1] ) );
            editor.putClientProperty( editorStrings[2], comboBox.getClientProperty( editorStrings[2] ) );
            // The delegate listens for editor focus so focusGained and focusLost can repaint the
            // combo box.
            editor.addFocusListener( StyledComboBoxUI.this );
            // Also copies this combo box client property onto the text field, like the two copies
            // above.
            editor.putClientProperty( editorStrings[4], comboBox.getClientProperty( editorStrings[4] ) );
        }
        
        /**
         * Returns the configured editor component
         * @return editor component (textfield)
         */
        public Component getEditorComponent() {
            // set editor alignment
            Integer alignment = PropertyUtil.getInteger( comboBox, editorStrings[0] );
            // Alignment is reread on every call, so a changed combo property takes effect the next
            // time the editor component is fetched; the default value leaves the field's alignment
            // untouched.
            if ( ! PanelTypes.DefaultAlignment.equals( alignment ) ) {
                editor.setHorizontalAlignment( alignment.intValue() );
            }
            return super.getEditorComponent();
        }
        
        /**
         * Keys used only by the editor, kept in their own table with their own masking key.
         */
        private static final String[] editorStrings;
        static {
            String[] tmp = {
                "",  //$NON-NLS-1$ // 0
                "",  //$NON-NLS-1$ // 1
                "",  //$NON-NLS-1$ // 2
                "",  //$NON-NLS-1$ // 3
                "",  //$NON-NLS-1$ // 4
                ""   //$NON-NLS-1$ // 5
            };
            // The same decoding as StyledComboBoxUI.decode, with a different five-character key,
            // done inline per entry.
            editorStrings = new String[tmp.length];
            for(int i=0; i<editorStrings.length; i++) {
                char[] chars = tmp[i].toCharArray();
                for(int j=0; j<chars.length; j++){
                    chars[j] ^= (j%5==0 ? 'D' : j%5==1 ? ' ' : j%5==2 ? 
                          'j' : j%5==3 ? '6' : 'r');
                }
                // Interned like the outer table's keys.
                editorStrings[i] = new String(chars).intern();
            }
        }
        
    }
    
    /**
     * Replaces the inherited layout: editable, enabled, non-compact combos get a separate button
     * and editor; all others get only the button, covering the whole inner area.
     */
    private class ComboLayout extends BasicComboBoxUI.ComboBoxLayoutManager {
        
        /**
         * Lays out the arrow button and, for editable combo boxes, the editor
         * using the bounds left beside the arrow button.
         */
        public void layoutContainer(Container parent) {
            
            // The container given to the layout is assumed to be a JComboBox.
            JComboBox cb   = (JComboBox)parent;
            if (cb.isEditable() && cb.isEnabled() && !ComponentUtil.isCompact( cb )) {      
                // Size is read from the combo being laid out; the branch below mixes cb and the
                // delegate's comboBox field, which are the same component once installed.
                int width  = cb.getWidth();
                int height = cb.getHeight();

                Insets insets = getInsets();
                // The button is as tall as the inner height and as wide as that height, with a
                // minimum width of 12; for example height 20 with insets 2 and 2 gives a 16 by 16
                // button, while height 14 gives height 10 widened to 12.
                int buttonHeight = height - (insets.top + insets.bottom);
                int adjustedButtonHeight = buttonHeight;
                if ( buttonHeight < 12 ) {
                    //12 is the minimum value for the width of the button
                    adjustedButtonHeight = 12; 
                }
                
                if (arrowButton != null) {
                    if (ComponentUtil.isRightToLeft(cb)) {
                        if ( comboBox.getParent() instanceof JTable ) {
                            // In a right-to-left table cell the button has a fixed width of 15 and
                            // sits against the right inset.
                            int wrench = 15;
                            arrowButton.setBounds((width - wrench - insets.right),
                                    insets.top, wrench, buttonHeight);

                        } else {
                        // Right-to-left outside a table: the square button sits against the right
                        // inset.
                        arrowButton.setBounds((width - insets.right - adjustedButtonHeight),
                                              insets.top, adjustedButtonHeight, buttonHeight);
                    	}
                    }
                    else {
                        // In left-to-right layouts the button is placed at the left inset.
                        arrowButton.setBounds(insets.left, insets.top, adjustedButtonHeight, buttonHeight);
                    }
                    // hide the button when the property is set
                    if( PropertyUtil.isSet( comboBox, layoutString ) ) {
                        // When the layout property is set, the button is moved outside the combo
                        // box with zero size instead of being removed, so the rest of the layout
                        // still sees it.
                        arrowButton.setBounds( -100, -100, 0, 0 );
                    }
                }
                // Without an editor only the button is placed.
                if (editor == null) {
                    return;
                }
                // The editor takes the current-value rectangle computed by the inherited delegate;
                // in a table it is made one pixel wider.
                Rectangle cvb = rectangleForCurrentValue();
                if ( comboBox.getParent() instanceof JTable ) {
                    cvb.width ++;
                } 
                editor.setBounds(cvb);
            }
            else if (arrowButton != null) {
                // Disabled, non-editable or compact combos: the arrow button covers the full area
                // inside the insets and acts as the whole visible control.
                Insets insets = comboBox.getInsets();
                arrowButton.setBounds(insets.left, insets.top, comboBox.getWidth() - (insets.left + insets.right), 
                                                               comboBox.getHeight() - (insets.top + insets.bottom));
            }
            
        }
        
        /**
         * Property key checked in layoutContainer to hide the arrow button.
         */
        private static final String layoutString;
        
        static {
           String tmp = 
                                "";  //$NON-NLS-1$
            // Decoded with yet another five-character key, the same way as the other tables.
            char[] chars = tmp.toCharArray();
            for(int j=0; j<chars.length; j++){
                chars[j] ^= (j%5==0 ? '3' : j%5==1 ? '>' : j%5==2 ? 
                      '+' : j%5==3 ? '@' : 'f');
            }
            layoutString = new String(chars).intern();
        }
        
    }
    
    /**
     * Attached to the editor component; repaints the arrow button whenever the pointer enters or
     * leaves the text field, so the button can redraw its hover state.
     */
    private class ComboMouseHandler extends MouseAdapter {
        
        public void mouseEntered( MouseEvent e ) {
            getArrowButton().repaint();
        }
        
        public void mouseExited( MouseEvent e ) {
            getArrowButton().repaint();
        }

    }
    
    /**
     * Bound to the space key in installKeyboardActions; it only opens the popup and never closes
     * it.
     */
    private class TogglePopupAction extends AbstractAction {
        
        public boolean isEnabled() {
            // Disabled for editable combos, where space is typed into the text, and while the
            // popup is already visible.
            return !comboBox.isEditable() && !comboBox.isPopupVisible();
        }
        
        public void actionPerformed(ActionEvent e) {
            // The editable check is repeated because actionPerformed can be called directly
            // without asking isEnabled.
            if (!comboBox.isEditable()) {
                if ( GraphicsUtil.isRightToLeft(comboBox) ) {
                    // scroll the edited table cell into view
                    if ( comboBox.getParent() instanceof JTable ) {
                        // For a right-to-left combo in a table, the selected cell is scrolled into
                        // view before the popup opens, so the popup appears next to the visible
                        // cell.
                        JTable table = (JTable)comboBox.getParent();
                        table.scrollRectToVisible( table.getCellRect( table.getSelectedRow(),
                            table.getSelectedColumn(), true ) );
                    }

                }
                comboBox.setPopupVisible(true);
            }
        }
        
    };
    
    /**
     * Wraps the UIManager arrow icon and shifts its drawing position by a few pixels depending on
     * direction, editability, enabled state and compact mode.
     */
    public static class ArrowIcon implements Icon {

        /**
         * The wrapped icon; a null icon would fail in every method of this class.
         */
        private Icon icon = null;
        
        public ArrowIcon(Icon icon) {
            this.icon = icon;
        }
        
        /**
         * The component must be a ComboBoxButton, otherwise this cast fails; createArrowIcon only
         * hands this icon to such buttons.
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            JComboBox cb = ((ComboBoxButton)c).getComboBox();
            // Worked offsets: left-to-right non-editable gives y+1; right-to-left non-editable
            // gives x+5 and y+2-1, net y+1; left-to-right editable and enabled gives x-1;
            // right-to-left editable and enabled gives x+3-1 and y-1.
            boolean isRTL = GraphicsUtil.isRightToLeft(cb);
            if ( isRTL ) {
                // Right-to-left shifts right, by 3 for editable and 5 for non-editable combos.
                x += cb.isEditable() ? 3 : 5;
            }
            if (!cb.isEditable()) {
                // Non-editable combo
                y += isRTL ? 2 : 1;
            } else {
                // Text editable combo
                x -= 1;
            }
            // A disabled button of an editable combo is drawn one pixel lower and further right;
            // combined with the x-1 above, a left-to-right one ends at x+0, y+1.
            if ( cb.isEditable() && !c.isEnabled() ) {
                y += 1;
                x += 1;
            }
            
            if ( isRTL ) {
                // Applies to every right-to-left case, after all other vertical shifts.
                y -= 1;
            }

            
            // Handle compact mode
            if ( ComponentUtil.isCompact( c ) && !isRTL ) {
                if ( isRTL ) {
                    x += 4;
                } else {
                    // A compact left-to-right button moves the arrow 3 pixels further right.
                    x += 3; 
                }
            }
            // Paints the wrapped icon at the adjusted position on the same component and graphics.
            icon.paintIcon( c, g, x, y );
            
            
        }


        /**
         * Size is passed through unchanged; only the painting position is shifted.
         */
        public int getIconHeight() {
            return icon.getIconHeight();
        }


        /**
         * Width, like height, comes straight from the wrapped icon.
         */
        public int getIconWidth() {
            return icon.getIconWidth();
        }
        
    }
}
