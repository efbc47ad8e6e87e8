/*
 * Holds the message shown on a property page. It has a page-level text, icon and colors, plus a
 * list of items. Each item is either a text line with its own icon and colors or an embedded Swing
 * component. setMessage replaces the list with at most one item, while addMessage and addComponent
 * append to it. Each of the three ignores a null argument and returns null for it. apply copies a
 * PropertyMask's name settings onto the message itself and its value settings onto every item, and
 * reset clears the list, the icon and both colors.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * <code>PropertiesMessage</code> class is used to set some message relation to it's property based on
 * some conditions occurred in the devices.
 * <p>
 * class permits storing of:
 * <ul>
 * <li>plain text message or aggregated information message
 * <li>message shown in decorator panel
 * <li>aggregated information message with icon, foreground color and background color
 * <li>plain text message with icon and foreground color
 * </ul>
 * 
 */
public class PropertiesMessage 
{
    /**
     * Shared by all three adders and by apply, and kept in call order. getMessages hands out this
     * same list, so changes a caller makes through it show up here.
     */
    List<PropertiesMessageItem> myItems = new ArrayList<PropertiesMessageItem>();
    
    /**
     * Must stay above TEXT, because static fields initialise in textual order and getString would
     * find theRB still null if TEXT came first.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(PropertiesMessage.class);
    
    private static final String TEXT             = getString("AdditionalInfo_Text");
    
    private String myText = TEXT;
    
    private Icon myIcon = null;
    
    private Color myForeground = null;
    
    private Color myBackground = null;
    
    /**
     * helper function used to get appropriate text from resource file
     *
     * @see ResourceBundle
     */
    protected static String getString(String key){
        return theRB.getString(key);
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
    
    /**
     * Sets both colors in one call; reset passes two nulls to clear them.
     */
    public void setColor(Color foreground, Color background)
    {
        setForeground(foreground);
        setBackground(background);        
    }
    
    public void setForeground(Color foreground)
    {
        myForeground = foreground;        
    }
    
    public void setBackground(Color background)
    {
        myBackground = background;        
    }

    
    public List<PropertiesMessageItem> getMessages()
    {
        return myItems;        
    }
    
    public PropertiesMessageItem setMessage(String text)
    {
        return setMessage(text, null, null, null);                
    }

    /**
     * Empties the list first, so afterwards it holds exactly one item for a non-null text, or none
     * for null. setMessage(null) is how reset clears the items.
     */
    public PropertiesMessageItem setMessage(String text, Icon icon, Color foreground, Color background)
    {
        PropertiesMessageItem item = null;        
        myItems.clear();
        
        if(text != null)
        {
            item = new PropertiesMessageItem(text, icon, foreground, background);
            myItems.add(item);
        }
        
        return item;        
    }
    
    public PropertiesMessageItem addMessage(String text)
    {
        return addMessage(text, null, null, null);                
    }

    /**
     * Appends without clearing. A null text adds nothing and returns null, so the result must be
     * checked before use.
     */
    public PropertiesMessageItem addMessage(String text, Icon icon, Color foreground, Color background)
    {
        PropertiesMessageItem item = null;
         
        if(text != null)
        {
            item = new PropertiesMessageItem(text, icon, foreground, background);
            myItems.add(item);
        }
        
        return item;        
    }

    /**
     * Component items carry no text or icon; the item stores only the component and its two
     * colors.
     */
    public PropertiesMessageItem addComponent(Component component, Color foreground, Color background)
    {
        PropertiesMessageItem item = null;

        if(component != null)
        {
            item = new PropertiesMessageItem(component, foreground, background);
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
    
    /**
     * Name-side mask settings go to the message itself and value-side settings go to each item. A
     * null mask changes nothing.
     */
    public void apply(PropertyMask mask)
    {
        if(mask == null)
        {
            return;        
        }
        
        // Only a non-null color replaces the foreground. The icon below is copied whenever the
        // mask reports it set, so a null icon reported as set clears it.
        if(mask.getNameColor() != null)
        {
            setForeground(mask.getNameColor());
        }

        if(mask.isNameIconSet())
        {
            setIcon(mask.getNameIcon());
        }
        
        // Every item, component items included, receives the value settings, so a mask value also
        // becomes a component item's text.
        for(PropertiesMessageItem item : myItems)
        {
            item.apply(mask);            
        }
    }
     
    
    /**
     * Clears the items, the icon and both colors, but leaves the text as it is, so a text given to
     * setText survives reset and destroy.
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
     * One entry of the message list. Both constructors are private, so entries are created only
     * through the outer class's adders, and the setters and apply change them afterwards.
     */
    public static class PropertiesMessageItem
    {
        private String myText = null;
        
        private Icon myIcon = null;
        
        private Color myForeground = null;
        
        private Color myBackground = null;

        /**
         * Set only by the component constructor. Text items keep it null, and component items keep
         * text and icon null.
         */
        private Component myComponent = null;
        
        private PropertiesMessageItem(String text, Icon icon, Color foreground, Color background)
        {
            myText = text;
            myIcon = icon;
            myForeground = foreground;
            myBackground = background;            
        }
        
        private PropertiesMessageItem(Component component, Color foreground, Color background)
        {
            myComponent = component;
            myForeground = foreground;
            myBackground = background;
        }

        public String getText()
        {
            return myText;
        }
        
        public Component getComponent()
        {
            return myComponent;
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
        
        public void setForeground(Color foreground)
        {
            myForeground = foreground;            
        }
        
        public void setBackground(Color background)
        {
            myBackground = background;            
        }
            
        /**
         * Private, so it runs only from PropertiesMessage.apply. A mask value replaces the text,
         * and the value color replaces only the foreground; the background is not touched here.
         */
        private void apply(PropertyMask mask)
        {
            if(mask == null)
            {
                return;        
            }
                    
            if(mask.isValueIconSet())
            {
                setIcon(mask.getValueIcon());
            }
                    
            if(mask.getValueColor() != null)
            {
                setForeground(mask.getValueColor());
            }
                    
            if(mask.getValue() != null)
            {
                setText(mask.getValue());
            }
        }        
    }
}
