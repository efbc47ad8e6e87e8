package com.nokia.widgets.text.search;

import com.nokia.widgets.BasePanel;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.icons.MagnifyGlassIcon;
import com.nokia.widgets.layout.GapLayout;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ImageFactory;
import com.nokia.widgets.util.LocalizedText;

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
 * Basic abstract search bar implementation which defines the controls and their behavior to the
 * search users interface.
 * Extending classes must implement the findNext and findPrevious methods that handle the search action.
 */
public abstract class SearchBar extends BasePanel {

	private static final long serialVersionUID = -903692886331024597L;

	// Strings used by this class, decoded when the class is loaded.
	private static final String[] STRINGS = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
	}, new char[] { 74, 88, 17, 63, 80 });

	protected PTextField searchField = new PTextField();

	protected DefaultButton nextButton;
	protected DefaultButton previousButton;
	protected JLabel matchCountLabel;

	protected int matchCount = 0; // number of times the query string was found in the searched text
	protected int maxSearchCount = 200; // maximum results to search
	protected Position.Bias previousSearchDirection;

	private boolean updateSearchResultsOnModelUpdate = false;

	private static String[] decode(String[] encoded, char[] key) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] ^= key[j % key.length];
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	private final class StepAction extends AbstractAction {

		private static final long serialVersionUID = -6418527707824896942L;

		private Position.Bias direction;

		public StepAction(Position.Bias direction) {
			this.direction = direction;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (direction == Position.Bias.Forward) {
				findNext(e);
			}
			if (direction == Position.Bias.Backward) {
				findPrevious(e);
			}
		}
	}

	protected void bindActions() {
		bindKeyStrokes();

		// Bind action events for the navigation buttons.
		nextButton.addActionListener(new StepAction(Position.Bias.Forward));
		previousButton.addActionListener(new StepAction(Position.Bias.Backward));
	}

	/**
	 * Binds the key strokes for the UI components of the search bar.
	 */
	private void bindKeyStrokes() {
		// Bind <Shift+Return> to previous search and <Return> to next search.
		KeyStroke prevKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);
		getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(prevKeyStroke, STRINGS[11]);
		getSearchField().getActionMap().put(STRINGS[6], new StepAction(Position.Bias.Backward));

		KeyStroke nextKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(nextKeyStroke, STRINGS[8]);
		getSearchField().getActionMap().put(STRINGS[7], new StepAction(Position.Bias.Forward));

		// Bind <F3> shortcut for next step search and <Shift+F3> for previous step search.
		KeyStroke nextKeyStrokeShortCut = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
		KeyStroke prevKeyStrokeShortCut = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK);
		nextButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(nextKeyStrokeShortCut, STRINGS[5]);
		nextButton.getActionMap().put(STRINGS[9], new StepAction(Position.Bias.Forward));
		previousButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(prevKeyStrokeShortCut, STRINGS[4]);
		previousButton.getActionMap().put(STRINGS[10], new StepAction(Position.Bias.Backward));
	}

	protected void initComponents() {
        this.searchField = getSearchField();
        searchField.setSearchField(true);
        searchField.setColumns(10);

        matchCountLabel = new JLabel();
        matchCountLabel.setName(STRINGS[18]);

        nextButton = new DefaultButton(new ImageIcon(ImageFactory.createNextImage(null, new MagnifyGlassIcon())));
        nextButton.putClientProperty(STRINGS[15], true);
        previousButton = new DefaultButton(new ImageIcon(ImageFactory.createPreviousImage(null, new MagnifyGlassIcon())));
        previousButton.putClientProperty(STRINGS[16], true);
        setNavigationEnabled(false);

        previousButton.setName(STRINGS[17]);
        nextButton.setName(STRINGS[19]);

		nextButton.setToolTipText(LocalizedText.get(STRINGS[14]));
		previousButton.setToolTipText(LocalizedText.get(STRINGS[20]));

		// General panel layout and border.
        setLayout(new GapLayout(2, 0, 0, 0));
        setBorder(BorderFactory.createEmptyBorder());

        initAccessibility();

        // Add UI components to the search bar.
        this.add(searchField);
        this.add(Box.createHorizontalStrut(10));
        this.add(nextButton);
        this.add(Box.createHorizontalStrut(5));
        this.add(previousButton);
        this.add(Box.createHorizontalStrut(10));
        this.add(matchCountLabel);

        bindActions();
	}

	/**
	 * Sets the accessibility names and descriptions for screen readers.
	 */
	protected void initAccessibility() {
		searchField.getAccessibleContext().setAccessibleName(LocalizedText.get(STRINGS[12]));
		searchField.getAccessibleContext().setAccessibleDescription(LocalizedText.get(STRINGS[13]));
	}

    public void setMatchCountVisible(boolean visible) {
        matchCountLabel.setVisible(visible);
    }

	/**
	 * Clears the search field.
	 */
	public void clear() {
		searchField.setText("");
	}

	protected PTextField getSearchField() {
		return this.searchField;
	}

	/**
	 * Returns the maximum amount of matches that are searched.
	 */
	public int getMaxSearchCount() {
		return maxSearchCount;
	}

	/**
	 * Sets the maximum amount of matches that are searched.
	 * The default value is 200.
	 *
	 * @param maxSearchCount the amount of matches that are searched.
	 */
	public void setMaxSearchCount(int maxSearchCount) {
		this.maxSearchCount = maxSearchCount;
	}

	/**
	 * Performs search to the next direction.
	 *
	 * @param event the action event that triggers this event.
	 */
	protected abstract void findNext(ActionEvent event);

	/**
	 * Performs search to the previous direction.
	 *
	 * @param event the action event that triggers this event.
	 */
	protected abstract void findPrevious(ActionEvent event);

	/**
	 * Returns true if search match direction has changed.
	 */
	protected boolean isDirectionChanged(Position.Bias direction) {
		return (previousSearchDirection != null && !previousSearchDirection.equals(direction));
	}

	protected void setNavigationEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
		previousButton.setEnabled(enabled);
	}

	protected void updateMatchCountLabel() {
		// Display the match count in the label.
		if (searchField.getText() == null || searchField.getText().isEmpty()) {
        	matchCountLabel.setText("");
        } else {
        	String key = STRINGS[3];
        	if (matchCount == 0) {
        		key = STRINGS[0];
    	        String text = MessageFormat.format(LocalizedText.get(key), String.valueOf(matchCount));
        		matchCountLabel.setText(text);
        		return;
        	} else if (matchCount == 1) {
        	    key = STRINGS[1];
    	        String text = MessageFormat.format(LocalizedText.get(key), String.valueOf(matchCount));
        		matchCountLabel.setText(text);
        		return;
        	}
        	if (maxSearchCount != -1 && matchCount > maxSearchCount) {
        		key = STRINGS[2];
        		matchCount = maxSearchCount;
        	}
        	String text = MessageFormat.format(LocalizedText.get(key), String.valueOf(matchCount));
        	matchCountLabel.setText(text);
        }
	}

	/**
	 * Set the previous search direction.
	 * @param previousSearchDirection previous search direction.
	 */
	public void setPreviousSearchDirection(Position.Bias previousSearchDirection) {
		this.previousSearchDirection = previousSearchDirection;
	}

	/**
	 * Returns whether the search results should be updated when the model is updated.
	 */
    public boolean isUpdateSearchResultsOnModelUpdate() {
		return updateSearchResultsOnModelUpdate;
	}

	/**
	 * Sets whether the search results should be updated when the model is updated.
	 */
	public void setUpdateSearchResultsOnModelUpdate(boolean updateSearchResultsOnModelUpdate) {
		this.updateSearchResultsOnModelUpdate = updateSearchResultsOnModelUpdate;
	}

}
