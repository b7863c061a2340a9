/*
 * Posts the auth token and secret as a form body over one HTTP connection, then keeps the whole
 * reply body and the reply's cookies as a single Cookie-style string. The connection is closed in
 * finally, so each Response sends once; authToken and apiSecret must be set before send.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;

public final class Response {

	public static String appSecret;
	public String authToken;
	public String apiSecret;
	private HttpConnection connection;
	private String result = "";
	private String cookies = "";

	public Response(HttpConnection connection) {
		this.connection = connection;
	}

	public final void send() throws IOException {
		try {
			connection.setRequestMethod(HttpConnection.POST);
			OutputStream outputStream = connection.openOutputStream();
			outputStream.write(UrlEncoder.encode("auth_token=" + authToken + "&secret=" + apiSecret).getBytes());
			outputStream.close();

			InputStream inputStream = connection.openInputStream();
			StringBuffer body = new StringBuffer();
			int input;
			while ((input = inputStream.read()) != -1) {
				// Each byte becomes the char of the same value, without charset decoding.
				body.append((char) input);
			}
			inputStream.close();
			result = body.toString();

			// Keep only the name=value part of each Set-Cookie.
			StringBuffer jar = new StringBuffer();
			String key;
			for (int i = 0; (key = connection.getHeaderFieldKey(i)) != null; i++) {
				if (key.equalsIgnoreCase("Set-Cookie")) {
					String cookie = connection.getHeaderField(i);
					int end = cookie.indexOf(';');
					// Example: Set-Cookie uid=1001; Path=/ keeps uid=1001, and a second cookie
					// joins after a semicolon and space.
					jar.append(jar.length() == 0 ? "" : "; ").append(end == -1 ? cookie : cookie.substring(0, end));
				}
			}
			cookies = jar.toString();
		} finally {
			connection.close();
		}
	}

	public final String getResult() {
		return result;
	}

	public final String getCookies() {
		return cookies;
	}
}
