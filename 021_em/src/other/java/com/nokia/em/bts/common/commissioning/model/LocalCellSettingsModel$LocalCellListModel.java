/*
 * Exposes the settings model's local cells to Swing list components, reading size and elements
 * from getLocalCells() on each call instead of keeping a copy.
 */
package com.nokia.em.bts.common.commissioning.model;

import javax.swing.AbstractListModel;

/**
 * List model for local cells.
 */
public class LocalCellSettingsModel$LocalCellListModel extends AbstractListModel
{
	/**
	 * Settings model whose local cell list backs this list model.
	 */
	final LocalCellSettingsModel model;

    protected LocalCellSettingsModel$LocalCellListModel(final LocalCellSettingsModel settingsModel)
    {
        super();
        model = settingsModel;
    }

    @Override
    public int getSize()
    {
        return model.getLocalCells().size();
    }

    @Override
    public Object getElementAt(int index)
    {
        return model.getLocalCells().get(index);
    }
}
