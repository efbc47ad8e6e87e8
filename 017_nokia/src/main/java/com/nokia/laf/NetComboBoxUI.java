package com.nokia.laf;

import com.nokia.laf.combobox.NetComboBoxButton;
import com.nokia.laf.combobox.NetComboBoxRenderer;
import com.nokia.laf.combobox.ComboBoxBase;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.status.ModifiedStatusHandler;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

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

public class NetComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener
{
    static final protected Icon theNormalArrowIcon = NetUtils.loadIcon("combo_editor_arrow_normal.gif");

    /**
     * Returns the minimum possible width of the icon area.
     */
    public static final int ICON_AREA_MIN_WIDTH = 13;

    /**
     * Returns the ratio between icon area width and height.
     */
    public static final float ICON_AREA_HEIGHT_TO_WIDTH_RATIO = 0.7123288F;

    /**
     * Default cell renderer for combo box.
     */
    public ListCellRenderer myDefaultRenderer;

    /** Constructs an editor mouse handler. */
    private MouseListener myEditorMouseHandler = new EditorMouseHandler();

    /** Handler for modified status and background color of text components. */
    protected ModifiedStatusHandler myModifiedValueHandler = null;

    /** Margin of the editor text field. */
    private static final Insets EDITOR_MARGIN = new Insets(0, 3, 0, 6);

    /**
     * @return newly constructed instance of the NetComboBoxUI.
     */
    public static ComponentUI createUI(JComponent comp)
    {
        // Each combo gets its own instance because the UI keeps per-component state, such as the
        // renderer, the handlers and the arrow button.
        return new NetComboBoxUI();
    }

    /** Dummy constructor to enforce the static method usage . */
    protected NetComboBoxUI()
    {
    }

    //=========================================================================
    // ComboBoxUI interface implementation
    //-------------------------------------------------------------------------

    /**
     * Installs the UI and passes the size variant to the arrow button,
     * the editor and the popup list.
     */
    @Override
    public void installUI(JComponent component)
    {
        // Use the client properties to be able to override the
        // problematic OrangeTouch handling which compensates the coordinates of the
        // arrow button to make the mandatory asterisk aligned to the text area.
        // The altered UIs just needs to override this client property. 
        component.putClientProperty("OrangeTouch.mandatoryAsteriskXOffset", -7);

        // The offset is set before super.installUI so that anything built during installation
        // already sees it. UIs that need different handling override this client property rather
        // than this method.
        super.installUI(component);

        // We use the handler just for updating the modified and readonly status:
        myModifiedValueHandler = ModifiedStatusHandler.create(comboBox);

        // Update the isEditorOpenToRightSide property of the editor explicitly:		 
        if (comboBox.isEditable() && comboBox.getEditor().getEditorComponent() instanceof JComponent)
            ((JComponent)comboBox.getEditor().getEditorComponent()).putClientProperty("OrangeTouch.openRightEdge", true);

        // The arrow button needs to be repainted. For that we use this actionlistener. 
        arrowButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                component.repaint();
            }
        });

        // The size variant is copied to the arrow button, the editor and the popup list. Later
        // changes are forwarded by handlePropertyChangeEventWithNewValue.
        Object sizeVariant = component.getClientProperty("JComponent.sizeVariant");
        getArrowButton().putClientProperty("JComponent.sizeVariant", sizeVariant);
        
        putEditorClientProperty("JComponent.sizeVariant", sizeVariant);
        
        if (getComboPopup() != null) {
        	getComboPopup().getList().putClientProperty("JComponent.sizeVariant", sizeVariant);
        }
        
        // Make the combo non-opaque
        comboBox.setOpaque(false);
    }

    /**
     * Disposes a custom cell renderer.
     */
    @Override
    public void uninstallUI(JComponent c)
    {
        // The handler is removed before super.uninstallUI while comboBox still refers to the
        // component.
        myModifiedValueHandler.uninstallFrom(comboBox);
        super.uninstallUI(c);
        // Dropped so getDefaultSize builds a fresh renderer if this UI is installed again.
        myDefaultRenderer = null;
    }

    //=========================================================================
    // Internal initialization
    //-------------------------------------------------------------------------

    /**
     * Adds the property change and popup menu listeners to the comboBox
     */
    @Override
    protected void installListeners()
    {
        super.installListeners();

        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
        if (comboBox.getEditor() != null)
        {
            comboBox.getEditor().getEditorComponent().addMouseListener(myEditorMouseHandler);
            // The editor component forwards its focus changes here so the combo repaints when the
            // text field gains or loses focus.
            comboBox.getEditor().getEditorComponent().addFocusListener(this);
        }
        LafUpdateListener.getInstance().install(comboBox);
    }

    /**
     * Removed the property change and popup menu listeners from the comboBox
     */
    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        // This mirrors installListeners. The editor listeners are only removed from the editor
        // that is current at this point.
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);
        if (comboBox.getEditor() != null)
        {
            comboBox.getEditor().getEditorComponent().removeMouseListener(myEditorMouseHandler);
            comboBox.getEditor().getEditorComponent().removeFocusListener(this);
        }
        LafUpdateListener.getInstance().uninstall(comboBox);
    }

    //=========================================================================
    // Action map & input map initialization
    //-------------------------------------------------------------------------

    /**
     * Adjusts the input and action maps so that the Space key opens the popup.
     */
    @Override
    protected void installKeyboardActions()
    {
        // A read-only combo gets no keyboard bindings at all, including the inherited ones.
        if (ComponentUtils.isReadOnly(comboBox))
            return;
    	
        super.installKeyboardActions();

        // Adding the Space key mapping to the combo box to open the popup.
        KeyStroke space = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        // Space is routed to OpenPopupAction. That action is disabled for editable combos, so in
        // an editable combo Space still types a character.
        comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(space, "openPopup");
        comboBox.getActionMap().put("openPopup", new OpenPopupAction());
    }

    /** 
     * Overriding to support key-based search in non-editable combos.
     * This method is only called if the comboBox is non-editable.
     */
    @Override
    protected void selectNextPossibleValue()
    {
        ComboBoxBase comboPopup = getComboPopup();
        if (comboPopup != null && comboPopup.isSearchMode())
        {
            selecteNextOrPreviousPossibleValue(true);
        }
        else
        {
            super.selectNextPossibleValue();
        }
    }

    /** 
     * Overriding to support key-based search in non-editable combos.
     * This method is only called if the comboBox is non-editable.
     */
    @Override
    protected void selectPreviousPossibleValue()
    {
        ComboBoxBase comboPopup = getComboPopup();
        if (comboPopup != null && comboPopup.isSearchMode())
        {
            selecteNextOrPreviousPossibleValue(false);
        }
        else
        {
            super.selectPreviousPossibleValue();
        }
    }

    /** 
     * This is used for support key-based search.
     */
    private void selecteNextOrPreviousPossibleValue(boolean forwardNext)
    {
        // While the popup is open, the list selection can run ahead of the combo selection, so
        // stepping starts from the list.
        int selectedIndex;
        
        if (comboBox.isPopupVisible())
        {
            selectedIndex = listBox.getSelectedIndex();
        }
        else
        {
            selectedIndex = comboBox.getSelectedIndex();
        }

        // Stepping stops at both ends. For example, with 5 items at index 4, forward does nothing,
        // and at index 0, backward does nothing. When nothing is selected (-1), forward moves to
        // index 0.
        if(forwardNext && selectedIndex < comboBox.getModel().getSize() - 1)
        {
            // The list selection moves here. While the popup is closed, the combo's own selected
            // item is changed as well.
            listBox.setSelectedIndex(selectedIndex + 1);
            if (!comboBox.isPopupVisible())
                comboBox.setSelectedIndex(selectedIndex + 1);
            listBox.ensureIndexIsVisible(selectedIndex + 1);
            comboBox.repaint();
        }
        else if(!forwardNext && selectedIndex > 0)
        {
            listBox.setSelectedIndex(selectedIndex - 1);
            if (!comboBox.isPopupVisible())
                comboBox.setSelectedIndex(selectedIndex - 1);
            listBox.ensureIndexIsVisible(selectedIndex - 1);
            comboBox.repaint();
        }
    }

    //=========================================================================
    // Arrow button configuration
    //-------------------------------------------------------------------------

    /**
     * Sets up the arrow button icon and border.
     */
    @Override
    protected JButton createArrowButton()
    {
        Icon icon = getArrowIcon(NetUtils.isTableCellEditor(comboBox));

        NetComboBoxButton comboBoxButton = new NetComboBoxButton(comboBox,
                                                                 icon, 
                                                                 comboBox.isEditable(),
                                                                 currentValuePane,
                                                                 listBox,
                                                                 false);

        // The button listens to combo property changes itself. unconfigureArrowButton removes it
        // again so it is never registered twice.
        comboBox.addPropertyChangeListener(comboBoxButton);        

        initArrowButton(comboBoxButton, NetUtils.isTableCellEditor(comboBox));

        return comboBoxButton;
    }

    // Overriding the Metal and Basic implementation so that the property changed listener 
    // (which is the comboButton of the comboBox) is not registered more than once by different L&Fs.
    @Override
    public void unconfigureArrowButton()
    {
        super.unconfigureArrowButton();
        // Only buttons that also act as property listeners were registered, so only those are
        // removed.
        if (arrowButton instanceof PropertyChangeListener)
            comboBox.removePropertyChangeListener((PropertyChangeListener)arrowButton);
    }

    protected void initArrowButton(JButton jArrowButton, boolean isTableCellEditor)
    {
        jArrowButton.setBorder(UIManager.getBorder("ComboBox.Button.border"));
        jArrowButton.setMargin(UIManager.getInsets("ComboBox.Button.margin"));
        jArrowButton.setFocusPainted(true);

        // The read-only flag is copied once here. propertyChange calls initArrowButton again when
        // the editable or table-editor state changes.
        if (ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.readOnly"))
            jArrowButton.putClientProperty("OrangeTouch.readOnly", Boolean.TRUE);

        jArrowButton.putClientProperty("JComponent.sizeVariant", 
                                       comboBox.getClientProperty("JComponent.sizeVariant"));
    }

    protected Icon getArrowIcon(boolean isTableCellEditor)
    {
        Icon icon = UIManager.getIcon("ComboBox.Button.icon");
        
        // The table icon takes precedence over the small icon.
        if(isTableCellEditor)
        {
            // We need different combo arrow icon for combo boxes in table cell editor
            icon = UIManager.getIcon("ComboBox.Button.Table.icon");
        }
        else
        {
            if (ComponentUtils.isSmall(comboBox))
                icon = UIManager.getIcon("ComboBox.Button.Small.icon");
        }
        
        // The wrapped icon shifts its paint position. It only works when painted on a
        // NetComboBoxButton.
        return new CoordCorrectIcon(icon);
    }
    
    public JButton getArrowButton()
    {
        return arrowButton;
    }

    //=========================================================================
    // Creation methods
    //-------------------------------------------------------------------------

    /**
     * @return new instance of NetComboBoxEditor.
     */
    @Override
    protected ComboBoxEditor createEditor()
    {
        return new NetComboBoxEditor();
    }

    /**
     * Creates the layout manager which positions the arrow button and the editor.
     */
    @Override
    protected LayoutManager createLayoutManager()
    {
        return new NetComboBoxLayoutManager();
    }

    /**
     * Creates the combo popup.
     */
    @Override
    protected ComboPopup createPopup()
    {
        ComboBoxBase combopopup = new ComboBoxBase(comboBox);
        // The popup is registered as a property listener on the combo, just like the arrow button.
        comboBox.addPropertyChangeListener(combopopup);
        combopopup.getAccessibleContext().setAccessibleParent(comboBox);
        return combopopup;
    }

    /**
     * Creates a new instance of the combo box cell renderer.
     */
    @Override
    protected ListCellRenderer createRenderer()
    {
        return new NetComboBoxRenderer.UIResource(comboBox);
    }

    //-------------------------------------------------------------------------
    // ****** ComboBoxUI interface implementation ******
    //=========================================================================

    //=========================================================================
    // Size related methods
    //-------------------------------------------------------------------------

    /**
     * Handles painting of component according to specificity of combo box in JTable.
     */
    @Override
    public void update(Graphics g, JComponent comp)
    {

        // Non-opaque combos skip all background work. installUI sets the combo non-opaque, so this
        // branch only runs if it is made opaque again later.
        if (comp.isOpaque())
        {
            // Inside a renderer pane or a table header, the inherited background painting is kept.
            if (comp.getParent() instanceof CellRendererPane || 
                comp.getParent() instanceof JTableHeader)
            {
                // We apparently have a combo in the renderer component passed to the
                // JTable's CellRendererPane.
                super.update(g, comp);
            }
            else if (comp.getParent() instanceof JTable)
            {
                // When the combo box is in table's edit mode, fill the whole
                // cell background with the table's selection color.
                JTable table = (JTable)comp.getParent();
                g.setColor(table.getSelectionBackground());
                // While editing a table cell, the whole cell is filled with the selection color
                // and no gradient is drawn.
                g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
            }
            else
            {
                GradientUtil.paintBackground(comp, g);
                NetUtils.paintTableCellBackground(g, comp);
            }
        }

        paint(g, comp);
    }

    /**
     * @return default size of the current value display cell.
     */
    @Override
    protected Dimension getDefaultSize()
    {
        // The renderer is created lazily and kept until uninstallUI.
        if (myDefaultRenderer == null)
        {
            myDefaultRenderer = new NetComboBoxRenderer.UIResource(comboBox);
        }
        // A single-space value is measured, so the default height follows the font even when the
        // model is empty.
        Dimension size = getSizeForComponent(
            myDefaultRenderer.getListCellRendererComponent(listBox, " ", -1, false, false)
            );

        // A new Dimension is returned so callers cannot change the measured value.
        return new Dimension(size.width, size.height);
    }

    /**
     * Gets the component's preferred size using the combo box font.
     */
    @Override
    protected Dimension getSizeForComponent(Component comp)
    {
        // The component is briefly added to the value pane and given the combo font so its
        // preferred size matches what will be painted. It is removed again right after measuring.
        currentValuePane.add(comp);
        comp.setFont(comboBox.getFont());
        Dimension d = comp.getPreferredSize();
        currentValuePane.remove(comp);
        return d;
    }

    // Returns the popup if it is a ComboBoxBase, otherwise null.
    public ComboBoxBase getComboPopup()
    {
        if (popup instanceof ComboBoxBase)
            return (ComboBoxBase)popup;
        else
            return null;
    }

    //-------------------------------------------------------------------------
    // ****** Size related methods ******
    //=========================================================================

    //=========================================================================
    // Listeners
    //-------------------------------------------------------------------------

    /**
     * <p>
     * Implementation of the PropertyChangeListener interface.
     * <p>
     * Handles property changes of the <b>isEditable</b> and <b>enable</b>
     * properties changes.
     * 
     * @param evt PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        
        // These three properties change which arrow icon is used. The icon and the button setup
        // are rebuilt for each of them.
        if ("JComboBox.isTableCellEditor".equals(evt.getPropertyName()) ||
               "JComboBox.isFileChooserCombo".equals(propertyName) || 
               "editable".equals(propertyName))
        {
            // Restore the look and feel specific arrow icon manually
            MetalComboBoxButton btn = (MetalComboBoxButton)arrowButton;

            Icon icon = getArrowIcon(NetUtils.isTableCellEditor(comboBox));
            btn.setComboIcon(icon);
            initArrowButton(btn, NetUtils.isTableCellEditor(comboBox));

            // When toggling to/from editable state the minimum size may change.
            isMinimumSizeDirty = true;

        }
        else if ("enabled".equals(propertyName))
        {
            comboBox.revalidate();
            comboBox.repaint();
        }
        else if("ancestor".equals(propertyName))
        {
            // The compound border is applied only when the combo is added directly to a JTable,
            // such as a cell editor.
            if (comboBox.getParent() instanceof JTable)
            {
                // Usual combo border is not applicable for combo box in the table.
                comboBox.setBorder(
                    BorderFactory.createCompoundBorder(
                        BorderFactory.createEmptyBorder(1, 1, 1, 1),
                        new BasicBorders.MarginBorder()
                        )
                    );
                
                // Special case for BlueTouch combos inside JTable:
                // Hack required, as the margin set to value display fails during JTable initialization.
                if (comboBox.isEditable() && comboBox.getEditor().getEditorComponent() instanceof JTextComponent)
                {
                    ((JTextComponent)comboBox.getEditor().getEditorComponent()).setMargin(new Insets(1, 1, 2, 0));
                }
            }
        }
        else
        {
            handlePropertyChangeEventWithNewValue(evt);
        }
    }

    /**
     * Handling property changes for combobox where they are done by replacing the old property with a new one.
     * This happens for example when by changing the editor.
     * @param evt the PropertyChangeEvent
     */
    private void handlePropertyChangeEventWithNewValue(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        Object newValue = evt.getNewValue();

        if ("editor".equals(propertyName))
        {
            // Remove the listeners from the old editor component..
            ComboBoxEditor oldEditor = (ComboBoxEditor)evt.getOldValue();
            if (oldEditor != null)
            {
                oldEditor.getEditorComponent().removeFocusListener(this);
                oldEditor.getEditorComponent().removeMouseListener(myEditorMouseHandler);
            }

            // .. and add the listeners to the new editor component
            ComboBoxEditor newEditor = (ComboBoxEditor)newValue;
            Component newEditorComponent = newEditor.getEditorComponent();
            newEditorComponent.addFocusListener(this);
            newEditorComponent.addMouseListener(myEditorMouseHandler);

            // Update the isEditorOpenToRightSide property of the editor explicitly:
            if (newEditorComponent instanceof JTextComponent)
            {
                JTextComponent textComponent = (JTextComponent)newEditorComponent;
                textComponent.putClientProperty("OrangeTouch.openRightEdge", true);
                // Only borders installed by a look and feel are replaced. A border set by the
                // application is kept.
                if (textComponent.getBorder() instanceof javax.swing.plaf.UIResource)
                    textComponent.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
            }
        } 
        else if ("OrangeTouch.readOnly".equals(propertyName))
        {
        	// A read-only combo cannot take focus, and it regains focus only when the flag is
        	// cleared.
        	comboBox.setFocusable(!ClientPropertyUtil.booleanValue(
        			comboBox, "OrangeTouch.readOnly"));
        }
        else if ("JComponent.sizeVariant".equals(propertyName))
        {
        	getArrowButton().putClientProperty("JComponent.sizeVariant", newValue);

        	putEditorClientProperty("JComponent.sizeVariant", newValue);
            
            if (getComboPopup() != null) {
            	getComboPopup().getList().putClientProperty("JComponent.sizeVariant", newValue);
            }
        }
        else if ("mandatoryEntry".equals(propertyName))
        {
        	// The mandatory flag lives on the editor, and repainting updates the marker.
        	putEditorClientProperty("mandatoryEntry", newValue);
        	comboBox.repaint();
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
     */	
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        // The editor is told the popup is attached below it, so it paints its bottom edge open
        // while the list is shown.
        putEditorClientProperty ("OrangeTouch.openBottomEdge", true);
        comboBox.repaint();
    }

    /* (non-Javadoc)
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        putEditorClientProperty ("OrangeTouch.openBottomEdge", false);
        comboBox.repaint();
    }

    /* (non-Javadoc)
     * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
     */
    public void popupMenuCanceled(PopupMenuEvent e)
    {
        // A cancelled popup closes the editor's bottom edge just as hiding it does.
        putEditorClientProperty ("OrangeTouch.openBottomEdge", false);
        comboBox.repaint();

        // In a table, cancelling the popup also cancels the cell edit, so the old cell value
        // stays.
        if (comboBox.getParent() instanceof JTable)
        {
            // Get the JTable which contains this combo and cancel editing
            // when the popup disappears.
        	JTable table = (JTable)comboBox.getParent();
            TableCellEditor cellEditor = table.getCellEditor();
            if (cellEditor != null)
                cellEditor.cancelCellEditing();
        }
    }

    private void putEditorClientProperty (Object key, Object value) 
    {
    	ComboBoxEditor comboBoxEditor = comboBox.getEditor();
        // Editors whose component is not a JComponent cannot hold client properties, so they are
        // skipped silently.
        if (comboBoxEditor.getEditorComponent() instanceof JComponent)
        {
            JComponent editorComponent = (JComponent)comboBoxEditor.getEditorComponent();
            editorComponent.putClientProperty(key, value);
        }
    }

    /**
     * Returns whether the specified component can be focused.
     * This method is called when <code>comboBox</code> is being navigated
     * using the arrow keys.
     *
     * @param c  the <code>JComboBox</code> being traversed
     */
    @Override
    public boolean isFocusTraversable(JComboBox c)
    {
    	// Arrow-key traversal reaches only non-editable, non-read-only combos. Editable ones take
    	// focus through their text field instead.
    	if (ComponentUtils.isReadOnly(c))
    		return false;
        return !comboBox.isEditable();
    }

    public void focusGained(FocusEvent e)
    {
        Component source = e.getComponent();

        // When value display component gets focus repaint the combo box.

        if (source == comboBox.getEditor().getEditorComponent())
        {
            comboBox.repaint();
            return;
        }

        // We open the popup window if our combo is used inside JTable.

        if  (
                comboBox.getParent() instanceof JTable && 
                e.getSource() == comboBox && 
                !comboBox.isEditable()
            )
        {
        	setPopupVisible (comboBox, true);
        }
    }

    public void focusLost(FocusEvent e)
    {
        Component source = e.getComponent();

        // When value display component loses focus repaint the combo box.

        if(comboBox != null && comboBox.getEditor() != null && source == comboBox.getEditor().getEditorComponent())
        {
            comboBox.repaint();
            return;
        }
    }

    public class NetComboBoxEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource
    {
        /**
         * This sets the text field's starting column count, which feeds its preferred width.
         */
        private static final int PREDEFINED_COLUMNS = 9;

        public NetComboBoxEditor()
        {
        	// The editor is a PTextField with the same listeners and client properties the combo
        	// sets on later editors.
        	editor = new PTextField("", PREDEFINED_COLUMNS)
        			{
        		// Setting the same text again is ignored.
						@Override
						public void setText(String text)
						{
							// Setting equal text is a no-op, so redundant updates fire no document
							// events and leave the caret alone.
							if (getText().equals(text))
							{
								return;
							}
							super.setText(text);
						}
        			};
            
            // Adding a mouse listener to the cell editor for adding UI behaviors
            // (repaint with rollover color, etc.).
            editor.addMouseListener(myEditorMouseHandler);
            
            editor.setMargin(EDITOR_MARGIN);
            editor.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
            
            editor.putClientProperty ("OrangeTouch.openRightEdge", true);
            
            // The unmodified value, mandatory flag and size variant are copied from the combo
            // once, when the editor is constructed.
            editor.putClientProperty("BlueTouch.unmodifiedValue",
                                     comboBox.getClientProperty("BlueTouch.unmodifiedValue"));
            editor.putClientProperty("mandatoryEntry", 
            		comboBox.getClientProperty("mandatoryEntry"));
            editor.addFocusListener(NetComboBoxUI.this);
            editor.putClientProperty("JComponent.sizeVariant",
                                     comboBox.getClientProperty("JComponent.sizeVariant"));
        }

        @Override
        public Component getEditorComponent()
        {
            Integer alignment = ClientPropertyUtil.integerValue(comboBox, "Combobox.horizontalAlignment");
            // The alignment is applied only when the client property is actually set, and it is
            // re-read each time the component is fetched.
            if (!ClientProperties.UNKNOWN_VALUE.equals(alignment))
            {
            	editor.setHorizontalAlignment(alignment);
            }
            
            return super.getEditorComponent();
        }
    }

    //-------------------------------------------------------------------------
    // ****** Listeners ******
    //=========================================================================

    private class NetComboBoxLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager
    {
        @Override
        public void layoutContainer(Container parent)
        {
            JComboBox cb = (JComboBox)parent;
            // Custom layout only applies to editable, enabled, writable combos. All other combos
            // take the branch below.
            if (cb.isEditable() && cb.isEnabled() && !ComponentUtils.isReadOnly(cb))
            {
                int width = cb.getWidth();
                int height = cb.getHeight();

                Insets insets = NetComboBoxUI.this.getInsets();

                // The button is square with the inner height, but never narrower than 12. For
                // example, a height of 22 with insets 2/2 gives an 18x18 button, while a height of
                // 12 with the same insets gives 8 high and 12 wide.
                int buttonHeight = height - (insets.top + insets.bottom);
                int buttonWidth = buttonHeight;

                if (buttonWidth < 12)
                {
                    buttonWidth = 12;
                }

                if (arrowButton != null)
                {
                    if (ComponentUtils.isLeftToRight(cb))
                    {
                            // In tables and filter combos the button width is fixed rather than
                            // square. For example, a FilterCombo 100 wide with a right inset of 1
                            // gets a 17-wide button at x = 100 - 17 - 1 = 82.
                            if (comboBox.getParent() instanceof JTable || comboBox instanceof TableComboBox) 
                            {
                                int tableButtonWidth = 15;
                                // A FilterCombo gets a slightly wider arrow button.
                                if (comboBox instanceof TableComboBox)
                                    tableButtonWidth += 2;
                                arrowButton.setBounds(width - tableButtonWidth - insets.right, 
                                                      insets.top, 
                                                      tableButtonWidth, 
                                                      buttonHeight);
                            }
                            else
                            {
                                arrowButton.setBounds(width - (insets.right + buttonWidth), 
                                                      insets.top, 
                                                      buttonWidth, 
                                                      buttonHeight);
                            }
                    }
                    else
                    {
                        // In right-to-left layout the button sits at the left inset and always
                        // uses the square width.
                        arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
                    }
                    
                    if (ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.comboBoxButtonHidden"))
                    {
                        // A hidden button is moved off-screen with zero size rather than made
                        // invisible, so it stays installed but takes up no space or clicks.
                        arrowButton.setBounds(-100, -100, 0, 0);
                    }
                }
                if (editor != null)
                {
                    Rectangle cvb = rectangleForCurrentValue();
                    
                    if(comboBox.getParent() instanceof JTable) 
                    {
                      // In a table, the editor is one pixel wider than the value area.
                      cvb.width++;
                    }
                    
                    editor.setBounds(cvb);
                }
            }
            else if (arrowButton != null) // Non-editable combo box editor coordinate correction for readonly and disabled states
            {
                // For non-editable, disabled or read-only combos, the button fills the whole inner
                // area and also shows the value. The editor is not positioned in this case.
                Insets insets = comboBox.getInsets();
                arrowButton.setBounds(insets.left, 
                                      insets.top, 
                                      comboBox.getWidth() - (insets.left + insets.right),
                                      comboBox.getHeight() - (insets.top + insets.bottom));
            }
        }
    } // end of NetComboBoxLayoutManager

    private class EditorMouseHandler extends MouseAdapter
    {
        @Override
        public void mouseEntered(MouseEvent e)
        {
            // update rollover feedback:
            getArrowButton().repaint();
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            // update rollover feedback:
            getArrowButton().repaint();
        }
    }

    private class OpenPopupAction extends AbstractAction {

        @Override
        public boolean isEnabled() {
            // Disabled for editable combos and when the popup is already open, so Space is not
            // consumed there.
            return !comboBox.isEditable() && !comboBox.isPopupVisible();
        }

        public void actionPerformed(ActionEvent e) {
            if (!comboBox.isEditable()) {
                // Scroll the edited table cell into view before opening the popup
                if (NetUtils.isTableCellEditor(comboBox) && comboBox.getParent() instanceof JTable) 
                {
                    JTable table = (JTable)comboBox.getParent();
                    // The selected cell is scrolled into view first so the popup opens next to a
                    // visible cell.
                    Rectangle rect = table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true);
                    table.scrollRectToVisible(rect);
                }
                comboBox.setPopupVisible(true);
            }
        }
    }

    public static class CoordCorrectIcon implements Icon
    {
        private Icon myIcon;

        public CoordCorrectIcon(Icon icon)
        {
            myIcon = icon;
        }

        public void paintIcon(Component comp, Graphics g, int x, int y)
        {
            // The offsets add up. For example, an enabled editable table editor paints at (x+2,
            // y-1), a non-editable table editor at (x+5, y+1), and a small non-editable combo
            // outside a table at (x+3, y+1).
            int tempX = x;
            int tempY = y;

            // The icon must be painted on a NetComboBoxButton. Any other component makes this cast
            // throw.
            NetComboBoxButton btn = (NetComboBoxButton)comp;
            JComboBox comboBox = btn.getComboBox();
            boolean tableCellEditor = NetUtils.isTableCellEditor(comboBox);
            
            if (tableCellEditor)
            {
                // We don't set the right offset but the left one.
                tempX += comboBox.isEditable() ? 3 : 5;
            }
            
            if(!comboBox.isEditable())
            {
                tempY += tableCellEditor ? 2 : 1;
            }
            else
            {
                tempX -= 1;
            }
            
            if(comboBox.isEditable() && !comp.isEnabled())
            {
            	tempY += 1;
            	tempX += 1;
            }
            
            // This cancels one pixel of the downward shift for every table-cell editor.
            if(tableCellEditor)
            	tempY--;

            if (ComponentUtils.isSmall(comp) && !tableCellEditor)
            {
                // Shift the icon for the small size variant.
                tempX += 3;
            }
            myIcon.paintIcon(comp, g, tempX, tempY);
        }

        /**
         * The size is taken unchanged from the wrapped icon. Only the paint position is shifted.
         */
        public int getIconHeight()
        {
            return myIcon.getIconHeight();
        }

        public int getIconWidth()
        {
            return myIcon.getIconWidth();
        }
    }

}
