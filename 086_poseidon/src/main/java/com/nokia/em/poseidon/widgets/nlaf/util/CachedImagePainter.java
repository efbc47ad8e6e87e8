package com.nokia.em.poseidon.widgets.nlaf.util;

import com.jalsalor.laf.painters.ImageCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Derived classes paint the content of cached images
 */
public abstract class CachedImagePainter {

	/**
	 * The fully transparent colour the cached images are cleared with
	 */
	protected static final Color TRANSPARENT_COLOR = new Color( 0, 0, 0, 0 );

	/**
	 * Get/set image cache for specified object
	 * @param key object to use as key
	 * @return image cache
	 */
	private static ImageCache cacheFor( final Object key ) {
	 synchronized ( s_imageCaches ) {
	  ImageCache result = s_imageCaches.get( key );
	  if( result == null ) {
		result = new ImageCache( 1 );
		s_imageCaches.put( key, result );
	  }
	  return result;
	 }
	}

	public CachedImagePainter( int imageCount ) {
		cacheFor( getClass() ).setMaxSize( imageCount );
	}

	/**
	 * Paints specified component in specified graphics
	 * @param c component to paint
	 * @param g graphics
	 * @param dstX x coordinate of the destination
	 * @param dstY y coordinate of the destination
	 * @param width width to fill with paint
	 * @param height height of the area to fill with paint
	 * @param params extra parameters passed to paintToImage()
	 */
	public void paint( Component c, Graphics g, int dstX, int dstY, int width, int height, Object... params ) {
		final int instanceCount = GradientUtils.s_instanceCount;
		if ( instanceCount == 0 && width <= 0 )
			return;
		if ( ( instanceCount == 0 ? height : width ) <= 0 )
			return;

		final Class<?> key = getClass();
		final GraphicsConfiguration gc = c.getGraphicsConfiguration();
		final ImageCache cache = cacheFor( key );

		Image img = cache.getImage( gc, width, height, params );

		int loopCount = 0;
		while ( true ) {
			boolean paintToImage = false;

			if ( img instanceof VolatileImage ) {
				VolatileImage volatileImage =  (VolatileImage)img;
				if( instanceCount == 0 ) {
				switch( volatileImage.validate( gc ) ) {
					case VolatileImage.IMAGE_INCOMPATIBLE: {
						volatileImage.flush();
						img = null;
					}
					case VolatileImage.IMAGE_RESTORED: {
						paintToImage = true;
					}
					case VolatileImage.IMAGE_OK: {
						break;
					}
				}
				}
			}

			if ( instanceCount == 0 ) {
				if ( img == null ) {
					img = createImage( c, width, height, gc );
					cache.putImage( gc, width, height, params, img );
					paintToImage = true;
				}
			}
			else {
				// in this state the image is only stored again, never painted
				cache.putImage( gc, width, height, params, img );
				continue;
			}

			if ( paintToImage ) {
				Graphics imageGfx = img.getGraphics();
				paintToImage( c, imageGfx, width, height, params );
				imageGfx.dispose();
			}

			paintImage( c, g, dstX, dstY, width, height, img, params );

			// repaint while a volatile image loses its contents, at most three times
			if ( !( img instanceof VolatileImage ) || !((VolatileImage)img).contentsLost() || ++loopCount >= 3 ) {
				break;
			}
		}
	}

	/**
	 * Paints the content into the cached image
	 * @param c component to paint in
	 * @param g graphics to paint in
	 * @param width width to fill
	 * @param height height to fill
	 * @param params extra parameters
	 */
	protected abstract void paintToImage( Component c, Graphics g, int width, int height, Object... params );

	/**
	 * Paints image on screen
	 * @param c component
	 * @param g graphics
	 * @param dstX destination x coordinate
	 * @param dstY destination y coordinate
	 * @param width width to fill 
	 * @param height height to fill
	 * @param img image
	 * @param params extra parameters
	 */
	protected void paintImage( Component c, Graphics g, int dstX, int dstY, int width, int height, Image img, Object[] params ) {
		g.drawImage( img, dstX, dstY, null );
	}
	
	protected Image createImage( Component c, int width, int height, GraphicsConfiguration gc ) {
		if ( GradientUtils.s_instanceCount != 0 || gc != null ) {
			return gc.createCompatibleVolatileImage( width, height );
		}
		
		return new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
	}

	/**
	 * Image caches per painter class
	 */
	private static final Map<Object,ImageCache> s_imageCaches = new HashMap<Object,ImageCache>();
}
