// Stand-in for the B4A StringUtils library (outside code that no registry serves): URL decoding through
// java.net.URLDecoder.
package anywheresoftware.b4a.objects;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringUtils {
	/** Decodes %xx escapes and '+' in the given charset (e.g. "UTF8"). */
	public String DecodeUrl(String url, String charset) throws UnsupportedEncodingException {
		return URLDecoder.decode(url, charset);
	}
}
