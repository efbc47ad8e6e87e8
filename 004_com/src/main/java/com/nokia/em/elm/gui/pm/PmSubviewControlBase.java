/*
 * Abstract base for the PM subview control: adds property-change and progress listening to the
 * subview control base and requires subclasses to save PM data to a file.
 */
package com.nokia.em.elm.gui.pm;

import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;

import java.beans.PropertyChangeListener;

public abstract class PmSubviewControlBase extends SubviewControlBase  implements PropertyChangeListener, PProgressListener {

	protected PmSubviewControlBase(EmMainControl mainControl) {
		super(mainControl);
	}

	public abstract void saveAsPmFileRequest();
}
