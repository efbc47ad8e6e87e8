/*
 * Binds a Site XML element and its child elements to typed Java accessors on top of Apache
 * XMLBeans. The outer class wraps a document whose root element of interest is Site. The nested
 * SiteImpl maps each child element, named by a qualified-name constant, to a getter, a setter and,
 * depending on the child, either xget/xset methods or an addNew method. Every accessor locks the
 * object's monitor, checks that the object is still attached to its document, and then reads or
 * writes through the backing store from get_store(), so the store, not any Java field, holds all
 * the data. Getters and setters act on the first matching element, while addNew methods append
 * another one.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class SiteDocumentImpl extends XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument {

	/**
	 * Hands the schema type to the superclass, which keeps it as this object's type; no other
	 * constructor is offered.
	 */
	public SiteDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Lookups match on namespace and local name together, so a Site element in a different
	 * namespace is not found by any accessor here.
	 */
	private static final QName SITE$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Site");

	/**
	 * Returns the first Site child held in the store, or null when the document has none, so
	 * callers must check for null before reading nested values.
	 */
	public SiteDocument.Site getSite() {
		synchronized (monitor()) {
			// The attachment check comes before get_store() so that an object removed from its
			// document fails at once instead of acting on a store it no longer belongs to.
			check_orphaned();
			SiteDocument.Site target = null;
			target = (SiteDocument.Site) get_store().find_element_user(SITE$0, 0);
			return (target == null) ? null : target;
		}
	}
	/**
	 * The contents of the argument are copied into the stored element through set, so the argument
	 * itself is not attached, and later changes to it do not reach the document.
	 */
	public void setSite(SiteDocument.Site site) {
		synchronized (monitor()) {
			check_orphaned();
			SiteDocument.Site target = null;
			target = (SiteDocument.Site) get_store().find_element_user(SITE$0, 0);
			// Adding an element only when none exists keeps repeated calls from piling up
			// elements: three calls on an empty document still leave exactly one Site element.
			if (target == null) {
				target = (SiteDocument.Site) get_store().add_element_user(SITE$0);
			}
			target.set(site);
		}
	}

	/**
	 * Appends a new empty Site element on every call, without checking for an existing one; after
	 * two calls getSite and setSite still see only the first element, at index 0.
	 */
	public SiteDocument.Site addNewSite() {
		synchronized (monitor()) {
			check_orphaned();
			SiteDocument.Site target = null;
			target = (SiteDocument.Site) get_store().add_element_user(SITE$0);
			return target;
		}
	}

	/**
	 * An XML Site element.
	 */
	public static class SiteImpl extends XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site {

		/**
		 * Passes the schema type to the superclass in the same way as the outer class's
		 * constructor.
		 */
		public SiteImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * These fifteen names share a single namespace, and each child's find and add calls use
		 * the same constant, so changing one name changes both its reads and its writes.
		 */
		private static final QName INTELLIGENTSHUTDOWNINUSE$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Intelligent.Shutdown.In.Use");
		private static final QName WBTSIDENTIFICATION$2 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WBTS.Identification");
		private static final QName RNCTYPE$4 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RNC.Type");
		private static final QName HSDPABBRESOURCEALLOCATION$6 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSDPA.BB.Resource.Allocation");
		private static final QName MODULELOCATIONS$8 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Module.Locations");
		private static final QName PASSIVEUNITS$10 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Passive.Units");
		private static final QName GPS$12 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "GPS");
		private static final QName EXT2M048CLKINUSE$14 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ext.2M048.Clk.In.Use");
		private static final QName IUBCLKINUSE$16 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Clk.In.Use");
		private static final QName IUBDELAYMAXIMUMTHRESHOLD$18 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Delay.Maximum.Threshold");
		private static final QName IUBDELAYMIDDLETHRESHOLD$20 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Delay.Middle.Threshold");
		private static final QName IUBDELAYMINIMUMTHRESHOLD$22 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Delay.Minimum.Threshold");
		private static final QName HAPPYBITPINGFILTERINUSE$24 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Happy.Bit.Ping.Filter.In.Use");
		private static final QName HAPPYBITUPHTHRESHOLD$26 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Happy.Bit.UPH.Threshold");
		private static final QName QOSSCHEDULING$28 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "QOS.Scheduling");

		/**
		 * Reads the first matching element's text as an int. When the element is missing, it
		 * returns 0, which looks the same as a stored 0; xgetIntelligentShutdownInUse returns null
		 * in that case and tells the two apart.
		 */
		public int getIntelligentShutdownInUse() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
				// Example: with no element present, target is null and 0 is returned, and no
				// element is created by this read.
				return (target == null) ? 0 : target.getIntValue();
			}
		}
		/**
		 * Returns the typed element object itself, without converting it to an int, or null when
		 * it is absent; the caller can then use the schema-typed API on it.
		 */
		public IntelligentShutdownInUseDocument.IntelligentShutdownInUse xgetIntelligentShutdownInUse() {
			synchronized (monitor()) {
				check_orphaned();
				IntelligentShutdownInUseDocument.IntelligentShutdownInUse target = null;
				target = (IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
				return target;
			}
		}

		/**
		 * Finds or creates the element, then setIntValue stores the int as the element's text, so
		 * a value written here is read back by getIntelligentShutdownInUse.
		 */
		public void setIntelligentShutdownInUse(int intelligentShutdownInUse) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(INTELLIGENTSHUTDOWNINUSE$0);
				}
				target.setIntValue(intelligentShutdownInUse);
			}
		}
		/**
		 * Unlike the int setter, this one copies a whole typed value through set, so the value
		 * arrives already carrying its schema type.
		 */
		public void xsetIntelligentShutdownInUse(IntelligentShutdownInUseDocument.IntelligentShutdownInUse intelligentShutdownInUse) {
			synchronized (monitor()) {
				check_orphaned();
				IntelligentShutdownInUseDocument.IntelligentShutdownInUse target = null;
				target = (IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
				if (target == null) {
					target = (IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().add_element_user(INTELLIGENTSHUTDOWNINUSE$0);
				}
				target.set(intelligentShutdownInUse);
			}
		}

		/**
		 * The returned object is live, so changes made through it alter the document directly,
		 * while setWBTSIdentification copies its argument instead.
		 */
		public WBTSIdentificationDocument.WBTSIdentification getWBTSIdentification() {
			synchronized (monitor()) {
				check_orphaned();
				WBTSIdentificationDocument.WBTSIdentification target = null;
				target = (WBTSIdentificationDocument.WBTSIdentification) get_store().find_element_user(WBTSIDENTIFICATION$2, 0);
				return (target == null) ? null : target;
			}
		}

		/**
		 * Replaces the contents of the first WBTS.Identification element, creating it when absent;
		 * any other elements with that name are left alone.
		 */
		public void setWBTSIdentification(WBTSIdentificationDocument.WBTSIdentification wbtsIdentification) {
			synchronized (monitor()) {
				check_orphaned();
				WBTSIdentificationDocument.WBTSIdentification target = null;
				target = (WBTSIdentificationDocument.WBTSIdentification) get_store().find_element_user(WBTSIDENTIFICATION$2, 0);
				if (target == null) {
					target = (WBTSIdentificationDocument.WBTSIdentification) get_store().add_element_user(WBTSIDENTIFICATION$2);
				}
				target.set(wbtsIdentification);
			}
		}

		/**
		 * Returns the newly appended element, ready to be filled in place; a second call adds a
		 * second element rather than reusing the first.
		 */
		public WBTSIdentificationDocument.WBTSIdentification addNewWBTSIdentification() {
			synchronized (monitor()) {
				check_orphaned();
				WBTSIdentificationDocument.WBTSIdentification target = null;
				target = (WBTSIdentificationDocument.WBTSIdentification) get_store().add_element_user(WBTSIDENTIFICATION$2);
				return target;
			}
		}

		/**
		 * For this enumerated child the missing case gives null rather than 0, and getEnumValue's
		 * result is cast to the RNCType enumeration type.
		 */
		public RNCTypeDocument.RNCType.Enum getRNCType() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(RNCTYPE$4, 0);
				return (target == null) ? null : (RNCTypeDocument.RNCType.Enum) target.getEnumValue();
			}
		}
		/**
		 * Gives the typed element, or null when absent, for callers that need more than the
		 * enumeration constant.
		 */
		public RNCTypeDocument.RNCType xgetRNCType() {
			synchronized (monitor()) {
				check_orphaned();
				RNCTypeDocument.RNCType target = null;
				target = (RNCTypeDocument.RNCType)get_store().find_element_user(RNCTYPE$4, 0);
				return target;
			}
		}

		/**
		 * setEnumValue writes the constant's text into the element found or created just above.
		 */
		public void setRNCType(RNCTypeDocument.RNCType.Enum rncType) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(RNCTYPE$4, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(RNCTYPE$4);
				}
				target.setEnumValue(rncType);
			}
		}
		/**
		 * Copies a typed RNCType value into the first RNC.Type element, creating the element when
		 * absent.
		 */
		public void xsetRNCType(RNCTypeDocument.RNCType rncType) {
			synchronized (monitor()) {
				check_orphaned();
				RNCTypeDocument.RNCType target = null;
				target = (RNCTypeDocument.RNCType)get_store().find_element_user(RNCTYPE$4, 0);
				if (target == null) {
					target = (RNCTypeDocument.RNCType)get_store().add_element_user(RNCTYPE$4);
				}
				target.set(rncType);
			}
		}

		/**
		 * Like getRNCType: null when the element is missing, otherwise the stored value cast to
		 * this child's enumeration type.
		 */
		public HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum getHSDPABBResourceAllocation() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(HSDPABBRESOURCEALLOCATION$6, 0);
				return (target == null) ? null : (HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum) target.getEnumValue();
			}
		}
		/**
		 * Returns the typed element, or null when there is none.
		 */
		public HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation xgetHSDPABBResourceAllocation() {
			synchronized (monitor()) {
				check_orphaned();
				HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation target = null;
				target = (HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$6, 0);
				return target;
			}
		}

		/**
		 * Finds or creates the element, then stores the enumeration constant as its value.
		 */
		public void setHSDPABBResourceAllocation(HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum hsdpabbResourceAllocation) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(HSDPABBRESOURCEALLOCATION$6, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(HSDPABBRESOURCEALLOCATION$6);
				}
				target.setEnumValue(hsdpabbResourceAllocation);
			}
		}
		/**
		 * The typed counterpart of the setter above, copying the argument through set.
		 */
		public void xsetHSDPABBResourceAllocation(HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation hsdpabbResourceAllocation) {
			synchronized (monitor()) {
				check_orphaned();
				HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation target = null;
				target = (HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$6, 0);
				if (target == null) {
					target = (HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().add_element_user(HSDPABBRESOURCEALLOCATION$6);
				}
				target.set(hsdpabbResourceAllocation);
			}
		}

		/**
		 * Returns the first Module.Locations element as a live object, or null when the Site has
		 * none.
		 */
		public ModuleLocationsDocument.ModuleLocations getModuleLocations() {
			synchronized (monitor()) {
				check_orphaned();
				ModuleLocationsDocument.ModuleLocations target = null;
				target = (ModuleLocationsDocument.ModuleLocations) get_store().find_element_user(MODULELOCATIONS$8, 0);
				return (target == null) ? null : target;
			}
		}

		/**
		 * Copies the argument's contents into the existing element, or into a newly appended one
		 * when none exists yet.
		 */
		public void setModuleLocations(ModuleLocationsDocument.ModuleLocations moduleLocations) {
			synchronized (monitor()) {
				check_orphaned();
				ModuleLocationsDocument.ModuleLocations target = null;
				target = (ModuleLocationsDocument.ModuleLocations) get_store().find_element_user(MODULELOCATIONS$8, 0);
				if (target == null) {
					target = (ModuleLocationsDocument.ModuleLocations) get_store().add_element_user(MODULELOCATIONS$8);
				}
				target.set(moduleLocations);
			}
		}

		/**
		 * Appends and returns an empty Module.Locations element on each call.
		 */
		public ModuleLocationsDocument.ModuleLocations addNewModuleLocations() {
			synchronized (monitor()) {
				check_orphaned();
				ModuleLocationsDocument.ModuleLocations target = null;
				target = (ModuleLocationsDocument.ModuleLocations) get_store().add_element_user(MODULELOCATIONS$8);
				return target;
			}
		}

		/**
		 * Returns the first Passive.Units element, or null, and does not create one.
		 */
		public PassiveUnitsDocument.PassiveUnits getPassiveUnits() {
			synchronized (monitor()) {
				check_orphaned();
				PassiveUnitsDocument.PassiveUnits target = null;
				target = (PassiveUnitsDocument.PassiveUnits) get_store().find_element_user(PASSIVEUNITS$10, 0);
				return (target == null) ? null : target;
			}
		}

		/**
		 * Find-or-create, then copy: the element count for Passive.Units grows only when it was
		 * zero.
		 */
		public void setPassiveUnits(PassiveUnitsDocument.PassiveUnits passiveUnits) {
			synchronized (monitor()) {
				check_orphaned();
				PassiveUnitsDocument.PassiveUnits target = null;
				target = (PassiveUnitsDocument.PassiveUnits) get_store().find_element_user(PASSIVEUNITS$10, 0);
				if (target == null) {
					target = (PassiveUnitsDocument.PassiveUnits) get_store().add_element_user(PASSIVEUNITS$10);
				}
				target.set(passiveUnits);
			}
		}

		/**
		 * Appends unconditionally, so calling it when the element already exists leaves two
		 * Passive.Units elements.
		 */
		public PassiveUnitsDocument.PassiveUnits addNewPassiveUnits() {
			synchronized (monitor()) {
				check_orphaned();
				PassiveUnitsDocument.PassiveUnits target = null;
				target = (PassiveUnitsDocument.PassiveUnits) get_store().add_element_user(PASSIVEUNITS$10);
				return target;
			}
		}

		/**
		 * Returns the first GPS child as a live object, or null when absent.
		 */
		public GPSDocument.GPS getGPS() {
			synchronized (monitor()) {
				check_orphaned();
				GPSDocument.GPS target = null;
				target = (GPSDocument.GPS) get_store().find_element_user(GPS$12, 0);
				return (target == null) ? null : target;
			}
		}

		/**
		 * Copies the given GPS contents into the first GPS element, adding that element first when
		 * needed.
		 */
		public void setGPS(GPSDocument.GPS gps) {
			synchronized (monitor()) {
				check_orphaned();
				GPSDocument.GPS target = null;
				target = (GPSDocument.GPS) get_store().find_element_user(GPS$12, 0);
				if (target == null) {
					target = (GPSDocument.GPS) get_store().add_element_user(GPS$12);
				}
				target.set(gps);
			}
		}

		/**
		 * Appends a fresh GPS element and returns it for the caller to fill.
		 */
		public GPSDocument.GPS addNewGPS() {
			synchronized (monitor()) {
				check_orphaned();
				GPSDocument.GPS target = null;
				target = (GPSDocument.GPS) get_store().add_element_user(GPS$12);
				return target;
			}
		}

		/**
		 * Absent element reads as 0, so use xgetExt2M048ClkInUse when "not set" must be told apart
		 * from zero.
		 */
		public int getExt2M048ClkInUse() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(EXT2M048CLKINUSE$14, 0);
				return (target == null) ? 0 : target.getIntValue();
			}
		}
		/**
		 * Returns the typed element, or null when the Site has no such child.
		 */
		public Ext2M048ClkInUseDocument.Ext2M048ClkInUse xgetExt2M048ClkInUse() {
			synchronized (monitor()) {
				check_orphaned();
				Ext2M048ClkInUseDocument.Ext2M048ClkInUse target = null;
				target = (Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().find_element_user(EXT2M048CLKINUSE$14, 0);
				return target;
			}
		}

		/**
		 * Creates the element when missing, so after this call getExt2M048ClkInUse returns the int
		 * written.
		 */
		public void setExt2M048ClkInUse(int ext2M048ClkInUse) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(EXT2M048CLKINUSE$14, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(EXT2M048CLKINUSE$14);
				}
				target.setIntValue(ext2M048ClkInUse);
			}
		}
		/**
		 * Copies the typed value into the first matching element, found or created.
		 */
		public void xsetExt2M048ClkInUse(Ext2M048ClkInUseDocument.Ext2M048ClkInUse ext2M048ClkInUse) {
			synchronized (monitor()) {
				check_orphaned();
				Ext2M048ClkInUseDocument.Ext2M048ClkInUse target = null;
				target = (Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().find_element_user(EXT2M048CLKINUSE$14, 0);
				if (target == null) {
					target = (Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().add_element_user(EXT2M048CLKINUSE$14);
				}
				target.set(ext2M048ClkInUse);
			}
		}

		/**
		 * Missing element gives 0, the same as an explicit 0 value.
		 */
		public int getIubClkInUse() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IUBCLKINUSE$16, 0);
				return (target == null) ? 0 : target.getIntValue();
			}
		}
		/**
		 * Returns null when absent, which the int getter cannot show.
		 */
		public IubClkInUseDocument.IubClkInUse xgetIubClkInUse() {
			synchronized (monitor()) {
				check_orphaned();
				IubClkInUseDocument.IubClkInUse target = null;
				target = (IubClkInUseDocument.IubClkInUse)get_store().find_element_user(IUBCLKINUSE$16, 0);
				return target;
			}
		}

		/**
		 * Stores the int as text in the first Iub.Clk.In.Use element, creating it first when
		 * absent.
		 */
		public void setIubClkInUse(int iubClkInUse) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IUBCLKINUSE$16, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(IUBCLKINUSE$16);
				}
				target.setIntValue(iubClkInUse);
			}
		}
		/**
		 * Typed setter; the value is copied rather than attached.
		 */
		public void xsetIubClkInUse(IubClkInUseDocument.IubClkInUse iubClkInUse) {
			synchronized (monitor()) {
				check_orphaned();
				IubClkInUseDocument.IubClkInUse target = null;
				target = (IubClkInUseDocument.IubClkInUse)get_store().find_element_user(IUBCLKINUSE$16, 0);
				if (target == null) {
					target = (IubClkInUseDocument.IubClkInUse)get_store().add_element_user(IUBCLKINUSE$16);
				}
				target.set(iubClkInUse);
			}
		}

		/**
		 * Reads the maximum threshold as an int, 0 when absent; the three delay thresholds are
		 * stored and read independently, and nothing here relates them to one another.
		 */
		public int getIubDelayMaximumThreshold() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$18, 0);
				return (target == null) ? 0 : target.getIntValue();
			}
		}
		/**
		 * Typed view of the maximum threshold element, or null.
		 */
		public IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold xgetIubDelayMaximumThreshold() {
			synchronized (monitor()) {
				check_orphaned();
				IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold target = null;
				target = (IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$18, 0);
				return target;
			}
		}

		/**
		 * Writes only the maximum threshold element; the middle and minimum values are not checked
		 * or adjusted against it.
		 */
		public void setIubDelayMaximumThreshold(int iubDelayMaximumThreshold) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$18, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(IUBDELAYMAXIMUMTHRESHOLD$18);
				}
				target.setIntValue(iubDelayMaximumThreshold);
			}
		}
		/**
		 * Copies a typed maximum threshold value into the found or created element.
		 */
		public void xsetIubDelayMaximumThreshold(IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold iubDelayMaximumThreshold) {
			synchronized (monitor()) {
				check_orphaned();
				IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold target = null;
				target = (IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$18, 0);
				if (target == null) {
					target = (IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().add_element_user(IUBDELAYMAXIMUMTHRESHOLD$18);
				}
				target.set(iubDelayMaximumThreshold);
			}
		}

		/**
		 * Middle threshold as an int, 0 when the element is missing.
		 */
		public int getIubDelayMiddleThreshold() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$20, 0);
				return (target == null) ? 0 : target.getIntValue();
			}
		}
		/**
		 * Typed middle threshold element, or null when absent.
		 */
		public IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold xgetIubDelayMiddleThreshold() {
			synchronized (monitor()) {
				check_orphaned();
				IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold target = null;
				target = (IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$20, 0);
				return target;
			}
		}

		/**
		 * Finds or creates the middle threshold element and stores the int in it.
		 */
		public void setIubDelayMiddleThreshold(int iubDelayMiddleThreshold) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$20, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(IUBDELAYMIDDLETHRESHOLD$20);
				}
				target.setIntValue(iubDelayMiddleThreshold);
			}
		}
		/**
		 * Typed copy into the middle threshold element.
		 */
		public void xsetIubDelayMiddleThreshold(IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold iubDelayMiddleThreshold) {
			synchronized (monitor()) {
				check_orphaned();
				IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold target = null;
				target = (IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$20, 0);
				if (target == null) {
					target = (IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().add_element_user(IUBDELAYMIDDLETHRESHOLD$20);
				}
				target.set(iubDelayMiddleThreshold);
			}
		}

		/**
		 * Minimum threshold as an int; a missing element and a stored 0 both return 0.
		 */
		public int getIubDelayMinimumThreshold() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$22, 0);
				return (target == null) ? 0 : target.getIntValue();
			}
		}
		/**
		 * Returns the typed minimum threshold element, or null.
		 */
		public IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold xgetIubDelayMinimumThreshold() {
			synchronized (monitor()) {
				check_orphaned();
				IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold target = null;
				target = (IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold)get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$22, 0);
				return target;
			}
		}

		/**
		 * Stores the minimum threshold, creating its element when none exists.
		 */
		public void setIubDelayMinimumThreshold(int iubDelayMinimumThreshold) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$22, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(IUBDELAYMINIMUMTHRESHOLD$22);
				}
				target.setIntValue(iubDelayMinimumThreshold);
			}
		}
		/**
		 * Copies a typed minimum threshold value into the element.
		 */
		public void xsetIubDelayMinimumThreshold(IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold iubDelayMinimumThreshold) {
			synchronized (monitor()) {
				check_orphaned();
				IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold target = null;
				target = (IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold)get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$22, 0);
				if (target == null) {
					target = (IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold)get_store().add_element_user(IUBDELAYMINIMUMTHRESHOLD$22);
				}
				target.set(iubDelayMinimumThreshold);
			}
		}

		/**
		 * Returns the stored int, or 0 when the element is missing.
		 */
		public int getHappyBitPingFilterInUse() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(HAPPYBITPINGFILTERINUSE$24, 0);
				return (target == null) ? 0 : target.getIntValue();
			}
		}
		/**
		 * Typed element, or null when it is missing.
		 */
		public HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse xgetHappyBitPingFilterInUse() {
			synchronized (monitor()) {
				check_orphaned();
				HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse target = null;
				target = (HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$24, 0);
				return target;
			}
		}

		/**
		 * Find-or-create, then write the int as the element's text.
		 */
		public void setHappyBitPingFilterInUse(int happyBitPingFilterInUse) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(HAPPYBITPINGFILTERINUSE$24, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(HAPPYBITPINGFILTERINUSE$24);
				}
				target.setIntValue(happyBitPingFilterInUse);
			}
		}
		/**
		 * Copies the typed value through set into the element found or created.
		 */
		public void xsetHappyBitPingFilterInUse(HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse happyBitPingFilterInUse) {
			synchronized (monitor()) {
				check_orphaned();
				HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse target = null;
				target = (HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$24, 0);
				if (target == null) {
					target = (HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().add_element_user(HAPPYBITPINGFILTERINUSE$24);
				}
				target.set(happyBitPingFilterInUse);
			}
		}

		/**
		 * Returns the int threshold, or 0 when no such element exists.
		 */
		public int getHappyBitUPHThreshold() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(HAPPYBITUPHTHRESHOLD$26, 0);
				return (target == null) ? 0 : target.getIntValue();
			}
		}
		/**
		 * Typed threshold element, or null when absent.
		 */
		public HappyBitUPHThresholdDocument.HappyBitUPHThreshold xgetHappyBitUPHThreshold() {
			synchronized (monitor()) {
				check_orphaned();
				HappyBitUPHThresholdDocument.HappyBitUPHThreshold target = null;
				target = (HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$26, 0);
				return target;
			}
		}

		/**
		 * Stores the int, adding the element first when needed.
		 */
		public void setHappyBitUPHThreshold(int happyBitUPHThreshold) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(HAPPYBITUPHTHRESHOLD$26, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(HAPPYBITUPHTHRESHOLD$26);
				}
				target.setIntValue(happyBitUPHThreshold);
			}
		}
		/**
		 * Typed setter that copies its argument into the element.
		 */
		public void xsetHappyBitUPHThreshold(HappyBitUPHThresholdDocument.HappyBitUPHThreshold happyBitUPHThreshold) {
			synchronized (monitor()) {
				check_orphaned();
				HappyBitUPHThresholdDocument.HappyBitUPHThreshold target = null;
				target = (HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$26, 0);
				if (target == null) {
					target = (HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().add_element_user(HAPPYBITUPHTHRESHOLD$26);
				}
				target.set(happyBitUPHThreshold);
			}
		}

		/**
		 * Returns the first QOS.Scheduling child as a live object, or null when absent.
		 */
		public QOSSchedulingDocument.QOSScheduling getQOSScheduling() {
			synchronized (monitor()) {
				check_orphaned();
				QOSSchedulingDocument.QOSScheduling target = null;
				target = (QOSSchedulingDocument.QOSScheduling) get_store().find_element_user(QOSSCHEDULING$28, 0);
				return (target == null) ? null : target;
			}
		}

		/**
		 * Copies the argument into the first QOS.Scheduling element, appending one when the Site
		 * has none.
		 */
		public void setQOSScheduling(QOSSchedulingDocument.QOSScheduling qosScheduling) {
			synchronized (monitor()) {
				check_orphaned();
				QOSSchedulingDocument.QOSScheduling target = null;
				target = (QOSSchedulingDocument.QOSScheduling) get_store().find_element_user(QOSSCHEDULING$28, 0);
				if (target == null) {
					target = (QOSSchedulingDocument.QOSScheduling) get_store().add_element_user(QOSSCHEDULING$28);
				}
				target.set(qosScheduling);
			}
		}

		/**
		 * Appends a new QOS.Scheduling element on every call and returns it; getQOSScheduling
		 * keeps returning the first one.
		 */
		public QOSSchedulingDocument.QOSScheduling addNewQOSScheduling() {
			synchronized (monitor()) {
				check_orphaned();
				QOSSchedulingDocument.QOSScheduling target = null;
				target = (QOSSchedulingDocument.QOSScheduling) get_store().add_element_user(QOSSCHEDULING$28);
				return target;
			}
		}
	}
}
