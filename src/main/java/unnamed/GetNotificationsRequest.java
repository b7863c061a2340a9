/*
 * Fetches the six notification counts with no extra params; the reply must list them in
 * NotificationKeys' order, or the table comes back empty.
 */
package unnamed;

import java.util.Hashtable;

public final class GetNotificationsRequest extends FacebookRequest {

	public final void prepareRequest(String sessionKey, String sessionSecret) {
		super.buildMethodCall(sessionKey, "notifications.get", sessionSecret, null);
	}

	public final Hashtable parseResult() {
		return parseElements("notifications_get_response", new String[] {NotificationKeys.messages,
				NotificationKeys.pokes, NotificationKeys.shares, NotificationKeys.requests,
				NotificationKeys.groups, NotificationKeys.events});
	}
}
