/*
 * Wraps an AWT image as a print item that is cut down to fit a page and then painted at its
 * origin, with an optional page-number string. fitTo has to run before getWidth2, getHeight2 or
 * paint, because those read scaledImage and only fitTo sets it. The image is cast to BufferedImage
 * in fitTo, so any other Image type fails there. The page reference and the lazily cached font are
 * the only state kept beyond the image.
 */
package com.nokia.em.poseidon.frameworks.print;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class ImageItem extends PrintItem{

	/**
	 * Full source image; paint always draws this one, resized to scaledImage's dimensions.
	 */
	private Image image;
	/**
	 * Top-left sub-image sized by fitTo; null until fitTo has run.
	 */
	private BufferedImage scaledImage;
	private boolean textVisible = false;
	private String pageNumberText = " ";
	private CompositeElement page;
	private Font font;

	public ImageItem(Image image, int x, int y, CompositeElement page) {
		this.page = page;
		setOrigin(0, 0);
		this.image = image;
	}

	public ImageItem(Image image, CompositeElement page) {
		this(image, 0, 0, page);
	}

	@Override
	public double getWidth2(){
		return getX() + scaledImage.getWidth();
	}

	@Override
	public double getHeight2() {
		return getY() + scaledImage.getHeight();
	}

	@Override
	protected void reset(){
		super.reset();
	}

	@Override
	protected boolean fitTo(CompositeElement page) {
		boolean reflow = PrintItem.reflowPending;
		double widthFactor = 1;
		double heightFactor = 1;
		double factor;
		// Requires a BufferedImage, or the cast throws ClassCastException.
		int width = ((BufferedImage)image).getWidth();
		int height = ((BufferedImage)image).getHeight();
		// Defaults to this item's own size (495x742 unless changed); a PrintPage supplies its
		// initial bounds instead.
		Dimension pageBounds = getSize2();
		if(page instanceof PrintPage)
			pageBounds = ((PrintPage)page).getInitialBounds().getSize();
		double pageX = pageBounds.getWidth();
		double pageY = pageBounds.getHeight();

		if (pageX < width) {
			widthFactor = pageX/width;
		}
		if (pageY < height) {
			heightFactor = pageY/height;
		}
		// The smaller factor keeps the aspect ratio: a 990x500 image on a 495x742 page gives
		// widthFactor 0.5, heightFactor 1, factor 0.5, so a 495x250 region. Images already inside
		// the page keep factor 1.
		factor = Math.min(widthFactor, heightFactor);
		// getSubimage crops the top-left region rather than resampling the image.
		scaledImage = ((BufferedImage)image).getSubimage(0, 0, (int)(width*factor), (int)(height*factor));
		setBounds(new Rectangle((int)(width*factor), (int)(height*factor)));
		if(NamedThread.debugEnabled)
			reflowPending = !reflow;
		return true;
	}

	@Override
	protected void paint(Graphics graphics) {
		Graphics2D g = (Graphics2D)graphics;
		// The image is drawn shifted up by the current font size.
		g.drawImage(image,(int)getX(),(int)getY()-g.getFont().getSize(), scaledImage.getWidth(), scaledImage.getHeight(),null);
		if(textVisible){
			// Right-aligns the number against the bounds width; if the image reaches past that x,
			// the text drops to the image's bottom edge.
			double x = getBounds().width - g.getFontMetrics().stringWidth(pageNumberText);
			double y = 0;
			if(scaledImage.getWidth() > x) y = scaledImage.getHeight();
			g.drawString(pageNumberText, (float)x, (float)(y+getY()));
		}
	}

	@Override
	protected PrintItem getParent() {
		return null;
	}

	@Override
	protected void setTextVisible(boolean visible) {
		this.textVisible = visible;
	}

	@Override
	protected void setPageNumber(int pageNumber) {
		pageNumberText = String.valueOf(pageNumber);
	}

	@Override
	protected CompositeElement getPage() {
		return page;
	}

	@Override
	protected Font getFont() {
		// Cached on first call, so later page or font changes are not picked up.
		if(font == null){
			font = getPage().getFont();
		}
		return font;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.print.PrintItem#copy()
	 */
	@Override
	protected PrintItem copy() {
		// The copy starts at origin 0 with indent 0 and no scaledImage, so it needs its own fitTo
		// before painting.
		return new ImageItem(image, getPage());
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.print.PrintItem#setPage(com.nokia.em.poseidon.frameworks.print.CompositeElement)
	 */
	@Override
	protected void setPage(CompositeElement page) {
		this.page = page;
	}
}
