/*
 * Tests licence checks, trial counting, the activation client and the cipher, with the install and
 * preferences reset before each test. Activation is pointed at a free local port through the
 * accessmytask.activation property. The port first has nothing listening, then a Python stub
 * server started on it.
 */
package Licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_TestInstall;

import IP.CL_IP;
import IP.CL_IP2;

import Util.CL_Crypto;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import org.junit.Before;
import org.junit.Test;

public class CL_LicenceTest {

	@Before
	public void setUp() throws Exception {
		CL_TestInstall.reset();
	}

	@Test
	public void refusesWrongCodesAndShortNames() {
		// A name too short, and a well-formed name with a wrong code, are both refused.
		assertFalse(CL_Licence.controlLicence(null, "AK5-SHORT", "ABC"));
		assertFalse(CL_Licence.controlLicence(null, "AK5-TESTUSER-X", "ABC-DEF"));
		Preferences.userRoot().put("AKNAMEKEY", "AK5-TESTUSER-X");
		Preferences.userRoot().put("AKLICENCEKEY", "ABC-DEF");
		// Stored keys that fail the check leave isLicenceOK false, and resetKEYS empties the
		// stored name.
		assertFalse(CL_RegistryUser.verifyKEYS());
		assertFalse(CL_RegistryUser.isLicenceOK);
		CL_RegistryUser.resetKEYS();
		assertEquals("", CL_RegistryUser.getName());
		assertFalse(CL_RegistryUser.verifyKEYS());
	}

	@Test
	public void countsTrialDaysThenBlocks() {
		Preferences p = Preferences.userRoot();
		int iToday = new GregorianCalendar().get(GregorianCalendar.DAY_OF_YEAR);
		CL_Registry.insertKEYS();
		// insertKEYS starts the trial today, giving 30 days. Moving the start ten days back leaves
		// 20, and thirty days back leaves 0.
		assertEquals(30, CL_Registry.verifyKEYS());
		p.put("AKKEY", "" + (iToday - 10));
		assertEquals(20, CL_Registry.verifyKEYS());
		p.put("AKKEY", "" + (iToday - 30));
		assertEquals(0, CL_Registry.verifyKEYS());
		// once over, the trial stays blocked
		p.put("AKKEY", "" + iToday);
		assertEquals(0, CL_Registry.verifyKEYS());
	}

	@Test
	public void activationServerRefusalsAndNoConnection() throws Exception {
		int iPort;
		// Binding port 0 gets a free port. It is released at once, so nothing answers there until
		// the stub starts.
		try (ServerSocket s = new ServerSocket(0)) {
			iPort = s.getLocalPort();
		}
		System.setProperty("accessmytask.activation", "http://127.0.0.1:" + iPort + "/");
		CL_IP.install("AK5-TESTUSER-X", "ABC");
		// With no server, install and uninstall report 999999, and verify reports no connection
		// rather than a refusal.
		assertEquals(999999, CL_IP.getCount());
		assertEquals(999999, CL_IP.uninstall("AK5-TESTUSER-X", "ABC"));
		CL_IP2.verify("AK5-TESTUSER-X", "ABC");
		assertTrue(CL_IP2.isNotConnected());
		assertFalse(CL_IP2.isNotOK());

		Process stub = new ProcessBuilder("python3", new File("stubs/licence_server.py").getPath(), "" + iPort).inheritIO().start();
		try {
			// Waits up to 50 tries of 100 ms each for the stub to accept connections.
			for (int i = 0; i < 50; i++) {
				try (Socket s = new Socket("127.0.0.1", iPort)) {
					break;
				} catch (Exception e) {
					Thread.sleep(100);
				}
			}
			CL_IP.install("AK5-TESTUSER-X", "ABC");
			// The stub's answers give 9999 for count, max and uninstall, and a refusal is the only
			// status set.
			assertEquals(9999, CL_IP.getCount());
			assertEquals(9999, CL_IP.getMax());
			assertEquals(9999, CL_IP.uninstall("AK5-TESTUSER-X", "ABC"));
			CL_IP2.verify("AK5-TESTUSER-X", "ABC");
			assertTrue(CL_IP2.isNotOK());
			assertFalse(CL_IP2.isOK() || CL_IP2.isExpired() || CL_IP2.isDeprecated() || CL_IP2.isNotConnected());
		} finally {
			// Destroyed in finally, so the stub process ends even when an assertion fails.
			stub.destroy();
		}
	}

	@Test
	public void cipherRoundTripsAndKeepsItsTwoFormsApart() {
		for (String s : new String[] { "20240131", "AK5-Jean Dupont-X" }) {
			// Key 29 is used on both sides. The result must differ from the input and stay within
			// printable ASCII, 32 to 126.
			String sCrypted = CL_Crypto.cr(s, 29);
			assertFalse(sCrypted.equals(s));
			assertEquals(s, CL_Crypto.decr(sCrypted, 29));
			assertTrue(sCrypted.chars().allMatch(c -> c >= 32 && c < 127));
		}
		// decr2 must not turn either the plain date or its cr form back into text starting with
		// 20.
		assertFalse(CL_Crypto.decr2("20240131", 29).startsWith("20"));
		assertFalse(CL_Crypto.decr2(CL_Crypto.cr("20240131", 29), 29).startsWith("20"));
	}
}
