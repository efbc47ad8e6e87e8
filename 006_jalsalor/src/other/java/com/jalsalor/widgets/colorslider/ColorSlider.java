package com.jalsalor.widgets.colorslider;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * <p>
 * A slider for color selection.
 * The default constructor {@link #ColorSlider()} uses the HSB hue scale, {@link #ColorSlider(Color, Color)}
 * interpolates between two custom edge colors.
 * </p>
 */
public class ColorSlider extends JSlider {
	private static final String UI_CLASS_ID;
	private static final String UI_KEY;

	static {
		UI_CLASS_ID = decode("");
		UI_KEY = decode("");
		UIManager.put(decode(""), ColorSliderUI.class.getName());
	}

	private static final int HSB_MODE = 0;
	private static final int RGB_MODE = 1;

	public static boolean enabled;

	private int blueStart;
	private int redEnd;
	private int greenEnd;
	private int blueEnd;
	private int redStart;
	private int greenStart;

	private int defaultValue;
	private ChangeListener changeListener;
	transient Color selectedColor = null;

	private int mode;

    /**
     * HSB mode. Use {@link #ColorSlider(java.awt.Color, java.awt.Color)} constructor for RGB mode.
     */
    public ColorSlider(){
        super(0, 255, 0);
        initialize(null, null, HSB_MODE);
    }

	/**
     * Creates a custom color selection slider.
	 *
	 * @param start color at the beginning of track
	 * @param end color at the end of track
	 *
	 * @see #ColorSlider()
	 */
    public ColorSlider(Color start, Color end){
        super(0, 255, 0);
        initialize(start, end, RGB_MODE);
    }

	/**
	 * Reverses the XOR obfuscation of a string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 106;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	private void initialize(Color start, Color end, int mode){
		this.mode = mode;
		if(null != start){
			redStart = start.getRed();
			greenStart = start.getGreen();
			blueStart = start.getBlue();
		}
		if(null != end){
			redEnd = end.getRed();
			greenEnd = end.getGreen();
			blueEnd = end.getBlue();
		}
		setMinorTickSpacing(getMaximum()/5);
		setMajorTickSpacing(getMaximum());
		setMaximum(255);
		setMinimum(0);
		setValue(0);
		setPaintTicks(false);
		setBorder(BorderFactory.createEmptyBorder());

		changeListener = new ColorSliderListener(this);
		addChangeListener(changeListener);
		setDefaultValue();
		fireStateChanged();
	}

	public void setUI(ColorSliderUI ui) {
		super.setUI(ui);
	}

	@Override
	public String getUIClassID() {
		return UI_CLASS_ID;
	}

	@Override
	public void updateUI() {
		setUI((ColorSliderUI) UIManager.getUI(this));
		updateLabelUIs();
	}

	@Override
	public void addChangeListener(ChangeListener listener) {
		removeChangeListener(changeListener);
		super.addChangeListener(listener);
		super.addChangeListener(changeListener);
	}

	/**
	 * Sets the default value to be the current value
	 *
	 * Also see: {@link #restoreDefault()}
	 */
	public void setDefaultValue(){
		this.defaultValue = getValue();
	}

	/**
	 * Restores the value stored before by {@link #setDefaultValue()}.
	 */
	public void restoreDefault(){
		setValue(defaultValue);
	}

	public Color getSelectedColor(){
		return this.selectedColor;
	}

    /**
     * Computes the color for the slider's current position.
     *
     * @param newValue hue for HSB mode
     *
     * @return selected color
     */
    final Color createColor(float newValue) {
        Color c = null;

		if(mode == HSB_MODE){
			c = java.awt.Color.getHSBColor(newValue, 1.0f, 1.0f);
		} else{
			int val = getValue();
			float range = getMaximum();

			float rStep = redStart - redEnd;
			float gStep = greenStart - greenEnd;
			float bStep = blueStart - blueEnd;

			c = new java.awt.Color(
								redStart - (int)((rStep/range) * val),
								greenStart - (int)((gStep/range) * val),
								blueStart - (int)((bStep/range) * val));

		}
		return c;
    }
}
