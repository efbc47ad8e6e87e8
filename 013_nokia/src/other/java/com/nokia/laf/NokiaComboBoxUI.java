/*
 * Swing look-and-feel delegate for JComboBox, built on the Metal combo UI. It supplies its own
 * arrow button, popup panel, cell renderer, text-field editor and layout manager, and registers
 * itself on the combo box for property, popup and focus events. Client-property keys come from the
 * static strings table filled at class load. installUI and the property handler copy values from
 * the combo box onto the arrow button, editor component and popup list under those keys. Popup
 * open and close events set a flag on the editor component, and a combo placed directly in a
 * JTable takes its own paths for focus, popup cancel, border and layout.
 */
package com.nokia.laf;

import com.nokia.laf.combobox.ComboBoxButton;
import com.nokia.laf.combobox.ComboBoxPanel;
import com.nokia.laf.combobox.renderer.ComboBoxCellRenderer;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.status.ComponentStatus;
import com.nokia.widgets.util.ComponentProperties;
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
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class NokiaComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {
	
	/**
	 * Table of 36 client-property and UIManager keys, filled once by the static initializer; the
	 * methods below address entries only by index, up to 35.
	 */
	private static final String[] strings;
	/**
	 * Shared icon loaded once at class initialization from a key run through the same decode
	 * routine.
	 */
	protected static final Icon ARROW_ICON;
	
	public static final int BUTTON_WIDTH = 13;
	public static final float SCALE_FACTOR = 0.7123288F;
	/**
	 * Text margin given to every editor text field this UI creates: 3 pixels on the left and 6 on
	 * the right.
	 */
	private static final Insets EDITOR_MARGIN = new Insets(0, 3, 0, 6);

	/**
	 * One listener instance, shared by the editor component of every editor, that repaints the
	 * arrow button on hover; one instance lets uninstallListeners remove exactly what was added.
	 */
	private MouseListener mouseListener = new ArrowMouseListener();
	/**
	 * Created in installUI from the combo box and disconnected in uninstallUI, so uninstall
	 * assumes install ran first.
	 */
	protected ComponentStatus status = null;
	/**
	 * Built lazily by getDefaultSize and dropped in uninstallUI so a reinstall builds a fresh one
	 * for the current combo.
	 */
	public ListCellRenderer sizingRenderer;

	static {
		String[] encoded = {
			"", "", "", "", "", "",
			"", "", "", "", "", "",
			"", "", "", "", "", "",
			"", "", "", "", "", "",
			"", "", "", "", "", "",
			"", "", "", "", "", ""
		};
		
		strings = new String[encoded.length];
		
		for (int i = 0; i < encoded.length; i++) {
			// Every table entry is decoded with the same five key values.
			strings[i] = decode(encoded[i], 16, 55, 120, 113, 9);
		}
		
		ARROW_ICON = LafUtils.loadIcon(decode("", 16, 55, 120, 113, 9));
	}

	/**
	 * XORs every character with the five key values in turn and interns the result.
	 */
	private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The key is chosen by position modulo 5, so for example index 7 uses k2 and index 10
			// wraps back to k0; an empty input gives an empty string.
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ k0); break;
			case 1:
				chars[i] = (char) (chars[i] ^ k1); break;
			case 2:
				chars[i] = (char) (chars[i] ^ k2); break;
			case 3:
				chars[i] = (char) (chars[i] ^ k3); break;
			default:
				chars[i] = (char) (chars[i] ^ k4);
			}
		}
		return new String(chars).intern();
	}

	protected NokiaComboBoxUI() {}

	public static ComponentUI createUI(JComponent component) {
		return new NokiaComboBoxUI();
	}

	public void installUI(JComponent component) {
		// Set before super.installUI, so the property is already present while the base class
		// installs its subcomponents.
		component.putClientProperty(strings[7], -7);
		super.installUI(component);
		// Needs the comboBox field, which the base installUI assigns.
		status = ComponentStatus.forComboBox(comboBox);

		if (comboBox.isEditable() && comboBox.getEditor().getEditorComponent() instanceof JComponent) {
			JComponent textField = (JComponent) comboBox.getEditor().getEditorComponent();
			textField.putClientProperty(strings[8], true);
		}

		arrowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Repaints the whole combo on every arrow click so the combo's own painting
				// follows the button state.
				component.repaint();
			}
		});

		// One combo property value is copied to the arrow button, the editor component and the
		// popup list; handleEditorProperty repeats the copy whenever the value changes.
		Object bgBorderProperty = component.getClientProperty(strings[6]);
		getArrowButton().putClientProperty(strings[4], bgBorderProperty);
		putEditorProperty(strings[3], bgBorderProperty);

		if (getComboPopup() != null) {
			getComboPopup().getList().putClientProperty(strings[5], bgBorderProperty);
		}
		
		// The combo is made non-opaque, so update() normally skips the background branch and goes
		// straight to paint.
		comboBox.setOpaque(false);
	}

	public void uninstallUI(JComponent component) {
		// Runs before super.uninstallUI while comboBox is still set.
		status.disconnect((JComponent) comboBox);
		super.uninstallUI(component);
		
		sizingRenderer = null;
	}

	protected void installListeners() {
		super.installListeners();
		comboBox.addPropertyChangeListener(this);
		comboBox.addPopupMenuListener(this);
		comboBox.addFocusListener(this);

		// The editor component also gets this UI as focus listener so focus moves into the text
		// field can trigger a repaint.
		if (comboBox.getEditor() != null) {
			comboBox.getEditor().getEditorComponent().addMouseListener(mouseListener);
			comboBox.getEditor().getEditorComponent().addFocusListener(this);
		}

		LafUpdateListener.getInstance().install(comboBox);
	}

	protected void uninstallListeners() {
		super.uninstallListeners();
		comboBox.removePropertyChangeListener(this);
		comboBox.removePopupMenuListener(this);
		comboBox.removeFocusListener(this);

		// Mirrors installListeners on the editor that is current now; handleEditorProperty moves
		// the listeners when the editor is replaced.
		if (comboBox.getEditor() != null) {
			comboBox.getEditor().getEditorComponent().removeMouseListener(mouseListener);
			comboBox.getEditor().getEditorComponent().removeFocusListener(this);
		}

		LafUpdateListener.getInstance().uninstall(comboBox);
	}

	protected void installKeyboardActions() {
		
		// A read-only combo gets no keyboard bindings at all, not even the base class ones.
		if (ComponentUtil.isReadOnly(comboBox)) {
			return;
		}
		
		super.installKeyboardActions();
		KeyStroke spaceKey = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
		// Space is mapped to an action key in the focused input map; the action registered below
		// decides through isEnabled whether it runs.
		comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(spaceKey, strings[27]);
		comboBox.getActionMap().put(strings[26], new OpenPopupAction());
	}

	protected void selectNextPossibleValue() {
		ComboBoxPanel popup = getComboPopup();

		// With keyboard navigation active in the popup, arrow keys move only the list highlight
		// instead of the base behaviour.
		if (popup != null && popup.isKeyboardNavigation()) {
			moveSelection(true);
		} else {
			super.selectNextPossibleValue();
		}
	}

	protected void selectPreviousPossibleValue() {
		ComboBoxPanel popup = getComboPopup();

		if (popup != null && popup.isKeyboardNavigation()) {
			moveSelection(false);
		} else {
			super.selectPreviousPossibleValue();
		}
	}

	private void moveSelection(boolean down) {
		// While the popup is open the list highlight is the starting point, otherwise the
		// committed selection; with nothing selected the index is -1, so moving down selects row 0
		// and moving up does nothing.
		int index = comboBox.isPopupVisible() ? listBox.getSelectedIndex() : comboBox.getSelectedIndex();

		if (down) {
			// Stops at the last row, so in a five-item model index 4 is not moved further; the
			// index > 0 test stops upward moves at row 0.
			if (index < comboBox.getModel().getSize() - 1) {
				listBox.setSelectedIndex(index + 1);
				listBox.ensureIndexIsVisible(index + 1);
				comboBox.repaint();
			}
		} else {
			if (index > 0) {
				listBox.setSelectedIndex(index - 1);
				listBox.ensureIndexIsVisible(index - 1);
				comboBox.repaint();
			}
		}
	}

	protected JButton createArrowButton() {
		Icon arrowIcon = createArrowIcon(LafUtils.isMirrored(this.comboBox));
		ComboBoxButton button = new ComboBoxButton(comboBox, arrowIcon, comboBox.isEditable(), currentValuePane, listBox, false);
		// The button listens for combo property changes itself; unconfigureArrowButton removes it
		// again.
		comboBox.addPropertyChangeListener(button);
		configureArrowButton(button, LafUtils.isMirrored(this.comboBox));
		return button;
	}

	public void unconfigureArrowButton() {
		super.unconfigureArrowButton();

		if (arrowButton instanceof PropertyChangeListener) {
			comboBox.removePropertyChangeListener((PropertyChangeListener) arrowButton);
		}
	}

	protected void configureArrowButton(JButton button, boolean mirrored) {
		button.setBorder(UIManager.getBorder(strings[30]));
		button.setMargin(UIManager.getInsets(strings[28]));
		button.setFocusPainted(true);

		// The extra button flag is set only when the combo property is true and is never cleared
		// here when it becomes false.
		if (ComponentProperties.getBoolean(comboBox, strings[31])) {
			button.putClientProperty(strings[33], Boolean.TRUE);
		}
		
		button.putClientProperty(strings[32], comboBox.getClientProperty(strings[29]));
	}

	protected Icon createArrowIcon(boolean mirrored) {
		Icon arrowIcon = UIManager.getIcon(strings[2]);

		// Mirroring takes precedence over the read-only icon; otherwise the default icon stays.
		if (mirrored) {
			arrowIcon = UIManager.getIcon(strings[0]);
		} else if (ComponentUtil.isReadOnlyComponent(comboBox)) {
			arrowIcon = UIManager.getIcon(strings[1]);
		}

		// Wrapped so paint offsets depend on mirroring, editability and read-only state at paint
		// time.
		return new NokiaComboBoxUI.ArrowIcon(arrowIcon);
	}

	public JButton getArrowButton() {
		return this.arrowButton;
	}

	protected ComboBoxEditor createEditor() {
		return new NokiaComboBoxUI.NokiaComboBoxEditor();
	}

	protected LayoutManager createLayoutManager() {
		return new NokiaComboBoxUI.ComboLayoutManager();
	}

	protected ComboPopup createPopup() {
		ComboBoxPanel popup = new ComboBoxPanel(comboBox);
		comboBox.addPropertyChangeListener(popup);
		// The popup panel also listens to the combo's property changes and reports the combo as
		// its accessible parent.
		popup.getAccessibleContext().setAccessibleParent(comboBox);
		return popup;
	}

	protected ListCellRenderer createRenderer() {
		return new ComboBoxCellRenderer(comboBox);
	}

	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			// Inside a cell renderer pane or table header the base update paints, and the early
			// return avoids a second paint.
			if (!(c.getParent() instanceof CellRendererPane) && !(c.getParent() instanceof JTableHeader)) {
				if (c.getParent() instanceof JTable) {
					JTable table = (JTable) c.getParent();
					// A combo placed directly in a table is filled with the table's selection
					// background.
					g.setColor(table.getSelectionBackground());
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				} else {
					PaintHelper.paintBackground(c, g);
					LafUtils.paintDecorations(g, c);
				}
			} else {
				super.update(g, c);
				return;
			}
		}

		paint(g, c);
	}

	protected Dimension getDefaultSize() {
		if (sizingRenderer == null) {
			sizingRenderer = new ComboBoxCellRenderer(comboBox);
		}

		// Measured with a single space at index -1, not selected and without focus, giving the
		// height of an empty row.
		Dimension size = getSizeForComponent(sizingRenderer.getListCellRendererComponent(listBox, " ", -1, false, false));
		return new Dimension(size.width, size.height);
	}

	protected Dimension getSizeForComponent(Component comp) {
		// The component is added to the value pane only while measuring, so its preferred size is
		// computed with a parent and the combo's font, then removed.
		currentValuePane.add(comp);
		comp.setFont(comboBox.getFont());
		Dimension size = comp.getPreferredSize();
		currentValuePane.remove(comp);
		return size;
	}

	public ComboBoxPanel getComboPopup() {
		// Null when the base class created a different popup type, so callers check for null.
		return popup instanceof ComboBoxPanel ? (ComboBoxPanel) popup : null;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();		
		
	    if (strings[24].equals(evt.getPropertyName()) || strings[22].equals(propertyName) || strings[23].equals(propertyName)) {
	    	// Assumes the arrow button is a MetalComboBoxButton, as the cast fails otherwise.
	    	MetalComboBoxButton button = (MetalComboBoxButton) this.arrowButton;
	    	button.setComboIcon(createArrowIcon(LafUtils.isMirrored(this.comboBox)));
			configureArrowButton(button, LafUtils.isMirrored(this.comboBox));			
			// Marks the cached minimum size stale, since the new icon or button settings can
			// change it.
			isMinimumSizeDirty = true;
			return;
		}
		
		if (strings[21].equals(propertyName)) {
			comboBox.revalidate();
			comboBox.repaint();
			return;
		}
		
		if (strings[25].equals(propertyName)) {	
			// The border and text margin adjustment applies only when the combo is a direct child
			// of a JTable.
			if (!(comboBox.getParent() instanceof JTable)) {
				return;
			}
		
			// One-pixel empty border outside a margin border taken from the component's own
			// margin.
			comboBox.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder()));
		
			if (!comboBox.isEditable() || !(comboBox.getEditor().getEditorComponent() instanceof JTextComponent)) {
				return;
			}
		
			JTextComponent textComp = (JTextComponent) comboBox.getEditor().getEditorComponent();
			textComp.setMargin(new Insets(1, 1, 2, 0));
			return;
		}
		
		// Names not handled above fall through to the editor-related handlers.
		handleEditorProperty(evt);
	}

	private void handleEditorProperty(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		Object newValue = evt.getNewValue();
		
		// On an editor change the listeners are removed from the new component before being added,
		// so a component that already had them is not registered twice.
		if (strings[19].equals(propertyName)) {
			((ComboBoxEditor) newValue).getEditorComponent().removeFocusListener(this);
			((ComboBoxEditor) newValue).getEditorComponent().removeMouseListener(mouseListener);
			Component newEditorComp = ((ComboBoxEditor) newValue).getEditorComponent();
			newEditorComp.addFocusListener(this);
			newEditorComp.addMouseListener(mouseListener);
			
			if (!(newEditorComp instanceof JTextComponent)) {
				return;
			}
			
			JTextComponent textComp = (JTextComponent) newEditorComp;
			textComp.putClientProperty(strings[17], true);
			
			// A border set by application code is kept; only a look-and-feel default border is
			// replaced.
			if (!(textComp.getBorder() instanceof javax.swing.plaf.UIResource)) {
			    return;
			}
			
			textComp.setBorder(UIManager.getBorder(strings[11]));
			return;
		}
		
		if (strings[13].equals(propertyName)) {
			// The combo is focusable exactly when this boolean combo property is false or absent.
			comboBox.setFocusable(!ComponentProperties.getBoolean(comboBox, strings[15]));
			return;
		}
		
		if (strings[10].equals(propertyName)) {
			// Re-copies the changed value to the arrow button, editor and popup list, as installUI
			// did at install time.
			getArrowButton().putClientProperty(strings[14], newValue);
			putEditorProperty(strings[18], newValue);
		
			if (getComboPopup() == null) {
				return;
			}
		
			getComboPopup().getList().putClientProperty(strings[16], newValue);
			return;
		}
		
		if (strings[20].equals(propertyName)) {
			putEditorProperty(strings[12], newValue);
			comboBox.repaint();
		}
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
		// The editor component is flagged while the popup is open and the combo repaints so the
		// change shows.
		putEditorProperty(strings[9], Boolean.valueOf(true));
		comboBox.repaint();
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
		putEditorProperty(strings[34], Boolean.valueOf(false));
		comboBox.repaint();
	}

	public void popupMenuCanceled(PopupMenuEvent evt) {
		putEditorProperty(strings[35], Boolean.valueOf(false));
		comboBox.repaint();

		// Cancelling the popup of a combo inside a table also cancels that table's running cell
		// edit, if any.
		if (comboBox.getParent() instanceof JTable) {
			TableCellEditor editor = ((JTable) comboBox.getParent()).getCellEditor();

			if (editor != null) {
				editor.cancelCellEditing();
			}
		}
	}

	private void putEditorProperty(Object property, Object value) {
		ComboBoxEditor editor = comboBox.getEditor();

		// Editor components that are not JComponents have no client properties and are skipped.
		if (editor.getEditorComponent() instanceof JComponent) {
			((JComponent) editor.getEditorComponent()).putClientProperty(property, value);
		}
	}

	public boolean isFocusTraversable(JComboBox c) {
		if (ComponentUtil.isReadOnly(c)) {
			return false;
		}
		
		// An editable combo reports itself not traversable, so focus goes to its editor text
		// field.
		boolean retVal = !comboBox.isEditable();
		return retVal;
	}

	public void focusGained(FocusEvent e) {
		// Focus moving into the editor component only repaints the combo.
		if (e.getComponent()  == comboBox.getEditor().getEditorComponent()) {
			comboBox.repaint();
			return;
		}

		// A non-editable combo in a table opens its popup as soon as it gains focus itself.
		if (comboBox.getParent() instanceof JTable && e.getSource() == comboBox && !comboBox.isEditable()) {
			setPopupVisible(comboBox, true);
		}
	}

	public void focusLost(FocusEvent e) {
		Component component = e.getComponent();

		// Guards against events arriving after uninstall or before an editor exists.
		if (comboBox == null || comboBox.getEditor() == null) {
			return;
		}
		
		if (component == comboBox.getEditor().getEditorComponent()) {
			comboBox.repaint();
		}
	}

	private class ComboLayoutManager extends ComboBoxLayoutManager {
		
		private static final String layoutString;
		
		static {
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				switch (i % 5) {
			    case 0:
			    	chars[i] = (char)(((int)chars[i])^111);	break;
			    case 1:
			     	chars[i] = (char)(((int)chars[i])^76);	break;
			    case 2:
			     	chars[i] = (char)(((int)chars[i])^37);	break;
			    case 3:
			     	chars[i] = (char)(((int)chars[i])^11);	break;
			    default:
			     	chars[i] = (char)(((int)chars[i])^84);
				}
			}			
			layoutString = new String(chars).intern();
		}
		
		private ComboLayoutManager() {
			super();
		}

		public void layoutContainer(Container parent) {
			JComboBox combo = (JComboBox) parent;

			// For non-editable, disabled or read-only combos the arrow button fills the whole area
			// inside the insets, for example 100x20 with 1-pixel insets gives a 98x18 button.
			if (!combo.isEditable() || !combo.isEnabled() || ComponentUtil.isReadOnly(combo)) {
				if (arrowButton != null) {
					Insets insets = comboBox.getInsets();
					arrowButton.setBounds(insets.left, insets.top, comboBox.getWidth() - (insets.left + insets.right),
							comboBox.getHeight() - (insets.top + insets.bottom));
				}
				
				return;
			}

			int width = combo.getWidth();
			int height = combo.getHeight();
			Insets insets = getInsets();
			// With height 20 and insets top 2 and bottom 2 the button is 16 high; its width
			// matches that height but is at least 12.
			int buttonHeight = height - (insets.top + insets.bottom);
			int buttonSize = buttonHeight;

			if (buttonSize < 12) {
				buttonSize = 12;
			}

			if (arrowButton != null) {
				if (ComponentUtil.isLeftToRight(combo)) {
					if (comboBox.getParent() instanceof JTable || comboBox instanceof TableComboBox) {
						// In a table the button uses a fixed width of 15, or 17 for a
						// TableComboBox, right-aligned inside the insets.
						int buttonWidth = 13 + 2;
	
						if (comboBox instanceof TableComboBox) {
							buttonWidth += 2;
						}
						
						arrowButton.setBounds(width - buttonWidth - insets.right, insets.top, buttonWidth, buttonHeight);
						
					} else {
						arrowButton.setBounds(width - (insets.right + buttonSize), insets.top, buttonSize, buttonHeight);
					}
				} else {
					// Right-to-left layouts put the button at the left inset with the square size.
					arrowButton.setBounds(insets.left, insets.top, buttonSize, buttonHeight);
				}
				
				// Moves the arrow button out of sight
				if (ComponentProperties.getBoolean(comboBox, layoutString)) {
					arrowButton.setBounds(-100, -100, 0, 0);
				}
			}

			// The layout ends here when the combo has no editor component.
			if (editor == null) {
				return;
			}

			Rectangle cvb = rectangleForCurrentValue();

			if (comboBox.getParent() instanceof JTable) {
				// One extra pixel of editor width when the combo is a table child.
				cvb.width += 1;
			}

			editor.setBounds(cvb);
		}
	}

	private class ArrowMouseListener extends MouseAdapter {
		public void mouseEntered(MouseEvent e) {
			getArrowButton().repaint();
		}

		public void mouseExited(MouseEvent e) {
			getArrowButton().repaint();
		}
	}

	private class OpenPopupAction extends AbstractAction {
		public boolean isEnabled() {
			// Space opens the popup only for a non-editable combo whose popup is closed.
			return !comboBox.isEditable() && !comboBox.isPopupVisible();
		}

		public void actionPerformed(ActionEvent e) {
			if (!comboBox.isEditable()) {
				// In a mirrored table the edited cell is scrolled into view before the popup
				// opens.
				if (LafUtils.isMirrored(comboBox) && comboBox.getParent() instanceof JTable) {
					JTable table = (JTable) comboBox.getParent();
					table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true));
				}
				
				comboBox.setPopupVisible(true);
			}
		}
	}

	public class NokiaComboBoxEditor extends BasicComboBoxEditor implements UIResource {
		
		private static final String[] editorStrings;
		
		static {
			String[] encoded = {
				"", "", "", "", "", "",
				"", "", ""
			};
			
			editorStrings = new String[encoded.length];
			
			for (int i = 0; i < encoded.length; i++) {
				// Editor keys are decoded with their own five key values, distinct from the outer
				// table's.
				editorStrings[i] = decode(encoded[i], 2, 6, 74, 97, 11);
			}
		}
		
		public NokiaComboBoxEditor() {
			editor = new PTextField("", 9) {
				// Equal text is ignored, so the document is not replaced and no document events or
				// caret reset occur for a no-op update.
				public void setText(String s) {
					String text = getText();

					if (text.equals(s)) {
						return;
					}

					super.setText(s);
				}
			};
			
			editor.addMouseListener(mouseListener);
			editor.setMargin(EDITOR_MARGIN);
			editor.setBorder(UIManager.getBorder(editorStrings[3]));
			editor.putClientProperty(editorStrings[5], true);
			// Several combo client properties are copied onto the text field once, at construction
			// time.
			editor.putClientProperty(editorStrings[2], comboBox.getClientProperty(editorStrings[4]));
			editor.putClientProperty(editorStrings[7], comboBox.getClientProperty(editorStrings[6]));
			editor.addFocusListener(NokiaComboBoxUI.this);
			editor.putClientProperty(editorStrings[1], comboBox.getClientProperty(editorStrings[0]));
		}
	
		public Component getEditorComponent() {
			// Alignment is reapplied on every fetch, so a later change of the combo property takes
			// effect; the default constant leaves the text field alignment unchanged.
			Integer alignment = ComponentProperties.getInteger(comboBox, editorStrings[8]);
	
			if (!LabelConstants.DEFAULT_ALIGNMENT.equals(alignment)) {
				editor.setHorizontalAlignment(alignment);
			}
	
			return super.getEditorComponent();
		}
	}

	public static class ArrowIcon implements Icon {
		
		private Icon icon;

		public ArrowIcon(Icon icon) {
			this.icon = icon;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Assumes the icon is painted only on a ComboBoxButton, as the cast fails otherwise.
			ComboBoxButton button = (ComboBoxButton) c;
			JComboBox box = button.getComboBox();
			boolean mirrored = LafUtils.isMirrored(box);
	
			if (mirrored) {
				// Offsets add up by case: mirrored non-editable enabled gives x+5, y+2-1 = y+1;
				// non-mirrored editable disabled gives x-1+1 = x and y+1.
				x += box.isEditable() ? 3 : 5;
			}
	
			if (!box.isEditable()) {
				y += mirrored ? 2 : 1;
			} else {
				x--;
			}
	
			if (box.isEditable() && !button.isEnabled()) {
				x++;
				y++;
			}
	
			if (mirrored) {
				y--;
			}
	
			// Read-only combos shift the icon 3 pixels right unless mirrored.
			if (ComponentUtil.isReadOnlyComponent(c)) {
				if (!mirrored) {
					x += 3;
				}
			}
			
			icon.paintIcon(c, g, x, y);
		}

		public int getIconHeight() {
			return icon.getIconHeight();
		}

		public int getIconWidth() {
			return icon.getIconWidth();
		}
	}
}
