/*
 * Abstract search bar: a query field, next and previous icon buttons and a match-count label, laid
 * out left to right. Subclasses assign searchField, then call buildUi, which builds the controls,
 * disables the buttons and binds keys and buttons to NavigateAction. NavigateAction calls the
 * abstract onNext or onPrevious. Subclasses keep matchCount current and call updateMatchCount and
 * setButtonsEnabled; previousSearchDirection is navigation state they share. Key names, component
 * names and message ids come from lookupStrings, built once at class load.
 */
package com.nokia.widgets.text.search;

import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.IconStyle;
import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.IconUtil;
import com.nokia.widgets.util.Messages;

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

public abstract class SearchBar extends InstanceCounter {
	protected IconButton previousButton;
	protected IconButton nextButton;
	protected JLabel matchCountLabel;
	/**
	 * Default instance; a subclass may replace it before buildUi reads it through getSearchField.
	 */
	protected PTextField searchField = new PTextField();
	protected int matchCount = 0;
	private static final long serialVersionUID = -903692886331024597L;
	/**
	 * Cap on the count shown by updateMatchCount; -1 disables the cap.
	 */
	protected int maxSearchCount = 200;
	/**
	 * Direction of the last navigation, or null before any navigation.
	 */
	protected Position.Bias previousSearchDirection;
	/**
	 * Only stored and returned in this class.
	 */
	private boolean updateSearchResultsOnModelUpdate = false;
	/**
	 * Static, so every instance sees one value; several branches here and in subclasses behave
	 * differently when it is nonzero.
	 */
	public static int guard = 0;
	private static final String[] lookupStrings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		lookupStrings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			lookupStrings[index] = decode(encoded[index]);
		}
	}

	// strings are stored XOR-encoded with a rolling five-step key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 45;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Runs at the end of buildUi, once nextButton and previousButton exist; the buttons and each
	 * key get separate NavigateAction instances.
	 */
	protected void bindActions() {
		bindKeys();
		// bind navigation buttons' actions
		nextButton.addActionListener(new NavigateAction(Position.Bias.Forward));
		previousButton.addActionListener(new NavigateAction(Position.Bias.Backward));
	}

	/**
	 * Enter and Shift+Enter act only while the field has focus; F3 and Shift+F3 are registered
	 * WHEN_IN_FOCUSED_WINDOW on the buttons, so they fire anywhere in the window.
	 */
	private void bindKeys() {
		// bind key actions
		KeyStroke shiftEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);
		getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(shiftEnter, lookupStrings[11]);
		getSearchField().getActionMap().put(lookupStrings[12], new NavigateAction(Position.Bias.Backward));

		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(enter, lookupStrings[14]);
		getSearchField().getActionMap().put(lookupStrings[13], new NavigateAction(Position.Bias.Forward));

		KeyStroke f3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
		KeyStroke shiftF3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK);

		nextButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(f3, lookupStrings[10]);
		nextButton.getActionMap().put(lookupStrings[16], new NavigateAction(Position.Bias.Forward));

		previousButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(shiftF3, lookupStrings[9]);
		previousButton.getActionMap().put(lookupStrings[15], new NavigateAction(Position.Bias.Backward));
	}

	/**
	 * Needs searchField already set by the subclass. The buttons must be created before
	 * setButtonsEnabled, and the add order fixes the layout: field, 10-pixel gap, next, 5-pixel
	 * gap, previous, 10-pixel gap, label.
	 */
	protected void buildUi() {
		int sync = guard;
		searchField = getSearchField();
		searchField.setSearchField(true);
		searchField.setColumns(10);

		matchCountLabel = new JLabel();
		matchCountLabel.setName(lookupStrings[7]);

		nextButton = new IconButton(new ImageIcon(IconUtil.createNextImage(null, new IconStyle())));
		nextButton.putClientProperty(lookupStrings[3], true);
		previousButton = new IconButton(new ImageIcon(IconUtil.createPreviousImage(null, new IconStyle())));
		previousButton.putClientProperty(lookupStrings[8], true);

		// next and previous buttons should be disabled by default.
		setButtonsEnabled(false);

		previousButton.setName(lookupStrings[2]);

		nextButton.setName(lookupStrings[4]);

		nextButton.setToolTipText(Messages.get(lookupStrings[6]));
		previousButton.setToolTipText(Messages.get(lookupStrings[5]));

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
		bindActions();
		if (sync != 0) {
			int count = InstanceCounter.count;
			count++;
			InstanceCounter.count = count;
		}
	}

	protected void setAccessibleNames(){
		searchField.getAccessibleContext().setAccessibleName(Messages.get(lookupStrings[1]));
		searchField.getAccessibleContext().setAccessibleDescription(Messages.get(lookupStrings[0]));
	}
	
	/**
	 * Only hides the label; updateMatchCount still sets its text.
	 */
	public void setMatchCountVisible(boolean visible) {
		matchCountLabel.setVisible(visible);
	}

	public void clear() {
		// Emptying the field fires its document listeners; in HighlightingSearchBar this reruns
		// search, which clears every highlight and style.
		searchField.setText("");
	}

	protected PTextField getSearchField() {
		return searchField;
	}

	public int getMaxSearchCount() {
		return this.maxSearchCount;
	}

	protected abstract void onNext(ActionEvent e);

	protected abstract void onPrevious(ActionEvent e);

	protected boolean isDirectionChanged(Position.Bias direction) {
		// A null previous direction never counts as a change.
		return (previousSearchDirection != null) && (!previousSearchDirection.equals(direction));
	}

	public void setMaxSearchCount(int count) {
		this.maxSearchCount = count;
	}

	protected void setButtonsEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
		previousButton.setEnabled(enabled);
	}

	/**
	 * Picks the label's message key by count. An empty query clears the label. When guard is zero,
	 * 0 and 1 each use their own key. A count above maxSearchCount, unless the cap is -1, uses the
	 * capped key. The count is passed as a String, so MessageFormat adds no digit grouping.
	 */
	protected void updateMatchCount() {
		int i = guard;

		if ((searchField.getText() == null) || searchField.getText().isEmpty()) {
			matchCountLabel.setText(""); //$NON-NLS-1$
			return;
		}

		String message = lookupStrings[18];

		if (matchCount == 0) {
			message = lookupStrings[20];
			if (i == 0) {
				matchCountLabel.setText(MessageFormat.format(Messages.get(message), String.valueOf(matchCount)));
				return;
			}
		}

		if (matchCount == 1) {
			message = lookupStrings[17];
			if (i == 0) {
				matchCountLabel.setText(MessageFormat.format(Messages.get(message), String.valueOf(matchCount)));
				return;
			}
		}

		// reach maximum limit
		if ((this.maxSearchCount != -1) && (matchCount > this.maxSearchCount)) {
			message = lookupStrings[19];
			// Lowers the field itself, so a count of 250 with a cap of 200 shows 200, and later
			// reads of matchCount also see 200.
			matchCount = this.maxSearchCount;
		}

		matchCountLabel.setText(MessageFormat.format(Messages.get(message), String.valueOf(matchCount)));
	}

	public void setPreviousSearchDirection(Position.Bias direction) {
		previousSearchDirection = direction;
	}

	public boolean isUpdateSearchResultsOnModelUpdate() {
		return this.updateSearchResultsOnModelUpdate;
	}

	public void setUpdateSearchResultsOnModelUpdate(boolean yes) {
		this.updateSearchResultsOnModelUpdate = yes;
	}

	/**
	 * Maps a bias to onNext or onPrevious; a bias that is neither Forward nor Backward does
	 * nothing.
	 */
	private final class NavigateAction extends AbstractAction {
		private Position.Bias direction;
		private static final long serialVersionUID = -6418527707824896942L;

		public NavigateAction(Position.Bias direction) {
			this.direction = direction;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (this.direction == Position.Bias.Forward) {
				onNext(e);
				if (guard == 0){
					return;
				}
			}
			if (direction == Position.Bias.Backward) {
				onPrevious(e);
			}
		}
	}
	
}
