package com.nokia.em.poseidon.gui.common.uifield;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.widgets.ComboBox;
import com.nokia.widgets.labels.FieldLabel;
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

/**
 * Binds a value to a GUI component together with its label and a description label.
 * Subclasses implement the component-class specific listeners and push/pull of values from the
 * components.
 */
@SuppressWarnings("unchecked")
public abstract class UiField<T extends JComponent>
{
	/**
	 * Creates a value holder binding for a checkbox.
	 * @param componentName the component name
	 * @return the value holder
	 */
	public static UiField<JCheckBox> createCheckBox( String componentName ) {
		return new CheckBoxBinding( new JCheckBox(), componentName );
	}
	
	/**
	 * Creates a binding for a text field.
	 * @param fieldLabel the field label text
	 * @param componentName the component name
	 * @return the value holder
	 */
	public static UiField<JTextField> createTextField( String fieldLabel, String componentName, int size, boolean mOptional) {
		PTextField textField = new PTextField( size );
		textField.setMandatoryEntry( mOptional );
		return new TextFieldBinding( fieldLabel, textField, componentName );
	}

	public static UiField<ComboBox> createComboBox( String fieldLabel, String componentName, Object values[] ) {
		return new ComboBoxBinding( fieldLabel, new ComboBox( values ), componentName );
	}

	protected T component;
	
	protected Binder<?> binder;
	
	FieldLabel label = FieldLabel.createLabel();
	FieldLabel descriptionLabel = FieldLabel.createDescriptionLabel();
	String labelFormat;
	
	String plainFormat; 
	
	String groupName;
	
	Object value;
	Object extra;
	
	public UiField() {
		labelFormat = STRINGS[7];
		plainFormat = STRINGS[6];
	}
	
	public UiField( String labelText, T component ) {
		this( labelText, component, null, null, null, null );
	}
	
	public UiField( String labelName, T component, String componentName ) {
		this( labelName, component, componentName, null, null, null );
	}

	public UiField( String labelText, T component, String componentName, 
		     String groupName, Object value, Object extra ) {
		boolean toggle = flag;
		labelFormat = STRINGS[2];
		plainFormat = STRINGS[3];
		label.setName( labelText );
		this.component = component;
		this.component.setName( componentName );
		label.setLabelFor( component );
		this.value = value;
		this.extra = extra;
		this.groupName = groupName;
		updateDescription();
		if( toggle ) {
			BaseController.flag = !BaseController.flag;
		}
	}

	public T getComponent() {
		return component;
	}

	public FieldLabel getLabel() {
		return label;
	}
	
	public FieldLabel getDescriptionLabel() {
		return descriptionLabel;
	}

	public Object getValue() {
		return value;
	}

	public Object getExtra() {
		return extra;
	}
	
	/**
	 * Sets the value, if different from the present value.
	 * @param value the value
	 */
	public void setValue(Object value) {
		if( value != this.value ) {
			this.value = value;
			updateDescription();
		}
	}
	
	/**
	 * Sets the additional data, if different from old value.
	 * @param extra the additional data
	 */
	public void setExtra( Object extra ) {
		if( extra != this.extra ) {
			this.extra = extra;
			updateDescription();
		}
	}
	
	public abstract void setComponentValue(Object value);
	
	public abstract Object getComponentValue();

	public void detach() {
		removeListeners();
	}

	public abstract void addListeners();
	
	public abstract void removeListeners();

	public String getValueAsString() {
		Object obj = getComponentValue();
		return obj != null ? obj.toString() : "";
	}

	/**
	 * Checks the component's first marker property.
	 * @return <code>false</code> if the component has no parent
	 */
	public boolean hasMainFlag() {
		if( component.getParent() == null ) {
			return false;
		}
		return ComponentUtils.hasProperty( component, STRINGS[1] );
	}

	/**
	 * Checks the component's first and second marker properties.
	 * @return <code>false</code> if the component has no parent
	 */
	public boolean hasAnyFlag() {
		if( component.getParent() == null ) {
			return false;
		}
		return hasMainFlag() || ComponentUtils.hasProperty( component, STRINGS[0] );
	}

	/**
	 * Default implementation does nothing.
	 */
	public void onBatchEnd() {
	}
	
	/**
	 * Sets the tooltip.
	 * @param string the tooltip
	 */
	public void setToolTip(String string) {
		component.setToolTipText( string );
	}
	
	/**
	 * Set a binder. After binding, the listeners are added to the managed widget,
	 * and the binder can be used to validate.
	 * @param binder the binder
	 */
	public void setBinder( Binder<?> binder ) {
		this.binder = binder;
		addListeners();
	}

	/**
	 * Validates the widget with the binder.
	 * @return <code>false</code> in case of an error
	 */
	public boolean validate( boolean doValidate ) {
		if( binder != null ) {
			return binder.validate( this, doValidate );
		}
		return true;
	}
	
	public void update() {
		doUpdate();
	}
	
	private void doUpdate() {
	}	

	public void setVisible( boolean visible ) {
		setVisibleIfPresent( label, visible );
		setVisibleIfPresent( component, visible );
		setVisibleIfPresent( descriptionLabel, visible );
	}
	
	public void setEnabled( boolean enabled ) {
		setEnabledIfPresent( label, enabled );
		setEnabledIfPresent( component, enabled );
		setEnabledIfPresent( descriptionLabel, enabled );
	}
	
	public void requestFocus() {
		component.requestFocusInWindow();
	}
	
	/**
	 * Adds the label to the parent component with the specified constraint.
	 * @param parent a panel
	 * @param constraint the constraint
	 */
	public void addLabelTo( JPanel parent, Object constraint ) {
		parent.add( label, constraint );
	}
	/**
	 * Adds the component to the parent component with the specified constraint.
	 * @param parent a panel
	 * @param constraint the constraint
	 */
	public void addComponentTo( JPanel parent, Object constraint ) {
		parent.add( component, constraint );
	}
	/**
	 * Adds the description label to the parent component with the specified constraint.
	 * @param parent a panel
	 * @param constraint the constraint
	 */
	public void addDescriptionTo( JPanel parent, Object constraint ) {
		parent.add( descriptionLabel, constraint );
	}
	/**
	 * Adds the label, component and description label to the container.
	 * @param container a component
	 * @param constraints unused
	 */
	public void addAllTo( Container container, Object ... constraints ) {
		container.add( label );
		container.add( component, STRINGS[4] );
		container.add( descriptionLabel, STRINGS[5] );
	}
	
	/**
	 * Creates a listener proxy whose calls are handled for this field.
	 */
	protected <U> U createProxy( Class<U> iface ) {
		return (U) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {iface}, new FieldListenerHandler(this) );
	}
	
	private static void setVisibleIfPresent( Component component, boolean visible ) {
		if( component != null ) {
			component.setVisible( visible );
		}
	}

	private void updateDescription() {
		String labelText;
		if( groupName != null ) {
			labelText = MessageFormat.format( labelFormat, groupName, value, extra );
			if( flag ) {
				labelText = MessageFormat.format( plainFormat, value, extra );
			}
		} else {
			labelText = MessageFormat.format( plainFormat, value, extra );
		}
		descriptionLabel.setText( labelText );
	}

	private static void setEnabledIfPresent( Component component, boolean enabled ) {
		if( component != null ) {
			component.setEnabled( enabled );
		}		
	}


	public static class CheckBoxBinding extends UiField<JCheckBox> {
		
		private ItemListener itemListener;

		private static final String STRING;
		// Decodes the XOR-encoded string.
		static
		{
			char[] __a = "".toCharArray();
			int i=0;
			do {
				char c=__a[i];
				switch(i%5){
					case 0: c^=26;
					break;
					case 1: c^=29;
					break;
					case 2: c^=29;
					break;
					case 3: c^=113;
					break;
					default: c^=111;
					break;
				}
				__a[i]=c;
			} while (++i<__a.length);
			STRING = (new String(__a)).intern();
		}

		public CheckBoxBinding( JCheckBox checkBox, String cname ) {
			super( null, checkBox, cname );
		}

		@Override
		public void addListeners() {
			itemListener = createProxy( ItemListener.class );
			component.addItemListener( itemListener );
		}

		@Override
		public void removeListeners() {
			component.removeItemListener( itemListener );
		}
		
		@Override
		public Object getComponentValue() {
			boolean selected = component.isSelected();
			return selected;
		}
		
		@Override
		public void setComponentValue(Object value) {
			component.setSelected( Boolean.TRUE.equals(value) || STRING.equalsIgnoreCase( value.toString() ) );
		}
	}

	public static class TextFieldBinding extends UiField<JTextField> {
		
		private DocumentListener documentListener;

		public TextFieldBinding( String labelText, PTextField textField, String componentName ) {
			super( labelText, textField, componentName );
		}

		@Override
		public void addListeners() {
			boolean toggle = UiField.flag;
			documentListener = createProxy( DocumentListener.class );
			if( component instanceof PTextField ) {
				PTextField textField = (PTextField) component;
				textField.addDocumentListener( documentListener );
				if( toggle ) {
					component.getDocument().addDocumentListener( documentListener );
				}
			} else {
				component.getDocument().addDocumentListener( documentListener );			
			}
			if( BaseController.flag ) {
				UiField.flag = !toggle;
			}
		}
		
		@Override
		public void removeListeners() {
			component.getDocument().removeDocumentListener( documentListener );
		}
		
		@Override
		public Object getComponentValue() {
			return component.getText();
		}
		
		@Override
		public void setComponentValue(Object value) {
			component.setText( value != null ? value.toString() : "" );
		}
	}

	public static class SpinnerBinding extends UiField<JSpinner> {
		
		private ChangeListener changeListener;

		@Override
		public void addListeners() {
			changeListener = createProxy( ChangeListener.class );
			component.addChangeListener( changeListener );
		}

		@Override
		public void removeListeners() {
			component.removeChangeListener( changeListener );
		}
		
		@Override
		public Object getComponentValue() {
			return component.getValue();
		}
		
		@Override
		public void setComponentValue(Object value) {
			component.setValue( value );
		}
	}

	public static class ComboBoxBinding extends UiField<ComboBox> {
		
		private ItemListener itemListener;

		public ComboBoxBinding( String labelText, ComboBox comboBox, String componentName ) {
			super( labelText, comboBox, componentName );
		}

		@Override
		public void addListeners() {
			itemListener = createProxy( ItemListener.class );
			component.addItemListener( itemListener );
		}

		@Override
		public void removeListeners() {
			component.removeItemListener( itemListener );
		}
		
		@Override
		public Object getComponentValue() {
			return component.getSelectedItem();
		}
		
		@Override
		public void setComponentValue(Object value) {
			component.setSelectedItem( value );
		}

	}

	
	public static boolean flag = false;
	
	private static final String STRINGS[];
	// Decodes the XOR-encoded string table.
	static
	{
		String[] __s = new String[8];
		int __v = -1;
		char[] __a = "".toCharArray();
		decode:
		while (true) {
			int i=0;
			do {
				char c=__a[i];
				switch(i%5){
					case 0: c^=6;
					break;
					case 1: c^=55;
					break;
					case 2: c^=79;
					break;
					case 3: c^=62;
					break;
					default: c^=33;
					break;
				}
				__a[i]=c;
			} while (++i<__a.length);
			String s = (new String(__a)).intern();
			switch(__v) {
				case 0:
					__s[1] = s;
					__a = "".toCharArray();
					__v = 1;
					break;
				case 1:
					__s[2] = s;
					__a = "".toCharArray();
					__v = 2;
					break;
				case 2:
					__s[3] = s;
					__a = "".toCharArray();
					__v = 3;
					break;
				case 3:
					__s[4] = s;
					__a = "".toCharArray();
					__v = 4;
					break;
				case 4:
					__s[5] = s;
					__a = "".toCharArray();
					__v = 5;
					break;
				case 5:
					__s[6] = s;
					__a = "".toCharArray();
					__v = 6;
					break;
				case 6:
					__s[7] = s;
					break decode;
				default:
					__s[0] = s;
					__a = "".toCharArray();
					__v = 0;
					break;
			}
		}
		STRINGS = __s;

	}
}
