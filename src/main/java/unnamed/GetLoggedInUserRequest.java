/*
 * Builds and parses the call that returns the logged-in user's uid. prepareRequest hands the
 * session key and secret to the shared buildMethodCall with no extra parameters. parseResult then
 * reads the reply into a table keyed by the response element name.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class GetLoggedInUserRequest extends FacebookRequest {

    public static String uidResponseKey = "users_getLoggedInUser_response";
    private static String methodName = "users.getLoggedInUser";

    public final void prepareRequest(String sessionKey, String sessionSecret) {

        super.buildMethodCall(sessionKey, methodName, sessionSecret, null);
    }

    public final Hashtable parseResult() {
    	// Any parse or I/O error is printed and turned into an empty table, which the caller
    	// treats as failure.
    	try {
    		return parseLoggedInUser(responseXml);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return new Hashtable();
    	}
    }

    private static Hashtable parseLoggedInUser(String xmlString) throws IOException, XmlPullParserException {
        Hashtable loggedInUserResult = new Hashtable();
        ByteArrayInputStream tmpByteStream = new ByteArrayInputStream(xmlString.getBytes());
        KXmlParser xmlParser = new KXmlParser();

        xmlParser.setInput(tmpByteStream, null);
        xmlParser.nextTag();
        // The first tag must be the response element; its text is the uid, so a reply whose only
        // element holds 12345 yields 12345.
        xmlParser.require(XmlPullParser.START_TAG, null, uidResponseKey);

        loggedInUserResult.put(uidResponseKey, xmlParser.nextText());

        return loggedInUserResult;
    }
}
