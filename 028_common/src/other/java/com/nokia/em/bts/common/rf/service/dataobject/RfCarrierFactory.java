/*
 * Turns hardware-model cells into RfCarrier objects. The short create form sets only identifier
 * and name. The long form fills every field from text on the cell, falling back to the given
 * setting lists, to DataService defaults found through PoseidonRuntime, or to -1 when nothing is
 * found. Antenna and cell index resolve differently once the shared RfScanData.count is nonzero,
 * and in that state each long-form call also flips the shared ScfUpdateFlags.active flag that
 * RfScanDataFactory.createFull reads, so call order across both factories changes results.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.commissioning.model.StateSelection;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.data.DataService;
import com.nokia.em.bts.common.rf.utils.RfUtils;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;
import java.util.Optional;

public final class RfCarrierFactory {

	private RfCarrierFactory() {
	}

	public static RfCarrier create(CellModelBase cell, StateSelection stateSelection) {
        // Cell id text must be a decimal integer; anything else throws NumberFormatException.
        final int carrierId = Integer.parseInt(cell.getCellIdText());
        // A null selection yields an empty name; otherwise its toString value is used.
        final String name = Optional.ofNullable(stateSelection).isPresent() ? stateSelection.toString() : "";
        return new RfCarrier
			.Builder(carrierId)
			.name(name)
            .build();
	}

	public static RfCarrier create(final CellModelBase cell, final int subBand, final List<String> sBandlist, final List<String> offsetList) {
		// Read once up front, so the flag toggle below depends on the counter as it stood when
		// this call began.
		final int count = RfScanData.count;
		final DataService rfService = PoseidonRuntime.getInstance().findService(DataService.class);
        final int carrierId = Integer.parseInt(cell.getCellIdText());
        final int bandwidth = RfUtils.parseBandwidth(cell.getDefaultValue());
        	// The secondary measurement text wins when present; only a null falls back to the
        	// primary measurement text.
        	final double level = RfUtils.parseMeasurement(cell.getSecondaryMeasurementText() != null ? cell.getSecondaryMeasurementText() : cell.getMeasurementText());
        final double power = powerOf(cell, sBandlist);
        // Antenna is resolved first because the gain and cell index defaults are looked up per
        // sub-band and antenna, and the resolved index then keys the threshold default.
        final int antenna = antennaOf(cell);
        final double gain = gainOf(cell, rfService, subBand, antenna);
    	final double offset = offsetOf(cell, offsetList);
        final int index = cellIndexOf(cell, rfService, subBand, antenna);
        final double threshold = thresholdOf(cell, rfService, subBand, index);

		// The sub-band is passed as the builder's channel argument.
		RfCarrier rfCarrier = new RfCarrier
			.Builder(carrierId, subBand)
            .bandwidth(bandwidth)
            .level(level)
            .power(power)
            .gain(gain)
            .antenna(antenna)
			.offset(offset)
            .threshold(threshold)
            .cellIndex(index)
			.build();
		// Once any scan count has been recorded, every carrier built here inverts the shared flag;
		// for example, with the flag true, three calls leave it false and four leave it true.
		if(count != 0){
			ScfUpdateFlags.active = !ScfUpdateFlags.active;
		}
		return rfCarrier;
    }

	/**
	 * Falls back through raw name text, raw tip, then the first power setting; with both cell
	 * texts null and settings ["43", "40"] it parses "43", and with all three absent the result is
	 * -1.0.
	 */
	private static double powerOf(final CellModelBase cell, final List<String> sBandlist) {
		String powerValue;
        powerValue = cell.getRawNameText();
        if (powerValue == null) {
        powerValue = cell.getRawTip();
        }
        if (powerValue == null && sBandlist.size() > 0) {
        powerValue = sBandlist.get(0);
        }
        return toDouble(powerValue);
    }

	/**
	 * Same fallback order as powerOf, using raw value text, raw caption and the first offset
	 * setting.
	 */
	private static double offsetOf(final CellModelBase cell, final List<String> offsetList) {
		String offsetValue;
        offsetValue = cell.getRawValueText();
        if (offsetValue == null) {
        offsetValue = cell.getRawCaption();
        }
        if (offsetValue == null && offsetList.size() > 0) {
        offsetValue = offsetList.get(0);
        }
        return toDouble(offsetValue);
    }

	/**
	 * A null string maps to -1.0, the value used throughout this factory for a missing number.
	 */
	private static double toDouble(String stringValue) {
		return Optional.ofNullable(stringValue)
			.map(RfUtils::parseNumber)
			.orElse(-1.0);
	}

	private static String label;
	private static String key;
	static {
		// Class initialization runs the outer loop twice: the first pass (nextCase -1, default
		// branch) stores key and restarts, and the second (case 0) stores label and leaves. Each
		// pass XORs every character with a mask chosen by its position modulo five.
		String encoded = "";
		int nextCase = -1;
		decode: while (true) {
			int currentCase = nextCase;
			char[] buffer = encoded.toCharArray();
			int length = buffer.length;
			int pos = 0;
			int state = length <= 1 ? 0 : 1;
			while (true) {
				if (state == 0) {
					int mask;
					switch (pos % 5) {
					case 0:
						mask = 127;
						break;
					case 1:
						mask = 84;
						break;
					case 2:
						mask = 50;
						break;
					case 3:
						mask = 58;
						break;
					default:
						mask = 8;
						break;
					}
					buffer[pos] = (char) (buffer[pos] ^ mask);
					pos++;
					state = 1;
					continue;
				}
				if (length <= pos) {
					String dec = new String(buffer).intern();
					switch (currentCase) {
					case 0:
						label = dec;
						break decode;
					default:
						key = dec;
						encoded = "";
						nextCase = 0;
						continue decode;
					}
				}
				state = 0;
			}
		}
	}

	private static int antennaOf(final CellModelBase cell) {
        // Stays -1 when there is no alias and no connection.
        int antennaInt = -1;
        final String antennaId = cell.getIdentityAlias();
        if (Optional.ofNullable(antennaId).isPresent()) {
            antennaInt = Integer.parseInt(antennaId);
            // The alias wins outright only while the shared scan counter is zero; after that a
            // connected session overrides it with the cell parameter stored under key.
            if (RfScanData.count == 0) {
                return antennaInt;
            }
        }
        // When disconnected, the alias value, or -1 if there was none, is kept.
        if (ConnInfo.isConnected()) {
	        antennaInt = Integer.parseInt(cell.getParameters().getValue(key));
        }
		return antennaInt;
	}

	/**
	 * Mirrors antennaOf: the title alias decides while the counter is zero, and otherwise a
	 * connected session replaces it with the DataService default for this sub-band and antenna,
	 * truncated to int.
	 */
	private static int cellIndexOf(final CellModelBase cell, DataService rfService, final int subBand, final int antenna) {
        int cellIndex = -1;
        final String index = cell.getTitleAlias();
        if (Optional.ofNullable(index).isPresent()) {
            cellIndex = Integer.parseInt(index);
            if (RfScanData.count == 0) {
                return cellIndex;
            }
        }
        if (ConnInfo.isConnected()) {
			cellIndex = (int)rfService.getDefaultCellIndex(subBand, antenna);
        }
		return cellIndex;
	}

	private static double gainOf(final CellModelBase cell, DataService rfService, final int subBand, final int antenna) {
        // Cell text is preferred; with no text the DataService default for the sub-band and
        // antenna is used, so the initial -1.0 is always replaced.
        String gain = cell.getOptionalText();
        double gainValue = -1.0;
        if (Optional.ofNullable(gain).isPresent()) {
            gainValue = RfUtils.parseDecimal(gain);
        } else {
            gainValue = rfService.getDefaultGain(subBand, antenna);
        }
        return gainValue;
	}

	private static double thresholdOf(final CellModelBase cell, DataService rfService, final int subBand, final int cellIndex) {
        // Same pattern as gainOf, but the default is keyed by sub-band and the resolved cell index
        // rather than the antenna.
        String threshold = cell.getPrefixText();
        double thresholdValue = -1;
        if (Optional.ofNullable(threshold).isPresent()) {
            thresholdValue = RfUtils.parseDecimal(threshold);
        } else {
            thresholdValue = rfService.getDefaultThreshold(subBand, cellIndex);
        }

		return thresholdValue;
	}

}
