// Stand-in for a BTS, a device that this machine lacks. It is the connection that a
// LoginManager is given, and it answers what is sent to it the way a BTS would, from
// its own account table: a login with the right password (changing the password where
// a new one is given) gets a config response of type 34 whose access info says whether
// the session is read-only, a wrong password or unknown user one of type 76, a request
// it can't read an error response, the file list request a name message, and nothing
// gets an answer while it is set to be unreachable.
package bts;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.NameMessage;
import com.nokia.em.bts.rp.master.message.XmlConfigMessage;
import com.nokia.em.bts.rp.master.tool.CompressionXmlUtils;

public class BtsStandIn extends SnapshotBTSConnectionImpl {

	/** The config response type of a refused login. */
	public static final int LOGIN_REFUSED = 76;

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<Integer, Message> answers = new ConcurrentHashMap<Integer, Message>();
	private final AtomicInteger scenarios = new AtomicInteger();
	private final FileTransferFactory fileTransferFactory = new FileTransferFactory();
	private volatile boolean reachable = true;
	private volatile boolean writeAccess;

	/** Switches the BTS on. */
	public BtsStandIn() {
		start();
	}

	public synchronized void addAccount(String user, char[] password) {
		accounts.put(user, new String(password));
	}

	public void setReachable(boolean reachable) {
		this.reachable = reachable;
	}

	@Override
	public int createScenario() {
		return scenarios.incrementAndGet();
	}

	@Override
	public void deleteScenario(int scenarioID) {
		answers.remove(scenarioID);
	}

	@Override
	public boolean sendToBTS(Message msg) {
		if (!reachable) {
			return false;
		}
		answers.put(msg.getId(), answer(msg));
		return true;
	}

	@Override
	public Message receiveFromBTS(int scenario, long timeout) {
		return answers.remove(scenario);
	}

	@Override
	public FileTransferFactory getFileTransferFactory() {
		return fileTransferFactory;
	}

	@Override
	public void setWriteAccess(boolean writeAccess) {
		this.writeAccess = writeAccess;
	}

	@Override
	public boolean hasWriteAccess() {
		return writeAccess;
	}

	private Message answer(Message msg) {
		int scenario = msg.getId();
		try {
			if (msg instanceof FileListRequest) {
				return new NameMessage(scenario, CompressionXmlUtils.parseXmlString("<fileList><name>files.xml</name></fileList>"));
			}
			Element request = CompressionXmlUtils.parseXmlString(msg.serialize());
			if (!"login".equals(request.getNodeName())) {
				return new ErrorResponse(scenario, request);
			}
			String user = text(request, "user");
			String password = text(request, "password");
			String newPassword = text(request, "newPassword");
			synchronized (this) {
				if (user == null || password == null || !password.equals(accounts.get(user))) {
					return new XmlConfigMessage(scenario, LOGIN_REFUSED);
				}
				if (newPassword != null) {
					accounts.put(user, newPassword);
				}
			}
			XmlConfigMessage accepted = new XmlConfigMessage(scenario, 34);
			accepted.getConfig().setEnabled(Boolean.parseBoolean(text(request, "readOnly")));
			return accepted;
		} catch (Exception e) {
			return new ErrorResponse(scenario, null);
		}
	}

	private static String text(Element request, String name) {
		NodeList nodes = request.getElementsByTagName(name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}
}
