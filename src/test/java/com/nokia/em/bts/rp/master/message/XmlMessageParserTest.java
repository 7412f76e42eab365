/*
 * Feeds raw response bodies with status 200 to XmlMessageParser and checks that well-formed XML
 * gives null, while unparsable or null content throws InstantiationException.
 */
package com.nokia.em.bts.rp.master.message;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import com.nokia.em.bts.rp.master.connection.ResponseMessage;

public class XmlMessageParserTest {

	private final XmlMessageParser parser = new XmlMessageParser();

	@Test
	public void wellFormedDocumentGivesNoMessage() throws Exception {
		// the root name is compared with an empty name and never matches
		assertNull(parser.parseMessage(new ResponseMessage("<bts><header><cellId>3</cellId></header><status>ok</status></bts>", 200)));
	}

	@Test
	public void malformedOrMissingContentIsRefused() {
		// An unclosed element and a null body are refused with the same exception type.
		assertThrows(InstantiationException.class, () -> parser.parseMessage(new ResponseMessage("<bts><header></bts>", 200)));
		assertThrows(InstantiationException.class, () -> parser.parseMessage(new ResponseMessage(null, 200)));
	}
}
