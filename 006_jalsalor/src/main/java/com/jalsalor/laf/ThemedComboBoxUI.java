/*
 * Supplies a Metal-based combo box UI delegate that paints a themed background and builds its own
 * arrow button, text editor, popup panel, renderer and layout. installUI and installListeners
 * register the delegate as property-change, popup-menu and focus listener on the combo box and its
 * editor component. Those callbacks then pass values on to the arrow button, the editor component
 * and the popup list as client properties. Every key comes by position from a static string table
 * built once at class load. Many handlers test CustomMetalLookAndFeel.controlFlag: when it is
 * zero, the method usually ends after the first case that matches, and otherwise later cases run
 * as well.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.BaseComboBoxRenderer;
import com.jalsalor.laf.combobox.ComboBoxPanel;
import com.jalsalor.laf.combobox.LafComboBoxButton;
import com.jalsalor.laf.table.TableFilterComboBox;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.WidgetKeys;
import com.nokia.widgets.text.PTextField;
import com.jalsalor.widgets.text.ValueHighlighter;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;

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
 * Acts as its own PropertyChangeListener, PopupMenuListener and FocusListener, so each instance
 * holds state for exactly one combo box and must not be shared.
 */
public class ThemedComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener
{
	public static final int ARROW_SIZE = 13;
	public static final float DISABLED_ALPHA = 0.7123288f;

	/**
	 * Loaded once in the static initializer and shared by every instance.
	 */
	protected static final Icon arrowIcon;

	/**
	 * Holds 36 keys used for client properties and UI defaults, each read as lookupStrings[n];
	 * reordering entries changes which key every such call uses.
	 */
	private static final String[] lookupStrings;

	/**
	 * Created lazily by getDefaultSize and cleared in uninstallUI, so a later install builds one
	 * bound to the new combo box.
	 */
	public ListCellRenderer defaultRenderer;
	
	
	/**
	 * One instance is added to and removed from editor components, so removeMouseListener can find
	 * it; it only repaints the arrow button.
	 */
	private MouseListener mouseHandler = new ArrowHoverListener();
	
	/**
	 * Created in installUI and dereferenced without a check in uninstallUI, so uninstallUI must
	 * follow installUI.
	 */
	protected ValueHighlighter textHelper = null;
	
	static{
		// Both the key table and the icon path go through unscramble with the same five-value key,
		// before any instance exists.
		lookupStrings = unscrambleAll(new String[] {
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", ""
		}, 120, 44, 46, 100, 54);
		arrowIcon = ColorUtil.loadIcon(unscramble("", 120, 44, 46, 100, 54));
	}
	
	/**
	 * Instances come from createUI; the base constructor does no installation.
	 */
	protected ThemedComboBoxUI() {
		super();
	}

	/**
	 * Gives 3 pixels on the left and 6 on the right inside the editor text field built by
	 * ThemedComboBoxEditor.
	 */
	private static final Insets EDITOR_MARGIN = new Insets(0, 3, 0, 6);

	/** Reverses the XOR scrambling of a stored string, cycling through the given key. */
	private static String unscramble(String scrambled, int... key) {
		// The key repeats by index modulo its length: with five key values, chars 0 and 5 both use
		// key[0], and an empty input gives an empty result.
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		// The result is interned, but callers still compare keys with equals.
		return new String(chars).intern();
	}

	/** Unscrambles each of the stored strings with the same key. */
	private static String[] unscrambleAll(String[] scrambled, int... key) {
		// Each entry restarts the key at position 0, because unscramble is called separately for
		// it.
		String[] plain = new String[scrambled.length];
		for (int i = 0; i < scrambled.length; i++) {
			plain[i] = unscramble(scrambled[i], key);
		}
		return plain;
	}

    
    /** Paints the background of the combo box, then the combo box itself.*/
    @Override
    public void update(Graphics g, JComponent c) {
        // Only an opaque combo gets a background here; installUI makes it non-opaque, so this runs
        // only if something sets it opaque again.
        if (c.isOpaque()) {
        	// Inside a renderer pane or a table header, the base update does all the painting; the
        	// return keeps paint from running a second time.
        	if (c.getParent() instanceof CellRendererPane || (c.getParent() instanceof JTableHeader)) {
        		
				super.update(g, c);
				return;
				
			} else if (c.getParent() instanceof JTable) {
				
				// As a direct child of a JTable, the combo is filled with the table's selection
				// background, and the themed layers are added on top only when controlFlag is
				// non-zero.
				g.setColor(((JTable)c.getParent()).getSelectionBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
				if (CustomMetalLookAndFeel.controlFlag != 0){
					PainterUtil.paintBackground(c, g);
					ColorUtil.paintOverlay(g, c);
				}
				
			} else {
				PainterUtil.paintBackground(c, g);
				ColorUtil.paintOverlay(g, c);
			}
        }
        // Runs whether or not a background was painted.
        paint(g, c);
    }

    /** Returns the default size, measured with a blank cell of the default renderer.*/
    @Override
    protected Dimension getDefaultSize( ){
		// The renderer is built on first use, because getDefaultSize can be called before anything
		// else has created it.
		if (defaultRenderer == null) {
			defaultRenderer = new BaseComboBoxRenderer.ItemRenderer(comboBox);
		} 
		// Measures a single space at index -1, so the result is the height of one line of text in
		// the combo's font, at the renderer's own width.
		Dimension d = getSizeForComponent(defaultRenderer.
				getListCellRendererComponent(listBox, " ", -1, false, false));
		return new Dimension(d.width, d.height);
    }

    /** Returns the preferred size of the component in the combo box's font.*/
    @Override
    protected Dimension getSizeForComponent(Component comp) {
    	// The component is briefly parented to currentValuePane so its preferred size reflects
    	// that context and the combo's font; it is removed again before returning.
    	currentValuePane.add(comp);
    	comp.setFont(comboBox.getFont());
    	Dimension d = comp.getPreferredSize();
    	currentValuePane.remove(comp);
    	return d;
    }
    

    /** Return a suitable UI delegate for <b>c</b>.*/
    public static ComponentUI createUI(JComponent c) {
        // A new delegate for each component, since fields such as textHelper and defaultRenderer
        // belong to one combo box.
        return new ThemedComboBoxUI();
    }


    /** Adds all listeners belonging to this UI delegate.
     * @see #uninstallListeners
     */
    @Override
    protected void installListeners() {
        // The base listeners go in first; this delegate then joins as property, popup and focus
        // listener, matching uninstallListeners one for one.
        super.installListeners();
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
        // Editor listeners are attached only when an editor exists at install time; later editor
        // changes are handled in handleComboProperty.
        if(comboBox.getEditor()!= null){
            comboBox.getEditor().getEditorComponent().addMouseListener(mouseHandler);
            comboBox.getEditor().getEditorComponent().addFocusListener(this);
        }
        // Paired with the unregister call in uninstallListeners.
        ButtonRegistry.getInstance().register(comboBox);
    }

    /** Uninstalls all the registered listeners on the <code>JComboBox</code>
     *  and the popup list. 
     * @see #installListeners()
     */
    @Override
    protected void uninstallListeners() {
    	// Removes exactly what installListeners added, including the same mouseHandler instance.
    	super.uninstallListeners();
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);
        if(comboBox.getEditor()!= null){
            comboBox.getEditor().getEditorComponent().removeMouseListener(mouseHandler);
            comboBox.getEditor().getEditorComponent().removeFocusListener(this);
        }
        
        ButtonRegistry.getInstance().unregister(comboBox);
    }

	@Override
	public void installUI(final JComponent c) {

        // Set before super.installUI, so the property is already present while the base class
        // builds the subcomponents.
        c.putClientProperty(lookupStrings[28], Integer.valueOf(-7));
		super.installUI(c);
		
		// Created after super.installUI, because that is where the comboBox field gets assigned.
		textHelper = ValueHighlighter.create(comboBox);
		
		// Only an editable combo whose editor component is a JComponent gets this flag.
		if (comboBox.isEditable() && comboBox.getEditor().getEditorComponent() instanceof JComponent) {
			((JComponent)comboBox.getEditor().getEditorComponent()).putClientProperty(lookupStrings[30], true);
		}
		
		// Clicking the arrow repaints the whole combo, not just the button.
		arrowButton.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent e) {
				c.repaint();
			}
		});
		// The same client property value from the combo is copied to the arrow button, the editor
		// component and, if present, the popup list.
		Object value = c.getClientProperty(lookupStrings[26]);
		getArrowButton().putClientProperty(lookupStrings[27], value);
		putEditorProperty(lookupStrings[29], value);
		// getThemedPopup is null unless the popup is a ComboBoxPanel, so the list update is
		// skipped then.
		if (getThemedPopup() != null) {
			getThemedPopup().getList().putClientProperty(lookupStrings[25], value);
		}
        
        // Keeps the combo non-opaque so that update paints no background of its own.
        comboBox.setOpaque(false);
	}

    @Override
    public void uninstallUI(JComponent c) {
    	// Runs before super.uninstallUI, while comboBox still refers to the component.
    	textHelper.componentRemoved((JComponent) comboBox);
    	super.uninstallUI(c);
    	defaultRenderer = null;
    }
    
    @Override
    protected void installKeyboardActions() {
    	// Combos used as table cells get no keyboard actions at all, not even the base ones.
    	if (ComponentUtil.isTableCell(comboBox)){
    		return;
    	}
    	super.installKeyboardActions();
    	// The keystroke is plain space with no modifier keys.
    	KeyStroke ctrlDown = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
    	// Maps space in the focused input map and registers an OpenPopupAction in the action map;
    	// that action is enabled only for a non-editable combo whose popup is closed.
    	comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(ctrlDown, lookupStrings[4]);
    	comboBox.getActionMap().put(lookupStrings[3], new OpenPopupAction());
    }

    
    @Override
    protected void selectNextPossibleValue()
    {
    	// While the popup panel is searching, moveSelection moves the list highlight; with
    	// controlFlag zero the base step is skipped, and otherwise it runs too.
    	ComboBoxPanel panel = getThemedPopup();
    	if (panel != null && panel.isSearchActive())
    	{
			moveSelection(true);
			if (CustomMetalLookAndFeel.controlFlag == 0){
				return;
			}
		}
        super.selectNextPossibleValue();
    }
    
    @Override
    protected void selectPreviousPossibleValue()
    {
    	ComboBoxPanel panel = getThemedPopup();
    	if (panel != null && panel.isSearchActive())
    	{
			moveSelection(false);
			if (CustomMetalLookAndFeel.controlFlag == 0){
				return;
			}
		}
        super.selectPreviousPossibleValue();
    }
    
    /**
     * Moves only the popup list's selection and scrolls it into view; the combo's selected item is
     * not changed here.
     */
    private void moveSelection(boolean isDown)
    {
		int index;
    	// With the popup open, the list's highlight is the starting point (or the combo's
    	// selection when controlFlag is non-zero); with it closed, the combo's selection is.
    	if (comboBox.isPopupVisible()){
            index = listBox.getSelectedIndex();
            if (CustomMetalLookAndFeel.controlFlag != 0){
            	index = comboBox.getSelectedIndex();
            }
    	} else {
    		index = comboBox.getSelectedIndex();
    	}

		// Moving down from index 2 in a model of 5 selects 3, while index 4 stays put; with
		// nothing selected the index is -1, so down selects 0.
		if (isDown)
		{
			if (index < comboBox.getModel().getSize() - 1)
			{
				listBox.setSelectedIndex(index + 1);
				listBox.ensureIndexIsVisible(index + 1);
				comboBox.repaint();
				if (CustomMetalLookAndFeel.controlFlag == 0){
					return;
				}
			}
		}
		else
		{
			// Moving up from 0 or -1 does nothing; from 3 it selects 2.
			if (index > 0) 
			{
				listBox.setSelectedIndex(index - 1);
				listBox.ensureIndexIsVisible(index - 1);
				comboBox.repaint();
			}
			return;
		}
    }
    
    
    @Override
    protected JButton createArrowButton() {
    	// The icon depends on the flat style, and the button listens for property changes on the
    	// combo until unconfigureArrowButton removes it.
    	Icon icon = createArrowIcon(ColorUtil.isFlatStyle(comboBox));
    	JButton button = new LafComboBoxButton(comboBox,
										        icon,
										        comboBox.isEditable(), 
										        currentValuePane, listBox, false);
    	comboBox.addPropertyChangeListener((LafComboBoxButton)button);
    	configureArrowButton(button, ColorUtil.isFlatStyle(comboBox));
        return button;
    }
    
   
    @Override
    public void unconfigureArrowButton(){
    	super.unconfigureArrowButton();
    	// Only a button that is a PropertyChangeListener was added in createArrowButton, so only
    	// such a button is removed.
    	if (arrowButton instanceof PropertyChangeListener){
    		comboBox.removePropertyChangeListener((PropertyChangeListener)arrowButton);
    	}
    }
    protected void configureArrowButton(JButton button, boolean isFlat){
    	// The border and margin come from UIManager defaults, so a theme change is picked up when
    	// propertyChange calls this again.
    	button.setBorder(UIManager.getBorder(lookupStrings[19]));
    	button.setMargin(UIManager.getInsets(lookupStrings[20]));
    	button.setFocusPainted(true);
    	
    	// The flag is copied only when set; it is never cleared here.
    	if (PropertyUtil.getFlag(comboBox, lookupStrings[23])){
    		button.putClientProperty(lookupStrings[22], Boolean.TRUE);
    	}
    	
    	// The widget key is copied even when it is null.
    	Object widgetKey = comboBox.getClientProperty(lookupStrings[21]);
    	button.putClientProperty(lookupStrings[24], widgetKey);
    }
    protected Icon createArrowIcon(boolean isFlat){
    	// Starts from the default icon; the flat style replaces it, and with controlFlag zero the
    	// flat icon is returned before the table cell check.
    	Icon icon = UIManager.getIcon(lookupStrings[1]);
		if (isFlat) {
			icon = UIManager.getIcon(lookupStrings[0]);
			if (CustomMetalLookAndFeel.controlFlag == 0){
				return new ArrowIcon(icon);
			}
		}

        // A combo used as a table cell component gets a third icon, replacing either earlier
        // choice.
        if (ComponentUtil.isTableCellComponent((Component) comboBox))
		{
			icon = UIManager.getIcon(lookupStrings[2]);
		}
    	// ArrowIcon casts the painted component to LafComboBoxButton, so these icons must only be
    	// painted on such a button.
    	return new ArrowIcon(icon);
    }
    
    public JButton getArrowButton(){
		return arrowButton;
	}


	@Override
	protected ComboBoxEditor createEditor() {
		
        return new ThemedComboBoxEditor();
    }

    
    @Override
    protected LayoutManager createLayoutManager() {
    	
	    return new ComboBoxLayout();
	}

    
    @Override
    protected ComboPopup createPopup() {
        // The panel also listens for property changes on the combo, and its accessible parent is
        // set to the combo.
        ComboBoxPanel panel = new ComboBoxPanel(comboBox);
        comboBox.addPropertyChangeListener(panel);
        panel.getAccessibleContext().setAccessibleParent(comboBox);
        return panel;
    }
    
    
    @Override
    protected ListCellRenderer createRenderer() {
        // Uses the same renderer class that getDefaultSize uses for measuring.
        return new BaseComboBoxRenderer.ItemRenderer(comboBox);
    }

    /**
     * Hovering over the editor repaints the arrow button, so the button's look can follow the
     * pointer.
     */
    private class ArrowHoverListener extends MouseAdapter{
    	
		@Override
		public void mouseEntered(MouseEvent e) {
			getArrowButton().repaint();
		}
		@Override
		public void mouseExited(MouseEvent e) {
			getArrowButton().repaint();
		}
    }

	

	/**
	 * An inner, non-static class, because it reads comboBox and mouseHandler; it must be built
	 * after installUI has set comboBox. Its own nine-entry key table is separate from the outer
	 * one.
	 */
	public class ThemedComboBoxEditor extends BasicComboBoxEditor implements UIResource
	{
		private static final String lookupStrings[] = unscrambleAll(new String[] {
				"", "", "", "", "", "", "", "", ""
		}, 53, 7, 73, 99, 1);
		
		public ThemedComboBoxEditor()
		{
			// A 9-column text field whose setText returns early when the text is unchanged, so no
			// document update happens; a null message is still passed on to the superclass.
			editor = new PTextField("", 9) {
			
				@Override
				public void setText(String message) {
			    	if (this.getText ().equals (message)) {
			    		return;
			    	}
			    	super.setText (message);
			    }
			};
			// Attaches mouseHandler and the focus listener at construction, and copies several
			// combo client properties once; later changes reach the editor only through the
			// forwarding in handleComboProperty.
			editor.addMouseListener(mouseHandler);
			editor.setMargin(EDITOR_MARGIN);
			editor.setBorder(UIManager.getBorder(lookupStrings[6]));
			editor.putClientProperty(lookupStrings[3], true);
			editor.putClientProperty(lookupStrings[4], comboBox.getClientProperty(lookupStrings[0]));
			editor.putClientProperty(lookupStrings[7], comboBox.getClientProperty(lookupStrings[2]));
			editor.addFocusListener(ThemedComboBoxUI.this);
			editor.putClientProperty(lookupStrings[1], comboBox.getClientProperty(lookupStrings[5]));
		}
	    @Override
	    public Component getEditorComponent() {
	    	// Read on every call, so a changed alignment property takes effect the next time the
	    	// editor component is fetched; DEFAULT_ALIGNMENT leaves the alignment as it is.
	    	Integer align = PropertyUtil.getIntegerProperty(comboBox, lookupStrings[8]);
	    	if (!WidgetKeys.DEFAULT_ALIGNMENT.equals(align)) {
	    		editor.setHorizontalAlignment(align);
	    	}
			return super.getEditorComponent();
		}
	}

	
	/**
	 * An editable, enabled combo that is not a table cell gets an arrow and an editor; every other
	 * combo gets an arrow button filling the inner area.
	 */
	private class ComboBoxLayout extends BasicComboBoxUI.ComboBoxLayoutManager
	{
		private static final String lookupString = unscramble("", 27, 36, 27, 31, 61);

		private ComboBoxLayout() {
			super();
		}
		
		@Override
		public void layoutContainer(Container parent) {
			int flag = CustomMetalLookAndFeel.controlFlag;
			JComboBox box = (JComboBox) parent;
			if (box.isEditable() && box.isEnabled() && !ComponentUtil.isTableCell(box)) {
				int width = box.getWidth();
				int height = box.getHeight();
				
				Insets insets = getInsets();
				
				// With height 24 and insets of 2 top and 2 bottom, the button is 20 high and 20
				// wide; with inner height 8, the width is raised to 12 and the height stays 8.
				int buttonHeight = height - (insets.top + insets.bottom);
				//Make sure dropdown arrow isn't too small
				int buttonSize = buttonHeight;
				if (buttonSize < 12) {
				    buttonSize = 12;
				}
				if (arrowButton != null) {
					placement: {
						if (ComponentUtil.isLeftToRight((Component) box)) {
							// In a table, or for a filter combo, the button is 15 wide (17 for a
							// filter); with width 100 and right inset 2, a filter's button starts
							// at x 81.
							if ((comboBox.getParent() instanceof JTable) || (comboBox instanceof TableFilterComboBox)) {
								int size = 15;
								if (comboBox instanceof TableFilterComboBox){
									size += 2;
								}
								arrowButton.setBounds(width - size - insets.right, insets.top, size, buttonHeight);
								if (flag == 0){
									break placement;
								}
							}
							// Otherwise the button is a square at the right edge; with controlFlag
							// non-zero it is moved to the left edge, which also replaces the table
							// case.
							arrowButton.setBounds((width - (insets.right + buttonSize)), insets.top, buttonSize, buttonHeight);
							if (flag != 0){
								arrowButton.setBounds(insets.left, insets.top, buttonSize, buttonHeight);
							}
						} else {
							arrowButton.setBounds(insets.left, insets.top, buttonSize, buttonHeight);
						}
					}
					
					// When the flag is set, the button gets zero size at a negative position, so
					// it neither shows nor takes clicks.
					if (PropertyUtil.getFlag(comboBox, lookupString)){
						// move the arrow button out of sight
						arrowButton.setBounds(-100,-100,0,0);
					}
				}
		
				if (editor != null) {
					// In a table, the editor is one pixel wider than the current-value rectangle.
					Rectangle cvb = rectangleForCurrentValue();
					if (comboBox.getParent() instanceof JTable) {
						cvb.width++;
					}
					editor.setBounds(cvb);
				}
				// With controlFlag zero the editable layout is final; otherwise execution falls
				// through and the full-size button below replaces the arrow placement.
				if (flag == 0){
					return;
				}
			}
	    	// The button covers the whole area inside the insets, so a click anywhere on the combo
	    	// reaches it.
	    	if(arrowButton != null) {
				Insets insets = comboBox.getInsets();
				arrowButton.setBounds(insets.left, insets.top,
						(comboBox.getWidth()-(insets.left+insets.right)),
						comboBox.getHeight()-(insets.top+insets.bottom));
	    	}
		}
	}

	

	
	/**
	 * Wraps another icon, reports that icon's size, and shifts where it is painted. For a flat,
	 * non-editable combo with controlFlag zero outside a table, x gains 5 and y gains 2-1=1. For a
	 * flat, enabled, editable combo, x gains 3-1=2 and y loses 1.
	 */
	public static class ArrowIcon implements Icon
	{
        private Icon icon;
        
        public ArrowIcon(Icon icon) {
            this.icon = icon;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
        	final JComboBox cb = ((LafComboBoxButton)c).getComboBox();
        	boolean isFlatStyle = ColorUtil.isFlatStyle(cb);
    		if (isFlatStyle) {
    			x += cb.isEditable() ? 3 : 5;
    		}

    		if (!cb.isEditable()) {
    			y += isFlatStyle ? 2 : 1;
				if (CustomMetalLookAndFeel.controlFlag != 0){
        			x--;
				}
    		} else {
    			x--;
    		}
            if (cb.isEditable() && !c.isEnabled()){
        		x++;
        		y++;
			}
        	if (isFlatStyle) {
        		y -= 1;
        	}
			
			if (ComponentUtil.isTableCellComponent(c) && !isFlatStyle){
				x += 3;
			}
        	icon.paintIcon(c, g, x, y);
        }

        
        @Override
        public int getIconHeight(){ 
        	return icon.getIconHeight(); 
        }


        
        @Override
        public int getIconWidth() { 
        	return icon.getIconWidth(); 
        }
        
	}

	

	/**
	 * Opens the popup for a non-editable combo.
	 */
	private class OpenPopupAction extends AbstractAction
	{
		@Override
		public boolean isEnabled()
		{
			// Returning false keeps the action from firing on editable combos and when the popup
			// is already open.
			return !comboBox.isEditable() && !comboBox.isPopupVisible();
		}

	
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (!comboBox.isEditable())
			{
				// A flat combo inside a table first scrolls the table's selected cell into view,
				// so the popup opens next to a visible cell.
				if (ColorUtil.isFlatStyle(comboBox) && comboBox.getParent() instanceof JTable) {
					JTable tbl = (JTable) comboBox.getParent();
					tbl.scrollRectToVisible(
							tbl.getCellRect(tbl.getSelectedRow(), tbl.getSelectedColumn(), true));
				}
				comboBox.setPopupVisible(true);
			}
		}
	}
	

	
	/**
	 * Returns null for any other popup type, so callers must check.
	 */
	public ComboBoxPanel getThemedPopup()
	{
		if (popup instanceof ComboBoxPanel)
			return (ComboBoxPanel)popup;
		else
			return null;
	}
	
	
	
	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		// The flag is read once, so every case in this call sees the same value.
		int flag = CustomMetalLookAndFeel.controlFlag;
		String propName = e.getPropertyName();
		
		// Any of these three properties rebuilds the arrow icon and the button settings and marks
		// the minimum size for recalculation.
		if (lookupStrings[31].equals(e.getPropertyName())
				|| lookupStrings[34].equals(propName)
				|| lookupStrings[33].equals(propName)) {
			MetalComboBoxButton btn = (MetalComboBoxButton)arrowButton;
			btn.setComboIcon(createArrowIcon(ColorUtil.isFlatStyle(comboBox)));
			configureArrowButton(btn, ColorUtil.isFlatStyle(comboBox));
			isMinimumSizeDirty = true;
			if (flag == 0){
				return;
			}
		}
		
		if (lookupStrings[32].equals(propName)) {
			comboBox.revalidate();
			comboBox.repaint();
			if (flag == 0){
				return;
			}
		}

		// This property ends here for combos that are not in a table, so it never reaches
		// handleComboProperty.
		if (lookupStrings[35].equals(propName)) {
			if (!(comboBox.getParent() instanceof JTable))
				return; // that's it for normal combo boxes
			
			// In a table, the border becomes a 1-pixel empty border around a margin border.
			comboBox.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder()));
			
			// The margin of 1,1,2,0 is applied only to an editable combo whose editor is a text
			// component.
			if (!comboBox.isEditable() || !(comboBox.getEditor().getEditorComponent() instanceof JTextComponent))
				return; // leave the editor alone unless it is an editable text component
			
			((JTextComponent)comboBox.getEditor().getEditorComponent()).setMargin(new Insets(1,1,2,0));
			if (flag == 0){
				return;
			}
        }
		// Properties not consumed above, and all of them when controlFlag is non-zero, are passed
		// on here.
		handleComboProperty(e);
	}

    private void handleComboProperty(PropertyChangeEvent e)
    {
    	int flag = CustomMetalLookAndFeel.controlFlag;
    	
    	String propName = e.getPropertyName();
    	Object newValue = e.getNewValue();

    	ComboBoxEditor editor;
    	if (lookupStrings[5].equals(propName))
        {
    		// Removing and then adding both listeners on the new editor leaves exactly one
    		// registration, even for a ThemedComboBoxEditor whose constructor already added them.
    		editor = (ComboBoxEditor)newValue;
    		(editor.getEditorComponent()).removeFocusListener(this);
            (editor.getEditorComponent()).removeMouseListener(mouseHandler);
            
    		Component rend = ((ComboBoxEditor)newValue).getEditorComponent();
    		
    		rend.addFocusListener(this);
    		rend.addMouseListener(mouseHandler);
		
	        if (rend instanceof JTextComponent) {
	        	JTextComponent textComponent = ((JTextComponent) rend);
	            textComponent.putClientProperty(lookupStrings[13], true);
	            // Only a border that came from a UI resource is replaced, so a border set by
	            // application code stays.
	            if (textComponent.getBorder() instanceof UIResource) {
	            	textComponent.setBorder(UIManager.getBorder(lookupStrings[9]));
	            }
	        }
			if (flag == 0){
				return;
			}
        }
        
        if (lookupStrings[15].equals(propName))
        {
        	// Setting the flag makes the combo unfocusable, and clearing it makes it focusable
        	// again.
        	comboBox.setFocusable(!PropertyUtil.getFlag(comboBox, lookupStrings[11]));
        	
			if (flag == 0){
				return;
			}
        }
        
        if (lookupStrings[8].equals(propName))
        {
        	// The value is forwarded to the arrow button and the editor; without a ComboBoxPanel
        	// the method ends before updating the list.
        	getArrowButton().putClientProperty(lookupStrings[14], newValue);
        	putEditorProperty(lookupStrings[7], newValue);
        	if (getThemedPopup() == null){
        		return;
        	}
        	getThemedPopup().getList().putClientProperty(lookupStrings[6], newValue);
			if (flag == 0){
				return;
			}
        }

        if (lookupStrings[10].equals(propName))
        {
        	// The value is forwarded to the editor, then the combo is repainted to show it.
        	putEditorProperty(lookupStrings[12], newValue);
	        comboBox.repaint();
        }
    }
	
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		// Tells the editor component that the popup is open; the two close paths set the same kind
		// of flag back to false.
		putEditorProperty(lookupStrings[18], Boolean.valueOf(true));
		comboBox.repaint();
	}
	
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		putEditorProperty(lookupStrings[17], Boolean.valueOf(false));
		comboBox.repaint();
	}
	
	@Override
	public void popupMenuCanceled(PopupMenuEvent e)
	{
		// A cancelled popup in a table also cancels the table's current cell edit, so the cell
		// keeps its value.
		putEditorProperty(lookupStrings[16], Boolean.valueOf(false));
		comboBox.repaint();
		
		// cancel table cell editing when the popup is cancelled
		if (comboBox.getParent() instanceof JTable) {
			TableCellEditor e1 = ((JTable)comboBox.getParent()).getCellEditor();
			if (e1 != null) {
				e1.cancelCellEditing();
			}
		}
	}
	
	/**
	 * Expects comboBox.getEditor() to be non-null, and does nothing for editor components that are
	 * not a JComponent.
	 */
	private void putEditorProperty(Object key, Object value)
	{
		ComboBoxEditor editor = comboBox.getEditor();
		if (editor.getEditorComponent() instanceof JComponent)
		{
			((JComponent)editor.getEditorComponent()).putClientProperty(key, value);
		}
	}

	@Override
	public boolean isFocusTraversable(JComboBox box)
	{
		// Table cells are never traversable, and an editable combo is not either, because its
		// editor component takes focus.
		if (ComponentUtil.isTableCell(box))
			return false;
		
		return !comboBox.isEditable();
	}
	

	@Override
	public void focusGained(FocusEvent e)
	{
	   // Focus reaching the editor only causes a repaint.
	   if (e.getComponent() == comboBox.getEditor().getEditorComponent()) {
		  comboBox.repaint();
		  return;
	  }
		
		// A non-editable combo in a table opens its popup as soon as it gains focus.
		if (comboBox.getParent() instanceof JTable && e.getSource() == comboBox && !comboBox.isEditable())
		{
			setPopupVisible(comboBox, true);
		}
	}
	

	@Override
	public void focusLost(FocusEvent e) {
		// Only the editor losing focus is handled, with a repaint; focus loss on the combo itself
		// is ignored.
		Component focusComponent = e.getComponent();
		if ((comboBox != null) 
				&& (comboBox.getEditor() != null)
				&& (focusComponent == comboBox.getEditor().getEditorComponent())) {
			comboBox.repaint();
			return;
		}
	}
}
