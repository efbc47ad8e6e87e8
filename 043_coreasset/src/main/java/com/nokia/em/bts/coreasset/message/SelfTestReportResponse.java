package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for SelfTestReportResponse messages. This message is received from XML server when the
 * SelfTestReportRequest has been sent to it.
 *
 */
public class SelfTestReportResponse extends BTSInboundMessage {
	private final String TEST_SUCCESS_OK_NODE_VALUE = "ok";
	private Map<String, Integer> myTestSuccessMessageMap;
	private List<SelfTestReportResponseBean> mySelfTestReportResponseList;
	private Integer myTestSuccess;
	

	public SelfTestReportResponse(int intSeqNbr) {
		super(intSeqNbr);
	}

	/**
	 * The single-argument constructor leaves the list and the success value null.
	 */
	public SelfTestReportResponse(int intSeqNbr, Node xmlNode) {
		super(intSeqNbr);

		myTestSuccessMessageMap = createTestSuccessMap();
		mySelfTestReportResponseList = new ArrayList<SelfTestReportResponseBean>(10);
		writeResponseBeanToList(xmlNode);
	}
		
	private Map<String, Integer> createTestSuccessMap() {
		Map<String, Integer> testSuccessMap = new HashMap<String, Integer>(3);
		// 34: successful self test report cause code
		testSuccessMap.put(TEST_SUCCESS_OK_NODE_VALUE, 34);
		return testSuccessMap;
	}

	private void writeResponseBeanToList(Node selfTestReportResponseNode) {
		NodeList parentNode = selfTestReportResponseNode.getChildNodes();
		
		// An empty response leaves the list empty and the test success null.
		if(parentNode.item(0) == null) {
			return;
		}
		
		// Child 0 must be the success element with a text child. Children 1 onward are modules
		// read by position, so any whitespace text nodes between elements would shift the indexes
		// and throw.
		String testSuccessKey = parentNode.item(0).getChildNodes().item(0).getNodeValue();
		myTestSuccess = myTestSuccessMessageMap.get(testSuccessKey);
		
		for (int node=1;node<parentNode.getLength();node++){
		    //Iterate through the children of Nodelist from RP3 to capture different Module
			//When first Module found, create SelfTestReportResponseBean object
			SelfTestReportResponseBean bean = new SelfTestReportResponseBean();
			NodeList moduleNode = parentNode.item(node).getChildNodes();
			bean.setModuleName( moduleNode.item(0).getFirstChild().getNodeValue());
			bean.setModuleSerialNumber( moduleNode.item(1).getFirstChild().getNodeValue());
			bean.setTestState(moduleNode.item(2).getFirstChild().getNodeValue());
			// The fourth module child holds the timestamp parts in fixed order: year, month, day,
			// hour, minute, second, millisecond.
			NodeList timeNode = moduleNode.item(3).getChildNodes();
			bean.setTestTimeStampYear(timeNode.item(0).getFirstChild().getNodeValue());
			bean.setTestTimeStampMonth(timeNode.item(1).getFirstChild().getNodeValue());
			bean.setTestTimeStampDay(timeNode.item(2).getFirstChild().getNodeValue());		
			bean.setTestTimeStampHour(timeNode.item(3).getFirstChild().getNodeValue());
			bean.setTestTimeStampMinute(timeNode.item(4).getFirstChild().getNodeValue());
			bean.setTestTimeStampSecond(timeNode.item(5).getFirstChild().getNodeValue());
			bean.setTestTimeStampMilliSecond(timeNode.item(6).getFirstChild().getNodeValue());
			mySelfTestReportResponseList.add(bean);
		}
	}


	/**
	 * Returns list of bean. One element in the list contains values of one module.
	 * @return
	 */
	public final List getReportList() {
		// Returns a raw List of SelfTestReportResponseBean, which callers must cast.
		return mySelfTestReportResponseList;
	}
	
	public Integer getTestSuccess() {
		return myTestSuccess;
	}	
}
