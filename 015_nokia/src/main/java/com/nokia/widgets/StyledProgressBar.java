/*
 * Extends the standard progress bar with four style settings: string painted on the track, percent
 * painted, circular indeterminate animation and a size variant. Each setting is stored as a client
 * property on the component, under a key taken from the shared keys array. Boolean getters read
 * their values back through ClientProperties.getBoolean. The static initializer at the bottom
 * fills keys once, when the class loads, so every accessor can rely on it.
 */
package com.nokia.widgets;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

import com.nokia.widgets.util.ClientProperties;

public class StyledProgressBar extends JProgressBar {

  /**
   * Property key strings built by the static initializer; each accessor picks a fixed slot by
   * index.
   */
  private static final String[] keys;

  public StyledProgressBar() {
    super();
  }

  public StyledProgressBar(int orient) {
    super(orient);
  }

  public StyledProgressBar(int orient, int min, int max) {
    super(orient, min, max);
  }

  public StyledProgressBar(BoundedRangeModel newModel) {
    super(newModel);
  }

  public StyledProgressBar(int min, int max) {
    super(min, max);
  }

  /**
   * Sets whether the progress string is painted on the track.
   */
  public void setStringPaintedOnTrack(boolean stringPaintedOnTrack) {
    putClientProperty(keys[4], stringPaintedOnTrack);
  }

  public boolean isStringPaintedOnTrack() {
    return ClientProperties.getBoolean(this, keys[1]);
  }

  /**
   * Sets whether the percentage is painted.
   */
  public void setPercentPainted(boolean percentPainted) {
    putClientProperty(keys[3], percentPainted);
  }

  public boolean isPercentPainted() {
    return ClientProperties.getBoolean(this, keys[2]);
  }

  /**
   * Sets the circular style; only applied while the bar is indeterminate.
   */
  public void setCircularIndeterminate(boolean indefiniteAnimatedCircle) {
    // The flag is stored only while the bar is indeterminate, so calling this before
    // setIndeterminate(true) leaves the property untouched.
    if (isIndeterminate()) {
      putClientProperty(keys[0], indefiniteAnimatedCircle);
    }
  }

  public boolean isCircularIndeterminate() {
    // Returns false whenever the bar is determinate, whatever value is stored.
    return isIndeterminate() && ClientProperties.getBoolean(this, keys[6]);
  }

  /**
   * Sets the size variant of the progress bar.
   */
  public void setSizeVariant(String sizeVariant) {
    putClientProperty(keys[7], sizeVariant);
  }

  public String getSizeVariant() {
    // The cast throws ClassCastException if something other than a String was stored under this
    // key.
    return (String) getClientProperty(keys[5]);
  }

  static {
    // Runs a small state machine: state -1 takes the default branch and fills slot 0, each later
    // case fills the next slot and advances, and case 6 fills slot 7, publishes the array and
    // leaves the loop, so there are eight passes in all.
    String[] values = new String[8];
    String encoded = "";
    int state = -1;
    decode: for (;;) {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
        // Each character is XORed with one of five values chosen by its position modulo 5, so the
        // pattern repeats every five characters.
        chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 74
            : index % 5 == 1 ? 7
                : index % 5 == 2 ? 65 : index % 5 == 3 ? 67 : 89));
      }
      switch (state) {
      case 0:
        values[1] = new String(chars).intern();
        encoded = "";
        state = 1;
        break;
      case 1:
        values[2] = new String(chars).intern();
        encoded = "";
        state = 2;
        break;
      case 2:
        values[3] = new String(chars).intern();
        encoded = "";
        state = 3;
        break;
      case 3:
        values[4] = new String(chars).intern();
        encoded = "";
        state = 4;
        break;
      case 4:
        values[5] = new String(chars).intern();
        encoded = "";
        state = 5;
        break;
      case 5:
        values[6] = new String(chars).intern();
        encoded = "";
        state = 6;
        break;
      case 6:
        values[7] = new String(chars).intern();
        keys = values;
        break decode;
      default:
        values[0] = new String(chars).intern();
        encoded = "";
        state = 0;
        break;
      }
    }
  }
}
