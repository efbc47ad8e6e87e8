/*
 * Builds a row containing a query field, next and previous icon buttons and a match count label,
 * and routes Enter, Shift+Enter, F3, Shift+F3 and the button clicks to findNext or findPrevious,
 * which subclasses implement. A subclass must call layoutComponents, which creates the buttons and
 * label, adds them in order and binds the actions; until it runs, the button and label fields are
 * null. Subclasses update the shared fields matchCount and previousSearchDirection.
 * updateMatchCountLabel formats matchCount through resource patterns and may lower it to
 * maxSearchCount. The public static lafEnabledCount is shared by every instance and changes
 * branches in layoutComponents, updateMatchCountLabel and NavigateAction.
 */
package com.nokia.widgets.text.search;

import com.nokia.widgets.BaseWidget;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.IconSource;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.IconDecorator;
import com.nokia.widgets.util.ResourceUtil;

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

public abstract class SearchBar extends BaseWidget {

    private static final long serialVersionUID = -903692886331024597L;

    /**
     * Created in layoutComponents; null before that call.
     */
    protected IconButton      previousButton;

    protected IconButton      nextButton;

    protected JLabel          matchCountLabel;

    /**
     * A default instance that a subclass may replace before layoutComponents, which reads it
     * through getSearchField.
     */
    protected PTextField     searchField = new PTextField();

    /**
     * Set by subclasses; updateMatchCountLabel lowers it to maxSearchCount when it exceeds the
     * cap.
     */
    protected int             matchCount = 0;

    /**
     * maximum number of items to be searched for.
     */
    protected int             maxSearchCount = 200;

    /**
     * the direction of the last navigation.
     */
    protected Bias            previousSearchDirection;

    /**
     * Only stored and returned by the accessors in this class.
     */
    private boolean           updateSearchResultsOnModelUpdate = false;

    /**
     * Shared by all instances; HighlightSearchBar's constructor increments it. When it is nonzero,
     * layoutComponents flips GraphicsUtil.toggled and updateMatchCountLabel skips its early
     * returns for zero and one match.
     */
    public static int         lafEnabledCount = 0;


    /**
     * Binds the key strokes and buttons to the navigation actions.
     */
    protected void bindActions() {
        // Called last in layoutComponents, because the button fields must already exist.
        installKeyBindings();
        // Button bindings.
        nextButton.addActionListener(new NavigateAction(Bias.Forward));
        previousButton.addActionListener(new NavigateAction(Bias.Backward));
    }

    /**
     * Bindings made WHEN_FOCUSED on the field fire only while the query field has focus, whereas
     * the F3 bindings made WHEN_IN_FOCUSED_WINDOW fire anywhere in the window. Each keystroke
     * triggers its action only when its InputMap value equals an ActionMap key, so each pair of
     * strings entries used below must hold equal text.
     */
    private void installKeyBindings() {
        // install keyboards shortcut SHIFT+RETURN for navigating one item backward
        KeyStroke returnKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                InputEvent.SHIFT_MASK);
        getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(
                returnKeyStroke, SearchBar.strings[15]);
        getSearchField().getActionMap().put(SearchBar.strings[16], new NavigateAction(Bias.Backward));

        // install keyboards shortcut RETURN for navigating one item forward
        KeyStroke returnForwardKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        getSearchField().getInputMap(JComponent.WHEN_FOCUSED).put(returnForwardKeyStroke,
                SearchBar.strings[19]);
        getSearchField().getActionMap().put(SearchBar.strings[17], new NavigateAction(Bias.Forward));

        // install keyboards shortcut for navigate one item forward with F3
        KeyStroke f3KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
        nextButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f3KeyStroke, SearchBar.strings[14]);
        nextButton.getActionMap().put(SearchBar.strings[13], new NavigateAction(Bias.Forward));

        // install keyboards shortcut for navigate one item backward with SHIFT+F3
        KeyStroke backF3KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK);
        previousButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(backF3KeyStroke, SearchBar.strings[18]);
        previousButton.getActionMap().put(SearchBar.strings[20], new NavigateAction(Bias.Backward));
    }

    /**
     * Optional layout of search components.
     */
    protected void layoutComponents() {
        // Snapshot of the shared counter that decides whether GraphicsUtil.toggled is flipped at
        // the end.
        int count = lafEnabledCount;

        // add search field
        searchField = getSearchField();
        searchField.setSearchField(true);
        searchField.setColumns(10);

        matchCountLabel = new JLabel();
        matchCountLabel.setName(SearchBar.strings[6]);

        // add buttons
        nextButton = new IconButton(new ImageIcon(IconDecorator.createNextImage(null, new IconSource())));
        nextButton.putClientProperty(SearchBar.strings[5], true);

        previousButton = new IconButton(new ImageIcon(IconDecorator.createPreviousImage(null, new IconSource())));
        previousButton.putClientProperty(SearchBar.strings[3], true);

        // Buttons stay disabled until a subclass reports matches through
        // setNavigationEnabled(true).
        setNavigationEnabled(false);

        previousButton.setName(SearchBar.strings[1]);
        nextButton.setName(SearchBar.strings[4]);
        nextButton.setToolTipText(ResourceUtil.getString(SearchBar.strings[2]));
        previousButton.setToolTipText(ResourceUtil.getString(SearchBar.strings[0]));
        setLayout(new SpacedLayout(2, 0, 0, 0));
        setBorder(BorderFactory.createEmptyBorder());

        initAccessibility();

        // add components
        add(searchField);
        // Horizontal struts of 10, 5 and 10 pixels separate the field, the two buttons and the
        // label.
        add(Box.createHorizontalStrut(10));
        add(nextButton);
        add(Box.createHorizontalStrut(5));
        add(previousButton);
        add(Box.createHorizontalStrut(10));
        add(matchCountLabel);
        // Runs after every component exists, because the key bindings and listeners attach to the
        // buttons and the field.
        bindActions();

        // Flips the static flag only when the counter was nonzero at entry; HighlightSearchBar's
        // constructor reads this flag right after this method returns.
        if (count != 0) {
            com.nokia.laf.util.GraphicsUtil.toggled = !com.nokia.laf.util.GraphicsUtil.toggled;
        }

    }

    protected void initAccessibility() {
        searchField.getAccessibleContext().setAccessibleName(
                ResourceUtil.getString(SearchBar.strings[7]));
        searchField.getAccessibleContext().setAccessibleDescription(
                ResourceUtil.getString(SearchBar.strings[8]));
    }

    /**
     * @param flag true to show the match count label.
     */
    public void setMatchCountVisible(boolean flag) {
        matchCountLabel.setVisible(flag);
    }

    /**
     * Clears the search box text.
     */
    public void clearSearchText() {
        // Setting empty text fires the field's document listeners; in HighlightSearchBar this runs
        // a search that clears every highlight.
        searchField.setText(""); //$NON-NLS-1$
    }

    /**
     * Returns the searchField.
     * 
     * @return the searchField.
     */
    protected PTextField getSearchField() {
        return searchField;
    }

    /**
     * Returns the maxSearchCount.
     * 
     * @return the maxSearchCount.
     */
    public int getMaxSearchCount() {
        return maxSearchCount;
    }

    protected abstract void findNext(ActionEvent event);

    protected abstract void findPrevious(ActionEvent event);

    /**
     * @return true if a previous direction is set and differs from the given one.
     */
    protected boolean isDirectionChanged(Bias direction) {
        return previousSearchDirection != null
                && !previousSearchDirection.equals(direction);
    }

    /**
     * Sets the maxSearchCount.
     * 
     * @param maxSearchCount the maxSearchCount to set.
     */
    public void setMaxSearchCount(int maxSearchCount) {
        // Takes effect at the next label update; -1 turns off the cap in updateMatchCountLabel.
        this.maxSearchCount = maxSearchCount;
    }

    /**
     * @param flag true to enable the navigation buttons.
     */
    protected void setNavigationEnabled(boolean flag) {
        nextButton.setEnabled(flag);
        previousButton.setEnabled(flag);
    }

    /**
     * Updates the Label that shows the match count.
     */
    protected void updateMatchCountLabel() {
        int count = lafEnabledCount;

        // An empty or null query clears the label instead of showing a count.
        if (searchField.getText() == null || searchField.getText().isEmpty()) {
            matchCountLabel.setText(""); //$NON-NLS-1$
        } else {
            String matchLabelPattern = SearchBar.strings[11];
            if (matchCount == 0) {
                matchLabelPattern = SearchBar.strings[10];
                if (count == 0) {
                    matchCountLabel.setText(MessageFormat.format(ResourceUtil
                            .getString(matchLabelPattern), String.valueOf(matchCount)));
                    return;
                }
            }
            if (matchCount == 1) {
                matchLabelPattern = SearchBar.strings[9];
                if (count == 0) {
                    matchCountLabel.setText(MessageFormat.format(ResourceUtil
                            .getString(matchLabelPattern), String.valueOf(matchCount)));
                    return;
                }
            }
            // -1 means no cap; any other cap rewrites matchCount itself, not just the displayed
            // text.
            if (maxSearchCount != -1 && matchCount > maxSearchCount) {
                matchLabelPattern = SearchBar.strings[12];
                matchCount = maxSearchCount;
            }
            String message = MessageFormat.format(ResourceUtil
                    .getString(matchLabelPattern), String.valueOf(matchCount));
            matchCountLabel.setText(message);
        }
    }

    public void setPreviousSearchDirection(Bias start2) {
        this.previousSearchDirection = start2;
    }

    /**
     * @return the updateSearchResultsOnModelUpdate.
     */
    public boolean isUpdateSearchResultsOnModelUpdate() {
        return updateSearchResultsOnModelUpdate;
    }

    /**
     * @param updateSearchResultsOnModelUpdate
     */
    public void setUpdateSearchResultsOnModelUpdate(
            boolean updateSearchResultsOnModelUpdate) {
        this.updateSearchResultsOnModelUpdate = updateSearchResultsOnModelUpdate;
    }

    /**
     * One instance is created for each binding and dispatches on its fixed direction.
     */
    private final class NavigateAction extends AbstractAction {
        private static final long serialVersionUID = -6418527707824896942L;
        private Bias direction;

        public NavigateAction(Bias direction) {
            this.direction = direction;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            if (direction == Bias.Forward) {
                findNext(event);
                // When the counter is zero it returns right after going forward; otherwise it
                // falls through to the Backward check, which a Forward action cannot pass.
                if (lafEnabledCount == 0)
                    return;
            }
            if (direction == Bias.Backward) {
                findPrevious(event);
            }
        }
    }

    /**
     * Twenty-one entries filled by the static block below and read by index for component names,
     * client-property keys, resource keys and input/action map keys.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[21];
        int index = 0;
        String s = "";
        int step = -1;
        nextString: while (true) {
            int currentStep = step;
            char[] cs = s.toCharArray();
            int length = cs.length;
            int position = 0;
            int state;
            if (length <= 1)
                state = 0;
            else
                state = 1;
            for (;;) {
                if (state == 0) {
                    char c = cs[position];
                    char key;
                    switch (position % 5) {
                        case 0:
                            key = '\"';
                            break;
                        case 1:
                            key = 'I';
                            break;
                        case 2:
                            key = '\023';
                            break;
                        case 3:
                            key = 'L';
                            break;
                        default:
                            key = '*';
                            break;
                    }
                    cs[position] = (char) (c ^ key);
                    position++;
                    state = 1;
                }
                if (length <= position) {
                    String string = new String(cs).intern();
                    switch (currentStep) {
                        case 0:
                            decoded[index] = string;
                            index = 2;
                            s = "";
                            step = 1;
                            continue nextString;
                        case 1:
                            decoded[index] = string;
                            index = 3;
                            s = "";
                            step = 2;
                            continue nextString;
                        case 2:
                            decoded[index] = string;
                            index = 4;
                            s = "";
                            step = 3;
                            continue nextString;
                        case 3:
                            decoded[index] = string;
                            index = 5;
                            s = "";
                            step = 4;
                            continue nextString;
                        case 4:
                            decoded[index] = string;
                            index = 6;
                            s = "";
                            step = 5;
                            continue nextString;
                        case 5:
                            decoded[index] = string;
                            index = 7;
                            s = "";
                            step = 6;
                            continue nextString;
                        case 6:
                            decoded[index] = string;
                            index = 8;
                            s = "";
                            step = 7;
                            continue nextString;
                        case 7:
                            decoded[index] = string;
                            index = 9;
                            s = "";
                            step = 8;
                            continue nextString;
                        case 8:
                            decoded[index] = string;
                            index = 10;
                            s = "";
                            step = 9;
                            continue nextString;
                        case 9:
                            decoded[index] = string;
                            index = 11;
                            s = "";
                            step = 10;
                            continue nextString;
                        case 10:
                            decoded[index] = string;
                            index = 12;
                            s = "";
                            step = 11;
                            continue nextString;
                        case 11:
                            decoded[index] = string;
                            index = 13;
                            s = "";
                            step = 12;
                            continue nextString;
                        case 12:
                            decoded[index] = string;
                            index = 14;
                            s = "";
                            step = 13;
                            continue nextString;
                        case 13:
                            decoded[index] = string;
                            index = 15;
                            s = "";
                            step = 14;
                            continue nextString;
                        case 14:
                            decoded[index] = string;
                            index = 16;
                            s = "";
                            step = 15;
                            continue nextString;
                        case 15:
                            decoded[index] = string;
                            index = 17;
                            s = "";
                            step = 16;
                            continue nextString;
                        case 16:
                            decoded[index] = string;
                            index = 18;
                            s = "";
                            step = 17;
                            continue nextString;
                        case 17:
                            decoded[index] = string;
                            index = 19;
                            s = "";
                            step = 18;
                            continue nextString;
                        case 18:
                            decoded[index] = string;
                            index = 20;
                            s = "";
                            step = 19;
                            continue nextString;
                        case 19:
                            decoded[index] = string;
                            break nextString;
                        default:
                            decoded[index] = string;
                            index = 1;
                            s = "";
                            step = 0;
                            continue nextString;
                    }
                }
                state = 0;
            }
        }
        strings = decoded;
    }


}
