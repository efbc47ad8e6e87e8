/*
 * Modal dialog that shows the cell test results from a TestItemTableModel in a table, with an
 * extra export button. The export button's listener disables the button and starts the presenter's
 * run, and resetExport enables it again. showDialog queues a ShowBalloonTask before the blocking
 * setVisible call, so the tip is placed while the dialog is on screen. Hiding the dialog refreshes
 * the model so the next showing reflects current data.
 */
package com.nokia.em.bts.common.test;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.balloon.BalloonTip;
import com.nokia.widgets.layout.GapLayout;
import com.nokia.widgets.table.SimTable;

/**
 * <p>
 * Shows the result table of the performed cell testing (<code>TestItemTableModel</code>) in a JTable
 * </p>
 * 
 * @see HelpDialog
 */
final class ResultTableDialog extends HelpDialog 
{
    
    /*========================================================================================
     *	Static final members.
     ========================================================================================*/
    private static final String[] MESSAGES;
    /**
     * Each character is XORed with a key picked by its position modulo 5, and the result is
     * interned; the strings serve as the title, log prefix, button constraint, button name and
     * bundle keys used below.
     */
    static
    {
        // the texts are kept XOR-scrambled and restored when the class is loaded
        String[] texts = { "", "", "", "", "", "" };
        for (int i = 0; i < texts.length; i++)
        {
            char[] chars = texts[i].toCharArray();
            for (int l = 0; l < chars.length; l++)
            {
                int key;
                switch (l % 5)
                {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 111;
                    break;
                }
                chars[l] ^= key;
            }
            texts[i] = new String(chars).intern();
        }
        MESSAGES = texts;
    }
    
    /**
     * The viewport is fixed at 300 by 215 pixels; pack uses this preferred size.
     */
    private static final int TABLE_HEIGHT = 200 + 15;
    private static final int TABLE_WIDTH = 300;
    
    /*========================================================================================
     *	Final members.
     ========================================================================================*/
    final JButton exportButton = new JButton();
    final TestItemTableModel controller;
    final TestRunPresenter presenter;

    /*========================================================================================
     *	Other members.
     ========================================================================================*/	
	
	private Logger log;
	/**
	 * Cleared by ExportButtonListener when a run starts and set again by resetExport; showDialog
	 * enables the button only while this is true.
	 */
	boolean exportEnabled = true;
	/**
	 * Stays null until ShowBalloonTask creates a tip, which is why every user of it checks for
	 * null first.
	 */
	BalloonTip balloonTip;

	protected MessageBundle localizer3;
	
	/*========================================================================================
	 *	Constructor.
	 ========================================================================================*/
	
	/**
	 * Creates a new <code>ResultTableDialog</code> instance returning the result
	 * of the performed cell test stored in <code>TestItemTableModel</code>
	 */
	ResultTableDialog(TestRunPresenter aPresenter, TestItemTableModel aController)
	{
		// MESSAGES can be used in the super call because the static block has already run when the
		// class was loaded.
		super(aPresenter, MESSAGES[0]);
		log = Logger.getLogger(getClass());
		presenter = aPresenter;
		controller = aController;
		balloonTip = null;
		localizer3 = MessageBundleFactory.getInstance().getBundle(getClass());
  		
		// Any failure while building the components is only logged, so the dialog can still be
		// shown with a partial layout.
		try 
		{
			initComponents();
		} catch (Exception ex)
		{
			log.error(MESSAGES[1] + ex.getMessage());
		}
	}
	   
    public void showDialog()
    {
        // The task runs on the event thread after the current event; because the modal setVisible
        // below keeps dispatching events, it runs while the dialog is visible.
        SwingUtilities.invokeLater(new ShowBalloonTask(this));
        
        // Export is offered only when no run is in progress and the model reports changed items.
        exportButton.setEnabled(exportEnabled && controller.hasChangedItems());
        closeButton.requestFocus();
        super.setVisible(true);
    }

    @Override
    public void setVisible(boolean aVisible)
    {
        super.setVisible(aVisible);
        // Refresh happens only on hiding, after the dialog has closed, so the table never changes
        // while the user is reading it.
        if ( !aVisible )
        {
            controller.refresh();
        }
    }

    protected void resetExport()
    {
        exportEnabled = true;
        // Unlike showDialog, this ignores the old flag value because it has just been set to true.
        exportButton.setEnabled(controller.hasChangedItems());
        closeButton.requestFocus();
    }

	/************ PRIVATE METHODS ************/
	
	private void initComponents() throws Exception
	{
		// The table reads directly from the model passed to the constructor, so model changes show
		// up without copying.
		SimTable list = new FillViewportTable(this, controller);
		list.setEmptyText(localizer3.getString(MESSAGES[5]));
		list.setRowSelectionAllowed(true);
		list.setColumnSelectionAllowed(false);
		list.getTableHeader().setReorderingAllowed(false);
		list.setBackground(getTopPanel().getBackground());
		
		JScrollPane pane = new JScrollPane(list);
		pane.getViewport().setMaximumSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT));
		pane.getViewport().setPreferredSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT));
		pane.setBackground(getTopPanel().getBackground());

		exportButton.setName(MESSAGES[3]);
		exportButton.addActionListener(new ExportButtonListener(this));
		getButtonPanel().add(exportButton, MESSAGES[2]);
		
		getTopPanel().setLayout(new GapLayout(3, 12, 18, 12));
		getTopPanel().add(pane);

		getButtonPanel().setVisibleUpperEdge(true);

		localize(this);

		setTitle(getText2((MESSAGES[4])));
		setModal(true);
		// pack sets the final size before the positioner computes the location from it.
		pack();
		setLocation(WindowPositioner.computeLocation(this));

		setFocusComponent((Component) closeButton);
	}
}
