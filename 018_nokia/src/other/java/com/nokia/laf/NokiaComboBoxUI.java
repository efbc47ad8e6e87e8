/*
 * Provides a Swing look-and-feel delegate for JComboBox, built on the Metal delegate, that
 * supplies its own arrow button, editor, popup, renderer and layout, and listens to the combo's
 * property, popup and focus events. installUI copies one combo client property onto the arrow
 * button, the editor component and the popup list, and applyPropertyChange pushes later values to
 * the same three places. Key navigation goes through moveSelection when the popup reports that it
 * handles it. ComboLayout and OffsetIcon place the arrow and its icon by pixel amounts that depend
 * on editability, text direction and whether the combo sits in a JTable.
 */
package com.nokia.laf;

import java.awt.Color;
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
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import com.nokia.laf.combobox.ComboBoxBase;
import com.nokia.laf.combobox.NokiaComboArrowButton;
import com.nokia.laf.combobox.renderer.ComboRenderer;
import com.nokia.laf.table.FilterComboBox;
import com.nokia.laf.util.ComponentRegistry;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.text.Flags;
import com.nokia.widgets.text.status.ComponentStatusBinder;
import com.nokia.widgets.util.ClientPropertyUtils;
import com.nokia.widgets.util.ComponentUtils;

public class NokiaComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {
	/**
	 * Loaded once, in the static block at the end of the class, through LafUtils.loadIcon.
	 */
	protected static final Icon ARROW_ICON;
	/**
	 * ComboLayout uses ARROW_WIDTH - 1, which is 12 pixels, as the narrowest arrow button it will
	 * lay out.
	 */
	public static final int ARROW_WIDTH = 13;
	/**
	 * Built lazily by getDefaultSize only for measuring, and cleared in uninstallUI; it is a
	 * separate object from the renderer that createRenderer returns.
	 */
	public ListCellRenderer cellRenderer;	
	/**
	 * One instance is shared by installListeners, uninstallListeners, applyPropertyChange and
	 * NokiaComboEditor, so each remove call finds the same listener that was added.
	 */
	private MouseListener mouseHandler = new ArrowHoverListener();
	
	/**
	 * Set in installUI and detached in uninstallUI, so uninstallUI expects installUI to have run
	 * on this delegate.
	 */
	protected ComponentStatusBinder statusTracker = null;
	
	/**
	 * Property and UIManager key names are filled in once at class load and are only referred to
	 * by index.
	 */
	private static final String[] strings;
	static {
		String[] strs = new String[36];
		for (int stringsCount = 0; stringsCount < strs.length; stringsCount++) {
			// All 36 slots are filled before any instance exists, so every method can index them
			// freely.
			strs[stringsCount] = decode("");
		}
		strings = strs;
	}

	// Strings are stored XOR-obfuscated with a five-value key.
	private static String decode(String s) {
		char a[] = s.toCharArray();
		for (int i = 0; i < a.length; i++) {
			int byte0;
			// The key byte comes from the position modulo 5; for example, i = 7 gives 7 % 5 = 2
			// and uses the third value.
			switch (i % 5) {
			case 0:
				byte0 = 124;
				break;
			case 1:
				byte0 = 51;
				break;
			case 2:
				byte0 = 52;
				break;
			case 3:
				byte0 = 61;
				break;
			default:
				byte0 = 14;
				break;
			}
			a[i] = (char) (a[i] ^ byte0);
		}
		// Interning returns the pooled instance, so equal results share one String object.
		return new String(a).intern();
	}
	
	/**
	 * Instances are made only through createUI.
	 */
	protected NokiaComboBoxUI()
	{
	}

	/**
	 * Returns a fresh delegate for each combo, because the delegate keeps per-combo state such as
	 * statusTracker and cellRenderer.
	 */
	public static ComponentUI createUI(JComponent jcomponent)
	{
		return new NokiaComboBoxUI();
	}

	@Override
	public void installUI(final JComponent component)
	{
		// Set before super.installUI, so the property is already present while the superclass
		// creates and configures the subcomponents.
		component.putClientProperty(strings[35], -7);
		
		super.installUI(component);
		
		// super.installUI sets the comboBox field, so the status binder can only be created after
		// it.
		statusTracker = ComponentStatusBinder.create(comboBox);
		
		if (comboBox.isEditable() && (comboBox.getEditor().getEditorComponent() instanceof JComponent)) {
			((JComponent) comboBox.getEditor().getEditorComponent()).putClientProperty(strings[32], true);
		}
		
		// Repaints the whole combo after each arrow press, not only the button.
		arrowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				component.repaint();
			}
		});
		
		// Read once here and copied to the arrow button, the editor component and, when the popup
		// is a ComboBoxBase, its list.
		Object value = component.getClientProperty(strings[34]);
		getArrowButton().putClientProperty(strings[31], value);
		this.putEditorClientProperty(strings[30], value);
		
		if(this.getPopup() != null) {
			this.getPopup().getList().putClientProperty(strings[33], value);
		}
		
		// With the combo non-opaque, update skips its background branch and goes straight to
		// paint.
		comboBox.setOpaque(false);
	}

	@Override
	public void uninstallUI(JComponent component) {
		
		// Runs before super.uninstallUI, while the comboBox field still refers to the combo being
		// uninstalled.
		statusTracker.detach((JComponent) comboBox);
		
		super.uninstallUI(component);
		
		// Dropped so a later install builds a measuring renderer bound to the new combo.
		cellRenderer = null;
	}

	protected void installListeners() {
		super.installListeners();

		comboBox.addPropertyChangeListener(this);
		comboBox.addPopupMenuListener(this);
		comboBox.addFocusListener(this);
		// The editor existing at install time is wired here; an editor set later is wired in
		// applyPropertyChange instead.
		if (comboBox.getEditor() != null) {
			comboBox.getEditor().getEditorComponent().addMouseListener(
					mouseHandler);
			comboBox.getEditor().getEditorComponent().addFocusListener(this);
		}
		ComponentRegistry.getInstance().register(comboBox);
	}

	protected void uninstallListeners() {
		super.uninstallListeners();

		comboBox.removePropertyChangeListener(this);
		comboBox.removePopupMenuListener(this);
		comboBox.removeFocusListener(this);
		if (comboBox.getEditor() != null) {
			comboBox.getEditor().getEditorComponent().removeMouseListener(
					mouseHandler);
			comboBox.getEditor().getEditorComponent().removeFocusListener(this);
		}
		ComponentRegistry.getInstance().unregister(comboBox);
	}

	protected void installKeyboardActions() {
		// Non-interactive combos get no key bindings at all, including the superclass bindings.
		if (ComponentUtils.isNonInteractiveCombo(comboBox)) {
			return;
		}
		super.installKeyboardActions();

		// Space is bound in the WHEN_FOCUSED map, and OpenPopupAction is placed in the action map;
		// that action opens only closed, non-editable combos.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
		comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke,
				strings[26]);
		comboBox.getActionMap().put(strings[25], new OpenPopupAction());
	}

	/**
	 * When a ComboBoxBase popup handles navigation, moveSelection moves the highlighted row; if
	 * NokiaLookAndFeel.adjustmentCount is zero it stops there, otherwise the superclass step also
	 * runs.
	 */
	protected void selectNextPossibleValue() {
		ComboBoxBase popup = getPopup();
		if (popup != null && popup.handlesKeyNavigation()) {
			moveSelection(true);
			if(NokiaLookAndFeel.adjustmentCount == 0) return;
		}
		super.selectNextPossibleValue();		
	}

	protected void selectPreviousPossibleValue() {
		ComboBoxBase popup = getPopup();
		if (popup != null && popup.handlesKeyNavigation()) {
			moveSelection(false);
			if(NokiaLookAndFeel.adjustmentCount == 0) return;
		}
		super.selectPreviousPossibleValue();		
	}

	/**
	 * Moves only the list's selected row and scrolls to it; the combo's own selected item is not
	 * changed here.
	 */
	private void moveSelection(boolean next) {
	    int cnt = NokiaLookAndFeel.adjustmentCount;
		
		int selectedIndex;
		if (comboBox.isPopupVisible()) {
			// With the popup open, the start is the row currently highlighted in the list, which
			// can differ from the combo's selection.
			selectedIndex = listBox.getSelectedIndex();
			if(cnt != 0) {
				selectedIndex = comboBox.getSelectedIndex();
			}
		} else {
			selectedIndex = comboBox.getSelectedIndex();
		}
		// Forward moves stop at the last row. With 5 items and index 2, row 3 is selected; with
		// index 4, nothing happens; with -1 (no selection), row 0 is selected.
		if (next && selectedIndex < comboBox.getModel().getSize() - 1) {
			listBox.setSelectedIndex(selectedIndex + 1);
			listBox.ensureIndexIsVisible(selectedIndex + 1);
					
			comboBox.repaint();
			
			// When adjustmentCount is nonzero this falls through, but the backward block needs
			// next to be false, so nothing more happens.
			if(cnt == 0) return;
		}

		// Backward moves need an index above 0, so row 0 or no selection leaves the list
		// unchanged.
		if (!next && selectedIndex > 0) {
			listBox.setSelectedIndex(selectedIndex - 1);
			listBox.ensureIndexIsVisible(selectedIndex - 1);
			comboBox.repaint();
		}
			
	}

	/**
	 * The button is also registered as a property listener on the combo; unconfigureArrowButton
	 * removes it again.
	 */
	protected JButton createArrowButton() {
		Icon icon = createArrowIcon(LafUtils.isRightToLeft(comboBox));

		final JButton button = new NokiaComboArrowButton(comboBox, icon,
				comboBox.isEditable(), currentValuePane, listBox, false);
		comboBox.addPropertyChangeListener((PropertyChangeListener) button);
		configureArrowButton((JButton) button, LafUtils.isRightToLeft(comboBox));
		return button;
	}

	public void unconfigureArrowButton()
	{
		super.unconfigureArrowButton();

		// The check mirrors createArrowButton, so arrow buttons made elsewhere are not removed as
		// listeners.
		if (arrowButton instanceof PropertyChangeListener)
			comboBox.removePropertyChangeListener((PropertyChangeListener)(PropertyChangeListener)arrowButton);
	}

	/**
	 * Border and margin come from UIManager on every call, so propertyChange can reapply them
	 * after the related properties change.
	 */
	protected void configureArrowButton(JButton arrowBtn, boolean rtl) {
		arrowBtn
		.setBorder(UIManager.getBorder(NokiaComboBoxUI.strings[0]));
		arrowBtn.setMargin((Insets) UIManager
				.getInsets(NokiaComboBoxUI.strings[2]));
		arrowBtn.setFocusPainted(true);
		// The flag is only set to TRUE here and never cleared, so it remains once the combo's
		// boolean property has been true.
		if (ClientPropertyUtils.getBoolean(comboBox,
				NokiaComboBoxUI.strings[4])) {
			arrowBtn.putClientProperty(NokiaComboBoxUI.strings[1],
					Boolean.TRUE);
		}
		// Copied on every call, including when the combo's value is null.
		arrowBtn.putClientProperty(NokiaComboBoxUI.strings[3], comboBox
				.getClientProperty(NokiaComboBoxUI.strings[5]));
	}

	/**
	 * The result is always wrapped in OffsetIcon. For right-to-left combos it returns before the
	 * non-interactive check when adjustmentCount is zero.
	 */
	protected Icon createArrowIcon(boolean rtl) {
		int cnt = NokiaLookAndFeel.adjustmentCount;
		Icon icon = UIManager.getIcon(NokiaComboBoxUI.strings[28]);

		if (rtl) {			
			icon = UIManager.getIcon(NokiaComboBoxUI.strings[29]);
			if(cnt == 0) return new OffsetIcon(icon);
		}
		
		if (ComponentUtils.isNonInteractive(comboBox)) {
			icon = UIManager.getIcon(NokiaComboBoxUI.strings[27]);
		}
		
		return new OffsetIcon(icon);
	}

	/**
	 * Public accessor for the protected field, used by ArrowHoverListener and by the property
	 * copying.
	 */
	public JButton getArrowButton() {
		return arrowButton;
	}

	protected ComboBoxEditor createEditor() {
		return new NokiaComboEditor();
	}

	protected LayoutManager createLayoutManager() {
		return new ComboLayout();
	}

	protected ComboPopup createPopup() {
		ComboBoxBase p = new ComboBoxBase(comboBox);
		// The popup listens to the combo's own property changes.
		comboBox.addPropertyChangeListener(p);
		p.getAccessibleContext().setAccessibleParent(comboBox);
		return p;
	}

	protected ListCellRenderer createRenderer() {
		return new ComboRenderer(
				comboBox);
	}

	/**
	 * Paints the background only for opaque combos: the superclass fill inside renderer panes and
	 * table headers, the table's selection colour inside a JTable, and PaintUtils with decoration
	 * elsewhere. Then it paints the content.
	 */
	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
		    Container parent = c.getParent();
		    if((parent instanceof CellRendererPane) || (parent instanceof JTableHeader)) {
		    	// super.update fills and then paints by itself, so the early return avoids
		    	// painting twice.
		    	super.update(g, c);
		    	return;
		    }
		    else {
		    	if (parent instanceof JTable) {
		    	      JTable table = (JTable) parent;
		    	      Color bg = table.getSelectionBackground();
		    	      g.setColor(bg);
		    	      g.fillRect(0, 0, c.getWidth(), c.getHeight());
		    	      if(NokiaLookAndFeel.adjustmentCount != 0) {
			    		  PaintUtils.paintBackground(c, g);
			    		  LafUtils.paintDecoration(g, c);
		    	      }
		    	} else {
		    		PaintUtils.paintBackground(c, g);
		    		LafUtils.paintDecoration(g, c);
		    	}
		    }		    
		}
		paint(g, c);
	}

	protected Dimension getDefaultSize() {
		if(cellRenderer == null) {
			cellRenderer = new ComboRenderer(
					comboBox);
		}
		
		// Measures a renderer component holding a single space at index -1, giving the size of an
		// empty row in the combo's font.
		Dimension dimension = getSizeForComponent(cellRenderer
				.getListCellRendererComponent(listBox, " ", -1, false, false));
		return new Dimension(dimension.width, dimension.height);
	}

	/**
	 * The component is added to currentValuePane only for measuring, with the combo's font, and is
	 * removed again so the pane does not keep it.
	 */
	protected Dimension getSizeForComponent(Component comp) {
		currentValuePane.add(comp);
		comp.setFont(comboBox.getFont());
		Dimension dimension = comp.getPreferredSize();
		currentValuePane.remove(comp);
		return dimension;
	}

	public ComboBoxBase getPopup() {
		// Returns null for any popup that is not a ComboBoxBase, so callers check for null.
		return popup instanceof ComboBoxBase ? (ComboBoxBase) popup : null;
	}

	// implements java.beans.PropertyChangeListener
	public void propertyChange(PropertyChangeEvent e) {
		// Each matched block returns when adjustmentCount is zero; otherwise control continues to
		// the following checks and applyPropertyChange.
		int cnt = NokiaLookAndFeel.adjustmentCount;

		String propertyName = e.getPropertyName();
		if (strings[7].equals(e.getPropertyName())
				|| strings[9].equals(propertyName)
				|| strings[10].equals(propertyName)) {
			MetalComboBoxButton button = (MetalComboBoxButton) arrowButton;
			button.setComboIcon(createArrowIcon(LafUtils.isRightToLeft(comboBox)));
			configureArrowButton(button, LafUtils.isRightToLeft(comboBox));
			// Makes BasicComboBoxUI recompute its cached minimum size on the next request.
			isMinimumSizeDirty = true;
			if(cnt == 0) return;
		}
		if (strings[8].equals(propertyName)) {
			comboBox.revalidate();
			comboBox.repaint();
			if(cnt == 0) return;
		}
		
		// Remove extra borders from combo when table is its parent
		if (strings[11].equals(propertyName)) {
			
			// Outside a JTable this returns before applyPropertyChange, so that event is not
			// processed any further.
			if (!(comboBox.getParent() instanceof JTable)) {
				return;
			}
			
			// Replaces the combo border with a 1-pixel empty border around a margin border.
			comboBox.setBorder(new CompoundBorder(BorderFactory
					.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder()));
			// remove combo editor margins 
			if (!comboBox.isEditable() || !(comboBox.getEditor().getEditorComponent() instanceof JTextComponent)) {
				return;
			}
			JTextComponent txtEditor = (JTextComponent) comboBox.getEditor()
					.getEditorComponent(); 
			// Sets the margins as top 1, left 1, bottom 2, right 0.
			txtEditor.setMargin(new Insets(1, 1, 2, 0));
			if(cnt == 0) return;
		}
		
		applyPropertyChange(e);				
	}
	
	private void applyPropertyChange(PropertyChangeEvent e) {
	    int cnt = NokiaLookAndFeel.adjustmentCount;
	    
		String propertyName = e.getPropertyName();
		Object newValue = e.getNewValue();
		
		// For a new editor, the listeners are removed before they are added, so a component that
		// already has them does not get them twice.
		if (strings[15].equals(propertyName)) {
			((ComboBoxEditor) newValue).getEditorComponent().removeFocusListener(this);
			((ComboBoxEditor) newValue).getEditorComponent().removeMouseListener(mouseHandler);
			Component component = ((ComboBoxEditor) newValue).getEditorComponent();			
			component.addFocusListener(this);
			component.addMouseListener(mouseHandler);
			
			if (!(component instanceof JTextComponent)) {
				return;
			}
			JTextComponent textComponent = (JTextComponent) component;			
			textComponent.putClientProperty(strings[20], true);
			
			// Only a border installed by the look and feel is replaced; a border set by
			// application code is kept.
			if (!(textComponent.getBorder() instanceof javax.swing.plaf.UIResource)) {
				return;
			}			
			textComponent.setBorder(UIManager
					.getBorder(strings[23]));
			if(cnt == 0) return;
		}
		
		if (strings[19].equals(propertyName)) {
			// The combo is focusable exactly when the boolean client property read here is false.
			comboBox.setFocusable(!ClientPropertyUtils.getBoolean(
					comboBox, strings[14]));
			if(cnt == 0) return;
		}
		if (strings[17].equals(propertyName)) {
			this.getArrowButton().putClientProperty(strings[22], newValue);
			this.putEditorClientProperty(strings[16], newValue);
			// Without a ComboBoxBase popup this returns, which also skips the last property check.
			if(this.getPopup() == null) return;
			this.getPopup().getList().putClientProperty(strings[21], newValue);
			if(cnt == 0) return;
		}
		if (strings[18].equals(propertyName)) {
			this.putEditorClientProperty(strings[24], newValue);
			comboBox.repaint();
		}
	}

	// implements javax.swing.event.PopupMenuListener
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Marks the editor as open and repaints so the editor and arrow are redrawn in that state.
		this.putEditorClientProperty(strings[12], Boolean.valueOf(true));
		comboBox.repaint();
	}

	// implements javax.swing.event.PopupMenuListener
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		this.putEditorClientProperty(strings[13], Boolean.valueOf(false));
		comboBox.repaint();
	}

	// implements javax.swing.event.PopupMenuListener
	public void popupMenuCanceled(PopupMenuEvent e) {
		this.putEditorClientProperty(strings[6], Boolean.valueOf(false));
		comboBox.repaint();
		// Inside a JTable, cancelling the popup also cancels the table's current cell edit, if
		// there is one.
		if(comboBox.getParent() instanceof JTable) {
            TableCellEditor edit = ((JTable)comboBox.getParent()).getCellEditor();
            if(edit != null) {
            	edit.cancelCellEditing();
            } 
        }		
	}
	
	/**
	 * Does nothing when the editor component is not a JComponent; it relies on getEditor returning
	 * an editor.
	 */
	private void putEditorClientProperty(Object key, Object value) {
		ComboBoxEditor comboboxeditor = comboBox.getEditor();
		if(comboboxeditor.getEditorComponent() instanceof JComponent) {
			JComponent textComponent = (JComponent)comboboxeditor.getEditorComponent();	
			textComponent.putClientProperty(key, value);
		}		
	}

	public boolean isFocusTraversable(JComboBox jcombobox) {
		if (ComponentUtils.isNonInteractiveCombo(jcombobox)) {
			return false;
		}
		// Editable combos are not traversable themselves, because focus belongs in their editor.
		return !comboBox.isEditable();
	}

	public void focusGained(FocusEvent e) {
		if (e.getComponent() == comboBox.getEditor()
				.getEditorComponent()) {
			comboBox.repaint();
		} else {
			// A non-editable combo in a table opens its popup as soon as it gains focus itself.
			if ((comboBox.getParent() instanceof JTable)
					&& (e.getSource() == comboBox) && !comboBox.isEditable()) {					
				setPopupVisible(comboBox, true);
			}
		}
	}	

	public void focusLost(FocusEvent e) {
		Component component = e.getComponent();
		// The null checks let this run safely after uninstall clears comboBox.
		if ((comboBox != null) && (comboBox.getEditor() != null)
				&& (component == comboBox.getEditor()
						.getEditorComponent())) {
			comboBox.repaint();
		}
	}

	/**
	 * An inner class, so it can use mouseHandler, comboBox and EDITOR_MARGIN from the enclosing
	 * delegate.
	 */
	public class NokiaComboEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {
		private static final String[] strings;
		static {
			String[] strs = new String[9];
			for (int stringsCount = 0; stringsCount < strs.length; stringsCount++) {
				// Each of the nine slots is built the same way as the outer table, but with its
				// own five-value key.
				char a[] = "".toCharArray();
				for (int i = 0; i < a.length; i++) {
					int byte0;
					switch (i % 5) {
					case 0:
						byte0 = 93;
						break;
					case 1:
						byte0 = 102;
						break;
					case 2:
						byte0 = 54;
						break;
					case 3:
						byte0 = 15;
						break;
					default:
						byte0 = 110;
						break;
					}
					a[i] = (char) (a[i] ^ byte0);
				}
				strs[stringsCount] = (new String(a)).intern();
			}
			strings = strs;
		}

		/**
		 * Replaces the default text field with a Flags field. It reads combo client properties, so
		 * it must run after the comboBox field is set, as it is when createEditor is called during
		 * install.
		 */
		public NokiaComboEditor() {
			editor = new Flags("", 9) {
				// skip redundant updates when the text is unchanged
				@Override
				public void setText(String s) {
					if (getText().equals(s)) {
						return;
					}
					super.setText(s);
				}
			};

			editor.addMouseListener(mouseHandler);
			// EDITOR_MARGIN is top 0, left 3, bottom 0, right 6.
			editor.setMargin(NokiaComboBoxUI.EDITOR_MARGIN);
			editor.setBorder(UIManager
					.getBorder(strings[7]));
			editor.putClientProperty(strings[6], true);
			editor.putClientProperty(strings[3],
					comboBox.getClientProperty(strings[2]));
			editor.putClientProperty(strings[4],
					comboBox.getClientProperty(strings[1]));

			editor.addFocusListener(NokiaComboBoxUI.this);
			editor.putClientProperty(strings[0],
					comboBox.getClientProperty(strings[5]));
		}

		/**
		 * The alignment is applied again on every call, so changes to the client property take
		 * effect on the next access.
		 */
		public Component getEditorComponent() {
			// apply the alignment client property unless it is the default
			Integer alignment = ClientPropertyUtils.getInteger(comboBox,
					strings[8]);
			if (!(WidgetConstants.DEFAULT_ALIGNMENT.equals(alignment))) {
				this.editor.setHorizontalAlignment(alignment);
			}
			return super.getEditorComponent();
		}
	}

	private class ComboLayout extends BasicComboBoxUI.ComboBoxLayoutManager {
		private static final String strings;
		static {
			char a[] = "".toCharArray();
			for (int i = 0; i < a.length; i++) {
				int byte0;
				switch (i % 5) {
				case 0:
					byte0 = 78;
					break;
				case 1:
					byte0 = 23;
					break;
				case 2:
					byte0 = 46;
					break;
				case 3:
					byte0 = 117;
					break;
				default:
					byte0 = 29;
					break;
				}
				a[i] = (char) (a[i] ^ byte0);
			}
			strings = (new String(a)).intern();
		}

		/**
		 * Uses a custom layout only for editable, enabled, interactive combos. In every other case
		 * the arrow button fills the whole inner area.
		 */
		public void layoutContainer(Container container) {
			int cnt = NokiaLookAndFeel.adjustmentCount;
			JComboBox cb = (JComboBox) container;
			
			if (cb.isEditable() && cb.isEnabled() 
					&& !ComponentUtils.isNonInteractiveCombo(cb)) {
				int w = cb.getWidth();
				int h = cb.getHeight();

				Insets insets = getInsets();
				// The button is square to the inner height, but never narrower than 12. For
				// example, height 22 with insets 2 and 2 gives 18 by 18, while height 14 gives an
				// inner height of 10, so the width is raised to 12.
				int buttonH = h - (insets.top + insets.bottom);
				int buttonWidth = buttonH;
				if (buttonWidth < ARROW_WIDTH - 1) {
					buttonWidth = ARROW_WIDTH - 1;
				}
				if (arrowButton != null) {					
					arrowBounds: {
						if (ComponentUtils.isLeftToRight(cb)) {
							if (comboBox.getParent() instanceof JTable
									|| comboBox instanceof FilterComboBox) {
								// Combos in tables and filter combos use a fixed width of 15, or
								// 17 for FilterComboBox. For example, with w = 100 and
								// insets.right = 1, a filter combo's button starts at 100 - 17 - 1
								// = 82.
								int tableButtonWidth = 15;
								if (comboBox instanceof FilterComboBox) {
									tableButtonWidth += 2;
								}
								arrowButton.setBounds(w - tableButtonWidth
										- insets.right, insets.top, tableButtonWidth,
										buttonH);
								// With adjustmentCount zero, the break keeps the table placement
								// and skips the general placement below.
								if(cnt == 0) break arrowBounds;
							}
							arrowButton.setBounds(w - (buttonWidth + insets.right),
									insets.top, buttonWidth, buttonH);
							// When adjustmentCount is nonzero, the right-hand placement just set
							// is replaced by a left-hand one.
							if(cnt != 0) {
								arrowButton.setBounds(insets.left, insets.top,
										buttonWidth, buttonH);
							}
						} else {
							arrowButton.setBounds(insets.left, insets.top, buttonWidth,
									buttonH);
						}
					}
					if (ClientPropertyUtils.getBoolean(comboBox, strings)) {
						// Moves the button off-screen with zero size, which hides it but leaves it
						// in the container.
						arrowButton.setBounds(-100, -100, 0, 0);
					}
				}

				if (editor == null)
					return;
				// rectangleForCurrentValue already leaves room for the arrow; inside a table the
				// editor is widened by 1 pixel.
				Rectangle cvb = rectangleForCurrentValue();
				if (comboBox.getParent() instanceof JTable) {
					cvb.width += 1;
				}
				editor.setBounds(cvb);
				if(cnt == 0) return;
			}

			// The arrow button here acts as the whole combo face. This also runs after the
			// editable branch when adjustmentCount is nonzero, and then overrides that placement.
			if (arrowButton != null) {
				Insets insets = comboBox.getInsets();					
				arrowButton
						.setBounds(insets.left, insets.top, comboBox.getWidth()
								- (insets.left + insets.right), comboBox
								.getHeight()
								- (insets.top + insets.bottom));
			}
		}

		private ComboLayout() {
			super();
		}

	}

	/**
	 * Repaints the arrow button when the mouse enters or leaves the editor.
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

	private class OpenPopupAction extends AbstractAction {
		/**
		 * Swing checks this before running the action, so Space does nothing for editable combos
		 * or when the popup is already open.
		 */
		public boolean isEnabled() {
			return !NokiaComboBoxUI.this.comboBox.isEditable()
					&& !NokiaComboBoxUI.this.comboBox.isPopupVisible();
		}

		public void actionPerformed(ActionEvent e) {
			if (!NokiaComboBoxUI.this.comboBox.isEditable()) {
				// A right-to-left combo in a table first scrolls its selected cell into view, then
				// opens the popup.
				if (LafUtils.isRightToLeft(NokiaComboBoxUI.this.comboBox)
						&& (NokiaComboBoxUI.this.comboBox.getParent() instanceof JTable)) {
					JTable table = (JTable) NokiaComboBoxUI.this.comboBox
							.getParent();
					table.scrollRectToVisible(table.getCellRect(table
							.getSelectedRow(), table.getSelectedColumn(), true));
				}
				NokiaComboBoxUI.this.comboBox.setPopupVisible(true);
			}
		}
	}

	/**
	 * Wraps an icon and shifts where it is painted, without changing its reported size. The
	 * painting component must be a NokiaComboArrowButton, or the cast fails.
	 */
	public static class OffsetIcon implements Icon {
		private Icon icon;

		public OffsetIcon(Icon icon) {
			this.icon = icon;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			int cnt = NokiaLookAndFeel.adjustmentCount;
			
			int offsetX = x;
			int offsetY = y;

			JComboBox cb = ((NokiaComboArrowButton) c).getComboBox();

			boolean rtl = LafUtils.isRightToLeft(cb);

			if (rtl) {
				// Shifts in total: right-to-left, non-editable and enabled gives x + 5, y + 2 - 1,
				// which is (x+5, y+1) when adjustmentCount is zero; left-to-right non-editable
				// gives (x, y+1); left-to-right editable and disabled gives (x-1+1, y+1);
				// non-interactive left-to-right adds 3 to x.
				offsetX += (cb.isEditable() ? 3 : 5);
			} 

			if(!cb.isEditable()) {
				offsetY += rtl ? 2 : 1;				
				if(cnt != 0) {
					offsetX--;
				}
			} else {
				offsetX--;
			}
			if (cb.isEditable() && !c.isEnabled()) {
				offsetY++;
				offsetX++;
			}

			if (rtl) {
				offsetY--;
			}

			if (ComponentUtils.isNonInteractive(c) && !rtl) {
				offsetX += 3;
			}
			icon.paintIcon(c, g, offsetX, offsetY);
		}

		public int getIconWidth() {
			return icon.getIconWidth();
		}

		public int getIconHeight() {
			return icon.getIconHeight();
		}
	}

    public static final float SCALE_FACTOR = 0.7123288F;

    /**
     * Assigned in the static block below, which runs at class load before any editor is created.
     */
    private static final Insets EDITOR_MARGIN;
    static 
    {
    	// Both statics are set when the class loads, before any delegate exists.
    	ARROW_ICON = LafUtils.loadIcon(decode(""));
    	
        EDITOR_MARGIN = new Insets(0, 3, 0, 6);
    }
}
