/*
 * A Metal-based combo box UI that supplies its own arrow button, text editor, popup, renderer and
 * layout, and copies several combo box client properties onto the arrow button, the editor
 * component and the popup list. installUI sets one client property on the combo, then lets the
 * superclass build the parts through the create* factory methods, then attaches a highlighter and
 * copies properties. installListeners registers this object as property, popup and focus listener
 * on the combo and its editor component, and uninstallListeners removes each of those
 * registrations. Property-change and popup events become rebuilt arrow icons, editor client
 * properties and repaints; inside a JTable, painting, borders, arrow placement, focus and popup
 * cancelling behave differently.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.StyledComboBoxButton;
import com.jalsalor.laf.combobox.ComboBoxRendererBase;
import com.jalsalor.laf.combobox.ThemedComboBox;
import com.jalsalor.laf.table.TableComboBox;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetProperties;
import com.jalsalor.widgets.text.ValueHighlighter;
import com.nokia.widgets.text.PTextField;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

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

public class MetalComboBoxUIAdapter extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {

	/**
	 * Wraps another icon and moves its paint position by a few pixels depending on orientation,
	 * editability, enabled state and exclusion, while reporting the wrapped icon's size unchanged.
	 */
	public static class ComboArrowIcon implements Icon {
		
		private Icon icon;

		public ComboArrowIcon(Icon icon) {
			this.icon = icon;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// The cast requires the painting component to be a StyledComboBoxButton; painting this
			// icon on any other component throws ClassCastException.
			JComboBox combo = ((StyledComboBoxButton) c).getComboBox();
			boolean isRtl = GraphicsUtil.isRtl(combo);

			// Offsets add up across the checks below: a right-to-left, non-editable, enabled,
			// non-excluded combo with abortRequested false gets x+5 and y+2-1, a net (+5, +1); a
			// left-to-right editable enabled combo gets a net (-1, 0).
			if (isRtl) {
				x += combo.isEditable() ? 3 : 5;
			}

			if (!combo.isEditable()) {
				y += isRtl ? 2 : 1;
				if (CustomMetalLookAndFeel.abortRequested) {
					x -= 1;
				}
			} else {
				x -= 1;
			}
			
			// A disabled editable combo moves the arrow one pixel down and one right, on top of
			// the offsets above.
			if (combo.isEditable() && !c.isEnabled()) {
				y += 1;
				x += 1;
			}

			if (isRtl) {
				y -= 1;
			}
			
			// The exclusion shift applies only to left-to-right combos.
			if (ComponentUtil.isExcluded(c) && !isRtl) {
				x += 3;
			}
			
			icon.paintIcon(c, g, x, y);
		}

		/**
		 * {@inheritDoc}
		 */
		public int getIconWidth() {
			return icon.getIconWidth();
		}

		/**
		 * {@inheritDoc}
		 */
		public int getIconHeight() {
			return icon.getIconHeight();
		}

	}

	/**
	 * Decodes a masked string literal by XOR-ing each character with the cycling mask.
	 */
	private static String decode(String encoded, int[] mask) {
		// The mask index wraps with i % mask.length, so the mask must be non-empty; the result is
		// interned, so equal decoded strings share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
		}
		return new String(chars).intern();
	}

	/**
	 * Keeps argument order, so entry i of the result is the decoding of argument i.
	 */
	private static String[] decodeAll(int[] mask, String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i], mask);
		}
		return decoded;
	}

	private static final int[] STRING_MASK = { 23, 101, 56, 74, 102 };

	/**
	 * Looked up by position everywhere below; the array has 36 entries (indexes 0 to 35), so
	 * inserting or removing one shifts every lookup after it.
	 */
	private static final String[] KEYS = decodeAll(STRING_MASK,
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "");

	protected static final Icon ARROW_ICON = GraphicsUtil.createIcon(decode("", STRING_MASK));
	/**
	 * ARROW_SIZE - 1, which is 12, is the minimum arrow button width in the editable layout.
	 */
	public static final int ARROW_SIZE = 13;
	public static final float ARROW_SCALE = 0.7123288F;

	/**
	 * Applied to the text editor: 3 pixels on the left and 6 on the right.
	 */
	private static final Insets EDITOR_MARGIN = new Insets(0, 3, 0, 6);

	/**
	 * Private mouse listener that repaints the arrow button when the mouse
	 * enters or leaves the editor.
	 */
	private class EditorMouseHandler extends MouseAdapter {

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
	 * Returns a fresh instance per combo because the UI holds per-combo state such as textHelper
	 * and sizingRenderer.
	 */
	public static ComponentUI createUI(JComponent jcom) {
		return new MetalComboBoxUIAdapter();
	}


	/**
	 * One shared instance, so that uninstallListeners and the editor-change handling can remove
	 * exactly the object that was added.
	 */
	private MouseListener mouseHandler = new EditorMouseHandler();

	/**
	 * Created in installUI and dereferenced in uninstallUI, so uninstall must only follow a
	 * completed install.
	 */
	protected ValueHighlighter textHelper = null;

	/**
	 * Created lazily by getDefaultSize and cleared on uninstall.
	 */
	public ListCellRenderer sizingRenderer;

	protected MetalComboBoxUIAdapter() {
	}

	@Override
	public void installUI(JComponent c) {
		// Set before super.installUI, so the property is already present while the superclass
		// installs defaults and creates the parts.
		c.putClientProperty(KEYS[27], -7);
		// do super things
		super.installUI(c);
		
		// Uses the comboBox field, which super.installUI assigns, so it must follow that call.
		textHelper = ValueHighlighter.create(comboBox);

		if (comboBox.isEditable() && comboBox.getEditor().getEditorComponent() instanceof JComponent) {
			((JComponent)comboBox.getEditor().getEditorComponent()).putClientProperty(KEYS[25], true);
		}

		// Repaints the whole combo on every arrow button action.
		arrowButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				c.repaint();
			}
		});
		
		// This value is copied once, at install time, to the arrow button, the editor component
		// and, when present, the popup list.
		Object disabledByEnhancer = c.getClientProperty(KEYS[26]);
		getArrowButton().putClientProperty(KEYS[24], disabledByEnhancer);
		putEditorClientProperty(KEYS[29], disabledByEnhancer);

		// getComboPopup returns null when the popup is not a ThemedComboBox.
		if (getComboPopup() != null) {
			getComboPopup().getList().putClientProperty(KEYS[28], disabledByEnhancer);
		}

		// Because the combo is non-opaque, update skips its background branches unless something
		// later makes it opaque.
		comboBox.setOpaque(false);
	}

	@Override
	public void uninstallUI(JComponent c) {
		// Runs before super.uninstallUI so comboBox still refers to the installed combo.
		textHelper.componentRemoved(comboBox);
		super.uninstallUI(c);

		sizingRenderer = null;
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		comboBox.addPropertyChangeListener(this);
		comboBox.addPopupMenuListener(this);
		comboBox.addFocusListener(this);
		
		// The editor component gets both the shared mouse handler and this focus listener,
		// matching the removals in uninstallListeners.
		if (comboBox.getEditor() != null) {
			comboBox.getEditor().getEditorComponent().addMouseListener(mouseHandler);
			comboBox.getEditor().getEditorComponent().addFocusListener(this);
		}
		
		// Paired with the unregister call in uninstallListeners.
		ButtonRegistry.getInstance().register(comboBox);
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		comboBox.removePropertyChangeListener(this);
		comboBox.removePopupMenuListener(this);
		comboBox.removeFocusListener(this);
		
		if (comboBox.getEditor() != null) {
			comboBox.getEditor().getEditorComponent().removeMouseListener(mouseHandler);
			comboBox.getEditor().getEditorComponent().removeFocusListener(this);
		}
		
		ButtonRegistry.getInstance().unregister(comboBox);
	}

	@Override
	protected void installKeyboardActions() {
		// Read-only combos get no keyboard bindings at all, including the superclass ones.
		if (ComponentUtil.isReadOnly(comboBox)) return;
		super.installKeyboardActions();
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
		comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(ks, KEYS[0]);
		// OpenPopupAction reports itself disabled for editable combos and while the popup is
		// already visible.
		comboBox.getActionMap().put(KEYS[1], new OpenPopupAction());
	}

	@Override
	protected void selectNextPossibleValue() {
		// With a searchable popup, only the list selection moves and the combo is repainted; the
		// combo's own selected index is not set here.
		ThemedComboBox popup = getComboPopup();
		if (popup != null && popup.isSearchable()) {
			moveSelection(true);
			if (!CustomMetalLookAndFeel.abortRequested) return;
		}
		
		super.selectNextPossibleValue();
	}

	@Override
	protected void selectPreviousPossibleValue() {
		ThemedComboBox popup = getComboPopup();
		if (popup != null && popup.isSearchable()) {
			moveSelection(false);
			if (!CustomMetalLookAndFeel.abortRequested) return;
		}
		
		super.selectPreviousPossibleValue();
	}

	/**
	 * The start index comes from the list while the popup is open, otherwise from the combo. With
	 * 5 items: from 4 going down nothing changes because 4 < 4 fails; from -1 going down the list
	 * selects 0; from 0 going up nothing changes.
	 */
	private void moveSelection(boolean down) {
		boolean abort = CustomMetalLookAndFeel.abortRequested; 
		int selection = -1;
		if (comboBox.isPopupVisible()) {
			selection = listBox.getSelectedIndex();
			if(abort) selection = comboBox.getSelectedIndex();
		} else {
			selection = comboBox.getSelectedIndex();
		}
		
		if (down && selection < comboBox.getModel().getSize() - 1) {
			listBox.setSelectedIndex(selection + 1);
			listBox.ensureIndexIsVisible(selection + 1);
			comboBox.repaint();
			if (!abort) return;
		}
		
		if (!down && selection > 0) {
			listBox.setSelectedIndex(selection - 1);
			listBox.ensureIndexIsVisible(selection - 1);
			comboBox.repaint();
		}
	}

	@Override
	protected JButton createArrowButton() {
		Icon arrow = createArrowIcon(GraphicsUtil.isRtl(comboBox));
		// The button captures the editability and orientation current at creation; propertyChange
		// later rebuilds its icon and configuration.
		JButton button = new StyledComboBoxButton(comboBox, arrow, comboBox.isEditable(), currentValuePane, listBox, false);
		// Paired with the removal in unconfigureArrowButton.
		comboBox.addPropertyChangeListener((PropertyChangeListener)button);
		configureArrowButton(button, GraphicsUtil.isRtl(comboBox));
		return button;
	}

	@Override
	public void unconfigureArrowButton() {
		super.unconfigureArrowButton();
		// The instanceof check guards against an arrow button that is not a property listener.
		if (arrowButton instanceof PropertyChangeListener) {
			comboBox.removePropertyChangeListener((PropertyChangeListener)arrowButton);
		}
	}

	protected void configureArrowButton(JButton button, boolean isMirrored) {
		// Called at creation and again from propertyChange whenever the arrow is rebuilt.
		button.setBorder(UIManager.getBorder(KEYS[31]));
		button.setMargin(UIManager.getInsets(KEYS[33]));
		button.setFocusPainted(true);
		if (PropertyUtil.hasFlag(comboBox, KEYS[34])) {
			button.putClientProperty(KEYS[30], Boolean.TRUE);
		}
		button.putClientProperty(KEYS[32], comboBox.getClientProperty(KEYS[35]));
	}

	/**
	 * Mirrored combos use KEYS[22] and return immediately unless abortRequested is set; otherwise
	 * excluded combos use KEYS[21] and the rest KEYS[23]. The result is always wrapped in
	 * ComboArrowIcon.
	 */
	protected Icon createArrowIcon(boolean isMirrored) {
		Icon icon = UIManager.getIcon(KEYS[23]);
		if (isMirrored) {
			icon = UIManager.getIcon(KEYS[22]);
			if (!CustomMetalLookAndFeel.abortRequested) return new ComboArrowIcon(icon);
		}
		
		if (ComponentUtil.isExcluded((Component) comboBox)) {
			icon = UIManager.getIcon(KEYS[21]);
		}

		return new ComboArrowIcon(icon);
	}

	public JButton getArrowButton() {
		return this.arrowButton;
	}

	@Override
	protected ComboBoxEditor createEditor() {
		// An inner-class instance, so it reads this UI's comboBox; it must be created after that
		// field is assigned.
		return new ComboBoxTextEditor();
	}

	@Override
	protected LayoutManager createLayoutManager() {
		return new ComboLayoutManager();
	}

	@Override
	protected ComboPopup createPopup() {
		ThemedComboBox popup = new ThemedComboBox(comboBox);
		// The popup listens to the combo's property changes; setting the accessible parent links
		// it to the combo for accessibility.
		comboBox.addPropertyChangeListener(popup);
		popup.getAccessibleContext().setAccessibleParent(comboBox);
		return popup;
	}

	@Override
	protected ListCellRenderer createRenderer() {
		return new ComboBoxRendererBase.DefaultRenderer(comboBox);
	}

	@Override
	public void update(Graphics g, JComponent c) {
		// Background is painted only for opaque combos: inside a CellRendererPane or table header
		// the superclass handles everything, inside a JTable the selection background is filled,
		// elsewhere the background painter and overlay run. The foreground is always painted.
		if (c.isOpaque()) {
			// paint the background
			if (c.getParent() instanceof CellRendererPane ||
					c.getParent() instanceof JTableHeader) {
				super.update(g, c);
				return;
			} else if (c.getParent() instanceof JTable) {
				// fill with the table's selection background
				g.setColor(((JTable)c.getParent()).getSelectionBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
				if(CustomMetalLookAndFeel.abortRequested) {
					BackgroundPainter.paint(c, g);
					GraphicsUtil.paintOverlay(g, c);
				}
			} else {
				// paint the normal background of the component
				BackgroundPainter.paint(c, g);
				GraphicsUtil.paintOverlay(g, c);
			}
		}

		// paint the foreground
		paint(g, c);
	}

	@Override
	protected Dimension getDefaultSize() {
		if (sizingRenderer == null) {
			sizingRenderer = new ComboBoxRendererBase.DefaultRenderer(comboBox);
		}

		// The preferred size comes from rendering a single space at index -1, unselected and
		// unfocused.
		Component c = sizingRenderer.getListCellRendererComponent(listBox, " ", -1, false, false);
		Dimension fd = getSizeForComponent(c);

		return new Dimension(fd.width, fd.height);
	}

	@Override
	protected Dimension getSizeForComponent(Component comp) {
		// The component is given the combo's font and briefly parented in currentValuePane so its
		// preferred size is measured in the same context the combo paints it in.
		currentValuePane.add(comp);
		comp.setFont(comboBox.getFont());
		Dimension d = comp.getPreferredSize();
		currentValuePane.remove(comp);
		return d;
	}

	/**
	 * Returns null for any other popup type; callers check for that.
	 */
	public ThemedComboBox getComboPopup() {
		if (this.popup instanceof ThemedComboBox) {
			return (ThemedComboBox)this.popup;
		}

		return null;
	}

	public void propertyChange(PropertyChangeEvent e) {
		boolean abort = CustomMetalLookAndFeel.abortRequested;
		String pName = e.getPropertyName();

		// Any of these three names rebuilds the arrow icon and configuration for the current
		// orientation and marks the cached minimum size for recomputation.
		if (KEYS[3].equals(e.getPropertyName()) || KEYS[2].equals(pName) || KEYS[4].equals(pName)) {
			MetalComboBoxButton b = (MetalComboBoxButton)arrowButton;
			b.setComboIcon(createArrowIcon(GraphicsUtil.isRtl(comboBox)));
			configureArrowButton(b, GraphicsUtil.isRtl(comboBox));
			isMinimumSizeDirty = true;
			if (!abort) return;
		}

		if (KEYS[5].equals(pName)) {
			comboBox.revalidate();
			comboBox.repaint();
			if (!abort) return;
		}
		
		if (KEYS[6].equals(pName)) {
			// Outside a JTable this name returns here, so handleEditorPropertyChange never sees
			// it.
			if (!(comboBox.getParent() instanceof JTable)) return;
			// Inside a table the combo gets a 1-pixel empty border around a margin border, and an
			// editable text editor gets margins of 1, 1, 2, 0.
			comboBox.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder()));
			if (!comboBox.isEditable() || !(comboBox.getEditor().getEditorComponent() instanceof JTextComponent)) return;
			((JTextComponent)comboBox.getEditor().getEditorComponent()).setMargin(new Insets(1, 1, 2, 0));
			if (!abort) return;
		}

		handleEditorPropertyChange(e);
	}

	private void handleEditorPropertyChange(PropertyChangeEvent e) {
		boolean abort = CustomMetalLookAndFeel.abortRequested;
		String pName = e.getPropertyName();
		Object value = e.getNewValue();

		if (KEYS[13].equals(pName)) {
			// Removing before adding on the new editor component leaves it holding each listener
			// only once.
			ComboBoxEditor cbe = (ComboBoxEditor)value;
			cbe.getEditorComponent().removeFocusListener(this);
			cbe.getEditorComponent().removeMouseListener(mouseHandler);

			Component newEditor = ((ComboBoxEditor)value).getEditorComponent();
			newEditor.addFocusListener(this);
			newEditor.addMouseListener(mouseHandler);

			if (newEditor instanceof JTextComponent) {
				((JTextComponent)newEditor).putClientProperty(KEYS[14], true);

				// Only borders that are UIResource instances are replaced, so a border set by
				// application code stays.
				if (((JTextComponent)newEditor).getBorder() instanceof UIResource) {
					((JTextComponent)newEditor).setBorder(UIManager.getBorder(KEYS[12]));
				}
			}
			
			if (!abort) return;
		}
		
		if (KEYS[20].equals(pName)) {
			// The combo is focusable exactly when the KEYS[19] flag is absent.
			comboBox.setFocusable(!PropertyUtil.hasFlag(comboBox, KEYS[19]));
			if (!abort) return;
		}

		if (KEYS[10].equals(pName)) {
			getArrowButton().putClientProperty(KEYS[11], value);
			putEditorClientProperty(KEYS[18], value);

			// Without a themed popup the list update is skipped and the method ends.
			if (getComboPopup() == null) {
				return;
			}

			getComboPopup().getList().putClientProperty(KEYS[15], value);
			if (!abort) return;
		}

		if (KEYS[17].equals(pName)) {
			putEditorClientProperty(KEYS[16], value);
			comboBox.repaint();
		}
	}

	/**
	 * The editor component gets a boolean property reflecting the opening popup, then the combo
	 * repaints to show it.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		putEditorClientProperty(KEYS[9], Boolean.valueOf(true));
		comboBox.repaint();
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		putEditorClientProperty(KEYS[8], Boolean.valueOf(false));
		comboBox.repaint();
	}

	/**
	 * Besides resetting the editor property, a cancel inside a JTable also cancels the table's
	 * running cell edit, if any.
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
		putEditorClientProperty(KEYS[7], Boolean.valueOf(false));
		comboBox.repaint();

		// when used inside a table, cancel the running cell edit
		if (comboBox.getParent() instanceof JTable) {
			TableCellEditor cellEditor = ((JTable)comboBox.getParent()).getCellEditor();
			if (cellEditor != null) {
				cellEditor.cancelCellEditing();
			}
		}
	}

	/**
	 * Editor components that are not JComponents are ignored; the combo must have an editor.
	 */
	private void putEditorClientProperty(Object name, Object property) {
		ComboBoxEditor editor = comboBox.getEditor();
		if (editor.getEditorComponent() instanceof JComponent) {
			((JComponent)editor.getEditorComponent()).putClientProperty(name, property);
		}
	}

	@Override
	public boolean isFocusTraversable(JComboBox c) {
		// Read-only combos are never traversable; editable ones are not either, since focus goes
		// to the editor.
		if (ComponentUtil.isReadOnly(c)) return false;
		return !comboBox.isEditable();
	}

	public void focusGained(FocusEvent e) {
		// Focus on the editor component only repaints; focus on a non-editable combo inside a
		// JTable opens its popup at once.
		if (e.getComponent() == comboBox.getEditor().getEditorComponent()) {
			comboBox.repaint();
			return;
		}

		if (comboBox.getParent() instanceof JTable && e.getSource() == comboBox && !comboBox.isEditable()) {
			setPopupVisible(comboBox, true);
		}
	}

	public void focusLost(FocusEvent e) {
		Component editor = e.getComponent();
		// Only the editor component's focus loss causes a repaint; other sources are ignored.
		if ((comboBox != null) && (comboBox.getEditor() != null) && (editor == comboBox.getEditor().getEditorComponent())) {
			comboBox.repaint();
			return;
		}
	}

	/**
	 * Subclass of BasicComboBoxEditor that uses a PTextField as editor.
	 */
	public class ComboBoxTextEditor extends BasicComboBoxEditor implements UIResource {
		/**
		 * Nine entries (indexes 0 to 8), decoded with their own mask and read by position below.
		 */
		private static final String[] EDITOR_KEYS = decodeAll(new int[] { 99, 126, 39, 85, 119 },
				"", "", "", "", "", "", "", "", "");

		public ComboBoxTextEditor() {
			editor = new PTextField("", 9) {
				@Override
				public void setText(String s) {
					// Setting the text it already has leaves the document untouched, so no
					// document events fire.
					if (getText().equals(s)) {
						return;
					}
					super.setText(s);
				}
			};
			editor.addMouseListener(mouseHandler);
			editor.setMargin(EDITOR_MARGIN);
			editor.setBorder(UIManager.getBorder(EDITOR_KEYS[8]));

			editor.putClientProperty(EDITOR_KEYS[7], true);
			// These combo client properties are copied once, when the editor is constructed.
			editor.putClientProperty(EDITOR_KEYS[3], comboBox.getClientProperty(EDITOR_KEYS[2]));
			editor.putClientProperty(EDITOR_KEYS[6], comboBox.getClientProperty(EDITOR_KEYS[5]));
			editor.addFocusListener(MetalComboBoxUIAdapter.this);
			editor.putClientProperty(EDITOR_KEYS[4], comboBox.getClientProperty(EDITOR_KEYS[1]));
		}

		@Override
		public Component getEditorComponent() {
			// The horizontal alignment is reapplied on every call unless the property equals
			// NO_ALIGNMENT.
			Integer i = PropertyUtil.getIntProperty(comboBox, EDITOR_KEYS[0]);
			if (!WidgetProperties.NO_ALIGNMENT.equals(i)) {
				editor.setHorizontalAlignment(i);
			}
			return super.getEditorComponent();
		}
	}

	private class ComboLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager {
		private static final String ARROW_HIDDEN_FLAG = decode("", new int[] { 6, 78, 77, 92, 49 });
		
		@Override
		public void layoutContainer(Container parent) {
			boolean abort = CustomMetalLookAndFeel.abortRequested;
			JComboBox cb = (JComboBox)parent;
			// Only editable, enabled, non-read-only combos get a separate arrow and editor; all
			// others use the full-size arrow button below. The arrow is square with the inner
			// height but at least 12 wide: height 22 with insets 2 and 2 gives 18 by 18, and
			// height 12 with insets 1 and 1 gives height 10 but width 12.
			if (cb.isEditable() && cb.isEnabled() && !ComponentUtil.isReadOnly(cb)) {
				int width = cb.getWidth();
				int height = cb.getHeight();
				Insets insets = getInsets();
				int buttonHeight = height - (insets.top + insets.bottom);
				int buttonWidth = buttonHeight;
				if (buttonWidth < ARROW_SIZE - 1) {
					buttonWidth = ARROW_SIZE - 1;
				}
				if (arrowButton != null) {
					placeArrow: {
						if (ComponentUtil.isRightToLeft((Component) cb)) {
							if (MetalComboBoxUIAdapter.this.comboBox.getParent() instanceof JTable || MetalComboBoxUIAdapter.this.comboBox instanceof TableComboBox) {
								// In a table the right-to-left arrow is 15 wide, 17 for a
								// TableComboBox; with width 100 and right inset 1 a 15-wide arrow
								// starts at x 84.
								int arrowWidth = 15;
								if(MetalComboBoxUIAdapter.this.comboBox instanceof TableComboBox) {
									arrowWidth += 2;
								}
								arrowButton.setBounds(width - arrowWidth - insets.right, insets.top, arrowWidth, buttonHeight);
								if (!abort) break placeArrow;
							}
							
							arrowButton.setBounds(width - (insets.right + buttonWidth), insets.top, buttonWidth, buttonHeight);
							if(abort) arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
						} else {
							arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
						}
					}
					// move the arrow button out of sight when flagged as hidden
					if (PropertyUtil.hasFlag(MetalComboBoxUIAdapter.this.comboBox, ARROW_HIDDEN_FLAG)) {
						// Moving the button to -100, -100 with zero size keeps it in the layout
						// but invisible and unclickable.
						arrowButton.setBounds(-100, -100, 0, 0);
					}
				}

				if (editor != null) {
					Rectangle cvb = rectangleForCurrentValue();
					if (MetalComboBoxUIAdapter.this.comboBox.getParent() instanceof JTable) {
						// Inside a JTable the editor is widened by one pixel beyond the
						// current-value rectangle.
						cvb.width += 1;
					}
					editor.setBounds(cvb);
				}
				
				if(!abort) return;
			}
			
			if (arrowButton != null) {
				Insets ins = comboBox.getInsets();
				// The arrow button covers the whole area inside the insets, so it acts as the
				// combo's visible face and click target.
				arrowButton.setBounds(ins.left, ins.top, comboBox.getWidth() - (ins.left + ins.right), comboBox.getHeight() - (ins.top + ins.bottom));
			}
		}
	}

	private class OpenPopupAction extends AbstractAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isEnabled() {
			// Disabled for editable combos and while the popup is showing, so the bound key does
			// nothing then.
			return !comboBox.isEditable() && !comboBox.isPopupVisible();
		}

		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(ActionEvent e) {
			if (!comboBox.isEditable()) {
				// Makes the selected cell visible for mirrored combo boxes in tables
				if (GraphicsUtil.isRtl(comboBox) && comboBox.getParent() instanceof JTable) {
					JTable parent = (JTable)comboBox.getParent();
					parent.scrollRectToVisible(parent.getCellRect(parent.getSelectedRow(), parent.getSelectedColumn(), true));
				}
				comboBox.setPopupVisible(true);
			}
		}
	}
}
