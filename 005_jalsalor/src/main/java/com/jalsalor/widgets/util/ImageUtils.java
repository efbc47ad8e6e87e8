package com.jalsalor.widgets.util;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.painters.GrayscaleFilter;
import com.jalsalor.laf.painters.TintFilter;
import com.jalsalor.widgets.WidgetFlags;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * A set of convenience and helper methods for transforming images, icons and components
 */
public class ImageUtils {

	private static final String[] resourceStrings = new String[]{
			decode(""),
			decode("")};
    private static final Color paleGray = new Color(230, 230, 230);

    private static ImageObserver NO_OBSERVER = new ImageObserver() {
    	@Override
    	public boolean imageUpdate(java.awt.Image img, int infoflags,
    			int x, int y, int width, int height) {
    		return true;
    	}
    };

	/**
	 * Reverses the XOR masking of an embedded string
	 * @param masked masked characters
	 * @return the unmasked string
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 24;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 9;
					break;
				default:
					mask = 88;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

    /**
     * Load and decode a resource image in png (or supported) format
     * @param name filename (without path information) of the image
     * @return Image that was loaded
     */
	public static BufferedImage loadImage(String name) {
		BufferedImage image;
        try {
            image = ImageIO.read(CustomMetalLookAndFeel.class.getResource(resourceStrings[1] + name));
        }
        catch (Exception e) {
            System.out.println(resourceStrings[0] + e.getMessage());
            image = createBlankImage(6, 6);
        }
        return image;
    }

    /**
     * Load from a stream. The stream must be accessible from this JAR
     * @param path of the image
     * @return image that was loaded and decoded
     */
    public static BufferedImage loadImageStream(String path) 
    {
        BufferedImage image;
        try {
            InputStream inputStream = ImageUtils.class.getResourceAsStream(path);
            image = ImageIO.read(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            image = createBlankImage(6, 6);
        }
        return image;
    }

    /**
     * Given two images, compares and checks if they are identical.
     * <br> Optionally (if outputIfDifferent is not {@code null},
     * will render the full image, with identical parts normal, different parts red
     * @param listImage image to compare
     * @param expectedImage expected image to compare against
     * @param outputIfDifferent an in-memory image in which differences should be
     * rendered
     * @return TRUE if images equal, FALSE if their differences can be seen
     */
	public static boolean compareImages(BufferedImage listImage,
			BufferedImage expectedImage, BufferedImage outputIfDifferent) {
		if(listImage.getWidth() != expectedImage.getWidth())
			return false;
		else if(listImage.getHeight() != expectedImage.getHeight())
			return false;
		
		int width = listImage.getWidth();
		int height = listImage.getHeight();
		
		boolean flawlessImages = true;
		
		for(int y = 0; y < height; y++) {
			for(int x = 0; x < width; x++) {
				int listRGB = listImage.getRGB(x, y);
				int expectedRGB = expectedImage.getRGB(x, y);
				if(listRGB != expectedRGB) {
					flawlessImages = false;
					if(outputIfDifferent != null)
						outputIfDifferent.setRGB(x, y, Color.RED.getRGB()); 
				}
				else if(outputIfDifferent != null)
					outputIfDifferent.setRGB(x, y, listRGB);
			}
		}
		return flawlessImages;
	}

    /**
     * Create a horizontally-flipped copy of an image
     * @param original image to flip
     * @return flipped copy of the original
     */
	public static BufferedImage flipHorizontal(Image original) {
		
		int w = original.getWidth(NO_OBSERVER);
		int h = original.getHeight(NO_OBSERVER);
		
		BufferedImage flippedOriginal = createBlankImage(w, h);
		Graphics2D g = flippedOriginal.createGraphics();
		
		g.scale(-1, 1);
		g.translate(-w, 0);
		g.drawImage(original, 0, 0, null);
		g.dispose();
			
		return flippedOriginal;
	}
	
    /**
     * Flips a component's icon vertically
     * @param component of which to flip image
     * @param original icon to flip
     * @return vertically-flipped version of the icon
     */
	public static BufferedImage flipIconVertical(Component component, Icon original) {
		
		int w = original.getIconWidth();
		int h = original.getIconHeight();
		
		BufferedImage flippedOriginal = createBlankImage(w, h);
		Graphics2D g = flippedOriginal.createGraphics();
		
		g.scale(1, -1);
		g.translate(0, -h);
		original.paintIcon(component, g, 0, 0);
		g.dispose();
			
		return flippedOriginal;
	}
	
    /**
     * Creates a vertically-flipped copy of an image
     * @param original image to flip
     * @return vertically-flipped version of the image
     */
	public static BufferedImage flipVertical(Image original) {
		
		
		int w = original.getWidth(NO_OBSERVER);
		int h = original.getHeight(NO_OBSERVER);
		
		BufferedImage flippedOriginal = createBlankImage(w, h);
		Graphics2D g = flippedOriginal.createGraphics();
		
		g.scale(1, -1);
		g.translate(0, -h);
		g.drawImage(original, 0, 0, null);
		g.dispose();
			
		return flippedOriginal;
	}
	
    /**
     * Transforms an image according to an orientation code,
     * where the transformed image is re-created in a new buffer
     * @param bi the incoming image
     * @param orientation the orientation
     * @return the new bufferedimage
     */
	public static BufferedImage transform(BufferedImage bi,int orientation){
        switch (orientation) {
	        case 1:
	            //rotate 270,-90
	            bi = rotateQuarter(bi, false);
	            break;
	        case 3:
	            //unchanged
	            break;
	        case 5:
	            //rotate 90
	            bi = rotateQuarter(bi, true);
	            break;
	        case 7:
	            //flip-h
	            bi = flipHorizontal(bi);
	            break;
	        default:
	            bi = createBlankImage(bi.getWidth(), bi.getHeight());
        }
        return bi;
	}
	
    /**
     * Rotate an image 90 degrees either clock wise or anticlockwise.
     * @param original image to rotate
     * @param aCW set TRUE to rotate image clockwise, or FALSE to rotate it anticlockwise
     * @return rotated copy of the original
     */
	public static BufferedImage rotateQuarter(Image original, boolean aCW) {
		
		int w = original.getWidth(NO_OBSERVER);
		int h = original.getHeight(NO_OBSERVER);
		
		BufferedImage flippedOriginal = createBlankImage(h, w);
		Graphics2D g = flippedOriginal.createGraphics();
		
		g.rotate(aCW ? +Math.PI/2 : -Math.PI/2);
		g.translate(aCW ? 0 : -w, aCW ? -h : 0);
		g.drawImage(original, 0, 0, null);
		g.dispose();
			
		return flippedOriginal;
	}
	
	/**
	 * Create a blank image with transparent background (TRANSLUCENT)
	 * @param w width of the image to create
	 * @param h height of the image to create
	 * @return blank image with width w and height h
	 */
    public static BufferedImage createBlankImage(int w, int h) {
        return createBackedImage(w, h, null);
    }
    
    /**
     * Creates an image, possibly of solid color, with the desired dimensions
     * @param w width of the image to create
     * @param h height of the image to create
     * @param background color to fill the image with, or null for "no background"
     * @return a simple image with desired color and dimensions
     */
    public static BufferedImage createBackedImage(int w, int h, Color background) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        if(background != null) {
            Graphics2D graph = image.createGraphics();
            graph.setColor(background);
            graph.setComposite(AlphaComposite.Src);
            graph.fillRect(0, 0, w, h);
            graph.dispose();
        }
        return image;
    }
    
    /**
     * Create a grayscale version of an image with default color settings
     * @param image to "make gray"
     * @return grayscale version of the image
     */
    public static Image toGrayscale(Image image) {
        return applyFilter(image, new GrayFilter(true, 60));
    }
    
    /**
     * Apply custom pixel filter for an image
     * @param image original image to process
     * @param imageFilter used to color the image
     * @return new instance of the processed image
     */
    public static Image applyFilter(Image image, RGBImageFilter imageFilter) {
        ImageProducer producer = new FilteredImageSource(image.getSource(), imageFilter);
        return Toolkit.getDefaultToolkit().createImage(producer);
    }
    
    /**
     * Tint an image using default settings
     * @param image to tint
     * @return tinted version
     */
    public static Image tintWithDefault(Image image) {
        return tint(image, ColorPalette.defaultTint());
    }

    /**
     * Tint an image using a specific settings
     * @param image to tint
     * @param tint color to use for tinting
     * @return tinted version of the image
     */
    public static Image tint(final Image image, final Color tint) {
        TintFilter imageFilter = new TintFilter(tint);
        ImageProducer producer = new FilteredImageSource(image.getSource(), imageFilter);
        return Toolkit.getDefaultToolkit().createImage(producer);
    }
    
    /**
     * Tint an icon with the specified color, preserving the icon's existing alpha
     * @param icon to tint
     * @param tint color to use for tinting
     * @param sourceComponent a component onto which the icon may be painted if needed
     * @return tinted copy of the icon
     */
    public static ImageIcon tintIcon(final Component sourceComponent, Icon icon, final Color tint) {
    	return tintIcon(sourceComponent, icon, tint, true);
    }
    
    /**
     * Tint an icon with the specified color
     * @param icon to tint
     * @param tint color to use for tinting
     * @param sourceComponent a component onto which the icon may be painted if needed
     * @param preserverAlpha set to TRUE to preserve the icon's existing alpha, or FALSE to allow the new color to overwrite it
     * @return tinted copy of the icon
     */
    public static ImageIcon tintIcon(final Component sourceComponent, Icon icon, final Color tint, boolean preserverAlpha) {
    	Image image = iconToImage(sourceComponent, icon);
        TintFilter imageFilter = new TintFilter(tint, preserverAlpha);
        ImageProducer producer = new FilteredImageSource(image.getSource(), imageFilter);
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(producer));
    }
    
    /**
     * Convert an existing icon to one that uses gray scale coloring
     * @param sourceComponent a component onto which the icon may be painted if needed
     * @param icon to convert to gray scale
     * @return grayscale version of the icon
     */
    public static ImageIcon grayIcon(final Component sourceComponent, Icon icon) {
    	Image image = iconToImage(sourceComponent, icon);
        GrayscaleFilter imageFilter = new GrayscaleFilter();
        ImageProducer producer = new FilteredImageSource(image.getSource(), imageFilter);
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(producer));
    }

    /**
     * Tint an icon with a default tint color, preserving the icon's existing alpha
     * @param icon to tint
     * @param sourceComponent a component onto which the icon may be painted if needed
     * @return tinted copy of the icon
     */
    public static ImageIcon tintIconWithDefault(Component sourceComponent, Icon icon) {
        return tintIcon(sourceComponent, icon, ColorPalette.defaultTint());
    }

    /**
     * Create a noise "message" as an image
     * @param w width of image
     * @param h height of image
     * @return a noise message image with desired dimensions
     */
	public static Image createNoiseImage(int w, int h) {
		BufferedImage noise = createBlankImage(w, h);
		Random rnd = new Random();
		
		for(int i = 0; i < noise.getWidth(); i++) {
			for(int j = 0; j < noise.getHeight(); j++) {
				noise.setRGB(i, j, rnd.nextInt(5) << 24);
			}
		}
		
		return noise;
	}
	
	/**
	 * Converts any icon to a BufferedImage of same dimensions, in order to modify it
	 * @param sourceComponent component to which the icon belongs, and on which it can 
	 * be painted if necessary
	 * @param icon to paint on top of the backing image
	 * @return backing image with the icon painted on it
	 */
	public static BufferedImage iconToImage(final Component sourceComponent, Icon icon) {
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();
		BufferedImage backingImage = createBlankImage(w, h);
		Graphics ig = backingImage.getGraphics();
		icon.paintIcon(sourceComponent, ig, 0, 0);
		ig.dispose();
		return backingImage;
	}

	
	/**
	 * Scales an image using a specific factor.
	 * @param sourceImage original image to scale
	 * @param percent to scale. Example: scale 0.5 will reduce the width and height of the image by 100%/2
	 * @return the properly scaled image
	 */
	public static BufferedImage scale(BufferedImage sourceImage, double percent) {
		return resizeWithHints(sourceImage, (int)(sourceImage.getWidth()*percent), (int)(sourceImage.getHeight()*percent), 
				RenderingHints.VALUE_INTERPOLATION_BICUBIC, false);
	}
	
	/**
	 * Scale an image to the desired width and height, using default hints and progressive scaling
	 * @param sourceImage image to resize
	 * @param width desired width
	 * @param height desired height
	 * @return properly scaled image
	 */
	public static BufferedImage resize(BufferedImage sourceImage, int width, int height) {
		return resizeWithHints(sourceImage, width, height, RenderingHints.VALUE_INTERPOLATION_BICUBIC, true);
	}
	
	/**
	 * Scale an image to the desired width and height with the given interpolation hint
	 * @param sourceImage image to resize
	 * @param width desired width
	 * @param height desired height
	 * @param hint interpolation rendering hint
	 * @param progressiveScaling set TRUE to halve the size step by step until the target is reached
	 * @return properly scaled image
	 */
	public static BufferedImage resizeWithHints(BufferedImage sourceImage, int width, int height,
			final Object hint, boolean progressiveScaling) {
		
		boolean b = ComponentUtil.flag;
		
		int type = sourceImage.getTransparency() == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		BufferedImage ret = sourceImage;
		int w, h;
		if(progressiveScaling){
			w = sourceImage.getWidth();
			h = sourceImage.getHeight();
			if(b){
				w=width;
				h=height;
			}
       }
       else {
           // Use one-step technique: scale directly from original
           // size to target size with a single drawImage() call
           w = width;
           h = height;
       }
        
       do {
           if (progressiveScaling && w > width) {
               w /= 2;
               if (w < width) {
                   w = width;
               }
           }
            
           if (progressiveScaling && h > height) {
               h /= 2;
               if (h < height) {
                   h = height;
               }
           }
           
           BufferedImage tmp = new BufferedImage(w, h, type);
           
           Graphics2D g2 = tmp.createGraphics();
           g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
           g2.drawImage(ret, 0, 0, w, h, null);
           g2.dispose();
           ret = tmp;
       } while (w != width || h != height);

       if(WidgetFlags.enabled){
    	   ComponentUtil.flag=!b;
       }
       return ret;
	}
	
	/**
	 * Paint an icon as a "sticker" (pale gray contour behind image) on the X,y point received as parameter
	 * @param g Graphics (typically on the same component with bounds at 0,0)
	 * @param comp component on which the icon is painted
	 * @param icon icon to outline
	 * @param x horizontal position of the icon
	 * @param y vertical position of the icon
	 */
	public static void paintOutline(final Graphics g, final Component comp, final Icon icon, final int x, final int y) {
		boolean b = ComponentUtil.flag;
		ImageIcon iicon = tintIcon(comp, icon, paleGray);
		iicon.paintIcon(comp, g, x-1, y-1);
		iicon.paintIcon(comp, g, x+1, y+1);
		iicon.paintIcon(comp, g, x-1, y+1);
		iicon.paintIcon(comp, g, x+1, y-1);
		iicon.paintIcon(comp, g, x+1, y  );
		iicon.paintIcon(comp, g, x  , y-1);
		iicon.paintIcon(comp, g, x-1, y);
		if(b){
			WidgetFlags.enabled = !WidgetFlags.enabled;
		}

	}

    /**
 	 * Creates a {@link BufferedImage} that's compatible with the current
 	 * graphics configuration.
 	 *
 	 * @param width width of canvas
 	 * @param height height of canvas
 	 * @return canvas for drawing images onto
 	 *
 	 */
    public static BufferedImage createCompatibleImage(int width, int height) {
		// if we're in headless mode then this is the only
		// thing we can do!
		if (GraphicsEnvironment.isHeadless()) {
			return new BufferedImage(width, height, BufferedImage.TYPE_INT_BGR);
		}
 		
		// ok, acquire the default configuration.
		GraphicsConfiguration gc = defaultGraphicsConfig();
		
		// return a compatible image
		return gc.createCompatibleImage(width, height,
				Transparency.OPAQUE);
 	}

 	/**
 	 * Retrieves the default {@link GraphicsConfiguration} for the default screen.
 	 *
 	 * @return a {@link GraphicsConfiguration} object for the default
 	 * 		configuration of the primary screen
 	 *
 	 */
    private static GraphicsConfiguration defaultGraphicsConfig() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment()
		.getDefaultScreenDevice()
		.getDefaultConfiguration();
 	}
	
	/* Rendering utils */

    /**
     * Create a single image that shows multiple components stacked vertically.
     * @param sources components to render
     * @return image containing the components painted onto it, one after the other
     */
	public static BufferedImage renderComponents(List<JComponent> sources) {
		return renderComponents(sources.toArray(new JComponent[0]));
	}
	
    /**
     * Create a single image that shows multiple components stacked vertically.
     * @param sources components to render
     * @return one image containing the components painted onto it, one after the other
     */
	
	public static BufferedImage renderComponents(JComponent... sources) {
		int w = 0;
		int h = 0;
		for(JComponent source : sources){
			source.getSize();
			Dimension pref = source.getPreferredSize();
			h+=pref.height;
			w=Math.max(w, pref.width);
		}
		
		BufferedImage img = createCompatibleImage(w, h);
		Graphics2D cg = img.createGraphics();
		for(JComponent source : sources){
			source.getSize();
			Dimension pref = source.getPreferredSize();
			source.setSize(pref);
			boolean op = source.isOpaque();
			source.setOpaque(true);
			source.doLayout();
			source.paint(cg);
			source.paint(cg);
			source.setOpaque(op);
			// move below the component just painted
			cg.translate(0, pref.height);
		}
		
		cg.dispose();
		
		return img;
	}
}
