/*
 * Translates between HTML character entities and single characters using two lookup maps, built
 * once in a static initializer from one table of alternating entity/character pairs. convert scans
 * for spans from '&' to ';' and replaces the entities it knows. deconvert walks the text one
 * character at a time and replaces each character that has an entity. Both methods are static and
 * keep only local state, and the maps are only read after class initialization. As an example,
 * deconvert turns "&" into "&#38;", and convert turns that back into "&".
 */
package Utilitarios;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static; an instance carries no state.
 */
public class Conversao
{
	public Conversao()
	{
	}
	/**
	 * Replaces entities running from '&' to the next ';' using html2isoMappings; unknown ones stay
	 * verbatim, and lookups are case-sensitive. Null gives null, and text without '&' is returned
	 * unchanged.
	 */
	public static String convert(String source)
	{
		if (source != null)
		{
			// start holds the '&' being examined, and the loop ends once no further '&' exists.
			int start = source.indexOf(ENTITY_START);
			if (start >= 0)
			{
				// Text before the first '&' is copied unchanged; later gaps between entities are
				// copied after each entity is handled.
				StringBuffer result = new StringBuffer(source.substring(
						0, start));
				while (start >= 0)
				{
					// The search begins after start, so the ';' found follows this '&'.
					int end = source.indexOf(ENTITY_END, start + 1);
					if (end < 0)
					{
						// An '&' with no ';' after it cannot begin an entity, so the rest of the
						// text is copied verbatim and the scan stops; "a &b" stays "a &b".
						result.append(source.substring(start));
						break;
					}
					// Another '&' before the ';' means the first one starts no entity, so copy up
					// to it and restart there. "a &b &lt; c" becomes "a &b < c".
					int nextStart = source.indexOf(ENTITY_START, start + 1);
					if (nextStart > start && nextStart < end)
					{
						result.append(source.substring(start, nextStart));
						start = nextStart;
						continue;
					}
					// The lookup key includes both delimiters. For "x &amp; y", start is 2 and end
					// is 6, so the key is "&amp;" and the result becomes "x & y".
					String entity = source.substring(start, end + 1);
					String iso = (String) html2isoMappings.get(entity);
					if (iso != null)
						result.append(iso);
					else
						result.append(entity);
					// Scanning resumes at the next '&' after the ';', and the plain text in
					// between is copied; if none remains, the tail is copied and start, now -1,
					// ends the loop.
					start = source.indexOf(ENTITY_START, end + 1);
					if (start >= 0)
					{
						result.append(source.substring(end + 1, start));
						continue;
					}
					result.append(source.substring(end + 1));
				}

				return result.toString();
			} else
			{
				return source;
			}
		} else
		{
			return null;
		}
	}

	public static String deconvert(String source)
	{
		// Null input yields the empty string here, whereas convert returns null for null.
		String result = "";
		try
		{
			if (source != null)
			{
				for (int i = 0; i < source.length(); i++)
				{
					// Each char is looked up as a one-character string, because the map's keys
					// take that form; characters without an entry are appended as they are.
					String character = source.charAt(i) + "";
					String entity = (String) iso2htmlMappings.get(character);
					if (entity != null)
						result += entity;
					else
						result += character;
				}

			}
		} catch (Exception ex)
		{
		}
		// Every result is printed to standard output before it is returned.
		System.out.println("result = " + result);
		return result;
	}

	private static final char ENTITY_START = '&';
	private static final char ENTITY_END = ';';
	/**
	 * Keyed by full entity text such as "&lt;"; each value is a one-character string.
	 */
	private static Map html2isoMappings = new HashMap();
	/**
	 * The reverse of html2isoMappings, keyed by one-character strings.
	 */
	private static Map iso2htmlMappings = new HashMap();
	static
	{
		// Even indexes hold entity text and the next odd index holds its character, so one
		// character can appear under both a named and a numeric entity.
		String mappings[] = {
			"&quot;", "\"", "&amp;", "&", "&lt;", "<", "&gt;", ">", "&nbsp;", "\240", "&iexcl;", "\241", "&cent;", "\242", "&pound;", "\243", "&curren;",
			"\244", "&yen;", "\245", "&brvbar;", "\246", "&sect;", "\247", "&uml;", "\250", "&copy;", "\251", "&ordf;", "\252", "&laquo;", "\253", "&not;",
			"\254", "&shy;", "\255", "&reg;", "\256", "&macr;", "\257", "&deg;", "\260", "&plusmn;", "\261", "&sup2;", "\262", "&sup3;", "\263", "&acute;",
			"\264", "&micro;", "\265", "&para;", "\266", "&middot;", "\267", "&cedil;", "\270", "&sup1;", "\271", "&ordm;", "\272", "&raquo;", "\273", "&frac14;",
			"\274", "&frac12;", "\275", "&frac34;", "\276", "&iquest;", "\277", "&Agrave;", "\300", "&Aacute;", "\301", "&Acirc;", "\302", "&Atilde;", "\303", "&Auml;",
			"\304", "&Aring;", "\305", "&AElig;", "\306", "&Ccedil;", "\307", "&Egrave;", "\310", "&Eacute;", "\311", "&Ecirc;", "\312", "&Euml;", "\313", "&Igrave;",
			"\314", "&Iacute;", "\315", "&Icirc;", "\316", "&Iuml;", "\317", "&ETH;", "\320", "&Ntilde;", "\321", "&Ograve;", "\322", "&Oacute;", "\323", "&Ocirc;",
			"\324", "&Otilde;", "\325", "&Ouml;", "\326", "&times;", "\327", "&Oslash;", "\330", "&Ugrave;", "\331", "&Uacute;", "\332", "&Ucirc;", "\333", "&Uuml;",
			"\334", "&Yacute;", "\335", "&THORN;", "\336", "&szlig;", "\337", "&agrave;", "\340", "&aacute;", "\341", "&acirc;", "\342", "&atilde;", "\343", "&auml;",
			"\344", "&aring;", "\345", "&aelig;", "\346", "&ccedil;", "\347", "&egrave;", "\350", "&eacute;", "\351", "&ecirc;", "\352", "&euml;", "\353", "&igrave;",
			"\354", "&iacute;", "\355", "&icirc;", "\356", "&iuml;", "\357", "&eth;", "\360", "&ntilde;", "\361", "&ograve;", "\362", "&oacute;", "\363", "&ocirc;",
			"\364", "&otilde;", "\365", "&ouml;", "\366", "&divide;", "\367", "&oslash;", "\370", "&ugrave;", "\371", "&uacute;", "\372", "&ucirc;", "\373", "&uuml;",
			"\374", "&yacute;", "\375", "&thorn;", "\376", "&yuml;", "\377", "&#34;", "\"", "&#38;", "&", "&#60;", "<", "&#62;", ">", "&#160;", 
			"\240", "&#161;", "\241", "&#162;", "\242", "&#163;", "\243", "&#164;", "\244", "&#165;", "\245", "&#166;", "\246", "&#167;", "\247", "&#168;", 
			"\250", "&#169;", "\251", "&#170;", "\252", "&#171;", "\253", "&#172;", "\254", "&#173;", "\255", "&#174;", "\256", "&#175;", "\257", "&#176;", 
			"\260", "&#177;", "\261", "&#178;", "\262", "&#179;", "\263", "&#180;", "\264", "&#181;", "\265", "&#182;", "\266", "&#183;", "\267", "&#184;", 
			"\270", "&#185;", "\271", "&#186;", "\272", "&#187;", "\273", "&#188;", "\274", "&#189;", "\275", "&#190;", "\276", "&#191;", "\277", "&#192;", 
			"\300", "&#193;", "\301", "&#194;", "\302", "&#195;", "\303", "&#196;", "\304", "&#197;", "\305", "&#198;", "\306", "&#199;", "\307", "&#200;", 
			"\310", "&#201;", "\311", "&#202;", "\312", "&#203;", "\313", "&#204;", "\314", "&#205;", "\315", "&#206;", "\316", "&#207;", "\317", "&#208;", 
			"\320", "&#209;", "\321", "&#210;", "\322", "&#211;", "\323", "&#212;", "\324", "&#213;", "\325", "&#214;", "\326", "&#215;", "\327", "&#216;", 
			"\330", "&#217;", "\331", "&#218;", "\332", "&#219;", "\333", "&#220;", "\334", "&#221;", "\335", "&#222;", "\336", "&#223;", "\337", "&#224;", 
			"\340", "&#225;", "\341", "&#226;", "\342", "&#227;", "\343", "&#228;", "\344", "&#229;", "\345", "&#230;", "\346", "&#231;", "\347", "&#232;", 
			"\350", "&#233;", "\351", "&#234;", "\352", "&#235;", "\353", "&#236;", "\354", "&#237;", "\355", "&#238;", "\356", "&#239;", "\357", "&#240;", 
			"\360", "&#241;", "\361", "&#242;", "\362", "&#243;", "\363", "&#244;", "\364", "&#245;", "\365", "&#246;", "\366", "&#247;", "\367", "&#248;", 
			"\370", "&#249;", "\371", "&#250;", "\372", "&#251;", "\373", "&#252;", "\374", "&#253;", "\375", "&#254;", "\376", "&#255;", "\377"
		};
		// Stepping by two relies on the array having even length; an odd length would throw
		// ArrayIndexOutOfBoundsException during class initialization.
		for (int i = 0; i < mappings.length; i += 2)
			html2isoMappings.put(mappings[i], mappings[i + 1]);

		// Later pairs overwrite earlier ones with the same character, so characters listed in both
		// forms map back to the numeric entity: '<' becomes "&#60;", not "&lt;".
		for (int i = 0; i < mappings.length; i += 2)
			iso2htmlMappings.put(mappings[i + 1], mappings[i]);

	}
}
