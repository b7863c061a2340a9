/*
 * Exchanges an auth token for a session. prepareRequest builds a sorted, MD5-signed parameter list
 * and appends it to postData. After the request runs, parseResult reads session_key, uid and
 * secret from the reply into a table.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class GetSessionRequest extends FacebookRequest {

	public final void prepareRequest(String authToken, String secret) {
		
		ParamBuilder params = new ParamBuilder(15);
		params.add(FacebookRequest.commonParams);
		params.add("auth_token="+authToken);
		params.add(FacebookRequest.methodParamPrefix + "auth.getSession");
		// Both the signature string and the query string are built after sorting, so they list the
		// parameters in the same order.
		params.sort();

		String q = params.toSignatureString();
		// The trailing separator lets the sig parameter follow directly in postData.
		String queryString = params.toQueryString() + FacebookRequest.paramSeparator;
		String sig = q+secret;

		// Signature: MD5 of the parameter string followed by the secret.
		Md5Hasher md5 = new Md5Hasher(sig.getBytes()); 
		sig = Md5Hasher.toHex(md5.digest());

		// This appends rather than assigns, so anything already in postData stays in front of the
		// query and signature.
		postData += queryString + FacebookRequest.sigParamPrefix + sig;
	}
	
	public final Hashtable parseResult() {
		try {
			return parseSession(responseXml);
		} catch (Exception e) {
			e.printStackTrace();
			return new Hashtable();
		}
	}
	
	/**
	 * The reply must be a result element whose first three children are session_key, uid and
	 * secret, in exactly that order. Any other order or tag makes require throw, which parseResult
	 * turns into an empty table.
	 */
	private static Hashtable parseSession(String xmlString) throws IOException, XmlPullParserException {
		Hashtable resultHash = new Hashtable();
		ByteArrayInputStream tmpByteStream = new ByteArrayInputStream(xmlString.getBytes());
		KXmlParser xmlParser = new KXmlParser();

		xmlParser.setInput(tmpByteStream, null);
		xmlParser.nextTag();
		xmlParser.require(XmlPullParser.START_TAG, null, "result");
		xmlParser.nextTag();
		xmlParser.require(XmlPullParser.START_TAG, null, "session_key");
		
		String sessionKey = xmlParser.nextText();
		resultHash.put("session_key", sessionKey);
		xmlParser.nextTag();
		xmlParser.require(XmlPullParser.START_TAG, null, "uid");

		String uid = xmlParser.nextText();

		resultHash.put("uid", uid);
		xmlParser.nextTag();
		xmlParser.require(XmlPullParser.START_TAG, null, "secret");

		String secret = xmlParser.nextText();

		resultHash.put("secret", secret);

		return resultHash;
	}
}
