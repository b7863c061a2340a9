/*
 * Runs a login sequence against a remote API and stores each result in static fields of the UI
 * class. login first posts the stored token and secret through a Response made by Transport. It
 * then runs four requests from RequestFactory in a fixed order: session, logged-in user, member,
 * notifications. Each step feeds the next: the session key and secret sign the later calls, and
 * the uid picks the member to fetch. A step whose parse gives an empty table stops the sequence
 * with an Exception carrying that step's raw reply.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import ui.FacebookUI;

public final class FacebookLogin implements Action {
	
	private String authToken;
	private String apiSecret;
	private String endpoint;

	public FacebookLogin(String authenticationToken, String secret, String authurl) {
		this.authToken = authenticationToken;
		apiSecret = secret;
		endpoint = authurl;
	}
	
	public final void login() throws Exception {
		Response response = Transport.create(endpoint);
		response.authToken = authToken;
		response.apiSecret = apiSecret;
		response.send();

		// The first reply counts as an auth token only if it is exactly 32 characters long; any
		// other reply becomes the exception message itself.
		String authToken = response.getResult();

		// Cookies are saved before the length check, so they are kept even when the token is
		// rejected.
		FacebookUI.sessionCookies = response.getCookies();
		
		if (authToken.length() != 32) {
			throw new Exception(authToken);
		}
		
		FacebookRequest session = RequestFactory.create("Session");

		// The session call is signed with Response.appSecret, not with the apiSecret given to this
		// object.
		session.prepareRequest(authToken, Response.appSecret);
		session.execute();

		Hashtable sessionResult = session.parseResult();
		// An empty table means the reply did not parse, e.g. an error reply.
		if (sessionResult.isEmpty()) {
			throw new Exception(session.responseXml);
		}
		FacebookUI.sessionKey = (String) sessionResult.get("session_key");
		FacebookUI.sessionSecret = (String) sessionResult.get("secret");

		FacebookRequest loggedInUser = RequestFactory.create("Logged-in user");

		loggedInUser.prepareRequest(FacebookUI.sessionKey, FacebookUI.sessionSecret);
		loggedInUser.execute();

		Hashtable loggedInUserResult = loggedInUser.parseResult();
		if (loggedInUserResult.isEmpty()) {
			throw new Exception(loggedInUser.responseXml);
		}

		// The uid is stored under the response element's own name, so this reads it with that same
		// key.
		FacebookUI.sessionUid = (String) loggedInUserResult.get(GetLoggedInUserRequest.uidResponseKey);
		FacebookRequest member = RequestFactory.create("Member");

		member.targetUid = FacebookUI.sessionUid;
		member.prepareRequest(FacebookUI.sessionKey, FacebookUI.sessionSecret);
		member.execute();

		Hashtable memberResult = member.parseResult();
		if (memberResult.isEmpty()) {
			throw new Exception(member.responseXml);
		}

		FacebookUI.sessionName = (String) memberResult.get(UserKeys.name);
		String status = (String) memberResult.get(UserKeys.status);
		// Trimming assumes the member reply always has a status entry.
		FacebookUI.sessionStatus = status.trim();
		
		String imgUrl = (String) memberResult.get(UserKeys.imageUrl);

		// An empty image URL selects the bundled placeholder image instead of a network load.
		if (imgUrl.equals("")) {
			
			FacebookUI.sessionImage = Image.createImage("/images/noImage.jpg");
		} else {
			
			ImageLoader imageLoader = new ImageLoader(imgUrl);

			imageLoader.load();
			FacebookUI.sessionImage = imageLoader.image;
		}

		FacebookRequest notifications = RequestFactory.create("Notifications");

		notifications.prepareRequest(FacebookUI.sessionKey, FacebookUI.sessionSecret);
		notifications.execute();

		Hashtable notificationsResult = notifications.parseResult();
		if (notificationsResult.isEmpty()) {
			throw new Exception(notifications.responseXml);
		}

		FacebookUI.sessionMessages = (String) notificationsResult
				.get(NotificationKeys.messages);
		FacebookUI.sessionPokes = (String) notificationsResult
				.get(NotificationKeys.pokes);
		FacebookUI.sessionShares = (String) notificationsResult
				.get(NotificationKeys.shares);
		FacebookUI.sessionRequests = (String) notificationsResult
				.get(NotificationKeys.requests);
		FacebookUI.sessionGroups = (String) notificationsResult
				.get(NotificationKeys.groups);
		FacebookUI.sessionEvents = (String) notificationsResult
				.get(NotificationKeys.events);
	}
}
