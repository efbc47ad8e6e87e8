package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import javax.swing.Action;
import javax.swing.Icon;

import com.nokia.widgets.buttons.SelectableButton;

/**
 * Represents a filter tied to a button.
 */
public class FilterButton extends SelectableButton {

    private SearchItem filter;
    private boolean currentlySelected = false;

    /***
     * Constructor containing a filter name.
     * @param filter filter data
     */
    public FilterButton(SearchItem filter) {
        super(filter.getName());
        bindFilter(filter);
    }

    /***
     * Constructor containing an icon.
     * @param icon
     * @param filter
     */
    public FilterButton(Icon icon, SearchItem filter) {
        super(icon);
        bindFilter(filter);
    }

    /***
     * Constructor containing an icon and selection state.
     * @param icon
     * @param selected
     * @param filter
     */
    public FilterButton(Icon icon, boolean selected, SearchItem filter) {
        super(icon, selected);
        bindFilter(filter);
    }

    /***
     * Constructor containing a text.
     * @param text
     * @param filter
     */
    public FilterButton(String text, SearchItem filter) {
        super(text);
        bindFilter(filter);
    }

    /***
     * Constructor containing an action
     * @param a
     * @param filter
     */
    public FilterButton(Action a, SearchItem filter) {
        super(a);
        bindFilter(filter);
    }

    /***
     * Constructor containing a text and selection state.
     * @param text
     * @param selected
     * @param filter
     */
    public FilterButton(String text, boolean selected, SearchItem filter) {
        super(text, selected);
        bindFilter(filter);
    }

    /***
     * Constructor containing an icon and a text.
     * @param text
     * @param icon
     * @param filter
     */
    public FilterButton(String text, Icon icon, SearchItem filter) {
        super(text, icon);
        bindFilter(filter);
    }

    /***
     * Constructor containing an icon, a text and selection state.
     * @param text
     * @param icon
     * @param selected
     * @param filter
     */
    public FilterButton(String text, Icon icon, boolean selected, SearchItem filter) {
        super(text, icon, selected);
        bindFilter(filter);
    }

    /**
     * Method used to store a given filter.
     * @param filter
     */
    private void bindFilter(SearchItem filter) {
        this.filter = filter;
        this.setSelected(filter.isEnabled());
        this.setCurrentlySelected(this.isSelected());
    }

    /**
     * Returns the filter bound to this button.
     */
    public SearchItem getFilter() {
        return filter;
    }

    public boolean isCurrentlySelected() {
        return currentlySelected;
    }

    public void setCurrentlySelected(boolean currentSelection) {
        this.currentlySelected = currentSelection;
    }
}
