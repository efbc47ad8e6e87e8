package com.jalsalor.widgets.labels;

import com.jalsalor.laf.ThemedTextAreaUI;
import com.jalsalor.laf.BackgroundHelper;
import com.jalsalor.laf.text.HintFieldView;
import com.jalsalor.widgets.WidgetFlags;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextLayout;
import java.beans.PropertyChangeEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleIcon;
import javax.accessibility.AccessibleRole;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * Base class for labels which show their text in a read-only text component,
 * optionally together with an icon stamp.
 * Subclasses provide the text component by implementing {@link #createTextComponent(String)}.
 */
public abstract class IconTextLabel extends JComponent implements Accessible
{
	/** Desired gap between displayed icon and text content */
    private int iconTextGap = 4;
    /**Text component with label text */
    protected JTextComponent textComponent;
    /**Label with image icon stamp */
    protected JLabel iconLabel;
    /**
     * Icon horizontal alignment with respect to the displayed text, LEFT by default.
     */
    private int iconAlignment = SwingConstants.LEFT;
    /** 
     * Determines whether tooltip with displayed text would be displayed whenever it does not fit within component area.
     * By default it is set to true
     */
    private boolean autoTooltip = true;
    /** Desired number of rows for standard Text Area component */
    protected int rows;
    /** Desired number of columns for standard TextField component */
    protected int columns;

    protected abstract JTextComponent createTextComponent(String txt);

    public void setName(String name)
    {
        textComponent.setName(name+strings[0]);
        super.setName(name);
    }

    /**
     * Updates displayed text content.
     */
    public void setText(String text)
    {
        textComponent.setText(text);
        textComponent.setCaretPosition(0);
        revalidate();
    }

    /**
     * Returns currently displayed text content
     * @return text content
     */
    public String getText()
    {
        return textComponent.getText();
    }

    /**
     * Updates the inner JLabel stamp with given icon and makes its visiblity dependent on it's existence (null value hiding image stamp).
     * @param icon new icon to be set, may be null
     */
    public void setIcon(Icon icon)
    {
        iconLabel.setIcon(icon);
        iconLabel.setVisible(icon!=null);
    }

    /**
     * Provides access to the currently set icon stamp.
     * @return currently set icon, may be null
     */
    public Icon getIcon()
    {
        return iconLabel.getIcon();
    }

    /**
     * Enables customization of the position of the icon respective to the displayed text.
     * @param iconAlignment new alignment, either LEFT or RIGHT
     */
    public void setIconHorizontalAlignment(int iconAlignment)
    {
        if(this.iconAlignment!=iconAlignment)
        {
            this.iconAlignment = iconAlignment;
            layoutComponents();
        }
    }

    /**
     * Provides access to orientation of image icon with respect to the displayed text.
     * @return alignment currently in use, either LEFT or RIGHT
     */
    public int getIconHorizontalAlignment()
    {
        return iconAlignment;
    }

    public JTextComponent getTextComponent()
    {
        return textComponent;
    }

    /**
     * Sets whether automatic suppression of tooltip should be enabled when it's content would be visible
     * also without any overflow.
     */
    public void setAutoTooltipEnabled(boolean enabled)
    {
        if(autoTooltip!=enabled)
        {
            this.autoTooltip = enabled;
            repaint();
        }
    }

    public void setToolTipText(String tooltip)
    {
        this.autoTooltip = false;
        textComponent.setToolTipText(tooltip);
        repaint();
    }

    public int getIconTextGap()
    {
        return iconTextGap;
    }

    public void setIconTextGap(int iconTextGap)
    {
        if(this.iconTextGap!=iconTextGap)
        {
            this.iconTextGap = iconTextGap;
            layoutComponents();
        }
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        updateTooltip(g);
    }

    public void setCompomentName(String name)
    {
        textComponent.setName(name);
    }

    protected void initialize(String text, Icon icon)
    {
        boolean flag = WidgetFlags.active;
        this.putClientProperty(strings[1], Boolean.FALSE);
        textComponent = createTextComponent(text);
        textComponent.setUI(new LabelTextUI());
        textComponent.putClientProperty(strings[1], Boolean.FALSE);
        textComponent.setEditable(false);
        //Reserve space for cursor shadow
        textComponent.setBorder(BorderFactory.createEmptyBorder(1,0,1,0));
        textComponent.setOpaque(false);
        //This is to  remove the selection (highlighting) of the text in the text field
        textComponent.setCaretPosition(0);
        iconLabel = new JLabel(icon);
        iconLabel.setVisible(icon!=null);
        iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
        layoutComponents();
        textComponent.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        if (flag)
        {
            WidgetFlags.active = !WidgetFlags.active;
        }
    }

    private void layoutComponents()
    {
        remove(textComponent);
        remove(iconLabel);
        setLayout(new BorderLayout(iconTextGap, 0));
        if(iconAlignment == SwingConstants.LEFT)
        {
            add(iconLabel, strings[3]);
            add(textComponent, strings[2]);
            if (WidgetFlags.active)
            {
            	add(textComponent, strings[3]);
                add(iconLabel, strings[2]);
            }
        }
        else
        {
        	add(textComponent, strings[3]);
            add(iconLabel, strings[2]);
        }
        validate();
    }

	private void updateTooltip(Graphics g)
	{
		if (autoTooltip && g instanceof Graphics2D)
		{
			Graphics2D g2=(Graphics2D)g;
			String tooltip= null;
			String text=textComponent.getText();
			if(text!=null && text.length()>0)
			{
				Font font=textComponent.getFont();
				TextLayout layout=new TextLayout(text, font, g2.getFontRenderContext());
				// size of the text
				Rectangle textArea=layout.getBounds().getBounds();
				// size of the visible area
				Rectangle visibleArea=textComponent.getVisibleRect();
				//Reduce visible area by gap reserved to display cursor shadow.
				int cursorGap=textComponent.getHeight()-font.getSize();
				// text exceeding the visible area of the component will be cut by
				// the component itself, we need to to set the tooltip text
				if( textArea.width>visibleArea.width || textArea.height>visibleArea.height-cursorGap)
				{
					tooltip=text;
				}
			}
			textComponent.setToolTipText(tooltip);
		}
	}

	static class LabelTextUI extends ThemedTextAreaUI
    {
        public View create(Element elem)
        {
        	Object property=elem.getDocument().getProperty(strings[1]);
            if (Boolean.TRUE.equals(property))
                return super.create(elem);
            else
                return new HintFieldView(elem, 0);
        }

        private BackgroundHelper delegate;

        /** {@inheritDoc} */
        public void installDefaults()
        {
            super.installDefaults();
            if (delegate==null)
                delegate=new BackgroundHelper();
        }

        /** {@inheritDoc} */
        public void installUI(JComponent c)
        {
            super.installUI(c);
            if (delegate!=null)
                delegate.install(c);
        }

        /** {@inheritDoc} */
        public void uninstallDefaults()
        {
            super.uninstallDefaults();
            if (delegate!=null)
                delegate.uninstall();
            delegate=null;
        }

        /** {@inheritDoc} */
        public void propertyChange(PropertyChangeEvent evt)
        {
            super.propertyChange(evt);
            if (evt.getPropertyName().equals(strings[0]) && delegate!=null)
                delegate.install((JComponent)evt.getSource());
        }
        private static final String[] strings;
        static
        {
        	String[] strArr=new String[2];
        	{
	        	int[] key={17, 126, 21, 97, 108};
	        	String[] encStrings={"", ""};
	        	for(int i=encStrings.length-1; i>=0; i--)
	        	{
		        	char[] encString=encStrings[i].toCharArray();
		        	for(int j=0; j<encString.length; j++)
		        	{
		        		encString[j]=(char)(encString[j]^key[j%key.length]);
		        	}
		        	strArr[i]=new String(encString).intern();
	        	}
        	}
        	strings=strArr;
        }
    }

    @Override
    public AccessibleContext getAccessibleContext()
    {
    	if (accessibleContext==null)
    		accessibleContext = new AccessibleLabel();
    	return accessibleContext;
    }

	protected class AccessibleLabel extends AccessibleJComponent
	{
		protected AccessibleLabel()
		{
	
		}
		
	    public String getAccessibleName()
	    {
	        String name = accessibleName;
	        if (name == null)
	            name = getText();
	        if (name == null)
	            name = super.getAccessibleName();
	        return name;
	    }

	    public AccessibleRole getAccessibleRole()
	    {
	        return AccessibleRole.LABEL;
	    }
	
	    public AccessibleIcon[] getAccessibleIcon()
	    {
	        Icon lIcon = getIcon();
	        if (lIcon instanceof Accessible)
	        {
	            AccessibleContext ac = ((Accessible) lIcon).getAccessibleContext();
	            if (ac != null && ac instanceof AccessibleIcon)
	            {
	                return new AccessibleIcon[] { (AccessibleIcon) ac };
	            }
	        }
	        return null;
	    }
	}

	private static final String[] strings;
    
    static
    {
    	String[] strArr=new String[4];
    	{
        	int[] key={109, 85, 87, 89, 112};
        	String[] encStrings={"", "", "", ""};
        	for(int i=encStrings.length-1; i>=0; i--)
        	{
	        	char[] encString=encStrings[i].toCharArray();
	        	for(int j=0; j<encString.length; j++)
	        	{
	        		encString[j]=(char)(encString[j]^key[j%key.length]);
	        	}
	        	strArr[i]=new String(encString).intern();
        	}
    	}
    	strings=strArr;
    }
}
