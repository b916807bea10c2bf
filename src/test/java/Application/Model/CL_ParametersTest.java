/*
 * Checks the parameter, language and translation stores against the delivered install, which is
 * reset before each test. Parameters are read and written by name, and backups are made only from
 * files that parse. Broken files are restored from those backups, and every translation index of
 * the French file must resolve in each listed language.
 */
package Application.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Application.CL_TestInstall;

import java.io.File;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

public class CL_ParametersTest {

	@Before
	public void setUp() throws Exception {
		CL_TestInstall.reset();
	}

	@Test
	public void getsAndSetsByNameTrysIncluded() {
		assertEquals("GBR", CL_Parameters.get("LANG"));
		assertNull(CL_Parameters.get("NO_SUCH_NAME"));
		// Setting null stores an empty string; TRYS is read and written like any other name.
		CL_Parameters.set("TRYS", "true");
		CL_Parameters.set("LANG", null);
		assertEquals("true", CL_Parameters.get("TRYS"));
		assertEquals("", CL_Parameters.get("LANG"));
		// The delivered file holds 26 parameters.
		assertEquals(26, CL_Parameters.selectAll().size());
	}

	@Test
	public void backsUpOnlyFilesThatParseAndRestoresBrokenOnes() throws Exception {
		// With both files intact, makeBak copies each of them unchanged to a .bak file.
		CL_Parameters.makeBak();
		CL_Tasks.makeBak();
		String sParameters = CL_TestInstall.read("XML/PARAMETERS.XML");
		String sTasks = CL_TestInstall.read("XML/TASKS.XML");
		assertEquals(sParameters, CL_TestInstall.read("XML/PARAMETERS.XML.bak"));
		assertEquals(sTasks, CL_TestInstall.read("XML/TASKS.XML.bak"));
		CL_TestInstall.write("XML/PARAMETERS.XML", "<PARAMETERS><RECORD>");
		CL_TestInstall.write("XML/TASKS.XML", "broken");
		// The broken files now raise four messages, all answered yes, and each file is replaced by
		// its backup.
		try (CL_TestInstall.Answerer a = new CL_TestInstall.Answerer(JOptionPane.YES_OPTION)) {
			CL_Parameters.makeBak();
			CL_Tasks.makeBak();
			a.close();
			assertEquals(4, a.m_arlMessages.size());
		}
		assertEquals(sParameters, CL_TestInstall.read("XML/PARAMETERS.XML"));
		assertEquals(sTasks, CL_TestInstall.read("XML/TASKS.XML"));
	}

	@Test
	public void translatesEveryIdOfEveryLanguageFirstMatchFirst() throws Exception {
		assertEquals(15, CL_Languages.selectAll().size());
		assertEquals("日本語", CL_Languages.selectByCode("JAP").getCountry());
		assertNull(CL_Languages.selectByCode("XXX"));
		String sFrench = CL_TestInstall.read("XML/TRANSLATIONS_FRA.XML");
		// For each language, the file must exist. The French file is split on TRA_INDEX: pieces
		// that start with a digit hold an index up to the next tag, and the piece before the first
		// tag is skipped.
		for (Bean.CL_BeanLanguage bl : CL_Languages.selectAll()) {
			assertTrue(new File(CL_TestInstall.DIR.toFile(), "XML/TRANSLATIONS_" + bl.getCode() + ".XML").exists());
			for (String s : sFrench.split("<TRA_INDEX>"))
				if (Character.isDigit(s.charAt(0)))
					assertNotNull(bl.getCode() + " " + s, CL_Translations.translateByID(Integer.parseInt(s.substring(0, s.indexOf('<'))), bl.getCode()));
		}
		// Two records share index 1: the first in file order wins, and an index that is not
		// present gives null.
		CL_TestInstall.write("XML/TRANSLATIONS_TST.XML", "<T><RECORD><TRA_INDEX>1</TRA_INDEX><TRA_TEXTE>first</TRA_TEXTE></RECORD>"
				+ "<RECORD><TRA_INDEX>1</TRA_INDEX><TRA_TEXTE>second</TRA_TEXTE></RECORD></T>");
		assertEquals("first", CL_Translations.translateByID(1, "TST"));
		assertNull(CL_Translations.translateByID(999, "TST"));
	}
}
