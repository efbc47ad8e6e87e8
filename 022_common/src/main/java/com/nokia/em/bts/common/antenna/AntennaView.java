package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PVerticalLayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Base class for all the other Antenna Views.
 * It has methods to draw upper panel which consists of header label and
 * print and save icons.
 */
public class AntennaView extends ManagerDialogView {

    /**
     * Constructor
     * @param dlgController Reference to controller
     * @param helpId Help id for the dialog (Online help)
     */
	protected AntennaView(Controller dlgController, String helpId) {
		super(dlgController, helpId);
	}

	/**
	 * Subclasses override this hook; the base version does nothing, so a view without an override
	 * shows a save button that has no effect.
	 */
	protected void saveButton_actionPerformed(){
	}

	protected void printButton_actionPerformed() {
	}

    /**
     * Create upper panel for Antenna Views.
     * @param headerLabelTxt Text for header label
     * @param saveName Text for save button
     * @param saveAsMnemonic Mnemonic key for save button
     * @param printName Text for print button
     * @param printMnemonic Mnemonic key for print button
     * @return mainPanel where components were added
     */
    protected PPanel drawUpperPanel( final String headerLabelTxt, final String saveName, final Object saveAsMnemonic, final String printName, final Object printMnemonic ) {
        final PPanel mainPanel = getUpperPanel();
        // The panel is marked as a user background panel so the dialog styling applies to the
        // header area.
        mainPanel.putClientProperty( "panelType", ClientProperties.PANEL_USER_BACKGROUND );
        // The vertical layout stacks the command bar above any content that subclasses add later,
        // such as the table scroll pane.
        mainPanel.setLayout( new PVerticalLayout( 3, 0, 12, 12 ) );
		final CommandBar commandBar = new CommandBar();

        final PLabel myHeaderLabel = new PLabel( headerLabelTxt );
        myHeaderLabel.setLabelType( ClientProperties.LABEL_TITLE );
		commandBar.add( myHeaderLabel, "West" );

		// The action defers to the overridable hook, so each subclass supplies its own save
		// behaviour without building buttons itself.
		final Action saveAction = new AbstractAction() {
            public void actionPerformed( final ActionEvent e ) {
				saveButton_actionPerformed();
            }
        };
        saveAction.putValue( Action.NAME, saveName );
        // The mnemonic arrives as an Object and is stored as is, so callers pass an int that
        // autoboxes to the Integer that Swing expects for this key.
        saveAction.putValue(Action.MNEMONIC_KEY, saveAsMnemonic);
        saveAction.putValue( Action.SMALL_ICON, CommonIcons.getSaveAsIcon() );
		commandBar.add( saveAction, "East" );
		// The separator is added between the save and print actions in the East area.
		commandBar.addSeparator();

		final Action printAction = new AbstractAction() {
            public void actionPerformed( final ActionEvent e ) {
				printButton_actionPerformed();
            }
        };
        printAction.putValue( Action.NAME, printName );
        printAction.putValue(Action.MNEMONIC_KEY, printMnemonic );
        printAction.putValue( Action.SMALL_ICON, CommonIcons.getPrintIcon() );
		commandBar.add( printAction, "East" );
		mainPanel.add (commandBar);
		return mainPanel;
    }

}
