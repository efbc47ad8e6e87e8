/*
 * Binds one Swing component to a name label and a message label, and keeps a value and an
 * auxiliary value that are formatted into the message label's text. Subclasses fit the binding to
 * a check box, a combo-style TextFieldBase, a spinner or a text field by moving values in and out
 * of the component and adding or removing one listener. The listener is a dynamic proxy that sends
 * every callback to a ListenerProxy built around the field. setChangeHandler installs that
 * listener and unbind removes it, and confirmChange asks the handler, if one is set, whether a
 * change may go ahead.
 */
package com.nokia.em.poseidon.gui.common.uifield;

import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.widgets.TextFieldBase;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemListener;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public abstract class UiField<T extends JComponent>
{
  /**
   * Null until setChangeHandler is called; while null, confirmChange allows every change.
   */
  protected UiFieldChangeHandler<?> changeHandler;
  TextLabel nameLabel;
  protected T component;
  TextLabel messageLabel;
  String titledFormat;
  String plainFormat;
  String title;
  /**
   * Passed to the message formats as {1} with a title, or {0} without one.
   */
  Object value;
  /**
   * Passed to the message formats as {2} with a title, or {1} without one.
   */
  Object auxValue;
  /**
   * Static, so every field shares it; the full constructor, updateMessage and
   * TextFieldBinding.addListener all read it.
   */
  public static int debugLevel;
  private static final String[] strings;
  
  /**
   * The table is filled once per class load. Indexes 6 and 7 serve the no-arg constructor, 4 and 5
   * the full constructor, 0 and 3 the isActive/isInteractive property checks, and 1 and 2 the
   * addTo constraints.
   */
  static
  {
    String[] arrayOfString = new String[8];
    arrayOfString[0] = decode("");
    arrayOfString[1] = decode("");
    arrayOfString[2] = decode("");
    arrayOfString[3] = decode("");
    arrayOfString[4] = decode("");
    arrayOfString[5] = decode("");
    arrayOfString[6] = decode("");
    arrayOfString[7] = decode("");
    strings = arrayOfString;
  }
  
  // Strings are stored XOR-masked and unmasked when the class is loaded.
  private static String decode(String paramString)
  {
    // The key cycles with period five, so positions 0, 5 and 10 share a key. Interning makes equal
    // results share one instance.
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int k;
      switch (i % 5)
      {
      case 0: 
        k = 73;
        break;
      case 1: 
        k = 5;
        break;
      case 2: 
        k = 55;
        break;
      case 3: 
        k = 4;
        break;
      default: 
        k = 6;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ k));
    }
    return new String(arrayOfChar).intern();
  }
  
  /**
   * Passes a null label name, so only the check box itself gets the given name.
   */
  public static UiField<JCheckBox> createCheckBox(String paramString)
  {
    return new CheckBoxBinding(new JCheckBox(), paramString);
  }
  
  /**
   * The first string names the label and the second names the field. The int goes to the
   * PTextField constructor, and the flag marks the entry as mandatory.
   */
  public static UiField<JTextField> createTextField(String paramString1, String paramString2, int paramInt, boolean paramBoolean)
  {
    PTextField localPTextField = new PTextField(paramInt);
    localPTextField.setMandatoryEntry(paramBoolean);
    return new TextFieldBinding(paramString1, localPTextField, paramString2);
  }
  
  /**
   * The array becomes the TextFieldBase items. The strings name the label and the component, as in
   * createTextField.
   */
  public static UiField<TextFieldBase> createComboBox(String paramString1, String paramString2, Object[] paramArrayOfObject)
  {
    return new ComboBoxBinding(paramString1, new TextFieldBase(paramArrayOfObject), paramString2);
  }
  
  /**
   * Leaves component, title and both values null and skips updateMessage, so the message label
   * keeps its initial text. It uses formats 6 and 7 rather than 4 and 5.
   */
  public UiField()
  {
    this.nameLabel = TextLabel.createNameLabel();
    this.messageLabel = TextLabel.createMessageLabel();
    this.titledFormat = strings[6];
    this.plainFormat = strings[7];
  }
  
  public UiField(String paramString, T paramT)
  {
    this(paramString, paramT, null, null, null, null);
  }
  
  public UiField(String paramString, T paramT, String paramString1)
  {
    this(paramString, paramT, paramString1, null, null, null);
  }
  
  /**
   * Arguments are, in order: label name, component, component name, title, value, auxValue. The
   * component must be non-null because its name is set right away.
   */
  public UiField(String paramString1, T paramT, String paramString2, String paramString3, Object paramObject1, Object paramObject2)
  {
    int i = debugLevel;
    this.nameLabel = TextLabel.createNameLabel();
    this.messageLabel = TextLabel.createMessageLabel();
    this.titledFormat = strings[5];
    this.plainFormat = strings[4];
    this.nameLabel.setName(paramString1);
    this.component = paramT;
    this.component.setName(paramString2);
    // Ties the label to the component for accessibility and mnemonic focus.
    this.nameLabel.setLabelFor(this.component);
    this.value = paramObject1;
    this.auxValue = paramObject2;
    this.title = paramString3;
    // Must run after title, value and auxValue are assigned, because the message is built from
    // them.
    updateMessage();
    if (i != 0) {
      NamedThread.debugEnabled = !NamedThread.debugEnabled;
    }
  }
  
  public T getComponent()
  {
    return this.component;
  }
  
  public TextLabel getNameLabel()
  {
    return this.nameLabel;
  }
  
  public TextLabel getMessageLabel()
  {
    return this.messageLabel;
  }
  
  public Object getValue()
  {
    return this.value;
  }
  
  public Object getAuxValue()
  {
    return this.auxValue;
  }
  
  /**
   * Compares references, not equals(). An equal but distinct object still refreshes the message,
   * while passing the same instance again does nothing.
   */
  public void setValue(Object paramObject)
  {
    if (paramObject != this.value)
    {
      this.value = paramObject;
      updateMessage();
    }
  }
  
  public void setAuxValue(Object paramObject)
  {
    if (paramObject != this.auxValue)
    {
      this.auxValue = paramObject;
      updateMessage();
    }
  }
  
  /**
   * Writes straight to the widget; it does not touch value or auxValue.
   */
  public abstract void setComponentValue(Object paramObject);
  
  public abstract Object getComponentValue();
  
  /**
   * Leaves changeHandler in place. A later setChangeHandler will add a fresh listener.
   */
  public void unbind()
  {
    removeListener();
  }
  
  public abstract void addListener();
  
  public abstract void removeListener();
  
  /**
   * A null component value gives an empty string, not "null".
   */
  public String getValueText()
  {
    Object localObject = getComponentValue();
    return localObject != null ? localObject.toString() : "";
  }
  
  /**
   * A component with no parent is never active. Otherwise the answer depends on a client property
   * checked through ComponentUtils.
   */
  public boolean isActive()
  {
    if (this.component.getParent() == null) {
      return false;
    }
    return ComponentUtils.isPropertySet(this.component, strings[3]);
  }
  
  /**
   * Either the active property or a second property is enough, but only while the component is
   * inside a container.
   */
  public boolean isInteractive()
  {
    if (this.component.getParent() == null) {
      return false;
    }
    if ((!isActive()) && (!ComponentUtils.isPropertySet(this.component, strings[0]))) {
      return false;
    }
    return true;
  }
  
  public void onReset() {}
  
  public void setToolTip(String paramString)
  {
    this.component.setToolTipText(paramString);
  }
  
  /**
   * Each call adds another listener. Subclasses keep only the latest proxy in their field, so call
   * unbind before replacing the handler, or the older proxy can no longer be removed.
   */
  public void setChangeHandler(UiFieldChangeHandler paramHandler)
  {
    this.changeHandler = paramHandler;
    addListener();
  }
  
  /**
   * The flag is passed to the handler unchanged; with no handler the result is always true.
   */
  public boolean confirmChange(boolean paramBoolean)
  {
    if (this.changeHandler != null) {
      return this.changeHandler.allowChange(this, paramBoolean);
    }
    return true;
  }
  
  public void update()
  {
    onUpdate();
  }
  
  private void onUpdate() {}
  
  /**
   * Each part is null-checked, which matters when component was never assigned.
   */
  public void setAllVisible(boolean paramBoolean)
  {
    setVisibleIfPresent(this.nameLabel, paramBoolean);
    setVisibleIfPresent(this.component, paramBoolean);
    setVisibleIfPresent(this.messageLabel, paramBoolean);
  }
  
  public void setAllEnabled(boolean paramBoolean)
  {
    setEnabledIfPresent(this.nameLabel, paramBoolean);
    setEnabledIfPresent(this.component, paramBoolean);
    setEnabledIfPresent(this.messageLabel, paramBoolean);
  }
  
  public void requestFocus()
  {
    this.component.requestFocusInWindow();
  }
  
  public void addNameLabelTo(JPanel paramJPanel, Object paramObject)
  {
    paramJPanel.add(this.nameLabel, paramObject);
  }
  
  public void addComponentTo(JPanel paramJPanel, Object paramObject)
  {
    paramJPanel.add(this.component, paramObject);
  }
  
  public void addMessageLabelTo(JPanel paramJPanel, Object paramObject)
  {
    paramJPanel.add(this.messageLabel, paramObject);
  }
  
  /**
   * The varargs are not used. The name label is added with no constraint, and the component and
   * message label each get a fixed constraint string.
   */
  public void addTo(Container paramContainer, Object... paramVarArgs)
  {
    paramContainer.add(this.nameLabel);
    paramContainer.add(this.component, strings[2]);
    paramContainer.add(this.messageLabel, strings[1]);
  }
  
  /**
   * The proxy implements only the given interface and uses the concrete subclass's class loader.
   * Each of its method calls, including equals and hashCode, goes to a ListenerProxy holding this
   * field.
   */
  protected <U> U createListenerProxy(Class<U> paramClass)
  {
    return (U)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { paramClass }, new ListenerProxy(this));
  }
  
  /**
   * With a title, the titled format gets {0}=title, {1}=value, {2}=auxValue, but a nonzero
   * debugLevel swaps it for the plain format. Without a title, the plain format gets {0}=value,
   * {1}=auxValue. MessageFormat prints null as "null", so with a pattern "{0} / {1}", value 5 and
   * no auxValue the label reads "5 / null".
   */
  private void updateMessage()
  {
    String str = "";
    if (this.title != null)
    {
      str = MessageFormat.format(this.titledFormat, new Object[] { this.title, this.value, this.auxValue });
      if (debugLevel != 0) {
        str = MessageFormat.format(this.plainFormat, new Object[] { this.value, this.auxValue });
      }
    }
    else
    {
      str = MessageFormat.format(this.plainFormat, new Object[] { this.value, this.auxValue });
    }
    this.messageLabel.setText(str);
  }
  
  private static void setEnabledIfPresent(Component paramComponent, boolean paramBoolean)
  {
    if (paramComponent != null) {
      paramComponent.setEnabled(paramBoolean);
    }
  }
  
  private static void setVisibleIfPresent(Component paramComponent, boolean paramBoolean)
  {
    if (paramComponent != null) {
      paramComponent.setVisible(paramBoolean);
    }
  }
  
  /**
   * The component value is a Boolean from isSelected.
   */
  public static class CheckBoxBinding
    extends UiField<JCheckBox>
  {
    private ItemListener itemListener;
    /**
     * A text form of the selected state, compared ignoring case in setComponentValue.
     */
    private static final String selectedValue;
    
    static
    {
      char[] arrayOfChar = "".toCharArray();
      for (int i = 0; i < arrayOfChar.length; i++)
      {
        int k;
        switch (i % 5)
        {
        case 0: 
          k = 70;
          break;
        case 1: 
          k = 7;
          break;
        case 2: 
          k = 51;
          break;
        case 3: 
          k = 78;
          break;
        default: 
          k = 32;
        }
        arrayOfChar[i] = ((char)(arrayOfChar[i] ^ k));
      }
      selectedValue = new String(arrayOfChar).intern();
    }
    
    public CheckBoxBinding(JCheckBox paramJCheckBox, String paramString)
    {
      super(null, paramJCheckBox, paramString);
    }
    
    @Override
    public void addListener()
    {
      this.itemListener = ((ItemListener)createListenerProxy(ItemListener.class));
      this.component.addItemListener(this.itemListener);
    }
    
    @Override
    public void removeListener()
    {
      this.component.removeItemListener(this.itemListener);
    }
    
    @Override
    public Object getComponentValue()
    {
      return Boolean.valueOf(((JCheckBox)this.component).isSelected());
    }
    
    /**
     * Selects when given Boolean.TRUE, or when the value's text equals selectedValue ignoring
     * case; Boolean.FALSE or any other text clears the box.
     */
    @Override
    public void setComponentValue(Object paramObject)
    {
      ((JCheckBox)this.component).setSelected((Boolean.TRUE.equals(paramObject)) || (selectedValue.equalsIgnoreCase(paramObject.toString())));
    }
  }
  
  /**
   * The value is the selected item of the TextFieldBase, and an ItemListener proxy reports
   * selection changes.
   */
  public static class ComboBoxBinding
    extends UiField<TextFieldBase>
  {
    private ItemListener itemListener;
    
    public ComboBoxBinding(String paramString1, TextFieldBase paramBase, String paramString2)
    {
      super(paramString1, paramBase, paramString2);
    }
    
    @Override
    public void addListener()
    {
      this.itemListener = ((ItemListener)createListenerProxy(ItemListener.class));
      ((TextFieldBase)this.component).addItemListener(this.itemListener);
    }
    
    @Override
    public void removeListener()
    {
      ((TextFieldBase)this.component).removeItemListener(this.itemListener);
    }
    
    @Override
    public Object getComponentValue()
    {
      return ((TextFieldBase)this.component).getSelectedItem();
    }
    
    @Override
    public void setComponentValue(Object paramObject)
    {
      ((TextFieldBase)this.component).setSelectedItem(paramObject);
    }
  }
  
  /**
   * Declares no constructor, so it goes through UiField() and starts with a null component. A
   * component must be assigned before addListener or any accessor runs.
   */
  public static class SpinnerBinding
    extends UiField<JSpinner>
  {
    private ChangeListener changeListener;
    
    @Override
    public void addListener()
    {
      this.changeListener = ((ChangeListener)createListenerProxy(ChangeListener.class));
      ((JSpinner)this.component).addChangeListener(this.changeListener);
    }
    
    @Override
    public void removeListener()
    {
      ((JSpinner)this.component).removeChangeListener(this.changeListener);
    }
    
    @Override
    public Object getComponentValue()
    {
      return ((JSpinner)this.component).getValue();
    }
    
    @Override
    public void setComponentValue(Object paramObject)
    {
      ((JSpinner)this.component).setValue(paramObject);
    }
  }
  
  /**
   * The value is the field's text, and changes are reported through a DocumentListener proxy.
   */
  public static class TextFieldBinding
    extends UiField<JTextField>
  {
    private DocumentListener documentListener;
    
    public TextFieldBinding(String paramString1, PTextField paramPTextField, String paramString2)
    {
      super(paramString1, paramPTextField, paramString2);
    }
    
    @Override
    public void addListener()
    {
      int i = UiField.debugLevel;
      this.documentListener = ((DocumentListener)createListenerProxy(DocumentListener.class));
      // A PTextField registers through its own addDocumentListener; any other JTextField registers
      // on its Document directly.
      if ((this.component instanceof PTextField))
      {
        ((PTextField)this.component).addDocumentListener(this.documentListener);
        if (i != 0) {
          this.component.getDocument().addDocumentListener(this.documentListener);
        }
      }
      else
      {
        this.component.getDocument().addDocumentListener(this.documentListener);
      }
      if (NamedThread.debugEnabled) {
        UiField.debugLevel = (i + 1);
      }
    }
    
    @Override
    public void removeListener()
    {
      this.component.getDocument().removeDocumentListener(this.documentListener);
    }
    
    @Override
    public Object getComponentValue()
    {
      return this.component.getText();
    }
    
    @Override
    public void setComponentValue(Object paramObject)
    {
      // Null clears the field instead of writing "null".
      this.component.setText(paramObject != null ? paramObject.toString() : "");
    }
  }
}
