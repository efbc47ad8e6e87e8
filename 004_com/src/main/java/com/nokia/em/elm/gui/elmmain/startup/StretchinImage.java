/*
 * Paints its image stretched to fill the label minus fixed pixel insets on each side, and paints
 * nothing when the image is null.
 */
package com.nokia.em.elm.gui.elmmain.startup;

import com.nokia.widgets.labels.PLabel;

import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
* Generic image stretching&scaling panel
*
*
*/
public class StretchinImage extends PLabel {

	private static final long serialVersionUID = 6419786194093385866L;
	ImageIcon image;
	private int widthWestOffset;
	private int heightNorthOffset;
	private int widthEastOffset;
	private int heightSouthOffset;

	/**
	 * Arguments run west, east, north, south, unlike the field order; negative insets are clamped
	 * to zero.
	 */
	public StretchinImage(ImageIcon image, int widthWestOffset,
			int widthEastOffset, int heightNorthOffset, int heightSouthOffset) 
	{
		super(image);
		this.image = image;
		this.widthWestOffset = widthWestOffset;
		this.widthEastOffset = widthEastOffset;
		this.heightNorthOffset = heightNorthOffset;
		this.heightSouthOffset = heightSouthOffset;
		
		if (this.widthWestOffset < 0)
			this.widthWestOffset = 0;
		
		if (this.widthEastOffset < 0)
			this.widthEastOffset = 0;
		
		if (this.heightNorthOffset < 0)
			this.heightNorthOffset = 0;
		
		if (this.heightSouthOffset < 0)
			this.heightSouthOffset = 0;
	}

	@Override
	public void paintComponent(Graphics g) 
	{
		if (image != null) 
		{
			int h = this.getSize().height;
			int w = this.getSize().width;
			
			// Draw size is the label size minus both opposite insets; for example, width 100 with
			// east inset 2 draws 98 pixels wide from x 0. The superclass painting is not called.
			g.drawImage(image.getImage(), 
						widthWestOffset, heightNorthOffset, 
						w - (widthEastOffset + widthWestOffset), h - (heightSouthOffset + heightNorthOffset), 
						this);
		}
	}
}
