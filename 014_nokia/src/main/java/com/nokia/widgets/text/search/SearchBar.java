/*
 * An abstract Swing search bar that lays out a search field, two icon buttons and a match-count
 * label in one horizontal row. It routes button clicks and keystrokes through DirectionAction
 * objects to the abstract onNext and onPrevious, which subclasses implement to step through their
 * matches. A subclass may assign searchField before calling buildUi. buildUi creates the buttons
 * and label that setButtonsEnabled, setMatchCountVisible and updateMatchCountLabel later
 * dereference, so it must run first. Resource keys come from the KEYS table filled at class
 * initialization. The static skipFollowUp flag is shared by every instance and alters control flow
 * in buildUi, updateMatchCountLabel and DirectionAction.
 */
package com.nokia.widgets.text.search;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.SearchIcon;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.IconLoader;
import com.nokia.widgets.util.IconTinter;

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
 * Abstract base class for searchbars
 * 
 */
public abstract class SearchBar extends GlobalFlags {

    private static final long serialVersionUID = -903692886331024597L;

    /**
     * The search field for the search text.
     */
    protected PTextField searchField = new PTextField();

    /**
     * The button bound to the backward search.
     */
    protected IconButton nextButton;

    /**
     * The button bound to the forward search.
     */
    protected IconButton previousButton;

    /**
     * The label for displaying the number of occurrences found.
     */
    protected JLabel matchCountLabel;

    /**
     * The number of occurrences found.
     */
    protected int matchCount = 0;

    /**
     * The largest match count that is displayed; -1 for no limit.
     */
    protected int maxSearchCount = 200;

    /**
     * The previously set search direction. Can be forward, backward or null
     */
    protected Position.Bias previousSearchDirection;

    /**
     * Whether search results should be updated when the model is updated.
     */
    private boolean updateSearchResultsOnModelUpdate = false;

    /**
     * Global switch checked by the search actions, the stepping and the match counting.
     */
    public static boolean skipFollowUp = false;

    /**
     * Keys decoded at class initialization.
     */
    private static final String[] KEYS;

    static {
        // Fills the slots of a 21-entry table one per pass of the outer loop; after the loop
        // finishes, KEYS holds every slot.
        String[] decoded = new String[21];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        // Each pass turns the current encoded string into characters, transforms them, interns the
        // resulting string and stores it in the slot chosen by index.
        outer: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // A string of one character or none goes straight to the transform state; a longer one
            // first goes through the length check.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Each character is XORed with a key picked by its position modulo 5, so
                        // the five keys repeat in a cycle along the string.
                        switch (pos % 5) {
                            case 0:
                                key = 93;
                                break;
                            case 1:
                                key = 69;
                                break;
                            case 2:
                                key = 4;
                                break;
                            case 3:
                                key = 23;
                                break;
                            default:
                                key = 87;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // With a non-empty buffer, the inner loop handles exactly one character
                        // per entry and then returns to the length check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once pos reaches the string's length, every character has been transformed and
                // the string is ready to store.
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // The step value records which slot was just decoded and sets up the next one;
                    // the chain runs through slots 1 to 20 in order.
                    switch (step) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextStep = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            nextStep = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            nextStep = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            nextStep = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            nextStep = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            nextStep = 10;
                            continue outer;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            nextStep = 11;
                            continue outer;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            nextStep = 12;
                            continue outer;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            nextStep = 13;
                            continue outer;
                        case 13:
                            target[index] = value;
                            target = decoded;
                            index = 15;
                            encoded = "";
                            nextStep = 14;
                            continue outer;
                        case 14:
                            target[index] = value;
                            target = decoded;
                            index = 16;
                            encoded = "";
                            nextStep = 15;
                            continue outer;
                        case 15:
                            target[index] = value;
                            target = decoded;
                            index = 17;
                            encoded = "";
                            nextStep = 16;
                            continue outer;
                        case 16:
                            target[index] = value;
                            target = decoded;
                            index = 18;
                            encoded = "";
                            nextStep = 17;
                            continue outer;
                        case 17:
                            target[index] = value;
                            target = decoded;
                            index = 19;
                            encoded = "";
                            nextStep = 18;
                            continue outer;
                        case 18:
                            target[index] = value;
                            target = decoded;
                            index = 20;
                            encoded = "";
                            nextStep = 19;
                            continue outer;
                        // The last step fills slot 20 and publishes the finished table as KEYS,
                        // ending the loop.
                        case 19:
                            target[index] = value;
                            KEYS = decoded;
                            break outer;
                        // nextStep starts at -1, so the first pass lands here and fills slot 0
                        // before chaining to slot 1.
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Binds the actions on forward/backward buttons.
     */
    protected void bindButtons() {
        // Keystroke bindings are installed before the listeners; both need previousButton and
        // nextButton to exist already, which buildUi guarantees.
        installKeyBindings();
        // previousButton runs the forward action and nextButton the backward one, matching the
        // field comments above.
        previousButton.addActionListener(new DirectionAction(Position.Bias.Forward));
        nextButton.addActionListener(new DirectionAction(Position.Bias.Backward));
    }

    /**
     * Adds bindings of key strokes for searching next/previous
     */
    private void installKeyBindings() {
        // Shift+Enter goes in the field's WHEN_FOCUSED input map, so it only applies while the
        // search field has focus. A backward DirectionAction is stored in the field's action map.
        KeyStroke shiftEnterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);
        getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(shiftEnterKey, KEYS[8]);
        getSearchField().getActionMap().put(KEYS[10], new DirectionAction(Position.Bias.Backward));

        // Plain Enter is registered the same way, with a forward DirectionAction in the action
        // map.
        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(enterKey, KEYS[5]);
        getSearchField().getActionMap().put(KEYS[9], new DirectionAction(Position.Bias.Forward));

        // The F3 strokes use WHEN_IN_FOCUSED_WINDOW on the buttons, so they apply anywhere in the
        // window, not only in the field.
        KeyStroke f3Key = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
        KeyStroke shiftF3Key = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK);
        previousButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f3Key, KEYS[11]);
        previousButton.getActionMap().put(KEYS[4], new DirectionAction(Position.Bias.Forward));
        nextButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(shiftF3Key, KEYS[7]);
        nextButton.getActionMap().put(KEYS[6], new DirectionAction(Position.Bias.Backward));
    }

    /**
     * Builds up the UI for SearchBar
     */
    protected void buildUi() {
        // skipFollowUp is read once at entry; the toggled flip at the end uses this snapshot, even
        // if the flag changes during construction.
        boolean skip = skipFollowUp;
        // The getter returns whatever the subclass assigned beforehand. TextPaneSearchBar, for
        // example, sets a SearchTextField, which replaces the default PTextField created by the
        // field initializer.
        searchField = getSearchField();
        searchField.setSearchField(true);
        searchField.setColumns(10);
        matchCountLabel = new JLabel();
        // Component names and client properties below come from KEYS, so they depend on the table
        // filled by the static block.
        matchCountLabel.setName(KEYS[18]);

        // Both buttons draw a SearchIcon through IconTinter, one with the forward image and one
        // with the backward image.
        previousButton = new IconButton(new ImageIcon(IconTinter.createForwardImage(null, new SearchIcon())));
        previousButton.putClientProperty(KEYS[16], true);

        nextButton = new IconButton(new ImageIcon(IconTinter.createBackwardImage(null, new SearchIcon())));
        nextButton.putClientProperty(KEYS[15], true);
        // Buttons start disabled and stay so until a subclass finds matches. This call must come
        // after both buttons exist, because setButtonsEnabled dereferences each one.
        setButtonsEnabled(false);

        nextButton.setName(KEYS[14]);
        previousButton.setName(KEYS[12]);

        previousButton.setToolTipText(IconLoader.getString(KEYS[17]));
        nextButton.setToolTipText(IconLoader.getString(KEYS[13]));
        // Children are added in order: field, strut, previous button, strut, next button, strut,
        // label. The layout places them left to right in that sequence.
        this.setLayout(new PHorizontalLayout(2, 0, 0, 0));
        this.setBorder(BorderFactory.createEmptyBorder());
        setAccessibleNames();
        add(searchField);
        add(Box.createHorizontalStrut(10));
        add(previousButton);
        add(Box.createHorizontalStrut(5));
        add(nextButton);
        add(Box.createHorizontalStrut(10));
        add(matchCountLabel);

        // bindButtons runs last, because installKeyBindings uses the search field and both buttons
        // built above.
        bindButtons();
        // When skipFollowUp was set at entry, the inherited toggled flag is inverted.
        // TextPaneSearchBar's constructor reads toggled afterwards to set skipFollowUp.
        if (skip) {
            toggled = !toggled;
        }
    }

    /**
     * Sets accessible names.
     */
    protected void setAccessibleNames() {
        // The accessible name and description are localized through IconLoader using keys from the
        // table.
        searchField.getAccessibleContext().setAccessibleName(IconLoader.getString(KEYS[20]));
        searchField.getAccessibleContext().setAccessibleDescription(IconLoader.getString(KEYS[19]));
    }

    /**
     * Sets the number of all occurrences visible
     * 
     * @param visible
     */
    public void setMatchCountVisible(boolean visible) {
        // This throws if called before buildUi has created the label.
        matchCountLabel.setVisible(visible);
    }

    /**
     * Clears the search field.
     */
    public void clearSearchText() {
        searchField.setText("");
    }

    /**
     * Gets the search field
     * 
     * @return PTextField
     */
    protected PTextField getSearchField() {
        return searchField;
    }

    /**
     * Gets the discovery limit of the search
     * 
     * @return int
     */
    public int getMaxSearchCount() {
        return maxSearchCount;
    }

    /**
     * Searches the next occurrence in the first direction.
     * 
     * @param e
     */
    protected abstract void onNext(ActionEvent e);

    /**
     * Searches the previous occurrence in the second direction.
     * 
     * @param e
     */
    protected abstract void onPrevious(ActionEvent e);

    /**
     * Checks if search direction changed.
     * 
     * @param direction
     * @return true or false
     */
    protected boolean isDirectionChanged(Position.Bias direction) {
        // The result is false when no direction has been recorded yet. For example, null against
        // Forward gives false, while Backward against Forward gives true.
        return previousSearchDirection != null && !previousSearchDirection.equals(direction);
    }

    /**
     * Sets the discover limit of the search
     *
     * @param maxSearchCount
     */
    public void setMaxSearchCount(int maxSearchCount) {
        // Any value is accepted; -1 turns off the cap applied in updateMatchCountLabel.
        this.maxSearchCount = maxSearchCount;
    }

    /**
     * Changes next and previous button status.
     *
     * @param enabled
     */
    protected void setButtonsEnabled(boolean enabled) {
        // Both buttons are always switched together, so one can never be enabled without the
        // other.
        previousButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
    }

    /**
     * Updates the label for displaying the number of occurrences found.
     */
    protected void updateMatchCountLabel() {
        // The label reads the shared flag once; while it is set, the zero and one cases below do
        // not return early.
        boolean skip = skipFollowUp;
        // Empty or null search text clears the label instead of showing a count.
        if (searchField.getText() == null || searchField.getText().isEmpty()) {
            matchCountLabel.setText("");
        } else {
            String matchCountText = KEYS[2];
            // Zero and one matches use their own resource keys. With the flag clear, each writes
            // its text and returns before the cap check.
            if (matchCount == 0) {
                matchCountText = KEYS[1];
                if (!skip) {
                    matchCountLabel.setText(MessageFormat.format(IconLoader.getString(matchCountText), String.valueOf(matchCount)));
                    return;
                }
            }

            if (matchCount == 1) {
                matchCountText = KEYS[3];
                if (!skip) {
                    matchCountLabel.setText(MessageFormat.format(IconLoader.getString(matchCountText), String.valueOf(matchCount)));
                    return;
                }
            }
            // The cap clamps the stored matchCount itself, not just the displayed text. For
            // example, with maxSearchCount 200 and matchCount 250, it selects KEYS[0], sets
            // matchCount to 200 and formats "200".
            if (maxSearchCount != -1 && matchCount > maxSearchCount) {
                matchCountText = KEYS[0];
                matchCount = maxSearchCount;
            }
            // The count is inserted as a string into the first placeholder of the resource text
            // looked up for the selected key.
            matchCountText = MessageFormat.format(IconLoader.getString(matchCountText), String.valueOf(matchCount));
            matchCountLabel.setText(matchCountText);
        }
    }

    /**
     * Sets the search direction.
     * 
     * @param previousSearchDirection
     */
    public void setPreviousSearchDirection(Position.Bias previousSearchDirection) {
        // TextPaneSearchBar's changeDirection reads this value. A null value makes the next step
        // simply record the new direction.
        this.previousSearchDirection = previousSearchDirection;
    }

    /**
     * @return true if search results should be updated when the model is updated
     */
    public boolean getUpdateSearchResultsOnModelUpdate() {
        return updateSearchResultsOnModelUpdate;
    }

    public void setUpdateSearchResultsOnModelUpdate(boolean updateSearchResultsOnModelUpdate) {
        this.updateSearchResultsOnModelUpdate = updateSearchResultsOnModelUpdate;
    }

    /**
     * Action class for forward/backward actions.
     * 
     */
    private final class DirectionAction extends AbstractAction {

        private static final long serialVersionUID = -6418527707824896942L;
        /**
         * Set once by the constructor and only compared against Forward and Backward.
         */
        private Position.Bias direction;

        /**
         * Constructor
         * 
         * @param direction
         */
        public DirectionAction(Position.Bias direction) {
            this.direction = direction;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A forward action calls onNext and, with the flag clear, returns. With the flag set,
            // it falls through, but the Backward test below still fails for this direction.
            if (direction == Position.Bias.Forward) {
                onNext(e);
                if (!skipFollowUp) {
                    return;
                }
            }
            // Only a backward action reaches onPrevious. A direction that is neither Forward nor
            // Backward does nothing.
            if (direction == Position.Bias.Backward) {
                onPrevious(e);
            }
        }

    }

}
