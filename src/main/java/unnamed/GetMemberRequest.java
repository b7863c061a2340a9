/*
 * Fetches one member's name, status and picture URL; targetUid must be set before prepareRequest,
 * or uids=null is sent.
 */
package unnamed;

import java.util.Hashtable;

public final class GetMemberRequest extends FacebookRequest {

	public final void prepareRequest(String sessionKey, String sessionSecret) {
		super.buildMethodCall(sessionKey, "users.getInfo", sessionSecret, new String[] {"uids=" + targetUid});
	}

	public final Hashtable parseResult() {
		return parseElements("users_getInfo_response", new String[] {UserKeys.name, UserKeys.status, UserKeys.imageUrl});
	}
}
