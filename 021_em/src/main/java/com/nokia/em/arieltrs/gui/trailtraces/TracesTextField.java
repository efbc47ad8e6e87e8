package com.nokia.em.arieltrs.gui.trailtraces;

import com.nokia.em.arieltrs.gui.main.ArielGlobalConstants;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;

import javax.swing.JTextField;
import javax.swing.border.Border;


/**
 * An editable text field for traces, backed by a length-limited {@link TextDocument}
 * which allows only the allowed text characters.
 * 
 * @see SpaceDrawingBorder for implementation how the space characters are visualized.
 */
public final class TracesTextField
    extends JTextField
{

    /** Generated */
    private static final long serialVersionUID = -732005455010155506L;

    private TextDocument myTextDocument;


    /**
     * Constructs the text field with the given maximum text length.
     * 
     * @param maxTextLength
     *            maximum amount of characters allowed to be written to this textField.
     */
    public TracesTextField( final int maxTextLength )
    {
        super();

        // The document enforces both the length limit and the allowed characters; setMaxLength
        // adjusts the limit later.
        myTextDocument = new TextDocument( maxTextLength, ArielGlobalConstants.ALLOWED_TEXT_CHARS, true );
        setDocument( myTextDocument );
   }


    /**
     * Sets maximum length of <code>myTextDocument</code> Swing document.
     * 
     * @param containerStrLen
     *            integer size which tells maximum amount of characters allowed to be written to
     *            this textField.
     */
    public void setMaxLength( final int containerStrLen )
    {
        myTextDocument.setMaxLength( containerStrLen );
    }


    /**
     * Sets really fixed {@link javax.swing.border.Border} to this
     * component.<br>
     * Such Border is needed as <code>SpaceDrawingBorder</code> shouldn't be override by Java Swing
     * LaF managers.
     * 
     * @param b
     *            <code>SpaceDrawingBorder</code> given for permanent setting
     */
    public void setPermanentBorder( final SpaceDrawingBorder b )
    {
        super.setBorder( b );
    }


    /**
     * Overridden method for altering how borders are set to this text field.
     * <p>
     * If a <code>SpaceDrawingBorder</code> is already set, any other border given
     * (e.g. by LaF managers) is stored into it as its original border, so that the
     * space marks are always drawn above it.<br>
     * 
     * @param nolOuterBorder
     *            {@link javax.swing.border.Border} given by default Java Swing LaF managers.<br>
     *            or some other class which wants to border also here
     */
    @Override
    public void setBorder( final Border nolOuterBorder )
    {
        Border currentBorder = getBorder();

        // After the space border is installed, later borders such as those from the look and feel
        // are stored inside it instead of replacing it.
        if( (null != currentBorder)
            && !(nolOuterBorder instanceof SpaceDrawingBorder)
            && (currentBorder instanceof SpaceDrawingBorder) )
        {
            ((SpaceDrawingBorder)currentBorder).setBorder( nolOuterBorder );
        }
        else
        {
            super.setBorder( nolOuterBorder );
        }
    }


}
