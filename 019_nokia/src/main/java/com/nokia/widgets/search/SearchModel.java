package com.nokia.widgets.search;

/**
 * The query of a search on a component (the source), handed to the {@link SearchListener}s.
 */
public class SearchModel extends SearchEvent {

    /**
     * The query text, null until setText is called. It is neither copied nor checked.
     */
    private String text;

    public SearchModel(Object source) {
        super(source);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
