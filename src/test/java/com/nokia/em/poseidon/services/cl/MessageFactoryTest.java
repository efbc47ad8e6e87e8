package com.nokia.em.poseidon.services.cl;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Document;

public class MessageFactoryTest {

    @Test
    public void confirmationResponseCarriesEachResponseAsAParameter() {
        // Two responses, so the message must hold exactly two parameter elements.
        Map<String, String> responses = new LinkedHashMap<String, String>();
        responses.put("Action", "OK");
        responses.put("DontAskAgain", "true");

        Document doc = MessageFactory.getInstance().createConfirmationResponseMessage("cl", "em", "save", responses);

        assertEquals(2, doc.getElementsByTagName("parameter").getLength());
    }
}
