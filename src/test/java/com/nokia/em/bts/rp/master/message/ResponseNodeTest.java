/*
 * Builds DOM elements from XML strings and checks what each response message type takes from them.
 * Most types keep their defaults whatever the node holds: type or code 34, codes of -1, empty text
 * and enabled flags true. EntryListMessage and XmlParameterMessage accept text-only content but
 * throw InstantiationException for a node with an element child.
 */
package com.nokia.em.bts.rp.master.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class ResponseNodeTest {

	/**
	 * Uses a default DocumentBuilderFactory and returns the root element; malformed XML makes the
	 * test throw.
	 */
	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	@Test
	public void configWithoutTypeElementIsType34() throws Exception {
		XmlConfigMessage message = new XmlConfigMessage(1, parse("<msg><settings><readOnly>true</readOnly></settings></msg>"));
		assertEquals(34, message.getMessageType());
		// readOnly stays false although the node says true.
		assertFalse(message.getConfig().isReadOnly());
	}

	@Test
	public void statusAndResultCodesWithoutStatusElementAre34() throws Exception {
		Element node = parse("<msg><status>ok</status><result>done</result></msg>");
		// The same node gives 34 to all three message types.
		assertEquals(34, new StatusReportMessage(1, node).getCode());
		assertEquals(34, new ResultCodeMessage(1, node).getCode());
		assertEquals(34, new ResultCodeMessage2(1, node).getResultCode());
	}

	@Test
	public void entryListOfTextHasNoEntries() throws Exception {
		EntryListMessage message = new EntryListMessage(1, parse("<list>text only</list>"));
		assertTrue(message.getEntries().isEmpty());
		// Text-only content gives no entries and kind -1.
		assertEquals(-1, message.getKind());
	}

	@Test
	public void entryListRefusesElementChild() throws Exception {
		Element node = parse("<list><entry><path>/a</path></entry></list>");
		assertThrows(InstantiationException.class, () -> new EntryListMessage(1, node));
	}

	@Test
	public void parameterOfTextStaysComplete() throws Exception {
		XmlParameterMessage message = new XmlParameterMessage(1, parse("<param>text only</param>"));
		assertTrue(message.isComplete());
		assertEquals(-1, message.getCode());
		assertEquals("", message.getKeyword());
	}

	@Test
	public void parameterRefusesElementChild() throws Exception {
		Element node = parse("<param><keyword>READ</keyword></param>");
		assertThrows(InstantiationException.class, () -> new XmlParameterMessage(1, node));
	}

	@Test
	public void taggedValueSerializesNodeText() throws Exception {
		String xml = "<value unit=\"s\">42</value>";
		// serialize() returns the node as XML, attribute and text included, equal to the input.
		assertEquals(xml, new TaggedValueMessage(1, parse(xml)).serialize());
	}

	@Test
	public void nodeFlagKeepsNodeAndStaysEnabled() throws Exception {
		Element node = parse("<flag><enabled>false</enabled></flag>");
		NodeFlagMessage message = new NodeFlagMessage(1, node);
		// The very node passed in is kept, and enabled stays true despite false in the node.
		assertSame(node, message.getNode());
		assertTrue(message.isEnabled());
	}

	@Test
	public void masterMessageNodeReadsNothing() throws Exception {
		// Every child is ignored: empty text, no values and both codes -1.
		MasterMessage message = new MasterMessage(1, parse("<master><value>v</value><type>t</type><class>c</class><text/></master>"));
		assertEquals("", message.getText());
		assertEquals(Collections.emptyList(), message.getValues());
		assertEquals(-1, message.getTypeCode());
		assertEquals(-1, message.getClassCode());
	}

	@Test
	public void transferRequestNodeKeepsDefaults() throws Exception {
		TransferRequestMessage message = new TransferRequestMessage(1,
				parse("<transfer><entry><host>h</host></entry><result>ok</result><name>n</name><enabled>false</enabled><status>4</status></transfer>"));
		assertTrue(message.getEntries().isEmpty());
		assertEquals(-1, message.getResultCode());
		assertEquals("", message.getName());
		assertTrue(message.isEnabled());
		assertEquals(-1, message.getStatus());
		assertEquals(-1, message.getSequence());
	}
}
