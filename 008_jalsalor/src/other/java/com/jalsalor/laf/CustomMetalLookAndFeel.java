package com.jalsalor.laf;
import java.awt.Font;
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

public class CustomMetalLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener
{
	public static final String defaultPrefix;
	
	private static boolean antiAliasText;
	/** Number of points by which the default fonts are enlarged or decreased. */
	private static int currentValue;
	private static RenderingHints desktopHints = new RenderingHints(null);
	private static PropertyChangeListener defaultsListener;
	private static SwingPropertyChangeSupport changeSupport;
	private static JFrame mainFrame;
	public static boolean abortRequested;
	private static final String[] strings;

	/**
	 * Filters an image to gray, mapping its luminosity into the range from the first to the second
	 * constructor value.
	 */
	private static class LuminanceRangeFilter extends RGBImageFilter
	{
		private float offset;
		private float scale;

		LuminanceRangeFilter(int sourceMin, int sourceMax)
		{
			// The filter depends only on the RGB value and not on the pixel position, so an
			// indexed color model can be filtered through its palette.
			canFilterIndexColorModel = true;
			offset = sourceMin;
			// Stored as a float so that the later multiplication does not truncate to zero when
			// the range is narrower than 255.
			scale = (sourceMax - sourceMin) / 255.0f;
		}

		@Override
		public int filterRGB(int x, int y, int rgb)
		{
			float red = (rgb >> 16) & 0xff;
			float green = (rgb >> 8) & 0xff;
			float blue = rgb & 0xff;
			// Rec. 709 luma weights; they sum to 1.0, so a white pixel gives about 255.5 before
			// scaling. The added 0.5 rounds the value on the later truncation to int.
			float luminosity = (red * 0.2125f) + (green * 0.7154f) + (blue * 0.0721f) + 0.5f;
			// With sourceMin 100 and sourceMax 200, scale is 100/255, so white maps to about 200
			// and black to 100. The min clamps results above 255 when sourceMax exceeds 255.
			int gray = Math.min(255, (int) (luminosity * scale + offset));
			// The alpha byte is kept unchanged and the gray value is written to all three color
			// channels.
			return (rgb & 0xff000000) | (gray << 16) | (gray << 8) | (gray << 0);
		}
	}

	/**
	 * Install the look and feel. A failure is printed to the standard error stream.
	 */
	public static void installLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(CustomMetalLookAndFeel.class.getName());
		}
		catch (Exception exception)
		{
			// A failed install leaves the previous look and feel active and is not reported to the
			// caller.
			exception.printStackTrace();
		}
	}

	/**
	 * Set the main frame for the application. The value is stored as a class property.
	 *
	 * @param frame The main frame for the application.
	 */
	public static void setMainFrame(JFrame frame)
	{
		CustomMetalLookAndFeel.mainFrame = frame;
	}

	/**
	 * Get the main frame for the application. The value is retrieved from a class property.
	 *
	 * @return The main frame for the application or <code>null</code> if it has not been set.
	 */
	public static JFrame getMainFrame()
	{
		return mainFrame;
	}

	@Override
	public void initialize()
	{
		super.initialize();
		// Settings are loaded before the theme and listeners are set up, so the first theme and
		// hint setup already reflect the loaded values.
		if (com.jalsalor.widgets.util.Options.loadOnStartup()) {
			loadSettings();
		}
		JDialog.setDefaultLookAndFeelDecorated(true);
		// The change support is created here and cleared on uninitialize, so fireValueChanged can
		// only notify listeners while this look and feel is installed.
		changeSupport = new SwingPropertyChangeSupport(this);
		setCurrentTheme(new Palette());
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
		// The listener is attached only when UIManager already has a defaults table.
		if (UIManager.getDefaults() != null) {
			UIManager.getDefaults().addPropertyChangeListener(getUiListener());
		}
		UIManager.addPropertyChangeListener(this);
		refreshDesktopHints();
		// This registration must be matched by the removal in uninitialize, which uses the same
		// listener but takes its property name from another table entry.
		Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[1382], this);
		ToolTipManager.sharedInstance().setDismissDelay(5000);
		ToolTipManager.sharedInstance().setInitialDelay(500);
		// Every later LayoutFocusTraversalPolicy that is not a CustomFocusTraversalPolicy is
		// replaced again by the listener below.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new CustomFocusTraversalPolicy());
		// Replace any newly set layout focus policy by the look and feel's own policy
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[1383], new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent event)
			{
				if ((event.getNewValue() instanceof LayoutFocusTraversalPolicy)
						&& !(event.getNewValue() instanceof CustomFocusTraversalPolicy))
				{
					KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new CustomFocusTraversalPolicy());
				}
			}
		});
	}

	@Override
	public void uninitialize()
	{
		super.uninitialize();
		changeSupport = null;
		// The font delta is reset here, but the enlarged font defaults are not scaled back. Only a
		// fresh defaults table restores the original sizes.
		currentValue = 0;
		setCurrentTheme(new DefaultMetalTheme());
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
		UIDefaults defaults = UIManager.getDefaults();
		if (defaults != null) {
			defaults.removePropertyChangeListener(defaultsListener);
		}
		UIManager.removePropertyChangeListener(this);
		Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[104], this);
	}

	/**
	 * Get the human readable name of the look and feel.
	 *
	 * @return The look and feel name.
	 */
	@Override
	public String getName()
	{
		return strings[1333];
	}

	/**
	 * Get the ID string for the look and feel.
	 *
	 * @return The ID for the look and feel.
	 */
	@Override
	public String getID()
	{
		return strings[1334];
	}

	/**
	 * Get whether this is a native look and feel.
	 *
	 * @return <code>false</code> to inidicate that it is <i>not</i> a native look and feel.
	 */
	@Override
	public boolean isNativeLookAndFeel()
	{
		return false;
	}

	/**
	 * Get whether this look and feel supports window decorations.
	 *
	 * @return <code>true</code> to indicate that the look and feel does support them.
	 */
	@Override
	public boolean getSupportsWindowDecorations()
	{
		return true;
	}

	/**
	 * Get a human readable description of the look and feel.
	 *
	 * @return The description of the look and feel.
	 */
	@Override
	public String getDescription()
	{
		return strings[0];
	}

	/**
	 * Get whether this is a supported look and feel. This method always returns <code>true</code>.
	 *
	 * @return <code>true</code>.
	 */
	@Override
	public boolean isSupportedLookAndFeel()
	{
		return true;
	}

	/**
	 * Get whether text is anti aliased.
	 *
	 * @return Get the text anti aliasing setting.
	 */
	public static boolean getAntiAliasText()
	{
		return antiAliasText;
	}

	/**
	 * Set whether text is anti aliased. The rendering hints are only changed when the desktop
	 * does not decide the text anti aliasing.
	 *
	 * @param value <code>true</code> to enable anti aliasing <code>false</code> to disable it.
	 */
	public static void setAntiAliasText(boolean value)
	{
		antiAliasText = value;
		if (!com.jalsalor.widgets.util.Options.nativeTextAntialiasing())
		{
			desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
							 ((value) ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF));
		}
	}

	/**
	 * Modify font defaults to get a larger/smaller user interface.
	 *
	 * @param amount The number of points to enlarge (positive value) or decrease (negative value) by.
	 */
	public static void adjustFontSize(int amount)
	{
		int oldValue = currentValue;
		// The delta adds up over calls; for example, +2 followed by -1 leaves currentValue at 1
		// and grows the fonts by 1 point overall.
		currentValue += amount;
		// Scales by the relative amount, not the total, because the defaults already hold the
		// earlier changes.
		scaleFontDefaults(amount);
		fireValueChanged(oldValue);
	}

	/**
	 * Modify font defaults to get a larger/smaller user interface.
	 *
	 * @param newValue The number of points to enlarge (positive value) or decrease (negative value) by.
	 */
	public static void setFontSizeDelta(int newValue)
	{
		int oldValue = currentValue;
		currentValue = newValue;
		// Only the difference is applied. Going from 3 to 1 shrinks every font by 2 points.
		scaleFontDefaults(newValue - oldValue);
		fireValueChanged(oldValue);
	}

	/**
	 * Get the number of points to enlarge (positive value) or decrease (negative value) by.
	 *
	 * @return The change in font size.
	 */
	public static int getFontSizeDelta()
	{
		return currentValue;
	}

	/**
	 * Reset default font sizes.
	 */
	public static void resetFontSizeDelta()
	{
		setFontSizeDelta(0);
	}

	/**
	 * Get the default font size.
	 *
	 * @return The font size for window elements such as menus, toolbar items, dialogs, etc.
	 */
	public static int getDefaultFontSize()
	{
		// Throws NullPointerException if no font is registered under this key.
		return UIManager.getFont(strings[103]).getSize();
	}

	/**
	 * Set the font sizes for window elements such as menus, toolbar items, dialogs, etc. Changing the font size does not
	 * impact sizes set explicitly by the developer.
	 *
	 * @param amount The number of points to enlarge (positive value) or decrease (negative value) by.
	 */
	private static void scaleFontDefaults(int amount)
	{
		boolean bool1 = abortRequested;
		// A zero change returns before updateFrames, so no component tree is rebuilt.
		if (amount == 0) {
			return;
		}
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		for (Object key : defaults.keySet())
		{
			// Key names are lowercased so the suffix check ignores case.
			if (key.toString().toLowerCase().endsWith(strings[102]))
			{
				Object obj = defaults.get(key);
				// Only FontUIResource values are changed, so fonts that were set explicitly as
				// plain Font objects keep their size.
				if ((obj instanceof FontUIResource))
				{
					Font font = (Font)obj;
					// Repeated negative amounts are not bounded here and can bring the size to
					// zero or below.
					int size = font.getSize() + amount;
					defaults.put(key, new FontUIResource(font.deriveFont((float) size)));
				}
			}
			// The flag is read once on entry, so a change made during the loop has no effect until
			// the next call.
			if (bool1) {
				break;
			}
		}
		// Already displayed components do not pick up the new defaults until their UI is updated.
		updateFrames();
	}

	/**
	 * Update all frames
	 */
	public static void updateFrames()
	{
		boolean bool1 = abortRequested;
		Frame[] frames = Frame.getFrames();
		int j = 0;
		while (j < frames.length)
		{
			updateWindowTree(frames[j]);
			j++;
			if (bool1) {
				break;
			}
		}
	}

	/**
	 * Recursively update a window and all the windows it owns after UI properties change.
	 *
	 * @param window The root window of the tree to be updated.
	 */
	private static void updateWindowTree(Window window)
	{
		boolean bool1 = abortRequested;
		// The window is updated before its owned windows, so owned dialogs are refreshed after
		// their owner.
		SwingUtilities.updateComponentTreeUI(window);
		Window[] windows = window.getOwnedWindows();
		int j = 0;
		while (j < windows.length)
		{
			// Recurses through chains of owned windows; the depth equals the longest ownership
			// chain.
			updateWindowTree(windows[j]);
			j++;
			if (bool1) {
				break;
			}
		}
	}

	/**
	 * Add the look and feel's rendering hints to a graphics context.
	 *
	 * @param graphics The graphics context in which to apply the global rendering hint setting.
	 */
	public static void applyRenderingHints(Graphics graphics)
	{
		if ((graphics instanceof Graphics2D)) {
			((Graphics2D)graphics).addRenderingHints(desktopHints);
		}
	}

	/**
	 * Initialize the defaults for the components.
	 *
	 * @param defaults
	 */
	@Override
	protected void initClassDefaults(UIDefaults defaults)
	{
		boolean bool1 = abortRequested;
		super.initClassDefaults(defaults);
		String firstKey = strings[37];
		// The entries are key/value pairs, so this array must keep an even length. They are added
		// after the Metal class defaults, so they replace any entries with the same keys.
		defaults.putDefaults(new Object[] {
				strings[20], strings[47],
				strings[22], strings[44],
				strings[46], strings[10],
				strings[32], strings[42],
				strings[12], strings[50],
				strings[68], strings[87],
				strings[84], strings[67],
				strings[18], strings[64],
				strings[71], strings[48],
				strings[6], strings[15],
				strings[79], strings[83],
				strings[51], strings[73],
				strings[41], strings[43],
				strings[69], strings[54],
				strings[33], strings[80],
				strings[62], strings[23],
				strings[52], strings[85],
				strings[38], strings[25],
				strings[81], strings[82],
				strings[57], strings[27],
				strings[39], strings[3],
				strings[28], strings[11],
				strings[30], strings[59],
				strings[72], strings[35],
				strings[26], strings[61],
				strings[29], strings[56],
				strings[40], strings[17],
				strings[76], strings[49],
				strings[31], strings[75],
				strings[1], strings[4],
				strings[8], strings[78],
				strings[14], strings[45],
				strings[13], strings[9],
				strings[36], strings[74],
				strings[34], strings[58],
				strings[66], strings[55],
				strings[2], strings[19],
				strings[65], strings[24],
				strings[21], strings[86],
				strings[63], strings[53],
				strings[5], strings[7],
				strings[70], strings[60],
				strings[77], strings[16]
		});
		if (com.jalsalor.widgets.Flags.invert) {
			// Only when the invert flag is set, this stores the negation of the value read on
			// entry.
			abortRequested = !bool1;
		}
	}
}
