package com.nokia.em.bts.common.commissioning.hwselection;

import com.jalsalor.laf.StyledComboBoxUI;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ValueComboBoxUI extends StyledComboBoxUI implements KeyListener {

    @Override
    protected void installListeners() {
        super.installListeners();

        this.comboBox.addKeyListener(this);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();

        this.comboBox.removeKeyListener(this);
    }

    protected void selectPreviousPossibleValue() {
        final int index = this.listBox.getSelectedIndex();
        if (index > 1) {
            final Object value = this.listBox.getModel().getElementAt(index - 1);

            if (value instanceof HwCandidate && !((HwCandidate) value).isEnabled()) {

                final int nextIndex = this.previousSelectableIndex(index - 1);
                if (nextIndex >= 0) {
                    this.listBox.setSelectedIndex(nextIndex);
                    this.listBox.ensureIndexIsVisible(nextIndex);

                    if (this.comboBox != null) {
                        this.comboBox.repaint();
                    }

                }

                return;
            }
        }

        if (index > 0) {
            this.listBox.setSelectedIndex(index - 1);
            this.listBox.ensureIndexIsVisible(index - 1);

            if (this.comboBox != null) {
                this.comboBox.repaint();
            }
        }
    }

    protected void selectNextPossibleValue() {
        final int index = this.listBox.getSelectedIndex();
        if (this.comboBox != null && index < this.comboBox.getModel().getSize() - 1) {
            final Object value = this.listBox.getModel().getElementAt(index + 1);

            if (value instanceof HwCandidate && !((HwCandidate) value).isEnabled()) {

                final int nextIndex = this.nextSelectableIndex(index + 1);
                if (nextIndex >= 0) {
                    this.listBox.setSelectedIndex(nextIndex);
                    this.listBox.ensureIndexIsVisible(nextIndex);
                    this.comboBox.repaint();
                }
                return;
            }
        }

        if (this.comboBox != null && index < this.comboBox.getModel().getSize() - 1) {
            this.listBox.setSelectedIndex(index + 1);
            this.listBox.ensureIndexIsVisible(index + 1);
            if (this.comboBox != null) {
                this.comboBox.repaint();
            }
        }
    }

    // first enabled entry after the given index, or -1
    protected int nextSelectableIndex(final int index) {
        final boolean loopGuard = ModuleSelectionPanel.loopGuard;
        for (int i = index + 1; i < this.listBox.getModel().getSize(); ++i) {
            final Object value = this.listBox.getModel().getElementAt(i);

            if (value instanceof HwCandidate && ((HwCandidate) value).isEnabled()) {
                return i;
            }

            if (loopGuard) {
                break;
            }
        }

        return -1;
    }

    // last enabled entry before the given index, or -1
    protected int previousSelectableIndex(final int index) {
        final boolean loopGuard = ModuleSelectionPanel.loopGuard;
        int i = index - 1;
        while (i >= 0) {
            final Object value = this.listBox.getModel().getElementAt(i);

            if (value instanceof HwCandidate && ((HwCandidate) value).isEnabled()) {
                return i;
            }

            --i;
            if (loopGuard) {
                break;
            }
        }

        return -1;
    }

    @Override
    public void keyTyped(final KeyEvent e) {
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        if (e.getKeyChar() == '\n') {
            if (this.comboBox.isPopupVisible()) {
                this.comboBox.setSelectedIndex(this.listBox.getSelectedIndex());
                e.consume();
            }
        }
    }

    @Override
    public void keyReleased(final KeyEvent e) {
    }
}
