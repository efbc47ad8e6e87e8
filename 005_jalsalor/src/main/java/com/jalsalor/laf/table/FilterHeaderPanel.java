package com.jalsalor.laf.table;

import com.jalsalor.laf.FilterTableHeaderUI;
import com.jalsalor.laf.borders.InsetBorder;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.icons.ButtonIcon;
import com.jalsalor.widgets.table.TableHeaderRenderer;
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

/**
 * Helper class to allow a clear filter button and an auxiliary component to appear in the table header.
 * When the renderer gets put in a scroll pane the scroll pane is checked for its policy so we can 
 * know where to place our button.
 */
public class FilterHeaderPanel extends TableHeaderRenderer implements UIResource {
	/**
	 * The filter button for clearing the table.
	 */
	private JButton clearFilterButton;
	
	/**
	 * The icon for the filter button.
	 */
	private ButtonIcon clearIcon;

	
	/** The component contained inside the panel. */
	private JComponent auxiliaryComponent;

    /** Encoded strings. */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decodes a string stored in encoded form.
     * 
     * @param encoded encoded string
     * @return decoded string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

	/**
	 * Create an empty filter header panel and set up the clear button icon.
	 */
    public FilterHeaderPanel() {
    	setEnabled(false);
    	setLayout(null);  // We will manually position / size subcomponents.
    	setOpaque(false);
    	putClientProperty(strings[4], true);
		setBorder(BorderFactory.createCompoundBorder(new InsetBorder(false), BorderFactory.createEmptyBorder()));
    	// set up the button icon for the top of the header.
		clearIcon = new ButtonIcon();
		clearIcon.setIconSize(13);
		clearIcon.setRolloverEnabled(true);
		clearIcon.setImage(GraphicsUtil.loadImage(strings[0]));
		clearIcon.setRolloverImage(GraphicsUtil.loadImage(strings[5]));
    	
    }
    
    /**
     *  Stores the root pane of the parent as a client property.
     */
	@Override
	public void addNotify() {
		super.addNotify();
		Container parentComponent = getParent();

		if (parentComponent instanceof JComponent) {
			putClientProperty(strings[3], SwingUtilities.getRootPane(parentComponent));
		}
    }

	/**
	 * Set the component that is contained by this filter header
	 */
	public void setAuxiliaryComponent(final JComponent auxComponent) {
		if (auxComponent == null) {
			if (this.auxiliaryComponent != null) {
				remove(this.auxiliaryComponent);
				revalidate();
				repaint();
			}
			return;
		} 
		if (auxComponent != this.auxiliaryComponent) {
			this.auxiliaryComponent = auxComponent;
			this.add(this.auxiliaryComponent);
			revalidate();
			repaint();
		}
	}
    
	/**
	 * Override the default management for this component by resizing and reposition the filter button
	 * to the correct location based on the policy of any enclosing scroll pane.
	 * @param x The x location.
	 * @param y The y location.
	 * @param width The width.
	 * @param height The height.
	 */
	@Override
	public void setBounds(final int x, final int y, final int width, final int height) {
		super.setBounds(x, y, width, height);
	
		if (clearFilterButton != null) {
			JScrollPane scrollPane = (JScrollPane) getParent();
			if (scrollPane != null && scrollPane.getVerticalScrollBarPolicy() == ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS) {
				Dimension preferredSize = clearFilterButton.getPreferredSize();
				clearFilterButton.setBounds(
						(int) (getWidth() - preferredSize.getWidth()) - 2,
						getHeight() - preferredSize.height - 7,
						preferredSize.width,
						preferredSize.height
				);
			} else {
				// No always shown vertical scroll bar, so hide the filter button.
				clearFilterButton.setBounds(-1, -1, 0, 0);
			}
		}
		if (auxiliaryComponent != null) {
			Dimension preferredSize = auxiliaryComponent.getPreferredSize();
			auxiliaryComponent.setBounds(
					(int) (getWidth() - preferredSize.getWidth()) / 2, 
					3, 
					preferredSize.width, 
					preferredSize.height
			);
		}
	}
	
	/**
	 * Switch the clear button icon between its active and inactive image.
	 */
	@SuppressWarnings("boxing")
	public void setClearAllButtonActive(final boolean active) {
		
		clearIcon.setImage(active ? GraphicsUtil.loadImage(strings[1]) : GraphicsUtil.loadImage(strings[0]));
	}
	
	/**
	 * Show or remove the filter button at the top of the table.
	 * @param displayButton If <code>true</code> then the filter button is created and displayed,
	 *                      if <code>false</code> then the filter button is removed.
	 */
	public void setClearFilterButtonShown(final boolean displayButton) {
		if (displayButton) {

			clearFilterButton = new JButton(clearIcon);
			clearFilterButton.setRolloverIcon(clearIcon);
			clearFilterButton.setFocusable(false);
			GraphicsUtil.configureButton(clearFilterButton);
			clearFilterButton.setToolTipText(Messages.getString(strings[2]));
			clearFilterButton.setBorder(BorderFactory.createEmptyBorder());
			clearFilterButton.addActionListener(new ActionListener() {
				@Override
				@SuppressWarnings("synthetic-access")
				public void actionPerformed(ActionEvent ae) {
					
					if (FilterHeaderPanel.this.getParent() instanceof JScrollPane) {
						JScrollPane viewportPane = (JScrollPane) FilterHeaderPanel.this.getParent();
						if (viewportPane.getViewport().getView() instanceof JTable) {
							if (viewportPane.getColumnHeader().getView() instanceof JTableHeader) {
								JTableHeader header = (JTableHeader) viewportPane.getColumnHeader().getView();
								if (header.getUI() instanceof FilterTableHeaderUI) {
									((FilterTableHeaderUI) header.getUI()).refreshFilterFields();
									repaint();
								}
							}
						}
					}
				}
			});
			this.add(clearFilterButton);
			revalidate();
			repaint();
		} else if (clearFilterButton != null) {
			
			this.remove(clearFilterButton);
			clearFilterButton = null;  // free the resource
			revalidate();
			repaint();
		}
	}
	

}
