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
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.NumberUtil;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.ScrollArrowIcon;
import com.nokia.widgets.text.ValidatedTextField;
import com.nokia.widgets.util.ColorDefaults;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ImageFactory;
import com.nokia.widgets.util.LocalizedText;

public class WidgetLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

	public static final String lookAndFeelName;

	private static boolean initialized;
	private static int counter;
	private static RenderingHints desktopHints = new RenderingHints(null);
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
		setCurrentTheme(new LafDefaults());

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
		if (NokiaLookAndFeel.abortFlag != 0) {
			depth = savedDepth + 1;
		}
	}

    private void initDefaults(UIDefaults uIDefaults) {
        uIDefaults.putDefaults(new Object[]{strings[139], new Color(255, 164, 39), strings[128], new Color(242, 145, 48), strings[129], new Color[]{GraphicsUtil.parseColor(strings[132]), GraphicsUtil.parseColor(strings[141])}, strings[122], new Color[]{new Color(110, 110, 110), ColorDefaults.secondaryColor()}, strings[113], 17, strings[118], 8, strings[140], strings[116], strings[146], new Color[]{new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80)}, strings[131], GraphicsUtil.parseColor(strings[143]), strings[123], GraphicsUtil.parseColor(strings[120]), strings[148], LafDefaults.accentColor, strings[121], this.getBlack(), strings[144], new Color[]{GraphicsUtil.parseColor(strings[151]), GraphicsUtil.parseColor(strings[149])}, strings[119], new ColorUIResource(GraphicsUtil.parseColor(strings[111])), strings[133], GraphicsUtil.withAlpha(GraphicsUtil.parseColor(strings[147]), 41), strings[138], new Color[]{Color.decode(strings[134]), Color.decode(strings[110])}, strings[117], new ColorUIResource(255, 130, 0), strings[124], new ColorUIResource(GraphicsUtil.parseColor(strings[126])), strings[127], new ColorUIResource(GraphicsUtil.parseColor(strings[115])), strings[137], new Color[]{ColorDefaults.gradientStart(), ColorDefaults.gradientMiddle(), ColorDefaults.gradientEnd()}, strings[130], new Color[]{GraphicsUtil.parseColor(strings[135]), GraphicsUtil.parseColor(strings[125])}, strings[114], new Color[]{GraphicsUtil.parseColor(strings[145]), GraphicsUtil.parseColor(strings[150])}, strings[112], GraphicsUtil.withAlpha(LafDefaults.getShadowColor(), 170), strings[142], new Color[]{GraphicsUtil.withAlpha(LafDefaults.getPrimaryColor(), 16), GraphicsUtil.withAlpha(LafDefaults.getPrimaryColor(), 30), GraphicsUtil.withAlpha(LafDefaults.getPrimaryColor(), 68)}, strings[136], this.getWhite()});
    }

    @Override
    protected void initSystemColorDefaults(UIDefaults uIDefaults) {
        super.initSystemColorDefaults(uIDefaults);
        uIDefaults.put(strings[158], new ColorUIResource(GraphicsUtil.parseColor(strings[160])));
        uIDefaults.put(strings[167], this.getCurrentTheme().getControlInfo());
        uIDefaults.put(strings[161], LafDefaults.textColor);
        uIDefaults.put(strings[166], this.getWhite());
        uIDefaults.put(strings[173], this.getControlInfo());
        uIDefaults.put(strings[154], new ColorUIResource(Color.decode(strings[171])));
        uIDefaults.put(strings[165], LafDefaults.controlColor);
        uIDefaults.put(strings[172], LafDefaults.getPrimaryColor());
        uIDefaults.put(strings[169], LafDefaults.borderColor);
        uIDefaults.put(strings[162], LafDefaults.backgroundColor);
        uIDefaults.put(strings[157], LafDefaults.getHighlightColor());
        uIDefaults.put(strings[170], this.getWhite());
        uIDefaults.put(strings[164], LafDefaults.disabledColor);
        uIDefaults.put(strings[168], LafDefaults.getSelectionColor());
        uIDefaults.put(strings[152], LafDefaults.menuColor);
        uIDefaults.put(strings[153], LafDefaults.windowColor);
        uIDefaults.put(strings[156], LafDefaults.getShadowColor());
        uIDefaults.put(strings[174], NumberUtil.isDarkForeground() ? this.getBlack() : this.getWhite());
        uIDefaults.put(strings[163], this.getCurrentTheme().getControlInfo());
        uIDefaults.put(strings[155], new ColorUIResource(GraphicsUtil.parseColor(strings[159])));
    }

    protected void installIconDefaults() {
        Object[] objectArray = new Object[]{strings[2], new ScrollArrowIcon(16, 6, this.getFocusColor(), 7), strings[11], new ScrollArrowIcon(16, 6, this.getFocusColor(), 3), strings[5], IconFactory.primaryIcon(), strings[7], LafIcons.create(strings[9], strings[10], strings[3]), strings[6], GraphicsUtil.loadIcon(strings[1]), strings[12], WidgetLookAndFeel.makeIcon(this.getClass(), strings[4]), strings[8], WidgetLookAndFeel.makeIcon(this.getClass(), strings[14]), strings[13], IconFactory.secondaryIcon()};
        UIDefaults uIDefaults = UIManager.getDefaults();
        if (uIDefaults != null) {
            uIDefaults.putDefaults(objectArray);
        }
    }

    protected PropertyChangeListener getDefaultsListener() {
        if (defaultsListener == null) {
            defaultsListener = new DefaultsRefreshListener();
        }
        return defaultsListener;
    }

    public static void addChangeListener(PropertyChangeListener propertyChangeListener) {
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(propertyChangeListener);
        }
    }

    public static void removeChangeListener(PropertyChangeListener propertyChangeListener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(propertyChangeListener);
        }
    }

    // Black shades whose alpha starts at startAlpha and grows by alphaStep per entry.
    public static Color[] createGradientColors(int startAlpha, int alphaStep, int count) {
        int flag = depth;
        Color[] colorArray = new Color[count];
        int index = 0;
        boolean checkBounds = flag == 0;
        while (true) {
            if (checkBounds) {
                if (index >= colorArray.length) {
                    return colorArray;
                }
                checkBounds = false;
                continue;
            }
            colorArray[index] = new Color(0, 0, 0, startAlpha + index * alphaStep);
            ++index;
            checkBounds = true;
        }
    }

    @Override
    public Icon getDisabledSelectedIcon(JComponent jComponent, Icon icon) {
        return this.getDisabledIcon(jComponent, icon);
    }

    @Override
    public Icon getDisabledIcon(JComponent jComponent, Icon icon) {
        if (icon == null) {
            return null;
        }
        if (icon.getIconHeight() <= 0) return icon;
        if (icon.getIconWidth() <= 0) return icon;
        Image image = null;
        if (icon instanceof ImageIcon) {
            image = ((ImageIcon)icon).getImage();
        } else {
            image = ImageFactory.createImage(jComponent, icon);
        }
        FilteredImageSource filteredImageSource = new FilteredImageSource(image.getSource(), new LuminanceRangeFilter(180, 245));
        return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit().createImage(filteredImageSource)));
    }

    @Override
    public void provideErrorFeedback(Component component) {
        int flag = depth;
        if (component instanceof ValidatedTextField) {
            ((ValidatedTextField)component).markInvalid();
            Toolkit.getDefaultToolkit().beep();
            if (flag == 0) return;
        }
        if (component instanceof JSpinner) {
            JSpinner jSpinner = (JSpinner)component;
            if (!(jSpinner.getEditor() instanceof JSpinner.DefaultEditor)) return;
            JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor)jSpinner.getEditor();
            if (!(defaultEditor.getTextField() instanceof ValidatedTextField)) return;
            ((ValidatedTextField)defaultEditor.getTextField()).markInvalid();
            Toolkit.getDefaultToolkit().beep();
            if (flag == 0) return;
        }
        super.provideErrorFeedback(component);
    }

    @Override
    public boolean postProcessKeyEvent(KeyEvent keyEvent) {
        int flag = depth;
        if (!keyEvent.isConsumed() && keyEvent.getSource() instanceof JTable) {
            JTable jTable = (JTable)keyEvent.getSource();
            if (jTable.isVisible() && jTable.isEditing() && jTable.isFocusOwner() && !Boolean.FALSE.equals(jTable.getClientProperty(strings[175]))) {
                JComponent component = (JComponent)jTable.getEditorComponent();
                if (component instanceof JComboBox) {
                    JComboBox jComboBox = (JComboBox)component;
                    if (!jComboBox.isEditable()) return false;
                    Component comboEditor = jComboBox.getEditor().getEditorComponent();
                    if (comboEditor == null) return false;
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(comboEditor, keyEvent);
                    if (flag == 0) return false;
                }
                if (component instanceof JSpinner) {
                    JComponent spinnerEditor = ((JSpinner)component).getEditor();
                    if (spinnerEditor instanceof JSpinner.DefaultEditor) {
                        JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor)spinnerEditor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(defaultEditor.getTextField(), keyEvent);
                        if (flag == 0) return false;
                    }
                    if (spinnerEditor instanceof JTextField) {
                        JTextField jTextField = (JTextField)spinnerEditor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(jTextField, keyEvent);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (strings[19].equals(propertyChangeEvent.getPropertyName()) && propertyChangeEvent.getNewValue() == this) {
            try {
                String string = System.getProperty(strings[18]);
                if (string != null) {
                    WidgetLookAndFeel.setFontSize(Integer.valueOf(string).intValue());
                }
                return;
            } catch (Exception exception) {
                if (depth == 0) {
                    return;
                }
            }
        }
        if (!strings[20].equals(propertyChangeEvent.getPropertyName())) return;
        WidgetLookAndFeel.refreshDesktopHints();
    }

    private static void refreshDesktopHints() {
        Object object = Toolkit.getDefaultToolkit().getDesktopProperty(strings[0]);
        if (!(object instanceof Map) || !NumberUtil.isDesktopHintsEnabled()) return;
        desktopHints.clear();
        desktopHints.putAll((Map)object);
    }

    private static void fireScaleChanged(int oldValue) {
        if (changeSupport == null) return;
        changeSupport.firePropertyChange(strings[109], oldValue, counter);
    }

    private void loadThemeProperties() {
        try {
            InputStream inputStream = LocalizedText.class.getResourceAsStream(strings[176]);
            Properties properties = new Properties();
            properties.load(inputStream);
            inputStream.close();
            LocalizedText.setProperties(properties);
            return;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    protected class DefaultsRefreshListener
    implements PropertyChangeListener {
        private static final String uiKey;

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            if (UIManager.get(uiKey) instanceof UIResource) {
                return;
            }
            WidgetLookAndFeel.this.installIconDefaults();
        }

        static {
            char[] chars = "".toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 88;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 55;
                        break;
                }
                chars[index] = (char)(chars[index] ^ key);
            }
            uiKey = new String(chars).intern();
        }
    }

    private static class LuminanceRangeFilter
    extends RGBImageFilter {
        private float offset;
        private float scale;

        LuminanceRangeFilter(int min, int max) {
            this.canFilterIndexColorModel = true;
            this.offset = min;
            this.scale = (float)(max - min) / 255.0f;
        }

        // Maps the pixel's luminance into the configured range, keeping its alpha.
        @Override
        public int filterRGB(int x, int y, int rgb) {
            int gray = Math.min(255, (int)((0.2125f * (float)(rgb >> 16 & 255) + 0.7154f * (float)(rgb >> 8 & 255) + 0.0721f * (float)(rgb & 255) + 0.5f) * this.scale + this.offset));
            return 0xFF000000 & rgb | gray << 16 | gray << 8 | gray;
        }
    }

    private static class FocusSkipTraversalPolicy
    extends LayoutFocusTraversalPolicy {
        private boolean inDefaultLookup = false;
        private static final String[] strings;

        @Override
        public Component getDefaultComponent(Container container) {
            this.inDefaultLookup = true;
            Component component = super.getDefaultComponent(container);
            this.inDefaultLookup = false;
            return component;
        }

        @Override
        protected boolean accept(Component component) {
            if (component instanceof JComponent) {
                JComponent jComponent = (JComponent)component;
                if (Boolean.FALSE.equals(jComponent.getClientProperty(strings[1])) || ComponentUtil.isSkippedByFocus(jComponent)) {
                    return false;
                }
                if (this.inDefaultLookup && Boolean.TRUE.equals(jComponent.getClientProperty(strings[0]))) {
                    return false;
                }
            }
            return super.accept(component);
        }

        static {
            String[] encoded = new String[]{"", ""};
            String[] stringArray = new String[2];
            for (int i = 0; i < encoded.length; i++) {
                char[] chars = encoded[i].toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 112;
                            break;
                        case 1:
                            key = 24;
                            break;
                        case 2:
                            key = 29;
                            break;
                        case 3:
                            key = 12;
                            break;
                        default:
                            key = 74;
                            break;
                    }
                    chars[index] = (char)(chars[index] ^ key);
                }
                stringArray[i] = new String(chars).intern();
            }
            strings = stringArray;
        }
    }
}
