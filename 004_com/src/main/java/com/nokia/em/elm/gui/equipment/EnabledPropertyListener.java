package com.nokia.em.elm.gui.equipment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.JComponent;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Helper class is used to keep GUI in sync with model.
 * <p> 
 * It ensures that component is automatically enabled/disabled based 
 * on the owner component. It does it by setting the enabled property 
 * based on owner component's value.
 */
public class EnabledPropertyListener implements
        PropertyChangeListener {
	
	/// Weak reference to this component
	private final WeakReference<JComponent> componentRef;

	/// Weak reference to the owner component
	private final WeakReference<JComponent> ownerComponentRef;
   

	/**
	 * Constructor.
	 * @param component this component 
	 * @param ownerComponent this components owner
	 */
	EnabledPropertyListener(JComponent component, JComponent ownerComponent) {
		// Both references are weak, so this listener, kept alive by the owner's listener list,
		// never keeps either component from being collected.
		this.componentRef = new WeakReference<JComponent>(component);
		this.ownerComponentRef = new WeakReference<JComponent>(ownerComponent);
		if (ownerComponent != null) {
			// With a null owner nothing is registered, so the component is never synchronized.
			ownerComponent.addPropertyChangeListener("enabled", this); //$NON-NLS-1$
		}
	}

	/**
	 * Copies owner's changed enabled value to this component, or
	 * unregisters from the owner once this component is gone.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Once the component is collected, the next owner event removes this listener from the
		// owner instead of updating.
		if (componentRef.get() != null) {
			JComponent component = componentRef.get();
			// Assumes the enabled event always carries a non-null new value; an unchanged value is
			// skipped.
			if (evt.getPropertyName().equals("enabled") && !evt.getNewValue().equals(evt.getOldValue())) { //$NON-NLS-1$
				component.setEnabled((Boolean) evt.getNewValue());
			}
		} else if (ownerComponentRef.get() != null) {
			ownerComponentRef.get().removePropertyChangeListener(
					this);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		
		// Equality also needs Object.equals to hold, which in practice means the same instance.
		if(!(obj instanceof EnabledPropertyListener)) { return false;}
		EnabledPropertyListener other = (EnabledPropertyListener) obj;
		return new EqualsBuilder()
			.appendSuper(super.equals(obj))
			.append(this.ownerComponentRef.get(), other.ownerComponentRef.get())
			.append(this.componentRef.get(), other.componentRef.get())
			.isEquals();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Mixes in the identity hash of super, so two listeners on the same components still hash
		// differently.
		return new HashCodeBuilder(274140765, -294417905)
			.appendSuper(super.hashCode())
			.append(ownerComponentRef.get())
			.append(componentRef.get())
			.toHashCode();
	}
}
