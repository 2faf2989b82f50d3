package anywheresoftware.b4a.agraham.encryption;

public class CipherWrapper  {
	public static class MessageDigestWrapper {}
}
