package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.PanelTypes;

import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A single-line label showing its text in a read-only JTextField.
 * Its width is given statically as a number of columns.
 * The label can be composed along with image stamp.
 */
public class TextFieldLabel  extends IconTextLabel
{
    /**
     * Constructs a label without any content.
     */
    public TextFieldLabel()
    {
        this(null);
    }

    /**
     * Constructs a label with given text content.
     * @param content displayed text content
     */
    public TextFieldLabel(String content)
    {
        this(content, 0);
    }

    /**
     * Constructs an empty label with customized width.
     * @param columns desired number of columns
     */
    public TextFieldLabel(int columns)
    {
        this(null, columns);
    }

    /**
     * Constructs a label with given text content and customized width.
     * @param content displayed text content
     * @param columns desired number of columns
     */
    public TextFieldLabel(String content, int columns)
    {
        this(content, columns, null);
    }

    /**
     * Constructs a label with given text content and icon stamp.
     * @param content displayed text content
     * @param icon icon stamp to be put onto label
     */
    public TextFieldLabel(String content, Icon icon)
    {
        this(content, 0, icon);
    }

    /**
     * Constructs a label with given text content, width and icon stamp.
     * @param content displayed text content
     * @param columns desired number of columns
     * @param icon icon stamp to be put onto label, may be null
     */
    public TextFieldLabel(String content, int columns, Icon icon)
    {
        this.columns = columns;
        initialize(content, icon);
    }

    /**
     * Provides access to inner JTextField.
     * @return inner JTextField
     */
    public JTextField getTextField()
    {
        return (JTextField)getTextComponent();
    }

    /**
     * Constructs label in wrapping configuration.
     * @param text content to be displayed within label
     * @return configured label
     */
    public static TextFieldLabel createWrappedLabel(String text)
    {
        TextFieldLabel result=new TextFieldLabel(text);
        result.getTextField().putClientProperty(strings, PanelTypes.WRAPPED);
        return result;
    }

    /**
     * Constructs label in non wrapping configuration.
     * @param text content to be displayed within label
     * @return configured label
     */
    public static TextFieldLabel createNonWrappingLabel(String text)
    {
        TextFieldLabel result=new TextFieldLabel(text);
        result.getTextField().putClientProperty(strings, PanelTypes.NON_WRAPPING);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    protected JTextComponent createTextComponent(String txt)
    {
        return new InnerTextField(this, txt, columns);
    }
    private static final String strings;
    
    static
    {
    	String str="";
    	{
        	int[] key={100, 49, 75, 89, 125};
        	String encString=str;
        	char[] encStringArr=encString.toCharArray();
        	for(int i=0; i<encStringArr.length; i++)
        	{
        		encStringArr[i]=(char)(encStringArr[i]^key[i%key.length]);
        	}
        	str=new String(encStringArr).intern();
    	}
    	strings=str;
    }
}
