// Stand-in for the Encryption B4A library (outside code that no registry serves): message digests
// through java.security.MessageDigest.
package anywheresoftware.b4a.agraham.encryption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherWrapper {
	public static class MessageDigestWrapper {
		/** The digest of data with the named algorithm ("MD5", "SHA-1", "SHA-256"...). */
		public byte[] GetMessageDigest(byte[] data, String algorithm) throws NoSuchAlgorithmException {
			return MessageDigest.getInstance(algorithm).digest(data);
		}
	}
}
