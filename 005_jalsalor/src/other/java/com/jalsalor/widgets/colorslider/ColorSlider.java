/*
 * Swing slider over 0–255 whose track shows a colour chosen by the thumb position: the no-argument
 * form sweeps the hue wheel, while the two-colour form blends linearly from a start colour to an
 * end colour. A private change listener, kept behind listeners added later, recomputes
 * currentColor on each value change and repaints. ColorSliderUI is registered with UIManager in
 * the static block and reads getCurrentColor when it paints the track. The static toggled flag and
 * WidgetFlags.flag are shared with ColorSliderUI, and each side flips the other's flag under a
 * condition.
 */
package com.jalsalor.widgets.colorslider;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.jalsalor.widgets.WidgetFlags;

public class ColorSlider extends JSlider {

	private ChangeListener changeListener;

	private int startBlue;

	private int startGreen;

	private int startRed;

	private int endBlue;

	private int endGreen;

	private int endRed;

	transient Color currentColor = null;

	private int defaultValue;

	private int mode;

	/**
	 * Static, so it is shared by every ColorSlider and read by ColorSliderUI.paintTrack; the
	 * listener flips it only while WidgetFlags.flag is true.
	 */
	public static boolean toggled = false;

	private static final String uiClassId;

	public ColorSlider() {
		super(0, 255, 0);
		initialize(null, null, 0);
	}

	public ColorSlider(Color start, Color end) {
		super(0, 255, 0);
		initialize(start, end, 1);
	}

	/**
	 * Mode 0 ignores both colours; a null colour leaves its three components at 0.
	 */
	private void initialize(Color startColor, Color endColor, int modeVal) {
		mode = modeVal;
		if (startColor != null) {
			startRed = startColor.getRed();
			startGreen = startColor.getGreen();
			startBlue = startColor.getBlue();
		}
		if (endColor != null) {
			endRed = endColor.getRed();
			endGreen = endColor.getGreen();
			endBlue = endColor.getBlue();
		}
		// The super constructor already set the maximum to 255, so minor spacing is 51 and major
		// spacing is 255.
		setMinorTickSpacing((getMaximum() / 5));
		setMajorTickSpacing(getMaximum());
		setMaximum(255);
		setMinimum(0);
		setValue(0);
		setPaintTicks(false);
		setBorder(BorderFactory.createEmptyBorder());
		changeListener = new ChangeListener() {

			public void stateChanged(ChangeEvent event) {
				boolean localToggled = toggled;
				// With the range fixed at 0..255, p is value/255, so a value of 128 gives about
				// 0.502.
				float p = (float) getValue()
						/ (getMaximum() - getMinimum());
				currentColor = colorAt(p);
				repaint();
				if(WidgetFlags.flag){toggled = !localToggled;}
			}
		};
		// Force it to be the last listener:
		addChangeListener(changeListener);
		setDefaultValue();
		// Firing once here sets currentColor before the first paint, so getCurrentColor does not
		// return null.
		fireStateChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JSlider#setUI(javax.swing.plaf.SliderUI)
	 */
	public void setUI(ColorSliderUI ui) {
		super.setUI(ui);
	}

	static {
		String s = "".intern();
		char ac[] = s.toCharArray();
		int i = 0;
		do {
			ac[i] = (char) (ac[i] ^ "\066\027\062a\067".charAt(i % 5));
			i++;
		} while (i < ac.length);
		s = new String(ac).intern();
		uiClassId = s;
		// Mapping the class ID to ColorSliderUI's name lets UIManager.getUI in updateUI build a
		// ColorSliderUI.
		UIManager.put(uiClassId, ColorSliderUI.class.getName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JSlider#getUIClassID()
	 */
	public String getUIClassID() {
		return uiClassId;
	}

	public void updateUI() {
		// The cast holds only because the static block registered ColorSliderUI under this
		// component's class ID.
		setUI((ColorSliderUI) UIManager.getUI(this));
		updateLabelUIs();
	}

	public void addChangeListener(ChangeListener l) {
		removeChangeListener(changeListener);
		// Re-register the internal listener after the new one so it stays last in the list:
		super.addChangeListener(l);
		super.addChangeListener(changeListener);
	}

	public void setDefaultValue() {
		defaultValue = getValue();
	}

	public void restoreDefaultValue() {
		setValue(defaultValue);
	}

	public Color getCurrentColor() {
		return currentColor;
	}

	final Color colorAt(float p) {
		Color color = null;
		if (mode == 0) {
			// Hue p at full saturation and brightness; p of 0 and 1 both give red.
			color = Color.getHSBColor(p, 1.0f, 1.0f);
		} else {
			// Blend mode ignores p and uses value/maximum: start (255,0,0), end (0,0,255) and
			// value 128 give red 255-128=127 and blue 0-(-128)=128.
			int valueBetween = getValue();
			float totalValues = getMaximum();
			float diffRed = startRed - endRed;
			float diffGreen = startGreen - endGreen;
			float diffBlue = startBlue - endBlue;
			color = new Color(
					(startRed - (int) ((diffRed / totalValues) * valueBetween)),
					(startGreen - (int) ((diffGreen / totalValues) * valueBetween)),
					(startBlue - (int) ((diffBlue / totalValues) * valueBetween)));
		}
		return color;
	}
}
