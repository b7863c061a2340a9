/*
 * Starts the app by copying the JAD's endpoint, API key and app secret into static fields that
 * request code reads, then signs in and shows the user's picture, name, status and six
 * notification counts on one form. Sign-in must fill the public static session fields before login
 * returns, since the form reads them right after; if login throws, an error alert with its message
 * is shown and no form is built.
 */
package ui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.FacebookLogin;
import unnamed.FacebookRequest;
import unnamed.Response;

public class FacebookUI extends MIDlet {

	public static String sessionCookies, sessionKey, sessionSecret, sessionUid, sessionName, sessionStatus;
	public static String sessionMessages, sessionPokes, sessionShares, sessionRequests, sessionGroups, sessionEvents;
	public static Image sessionImage;

	protected void startApp() {
		Response.appSecret = getAppProperty("App-Secret");
		FacebookRequest.endpoint = getAppProperty("API-URL");
		// Each signed request begins with these two params, so they must be set before any request
		// is prepared.
		FacebookRequest.commonParams = new String[] {"api_key=" + getAppProperty("API-Key"), "v=1.0"};
		Action action = new FacebookLogin(getAppProperty("Auth-Token"), getAppProperty("Auth-Secret"),
				getAppProperty("Login-URL"));
		Display display = Display.getDisplay(this);

		try {
			action.login();
		} catch (Exception e) {
			display.setCurrent(new Alert("Login failed", e.getMessage(), null, AlertType.ERROR));
			return;
		}

		Form form = new Form(sessionName);
		form.append(sessionImage);
		String[] labels = {"Status", "Messages", "Pokes", "Shares", "Friend requests", "Group invites", "Event invites"};
		String[] values = {sessionStatus, sessionMessages, sessionPokes, sessionShares, sessionRequests, sessionGroups, sessionEvents};
		for (int i = 0; i < labels.length; i++) {
			form.append(new StringItem(labels[i] + ": ", values[i]));
		}
		display.setCurrent(form);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
