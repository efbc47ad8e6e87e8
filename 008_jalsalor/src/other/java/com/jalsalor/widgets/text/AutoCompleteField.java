package com.jalsalor.widgets.text;

import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.ListCompletionHandler;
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

/**
 * Text Field that has a drop down list for input assistance 
 * (auto-completion and/or suggestion list).
 */
@SuppressWarnings("serial")
public class AutoCompleteField extends PTextField
{
	/**
	 * The list shown in the suggestion popup.
	 */
	private JList suggestionList = null;

	protected final JPopupMenu suggestionPopup = new JPopupMenu()
	{
		@SuppressWarnings("all")
		@Override
		public Dimension getPreferredSize()
		{
			final Dimension size = super.getPreferredSize();
			size.width = AutoCompleteField.this.getWidth();
			return size;
		}
	};
	
	private ListCompleter completer = null;
	/**
	 * Icon representing an arrow down/up.
	 */
	private static final ArrowIcon dropIcon = new ArrowIcon(4, 4, Palette.getIconColor());

	public AutoCompleteField()
	{
		super();
	}

	public AutoCompleteField(final int columns)
	{
		super(columns);
	}

	public AutoCompleteField(final String text)
	{
		super(text);
	}

	public AutoCompleteField(final String text, final int columns)
	{
		super(text, columns);
	}

	public AutoCompleteField(final Document doc, final String text, final int columns)
	{
		super(doc, text, columns);
	}
	
	private IconMouseHandler mouseHandler;
	
	/**
	 * Base method for setting an auto-completion list for the field.
	 * @param list - the list of matches.
	 */
	public void setList(final JList list)
	{
		this.suggestionList = list;
		removeMouseListener(mouseHandler);
		removeMouseMotionListener(mouseHandler);
		if (completer != null)
		{
			completer.uninstall();
			completer = null;
		}
		if (this.hasItems())
		{
			mouseHandler = new IconMouseHandler();
			attachList(suggestionList);
			addMouseListener(mouseHandler);
			addMouseMotionListener(mouseHandler);
			completer = new ListCompleter(this, suggestionList, suggestionPopup);
			completer.install();
		}
		this.revalidate();
		this.repaint();
	}
	
	public JList getList()
	{
		return suggestionList;
	}
	
	/**
	 * The selected value of this component's list.
	 */
	public Object getSelectedValue()
	{
		return this.suggestionList.getSelectedValue();
	}

	/**
	 * Adds a scrollable panel for the list.
	 * @param list
	 */
	private void attachList(final JList list)
	{
		this.putClientProperty(listKey, true);
		final JScrollPane scrlPane = new JScrollPane(suggestionList, 20, 31);
		scrlPane.setBorder(null);
		list.setFocusable(false);
		this.suggestionPopup.add(scrlPane);
		this.suggestionPopup.setFocusable(false);
		this.suggestionPopup.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * <code>true</code> if the drop down button is to be enabled.
	 */
	public boolean hasItems()
	{
		if (this.suggestionList == null)
			return false;
		else
			return this.suggestionList.getModel().getSize() > 0;
	}

	/**
	 * Show the popup.
	 */
	private void showSuggestions()
	{
		final DefaultListModel model = (DefaultListModel) suggestionList.getModel();
		int itemCount = model.size();
		if (itemCount == 0) {
			suggestionPopup.setVisible(false);
			return;
		}
		suggestionList.setVisibleRowCount(
				itemCount < 8 ? itemCount : 8);
		suggestionPopup.pack();
		if (!suggestionPopup.isShowing())
		{
			suggestionPopup.show(this, 0, this.getHeight());
		}
	}
	
	@Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (hasItems())
        {
        	paintIcon(g, getDropIcon(), computeIconLocation(dropIcon));
        }
    }
	
	protected boolean isOverDropIcon(final Point where)
	{
		if (this.hasItems() &&
				this.isEnabled() && this.isEditable() && !isLocked())
			return (where.x > computeIconLocation(dropIcon).x - 4
					&& where.x < computeIconLocation(dropIcon).x + 4);
		else
			return false;
	}
	
	/**
	 * Drop icon location.
	 */
	private Point computeIconLocation(final Icon icon)
	{
		final Dimension size = this.getSize();
		final int x = 25;
		final int y = (int) size.getHeight() / 2 - icon.getIconHeight() / 2;
		return new Point(x, y);
	}
    
    private Icon getDropIcon()
    {
        return dropIcon;
    }
    
    /**
     * Mouse motion and click handler for updating the drop
     * button icon and configuring it for
     * suggestion list display.
     *
     */
    private class IconMouseHandler extends PTextField.MouseHandler
	{
		@Override
		public void mouseReleased(final MouseEvent event)
		{
	        if (isOverDropIcon(event.getPoint())) showSuggestions();
		}

		@Override
		public void mouseMoved(final MouseEvent event)
		{
			if (isOverDropIcon(event.getPoint()))
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				repaint();
			}
		}
	}
	
	/**
	 * Handler for auto-completion triggered at key entry and custom list keyboard navigation.
	 */
	private class ListCompleter extends ListCompletionHandler
	{
		/**
		 * Creates a new completer for the text component.
		 * 
		 * @param textField
		 *            - the text component on which auto-completion is installed.
		 * @param list
		 *            - component on which to navigate (by its selection model)
		 * @param popup
		 *            - popup to show on the specified element.
		 */
		public ListCompleter(final PTextField textField, final JList list, final JPopupMenu popup) {
			super(textField, list, popup);
		}
	
		/**
		 * 
		 * @return a keyboard action handler for suggestion list activation.
		 * @see com.jalsalor.laf.util.ListCompletionHandler#createKeyHandler()
		 */
		@Override
		protected KeyAdapter createKeyHandler() {
			keyHandler = new ShowSuggestionsAction();
			return keyHandler;
		}
	
		protected class ShowSuggestionsAction extends ListCompletionHandler.KeyHandler {
			protected ShowSuggestionsAction() {
				super();
			}
			
			@Override
			protected void showPopup() {
				showSuggestions();
			}
		}
	}

	/**
	 * Client property set on the field once a list is attached.
	 */
	private static final String listKey = "".intern();

}
