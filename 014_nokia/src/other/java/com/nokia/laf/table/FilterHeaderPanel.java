/*
 * Builds a transparent, null-layout header panel for a table's scroll pane that holds an optional
 * auxiliary component and an optional clear-filter button. The constructor prepares a shared icon
 * painter, setClearFilterButtonShown creates or removes the button, and setAuxiliaryComponent adds
 * or removes the auxiliary component. The overridden setBounds then positions whichever of the two
 * fields is non-null. The button's action walks from the parent scroll pane to the table header
 * and resets its column components when the header UI is a WidgetTableHeaderUI.
 */
package com.nokia.laf.table;

import com.nokia.laf.WidgetTableHeaderUI;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.icons.IconPainter;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.IconLoader;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * A panel placed in the scroll pane of a JTable.
 * Lays out different widgets in a header.
 * 
 */
public class FilterHeaderPanel extends TableHeaderRenderer implements UIResource {
	/**
	 * Centred horizontally 3 px below the top by setBounds; null when no component is set.
	 */
	private JComponent auxComponent;
	/**
	 * Null until setClearFilterButtonShown(true) creates it; setBounds reads it to place or hide
	 * the button.
	 */
	private JButton clearFilterButton;
	/**
	 * One painter serves as both the button's normal and rollover icon, so changing its icon in
	 * setClearAllButtonActive updates the button too.
	 */
	private IconPainter clearAllIcon;
	private static final String[] strings = new String[7];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
	}

	/* Restores an encoded string constant */
	private static String decode(String s) {
		// Each character is XORed with a key picked by its index modulo 5, so the key sequence
		// repeats every five characters; the result is interned.
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 34;
					break;
				default:
					key = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public FilterHeaderPanel() {
		setEnabled(false);
		// With no layout manager, children get their position only from the setBounds override
		// below.
		setLayout(null);
		setOpaque(false);
		putClientProperty(strings[2], true);
		setBorder(BorderFactory.createCompoundBorder(new PanelBorder(false), BorderFactory.createEmptyBorder()));
		clearAllIcon = new IconPainter();
		clearAllIcon.setIconSize(13);
		clearAllIcon.setEnabledState(true);
		clearAllIcon.setIcon(LookAndFeelUtil.loadIcon(strings[3]));
		clearAllIcon.setRolloverIcon(LookAndFeelUtil.loadIcon(strings[4]));
	}

    @Override
    public void addNotify() {
    	super.addNotify();
    	Container parent = getParent();
    	if (parent instanceof JComponent) {
    		// Done in addNotify because the parent, and so its root pane, is only known once the
    		// panel has been added.
    		putClientProperty(strings[5], SwingUtilities.getRootPane(parent));
        }
	}
    
    public void setAuxiliaryComponent(JComponent comp) {
    	// Null removes the current component; passing the component already set does nothing, so
    	// it is never added twice.
    	if (comp == null) {
    		if (auxComponent != null) {
    			remove(auxComponent);
    			auxComponent = null;
    			revalidate();
    			repaint();
    		}
    	} else if (comp != auxComponent) {
    		auxComponent = comp;
    		add(auxComponent);
    		revalidate();
    		repaint();
    	}
    }
    
    @Override
    public void setBounds(int x, int y, int width, int height) {
    	super.setBounds(x, y, width, height);
    	if (clearFilterButton != null) {
	    	// Assumes the parent is a JScrollPane; any other parent type makes this cast throw.
	    	JScrollPane parent = (JScrollPane) getParent();
	    	boolean toggleBounds = true;
	    	if (parent != null) {
	    		// Example: panel 300x24 and button preferred 15x15 give x = 300 - 15 - 2 = 283 and
	    		// y = 24 - 15 - 7 = 2, the bottom-right corner.
	    		if (parent.getVerticalScrollBarPolicy() == JScrollPane.VERTICAL_SCROLLBAR_ALWAYS) {
	    			toggleBounds = false;
	    			Dimension d = clearFilterButton.getPreferredSize();
	    			clearFilterButton.setBounds((int) (getWidth() - d.getWidth()) - 2, getHeight() - d.height - 7, d.width, d.height);
	    		}
	    	}
	    	// The button stays added but shrinks to a zero-size rectangle off the panel when it
	    	// was not placed above or when TableFlags.enabled is set.
	    	if (toggleBounds || TableFlags.enabled) {
	    		clearFilterButton.setBounds(-1, -1, 0, 0);
	    	}
    	}
    	
    	if (auxComponent != null) {
    		Dimension d = auxComponent.getPreferredSize();
    		// Example: panel width 300 and preferred width 100 give x = (300 - 100) / 2 = 100.
    		auxComponent.setBounds((int) (getWidth() - d.getWidth()) / 2, 3, d.width, d.height);
    	}
    }
    
	public void setClearAllButtonActive(boolean active) {
		// Only the icon changes; the button keeps the same painter.
		String path = active ? strings[0] : strings[1];
		clearAllIcon.setIcon(LookAndFeelUtil.loadIcon(path));
	}
    
    /**
     * Typically have the clear filter button showing, when
     * the scroll pane's vertical scroll bar policy is set to
     * "always show vertical scroll bar". 
     * @param show true means that the button is visible, and
     * false means that it's not shown.
     */
    public void setClearFilterButtonShown(boolean show) {
    	if (show) {
    		clearFilterButton = new JButton(clearAllIcon);
    		clearFilterButton.setRolloverIcon(clearAllIcon);
    		clearFilterButton.setFocusable(false);
    		LookAndFeelUtil.styleButton(clearFilterButton);
    		clearFilterButton.setToolTipText(IconLoader.localize(strings[6]));
    		
    		clearFilterButton.setBorder(BorderFactory.createEmptyBorder());
    		clearFilterButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Each step returns quietly when the parent, viewport view or column header
					// view is not of the expected type.
					if (!(getParent() instanceof JScrollPane)) {
						return;
					}
					
					JScrollPane scrollPane = (JScrollPane) getParent();
					if (!(scrollPane.getViewport().getView() instanceof JTable)) {
						return;
					}
					
					if (!(scrollPane.getColumnHeader().getView() instanceof JTableHeader)) {
						return;
					}
					
					JTableHeader header = (JTableHeader) scrollPane.getColumnHeader().getView();
					if (header.getUI() instanceof WidgetTableHeaderUI) {
						WidgetTableHeaderUI ui = (WidgetTableHeaderUI) header.getUI();
						ui.resetColumnComponents();
						repaint();
					}
				}
    		});
    		add(clearFilterButton);
    		revalidate();
    		repaint();
    		// When TableFlags.enabled is false the new button is kept; otherwise execution falls
    		// through and removes it again.
    		if (!TableFlags.enabled) {
    			return;
    		}
    	}
    	// Also reached with show false; does nothing when no button exists.
    	if (clearFilterButton != null) {
    		remove(clearFilterButton);
    		clearFilterButton = null;
    		revalidate();
    		repaint();
    	}
    }
}
