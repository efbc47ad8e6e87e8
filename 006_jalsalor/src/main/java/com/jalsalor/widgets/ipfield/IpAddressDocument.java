package com.jalsalor.widgets.ipfield;

import javax.swing.text.PlainDocument;

import com.jalsalor.widgets.text.MandatoryEntrySource;
import com.jalsalor.widgets.text.ValidationListener;

/**
 * The document of an {@link IpAddressField}: in IPv4 mode an {@link IpFieldFilter} keeps the
 * typed text to four dotted numbers of 0 to 255; other modes take any text and leave the
 * check to the field's validator.
 */
class IpAddressDocument extends PlainDocument {

    /**
     * Only MODE_IPV4 installs a filter; for any other version the document keeps no filter and
     * accepts every edit.
     */
    IpAddressDocument(final IpAddressField field, int version) {
        if (version == IpAddressField.MODE_IPV4) {
            // The filter reaches the field only through this adapter: valid means the field is not
            // flagged invalid, empty means a zero-length document, and a recheck fires the field's
            // validation.
            setDocumentFilter(new IpFieldFilter(new MandatoryEntrySource() {
                public void addValidationListener(ValidationListener listener) {
                    field.addValidationListener(listener);
                }

                public void removeValidationListener(ValidationListener listener) {
                    field.removeValidationListener(listener);
                }

                public void setMandatoryEntry(boolean value) {
                    field.setMandatoryEntry(value);
                }

                public boolean isValid() {
                    return !field.isInvalidEntry();
                }

                public boolean isEmpty() {
                    return field.getDocument().getLength() == 0;
                }

                public void reCheckValidation() {
                    field.fireValidation();
                }
            }));
        }
    }
}
