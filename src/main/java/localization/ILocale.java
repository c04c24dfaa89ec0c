package localization;

import core.Tinlet;

/**
 * Picks the language index: from the device locale, the app property "Force-Locale" or the given
 * one; -1 - index when the player is to confirm it (see Locale).
 */
public interface ILocale {
	int chooseLanguage(Tinlet tinlet, String[] languages, int language, boolean autoSelect);
}
