/*
 * Builds a grid-bag panel for one trace with a title row and up to three rows: editable
 * transmitted and expected fields, plus a read-only received label checked against the expected
 * text. The owning view's commissioning flag is read before any component is built, and it gates
 * the received row, the comparison border and every method that touches them. The comparison
 * border reads the expected field and the received label through this panel, and it reports back
 * through setTracesMismatched each time it paints. Comparing stays idle until
 * startMonitoringChanges is called outside commissioning.
 */
package com.nokia.em.arieltrs.gui.trailtraces;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

/**
 * This class implements a reusable Jx trace panel, which has rows for
 * transmitted, expected and received traces.
 * The transmitted and expected rows are editable text fields,
 * the received row is a read-only label compared against the expected trace.
 */
public final class JxTracePanel
    extends JPanel
{
    private static final long serialVersionUID = -1618852494315183629L;

    /** Reference to the TrailTracesView which uses this JxTracePanel */
    private TrailTracesView myTraceView;

    /**
     * Text of the title label placed across row 0 by buildUI.
     */
    private final String myTraceJxStr;

    // EditArea contents for transmitted and expected rows
    private PLabel myTransmittedIconLabel;
    private TracesTextField myTransmittedTextField;
    private PLabel myExpectedIconLabel;
    private TracesTextField myExpectedTextField;

    // ViewArea content for received row
    private PLabel myReceivedIconLabel;
    private TracesPLabel myReceivedLabel;
    /**
     * Created in every mode, but it is only installed on the received label outside commissioning.
     */
    private ComparisonDrawingBorder myReceivedLabelBorder;


    public JxTracePanel( final TrailTracesView traceView,
                         final String jxLabelStr,
                         final boolean editable )
    {
        super( new GridBagLayout() );

        // The view must be stored before initComponents runs, because initComponents and buildUI
        // both ask it whether commissioning is in progress.
        myTraceJxStr = jxLabelStr;
        myTraceView = traceView;

        initComponents();
        // The editable flag decides which rows buildUI adds; false leaves only the title and
        // transmitted row.
        buildUI( editable );
    }


    /**
     * Both editable fields get the same limit from the view, which is passed on to their
     * length-limited documents.
     */
    public void updateMaxJ1Length()
    {
        myTransmittedTextField.setMaxLength( myTraceView.getMaxJ1Length() );
        myExpectedTextField.setMaxLength( myTraceView.getMaxJ1Length() );
    }


    /**
     * Only the two editable fields change; the received label is not touched.
     */
    public void updateTextFieldStatus( final boolean enabled )
    {
        myTransmittedTextField.setEnabled( enabled );
        myExpectedTextField.setEnabled( enabled );
    }


    public void reDrawComparingBorders()
    {
        if( myTraceView.isDoingCommissioning() )
        {
            return;
        }

        // This only schedules a comparison on the event thread; nothing changes on screen until
        // monitoring has been started.
        myReceivedLabelBorder.update();
    }


    public void startMonitoringChanges()
    {
        if( myTraceView.isDoingCommissioning() )
        {
            return;
        }
        // In commissioning the border's flag stays false, so its compareAndDraw returns at once on
        // every later update.
        myReceivedLabelBorder.startMonitoringChanges();
    }


    /**
     * Called by the comparison border on every paint, so the icon follows the last computed marker
     * position.
     */
    public void setTracesMismatched( final boolean setMismatched )
    {
        if( myTraceView.isDoingCommissioning() )
        {
            return;
        }

        if( setMismatched )
        {
            // A detected mismatch shows the warning icon; otherwise the hidden pen icon is shown,
            // replacing the hidden warning icon set in initComponents.
            myReceivedIconLabel.setIcon( TrailTracesResource.getWarningIcon() );
        }
        else
        {
            myReceivedIconLabel.setIcon( TrailTracesResource.getHiddenPenIcon() );
        }
    }


    public void appendToFocusPolicy( final PListFocusTraversalPolicy policy )
    {
        // Only the two editable fields join the traversal order; the received label and icons are
        // left out.
        policy.add( myTransmittedTextField );
        policy.add( myExpectedTextField );
    }


    public void setFocusForLabel( final JLabel label )
    {
        // The given label's mnemonic moves focus to the transmitted field.
        label.setLabelFor( myTransmittedTextField );
    }


    public TracesPLabel getReceivedLabel()
    {
        // The comparison border's constructor calls this, so the label must exist before that
        // border is created.
        return myReceivedLabel;
    }


    public void textFieldChanged( final TrailTracesPanel.TextFieldType type,
                                  final String subsetCommissioningValue,
                                  final int maxJxLength )
    {

        // J0 and J1 types share the same handling per row; any other type is ignored.
        switch( type )
        {
            case J0Transmitted:
            case J1Transmitted:
                myTransmittedTextField.setMaxLength( maxJxLength );
                // After the new limit is set, the field's text is compared with the commissioning
                // value, e.g. "ABC" against "ABD" shows the modified icon.
                checkForModification( myTransmittedTextField.getText(), subsetCommissioningValue, myTransmittedIconLabel );
                break;
            case J0Expected:
            case J1Expected:
                myExpectedTextField.setMaxLength( maxJxLength );
                checkForModification( myExpectedTextField.getText(), subsetCommissioningValue, myExpectedIconLabel );
                break;
            default:
                break;
        }
    }


    public String getTransmittedText()
    {
        return myTransmittedTextField.getText();
    }


    public void setTransmittedText( final String text )
    {
        myTransmittedTextField.setText( text );
    }


    public String getExpectedText()
    {
        // This is the reference text that the comparison border checks the received text against.
        return myExpectedTextField.getText();
    }


    public void setExpectedText( final String text )
    {
        // Replacing the text fires document events, which make the comparison border schedule a
        // new comparison.
        myExpectedTextField.setText( text );
    }


    public void setReceivedText( final String text )
    {
        // In commissioning the received row is not shown, so received text is dropped.
        if( myTraceView.isDoingCommissioning() )
        {
            return;
        }
        myReceivedLabel.setText( text );

    }


    public void addTransmittedTextFieldListener( final DocumentListener dl )
    {
        myTransmittedTextField.getDocument().addDocumentListener( dl );
    }


    public void addExpectedTextFieldListener( final DocumentListener dl )
    {
        // The comparison border registers here so each edit of the expected text triggers a new
        // comparison.
        myExpectedTextField.getDocument().addDocumentListener( dl );
    }


    private void initComponents()
    {
        // The argument is the maximum text length of the backing document, not a column count.
        myTransmittedTextField = new TracesTextField( 15 );
        myExpectedTextField = new TracesTextField( 15 );

        myTransmittedIconLabel = new PLabel();
        myExpectedIconLabel = new PLabel();

        // Each space border wraps the field's current border, and setPermanentBorder bypasses the
        // overridden setBorder, so later look-and-feel borders are stored inside the space border
        // instead of replacing it.
        myTransmittedTextField.setPermanentBorder( new SpaceDrawingBorder( myTransmittedTextField ) );
        myExpectedTextField.setPermanentBorder( new SpaceDrawingBorder( myExpectedTextField ) );

        myTransmittedIconLabel.setIcon( TrailTracesResource.getHiddenPenIcon() );
        myExpectedIconLabel.setIcon( TrailTracesResource.getHiddenPenIcon() );

        // TransmittedTextField and ExpectedTextField use the same column count
        // so that their widths are equal.
        int columnCount = 17;
        // The column count only sets the preferred width; the length limit set earlier is
        // separate.
        myExpectedTextField.setColumns( columnCount );
        myTransmittedTextField.setColumns( columnCount );

        // received trace is shown in a read-only label
        myReceivedLabel = new TracesPLabel();
        // Must follow creation of the received label and expected field, because the border's
        // constructor fetches the label and adds a listener to the expected document; moving it
        // earlier would hit null fields.
        myReceivedLabelBorder = new ComparisonDrawingBorder( this );

        myReceivedIconLabel = new PLabel();

        // Set only if GUI is normal mode. 
        // This means, that time of phase commissioning this is not visible.
        if( !myTraceView.isDoingCommissioning() )
        {
            // Installing the border permanently keeps look-and-feel changes from removing the
            // comparison marker.
            myReceivedLabel.setPermanentBorder( myReceivedLabelBorder );
            myReceivedIconLabel.setIcon( TrailTracesResource.getHiddenWarningIcon() );
        }
    }


    /**
     * Builds the UI around this JxTrace panel.
     * 
     * @param transmittedAndExpectedSections
     *            true if the expected row (and, outside commissioning, the received row)
     *            is wanted in addition to the transmitted row,
     *            false if only the transmitted row is to be visible.
     */
    private void buildUI( final boolean transmittedAndExpectedSections )
    {

        // Column 0 holds row labels, column 1 the received icon, column 2 the transmitted and
        // expected icons and column 3 the text widgets; row 1 is left empty.
        PLabel myJxLabel = new PLabel( myTraceJxStr );
        myJxLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

        // The title spans all four columns and, with the fields, takes the extra width through its
        // weight of 1.
        add( myJxLabel,
             new GridBagConstraints( 0,
                                     0,
                                     4,
                                     1,
                                     1,
                                     0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets( 6, 6, 0, 0 ),
                                     0,
                                     0 ) );

        // LINE 1: transmitted row
        PLabel transmittedLabel = new PLabel( TrailTracesResource.getTransmittedString() );
        transmittedLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

        add( transmittedLabel,
             new GridBagConstraints( 0,
                                     2,
                                     1,
                                     1,
                                     0,
                                     0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets( 6, 6, 0, 0 ),
                                     0,
                                     0 ) );

        add( myTransmittedIconLabel,
             new GridBagConstraints( 2,
                                     2,
                                     1,
                                     1,
                                     0,
                                     0,
                                     GridBagConstraints.CENTER,
                                     GridBagConstraints.NONE,
                                     new Insets( 6, 4, 0, 3 ),
                                     0,
                                     0 ) );

        add( myTransmittedTextField,
             new GridBagConstraints( 3,
                                     2,
                                     1,
                                     1,
                                     1,
                                     0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets( 6, 0, 0, 6 ),
                                     0,
                                     0 ) );


        // The expected row is added only when both sections were requested.
        if( transmittedAndExpectedSections )
        {
            // add second line, below the transmitted line
            PLabel expectedLabel = new PLabel( TrailTracesResource.getExpectedString() );
            expectedLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

            add( expectedLabel,
                 new GridBagConstraints( 0,
                                         3,
                                         1,
                                         1,
                                         0,
                                         0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets( 6, 6, 0, 0 ),
                                         0,
                                         0 ) );

            add( myExpectedIconLabel,
                 new GridBagConstraints( 2,
                                         3,
                                         1,
                                         1,
                                         0,
                                         0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.NONE,
                                         new Insets( 6, 4, 0, 3 ),
                                         0,
                                         0 ) );

            add( myExpectedTextField,
                 new GridBagConstraints( 3,
                                         3,
                                         1,
                                         1,
                                         1,
                                         0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets( 6, 0, 0, 6 ),
                                         0,
                                         0 ) );
        }

        // The received row needs both normal operation and both sections, since it is compared
        // with the expected row.
        if( !myTraceView.isDoingCommissioning() && transmittedAndExpectedSections )
        {
            // add description label for comparative text fields

            PLabel receivedLabel = new PLabel( TrailTracesResource.getReceivedString() );
            receivedLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

            add( receivedLabel,
                 new GridBagConstraints( 0,
                                         4,
                                         1,
                                         1,
                                         0,
                                         0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets( 6, 6, 0, 0 ),
                                         0,
                                         0 ) );

            // This icon sits in column 1, left of where the other rows put their icons.
            add( myReceivedIconLabel,
                 new GridBagConstraints( 1,
                                         4,
                                         1,
                                         1,
                                         0,
                                         0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.NONE,
                                         new Insets( 6, 0, 0, 0 ),
                                         0,
                                         0 ) );

            add( myReceivedLabel,
                 new GridBagConstraints( 3,
                                         4,
                                         1,
                                         1,
                                         1,
                                         0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets( 6, 0, 0, 6 ),
                                         0,
                                         0 ) );
        }

    }


    private void checkForModification( final String currentText,
                                       final String originalText,
                                       final PLabel iconLabel )
    {

        // If the Traces panel is being used as commissioning panel,
        // always show the hidden pen icon.
        if( myTraceView.isDoingCommissioning() )
        {
            iconLabel.setIcon( TrailTracesResource.getHiddenPenIcon() );
        }

        // If the original and current text differ, then change the icon, otherwise hide the icon.
        else if( currentText.equals( originalText ) )
        {
            iconLabel.setIcon( TrailTracesResource.getHiddenPenIcon() );
        }
        else
        {
            iconLabel.setIcon( TrailTracesResource.getModifiedIcon() );
        }

    }

}
