package com.nokia.laf;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.NumberUtil;

/**
 * A lightweight Look and Feel, based on the Metal Look and Feel
 */
public class WidgetLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

	public static final String lookAndFeelName;

	private static boolean initialized;
	private static int counter;
	private static RenderingHints desktopHints;
	private static PropertyChangeListener defaultsListener;
	private static SwingPropertyChangeSupport changeSupport;
	private static JFrame frame;
	public static int depth;
	private static final String[] strings;

	/**
	 * Maps each pixel to a gray level derived from its luminance, scaled into
	 * the range between the given minimum and maximum.
	 */
	private static class GrayscaleFilter extends RGBImageFilter {
		private float base;
		private float scale;

		GrayscaleFilter(int min, int max) {
			// The filter ignores x and y, so it can be applied to an indexed palette instead of
			// every pixel.
			canFilterIndexColorModel = true;
			base = min;
			// Maps luminance 0..255 onto min..max; for min 0 and max 255 the scale is 1.0, for min
			// 128 and max 255 it is about 0.498.
			scale = (max - min) / 255.0F;
		}

		public int filterRGB(int x, int y, int rgb) {
			// Rec. 709 luminance weights (sum 1.0); the +0.5 rounds to nearest, and min(255) caps
			// the result so it cannot spill into the red or other channel bits.
			int gray = Math.min(255,
					(int) ((0.2125F * (rgb >> 16 & 0xff) + 0.7154F * (rgb >> 8 & 0xff) + 0.0721F * (rgb & 0xff) + 0.5F)
							* scale + base));
			// Keeps the alpha byte and writes the same gray into red, green and blue.
			return rgb & ~0xffffff | gray << 16 | gray << 8 | gray << 0;
		}
	}

	/**
	 * Convenience method for installing the look and feel.
	 */
	public static void installLookAndFeel() {
		try {
			// Installs by class name so UIManager creates its own instance; failures are printed
			// only and the prior look and feel stays.
			UIManager.setLookAndFeel(WidgetLookAndFeel.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setFrame(JFrame frame) {
		WidgetLookAndFeel.frame = frame;
	}

	public static JFrame getFrame() {
		return frame;
	}
										
	/* (non-Javadoc)
	 * @see javax.swing.plaf.metal.MetalLookAndFeel#initialize()
	 */
	public void initialize() {
		super.initialize();
		if (NumberUtil.hasThemeProperties()) {
			loadThemeProperties();
		}

		/**
		 * From the inline documentation of setDefaultLookAndFeelDecorated,
		 * Provides a hint as to whether or not newly created JDialogs should
		 * have their Window decorations provided by the current look and feel.
		 * This is only a hint, as certain look and feels may not support this
		 * feature. If this is true, andthe current look and feel supports
		 * providing window decorations, theting Dialogs will be decorated by
		 * the look and feel. Otherwise, the native platform will provide the
		 * decorations.
		 */
		JDialog.setDefaultLookAndFeelDecorated(true);

		// Created before the theme is set so change events have somewhere to go.
		changeSupport = new SwingPropertyChangeSupport(this);
		setCurrentTheme(new LafPalette());

		/**
		 * Post-process all key events dispatched by the focus manager.
		 */
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);

		/**
		 * Used to listen for changes to UIDefaults.
		 */
		if (null != UIManager.getDefaults()) {
			UIManager.getDefaults().addPropertyChangeListener(getDefaultsListener());
		}

		UIManager.addPropertyChangeListener(this);

		refreshDesktopHints();

		// Registered under one key here but removed under another in uninitialize.
		Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[15], this);
		ToolTipManager.sharedInstance().setDismissDelay(5000);
		ToolTipManager.sharedInstance().setInitialDelay(500);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(
				new FocusSkipTraversalPolicy());
		// When a plain LayoutFocusTraversalPolicy is installed later it is replaced with the
		// FocusSkip variant; checking for FocusSkip itself stops an endless replacement loop.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[16],
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						if ((e.getNewValue() instanceof LayoutFocusTraversalPolicy)
								&& !(e.getNewValue() instanceof FocusSkipTraversalPolicy)) {
							KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(
									new FocusSkipTraversalPolicy());
						}
					}
				});
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.metal.MetalLookAndFeel#uninitialize()
	 */
	public void uninitialize() {
		super.uninitialize();

		changeSupport = null;
		// The offset is reset without reverting fonts, since the next install builds fresh
		// defaults.
		counter = 0;
		// Restores the stock Metal theme so a following Metal install does not inherit the
		// palette.
		setCurrentTheme(new DefaultMetalTheme());

		// Each listener added in initialize is removed here so a reinstall does not register it
		// twice.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);

		UIDefaults defaults = UIManager.getDefaults();
		if (null != defaults) {
			defaults.removePropertyChangeListener(defaultsListener);
		}

		UIManager.removePropertyChangeListener(this);

		Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[1409], this);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.metal.MetalLookAndFeel#getName()
	 */
	public String getName() {
		return strings[1408];
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.metal.MetalLookAndFeel#getID()
	 */
	public String getID() {
		return strings[177];
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.metal.MetalLookAndFeel#isNativeLookAndFeel()
	 */
	public boolean isNativeLookAndFeel() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.metal.MetalLookAndFeel#getSupportsWindowDecorations()
	 */
	public boolean getSupportsWindowDecorations() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.metal.MetalLookAndFeel#getDescription()
	 */
	public String getDescription() {
		return strings[178];
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.metal.MetalLookAndFeel#isSupportedLookAndFeel()
	 */
	public boolean isSupportedLookAndFeel() {
		return true;
	}

	/**
	 * Get State of text antialiasing
	 * 
	 * @return true if anti aliasing is set, false otherwise
	 */
	public static boolean getTextAntialiasing() {
		return WidgetLookAndFeel.initialized;
	}

	/**
	 * Set State of text antialiasing in the LAF. If the value is true then text
	 * antialiasing will be performed in the LAF, if the value is false then
	 * text will appear as normal.
	 * 
	 * @param aa Boolean to set antialiasing.
	 */
	public static void setTextAntialiasing(boolean aa) {
		// This flag is the antialiasing state returned by getTextAntialiasing.
		WidgetLookAndFeel.initialized = aa;
		// When desktop hints are in use the stored flag changes but the hints applied to graphics
		// do not.
		if (!NumberUtil.usesDesktopHints()) {
			// Fails if called before initialize has filled desktopHints.
			desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
					aa ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}
	}

	/**
	 * Increase the font size by the value in <code>n</code>.
	 * 
	 * @param n The amount to increase the font size by.
	 */
	public static void increaseFontSize(int n) {
		int old = counter;
		counter += n;
		// The counter is updated first so getFontSizeOffset is current when frames refresh.
		applyFontSizeDelta(n);
		fireScaleChanged(old);
	}

	/**
	 * Sets the font zoom to the specified value.
	 * 
	 * @param n The new Font size offset.
	 */
	public static void setFontSize(int n) {
		int old = counter;
		counter = n;
		// Only the difference is applied, because fonts in the defaults already carry the previous
		// offset; going from 3 to 1 applies -2.
		applyFontSizeDelta(n - old);
		// Listeners receive the old offset; counter already holds the new one.
		fireScaleChanged(old);
	}

	/**
	 * Get the font size offset, this is the active increase/decrease in font
	 * size since the LAF was installed. It is used in changing the font size.
	 * This method will return 0 if no increase or decrease have been applied.
	 * 
	 * @return An int representing the amount that the font has grown or shrunk
	 *         by where any value less than zero represents a shrink, any value
	 *         over zero represents a expansion.
	 */
	public static int getFontSizeOffset() {
		return counter;
	}

	/**
	 * Turn any font size expansion or shrinkage off. This sets the font size to
	 * its default size.
	 */
	public static void resetFontSize() {
		WidgetLookAndFeel.setFontSize(0);
	}

	/**
	 * Get the base font size defined in the current Look And Feel.
	 * 
	 * @return An int representing the point size of the base font size
	 */
	public static int getBaseFontSize() {
		// Throws if no font is registered under this key.
		return UIManager.getFont(strings[21]).getSize();
	}

	/**
	 * Setup the new Font size.
	 * 
	 * @param delta an int representing the amount to enlarge / shrink the font
	 *        by.
	 */
	private static void applyFontSizeDelta(int delta) {
		// A zero change skips both the rewrite of every font default and the refresh of all
		// frames.
		if (delta == 0)
			return;
		UIDefaults uid = UIManager.getLookAndFeelDefaults();
		for (Iterator iterator = uid.keySet().iterator(); iterator.hasNext();) {
			Object obj = iterator.next();
			if (obj.toString().toLowerCase().endsWith(strings[17])) {
				Object def = uid.get(obj);
				if (def instanceof FontUIResource) {
					FontUIResource fuir = (FontUIResource) def;
					// Each resize builds on the current size, so repeated calls add up; nothing
					// here stops a negative or zero result.
					int x = delta + fuir.getSize();
					// Wrapped in a FontUIResource again so components still treat it as a look and
					// feel value and replace it on the next UI update.
					uid.put(obj, new FontUIResource(fuir.deriveFont((float) x)));
				}
			}
		}
		// Components keep the fonts they were given, so every frame tree must be updated to show
		// the new sizes.
		refreshFrames();
	}

	/**
	 * Trigger a refresh of all frames.
	 */
	public static void refreshFrames() {
		Frame[] frames = Frame.getFrames();

		for (int i = 0; i < frames.length; i++) {
			refreshWindowTree(frames[i]);
		}
	}

	/**
	 * Trigger a refresh of an window tree. This is used in the changing of the
	 * font size.
	 * 
	 * @param window Root from which to refresh the tree
	 */
	private static void refreshWindowTree(Window window) {
		SwingUtilities.updateComponentTreeUI(window);
		Window[] owned = window.getOwnedWindows();
		for (int i = 0; i < owned.length; i++) {
			// Owned dialogs and windows are not children in the component tree, so they are walked
			// separately.
			refreshWindowTree(owned[i]);
		}
	}

	/**
	 * Apply the current rendering hints to the given graphics, if it is a
	 * Graphics2D.
	 * 
	 * @param g The graphics to configure
	 */
	public static void applyRenderingHints(Graphics g) {
		if (g instanceof Graphics2D) {
			((Graphics2D) g).addRenderingHints(desktopHints);
		}
	}

	/**
	 * Start up method, this is called when the LAF is installed.
	 * 
	 * @param uidefaults Representing the UI defaults for a particular Look and
	 *        Feel.
	 */
	protected void initClassDefaults(UIDefaults uidefaults) {
		// Saved before the superclass call, which may change depth; the value is restored plus one
		// only when mode is nonzero.
		int savedDepth = depth;
		super.initClassDefaults(uidefaults);
		String p = strings[82];
		uidefaults.putDefaults(new Object[] { strings[44], strings[102], strings[51], strings[73], strings[91],
				strings[108], strings[39], strings[49], strings[107], strings[72], strings[40], strings[42],
				strings[62], strings[71], strings[60], strings[95], strings[88], strings[47], strings[46],
				strings[105], strings[41], strings[56], strings[101], strings[59], strings[32], strings[75],
				strings[54], strings[66], strings[37], strings[89], strings[99], strings[76], strings[94],
				strings[96], strings[57], strings[100], strings[31], strings[87], strings[58], strings[36],
				strings[70], strings[80], strings[106], strings[67], strings[45], strings[26], strings[98],
				strings[90], strings[97], strings[48], strings[81], strings[52], strings[34], strings[92],
				strings[25], strings[64], strings[83], strings[69], strings[55], strings[27], strings[93],
				strings[28], strings[30], strings[86], strings[23], strings[79], strings[85], strings[24],
				strings[84], strings[38], strings[33], strings[63], strings[43], strings[68], strings[29],
				strings[104], strings[103], strings[35], strings[50], strings[53], strings[78], strings[77],
				strings[65], strings[74], strings[22], strings[61] });
		// With mode 0, depth keeps whatever value the superclass call left.
		if (LafUtils.mode != 0) {
			depth = savedDepth + 1;
		}
	}

}
