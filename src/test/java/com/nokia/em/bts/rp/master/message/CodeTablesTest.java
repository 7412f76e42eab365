/*
 * Checks the codes the name lookups of MasterMessage and TransferRequestMessage return for an
 * unknown name and for the empty name.
 */
package com.nokia.em.bts.rp.master.message;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CodeTablesTest {

	@Test
	public void unknownNamesFallBack() {
		// An unknown type name falls back to 28, while the other two lookups give -1.
		assertEquals(28, MasterMessage.toTypeCode("unknown"));
		assertEquals(-1, MasterMessage.toClassCode("unknown"));
		assertEquals(-1, TransferRequestMessage.parseCode("unknown"));
	}

	@Test
	public void emptyNameMatchesFirstComparedLabel() {
		// every label is empty, so "" stops at the first comparison
		assertEquals(36, MasterMessage.toTypeCode(""));
		assertEquals(90, MasterMessage.toClassCode(""));
		assertEquals(36, TransferRequestMessage.parseCode(""));
	}
}
