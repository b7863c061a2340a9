/*
 * Base for signed REST calls: prepareRequest fills postData through buildMethodCall, execute posts
 * it to the shared endpoint and keeps the reply's XML, and parseResult reads that XML into a
 * table. endpoint and commonParams are shared statics that must be set first; the instance fields
 * belong to one call, and the three methods run in that order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public abstract class FacebookRequest {

	public static String endpoint;
	public static String[] commonParams;
	public static String methodParamPrefix = "method=";
	public static String paramSeparator = "&";
	public static String sigParamPrefix = "sig=";

	public String targetUid;
	public String postData = "";
	public String responseXml;

	public abstract void prepareRequest(String sessionKey, String sessionSecret);

	public abstract Hashtable parseResult();

	// Signs as GetSessionRequest does.
	protected final void buildMethodCall(String sessionKey, String methodName, String sessionSecret, String[] extraParams) {
		// Fifteen slots; past that, add throws ArrayIndexOutOfBoundsException.
		ParamBuilder params = new ParamBuilder(15);
		params.add(commonParams);
		params.add("session_key=" + sessionKey);
		params.add(methodParamPrefix + methodName);
		if (extraParams != null) {
			params.add(extraParams);
		}
		params.sort();

		// Example: api_key=K, v=1.0, session_key=S, method=users.getInfo and uids=7 sort and join
		// to api_key=Kmethod=users.getInfosession_key=Suids=7v=1.0, then the secret is appended
		// and its MD5 hex becomes sig.
		String sig = params.toSignatureString() + sessionSecret;
		sig = Md5Hasher.toHex(new Md5Hasher(sig.getBytes()).digest());

		postData += params.toQueryString() + paramSeparator + sigParamPrefix + sig;
	}

	public final void execute() throws IOException {
		HttpRequest request = new HttpRequest(endpoint, false);
		request.addHeader("Host", request.host);
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		request.addHeader("Content-Length", String.valueOf(UrlEncoder.encode(postData).length()));

		// Headers and body arrive joined, so the XML starts at the first "<".
		String reply = request.post(postData).toString();
		responseXml = reply.substring(reply.indexOf("<"));
	}

	// The root, then one element per key in this order; a parse failure gives an empty table.
	protected final Hashtable parseElements(String root, String[] keys) {
		Hashtable result = new Hashtable();
		try {
			KXmlParser xmlParser = new KXmlParser();
			xmlParser.setInput(new ByteArrayInputStream(responseXml.getBytes()), null);
			xmlParser.nextTag();
			xmlParser.require(XmlPullParser.START_TAG, null, root);
			for (int i = 0; i < keys.length; i++) {
				xmlParser.nextTag();
				xmlParser.require(XmlPullParser.START_TAG, null, keys[i]);
				// nextText leaves the parser on this element's end tag, so the next nextTag
				// reaches the following sibling; any other order fails require.
				result.put(keys[i], xmlParser.nextText());
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return new Hashtable();
		}
	}
}
