/*
 * Holds one table column's title, preferred width and alignment, which SWUpdateModel reads through
 * the getters. The view reference is stored but is not read here.
 */
package com.nokia.em.bts.common.antenna;

final class UpdateAntennaSWView$SWUpdateColumnData
{

	UpdateAntennaSWView$SWUpdateColumnData(UpdateAntennaSWView view, String title, int width, int alignment)
	{
		super();
		this.view = view;
		this.title = title;
		this.width = width;
		this.alignment = alignment;
	}

	public final String getTitle()
	{
		return title;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getAlignment()
	{
		return alignment;
	}

	private String title;
	private int width;
	private int alignment;
	final UpdateAntennaSWView view;
}
