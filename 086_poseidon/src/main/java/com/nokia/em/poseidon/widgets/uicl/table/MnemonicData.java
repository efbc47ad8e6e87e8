/*
 * Mutable holder pairing a mnemonic key code with the index at which it is shown; the sorter keeps
 * one per column and uses -1 for whichever part is unset.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

/*
 * wrapper for mnemonic
 */
class MnemonicData {
    private int mnemonic;

    private int displayedMnemonicIndex;

    public MnemonicData(int mnemonic, int index) {
        this.mnemonic = mnemonic;
        displayedMnemonicIndex = index;
    }

    public void setMnemonic(int mnemonic) {
        this.mnemonic = mnemonic;
    }

    public void setDisplayedMnemonicIndex(int index) {
        displayedMnemonicIndex = index;
    }

    public int getMnemonic() {
        return mnemonic;
    }

    public int getDisplayedMnemonicIndex() {
        return displayedMnemonicIndex;
    }
}
