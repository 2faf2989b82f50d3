package maitre5.ast;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * Host part: Android finds a charset through ICU, which ignores case, '-' and '_' in its name, so
 * the code's "ISO88591" (imprimir) is ISO-8859-1 there. This provider gives the JVM under
 * Robolectric the same look-up; it adds no charset of its own.
 */
public class IcuCharsetNames extends CharsetProvider {
	@Override
	public Iterator<Charset> charsets() {
		return Collections.emptyIterator();
	}

	@Override
	public Charset charsetForName(String name) {
		String wanted = squash(name);
		for (Charset c : Charset.availableCharsets().values()) {
			if (squash(c.name()).equals(wanted))
				return c;
			for (String alias : c.aliases())
				if (squash(alias).equals(wanted))
					return c;
		}
		return null;
	}

	private static String squash(String name) {
		return name.replace("-", "").replace("_", "").toUpperCase(java.util.Locale.ROOT);
	}
}
