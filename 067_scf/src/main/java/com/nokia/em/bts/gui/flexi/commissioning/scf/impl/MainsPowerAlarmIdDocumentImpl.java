/*
 * Binds a document whose child element Mains.Power.Alarm.Id carries a union-typed value plus an
 * optional NumberOfLines attribute. The outer class finds, replaces or appends that child in the
 * XMLBeans store, and the nested MainsPowerAlarmIdImpl reads and writes the unqualified
 * NumberOfLines attribute on its own store. Every method locks the object's monitor and checks
 * that the object is still attached before touching the store, so a caller holding a reference
 * after its node was removed gets an exception instead of stale data. A typical path is
 * addNewMainsPowerAlarmId or getMainsPowerAlarmId on the document, then setNumberOfLines on the
 * returned child.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.impl.values.XmlUnionImpl;

/**
 * <p><code>MainsPowerAlarmIdDocumentImpl</code> is an implementation of the MainsPowerAlarmIdDocument bean.</p>
 *
 */
public class MainsPowerAlarmIdDocumentImpl extends XmlComplexContentImpl implements MainsPowerAlarmIdDocument {

	private static final QName MAINS_POWER_ALARM_ID_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Mains.Power.Alarm.Id");

	/**
	 * Constructor of <code>MainsPowerAlarmIdDocumentImpl</code>.
	 *
	 * @param sType Type of <code>MainsPowerAlarmIdDocumentImpl</code>
	 */
	public MainsPowerAlarmIdDocumentImpl(SchemaType sType) {
			super(sType);
	}

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument#getMainsPowerAlarmId()
     */
    public MainsPowerAlarmId getMainsPowerAlarmId() {
		// Returns the live child object, not a copy, so changes made through it, such as
		// setNumberOfLines, write straight into this document; null when no child exists yet.
		synchronized (monitor()) {
		check_orphaned();
		MainsPowerAlarmId target = null;
		target = (MainsPowerAlarmId)get_store().find_element_user(MAINS_POWER_ALARM_ID_QNAME, 0);
		if (target == null) {
		    return null;
		}
		return target;
		}
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument#setMainsPowerAlarmId(com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument$MainsPowerAlarmId)
     */
    public void setMainsPowerAlarmId(MainsPowerAlarmId mainsPowerAlarmId) {
		synchronized (monitor()) {
		check_orphaned();
		MainsPowerAlarmId target = null;
		target = (MainsPowerAlarmId)get_store().find_element_user(MAINS_POWER_ALARM_ID_QNAME, 0);
		// set copies the given value's content into the existing child when there is one,
		// otherwise into a freshly appended child, so a second call overwrites rather than
		// duplicates the element.
		if (target == null) {
		target = (MainsPowerAlarmId)get_store().add_element_user(MAINS_POWER_ALARM_ID_QNAME);
		}
		target.set(mainsPowerAlarmId);
		}
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument#addNewMainsPowerAlarmId()
     */
    public MainsPowerAlarmId addNewMainsPowerAlarmId() {
		synchronized (monitor()) {
		check_orphaned();
		MainsPowerAlarmId target = null;
		// Appends unconditionally, without looking for an existing child: calling it twice leaves
		// two Mains.Power.Alarm.Id elements, and the getter and setter above only ever reach the
		// first, at index 0.
		target = (MainsPowerAlarmId)get_store().add_element_user(MAINS_POWER_ALARM_ID_QNAME);
		return target;
		}
    }

	/**
	 * <p><code>MainsPowerAlarmIdImpl</code> is an implementation of the Mains Power Alarm id.</p>
	 *
	 */
    public static class MainsPowerAlarmIdImpl extends XmlUnionImpl implements MainsPowerAlarmId, com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId.Member, com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId.Member2 {

        /**
         * Empty namespace URI: the attribute is looked up unqualified, so a NumberOfLines written
         * in the commissioning namespace would not be found.
         */
        private static final QName NUMBER_OF_LINES_QNAME = new QName("", "NumberOfLines");
        
        public MainsPowerAlarmIdImpl(SchemaType sType) {
            // Passes true as the complex-content flag, where the enumeration and string holders in
            // these files pass false.
            super(sType, true);
        }
        
        /**
         * Constructor for subclasses.
         * 
         * @param sType Configured schema type to use
         * @param b Whether the value has complex content
         */
        protected MainsPowerAlarmIdImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }

        /* (non-Javadoc)
         * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument$MainsPowerAlarmId#getNumberOfLines()
         */
        public NumberOfLines.Enum getNumberOfLines() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // An absent attribute yields null rather than a default, so callers must tell
                // "unset" apart from any NumberOfLines constant.
                target = (SimpleValue)get_store().find_attribute_user(NUMBER_OF_LINES_QNAME);
                if (target == null) {
                    return null;
                }
                return (NumberOfLines.Enum)target.getEnumValue();
            }
        }

        /* (non-Javadoc)
         * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument$MainsPowerAlarmId#xgetNumberOfLines()
         */
        public NumberOfLines xgetNumberOfLines() {
            synchronized (monitor()) {
                check_orphaned();
                NumberOfLines target = null;
                target = (NumberOfLines)get_store().find_attribute_user(NUMBER_OF_LINES_QNAME);
                return target;
            }
        }

        /* (non-Javadoc)
         * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument$MainsPowerAlarmId#isSetNumberOfLines()
         */
        public boolean isSetNumberOfLines() {
            synchronized (monitor()) {
                check_orphaned();
                // Checks presence only: an attribute that exists counts as set whatever its value.
                return get_store().find_attribute_user(NUMBER_OF_LINES_QNAME) != null;
            }
        }

        /* (non-Javadoc)
         * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument$MainsPowerAlarmId#setNumberOfLines(com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines$Enum)
         */
        public void setNumberOfLines(NumberOfLines.Enum numberOfLines) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NUMBER_OF_LINES_QNAME);
                // Creates the attribute on first write; later writes replace its value in place.
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(NUMBER_OF_LINES_QNAME);
                }
                target.setEnumValue(numberOfLines);
            }
        }

        /* (non-Javadoc)
         * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument$MainsPowerAlarmId#xsetNumberOfLines(com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines)
         */
        public void xsetNumberOfLines(NumberOfLines numberOfLines) {
            synchronized (monitor()) {
                check_orphaned();
                NumberOfLines target = null;
                target = (NumberOfLines)get_store().find_attribute_user(NUMBER_OF_LINES_QNAME);
                if (target == null) {
                    target = (NumberOfLines)get_store().add_attribute_user(NUMBER_OF_LINES_QNAME);
                }
                // Like setNumberOfLines, but copies from a typed NumberOfLines object instead of
                // going through an enum constant.
                target.set(numberOfLines);
            }
        }

        /* (non-Javadoc)
         * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument$MainsPowerAlarmId#unsetNumberOfLines()
         */
        public void unsetNumberOfLines() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the attribute, after which isSetNumberOfLines returns false and
                // getNumberOfLines returns null.
                get_store().remove_attribute(NUMBER_OF_LINES_QNAME);
            }
        }
    }
}
