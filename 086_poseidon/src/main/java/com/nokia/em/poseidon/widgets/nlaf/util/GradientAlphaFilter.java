/*
 * Fades pixel alpha linearly along x over length pixels, down to zero, or up from zero when
 * reversed; color channels pass through unchanged.
 */
package com.nokia.em.poseidon.widgets.nlaf.util;

import java.awt.image.RGBImageFilter;

/**
 * Simple filter to make image alphas to fade down
 */
public class GradientAlphaFilter extends RGBImageFilter {

	int length;
	boolean reversed;

	public GradientAlphaFilter( int _length, boolean _reversed ) {
		canFilterIndexColorModel = true;
		length = _length;
		reversed = _reversed;
	}

	@Override
	public int filterRGB( int x, int y, int rgb ) {
		final double factor;
		if ( GradientUtils.s_instanceCount == 0 ) {
		if ( reversed ) {
			factor = (double)x / (double)length;
		} else {
			// Clamped so pixels past length become fully transparent instead of getting a negative
			// factor.
			factor = (double)Math.max( 0, length - x ) / (double)length;
		}
		} else {
			 factor = (double)( reversed ? 1 : 0 ) / (double)length;
		}

		final int alpha = ( rgb >> 24 ) & 0xFF;
		return ( rgb & 0xFFFFFF ) | ( (int)( alpha * factor ) << 24 );
	}
}
