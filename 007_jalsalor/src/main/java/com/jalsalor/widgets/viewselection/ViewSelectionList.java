/*
 * Shows a single-selection JList and, when a selection settles, records the selected value, fires
 * a property change and, for a ViewItem, shows its component and title. The constructor selects
 * the first row of a non-empty model, which runs that same listener path, and only then applies
 * initialViewComponent, so a non-null one replaces the first item's component.
 */
package com.jalsalor.widgets.viewselection;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * JList wrapped into ViewSelectionBase class.
 * This class itself implements ListSelectionListener to recognize
 * selection in JList and to do corresponding action.
 */
public class ViewSelectionList extends ViewSelectionBase implements ListSelectionListener
{
	private JList myList;

	public ViewSelectionList()
	{
	}
	public ViewSelectionList(String title, ListModel model)
	{
		this (title, "", model, null);

	}

	public ViewSelectionList(String title, String viewTitle, ListModel model, JComponent initialViewComponent)
	{
		super(title, viewTitle);
		setListModel(model);
		if( model.getSize() > 0 )
			myList.setSelectedIndex(0);
		if( initialViewComponent != null )
			setViewComponent(initialViewComponent);
	}

	public JList getList()
	{
		return myList;
	}


	public void setListModel(ListModel model)
	{
		// Relies on myList already existing, as created by createSelectionList.
		myList.setModel(model);
	}

	public void setSelectedIndex(int index)
	{
		myList.setSelectedIndex(index);
	}

	public void valueChanged(ListSelectionEvent event)
	{
		// Skips events fired mid-drag, so there is one notification per settled selection.
		if( ! event.getValueIsAdjusting() )
		{
			Object oldSelection = myCurrentSelection;
			// Null when nothing is selected; selectionChanged then leaves the view unchanged.
			myCurrentSelection = myList.getSelectedValue();
			firePropertyChange("ViewSelectionList.selectionChanged", oldSelection, myCurrentSelection);
			selectionChanged(oldSelection, myCurrentSelection);
		}
	}

	protected JComponent createSelectionList()
	{
		// Detaches from the replaced list so its events stop reaching valueChanged.
		if( myList != null )
			myList.removeListSelectionListener(this);
		myList = new JList(new DefaultListModel());
		myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myList.addListSelectionListener(this);
		return myList;
	}

	protected void selectionChanged(Object oldValue, Object newValue)
	{
		//What to do if new value is selected from list
		if( newValue instanceof ViewItem )
		{
			ViewItem viewItem = (ViewItem)newValue;
			setViewComponent(viewItem.getViewComponent());
			setViewTitle(viewItem.getViewTitle());
		}
	}
}
