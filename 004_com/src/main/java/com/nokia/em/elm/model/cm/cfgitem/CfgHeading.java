package com.nokia.em.elm.model.cm.cfgitem;

/**
 * A heading shown between the items of a view; its value is the heading text's companion value and
 * is not checked.
 */
public class CfgHeading extends CfgUncheckedString {

    /**
     * Heading levels: main and sub headings, and body text.
     */
    public static enum Level {
        H1,
        H2,
        BODY
    }

    private Level headingLevel = Level.H1;

    public CfgHeading() {
        // Headings cannot be edited.
        setAccess(CfgItemAccess.READONLY);
    }

    public Level getHeadingLevel() {
        return headingLevel;
    }

    public void setHeadingLevel(Level headingLevel) {
        // The event fires only when the level actually changes.
        if (this.headingLevel != headingLevel) {
            this.headingLevel = headingLevel;
            fireItemPropertiesChanged();
        }
    }

    @Override
    protected void cloneFieldsTo(CfgItemImpl aClonedItem) {
        // The inherited fields are copied first; the level is copied after them.
        super.cloneFieldsTo(aClonedItem);
        ((CfgHeading) aClonedItem).headingLevel = headingLevel;
    }
}
