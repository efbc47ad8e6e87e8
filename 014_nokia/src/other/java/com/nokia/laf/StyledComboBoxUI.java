/*
 * Supplies a Metal-based combo box UI delegate that swaps in its own arrow button, text-field
 * editor, popup panel, cell renderer and layout manager, and paints a themed background. The
 * delegate listens for property, popup and focus events on the combo box and its editor component,
 * and passes many changes on as client properties to the arrow button, the editor and the popup
 * list so they restyle together. Every property key comes from stringTable, which the static
 * initializer fills when the class loads, before any instance can exist. installUI creates the
 * status binder that uninstallUI later detaches, so the two must run in that order.
 */
package com.nokia.laf;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.text.status.ComponentStatus;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.ComboBoxRegistry;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.laf.combobox.ComboBoxPanel;
import com.nokia.laf.combobox.ThemedComboBoxButton;
import com.nokia.laf.combobox.renderer.ComboCellRenderer;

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

public class StyledComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener,
                                                                 PopupMenuListener, FocusListener {
    /**
     * Loaded once in the static initializer from a decoded key; the icon actually painted on the
     * button comes from createArrowIcon instead.
     */
    protected final static Icon arrowIcon;
    public static final int iconSize = 13;
    public static final float scaleFactor = 0.7123288F;
    /**
     * Created lazily by getDefaultSize and dropped in uninstallUI, so a reinstalled delegate
     * builds a fresh renderer for its new combo box.
     */
    public ListCellRenderer defaultRenderer;
    /**
     * One shared instance is added to every editor component, so the arrow button repaints its
     * hover look whenever the pointer crosses the editor.
     */
    private MouseListener hoverListener = new HoverRepaintListener();
    /**
     * Set in installUI only after super.installUI has stored comboBox, and detached again at the
     * start of uninstallUI.
     */
    protected ComponentStatus statusBinder = null;

    protected StyledComboBoxUI() {
        super();
    }

    public static ComponentUI createUI(JComponent c) {
        return new StyledComboBoxUI();
	}
  
	public void installUI(JComponent c) {
		// Set before super.installUI, which builds the popup, arrow button and editor, so the
		// property is already present while those are created.
		c.putClientProperty(stringTable[24], -7);
		super.installUI(c);
		// comboBox is assigned by super.installUI, so the binder can only be created after that
		// call.
		statusBinder = ComponentStatus.create(comboBox);
        if ((comboBox.isEditable() == true) &&
                (comboBox.getEditor().getEditorComponent() instanceof JComponent)) {
            ((JComponent) comboBox.getEditor().getEditorComponent()).putClientProperty(stringTable[23], true);
        }
        // Clicking the arrow repaints the whole combo box, not just the button, so the pressed
        // look of both parts stays in step.
        arrowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				c.repaint();
			}
		});
		// The same client property value is copied onto the arrow button, the editor and the popup
		// list under three different keys; the list step is skipped when the popup is not a
		// ComboBoxPanel.
		Object padProp = c.getClientProperty(stringTable[26]);
		getArrowButton().putClientProperty(stringTable[22], padProp);
		putEditorClientProperty(stringTable[21], padProp);
		if(getCustomPopup() != null) {
			getCustomPopup().getList().putClientProperty(stringTable[25], padProp);
		}
		// With opacity off, update skips its background branch and only calls paint, unless
		// something turns opacity back on.
		comboBox.setOpaque(false);
	}

	public void uninstallUI(JComponent c) {
        // Detached before super.uninstallUI, while comboBox still refers to the component the
        // binder was created for.
        statusBinder.detach(comboBox);
		super.uninstallUI(c);
		defaultRenderer = null;
	}

	/**
	 * Besides the combo box itself, the current editor component gets the hover and focus
	 * listeners, and the combo box is added to the shared registry; uninstallListeners undoes each
	 * step.
	 */
	protected void installListeners() {
		super.installListeners();
		comboBox.addPropertyChangeListener(this);
		comboBox.addPopupMenuListener(this);
		comboBox.addFocusListener(this);
		if(comboBox.getEditor() != null) {
			comboBox.getEditor().getEditorComponent().addMouseListener(hoverListener);
			comboBox.getEditor().getEditorComponent().addFocusListener(this);
		}
		ComboBoxRegistry.getInstance().register(comboBox);
	}

	protected void uninstallListeners() {
		super.uninstallListeners();
		comboBox.removePropertyChangeListener(this);
		comboBox.removePopupMenuListener(this);
		comboBox.removeFocusListener(this);
		if(comboBox.getEditor() != null) {
			comboBox.getEditor().getEditorComponent().removeMouseListener(hoverListener);
			comboBox.getEditor().getEditorComponent().removeFocusListener(this);
		}
		ComboBoxRegistry.getInstance().unregister(comboBox);
	}

	/**
	 * Read-only combo boxes return before super, so they get neither the basic key bindings nor
	 * the space binding below.
	 */
	protected void installKeyboardActions() {
		if(ComponentUtil.isReadOnly(comboBox)) {
			return;
		}
		super.installKeyboardActions();
        // Space maps to the action name at index 28, while OpenPopupAction is registered under
        // index 29; space reaches that action only when the two names match or another binding
        // links them.
        KeyStroke space = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(space, stringTable[28]);
		comboBox.getActionMap().put(stringTable[29], new OpenPopupAction());
	}

	/**
	 * When the custom popup handles key navigation, the list selection is moved directly instead
	 * of using the basic behaviour.
	 */
	protected void selectNextPossibleValue() {
		ComboBoxPanel popup = getCustomPopup();
		if(popup != null && popup.handlesKeyNavigation()) {
			moveSelection(true);
		} else {
			super.selectNextPossibleValue();
		}
	}

	protected void selectPreviousPossibleValue() {
		ComboBoxPanel popup = getCustomPopup();
		if(popup != null && popup.handlesKeyNavigation()) {
			moveSelection(false);
		} else {
			super.selectPreviousPossibleValue();
		}
	}

	/**
	 * The start index is the list selection while the popup is open, otherwise the combo box
	 * selection; the move is clamped to the model. With 5 items and index 4, forward does nothing;
	 * with no selection (-1), forward selects 0 and backward does nothing.
	 */
	private void moveSelection(boolean forward) {
		int selectedIndex;
		if(comboBox.isPopupVisible()) {
			selectedIndex = listBox.getSelectedIndex();
		} else {
			selectedIndex = comboBox.getSelectedIndex();
		}
		if(forward && selectedIndex < comboBox.getModel().getSize() - 1) {
			listBox.setSelectedIndex(selectedIndex + 1);
			listBox.ensureIndexIsVisible(selectedIndex + 1);
			comboBox.repaint();
		} else if(!forward && selectedIndex > 0) {
			listBox.setSelectedIndex(selectedIndex - 1);
			listBox.ensureIndexIsVisible(selectedIndex - 1);
			comboBox.repaint();
		}
	}

	/**
	 * The button is registered as a property listener on the combo box, which assumes
	 * ThemedComboBoxButton implements PropertyChangeListener; unconfigureArrowButton removes it
	 * again.
	 */
	protected JButton createArrowButton() {
        Icon icon = createArrowIcon(LookAndFeelUtil.isRightToLeft(comboBox));
        JButton b = new ThemedComboBoxButton(comboBox, icon, comboBox.isEditable(),
                                             currentValuePane, listBox, false);
		// The button listens to combo box property changes
		comboBox.addPropertyChangeListener((PropertyChangeListener) b);
		configureArrowButton(b, LookAndFeelUtil.isRightToLeft(comboBox));
		return b;
	}

	/**
	 * Undoes the listener registration made in createArrowButton, after super has detached its own
	 * listeners from the button.
	 */
	public void unconfigureArrowButton() {
		super.unconfigureArrowButton();
		if (arrowButton instanceof PropertyChangeListener) {
			comboBox.removePropertyChangeListener(
				(PropertyChangeListener)arrowButton);
		}
	}

	/**
	 * Border and margin come from UIManager each time, so propertyChange can call this again to
	 * restyle an existing button.
	 */
	protected void configureArrowButton(JButton b, boolean isRtL) {
		b.setBorder(UIManager.getBorder(stringTable[19]));
		b.setMargin(UIManager.getInsets(stringTable[18]));
		b.setFocusPainted(true);
        if(ClientPropertyUtil.getBoolean(comboBox, stringTable[17])) {
			b.putClientProperty(stringTable[15], Boolean.TRUE);
		}
		// Copies the combo box property at index 20 onto the button, so a later change needs
		// another configureArrowButton call to reach it.
		b.putClientProperty(stringTable[16], comboBox.getClientProperty(stringTable[20]));
	}

	/**
	 * Right-to-left takes precedence over compact mode; otherwise the icon at index 1 is used. The
	 * result is wrapped in OffsetIcon, whose painting expects a ThemedComboBoxButton as the
	 * component.
	 */
	protected Icon createArrowIcon(boolean isRtL) {
        Icon icon = UIManager.getIcon(stringTable[1]);
        if(isRtL) {
            icon = UIManager.getIcon(stringTable[0]);
        } else if(ComponentUtil.isCompact(comboBox)) {
            icon = UIManager.getIcon(stringTable[2]);
        }
        return new OffsetIcon(icon);
    }

	public JButton getArrowButton() {
		return arrowButton;
	}

	protected ComboBoxEditor createEditor() {
		return new TextFieldComboBoxEditor();
	}

	protected LayoutManager createLayoutManager() {
		return new ComboBoxLayout();
	}

	/**
	 * The popup listens to combo box property changes itself and reports the combo box as its
	 * accessible parent.
	 */
	protected ComboPopup createPopup() {
		ComboBoxPanel popup = new ComboBoxPanel(comboBox);
		comboBox.addPropertyChangeListener(popup);
		popup.getAccessibleContext().setAccessibleParent(comboBox);
		return popup;
	}

	protected ListCellRenderer createRenderer() {
		return new ComboCellRenderer(comboBox);
	}

	/**
	 * Inside a cell renderer pane or table header, super.update does the whole job and the method
	 * returns, so paint is not run twice. Directly inside a JTable the table's selection colour is
	 * filled; elsewhere the themed background and overlay are painted.
	 */
	public void update(Graphics g, JComponent c) {
		if(c.isOpaque()) {
            if (c.getParent() instanceof CellRendererPane ||
					c.getParent() instanceof JTableHeader) {
				super.update(g, c);
				return;
                // Inside a table the table's selection background is filled in
			} else if(c.getParent() instanceof JTable) {
                g.setColor(((JTable) c.getParent()).getSelectionBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
			} else {
				BackgroundPainter.paintBackground(c, g);
				LookAndFeelUtil.paintOverlay(g, c);
			}
		}
		paint(g, c);
	}

	/**
	 * Measures the renderer for a single space at index -1, unselected and unfocused, and returns
	 * a fresh Dimension.
	 */
	protected Dimension getDefaultSize() {
		if (defaultRenderer == null) {
			defaultRenderer = new ComboCellRenderer(comboBox);
		}
		Dimension d = getSizeForComponent(defaultRenderer.getListCellRendererComponent(
			listBox, " ", -1, false, false));
		return new Dimension(d.width, d.height);
	}

	/**
	 * The component is added to currentValuePane only for the measurement, given the combo box
	 * font so the size matches what is drawn, and removed before returning.
	 */
	protected Dimension getSizeForComponent(Component comp) {
        currentValuePane.add(comp);
		comp.setFont(comboBox.getFont());
		Dimension d = comp.getPreferredSize();
        currentValuePane.remove(comp);
		return d;
	}

	/**
	 * Returns null when the popup is some other ComboPopup, so every caller checks for null.
	 */
	public ComboBoxPanel getCustomPopup() {
		if(popup instanceof ComboBoxPanel) {
			return (ComboBoxPanel) popup;
		}
		return null;
	}

    /**
     * The three keys at indices 35, 31 and 33 rebuild the arrow icon and button styling and mark
     * the minimum size dirty, so the next size query recomputes it. The cast expects the arrow
     * button to be a MetalComboBoxButton.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        if((stringTable[35].equals(e.getPropertyName())) ||
                (stringTable[31].equals(prop)) ||
                (stringTable[33].equals(prop))) {
            MetalComboBoxButton buttons = (MetalComboBoxButton) arrowButton;
            buttons.setComboIcon(createArrowIcon(LookAndFeelUtil.isRightToLeft(comboBox)));
            configureArrowButton(buttons, LookAndFeelUtil.isRightToLeft(comboBox));
            isMinimumSizeDirty = true;
        } else if (stringTable[34].equals(prop)) {
            // A change to the property at index 34 needs a new layout as well as a repaint.
            comboBox.revalidate();
            comboBox.repaint();
        } else if (stringTable[32].equals(prop)) {
            // If the combo box is in a table the border and the editor margins are replaced
            if(!(comboBox.getParent() instanceof JTable)) {
				return;
			}
            comboBox.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder()));

            // May not be a JTextComponent if non-editable
            if(!(comboBox.isEditable() && comboBox.getEditor().getEditorComponent() instanceof JTextComponent)) {
				return;
			}
			((JTextComponent) comboBox.getEditor().getEditorComponent()).setMargin(
				new Insets(1, 1, 2, 0));
		} else {
			// Every other property name, including the one that replaces the editor, is handled as
			// an editor-related change.
			handleEditorPropertyChange(e);
		}
	}

	/**
	 * The key at index 10 fans its value out to the button, editor and popup list as installUI
	 * does; index 11 makes the combo box focusable only while the boolean at index 6 is false;
	 * index 9 hooks up a new editor; index 12 is passed to the editor and repainted.
	 */
	private void handleEditorPropertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
        Object value = e.getNewValue();
		if(stringTable[10].equals(prop)) {
			getArrowButton().putClientProperty(stringTable[8], value);
            putEditorClientProperty(stringTable[4], value);
			if(getCustomPopup() == null) {
				return;
			}
			getCustomPopup().getList().putClientProperty(stringTable[7], value);
		} else if(stringTable[11].equals(prop)) {
            comboBox.setFocusable(!ClientPropertyUtil.getBoolean(comboBox, stringTable[6]));
        } else if(stringTable[9].equals(prop)) {
            ((ComboBoxEditor) value).getEditorComponent().removeFocusListener(this);
            ((ComboBoxEditor) value).getEditorComponent().removeMouseListener(hoverListener);
            // The new editor component gets the same focus and hover listeners that
            // installListeners adds to the first editor.
            Component editorComponent = ((ComboBoxEditor) e.getNewValue()).getEditorComponent();
			editorComponent.addFocusListener(this);
			editorComponent.addMouseListener(hoverListener);
			if(editorComponent instanceof JTextComponent) {
				JTextComponent editorText = (JTextComponent) editorComponent;
                editorText.putClientProperty(stringTable[14], true);
				// Only a border installed by the look and feel (a UIResource) is replaced, so a
				// border set by application code is kept.
				if(editorText.getBorder() instanceof UIResource) {
                    editorText.setBorder(UIManager.getBorder(stringTable[5]));
                }
            }
        }else if(stringTable[12].equals(e.getPropertyName())) {
            putEditorClientProperty(stringTable[13], value);
            comboBox.repaint();
        }
    }

	/**
	 * Each popup visibility change pushes a flag to the editor and repaints, so the editor can
	 * draw its open or closed state.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		putEditorClientProperty(stringTable[27], Boolean.valueOf(true));
		comboBox.repaint();
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		putEditorClientProperty(stringTable[30], Boolean.valueOf(false));
		comboBox.repaint();
	}

	/**
	 * In a table, cancelling the popup also cancels the table's cell editing.
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
		putEditorClientProperty(stringTable[3], Boolean.valueOf(false));
		comboBox.repaint();
		if(comboBox.getParent() instanceof JTable) {
			TableCellEditor editor = ((JTable) comboBox.getParent()).getCellEditor();
			if(editor != null) {
				editor.cancelCellEditing();
			}
		}
	}

	/**
	 * Editor components that are not JComponents cannot hold client properties and are skipped.
	 */
	private void putEditorClientProperty(Object key, Object value) {
		ComboBoxEditor editor = comboBox.getEditor();
		if(editor.getEditorComponent() instanceof JComponent) {
			((JComponent) editor.getEditorComponent()).putClientProperty(key, value);
		}
	}

	/**
	 * An editable combo box is not traversable itself, leaving the focus to its editor component;
	 * a read-only one is never traversable.
	 */
	public boolean isFocusTraversable(JComboBox c) {
		if(ComponentUtil.isReadOnly(c)) {
			return false;
		}
		return !comboBox.isEditable();
	}

	/**
	 * Focus moving to the editor component only repaints the combo box.
	 */
	public void focusGained(FocusEvent e) {
		if(e.getComponent() == comboBox.getEditor().getEditorComponent()) {
			comboBox.repaint();
			return;
		}
		// A non-editable combo box in a table opens its popup when it gets the focus
		if(comboBox.getParent() instanceof JTable && e.getSource() == comboBox && !comboBox.isEditable()) {
			setPopupVisible(comboBox, true);
		}
	}

	/**
	 * Only focus leaving the editor component triggers a repaint; the null checks keep this
	 * working when comboBox or its editor is gone.
	 */
	public void focusLost(FocusEvent e) {
		Component component = e.getComponent();
		if(comboBox != null && comboBox.getEditor() != null && component == comboBox.getEditor().getEditorComponent()) {
			comboBox.repaint();
		}
	}

	private class HoverRepaintListener extends MouseAdapter {
		public void mouseEntered(MouseEvent e) {
			getArrowButton().repaint();
		}

		public void mouseExited(MouseEvent e) {
			getArrowButton().repaint();
		}
	}

	/**
	 * Disabled while the combo box is editable or the popup is already showing. In a right-to-left
	 * table the selected cell is scrolled into view before the popup opens.
	 */
	private class OpenPopupAction extends AbstractAction {
		public boolean isEnabled() {
			return !comboBox.isEditable() && !comboBox.isPopupVisible();
		}

		public void actionPerformed(ActionEvent e) {
			if(!comboBox.isEditable()) {
				if(LookAndFeelUtil.isRightToLeft(comboBox) && comboBox.getParent() instanceof JTable) {
					JTable table = (JTable) comboBox.getParent();
                    table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true));
				}
				comboBox.setPopupVisible(true);
			}
		}
    }

    /**
     * Shifts the wrapped icon by state; size is passed through unchanged. Examples: left-to-right
     * non-editable paints at (x, y+1); right-to-left non-editable at (x+5, y+1); editable enabled
     * at (x-1, y); editable disabled at (x, y+1); right-to-left editable at (x+2, y-1); compact
     * left-to-right non-editable at (x+3, y+1).
     */
    public static class OffsetIcon implements Icon {
        private Icon icon;

        public OffsetIcon(Icon icon) {
            this.icon = icon;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            int xOffset = x;
            int yOffset = y;
            JComboBox comboBox = ((ThemedComboBoxButton) c).getComboBox();
            boolean isRtl = LookAndFeelUtil.isRightToLeft(comboBox);
            if (isRtl) {
                xOffset += comboBox.isEditable() ? 3 : 5;
            }
            if (!comboBox.isEditable()) {
                yOffset += isRtl ? 2 : 1;
            } else {
                xOffset--;
            }
            if (comboBox.isEditable() && !c.isEnabled()) {
                yOffset++;
                xOffset++;
            }
            if (isRtl) {
                yOffset--;
            }
            // Compact mode is read from the button c, not from the combo box.
            if (ComponentUtil.isCompact(c) && !isRtl) {
                xOffset += 3;
            }
            icon.paintIcon(c, g, xOffset, yOffset);
        }

        public int getIconHeight() {
            return icon.getIconHeight();
        }

        public int getIconWidth() {
            return icon.getIconWidth();
        }
    }


	/**
	 * An inner class, so it uses the enclosing comboBox and hoverListener; its own keys are
	 * decoded with a different mask from stringTable.
	 */
	public class TextFieldComboBoxEditor extends BasicComboBoxEditor implements
		UIResource {

		private static final String[] keys;

		static {
			String[] strings = new String[] {
				"", "", "", "", "", "", "", "", ""
			};
			int[] mask = {101, 23, 109, 89, 126};
			keys = new String[strings.length];
			for (int i = 0; i < strings.length; i++) {
				keys[i] = decode(strings[i], mask);
			}
		}

		public TextFieldComboBoxEditor() {
			// A PTextField with 9 columns whose setText returns early when the text is unchanged,
			// so setting the same value fires no document events.
			editor = new PTextField("", 9) {
                public void setText(String s) {
					if(getText().equals(s)) {
						return;
					}
					super.setText(s);
				}
			};
            editor.addMouseListener(hoverListener);
            editor.setMargin(editorMargin);
            editor.setBorder(UIManager.getBorder(keys[0]));
            editor.putClientProperty(keys[7], true);
            // These combo box properties are copied only once, when the editor is constructed.
            editor.putClientProperty(keys[5], comboBox.getClientProperty(keys[1]));
            editor.putClientProperty(keys[4], comboBox.getClientProperty(keys[3]));
            editor.addFocusListener(StyledComboBoxUI.this);
            editor.putClientProperty(keys[6],
                    comboBox.getClientProperty(keys[2]));
        }

        /**
         * The alignment is read again on every call and applied unless it equals
         * WidgetKeys.AlignmentConstants.
         */
        public Component getEditorComponent() {
            Integer align = ClientPropertyUtil.getInteger(comboBox, keys[8]);
            if (!WidgetKeys.AlignmentConstants.equals(align)) {
                editor.setHorizontalAlignment(align);
            }
            return super.getEditorComponent();
        }
	}

	/**
	 * Lays out the button and editor. Non-editable, disabled or read-only combo boxes give the
	 * whole interior to the arrow button and leave the editor alone.
	 */
	private class ComboBoxLayout extends BasicComboBoxUI.ComboBoxLayoutManager {
		private static final String hideArrowKey = decode("", new int[] {36, 70, 34, 12, 69});

        public void layoutContainer(Container parent) {
			JComboBox cb = (JComboBox) parent;
			if(!cb.isEditable() || !cb.isEnabled() || ComponentUtil.isReadOnly(cb)) {
				if(arrowButton != null) {
                    Insets insets = comboBox.getInsets();
                    arrowButton.setBounds(insets.left, insets.top, comboBox.getWidth() -
                                          (insets.left + insets.right), comboBox.getHeight() -
                                          (insets.top + insets.bottom));
				}
				return;
			}
			int width = cb.getWidth();
			int height = cb.getHeight();
            int desiredSize;
			Insets insets = StyledComboBoxUI.this.getInsets();
			// The button spans the inner height and is at least 12 wide: a height of 22 with
			// insets of 2 gives 18 by 18, while a height of 14 gives a 12 by 10 button.
			int buttonHeight = height - (insets.top + insets.bottom);
            desiredSize = buttonHeight;
            if(desiredSize < 12) {
                desiredSize = 12;
			}
			if(arrowButton != null) {
                if (!ComponentUtil.isLeftToRight(cb)) {
                    arrowButton.setBounds(insets.left, insets.top, desiredSize, buttonHeight);
                } else if((comboBox.getParent() instanceof JTable) ||
                        (comboBox instanceof com.nokia.laf.table.TableComboBox)) {
                    // In a table the button is 15 wide, 17 for a TableComboBox, regardless of
                    // height.
                    int buttonWidth = 15;
                    if((comboBox instanceof com.nokia.laf.table.TableComboBox)) {
                        buttonWidth += 2;
					}
					arrowButton.setBounds(width - buttonWidth - insets.right, insets.top, buttonWidth, buttonHeight);
                } else {
                    arrowButton.setBounds(width - (insets.right + desiredSize),
                                          insets.top, desiredSize, buttonHeight);
				}
				if(ClientPropertyUtil.getBoolean(comboBox, hideArrowKey)) {
					// When the hide key is true, the button is moved off-screen with zero size
					// instead of being removed, so it stays in the hierarchy.
					arrowButton.setBounds(-100, -100, 0, 0);
				}
			}
			if(editor != null) {
                Rectangle cvb = rectangleForCurrentValue();
                if(comboBox.getParent() instanceof JTable) {
                    // In a table the editor is one pixel wider than the current-value area.
                    cvb.width++;
                }
                editor.setBounds(cvb);
            }
        }
    }

	/** XORs each character with the rotating mask and interns the result. */
	private static String decode(String encoded, int[] mask) {
		// The mask index wraps with i % mask.length, so with a five-entry mask the sixth character
		// reuses mask[0]; interning makes equal decoded keys the same String instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
		}
		return new String(chars).intern();
	}

	/**
	 * stringTable holds the 36 decoded keys, indices 0 to 35; editorMargin is applied to each new
	 * text-field editor.
	 */
	static private final String[] stringTable; private static final Insets editorMargin;
	// Property keys are stored masked and decoded when the class is loaded
	static {
		String[] strings = new String[] {
			"", "", "", "", "", "", // 0-5
			"", "", "", "", "", "", // 6-11
			"", "", "", "", "", "", // 12-17
			"", "", "", "", "", "", // 18-23
			"", "", "", "", "", "", // 24-29
			"", "", "", "", "", ""  // 30-35
		};
		int[] mask = {59, 4, 97, 125, 6};
		stringTable = new String[strings.length];
		for (int i = 0; i < strings.length; i++) {
			stringTable[i] = decode(strings[i], mask);
		}

		arrowIcon = LookAndFeelUtil.loadIcon(decode("", mask));
        // Leaves 3 pixels on the left and 6 on the right of the editor text, and none above or
        // below.
        editorMargin = new Insets(0, 3, 0, 6);
	}
}
