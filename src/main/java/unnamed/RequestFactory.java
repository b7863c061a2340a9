/*
 * Maps an exact, case-sensitive name to a new request; an unknown name gives null, and a null one
 * throws NullPointerException.
 */
package unnamed;

public final class RequestFactory {

	public static FacebookRequest create(String name) {
		if (name.equals("Session")) {
			return new GetSessionRequest();
		} else if (name.equals("Logged-in user")) {
			return new GetLoggedInUserRequest();
		} else if (name.equals("Member")) {
			return new GetMemberRequest();
		} else if (name.equals("Notifications")) {
			return new GetNotificationsRequest();
		}
		return null;
	}
}
