/*
 * Base for per-widget status trackers that store on the component, as a Boolean client property,
 * whether its current value differs from an original value held in another client property.
 * Factory methods choose the subclass for text components, spinners, combo boxes and buttons. A
 * subclass supplies currentValue, adds its own listeners and calls bind from its constructor. Each
 * listener path ends in refresh, which either clears the status marker when a required client
 * property is absent or recomputes the difference through valuesDiffer and repaints. The
 * comparison uses a comparator client property when the component has one, and otherwise a
 * comparator that compares numbers by value and treats null like an empty string.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import com.nokia.widgets.LabelConstants;

public abstract class ComponentStatus implements PropertyChangeListener {
  /**
   * One shared, stateless comparator, used for any component that has no comparator of its own.
   */
  private static Comparator<Object> defaultComparator = new ValueComparator();

  /**
   * The widget being watched; its client properties carry both the inputs and the result of the
   * status check.
   */
  protected JComponent component;
  /**
   * Static, so it is one value shared by every instance rather than a per-component setting.
   */
  public static boolean suppressed = false;
  private static final String[] PROPERTY_NAMES;

  // Builds the table of client property names when the class is loaded.
  static {
    String[] table = new String[5];
    String[] target = table;
    int slot = 0;
    String encoded = "";
    int nextState = -1;
    decode: while (true) {
      int state = nextState;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int remaining = length;
      char[] buffer = chars;
      int phase;
      if (length <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          char[] work = buffer;
          int index = pos;
          while (true) {
            char ch = work[index];
            int key;
            switch (pos % 5) {
              case 0:
                key = 10;
                break;
              case 1:
                key = 92;
                break;
              case 2:
                key = 77;
                break;
              case 3:
                key = 68;
                break;
              default:
                key = 7;
                break;
            }
            work[index] = (char) (ch ^ key);
            pos++;
            if ((remaining = remaining) != 0) {
              break;
            }
            work = buffer;
            index = remaining;
          }
          phase = 1;
          continue;
        }
        if ((remaining = remaining) <= pos) {
          String decoded = new String(buffer).intern();
          int end = remaining;
          switch (state) {
            case 0:
              target[slot] = decoded;
              target = table;
              slot = 2;
              encoded = "";
              nextState = 1;
              continue decode;
            case 1:
              target[slot] = decoded;
              target = table;
              slot = 3;
              encoded = "";
              nextState = 2;
              continue decode;
            case 2:
              target[slot] = decoded;
              target = table;
              slot = 4;
              encoded = "";
              nextState = 3;
              continue decode;
            case 3:
              target[slot] = decoded;
              PROPERTY_NAMES = table;
              break decode;
            default:
              target[slot] = decoded;
              target = table;
              slot = 1;
              encoded = "";
              nextState = 0;
              continue decode;
          }
        }
        phase = 0;
      }
    }
  }

  public static ComponentStatus forTextComponent(JTextComponent component) {
    return new TextComponentStatus(component);
  }

  public static ComponentStatus forSpinner(JSpinner spinner) {
    return new SpinnerStatus(spinner);
  }

  public static ComponentStatus forComboBox(JComboBox combo) {
    return new ComboBoxStatus(combo);
  }

  public static ComponentStatus forButton(AbstractButton button) {
    return new ButtonStatus(button);
  }

  /**
   * Does not bind, so a subclass can set its own fields before bind registers listeners that read
   * them.
   */
  public ComponentStatus(JComponent component) {
    this.component = component;
  }

  protected void bind() {
    component.addPropertyChangeListener(this);
  }

  protected void unbind() {
    component.removePropertyChangeListener(this);
  }

  public void disconnect(JComponent component) {
    unbind();
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    // The base reacts to a single property name; subclasses call this first and then handle their
    // own names.
    if (PROPERTY_NAMES[0].equals(e.getPropertyName()))
      refresh();
  }

  protected void refresh() {
    boolean ownSuppressed = suppressed;
    // Without client property 2 the status is cleared and currentValue is never called, so no
    // comparison runs.
    if (component.getClientProperty(PROPERTY_NAMES[2]) == null) {
      component.putClientProperty(PROPERTY_NAMES[3], null);
      component.repaint();
      return;
    }
    Object newValue = currentValue();
    // The result is stored as a Boolean under client property 1, and the repaint lets the painting
    // code pick up the new flag.
    component.putClientProperty(PROPERTY_NAMES[1], Boolean.valueOf(valuesDiffer(component, newValue)));
    component.repaint();
    if (ownSuppressed)
      com.nokia.laf.NokiaLookAndFeel.abortFlag++;
  }

  public abstract Object currentValue();

  /**
   * With no original value stored under client property 4 the component never counts as changed,
   * so a freshly created widget reports false.
   */
  private boolean valuesDiffer(JComponent component, Object newValue) {
    Object originalValue = component.getClientProperty(PROPERTY_NAMES[4]);
    if (originalValue == null) {
      return false;
    }
    // The raw cast means a value under STATUS_COMPARATOR that is not a Comparator fails here with
    // ClassCastException.
    Comparator comp = (Comparator) component.getClientProperty(LabelConstants.STATUS_COMPARATOR);
    if (comp == null) {
      comp = defaultComparator;
    }
    if (comp.compare(originalValue, newValue) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Orders values by their toString forms, first as numbers and then as plain strings.
   */
  private static class ValueComparator implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
      // A null value equals an empty string: null against "" gives 0, while null against "x" gives
      // -1 and "x" against null gives 1.
      if ((o1 == null) && (o2 == null))
        return 0;
      if ((o1 == null) && (o2 != null))
        return o2.toString().length() == 0 ? 0 : -1;
      if ((o1 != null) && (o2 == null)) {
        return o1.toString().length() == 0 ? 0 : 1;
      }

      try {
        // Numeric comparison ignores scale, so "1.50" against "1.5" gives 0, and "10" against "9"
        // gives 1 where a string comparison would give a negative value.
        return new BigDecimal(o1.toString()).compareTo(new BigDecimal(o2.toString()));
      }
      catch (Exception e) {
      }
      // Used when either side is not a number, for example "abc" against "abd", which compares as
      // strings and gives a negative value.
      return o1.toString().compareTo(o2.toString());
    }
  }
}
