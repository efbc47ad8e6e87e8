package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.model.cm.ValidationResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Password change item: the old password, the new password and the new password again, each a
 * child item. Its value is the new password; it is valid when the new password has an allowed
 * length and both entries of it are the same.
 */
public class CfgPassword extends CfgItemImpl {

    private int minLength = -1;
    private int maxLength = -1;
    private boolean table;

    private CfgPasswordString oldPasswordItem;
    private CfgPasswordString newPasswordItem;
    private CfgPasswordString confirmNewPasswordItem;

    /** Keeps this item's value and validity up to date with its children. */
    private final CfgItemListener childListener = new CfgItemListener() {
        public void cfgitemValueChanged(CfgItem item) {
            // A change of any child, including the old password or the confirmation, sets this
            // value again from the new password.
            setValue(newPasswordItem.getValueAsString());
        }

        public void cfgitemValidityChanged(CfgItem item) {
        }

        public void cfgitemPropertiesChanged(CfgItem item) {
        }
    };

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * @param table whether the item is shown in a table
     */
    public void setTable(boolean table) {
        this.table = table;
    }

    public boolean isTable() {
        return table;
    }

    /**
     * Creates the three child items, with ids below this item's id, in this item's model group and
     * mode; the new password items get the length limits. Called once the ids are set.
     */
    public void initChildItems() {
        // The limits are copied into the children here, so setMinLength and setMaxLength must come
        // first; later changes only affect this item's validate. The old password has no limits.
        oldPasswordItem = createChild("oldPassword", -1, -1);
        newPasswordItem = createChild("newPassword", minLength, maxLength);
        confirmNewPasswordItem = createChild("confirmNewPassword", minLength, maxLength);
    }

    private CfgPasswordString createChild(String id, int min, int max) {
        CfgPasswordString child = new CfgPasswordString();
        child.setMode(getMode());
        child.setMinLen(min);
        child.setMaxLen(max);
        // The child ids are built from this item's object id, so the ids must be set before this
        // call.
        CfgFactoryImpl.setIdsForItem(String.valueOf(getObjectId()), child, id);
        child.setModelGroup(getModelGroup());
        child.setParent(this);
        // The listener is added only after the initial empty value, so setting it does not call
        // back into this item.
        child.setValueAsString("");
        child.addListener(childListener);
        return child;
    }

    public CfgPasswordString getOldPasswordItem() {
        return oldPasswordItem;
    }

    public CfgPasswordString getNewPasswordItem() {
        return newPasswordItem;
    }

    public CfgPasswordString getConfirmNewPasswordItem() {
        return confirmNewPasswordItem;
    }

    @Override
    public Collection<CfgItem> getChildren() {
        List<CfgItem> children = new ArrayList<CfgItem>(3);
        // The children are either all three set or none, so checking one stands for all.
        if (oldPasswordItem != null) {
            children.add(oldPasswordItem);
            children.add(newPasswordItem);
            children.add(confirmNewPasswordItem);
        }
        return children;
    }

    @Override
    public ValidationResult validate(Object value) {
        // Before initChildItems the item is always valid.
        if (newPasswordItem == null) {
            return ValidationResult.OK;
        }
        String newPassword = newPasswordItem.getValueAsString();
        // A null password counts as length 0. With minLength 8, "abc" is too short.
        int length = newPassword == null ? 0 : newPassword.length();
        if (minLength >= 0 && length < minLength) {
            return new ValidationResult(false, "The new password is too short.\nThe minimum length is " + minLength + ".");
        }
        if (maxLength >= 0 && length > maxLength) {
            return new ValidationResult(false, "The new password is too long.\nThe maximum length is " + maxLength + ".");
        }
        String confirmation = confirmNewPasswordItem.getValueAsString();
        // A null new password matches only a null confirmation.
        if (newPassword == null ? confirmation != null : !newPassword.equals(confirmation)) {
            return new ValidationResult(false, "The new password and its confirmation differ.");
        }
        return ValidationResult.OK;
    }

    @Override
    protected Object decodeValue(String value) {
        return value;
    }

    @Override
    protected String encodeValue(Object value) {
        return (String) value;
    }

    /**
     * The copy gets copies of the child items.
     */
    @Override
    protected void cloneFieldsTo(CfgItemImpl aClonedItem) {
        CfgPassword copy = (CfgPassword) aClonedItem;
        copy.minLength = minLength;
        copy.maxLength = maxLength;
        copy.table = table;
        if (oldPasswordItem != null) {
            copy.oldPasswordItem = copyChild(copy, oldPasswordItem);
            copy.newPasswordItem = copyChild(copy, newPasswordItem);
            copy.confirmNewPasswordItem = copyChild(copy, confirmNewPasswordItem);
        }
    }

    private CfgPasswordString copyChild(CfgPassword copy, CfgPasswordString child) {
        CfgPasswordString childCopy = (CfgPasswordString) child.getCopy();
        // The copy's own listener replaces this item's, so edits of a copied child update only the
        // copy and not this item.
        childCopy.removeListener(childListener);
        childCopy.addListener(copy.childListener);
        childCopy.setParent(copy);
        return childCopy;
    }

    /**
     * A password is never shown.
     */
    @Override
    public String getValueAsText() {
        // The child masks the text. The result is empty before the children exist.
        return newPasswordItem == null ? "" : newPasswordItem.getValueAsText();
    }

    @Override
    public int compareValueTo(String aStringValue) {
        // Null sorts before any string, and two nulls are equal.
        String value = getValueAsString();
        if (value == null) {
            return aStringValue == null ? 0 : -1;
        }
        return aStringValue == null ? 1 : value.compareTo(aStringValue);
    }
}
