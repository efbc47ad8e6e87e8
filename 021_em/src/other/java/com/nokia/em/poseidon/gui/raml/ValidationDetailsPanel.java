/*
 * Swing panel that lists validation results in a sortable, read-only five-column table, with an
 * optional header that shows an error count. The table is backed by a ValidationDetailsTableModel
 * wrapped in a PTableModelSorter. Each row picked by a left click or by Enter is mapped back
 * through the sorter to its model index before the result goes to the controller's
 * validationResultSelected. setValidationResults replaces the model contents and rewrites the
 * header label with the number of results in ERROR state. The constructor registers the panel as
 * the controller's view after the UI is built.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult.State;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.table.PTable;
import com.jalsalor.widgets.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * View used to show validation details.
 *
 */
public class ValidationDetailsPanel extends JPanelViewBase
	implements ValidationDetailsView
{
	/** Width of the Type column */
	protected static final int TYPE_COLUMN_WIDTH  = 70;

	/** Width of the Managed Object column */
	protected static final int MANAGED_OBJECT_COLUMN_WIDTH = 260;

	/** Width of the Desc column */
	protected static final int DESC_COLUMN_WIDTH  = 200;

	/** Width of the Parameter column */
	protected static final int  PARAMETER_COLUMN_WIDTH   = 140;

	/** Width of the Detailed Desc column */
	protected static final int DETAILED_DESC_COLUMN_WIDTH = 250;

	/**
	 * Loaded in the constructor before buildUI, which reads the column titles and header text from
	 * it.
	 */
	protected ResourceBundle                 myResourceBundle;
	protected ValidationDetailsTableModel    myValidationDetailsTableModel;
	/**
	 * Created at once and updated by setValidationResults even when myIncludeHeader is false and
	 * the label is never added.
	 */
	protected JLabel                         myHeaderLabel = PLabel.createSystemText();
	/**
	 * Must be set before buildUI, which reads it to decide whether to add the header.
	 */
	protected boolean                        myIncludeHeader = false;

    /**
     * Constructor.
     * @param controller controller.
     */
    public ValidationDetailsPanel(ValidationDetailsController controller, boolean includeHeader)
    {
        super(controller);
        // Assigned before buildUI, because buildUI reads this flag and the bundle.
        myIncludeHeader = includeHeader;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        buildUI();
        // Runs last so the view is fully built before the controller can reach it; a surrounding
        // dialog may call setView again afterwards.
        controller.setView(this);
    }

    /**
     * Constructor.
     * @param controller controller.
     */
    public ValidationDetailsPanel(ValidationDetailsController controller)
    {
    	this(controller, false);
    }

    /**
     * Builds the panel's ui.
     */
    private void buildUI()
    {
    	setLayout(new BorderLayout());

    	if (myIncludeHeader)
    	{
    		// Insets are 2 on top, 6 on the left, 2 at the bottom and 2 on the right, with a
    		// 6-pixel gap between the title and the count.
    		JPanel header = new JPanel(new MigLayout("insets 2 6 2 2, gap 6"));
    		header.add(PLabel.createTitle(myResourceBundle.getString("RAMLValidation.DetailsPanel.Errors")));
    		header.add(myHeaderLabel);
    		add(header, BorderLayout.NORTH);
    	}

    	// Added without a constraint, which BorderLayout treats as CENTER.
    	add(createValidationDetailsTable());
    }

    private JScrollPane createValidationDetailsTable()
    {
    	// The titles must follow the model's column indexes, from type through detailed
    	// description.
    	String[] columnTitles = new String[] {
    			myResourceBundle.getString("ValidationDetailsView.Type_Text"),
    			myResourceBundle.getString("ValidationDetailsView.ManagedObject_Text"),
    			myResourceBundle.getString("ValidationDetailsView.ErrorDesc_Text"),
    			myResourceBundle.getString("ValidationDetailsView.Parameter_Text"),
    			myResourceBundle.getString("ValidationDetailsView.DetailErrorDesc_Text")};

		myValidationDetailsTableModel = new ValidationDetailsTableModel(columnTitles);
		final PTableModelSorter sorter = new PTableModelSorter(myValidationDetailsTableModel);
		// The initial sort is on column 0, the type column.
		sorter.sort(true, 0);
		final PTable validationDetailsTable = new PTable(sorter);

		// Adds custom mouse listeners to the table.
		validationDetailsTable.addMouseListener(new MouseAdapter()
		{
			@Override
		    public void mousePressed(MouseEvent mouseEvent)
			{
	            // Only left presses select a result; other buttons are ignored.
	            if (SwingUtilities.isLeftMouseButton(mouseEvent))
	            {
	                Point point = mouseEvent.getPoint();
	                int rowAtPoint = validationDetailsTable.rowAtPoint(point);

	                // rowAtPoint returns -1 below the last row, so clicks on empty space do
	                // nothing.
	                if (rowAtPoint > -1)
	                {
	        			// The sorter maps the view row back to the model row; if sorting moved
	        			// model row 3 to view row 0, a click on row 0 reports result 3.
	        			int originalIndex = sorter.getOriginalIndex(rowAtPoint);
	        			RAMLValidationResult result = myValidationDetailsTableModel.getResult(originalIndex);
	        			((ValidationDetailsController)myController).validationResultSelected(result);
	                }
	            }
		    }
		});


		AbstractAction resultSelectionAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Uses the current selection rather than a point, and gets -1 when nothing is
				// selected.
				int rowAtPoint = validationDetailsTable.getSelectedRow();

	            if (rowAtPoint > -1)
	            {
	    			int originalIndex = sorter.getOriginalIndex(rowAtPoint);
	    			RAMLValidationResult result = myValidationDetailsTableModel.getResult(originalIndex);
	    			((ValidationDetailsController)myController).validationResultSelected(result);
	            }
			}
		};

		// Bound in the WHEN_FOCUSED map, which Swing checks before ancestor-level bindings, so
		// this action runs when the focused table gets Enter.
		validationDetailsTable.getInputMap(JTable.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectResult");
		validationDetailsTable.getActionMap().put("selectResult", resultSelectionAction);

		// Single selection keeps getSelectedRow pointing at exactly the row the Enter action
		// should report.
		validationDetailsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Text the table shows when the model has no rows.
		validationDetailsTable.setEmptyText(myResourceBundle.getString("ValidationDetailsView.No.Errors"));
		validationDetailsTable.setBackground(getBackground());

		// Sets preferred widths for the columns.
		TableColumnModel columnModel = validationDetailsTable.getColumnModel();
		// Columns are addressed by index 0 to 4, in the same order as the model's columns.
		TableColumn column = columnModel.getColumn(0);
		column.setPreferredWidth(TYPE_COLUMN_WIDTH);
		column = columnModel.getColumn(1);
		column.setPreferredWidth(MANAGED_OBJECT_COLUMN_WIDTH);
		column = columnModel.getColumn(2);
		column.setPreferredWidth(DESC_COLUMN_WIDTH);
		column = columnModel.getColumn(3);
		column.setPreferredWidth(PARAMETER_COLUMN_WIDTH);
		column = columnModel.getColumn(4);
		column.setPreferredWidth(DETAILED_DESC_COLUMN_WIDTH);

		// With reordering off, the view column indexes used above stay aligned with the model
		// columns.
		validationDetailsTable.getTableHeader().setReorderingAllowed(false);

		return new JScrollPane(validationDetailsTable);
    }

    private int getResultCount(List<RAMLValidationResult> results, State state)
    {
        // States are compared by identity; two ERROR results and one of another state give a count
        // of 2 for ERROR.
        int count = 0;

        for (RAMLValidationResult result : results)
        {
            if (result.getState() == state)
            {
                count++;
            }
        }

        return count;
    }

    /**
     * Called when the validation results are refreshed.
     * @see com.nokia.em.poseidon.gui.raml.ValidationDetailsView#setValidationResults(java.util.List<com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult>)
     */
    public void setValidationResults(List<RAMLValidationResult> results)
    {
    	// The model refreshes the table, and the header count below is taken from the same list.
    	myValidationDetailsTableModel.setContents(results);

        // The bundle text is a format pattern that receives the number of ERROR results as its
        // only argument.
        String errorText = String.format(myResourceBundle.getString("RAMLValidation.DetailsPanel.Items"), getResultCount(results, State.ERROR));
		myHeaderLabel.setText(errorText);
    }

    public void showErrorDialog(String title, String error, String details)
	{
	    // The parent is the application's main frame from the UserInterface service, not this
	    // panel.
	    PStaticDialogs.showErrorDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), title, error, details, null);
	}
}
