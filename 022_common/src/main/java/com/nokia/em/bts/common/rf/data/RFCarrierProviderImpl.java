package com.nokia.em.bts.common.rf.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The managers' carrier provider, named in their configurations and looked up as RFCarrierProvider by the RF
 * simulation: the E-UTRA FDD operating bands (3GPP TS 36.101) that the simulation offers, keyed by band number with
 * the band's frequency in MHz as its name, the channel bandwidths in MHz, and the EARFCN arithmetic of each band
 * (F = F_low + 0.1 * (N - N_offs)). The uplink bandwidth can be chosen apart from the downlink one.
 */
public class RFCarrierProviderImpl implements RFCarrierProvider {

    /** Per band: DL low and high (MHz), DL EARFCN offset, UL low and high (MHz), UL EARFCN offset. */
    private static final Map<Integer, double[]> BANDS = new LinkedHashMap<Integer, double[]>();

    private static final Map<Integer, String> NAMES = new LinkedHashMap<Integer, String>();

    /**
     * UL and DL share this unmodifiable list, so it is returned without copying.
     */
    private static final List<String> BANDWIDTHS = Collections.unmodifiableList(Arrays.asList("1.4", "3", "5", "10", "15", "20"));

    static {
        // Example, band 1: DL EARFCN 0 is 2110 MHz and UL EARFCN 18000 is 1920 MHz.
        band(1, "2100", 2110, 2170, 0, 1920, 1980, 18000);
        band(2, "1900", 1930, 1990, 600, 1850, 1910, 18600);
        band(3, "1800", 1805, 1880, 1200, 1710, 1785, 19200);
        band(4, "1700", 2110, 2155, 1950, 1710, 1755, 19950);
        // Names repeat across bands (700, 850, 1900), so only the band number tells a band apart.
        band(5, "850", 869, 894, 2400, 824, 849, 20400);
        band(7, "2600", 2620, 2690, 2750, 2500, 2570, 20750);
        band(8, "900", 925, 960, 3450, 880, 915, 21450);
        band(12, "700", 729, 746, 5010, 699, 716, 23010);
        band(13, "700", 746, 756, 5180, 777, 787, 23180);
        band(14, "700", 758, 768, 5280, 788, 798, 23280);
        band(17, "700", 734, 746, 5730, 704, 716, 23730);
        band(20, "800", 791, 821, 6150, 832, 862, 24150);
        band(25, "1900", 1930, 1995, 8040, 1850, 1915, 26040);
        band(26, "850", 859, 894, 8690, 814, 849, 26690);
        band(28, "700", 758, 803, 9210, 703, 748, 27210);
    }

    private static void band(int band, String name, double dlLow, double dlHigh, double dlOffset, double ulLow,
            double ulHigh, double ulOffset) {
        BANDS.put(band, new double[] {dlLow, dlHigh, dlOffset, ulLow, ulHigh, ulOffset});
        NAMES.put(band, name);
    }

    public Map<Integer, String> getAllowedBands() {
        return Collections.unmodifiableMap(NAMES);
    }

    public List<String> getAllowedDownlinkBandwidths() {
        return BANDWIDTHS;
    }

    public List<String> getAllowedUplinkBandwidths() {
        return BANDWIDTHS;
    }

    public double[] getUplinkFrequencyRange(int band) {
        // An unknown band makes BANDS.get return null and throws NullPointerException. The same
        // holds for every per-band method.
        return new double[] {BANDS.get(band)[3], BANDS.get(band)[4]};
    }

    public double[] getDownlinkFrequencyRange(int band) {
        return new double[] {BANDS.get(band)[0], BANDS.get(band)[1]};
    }

    public double getDownlinkFrequence(int band, int arfcn) {
        // Example: band 3, EARFCN 1575 gives 1805 + 0.1 * (1575 - 1200) = 1842.5 MHz.
        return round(BANDS.get(band)[0] + 0.1 * (arfcn - BANDS.get(band)[2]));
    }

    public double getUplinkFrequence(int band, int arfcn) {
        return round(BANDS.get(band)[3] + 0.1 * (arfcn - BANDS.get(band)[5]));
    }

    /** The uplink EARFCN paired with a downlink one at the band's default duplex distance. */
    public double getUplinkARFCN(int band, int downlinkArfcn) {
        // Example: band 1, DL EARFCN 300 gives 300 - 0 + 18000 = 18300. The result is returned as
        // a double.
        return downlinkArfcn - BANDS.get(band)[2] + BANDS.get(band)[5];
    }

    public boolean isValidARFCNValue(Double bandwidth, int band, int arfcn) {
        int[] range = getFullDownlinkARFCNRange(bandwidth, band);
        return arfcn >= range[0] && arfcn <= range[1];
    }

    public int[] getDownlinkARFCNRange(Double bandwidth, int band) {
        return getFullDownlinkARFCNRange(bandwidth, band);
    }

    public String getDownlinkARFCNRange(int band, Double bandwidth) {
        int[] range = getFullDownlinkARFCNRange(bandwidth, band);
        return range[0] + " - " + range[1];
    }

    /**
     * The downlink EARFCNs whose channel of the given bandwidth (none: 0) lies wholly in the band: half the bandwidth
     * (in 100 kHz steps) in from each edge of the band's EARFCNs.
     */
    public int[] getFullDownlinkARFCNRange(Double bandwidth, int band) {
        double[] limits = BANDS.get(band);
        int first = (int) limits[2];
        // The band's last DL EARFCN. Band 1: 0 + round(60 * 10) - 1 = 599.
        int last = first + (int) Math.round((limits[1] - limits[0]) * 10) - 1;
        // Half the bandwidth in 100 kHz steps, rounded up. 5 MHz gives 25.
        int margin = bandwidth == null ? 0 : (int) Math.ceil(bandwidth * 5);
        // Band 1 with 5 MHz gives 25 to 575. With no bandwidth the margin is 0, and min keeps last
        // (599).
        return new int[] {first + margin, Math.min(last, last + 1 - margin)};
    }

    /** Frequencies to 100 kHz, the EARFCN raster. */
    private static double round(double frequency) {
        // Rounding removes the floating point error of 0.1 * n before the value is shown or
        // compared.
        return Math.round(frequency * 10) / 10.0;
    }
}
