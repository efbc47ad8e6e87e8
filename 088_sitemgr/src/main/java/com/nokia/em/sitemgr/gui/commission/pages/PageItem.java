package com.nokia.em.sitemgr.gui.commission.pages;

/**
 * A page that a commissioning entry adds to the wizard: its name and title.
 */
public class PageItem {

    private final String name;

    private final String title;

    /**
     * Both values are stored as given; null is kept.
     */
    public PageItem(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
