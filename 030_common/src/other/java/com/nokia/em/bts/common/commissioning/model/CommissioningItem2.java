package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.poseidon.frameworks.i18n.TranslationManager;
import com.nokia.em.poseidon.frameworks.i18n.Translator;

public abstract class CommissioningItem2 implements Comparable {

    private static final String TEXT_KEY = decode("");

    protected ModelEntry target;

    private boolean detailed;

    private Translator translator = TranslationManager.getInstance().getBundle(getClass());

    /**
     * Restores an encoded text by XOR with a repeating five-value key.
     * 
     * @param text encoded text
     * @return decoded text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 31;
                break;
            case 1:
                key = 93;
                break;
            case 2:
                key = 62;
                break;
            case 3:
                key = 51;
                break;
            default:
                key = 2;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * @return the name as a human readable string.
     */
    public abstract String getName();

    /**
     * @return the identifying string
     */
    public abstract String getIdentifier();

    /**
     * Sets the secondary hardware to this item
     * 
     * @param hardwareItem
     */
    public abstract void setSecondaryHardware(final HwItem hardwareItem);

    /**
     * Gets the secondary hardware to this item
     * 
     * @return the secondary hardware
     */
    public abstract HwItem getSecondaryHardware();

    /**
     * Sets the primary hardware to this item
     * 
     * @param hardwareItem
     */
    public abstract void setPrimaryHardware(final HwItem hardwareItem);

    /**
     * Gets the primary hardware to this item
     * 
     * @return the primary hardware
     */
    public abstract HwItem getPrimaryHardware();

    /**
     * @return the child counts of this item
     */
    public abstract Tally getCounts();

    /**
     * {@inheritDoc}.
     */
    public String toString() {
        String caption;
        if (!isDetailed()) {
            caption = translate(TEXT_KEY);
        } else {
            caption = getName();
        }
        return caption;
    }

    /**
     * @return {@linkplain ModelEntry}
     */
    public ModelEntry getTarget() {
        return target;
    }

    /**
     * Sets target {@linkplain ModelEntry}
     * 
     * @param target {@linkplain ModelEntry}
     */
    public void setTarget(final ModelEntry target) {

        this.target = target;
    }

    /**
     * Unbind Primary Hardware from CommissioningItem
     */
    public void unbindPrimary() {
        if (this.getPrimaryHardware() != null && target != null) {
            target.unbind(this.getPrimaryHardware());
            target.setHardware((HwItem) null);
            target.refresh();
        }
    }

    /**
     * Unbind Secondary Hardware from CommissioningItem
     */
    public void unbindSecondary() {
        if (this.getSecondaryHardware() != null && target != null) {
            target.unbind(this.getSecondaryHardware());
            target.refresh();
        }
    }

    /**
     * Is this commissioning item detailed or summary level.
     * 
     * @return true if detailed, else false
     */
    public boolean isDetailed() {
        return detailed;
    }

    public void setDetailed(boolean detailed) {

        this.detailed = detailed;
    }

    /**
     * Translates a string.
     * 
     * @param string
     * @return translated string
     */
    public String translate(final String string) {
        return translator.translate(string);
    }

    /**
     * {@inheritDoc}.
     */
    public int compareTo(final Object other) {
        return this.getIdentifier().compareTo(((CommissioningItem2) other).getIdentifier());
    }

}
