/*
 * Wraps the URL's connection in a Response; a non-HTTP connection fails the cast.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class Transport {

	public static Response create(String url) throws IOException {

		return new Response((HttpConnection) Connector.open(url));
	}
}
