package com.nokia.em.poseidon.demos.referenceapp.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is the user interface part of the reference application
 * demonstrating Poseidon Services functionality.
 *
 * The UI consists of text area.
 *
 */

@SuppressWarnings("serial")
public class ServiceView extends JDialogViewBase
{
    protected JTextArea myArea = new JTextArea();

    public ServiceView( Controller aController )
    {
        // The dialog belongs to the frame of the UserInterface service, and its title comes from
        // this class's bundle.
        super( aController, PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame(), I18n.getI18n().getBundle( ServiceView.class ).getString( "Demoview.title" ) );

        // setup text area
        add( new JScrollPane( myArea ) );
        setSize(300,200);
        // Stored settings are restored after setSize, so the 300x200 size applies only when
        // nothing is stored.
        restoreSettings();
    }

    public void addText( String aText )
    {
        // A newline is appended to each text, so every call starts its own line.
        myArea.append( aText+"\n" );
    }

}
