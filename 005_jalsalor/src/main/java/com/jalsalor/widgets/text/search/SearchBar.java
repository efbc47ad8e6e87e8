package com.jalsalor.widgets.text.search;

import com.jalsalor.widgets.buttons.StyledButton;
import com.nokia.widgets.icons.SearchIcon;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.text.ValidatingTextField;
import com.jalsalor.widgets.util.ImageUtils;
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
import javax.swing.text.Position;

/**
 * Abstract class to group all searching related properties and behaviours.
 */
public abstract class SearchBar extends WidgetFlags {
	private static final long serialVersionUID = -903692886331024597L;

	private StyledButton previousButton;
	private StyledButton nextButton;
	private JLabel matchCountLabel;

	protected ValidatingTextField searchField = new ValidatingTextField();
	protected int matchCount = 0;
	protected int maxSearchCount = 200;
	protected Position.Bias previousSearchDirection;

	/**
	 * Flag to indicate if search results should be updated when model is
	 * updated.
	 */
	private boolean updateSearchResultsOnModelUpdate = false;

	public static boolean sentinelFlag;

	private static final String[] STRINGS;

	// Decodes the string table
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 119;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[n] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * Adds all listeners to component for search bar listeners
	 */
	private void addListeners() {
		registerKeyBindings();

		this.nextButton.addActionListener(new NavigateAction(Position.Bias.Forward));
		this.previousButton.addActionListener(new NavigateAction(Position.Bias.Backward));
	}

	/**
	 * Register key bindings
	 */
	private void registerKeyBindings() {
		final KeyStroke keyDown = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
		final KeyStroke keyUp = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK);

		this.nextButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyDown, STRINGS[0]);
		this.nextButton.getActionMap().put(STRINGS[0], new NavigateAction(Position.Bias.Forward));

		this.previousButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyUp, STRINGS[1]);
		this.previousButton.getActionMap().put(STRINGS[1], new NavigateAction(Position.Bias.Backward));
	}

	/**
	 * Initializes all JComponents for the search bar
	 */
	protected void initComponents() {
		boolean result = SearchBar.sentinelFlag;
		searchField = getSearchField();
		searchField.setSearchField(true);
		searchField.setColumns(10);

		matchCountLabel = new JLabel();
		matchCountLabel.setName(STRINGS[11]);

		nextButton = new StyledButton(new ImageIcon(ImageUtils.flipIconVertical(null, new SearchIcon())));
		nextButton.putClientProperty(STRINGS[9], true);

		previousButton = new StyledButton(new ImageIcon(ImageUtils.iconToImage(null, new SearchIcon())));
		previousButton.putClientProperty(STRINGS[9], true);

		setNavigationEnabled(false);

		previousButton.setName(STRINGS[8]);
		nextButton.setName(STRINGS[12]);

		nextButton.setToolTipText(Messages.getString(STRINGS[10]));
		previousButton.setToolTipText(Messages.getString(STRINGS[13]));

		// Set a Tab layout with no padding
		setLayout(new PHorizontalLayout(2, 0, 0, 0));
		setBorder(BorderFactory.createEmptyBorder());

		initAccessibility();

		/**
		 * Add all the components in order
		 */
		add(searchField);
		add(Box.createHorizontalStrut(10));
		add(nextButton);
		add(Box.createHorizontalStrut(5));
		add(previousButton);
		add(Box.createHorizontalStrut(10));
		add(matchCountLabel);

		addListeners();

		if (result) {
			WidgetFlags.switchFlag = !WidgetFlags.switchFlag;
		}
	}

	/**
	 * Initializes accessibility behaviour of search bar components
	 */
	protected void initAccessibility() {
		// accessibility
		searchField.getAccessibleContext()
				.setAccessibleName(Messages.getString(STRINGS[6]));
		searchField.getAccessibleContext().setAccessibleDescription(
				Messages.getString(STRINGS[7]));
	}

	/**
	 * Set the match count labels visibility
	 *
	 * @param visible
	 *            true/false
	 */
	public void setMatchCountVisible(boolean visible) {
		matchCountLabel.setVisible(visible);
	}

	/**
	 * Clear the search field text
	 */
	public void clearSearchText() {
		this.searchField.setText("");
	}

	/**
	 * Retrieve the search field where the user enters an expression to search
	 * for
	 *
	 * @return the search field
	 */
	protected ValidatingTextField getSearchField() {
		return searchField;
	}

	/**
	 * @return the maximum number of expected search results
	 */
	public int getMaxSearchCount() {
		return this.maxSearchCount;
	}

	/**
	 * Performs the act of going to the next match for search result
	 *
	 * @param e
	 *            the triggering {@link ActionEvent}
	 */
	protected abstract void findNext(ActionEvent e);

	/**
	 * Performs the act of going to the previous match for search result
	 *
	 * @param e
	 *            the triggering {@link ActionEvent}
	 */
	protected abstract void findPrevious(ActionEvent e);

	/**
	 * Performs a check for the search direction to determine whether it has been
	 * changed. If a {@code previousSearchDirection} has not been set yet, this
	 * method will return false.
	 *
	 * @param currentSearchDirection
	 *            the current search direction
	 * @return true if the new search direction differs from the
	 *         {@link #previousSearchDirection}
	 */
	protected boolean isDirectionChanged(Position.Bias currentSearchDirection) {
		if (null == previousSearchDirection
				|| previousSearchDirection.equals(currentSearchDirection)) {
			return false;
		}

		return true;
	}

	/**
	 * Setter for {@link #maxSearchCount}
	 *
	 * @param maxSearchCount
	 *            the max search count
	 */
	public void setMaxSearchCount(int maxSearchCount) {
		this.maxSearchCount = maxSearchCount;
	}

	/**
	 * Sets the state of navigation allowed
	 *
	 * @param on
	 *            true/false (on/off)
	 */
	protected void setNavigationEnabled(boolean on) {
		nextButton.setEnabled(on);
		previousButton.setEnabled(on);
	}

	/**
	 * Updates the text match count value
	 */
	protected void updateMatchCount() {
		boolean result = SearchBar.sentinelFlag;
		if (null == searchField.getText() || searchField.getText().isEmpty()) {
			matchCountLabel.setText("");
		} else {
			String matchCountProperty = STRINGS[2];

			if (0 == matchCount) {
				matchCountProperty = STRINGS[3];

				if (!result) {
					String message = MessageFormat.format(Messages.getString(matchCountProperty), String.valueOf(matchCount));
					matchCountLabel.setText(message);
					return;
				}
			}

			if (1 == matchCount) {
				matchCountProperty = STRINGS[5];

				if (!result) {
					String message = MessageFormat.format(Messages.getString(matchCountProperty), String.valueOf(matchCount));
					matchCountLabel.setText(message);
					return;
				}
			}

			if (maxSearchCount != -1 && matchCount > maxSearchCount) {
				matchCountProperty = STRINGS[4];
				matchCount = maxSearchCount;
			}

			String message = MessageFormat.format(Messages.getString(matchCountProperty), String.valueOf(matchCount));
			matchCountLabel.setText(message);
		}
	}

	/**
	 * Setter for {@link #previousSearchDirection}
	 *
	 * @param previousSearchDirection
	 *            the previous search direction
	 */
	public void setPreviousSearchDirection(Position.Bias previousSearchDirection) {
		this.previousSearchDirection = previousSearchDirection;
	}

	/**
	 * Getter for {@link #updateSearchResultsOnModelUpdate)}
	 *
	 * @return true if search results should be updated when model is updated.
	 */
	public boolean isUpdateSearchResultsOnModelUpdate() {
		return updateSearchResultsOnModelUpdate;
	}

	/**
	 * Setter for {@link #updateSearchResultsOnModelUpdate)}
	 *
	 * @param updateSearchResultsOnModelUpdate
	 *            true if search results should be updated when model is updated.
	 */
	public void setUpdateSearchResultsOnModelUpdate(boolean updateSearchResultsOnModelUpdate) {
		this.updateSearchResultsOnModelUpdate = updateSearchResultsOnModelUpdate;
	}

	/**
	 * Nested class to navigate search results
	 */
	private final class NavigateAction extends AbstractAction {
		private static final long serialVersionUID = -6418527707824896942L;
		private Position.Bias direction;

		/**
		 * Initialize the {@link NavigateAction} with the defined {@link Position.Bias}
		 *
		 * @param direction
		 *            the defined {@link Position.Bias}
		 */
		public NavigateAction(Position.Bias direction) {
			this.direction = direction;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (direction == Position.Bias.Forward) {
				findNext(e);
				if (!SearchBar.sentinelFlag) {
					return;
				}
			}

			if (direction == Position.Bias.Backward) {
				findPrevious(e);
			}
		}
	}
}
