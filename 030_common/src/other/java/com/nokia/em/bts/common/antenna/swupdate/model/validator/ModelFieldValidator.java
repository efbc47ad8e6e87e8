/*
 * Rejects a null list, or any entry whose vendor code, product number, serial number or version is
 * blank, is longer than its limit (2 for vendor code, 64 for the others) or holds more than one
 * asterisk. The static singleMode flag, which ConflictFreeValidator also reads, stops the scan
 * after the first entry.
 */
package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.AntennaEntry;

import java.util.List;

public class ModelFieldValidator implements ModelValidator {
	public static boolean singleMode = false;
	@Override
	public boolean validate(List<AntennaEntry> entries) {
		final boolean needTrace = singleMode;

		if (entries == null) {
			return false;
		}
		// Each field value must not be blank, must fit its maximum length
		  // and may contain at most one asterisk.
		for (AntennaEntry entry : entries) {
			if (isBlankOrTooLong(entry.getVendorCode(), 2)
					|| isBlankOrTooLong(entry.getProductNumber(), 64)
					|| isBlankOrTooLong(entry.getSerialNumber(), 64)
					|| isBlankOrTooLong(entry.getVersion(), 64)) {
				return false;
			}
			if (!hasAtMostOneAsterisk(entry.getVendorCode())
					|| !hasAtMostOneAsterisk(entry.getProductNumber())
					|| !hasAtMostOneAsterisk(entry.getSerialNumber())
					|| !hasAtMostOneAsterisk(entry.getVersion())) {
				return false;
			}
			if (needTrace) {
				break;
			}
		}
		return true;
	}


    private boolean isBlankOrTooLong(String value, int maxLength) {
        // The blank test uses the trimmed value but the length test does not, so with limit 2 the
        // value " ab" fails as too long.
        return value.trim().isEmpty() || value.length() > maxLength;
    }

    private boolean hasAtMostOneAsterisk(String value) {
        // Both indexes are -1 when there is no asterisk and equal when there is one; "a*b*" gives
        // 1 and 3 and fails.
        return value.indexOf("*") == value.lastIndexOf("*");
    }
}
