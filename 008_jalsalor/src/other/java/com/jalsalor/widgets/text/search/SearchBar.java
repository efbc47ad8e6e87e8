/*
 * Abstract base for a search strip: it builds a text field, down/up arrow buttons and a
 * match-count label in one row, and routes button clicks and keyboard shortcuts through
 * DirectionAction to the subclass's onNext or onPrevious. The search itself is left to subclasses,
 * which keep matchCount and previousSearchDirection current and call setNavigationEnabled and
 * updateMatchCountLabel. buildUi must run after a subclass has set searchField, since it lays out
 * and binds keys to whatever getSearchField returns, and it creates the buttons before
 * bindListeners attaches actions to them.
 */
package com.jalsalor.widgets.text.search;

import com.jalsalor.widgets.buttons.Button;
import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.icons.IconSettings;
import com.jalsalor.widgets.layout.SpacingLayout;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.IconFactory;
import com.jalsalor.widgets.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.text.Position.Bias;

public abstract class SearchBar extends GlobalFlags
{
	private static final long serialVersionUID = -903692886331024597L;

	protected PTextField searchField = new PTextField();
	
	protected Button previousButton;
	
	protected Button nextButton;
	
	/**
	 * Set by subclasses; updateMatchCountLabel may lower it to maxSearchCount.
	 */
	protected int matchCount = 0;
	
	/**
	 * Upper limit shown in the label; -1 turns the limit off.
	 */
	protected int maxSearchCount = 200;
	
	protected JLabel matchCountLabel;
	
	/**
	 * Null until the first navigation; used to detect a reversal of direction.
	 */
	protected Bias previousSearchDirection;
	
	private boolean updateSearchResultsOnModelUpdate = false;
	
	public static int flowCounter;
	
	private static final String[] STRINGS = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "" };
	
	static
	{
		for (int index = 0; index < STRINGS.length; index++)
		{
			STRINGS[index] = unmask(STRINGS[index], 54, 20, 53, 45, 93);
		}
	}
	
	/**
	 * Restores a string constant that is stored XOR-masked with a five-value cycle.
	 */
	private static String unmask(String text, int key0, int key1, int key2, int key3, int key4)
	{
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	protected void bindListeners()
	{
		bindKeyboardShortcuts();
		// Clicks on the buttons and the key bindings below end in the same onNext/onPrevious
		// calls.
		nextButton.addActionListener(new DirectionAction(Bias.Forward));
		previousButton.addActionListener(new DirectionAction(Bias.Backward));
	}
	
	private void bindKeyboardShortcuts()
	{
		// Shift+Enter inside the focused field steps backward and plain Enter steps forward.
		KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);
		getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(enterKey, STRINGS[16]);
		getSearchField().getActionMap().put(STRINGS[11], new DirectionAction(Bias.Backward));

		KeyStroke plainEnterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(plainEnterKey, STRINGS[15]);
		getSearchField().getActionMap().put(STRINGS[14], new DirectionAction(Bias.Forward));

		KeyStroke f3Key = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
		KeyStroke shiftF3Key = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK);
		// F3 and Shift+F3 are bound with WHEN_IN_FOCUSED_WINDOW on the buttons, so they work
		// anywhere in the window, not only while the field has focus.
		nextButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f3Key, STRINGS[13]);
		nextButton.getActionMap().put(STRINGS[18], new DirectionAction(Bias.Forward));
		previousButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(shiftF3Key, STRINGS[12]);
		previousButton.getActionMap().put(STRINGS[17], new DirectionAction(Bias.Backward));
	}

	protected void buildUi()
	{
		int counter = flowCounter;
		searchField = getSearchField();
		searchField.setSearchField(true);
		searchField.setColumns(10);
		
		matchCountLabel = new JLabel();
		matchCountLabel.setName(STRINGS[2]);
		
		ImageIcon iconDown = new ImageIcon(IconFactory.createDownArrow(null, new IconSettings()));
		nextButton = new Button(iconDown);
		nextButton.putClientProperty(STRINGS[5], true);
		
		ImageIcon iconUp = new ImageIcon(IconFactory.createUpArrow(null, new IconSettings()));
		previousButton = new Button(iconUp);
		previousButton.putClientProperty(STRINGS[0], true);
		
		// Buttons start disabled; a subclass enables them once it has matches.
		setNavigationEnabled(false);
		
		previousButton.setName(STRINGS[3]);
		nextButton.setName(STRINGS[6]);

		nextButton.setToolTipText(Messages.getMessage(STRINGS[1]));
		previousButton.setToolTipText(Messages.getMessage(STRINGS[4]));
		
		setLayout(new SpacingLayout(2, 0, 0, 0));
		setBorder(BorderFactory.createEmptyBorder());
		setAccessibleNames();

		add(searchField);
		add(Box.createHorizontalStrut(10));
		add(nextButton);
		add(Box.createHorizontalStrut(5));
		add(previousButton);
		add(Box.createHorizontalStrut(10));
		add(matchCountLabel);
		
		// Must stay after the buttons are created, since bindListeners dereferences both.
		bindListeners();
		if (counter != 0)
		{
			GlobalFlags.flowFlag = !GlobalFlags.flowFlag;
		}
	}

	protected void setAccessibleNames()
	{
		searchField.getAccessibleContext().setAccessibleName(Messages.getMessage(STRINGS[20]));
		searchField.getAccessibleContext().setAccessibleDescription(Messages.getMessage(STRINGS[19]));
	}
	
	/**
	 * Set if the matching text count label is visible.
	 * @param visible If the matching text count label is visible.
	 */
	public void setMatchCountVisible(boolean visible)
	{
		matchCountLabel.setVisible(visible);
	}
	
	/**
	 * Clear the text in the search field.
	 */
	public void clearSearch()
	{
		// When the field held text, this fires the field's document listeners, so a listening
		// subclass such as HighlightSearchBar clears all its matches.
		searchField.setText("");
	}
	
	protected PTextField getSearchField()
	{
		return searchField;
	}

	public int getMaxSearchCount()
	{
		return maxSearchCount;
	}
	
	protected abstract void onNext(ActionEvent e);

	protected abstract void onPrevious(ActionEvent e);
	
	protected boolean isDifferentDirection(Bias direction)
	{
		// False when no direction has been recorded yet, so the first navigation never counts as a
		// reversal.
		return previousSearchDirection != null && !previousSearchDirection.equals(direction);
	}

	public void setMaxSearchCount(int maxSearchCount)
	{
		this.maxSearchCount = maxSearchCount;
	}
	
	protected void setNavigationEnabled(boolean enabled)
	{
		nextButton.setEnabled(enabled);
		previousButton.setEnabled(enabled);
	}
	
	protected void updateMatchCountLabel()
	{
		int counter = flowCounter;
		if (searchField.getText() != null && !searchField.getText().isEmpty())
		{
			String messageId = STRINGS[8];
			// A separate message is chosen for zero and for exactly one match; any other count
			// uses the general one.
			if (matchCount == 0)
			{
				messageId = STRINGS[10];
				if (counter == 0)
				{
					String text = MessageFormat.format(Messages.getMessage(messageId), String.valueOf(matchCount));
					matchCountLabel.setText(text);
					return;
				}
			}
			if (matchCount == 1)
			{
				messageId = STRINGS[7];
				if (counter == 0)
				{
					String text = MessageFormat.format(Messages.getMessage(messageId), String.valueOf(matchCount));
					matchCountLabel.setText(text);
					return;
				}
			}
			
			// Over the limit the label switches message and shows the limit: with the default 200
			// and 250 matches it displays 200.
			if (maxSearchCount != -1 && matchCount > maxSearchCount)
			{
				messageId = STRINGS[9];
				// This also lowers matchCount itself, so later getMatchCount calls report the
				// capped value.
				matchCount = maxSearchCount;
			}
			
			
			// The count is passed as a String so MessageFormat inserts it verbatim, without locale
			// digit grouping such as "1,000".
			String text = MessageFormat.format(Messages.getMessage(messageId), String.valueOf(matchCount));
			matchCountLabel.setText(text);
		}
		else
		{
			matchCountLabel.setText("");
		}
	}
	
	public void setPreviousSearchDirection(Bias previousSearchDirection)
	{
		this.previousSearchDirection = previousSearchDirection;
	}

	/**
	 * If the text to search within changes, determines if an existing search (match highlighting)
	 * should be re-run at the current position.
	 * 
	 * False by default.
	 **/
	public boolean isUpdateSearchResultsOnModelUpdate()
	{
		return updateSearchResultsOnModelUpdate;
	}

	/**
	 * If the text to search within changes, determines if an existing search (match highlighting)
	 * should be re-run at the current position.
	 **/
	public void setUpdateSearchResultsOnModelUpdate(boolean updateSearchResultsOnModelUpdate)
	{
		this.updateSearchResultsOnModelUpdate = updateSearchResultsOnModelUpdate;
	}

	private final class DirectionAction extends AbstractAction
	{
		private static final long serialVersionUID = -6418527707824896942L;
		private Bias direction;
		
		public DirectionAction(Bias direction)
		{
			this.direction = direction;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Forward bindings call onNext and backward bindings call onPrevious.
			if (direction == Bias.Forward)
			{
				SearchBar.this.onNext(e);
				if (flowCounter == 0) return;
			}
			if (direction == Bias.Backward)
			{
				SearchBar.this.onPrevious(e);
			}
		}

	}
}
