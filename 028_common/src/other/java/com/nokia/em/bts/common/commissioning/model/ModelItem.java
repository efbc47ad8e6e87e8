/*
 * Base class for an item that links a current and a new piece of hardware to a parent
 * commissioning model. toString shows a translated fixed label until the item is marked, and the
 * subclass's getLabel after that, so a display that lists these items changes once they are
 * marked. The apply methods act only when both the parent and the matching hardware are present,
 * and they edit the parent's items and selection. Items sort by name through compareTo. Subclasses
 * supply the unit, label, name and both hardware references.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public abstract class ModelItem implements Comparable {
    
    /**
     * getClass() gives the runtime subclass, so each subclass looks up its own translations.
     */
    private Translator localizer = TranslatorFactory.getInstance().getTranslator(getClass());
    private boolean marked;
    protected CommissioningModel parent;
    private static final String unmarkedLabelKey;

    // XOR-decoded when the class is loaded
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same scheme as the other string keys: the XOR key depends on the character position
            // modulo 5.
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        unmarkedLabelKey = new String(chars).intern();
    }
    
    @Override
    public String toString() {
    	if (!isMarked()) {
			// Every unmarked item shows the same translated text, whatever its name.
			return localize(unmarkedLabelKey);
		} 
		return getLabel();   
    }

    public CommissioningModel getParent() {
    	return parent;
    }
    
    public void setParent(final CommissioningModel model) {
    	this.parent = model;
    }
    

    /**
	 * Removes the current hardware from the parent, clears the parent's assignment and refreshes its selection.
	 */
	public void applyCurrentHardware() {
		// Both guards must pass, or nothing happens. The item is removed before the assignment is
		// cleared, and the reselect runs last so it sees the shorter item list.
		if (getCurrentHardware() != null && parent != null) {
			parent.removeItem(getCurrentHardware());
			parent.assignItem((HwItem) null);
			parent.selectMinItem();
		}
	}

    /**
	 * Removes the new hardware from the parent and refreshes its selection.
	 */
	public void applyNewHardware() {
		// Unlike applyCurrentHardware, this leaves the parent's assignment as it is.
		if (getNewHardware() != null && parent != null) {
			parent.removeItem(getNewHardware());
			parent.selectMinItem();
		}
	}
    
    public boolean isMarked() {
        return marked;
    }
    
    public void setMarked(final boolean marked) {
    	this.marked = marked;
    }
    
    public String localize(String aKey) {
    	return localizer.translate(aKey);    	
    }
    
    @Override
    public int compareTo(final Object o) {
    	// A non-ModelItem argument throws ClassCastException. Names use String ordering, which is
    	// case-sensitive: "B" sorts before "a".
    	final ModelItem mi = (ModelItem) o;
    	return getName().compareTo(mi.getName());
    }

    public abstract Cursor getUnit();
    
    public abstract String getLabel();
    
    public abstract String getName();
	
    public abstract void setNewHardware(HwItem aNewHw);
    public abstract HwItem getNewHardware();

    public abstract void setCurrentHardware(HwItem aCurrHw);
    public abstract HwItem getCurrentHardware();

}
