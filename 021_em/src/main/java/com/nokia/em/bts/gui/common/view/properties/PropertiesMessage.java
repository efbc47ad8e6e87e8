/*
 * Holds the message block of the properties data: a header text with its icon and colours, and a
 * list of message lines, each with its own text, icon and colours. setMessage replaces the list
 * with at most one line, while addMessage appends; a null message adds nothing. apply lets a
 * PropertyMask override the header's colour and icon from its name settings, and each line's text,
 * icon and colour from its value settings.
 */
package com.nokia.em.bts.gui.common.view.properties;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class PropertiesMessage
{
    List<PropertiesMessageItem> myItems;

    /**
     * The bundle and the default header text are looked up once, when the class is initialised,
     * and all instances share them.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(PropertiesMessage.class);
    private static final String TEXT = getString("AdditionalInfo_Text");

    private String myText;
    private Icon myIcon;
    private Color myForeground;
    private Color myBackground;

    protected static String getString(String s)
    {
        return theRB.getString(s);
    }

    public PropertiesMessage()
    {
        super();
        myItems = new ArrayList<PropertiesMessageItem>();
        myText = TEXT;
        myIcon = null;
        myForeground = null;
        myBackground = null;
    }

    public String getText()
    {
        return myText;
    }

    public void setText(String text)
    {
        myText = text;
    }

    public Icon getIcon()
    {
        return myIcon;
    }

    public void setIcon(Icon icon)
    {
        myIcon = icon;
    }

    public Color getForeground()
    {
        return myForeground;
    }

    public Color getBackground()
    {
        return myBackground;
    }

    public void setColor(Color foreground, Color background)
    {
        setForeground(foreground);
        setBackground(background);
    }

    public void setForeground(Color color)
    {
        myForeground = color;
    }

    public void setBackground(Color color)
    {
        myBackground = color;
    }

    public List<PropertiesMessageItem> getMessages()
    {
        return myItems;
    }

    public PropertiesMessageItem setMessage(final String message)
    {
        return setMessage(message, null, null, null);
    }

    /**
     * The list is cleared first, so a null message leaves it empty; reset relies on this to remove
     * every line.
     */
    public PropertiesMessageItem setMessage(final String message, final Icon icon, final Color foreground, final Color background)
    {
        PropertiesMessageItem item = null;
        myItems.clear();

        if (message != null)
        {
            item = new PropertiesMessageItem(message, icon, foreground, background);
            myItems.add(item);
        }

        return item;
    }

    public PropertiesMessageItem addMessage(final String message)
    {
        return addMessage(message, null, null, null);
    }

    public PropertiesMessageItem addMessage(final String message, final Icon icon, final Color foreground, final Color background)
    {
        PropertiesMessageItem item = null;

        if (message != null)
        {
            item = new PropertiesMessageItem(message, icon, foreground, background);
            myItems.add(item);
        }

        return item;
    }

    public int size()
    {
        return myItems.size();
    }

    public boolean isEmpty()
    {
        return size() == 0;
    }

    public void apply(final PropertyMask mask)
    {
        if (mask == null)
        {
            return;
        }

        // A null name colour means no change. The icon, though, is governed by isNameIconSet, so a
        // mask that marks its name icon as set can clear the icon with null.
        if (mask.getNameColor() != null)
        {
            setForeground(mask.getNameColor());
        }

        if (mask.isNameIconSet())
        {
            setIcon(mask.getNameIcon());
        }

        // The value settings go to every line, so one mask recolours or rewrites all of them
        // alike.
        for (PropertiesMessageItem item : myItems)
        {
            item.apply(mask);
        }
    }

    /**
     * Clears the lines, the icon and the colours but leaves the header text, so a text set through
     * setText survives a reset.
     */
    public void reset()
    {
        setMessage(null);
        setIcon(null);
        setColor(null, null);
    }

    public void destroy()
    {
        reset();
    }

    /**
     * One message line. Its constructor is private, so only the enclosing class creates lines,
     * through setMessage or addMessage.
     */
    public static class PropertiesMessageItem
    {
        private String myText;
        private Icon myIcon;
        private Color myForeground;
        private Color myBackground;

        private PropertiesMessageItem(final String message, final Icon icon, final Color foreground, final Color background)
        {
            super();
            myText = message;
            myIcon = icon;
            myForeground = foreground;
            myBackground = background;
        }

        public String getText()
        {
            return myText;
        }

        public Icon getIcon()
        {
            return myIcon;
        }

        public Color getForeground()
        {
            return myForeground;
        }

        public Color getBackground()
        {
            return myBackground;
        }

        public void setText(String text)
        {
            myText = text;
        }

        public void setIcon(Icon icon)
        {
            myIcon = icon;
        }

        public void setForeground(Color color)
        {
            myForeground = color;
        }

        public void setBackground(Color color)
        {
            myBackground = color;
        }

        private void apply(final PropertyMask mask)
        {
            if (mask == null)
            {
                return;
            }

            // Each mask setting is applied only when present. For example, a mask with a red value
            // colour and no value leaves the line's text as it is but turns its foreground red.
            if (mask.isValueIconSet())
            {
                setIcon(mask.getValueIcon());
            }

            if (mask.getValueColor() != null)
            {
                setForeground(mask.getValueColor());
            }
            // A non-null mask value replaces the line's text outright.
            if (mask.getValue() != null)
            {
                setText(mask.getValue());
            }

        }

    }
}
