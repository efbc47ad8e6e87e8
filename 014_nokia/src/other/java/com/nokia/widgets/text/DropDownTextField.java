package com.nokia.widgets.text;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.util.PopupListSupport;
import com.nokia.widgets.icons.ArrowIcon;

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

/**
 * A text field component that extends PTextField to support display of a 
 * drop down selection list. If the list contents are set, then an arrow
 * is painted.  Clicking on the arrow activates the drop down.
 */
public class DropDownTextField extends PTextField
{
	private JList list = null;
	private PopupListController popupController = null;
	
	/** The drop down list */
	protected final JPopupMenu popupMenu = new JPopupMenu()
	{
		
		@Override
		public Dimension getPreferredSize()
		{
			Dimension result = super.getPreferredSize();
			result.width = DropDownTextField.this.getWidth();
			return result;
		}
	};

	private static final String strings = decode("");
	private static final ArrowIcon arrowIcon = new ArrowIcon(4, 4, ColorScheme.getDefaultColor());
	private ArrowMouseHandler mouseHandler;
	
	/** A mouse handler to listen for arrow events */
	private class ArrowMouseHandler extends MouseHandler
	{
		private ArrowMouseHandler()
		{
			super();
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			if(DropDownTextField.this.isPointOverArrow(e.getPoint()))
				DropDownTextField.this.showPopup();
		}
		
		@Override
		public void mouseMoved(MouseEvent e)
		{
			if(DropDownTextField.this.isPointOverArrow(e.getPoint()))
			{
				DropDownTextField.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				DropDownTextField.this.repaint();
			}
		}
	}
	
	/**
	 * Creates a default text field.
	 */
	public DropDownTextField() { super(); }

	/**
	 * Constructs an empty DropDownTextField with the specified number of
	 * columns.
	 */
	public DropDownTextField(int columns) { super(columns); }

	/**
	 * Constructs a DropDownTextField initialized with the specified text.
	 */
	public DropDownTextField(String text) { super(text); }

	/**
	 * Constructs a new DropDownTextField initialized with the specified text and 
	 * columns.
	 */
	public DropDownTextField(String text, int columns) { super(text, columns); }

	/**
	 * Constructs a new DropDownTextField that uses the given text storage model 
	 * and the given number of columns.
	 */
	public DropDownTextField(Document doc, String text, int columns) { super(doc, text, columns); }

	/** Removes the XOR mask from a stored string. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 104;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 84;
					break;
				default:
					mask = 50;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Set the list that contains the values to show.
	 * @param list JList
	 */
	public void setList(JList list)
	{
		this.list = list;
		// make sure we don't have multiple listeners on the same field:
		removeMouseListener(mouseHandler);
		removeMouseMotionListener(mouseHandler);
		if (popupController != null) // will be null initially:
		{
			popupController.uninstall();
			popupController = null;
		}
		if (hasItems())
		{
			mouseHandler = new ArrowMouseHandler();
			installList(this.list);
			addMouseListener(mouseHandler);
			addMouseMotionListener(mouseHandler);
			popupController = new PopupListController(this, this.list, popupMenu);
			popupController.install();
		}
		
		revalidate();
		repaint();
	}

	/**
	 * Return the list used.
	 * @return JList
	 */
	public JList getList() { return list; }

	public Object getSelectedValue() { return list.getSelectedValue(); }
	
	private void installList(JList list)
	{
		putClientProperty(strings, true);
		JScrollPane scroll = new JScrollPane(this.list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setBorder(null);
		list.setFocusable(false);
		popupMenu.add(scroll);
		popupMenu.setFocusable(false);
		popupMenu.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Return whether this field has items.
	 * @return boolean True if there are items
	 */
	public boolean hasItems()
	{
		return list == null ? false : list.getModel().getSize() > 0;
	}
	
	/** Handle popping up the drop-down list */
	private void showPopup()
	{
		int rows = ((DefaultListModel)list.getModel()).size();
		if (rows == 0)
			popupMenu.setVisible(false);
		else
		{
			list.setVisibleRowCount(rows < 8 ? rows : 8);
			popupMenu.pack();
			if (!popupMenu.isShowing())
				popupMenu.show(this, 0, getHeight());
		}
	}

	/** Draw the widget and the drop-down arrow */
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (hasItems())
			paintIcon(g, getArrowIcon(), getArrowLocation(arrowIcon));
	}
	
	/**
	 * Return whether the given point is over the arrow.
	 * @param point Point
	 * @return boolean
	 */
	protected boolean isPointOverArrow(Point point)
	{
		return hasItems() && isEnabled() && isEditable() && !isReadOnly()
		&& point.x > (getArrowLocation(arrowIcon).x - 4) && point.x < (getArrowLocation(arrowIcon).x + 4);
	}
	private Point getArrowLocation(Icon arrowIcon2)
	{
		Dimension size = getSize();
		int x = 25;
		int y = (int)(size.getHeight())/2 - arrowIcon2.getIconHeight()/2;
		return new Point (x,y);
	}
	
	private Icon getArrowIcon()
	{
		return arrowIcon;
	}
	
	/**
	 * listener for the popup
	 */
	private class PopupListController extends PopupListSupport
	{

		/**
		 * @param textfield PTextField
		 * @param list JList
		 * @param popup JPopupMenu
		 */
		public PopupListController(PTextField textfield, JList list,
				JPopupMenu popup)
		{
			super(textfield, list, popup);
		}

		/** The listener for the popup list */
		protected class PopupKeyHandler extends PopupListSupport.KeyHandler
		{
			protected PopupKeyHandler() { super(); }

			@Override
			protected void updatePopup()
			{
				DropDownTextField.this.showPopup();
			}
		}
		
		@Override
		protected KeyAdapter createKeyListener()
		{
			keyListener = new PopupKeyHandler();
			return keyListener;
		}
		
	}
}
