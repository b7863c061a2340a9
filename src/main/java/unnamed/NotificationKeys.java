package unnamed;

/**
 * Keys of the notifications table; each is also the reply element's name.
 */
public final class NotificationKeys {

	public static String messages = "messages";
	public static String pokes = "pokes";
	public static String shares = "shares";
	public static String requests = "friend_requests";
	public static String groups = "group_invites";
	public static String events = "event_invites";
}
