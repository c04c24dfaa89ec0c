/*
 * Checks Text's string table in two locales, including filled-in values, time formatting, an id
 * that can't be set and an alias. It also checks that Locale.chooseLanguage, when the app property
 * forces the menu, returns -1 - 1 even though the device locale is one of the listed languages.
 */
package localization;

import static org.junit.Assert.*;

import com.sellaza.FmxIV.MidpTestRunner;
import core.RMTest;
import core.Tinlet;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class TextTest {

	@Test
	public void stringsInTwoLanguagesWithTheirValues() {
		RMTest.start();
		// The reset empties the static table, so the count is 0 until setLocale loads strings.
		Text.globalStaticReset();
		assertEquals(0, Text.getNumStrings());
		Text.setLocale(0);
		Text.prepareVarText(9, "1234");
		String english = Text.t(9);
		assertTrue(english, english.contains("1234") && !english.contains("%0"));
		// 61230 formatted as a time must contain "01".
		assertTrue(Text.formatAsTime(61230).contains("01"));

		Text.setLocale(1);
		Text.prepareVarText(9, "1234");
		assertTrue(Text.t(9).contains("1234"));
		assertNotEquals(english, Text.t(9));

		// Setting id -1 is accepted, but reading it gives the empty string.
		Text.setString(-1, "x");
		assertEquals("", Text.t(-1));
		// An int as the second argument makes 320 read as whatever string 9 reads.
		Text.setString(320, 9);
		assertEquals(Text.t(9), Text.t(320));
		assertTrue(Text.getFontHeight(0) > 0);
	}

	@Test
	public void forcedMenuOffersTheDeviceLanguageWithoutTakingIt() {
		Tinlet tinlet = new Tinlet() {
			public String getAppProperty(String key) {
				return "Force-Locale".equals(key) ? "menu" : null;
			}
		};
		// The device locale comes from this system property, and the finally block clears it so
		// that other tests don't see it.
		System.setProperty("microedition.locale", "fr-FR");
		try {
			String[] languages = {"en", "fr", "it", "de", "es"};
			assertEquals(-1 - 1, new Locale().chooseLanguage(tinlet, languages, -1, false));
		} finally {
			System.clearProperty("microedition.locale");
		}
	}
}
