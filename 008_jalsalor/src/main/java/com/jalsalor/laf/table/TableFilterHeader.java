/*
 * Provides a header cell renderer component with a null layout that places its two optional
 * children by hand. These are a clear-all-filters button at the bottom right and an auxiliary
 * component centered near the top. The constructor sets a client property and a border, and builds
 * a 13-pixel rollover ButtonIcon from images named in HEADER_TEXTS; setClearAllButtonActive later
 * swaps its image. setBounds repositions both children whenever the header is resized. It shows
 * the button only when the parent scroll pane always shows its vertical scrollbar, and otherwise
 * shrinks it to zero size. Clicking the button asks the FilterTableHeaderUI of the scroll pane's
 * column header to refresh its filter fields.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.FilterTableHeaderUI;
import com.jalsalor.laf.borders.InsetBorder;
import com.jalsalor.widgets.icons.ButtonIcon;
import com.jalsalor.widgets.table.HeaderCellRenderer;
import com.jalsalor.widgets.util.Messages;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

public class TableFilterHeader extends HeaderCellRenderer implements UIResource {
	
	/**
	 * A single icon shared as the button's normal and rollover icon; setClearAllButtonActive
	 * changes its image in place.
	 */
	private ButtonIcon clearIcon;
	
	private JButton clearFilterButton;
	private JComponent auxiliaryComponent;
	private static final String[] HEADER_TEXTS;

	// Decodes the header texts.
	static {
		// Fills slots 0 through 6 in order, one per pass of the outer loop, and assigns the array
		// to HEADER_TEXTS only after slot 6.
		String[] decoded = new String[7];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int nextCase = -1;
		outer: while (true) {
			int currentCase = nextCase;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char ch = work[offset];
						int key;
						switch (position % 5) {
							case 0:
								key = 47;
								break;
							case 1:
								key = 119;
								break;
							case 2:
								key = 10;
								break;
							case 3:
								key = 55;
								break;
							default:
								key = 95;
								break;
						}
						work[offset] = (char) (ch ^ key);
						position++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						offset = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= position) {
					String text = new String(buffer).intern();
					int end = limit;
					switch (currentCase) {
						case 0:
							target[index] = text;
							target = decoded;
							index = 2;
							encoded = "";
							nextCase = 1;
							continue outer;
						case 1:
							target[index] = text;
							target = decoded;
							index = 3;
							encoded = "";
							nextCase = 2;
							continue outer;
						case 2:
							target[index] = text;
							target = decoded;
							index = 4;
							encoded = "";
							nextCase = 3;
							continue outer;
						case 3:
							target[index] = text;
							target = decoded;
							index = 5;
							encoded = "";
							nextCase = 4;
							continue outer;
						case 4:
							target[index] = text;
							target = decoded;
							index = 6;
							encoded = "";
							nextCase = 5;
							continue outer;
						case 5:
							target[index] = text;
							HEADER_TEXTS = decoded;
							break outer;
						default:
							target[index] = text;
							target = decoded;
							index = 1;
							encoded = "";
							nextCase = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}
	
	public TableFilterHeader() {
		this.setEnabled(false);
		// With a null layout, the children keep exactly the bounds that setBounds gives them.
		this.setLayout(null);
		this.setOpaque(false);
		this.putClientProperty(HEADER_TEXTS[1], true);
		
		this.setBorder(BorderFactory.createCompoundBorder(new InsetBorder(false), BorderFactory.createEmptyBorder()));

		// Create the icon used by the clear filter button.
		clearIcon = new ButtonIcon();
		clearIcon.setIconSize(13);
		clearIcon.setRolloverEnabled(true);
		clearIcon.setImage(com.jalsalor.laf.util.Utilities.getImage(HEADER_TEXTS[2]));
		clearIcon.setRolloverImage(com.jalsalor.laf.util.Utilities.getImage(HEADER_TEXTS[0]));
	}

	/**
	 * Runs each time the component joins a hierarchy, and stores the parent's root pane under the
	 * HEADER_TEXTS[6] client property.
	 */
	public void addNotify() {
		super.addNotify();
		
		Container parent = this.getParent();
		if (parent instanceof JComponent) {
			this.putClientProperty(HEADER_TEXTS[6], SwingUtilities.getRootPane(parent));
		}
	}
	
	/**
	 * Sets an auxiliary component to show, say, a clear button or checkbox.
	 * 
	 * @param component The component to use.  Can be <code>null</code> to clear.
	 */
	public void setAuxiliaryComponent(JComponent component) {
		// A null argument removes the current component if there is one; passing the same instance
		// again is ignored, so it is not added twice.
		if (component == null) {
			if (this.auxiliaryComponent != null) {
				this.remove(auxiliaryComponent);
				this.auxiliaryComponent = null;
				this.revalidate();
				this.repaint();
			}
		} else if (component != this.auxiliaryComponent) {
			this.auxiliaryComponent = component;
			this.add(auxiliaryComponent);
			this.revalidate();
			this.repaint();
		}
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		// Expects the parent to be a JScrollPane; with no parent, the button is hidden.
		if (clearFilterButton != null) {
			JScrollPane scrollPane = (JScrollPane) this.getParent();
			if (scrollPane != null && scrollPane.getVerticalScrollBarPolicy() == ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS) {
				Dimension prefSize = clearFilterButton.getPreferredSize();
				// Example: header 200x40 and button 15x15 give x = 200 - 15 - 2 = 183 and y = 40 -
				// 15 - 7 = 18, placing the button at the bottom right.
				clearFilterButton.setBounds((int)(getWidth() - prefSize.getWidth()) - 2, getHeight() - prefSize.height - 7, prefSize.width, prefSize.height);
				if(TableFlags.mode != 0) {
					clearFilterButton.setBounds(-1, -1, 0, 0);//hide clearFilterButton
				}			
			} else {
				// Zero size at -1,-1 hides the button but keeps it as a child, so it reappears on
				// a later setBounds when the scrollbar policy changes.
				clearFilterButton.setBounds(-1, -1, 0, 0);//hide clearFilterButton
			}
		}
		
		if (auxiliaryComponent != null) {
			// Set component bounds to center horizontally.
			Dimension size = auxiliaryComponent.getPreferredSize();
			// Example: header width 200 and component 50x20 give x = (200 - 50) / 2 = 75, with y
			// fixed at 3.
			auxiliaryComponent.setBounds((int)(this.getWidth() - size.getWidth()) / 2, 3, size.width, size.height);
		}
	}
	
	/**
	 * Switches the clear button's icon between its active and inactive image.
	 * 
	 * @param active Use the active image if true, else the inactive image.
	 */
	public void setClearAllButtonActive(boolean active)
	{
		// Changes only the normal image; the rollover image set in the constructor stays the same.
		clearIcon.setImage((active) ?
				com.jalsalor.laf.util.Utilities.getImage(HEADER_TEXTS[3]) :
				com.jalsalor.laf.util.Utilities.getImage(HEADER_TEXTS[4]));
	}

	/**
	 * Add or remove the "Clear all filters" button, used to remove all current filter settings.
	 * 
	 * @param shown Add button to table header if true, otherwise remove/hide from view.
	 */
	public void setClearFilterButtonShown(boolean shown) {
		// Each call with true builds a new button with its own listener and adds it as a child.
		if (shown) {
			clearFilterButton = new JButton(clearIcon);
			clearFilterButton.setRolloverIcon(clearIcon);
			clearFilterButton.setFocusable(false);
			com.jalsalor.laf.util.Utilities.configureButton(clearFilterButton);
			clearFilterButton.setToolTipText(Messages.getString(HEADER_TEXTS[5]));
			ActionListener l = new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The click does nothing unless the parent scroll pane shows a JTable whose
					// column header is a JTableHeader using FilterTableHeaderUI.
					if (!(getParent() instanceof JScrollPane)) {
						return;
					}
					
					JScrollPane parent = (JScrollPane) getParent();
					if (parent.getViewport().getView() instanceof JTable && parent.getColumnHeader().getView() instanceof JTableHeader) {
						JTableHeader header = (JTableHeader) parent.getColumnHeader().getView();
						if (header.getUI() instanceof FilterTableHeaderUI) {
							FilterTableHeaderUI ui = (FilterTableHeaderUI) header.getUI();
							ui.refreshFilterFields();
							repaint();
						}
					}
				}
			};
			clearFilterButton.setBorder(BorderFactory.createEmptyBorder());
			clearFilterButton.addActionListener(l);
			add(clearFilterButton);
			revalidate();
			repaint();
			if (TableFlags.mode == 0) {
				return;
			}
		}
		// Removing the button and clearing the field stops setBounds from positioning it.
		if (clearFilterButton != null) {
			remove(clearFilterButton);
			clearFilterButton = null;
			revalidate();
			repaint();
		}
	}
}
