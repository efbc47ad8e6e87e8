/*
 * Gathers what the properties view shows (title, labels, message, actions and an optional mask) by
 * asking a PropertyListener for each part. update always starts from a reset, so nothing from a
 * previous provider remains. It then fills each part and applies the mask last, so the mask can
 * override the colours, icons and values just supplied. The sub-objects are created once and
 * cleared in place; only destroy releases them.
 */
package com.nokia.em.bts.gui.common.view.properties;

public final class PropertiesData
{
    private static final String EMPTY_STRING = "";

    private String myTitle;
    private PropertiesLabels myLabels;
    private PropertiesActions myActions;
    private PropertiesMessage myMessage;
    private PropertyMask myMask;


    public PropertiesData()
    {
        myTitle = EMPTY_STRING;
        myLabels = new PropertiesLabels();
        myActions = new PropertiesActions();
        myMessage = new PropertiesMessage();
        myMask = null;
        reset();
    }

    public PropertiesActions getActions()
    {
        return myActions;
    }

    public PropertiesLabels getLabels()
    {
        return myLabels;
    }

    public void setTitle(final String title)
    {
        this.myTitle = title;
    }

    public String getTitle()
    {
        return myTitle;
    }

    public void setMessage(final String message)
    {
        myMessage.setMessage(message);
    }

    public PropertiesMessage getMessage()
    {
        return myMessage;
    }

    public PropertyMask getMask()
    {
        return myMask;
    }

    public void setMask(final PropertyMask mask)
    {
        this.myMask = mask;
    }

    public void reset()
    {
        myTitle = EMPTY_STRING;
        myLabels.reset();
        myActions.reset();
        myMessage.reset();
        myMask = null;
    }

    public void destroy()
    {
        myLabels.destroy();
        myActions.destroy();
        myMessage.destroy();
        myTitle = null;
        myLabels = null;
        myActions = null;
        myMessage = null;
        myMask = null;
    }

    public void update(final PropertyListener provider)
    {
        // With a null provider the data stays in this empty state: a blank title and no labels,
        // messages or actions.
        reset();

        if (provider != null)
        {
            setTitle(provider.propertyHeader());
            provider.propertyLabels(getLabels());
            provider.propertyMessage(getMessage());
            provider.propertyActions(getActions());
            setMask(provider.propertyMask());
            // The mask changes only the labels and the message; the title and actions stay as the
            // provider set them.
            apply(getMask());
        }
    }

    protected void apply(final PropertyMask mask)
    {
        if (mask == null)
        {
            return;
        }

        mask.apply(getLabels());
        mask.apply(getMessage());
    }

}
