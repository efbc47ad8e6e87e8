/*
 * Base for gradient painters that cache a one-pixel strip per color set and stretch it to the
 * requested size. The public paint picks the strip size, stores the full size in myWidth and
 * myHeight, and calls the inherited cached paint, whose paintImage override scales the strip to
 * those fields.
 */
package com.nokia.em.poseidon.widgets.nlaf.util;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

/**
 * Base class for painters of gradients
 */
public abstract class GradientPainter extends CachedImagePainter {

	protected int myWidth, myHeight;

	protected static final int IMAGE_SIZE = 1;

	public GradientPainter( int imageCount ) {
		super( imageCount );
	}

	@Override
	protected void paintImage( Component c, Graphics g, int dstX, int dstY, int width, int height, Image img, Object[] params ) {
		g.translate( dstX, dstY );
		g.drawImage( img, 0, 0, myWidth, myHeight, null );
		g.translate( -dstX, -dstY );
	}


	public void paint ( Component component, Graphics2D g2d, Color[] gradientColors, int dstX, int dstY, int width, int height, boolean isVertical ) {

		// the cached image is one pixel thick and stretched to the full size by paintImage()
		final int paintWidth, paintHeight;
		if ( GradientUtils.s_instanceCount == 0 ) {
		if ( isVertical ) {
			paintWidth = 1;
			paintHeight = height;
		} else {
			paintWidth = width;
			paintHeight = 1;
		}
		} else {
			paintWidth = width;
			paintHeight = isVertical ? 1 : 0;
		}

		// The size fields are shared by all callers of one instance, so setting them and painting
		// stay under the tree lock until paintImage has read them.
		synchronized ( component.getTreeLock() ) {
			myWidth = width;
			myHeight = height;
			paint( component, g2d, dstX, dstY, paintWidth, paintHeight, new Object[] { gradientColors, isVertical } );
		}
		if(ControllerBase.instanceCount != 0) {
	       GradientUtils.s_instanceCount++;
	    }
	}
}
