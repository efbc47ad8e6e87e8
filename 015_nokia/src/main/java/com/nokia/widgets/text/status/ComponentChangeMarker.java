package com.nokia.widgets.text.status;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.PropertyKeys;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

/**
 * <code>ComponentChangeMarker</code> is an abstract class which enables
 * subclasses to change and reset the client properties of the underlying
 * component according to the component value and content.
 */
public abstract class ComponentChangeMarker implements PropertyChangeListener {

  // Obfuscated string table, decoded once at class load.
  private static final String[] strings;

  static {
    String[] encoded = { "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      decoded[i] = decode(encoded[i]);
    }
    strings = decoded;
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 73;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 117;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 110;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public static int updateCount = 0;

  public static ComponentChangeMarker createForTextComponent(
      JTextComponent textComponent) {
    return new TextComponentChangeMarker(textComponent);
  }

  public static ComponentChangeMarker createForSpinner(JSpinner spinner) {
    return new SpinnerChangeMarker(spinner);
  }

  public static ComponentChangeMarker createForComboBox(JComboBox comboBox) {
    return new ComboBoxChangeMarker(comboBox);
  }

  public static ComponentChangeMarker createForButton(AbstractButton button) {
    return new ButtonChangeMarker(button);
  }

  protected JComponent component;

  public ComponentChangeMarker(JComponent component) {
    this.component = component;
  }

  protected void install() {
    component.addPropertyChangeListener(this);
  }

  protected void uninstall() {
    component.removePropertyChangeListener(this);
  }

  public void detach(JComponent component) {
    uninstall();
  }

  /**
   * Calls the {@link #refresh()} method when the <code>propertyName</code> of
   * the event object matches the watched property.
   * 
   * @param evt the <code>PropertyChangeEvent</code> object
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    if (strings[1].equals(evt.getPropertyName())) {
      refresh();
    }
  }

  protected void refresh() {
    int updateCountR = updateCount;
    if (component.getClientProperty(strings[2]) == null) {
      component.putClientProperty(strings[3], null);
      component.repaint();
      return;
    }
    Object value = this.getValue();
    component.putClientProperty(strings[4], isDifferent(
        component, value));
    component.repaint();

    if (InstanceCounter.count != 0) {
      updateCountR ++;
      updateCount = updateCountR;
    }
  }

  /**
   * Returns the current value of the underlying component.
   * 
   * @return the value of the underlying component
   */
  public abstract Object getValue();

  /**
   * Returns <code>true</code> if the value stored in the component's client
   * properties differs from the given value, using the component's own
   * comparator if one is set, otherwise the default comparator.
   * 
   * @param component the component holding the stored value
   * @param value the current value of the component, may be null
   * @return <code>true</code> if the old and new value are different
   */
  private boolean isDifferent(JComponent component, Object value) {
    Object olddata = component.getClientProperty(strings[0]);
    if (olddata == null) {
      return false;
    }
    Comparator<Object> comparator = (Comparator<Object>)component
        .getClientProperty(PropertyKeys.comparatorKey);
    if (comparator == null) {
      comparator = valueComparator;
    }
    return comparator.compare(olddata, value) != 0;
  }

  private static Comparator<Object> valueComparator = new ValueComparator();

  /**
   * Compares two objects numerically when both parse as numbers, otherwise by
   * their string content. A null value equals an empty one.
   */
  private static class ValueComparator implements Comparator<Object> {

    @Override
    public int compare(Object obj1, Object obj2) {
      if (obj1 == null && obj2 == null) {
        return 0;
      }
      if (obj1 == null && obj2 != null) {
        return obj2.toString().length() == 0 ? 0 : -1;
      }
      if (obj1 != null && obj2 == null) {
        return obj1.toString().length() == 0 ? 0 : 1;
      }
      try {
        return new BigDecimal(obj1.toString()).compareTo(new BigDecimal(obj2
            .toString()));
      }
      catch (Exception ex) {
        return obj1.toString().compareTo(obj2.toString());
      }
    }
  }
}
