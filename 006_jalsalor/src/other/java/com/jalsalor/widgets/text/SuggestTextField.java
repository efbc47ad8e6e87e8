package com.jalsalor.widgets.text;

import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.ListPopupController;
import com.jalsalor.widgets.icons.ArrowIcon;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

public class SuggestTextField extends PTextField 
{

	/** The <code>JPopupMenu</code> used for completion. */
	protected final JPopupMenu popup = new JPopupMenu() {
		public Dimension getPreferredSize() {
			Dimension size = super.getPreferredSize();
			size.width = SuggestTextField.this.getWidth();
			return size;
		}
	};

	private final static ArrowIcon arrowIcon = new ArrowIcon(4, 4, LafColors.getIconColor());

	private ListPopupHelper listPopupHelper = null;
	
	private JList suggestionList = null;
	
	private static final String clientPropertyKey = decode("");

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 53;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 94;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public SuggestTextField () {
	    super ();
	}
	
	public SuggestTextField (int nCols) {
	    super (nCols);
	}
	
	public SuggestTextField (String text) {
	    super (text);
	}	
	
	public SuggestTextField (String text, int nCols) {
	    super (text, nCols);
	}
		
	public SuggestTextField (Document doc, String text, int nCols) {
		super (doc, text, nCols);	
	}
	
	/**
	 * This assigns the given list to this completion field.
	 *
	 * @param list Used as items source for auto completion. Set a new model for
	 * this list to change the completion items. The model of <code>list</code>
	 * must be a {@link javax.swing.DefaultListModel DefaultListModel}.
	 */
	public void setList(JList list) {
		suggestionList = list;
		removeMouseListener(mouseHandler);
		removeMouseMotionListener(mouseHandler);
		if (listPopupHelper!=null) {
			listPopupHelper.uninstall();
			listPopupHelper = null;
		}
		
		if (hasItems()) {
			//add the mouse handler
			mouseHandler = new ArrowMouseListener();
			configureList (list);
			addMouseListener(mouseHandler);
			addMouseMotionListener(mouseHandler);
			//install listener
			listPopupHelper = new ListPopupHelper(this, suggestionList, popup);
			listPopupHelper.install();
		}

		revalidate();
		repaint();	
	}
	
	public JList getList() {
		return suggestionList;
	}
	
	public Object getSelectedValue () {
		
		return suggestionList.getSelectedValue();
	}
	
	/**
	 * Configure the completion list for auto completion.
	 * @param list The list to configure.
	 */
	private void configureList (JList list) {
		putClientProperty (clientPropertyKey, Boolean.TRUE);

		JScrollPane sp = new JScrollPane (suggestionList, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED ,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setBorder (null);
		
		list.setFocusable(false);
		
		// initialize the popup
		popup.add (sp);
		popup.setFocusable(false);
		popup.setBorder(BorderFactory.createEmptyBorder());
	}
	
	/**
	 * This returns whether the auto completion list has items or not.
	 * @return Whether the completion list has items or not.
	 */
	public boolean hasItems () {
		if (suggestionList == null)
			return false;
		
		return (suggestionList.getModel ().getSize () > 0);
	}

	/**
	 * Shows the completion list.
	 */
	private void showPopup () {
		DefaultListModel model = (DefaultListModel) suggestionList.getModel();
		int size = model.size();
		if (size == 0) {
			popup.setVisible(false);
			return;
		}
		
		// compute the number of rows to show
		int maxvis = ((size < 8) ? size : 8);
		suggestionList.setVisibleRowCount(maxvis);
		
		// show the popup below the TextField
		popup.pack();
		if (!popup.isShowing())
			popup.show (this, 0, getHeight());
	}
	
	
	/**
	 * Paints the field and, if there are items, the arrow.
	 * @param graphics The context to paint the field to.
	 */
	protected void paintComponent (Graphics graphics) {
		super.paintComponent(graphics);
			if (hasItems()) {
				paintIcon(graphics, getArrowIcon(), arrowPosition(arrowIcon));
			}
	}	
	
	/**
	 * This returns true, if the point p is over the arrow part
	 * of this field.
	 * @param p The point to check.
	 * @return true, if p is above the arrow part.
	 */
	protected boolean isOverArrow (Point p) {
		if (hasItems () && isEnabled() && isEditable() && !isReadOnly()) {
			return (p.x > arrowPosition (arrowIcon).x - 4) 
					&& (p.x < arrowPosition (arrowIcon).x + 4);
		}
		else {
			return false;
		}
	}	
	
	/**
	 * This computes the position for the passed icon.
	 * @param icon The icon to get the position for.
	 * @return The position of the given icon relative to the
	 * top left point if the text field.
	 */
	private Point arrowPosition (Icon icon) {
		Dimension size = getSize ();
		int x = 25;
		int y = (int) size.getHeight() / 2 - icon.getIconHeight () / 2;
		return new Point (x, y);
	}
	
	/**
	 * Gets the value for the arrow Icon.
	 * @return arrowIcon
	 */
	private Icon getArrowIcon() {
		return arrowIcon;
	}	
	
	/**
	 * The <code>ArrowMouseListener</code> listens for mouse releases and moves
	 * on this component and handles a click on the arrow, what causes the
	 * completion popup to show up.
	 */
	private class ArrowMouseListener extends FieldMouseAdapter {
		public void mouseReleased (MouseEvent e) {
			// show popup on arrow click
			if (isOverArrow(e.getPoint()))
				showPopup();
		}

		public void mouseMoved (MouseEvent e) {
			if (isOverArrow(e.getPoint())) {
				// set hand cursor for arrow area
				setCursor (Cursor
						.getPredefinedCursor(Cursor.HAND_CURSOR));
				SuggestTextField.this.repaint();
			}
		}
	}	
	
	/** The mouse listener for this field. */
	private ArrowMouseListener mouseHandler;	
	
	
	/**
	 * Internal key and focus listener for TextField and Popup.
	 */
	private class ListPopupHelper extends ListPopupController {
	
		/**
		 * Creates the listener to the given completion field and the completion
		 * popup list.
		 */
		public ListPopupHelper(PTextField field, JList list, JPopupMenu popup) {
			super (field, list, popup);
		}
		
		/**
		 * This registers and returns the key adapter for the parent text
		 * field.
		 *
		 * @return The registered key adapter for the parent text field.
		 */
		protected KeyAdapter createKeyAdapter () {
			keyAdapter = new PopupClickHandler ();
			return keyAdapter;
		}	
		
		/**
		 * The <code>PopupClickHandler</code> shows the completion popup
		 * when it is requested.
		 */
		protected class PopupClickHandler extends ListPopupKeyAdapter {
	
			protected void openPopup () {
				showPopup ();
			}
		}		
	}
	
}
