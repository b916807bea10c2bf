/*
 * Tests that the upgrade check tells of a newer version and keeps the served text, and that it
 * stays silent on the running or a missing version when automatic but still shows one message when
 * manual. A local HTTP server on a free port serves the field's text, and a system property points
 * the check at it.
 */
package Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.CL_TestInstall;

import Constants.CL_Constants;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

import org.junit.Test;

public class CL_AutomaticUpgradeThreadTest {

	private String m_sServed = null;

	private String[] check(boolean _isAutomatic) throws Exception {
		try (CL_TestInstall.Answerer a = new CL_TestInstall.Answerer(JOptionPane.OK_OPTION)) {
			new CL_AutomaticUpgradeThread(_isAutomatic).join();
			a.close();
			return a.m_arlMessages.toArray(new String[0]);
		}
	}

	@Test
	public void tellsOfNewerSameAndMissingVersions() throws Exception {
		CL_TestInstall.reset();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/accessmytask.txt", x -> {
			byte[] b = m_sServed == null ? new byte[0] : m_sServed.getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells the JDK server that no body follows, so a null field yields an
			// empty 404.
			x.sendResponseHeaders(m_sServed == null ? 404 : 200, b.length == 0 ? -1 : b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		System.setProperty("accessmytask.upgrade", "http://127.0.0.1:" + server.getAddress().getPort() + "/accessmytask.txt");
		try {
			m_sServed = "2026.10.0\n";
			String[] s = check(true);
			assertEquals(1, s.length);
			assertTrue(s[0], s[0].endsWith(" 2026.10.0"));
			assertEquals(m_sServed, CL_TestInstall.read("Upgrade/accessmytask.txt"));
			// The running version counts as not newer, so only the manual check reports it.
			m_sServed = CL_Constants.VERSION;
			assertEquals(0, check(true).length);
			assertEquals(1, check(false).length);
			// With nothing served, an automatic check still shows no message.
			m_sServed = null;
			assertEquals(0, check(true).length);
			assertEquals(1, check(false).length);
		} finally {
			server.stop(0);
		}
	}
}
