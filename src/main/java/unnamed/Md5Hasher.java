/*
 * MD5-hashes the byte array passed in and formats digests as hex for request signatures.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {

	private byte[] data;

	public Md5Hasher(byte[] data) {
		this.data = data;
	}

	public final byte[] digest() {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Lower-case hex, two digits a byte.
	 */
	public static String toHex(byte[] bytes) {
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// OR-ing 0x100 forces three hex digits and substring drops the leading 1, so 0x0a
			// gives 10a, then 0a.
			hex.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
		}
		return hex.toString();
	}
}
