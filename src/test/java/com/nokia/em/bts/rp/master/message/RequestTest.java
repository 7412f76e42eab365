/*
 * Checks what serialize() produces for each request message type: values are joined without
 * separators and markup characters in values are escaped. The master.directories property and the
 * static MessageFlags.mode are saved in fields when the instance is created and restored after
 * each test, because both are global and the file-list tests change them.
 */
package com.nokia.em.bts.rp.master.message;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class RequestTest {

	/**
	 * Read when JUnit creates the instance, before the test body, so restore() can put back the
	 * value found.
	 */
	private final String directories = System.getProperty("master.directories");
	private final int mode = MessageFlags.mode;

	@After
	public void restore() {
		if (directories == null) {
			System.clearProperty("master.directories");
		} else {
			System.setProperty("master.directories", directories);
		}
		MessageFlags.mode = mode;
	}

	/**
	 * TransferRequestMessage serializes these in the order host, user, path, password.
	 */
	private static FileEntry entry() {
		FileEntry entry = new FileEntry();
		entry.setHost("host");
		entry.setUser("user");
		entry.setPath("/path");
		entry.setPassword("pw".toCharArray());
		return entry;
	}

	@Test
	public void masterMessageJoinsValues() {
		assertEquals("ab", new MasterMessage(1, new String[] { "a", "b" }).serialize());
	}

	@Test
	public void masterMessageClassAndTypeNamesAreEmpty() {
		// a known class code and an unknown type code both give ""
		MasterMessage message = new MasterMessage(1, Arrays.asList("a", "b"), 91);
		message.setTypeCode(5);
		assertEquals("ab", message.serialize());
	}

	@Test
	public void transferRequestGivesEntry() {
		assertEquals("hostuser/pathpw", new TransferRequestMessage(1, entry(), 36).serialize());
	}

	@Test
	public void transferRequestAddsHostAndInterval() {
		// Type code 5 with an interval appends the host again and then 60.
		assertEquals("hostuser/pathpwhost60", new TransferRequestMessage(1, entry(), 5, 60L).serialize());
	}

	@Test
	public void transferRequestAddsCount() {
		// An int count is appended after the entry fields.
		assertEquals("hostuser/pathpw3", new TransferRequestMessage(1, entry(), 36, 3).serialize());
	}

	@Test
	public void markupInValuesIsEscaped() {
		FileEntry entry = new FileEntry();
		entry.setHost("h&");
		entry.setUser("u<");
		entry.setPath("/p>");
		entry.setPassword("p\"'".toCharArray());
		// Each of & < > " ' becomes its XML entity; in the login only the values are escaped, the
		// element tags stay literal.
		assertEquals("h&amp;u&lt;/p&gt;p&quot;&apos;", new TransferRequestMessage(1, entry, 36).serialize());
		assertEquals("<login><user>u&lt;</user><password>p&amp;</password><newPassword>&gt;</newPassword>"
				+ "<readOnly>false</readOnly></login>",
				new LoginRequest(1, "u<", "p&".toCharArray(), ">".toCharArray(), false).serialize());
	}

	@Test
	public void fileListGivesDirectoriesOnceInOrder() {
		// Each directory appears once, in the given order, under either mode.
		System.setProperty("master.directories", "/a,/b,/c");
		MessageFlags.mode = 1;
		assertEquals("/a/b/c", new FileListRequest(1).serialize());
		MessageFlags.mode = 0;
		assertEquals("/a/b/c", new FileListRequest(1).serialize());
	}

	@Test
	public void fileListWithoutDirectoriesIsEmpty() {
		System.clearProperty("master.directories");
		MessageFlags.mode = 1;
		// Without the property the output is empty rather than an error.
		assertEquals("", new FileListRequest(1).serialize());
	}

	@Test
	public void labelOnlyMessagesAreEmpty() {
		assertEquals("", new ConstantMessage(1).serialize());
		assertEquals("", new NamedMessage(1).serialize());
		assertEquals("", new StringKeyMessage(1).serialize());
	}

	@Test
	public void loginCarriesNewPassword() {
		assertEquals("<login><user>u</user><password>p</password><newPassword>n</newPassword>"
				+ "<readOnly>true</readOnly></login>",
				new LoginRequest(1, "u", "p".toCharArray(), "n".toCharArray(), true).serialize());
	}

	@Test
	public void loginWithoutNewPassword() {
		// A null new password leaves out the newPassword element entirely.
		assertEquals("<login><user>u</user><password>p</password><readOnly>false</readOnly></login>",
				new LoginRequest(1, "u", "p".toCharArray(), null, false).serialize());
	}
}
