/*
 * Renders a table cell as normal renderer text plus a snapshot of a live Swing component, such as
 * a combo box or spinner, drawn at the cell's right edge. For each cell,
 * getTableCellRendererComponent attaches a CellRendererPane to the table and lays the wrapped
 * component out at the cell's bounds. It sets rollover on the component's JButton children from a
 * mouse point stored on the table, paints the component into myImage and adds a right border
 * inset. paintComponent later draws that image into the space the inset keeps free. myImage is
 * shared between cells and rebuilt only when its size changes; the static skipChecks flag switches
 * several branches.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

import com.nokia.em.poseidon.widgets.nlaf.util.ImageUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

public class ButtonImageRenderer<T extends JComponent> extends PTableCellRenderer {
	/**
	 * Moved onto whichever table is being rendered. The wrapped component is added to it for each
	 * render and removed again after painting.
	 */
	CellRendererPane rendererPane = new CellRendererPane();
	protected T myImageSource;
	/**
	 * Offscreen snapshot of the wrapped component, sized buttonWidth by the cell height.
	 */
	protected Image myImage;
	protected boolean myUseButtonImage = true;

	public ButtonImageRenderer(T imageComponent) {
		myImageSource = imageComponent;
		// Sets a client property on the wrapped component under a key from strings, once per
		// renderer.
		myImageSource.putClientProperty(strings[2], true);
	}
	
	public boolean useButtonImage() {
		return myUseButtonImage;
	}
	public void setUseButtonImage(boolean useButtonImage) {
		myUseButtonImage = useButtonImage;
	}
	
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		// Keeps the wrapped component's enabled look in step with the renderer.
		myImageSource.setEnabled(b);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);

		if (!skipChecks) {
			if (!useButtonImage()) {
				// Without a button image, only a UIManager border is wrapped around the current
				// one and no snapshot is taken.
				setBorder(new CompoundBorder(getBorder(), UIManager.getBorder(strings[0])));
				return this;
			}
		}
		
		// install rendererPane on table if needed
		if (!skipChecks) {
			// Attach the pane on first use, or move it from another table when the renderer is
			// shared, because a component can have only one parent.
			if (rendererPane.getParent() == null) {
				table.add(rendererPane);
			} else if (rendererPane.getParent() != table) {
				rendererPane.getParent().remove(rendererPane);
				table.add(rendererPane);
			}
		} else {
			rendererPane.getParent().remove(rendererPane);
			table.add(rendererPane);
		}
		
		myImageSource.setEnabled(isEnabled());
		
		// initialize bounds of surrounding cell
		Rectangle cellBounds = table.getCellRect(row, column, false); 
		
		// add the button to the renderer pane and paint it
		rendererPane.add(myImageSource);
		// Lay the component out at the cell rectangle so its child buttons get real bounds for the
		// loop below.
		myImageSource.setBounds(cellBounds);
		myImageSource.validate();
		
		int buttonWidth = 1;
		
		// enable rollovers and find the button width (of the last button),
		// use width value to resize renderer image
		Component[] components = myImageSource.getComponents();
		for (Component component : components) {
			if (!skipChecks) {
				if (component instanceof JButton) {
					JButton button = (JButton)component;
					Rectangle buttonBounds = button.getBounds();
					// Child bounds are relative to the wrapped component, and shifting them by the
					// cell origin gives table coordinates to compare with the mouse point; e.g. a
					// button at (80,2) in a cell at (200,48) becomes (280,50).
					buttonBounds.translate(cellBounds.x, cellBounds.y);
					// Mouse point kept on the table under a key from strings; when it is absent
					// the button's rollover is left as it was.
					Point mouseCoord = (Point)table.getClientProperty(strings[1]);
					if (mouseCoord != null) {
						boolean isOverButton = false;
						if (!skipChecks) {
							if (buttonBounds.contains(mouseCoord)) {
								// Rollover shows only when the cell is editable.
								isOverButton = table.isCellEditable(row, column);
							}
						}
						button.getModel().setRollover(isOverButton);
					}
					// Each JButton overwrites the width, so the last one in component order wins;
					// with no button it stays 1.
					buttonWidth = button.getWidth();
				}
			}
		}
		
		// recreate the image when its size no longer matches
		if (skipChecks || myImage == null || myImage.getWidth(null) != buttonWidth || myImage.getHeight(null) != cellBounds.height) {
			// The image is kept while it already measures buttonWidth by the cell height; e.g. a
			// 16 px button in 20 px rows keeps one 16x20 image across all such rows.
			myImage = ImageUtils.createEmptyImage(buttonWidth, cellBounds.height);
		}
		Graphics2D g = (Graphics2D)myImage.getGraphics().create();
		// CellRendererPane sets the component's bounds to buttonWidth by the cell height at 0,0,
		// validates it and paints it into the image.
		rendererPane.paintComponent(g, myImageSource, null, 0, 0, buttonWidth, cellBounds.height, true);
		g.dispose();
		// Empties the pane so the component does not stay a child of the table between renders.
		rendererPane.removeAll();
		
		// A right inset of buttonWidth keeps the text clear of the image drawn in paintComponent.
		setBorder(new CompoundBorder(getBorder(), BorderFactory.createEmptyBorder(0, 0, 0, buttonWidth)));

		return this;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		boolean useButtonImage = useButtonImage();
		if (!skipChecks && useButtonImage) {
			// Draw the snapshot flush with the right edge at y 0, inside the area the border inset
			// leaves empty.
			g.drawImage(myImage, getWidth() - myImage.getWidth(null), 0, null);
		}
	}


///////////////////// Utilities ///////////////////////////

	// strings are stored encoded and decoded when the class is loaded
	private final static String[] strings;
	static {
		// Each block below XORs its characters in place with five keys in turn, chosen by index
		// mod 5, and interns the result.
		String[] decoded = new String[3];
		{
			char[] chars = "".toCharArray();
			int i = 0;
			do {
				switch (i % 5) {
				case 0: chars[i] ^= 118; break;
				case 1: chars[i] ^= 17; break;
				case 2: chars[i] ^= 91; break;
				case 3: chars[i] ^= 94; break;
				default: chars[i] ^= 110; break;
				}
				i++;
			} while (i < chars.length);
			decoded[0] = new String(chars).intern();
		}
		{
			char[] chars = "".toCharArray();
			int i = 0;
			do {
				switch (i % 5) {
				case 0: chars[i] ^= 118; break;
				case 1: chars[i] ^= 17; break;
				case 2: chars[i] ^= 91; break;
				case 3: chars[i] ^= 94; break;
				default: chars[i] ^= 110; break;
				}
				i++;
			} while (i < chars.length);
			decoded[1] = new String(chars).intern();
		}
		{
			char[] chars = "".toCharArray();
			int i = 0;
			do {
				switch (i % 5) {
				case 0: chars[i] ^= 118; break;
				case 1: chars[i] ^= 17; break;
				case 2: chars[i] ^= 91; break;
				case 3: chars[i] ^= 94; break;
				default: chars[i] ^= 110; break;
				}
				i++;
			} while (i < chars.length);
			decoded[2] = new String(chars).intern();
		}
		strings = decoded;
	}
	////////////////////////////////////////////////////

}
