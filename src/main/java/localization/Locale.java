/*
 * Chooses a language index from a list of language codes, using an explicit choice, a
 * "Force-Locale" application property and the device's microedition.locale setting. chooseLanguage
 * picks a mode from the property and shortens codes to unique two-letter prefixes in the caller's
 * array. It then calls detectLanguage and matches the forced code in the order the mode gives. A
 * result of -1 - index marks a language that is not to be taken without asking.
 */
package localization;

import com.sellaza.FmxIV.xyzApplication;

import core.Tinlet;

public class Locale implements ILocale {
   /**
    * MENU detects, then encodes any match; DETECT_MENU only detects; DETECT_FORCE_MENU detects,
    * then tries the forced code; FORCE_DETECT_MENU tries the forced code, then detects.
    */
   private static final int MENU = 1;
   private static final int DETECT_MENU = 2;
   private static final int DETECT_FORCE_MENU = 3;
   private static final int FORCE_DETECT_MENU = 4;

   /**
    * Returns the first entry the device locale starts with; for example, "en-us" against {"fr",
    * "en"} gives 1. Returns -1 if the locale is missing, shorter than two characters, or a prefix
    * of a longer entry reached before any match.
    */
   private int detectLanguage(String[] languages) {
      String property = xyzApplication.getPropertyWrapper("microedition.locale");
      if (property != null) {
         String locale = property.toLowerCase().trim();
         int localeLength = locale.length();
         if (localeLength < 2) {
            return -1;
         }

         for(int index = 0; index < languages.length; ++index) {
            // The device locale is only a prefix of a longer code, so it is ambiguous.
            if (languages[index].length() > localeLength && languages[index].toLowerCase().startsWith(locale)) {
               return -1;
            }

            if (locale.startsWith(languages[index])) {
               return index;
            }
         }
      }

      return -1;
   }

   @Override
   public int chooseLanguage(Tinlet tinlet, String[] languages, int language, boolean autoSelect) {
      int chosen;
      // A single language is returned as 0, without the -1 - index encoding.
      if (languages.length == 1) {
         chosen = 0;
      } else {
         String forced = tinlet.getAppProperty("Force-Locale");
         if (language == -1) {
            int mode;
            if (forced == null) {
               mode = DETECT_MENU;
            } else {
               forced = forced.toLowerCase().trim();
               if (forced.length() < 2) {
                  mode = DETECT_MENU;
               } else if (forced.equals("menu")) {
                  mode = MENU;
               } else if (forced.startsWith("auto-")) {
                  // Drops the five characters of "auto-", leaving the code to fall back on.
                  forced = forced.substring(5);
                  mode = DETECT_FORCE_MENU;
               } else {
                  mode = FORCE_DETECT_MENU;
               }
            }

            // Shorten codes to their two-letter prefix when no other code shares it.
            for(int index = 0; index < languages.length; ++index) {
               // For example, {"en-gb", "fr"} becomes {"en", "fr"}, while {"pt-br", "pt-pt"} stays
               // as it is; the caller's array is changed.
               if (languages[index].length() > 2) {
                  String prefix = languages[index].substring(0, 2);
                  boolean unique = true;
                  for(int other = 0; other < languages.length; ++other) {
                     if (index != other && languages[other].startsWith(prefix)) {
                        unique = false;
                        break;
                     }
                  }

                  if (unique) {
                     languages[index] = prefix;
                  }
               }
            }

            if (mode == DETECT_MENU || mode == DETECT_FORCE_MENU || mode == MENU) {
               language = this.detectLanguage(languages);
               if (mode == MENU && language > -1) {
                  language = -1 - language;
               }
            }

            chosen = language;
            // && binds tighter than ||: the forced code is tried in FORCE_DETECT_MENU, or in
            // DETECT_FORCE_MENU only after detection failed.
            if ((mode == FORCE_DETECT_MENU || mode == DETECT_FORCE_MENU && language == -1) && forced != null) {
               for(int index = 0; index < languages.length; ++index) {
                  if (forced.startsWith(languages[index])) {
                     chosen = index;
                     break;
                  }
               }
            }

            if (mode == FORCE_DETECT_MENU && chosen == -1) {
               chosen = this.detectLanguage(languages);
            }
         } else {
            chosen = language;
         }

         // Encode the index as -1 - index when it is not to be taken automatically; an index that
         // "menu" mode already encoded stays as it is.
         if (!autoSelect && chosen >= 0) {
            chosen = -1 - chosen;
         }
      }

      return chosen;
   }
}
