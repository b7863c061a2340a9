package unnamed;

public final class UrlEncoder {

	/**
	 * Percent-encodes every byte but letters, digits, "-_.*" and the form's own "=" and "&".
	 */
	public static String encode(String s) {
		StringBuffer encoded = new StringBuffer();
		byte[] bytes = s.getBytes();

		for (int i = 0; i < bytes.length; i++) {
			int c = bytes[i] & 0xff;
			if (c < 128 && (Character.isLetterOrDigit((char) c) || "-_.*=&".indexOf(c) != -1)) {
				encoded.append((char) c);
			} else {
				encoded.append('%').append(Integer.toHexString(c | 0x100).substring(1));
			}
		}
		return encoded.toString();
	}
}
