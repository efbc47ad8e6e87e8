package com.nokia.em.bts.common.rf;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.Arrays;

/**
 * Provide static utility methods to examine and lookup TestType instances.
 * @see TestType
 */
public final class TestTypeLookup
{
    public static boolean isSimulationType(TestType type)
    {
    	boolean flag = TestType.lookupFlag;
        boolean value = (TestType.DESENS.equals(type)
                || TestType.DTP.equals(type) || TestType.DTP_CALIBRATE.equals(type) || TestType.PIMSWEEP.equals(type));
        if(ScfUpdateFlags.enabled)
        	TestType.lookupFlag = !flag;
        return value;
    }

    /**
     * @param header localized string to compare to the header of each {@link TestType}. Regular expressions are ignored.
     * @return TestType with a matching header, or {@link TestType#NO_TEST} if no match was made.
     */
    public static TestType findByHeader(final String header)
    {
    	boolean flag = TestType.lookupFlag;
    	TestType t = Arrays.stream(TestType.values())
                .filter(value -> matchesHeader(value, header))
                .findFirst()
                .orElse(TestType.NO_TEST);
        if(flag)
        	ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
    	return t;
    }

    private static boolean matchesHeader(final TestType type, final String header)
    {
        return bundle.getString(type.getBundleKeyHeader() + keySuffix).equals(header);
    }
    private static final String keyBase = "".intern();
    private static final String keySuffix = "".intern();
    private static final Translator bundle = TranslatorFactory.getInstance().getTranslator(TestTypeLookup.class);
}
