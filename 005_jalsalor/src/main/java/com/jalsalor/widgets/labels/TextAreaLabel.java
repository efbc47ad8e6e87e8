package com.jalsalor.widgets.labels;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.PanelTypes;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * A label showing single or multi-line text content in a read-only text area.
 * The text can be shown in either wrapped or non-wrapped manner.
 * The component can be composed along with image stamp, which is then aligned to the top.
 */
public class TextAreaLabel extends IconTextLabel
{
    /**
     * Constructs a label without any content.
     */
    public TextAreaLabel()
    {
        this(null);
    }

    /**
     * Constructs a label with given text content.
     * @param content displayed text content
     */
    public TextAreaLabel(String content)
    {
        this(content, 0, 0);
    }

    /**
     * Constructs an empty label with customized dimensions.
     * @param rows desired number of rows
     * @param columns desired number of columns
     */
    public TextAreaLabel(int rows, int columns)
    {
        this(null, rows, columns);
    }

    /**
     * Constructs a label with given text content and customized dimensions.
     * @param content displayed text content
     * @param rows desired number of rows
     * @param columns desired number of columns
     */
    public TextAreaLabel(String content, int rows, int columns)
    {
        this(content, rows, columns, null);
    }

    /**
     * Constructs a label with given text content and icon stamp.
     * @param content displayed text content
     * @param icon icon stamp to be put onto label
     */
    public TextAreaLabel(String content, Icon icon)
    {
        this(content, 0, 0, icon);
    }

    /**
     * Constructs a label with given text content, dimensions and icon stamp.
     * @param content displayed text content
     * @param rows desired number of rows
     * @param columns desired number of columns
     * @param icon icon stamp to be put onto label, may be null
     */
    public TextAreaLabel(String content, int rows, int columns, Icon icon)
    {
        this.rows = rows;
        this.columns = columns;
        initialize(content, icon);
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
    }

    /**
     * Provides access to inner JTextArea.
     * @return inner JTextArea
     */
    public JTextArea getTextArea()
    {
        return (JTextArea)getTextComponent();
    }

    /**
     * Constructs label in wrapping configuration.
     * @param text content to be displayed within label
     * @return configured label
     */
    public static TextAreaLabel createWrappedLabel(String text)
    {
        TextAreaLabel result=new TextAreaLabel(text);
        result.getTextArea().putClientProperty(strings[1], PanelTypes.WRAPPED);
        return result;
    }

    /**
     * Constructs label in non wrapping configuration.
     * @param text content to be displayed within label
     * @return configured label
     */
    public static TextAreaLabel createNonWrappingLabel(String text)
    {
        TextAreaLabel result=new TextAreaLabel(text);
        result.getTextArea().putClientProperty(strings[1], PanelTypes.NON_WRAPPING);
        return result;
    }

    protected JTextComponent createTextComponent(String txt)
    {
        return new InnerTextArea(this, txt, rows, columns);
    }

    public Dimension getPreferredSize()
    {
        if(textComponent != null)
        {
            updatePreferredWidth();
        }
        return super.getPreferredSize();
    }

    /**
     * Sets the preferred width of the text area to the width of its widest line.
     */
    private void updatePreferredWidth()
    {
        int maxWidth = 0;
        for (String s : GraphicsUtil.splitLines(textComponent.getText()))
        {
        	int last=SwingUtilities.computeStringWidth(getFontMetrics(textComponent.getFont()), s)+
                    SwingUtilities.computeStringWidth(getFontMetrics(textComponent.getFont()), strings[0]);
            if (last>maxWidth)
            {
                maxWidth = last;
            }
        }
        getTextArea().setPreferredSize(new Dimension(maxWidth, new Double(getTextArea().getPreferredSize().getHeight()).intValue()));
    }
    private static final String[] strings;
    
    static
    {
    	String[] strArr=new String[2];
    	{
        	int[] key={71, 121, 77, 81, 117};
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
