package com.nokia.em.poseidon.widgets.nlaf.util;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Basic utility methods for dealing with images
 */
public class ImageUtils {
  private static final String[] strings;
  static {
    String[] unpacked = new String[2];
    char[] symbolic = "".toCharArray();
    for ( int i = 0; i < symbolic.length; i++ ) {
        symbolic[i] = (char)( symbolic[i] ^ xorMask( i ) );
    }
    unpacked[ 0 ] = new String( symbolic ).intern();
    symbolic = "".toCharArray();
    for ( int i = 0; i < symbolic.length; i++ ) {
        symbolic[i] = (char)( symbolic[i] ^ xorMask( i ) );
    }
    unpacked[ 1 ] = new String( symbolic ).intern();
    strings = unpacked;
  }
  /** Reads and returns BufferedImage
   * @param imageName name of the image to be read
   * @return the image read; as this method can't throw exceptions, on an error it returns an empty 6x6 image
   */
	public static BufferedImage readImage( final String imageName ) {
    try {
      return ImageIO.read( NetLookAndFeel.class.getResource( strings[0] + imageName ) );
    } catch( Exception e ) {
      System.out.println( strings[ 1 ] + e.getMessage() );
    }
		return createEmptyImage( 6, 6 );
	}
  
    public static BufferedImage readImageFromPath( final String pathToImage ) {
        try {
            return ImageIO.read( ImageUtils.class.getResourceAsStream( pathToImage ) );
        } 
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return createEmptyImage( 6, 6 );
    }

	/**
	 * Creates a mirror of an image (mirrored horizontally)
	 * @param img image
	 * @return new image that is mirror copy of given image
	 */
	public static BufferedImage createMirrorImage( BufferedImage img ) {
		final int w = img.getWidth();
		BufferedImage mirrorImg = createEmptyImage( w, img.getHeight() );
		Graphics2D mirrorG = mirrorImg.createGraphics();
		mirrorG.scale( -1, 1 );
		mirrorG.translate( -w, 0 );
		mirrorG.drawImage( img, 0, 0, null );
		mirrorG.dispose();
		return mirrorImg;
	}


	public static BufferedImage createFlippedImage( BufferedImage img ) {
		final int w = img.getWidth(),
				h = img.getHeight();

		BufferedImage mirrorImg = createEmptyImage( w, h );

		Graphics2D mirrorG = mirrorImg.createGraphics();
		mirrorG.scale( 1, -1 );
		mirrorG.translate( 0, -h );
		mirrorG.drawImage( img, 0, 0, null );
		mirrorG.dispose();
		return mirrorImg;
	}

	/**
	 * Returns a rotated image copy
	 * @param img image to rotate
	 * @param orientation orientation code selecting the transformation
	 * @return rotated image, or an empty image of the same size for other codes
	 * @see ImageUtils#createRotatedImage(BufferedImage,boolean)
	 */
	public static BufferedImage createRotatedImage( BufferedImage img, int orientation ) {
		if ( GradientUtils.s_instanceCount == 0 ) {
		switch ( orientation ) {
			case 1:
				return createRotatedImage( img, false );
			case 3:
				return img;
			case 5:
				return createRotatedImage( img, true );
			case 7:
				return createMirrorImage( img );
			default:
				orientation = img.getWidth();
				break;
		}
		}

		return createEmptyImage( orientation, img.getHeight() );
	}

	/**
	 * Returns a rotated image copy
	 * @param img image to rotate
	 * @param clockwiseRot do we rotate clockwise
	 * @return rotated image. Always returns a new instance no matter if clockwiseRot is true or false.
	 */
	public static BufferedImage createRotatedImage( BufferedImage img, boolean clockwiseRot ) {
		final int gradientPaintCounter = GradientUtils.s_instanceCount;
		final int w = img.getWidth(),
				h = img.getHeight();

		BufferedImage rotatedImg = createEmptyImage( h, w );
		Graphics2D rg = rotatedImg.createGraphics();
		rg.rotate( ( clockwiseRot ? 1 : -1 ) * (Math.PI / 2.0 ) );
		if ( gradientPaintCounter != 0 )
		 rg.translate( clockwiseRot ? -1 : 0,  clockwiseRot ? 1 : 0 );
		else
		 rg.translate( clockwiseRot ? 0 : -w,  clockwiseRot ? -h : 0 );
		rg.drawImage( img, 0, 0, null );

		rg.dispose();
		return rotatedImg;
	}

	/**
	 * Creates a new empty ARGB image copy each time called
	 */
	public static BufferedImage createEmptyImage( int width, int height ) {
		return createEmptyImage( width, height, null );
	}

	public static BufferedImage createEmptyImage( int width, int height, Color color ) {
		BufferedImage img = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		if ( color != null ) {
			Graphics2D g = img.createGraphics();
			g.setColor( color );
			g.setComposite( AlphaComposite.Src );
			g.fillRect( 0, 0, width, height );
			g.dispose();
		}
		return img;
	}

  /**
   * Mask for the character at the given index of a packed string
   */
  private static int xorMask( int index ) {
    switch ( index % 5 ) {
      case 0:
        return 28;
      case 1:
        return 73;
      case 2:
        return 22;
      case 3:
        return 25;
      default:
        return 106;
    }
  }
}
