// Stand-in for the ByteConverter B4A library (outside code that no registry serves): bytes to hex text.
package anywheresoftware.b4a.agraham.byteconverter;

public class ByteConverter {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** Two upper-case hex digits per byte. */
	public String HexFromBytes(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
			sb.append(HEX[(b >> 4) & 15]).append(HEX[b & 15]);
		return sb.toString();
	}
}
