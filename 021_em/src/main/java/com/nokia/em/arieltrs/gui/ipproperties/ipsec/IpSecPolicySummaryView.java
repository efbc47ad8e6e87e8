package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * View class for IpSec summary
 */
public class IpSecPolicySummaryView extends ViewBase
{

	/**
	 * Panel table model class
	 */
	private IpSecPolicySummaryTableModel mySummaryTableModel;

	/**
	 * Summary table
	 */
	protected PTable mySummaryTable;

	/**
	 * Title
	 */
	private PLabel myTitleLabel;

	/**
	 * Table sorter of the IP sec properties
	 */
	private PTableModelSorter mySummaryTableSorter;

	/**
	 * Control class
	 */
	protected IpSecPolicySummaryControl myControl;

	/**
	 * Creates new IpSecPolicySummaryView
	 * @param control Control of the view
	 */
	public IpSecPolicySummaryView(IpSecPolicySummaryControl control)
	{
		super(control);
		// The field keeps the concrete control type so the listener can call policy-specific
		// requests without casting.
		myControl = control;

		// init components
		initComponents();

		// build gui
		buildUI();

		// Create table double click listener to open the policy properties
		createTableDoubleClickListener();

	}

	/**
	 * Initializes tables
	 */
	private void initComponents()
	{
		// IP sec properties table
		mySummaryTableModel = new IpSecPolicySummaryTableModel(this);
		mySummaryTableSorter = new PTableModelSorter(mySummaryTableModel);
		// Column 0 is sorted numerically; without this comparator its values would not sort by
		// numeric value.
		mySummaryTableSorter.addSortColumn(0, new IntegerColumnSorter());
		mySummaryTable = new PTable(mySummaryTableSorter, mySummaryTableModel.getTableColumnModel());
		mySummaryTable.setEmptyText(myResourceBundle.getString("IpSecAssociationView.EmptySecurityAssociationsTable_Text"));
		mySummaryTable.getTableHeader().setReorderingAllowed(false);
		mySummaryTable.setRowSelectionAllowed(true);

	}
	
	/**
	 * Listens double clicking on table rows and opens the policy properties of the clicked row
	 */
	public void createTableDoubleClickListener()
	{
		mySummaryTable.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent evt)
			{
				// Presses are ignored while setUsedModel is swapping the model, so a double click
				// cannot open a row that is being replaced.
				if (!isProcessActionsEnabled())
					return;

				if (!myControl.isModifyingAllowed())
					return;

				if (evt.getClickCount() > 1)
				{
					// The row index is taken from the view; with sorting active it may differ from
					// the model row order.
					int index = mySummaryTable.rowAtPoint(evt.getPoint());
					if (index != -1)
						myControl.showIpsecPolicyPropRequest(index);
				}
			}
		});

	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.properties.ViewBase#dispose()
	 */
	@Override
	public void dispose()
	{
		// After dispose the listener must not be triggered, since it dereferences myControl.
		myControl = null;
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.properties.ViewBase#clear()
	 */
	@Override
	public void clear()
	{

	}

	/**
	 * Used model
	 * @param aModelGroup Model group
	 */
	public void setUsedModel(SecurityModelGroup aModelGroup)
	{
		// Actions stay off for the whole model swap and width update and are turned back on only
		// afterwards.
		setProcessActions(false);

		mySummaryTableModel.setUsedModel(aModelGroup);
		updateColumnWidths();

		setProcessActions(true);
	}

	/**
	 * Updates the column widths.
	 */
	private void updateColumnWidths()
	{
		mySummaryTableModel.updateColumnWidths();
		mySummaryTable.repaint();
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.properties.ViewBase#buildContentArea()
	 */
	@Override
	protected JPanel buildContentArea()
	{
		// Two columns with 12 pixel gaps; every component spans both.
		PPanel result = new PPanel(new MigLayout("ins 0 0", "12[]12[]", ""));

		// Title
		myTitleLabel = new PLabel();
		myTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
		myTitleLabel.setName("IpSecPolicySummaryView.SummaryViewTitle");
		result.add(myTitleLabel, "span 2, wrap");

		// The header is added by hand because the table is not inside a scroll pane, which would
		// normally show it.
		result.add(mySummaryTable.getTableHeader(), "span 2,wrap 0");
		result.add(mySummaryTable, "span 2,wrap");

		return result;
	}

	/* 
	 * Add implementation, for updateGuiState method is not used
	 */
	@Override
    public void updateGuiState()
    {
		// empty
    }

	@Override
	public void setEditingEnabled(boolean enabled)
	{
		
	}

	/**
	 * Simple integer comparator to use in table sorter
	 */
	class IntegerColumnSorter implements Comparator<Integer>
	{
	
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(Integer i1, Integer i2)
		{
			// Null counts as zero. The subtraction can overflow for values far apart, for example
			// Integer.MAX_VALUE minus -1.
			return (i1 == null ? 0 : i1.intValue()) - (i2 == null ? 0 : i2.intValue());
		}
	}
}
