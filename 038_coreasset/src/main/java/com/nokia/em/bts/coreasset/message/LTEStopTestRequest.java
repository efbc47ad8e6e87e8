/*
 * Builds the text body of a stop-test request that also carries an LCR id, nesting an _lcrId
 * element after _testInfo. The id is kept as a string, so it can be reset freely.
 */
package com.nokia.em.bts.coreasset.message;

public class LTEStopTestRequest extends StopTestRequest {

    private String myLcrId;

    public LTEStopTestRequest(int intSeqNbr, String strTestType, int lcrId) {
        super(intSeqNbr, strTestType);
        // The int is stored as its decimal text; for example, 42 becomes "42".
        myLcrId = String.valueOf(lcrId);
    }

    public LTEStopTestRequest(int intSeqNbr, String strTestType, Type type, int lcrId) {
        super(intSeqNbr, strTestType, type);
        myLcrId = String.valueOf(lcrId);
    }

    @Override
    public String getContent() {
        // Rebuilds the whole element instead of calling super, so _lcrId sits inside
        // StopTestRequest. For test type "X" and id 3, the result is
        // <StopTestRequest><_testInfo>X</_testInfo><_lcrId>3</_lcrId></StopTestRequest>.
        StringBuilder s = new StringBuilder();
        s.append("<StopTestRequest><_testInfo>");
        s.append(myTestType);
        s.append("</_testInfo><_lcrId>");
        s.append(myLcrId);
        s.append("</_lcrId></StopTestRequest>");
        return s.toString();
    }

    public String getLcrId() {
        return myLcrId;
    }

    public void setLcrId(String lcrId) {
        myLcrId = lcrId;
    }
}
