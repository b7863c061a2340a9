/*
 * End-to-end sign-in tests: a local REST server runs as a child process for the class, the MIDlet
 * starts headless from a JAD, and the static session fields it filled are checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import ui.FacebookUI;

public class SignInTest {

	private static Process standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// stderr is merged into stdout so the readLine below returns even if the server dies
		// printing an error.
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandIn.java")
				.redirectErrorStream(true).start();
		// Its first line says that it serves.
		new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.destroy();
	}

	private static void startMidlet(String jad) throws Exception {
		// The JAD given here supplies the properties startApp reads, which is how a test picks the
		// account.
		Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad, "ui.FacebookUI"});
	}

	@Test
	public void signInFillsTheFirstAccount() throws Exception {
		startMidlet("client.jad");
		assertEquals("1001", FacebookUI.sessionUid);
		assertEquals("uid=1001", FacebookUI.sessionCookies);
		assertEquals("Ada Lovelace", FacebookUI.sessionName);
		assertEquals("Writing notes on the engine", FacebookUI.sessionStatus);
		// The six counts are joined in NotificationKeys' order so that one assertion checks all of
		// them.
		assertEquals("310214", FacebookUI.sessionMessages + FacebookUI.sessionPokes + FacebookUI.sessionShares
				+ FacebookUI.sessionRequests + FacebookUI.sessionGroups + FacebookUI.sessionEvents);
		assertEquals(32, FacebookUI.sessionImage.getWidth());
	}

	@Test
	public void accountWithoutPictureGetsThePlaceholder() throws Exception {
		File jad = File.createTempFile("alan", ".jad");
		jad.deleteOnExit();
		String settings = new String(Files.readAllBytes(Paths.get("client.jad")));
		// Replacing every ada- with alan- switches the token and secret to the account the server
		// has without a picture.
		Files.write(jad.toPath(), settings.replace("ada-", "alan-").getBytes());
		startMidlet(jad.getPath());
		assertEquals("Alan Turing", FacebookUI.sessionName);
		assertEquals(Image.createImage("/images/noImage.jpg").getWidth(), FacebookUI.sessionImage.getWidth());
	}

	@Test
	public void wrongSecretThrowsTheServersText() {
		try {
			// The login endpoint answers a wrong secret with plain text, and login must throw with
			// that text as its message.
			new FacebookLogin("ada-auth-token", "wrong", "http://localhost:8765/login").login();
			fail("login passed with a wrong secret");
		} catch (Exception e) {
			assertEquals("Wrong auth token or secret", e.getMessage());
		}
	}

	@Test
	public void repliesOutOfOrderOrWithWrongRootParseEmpty() {
		FacebookRequest session = new GetSessionRequest();
		// Here uid comes before session_key, so the ordered parse fails; the server sends
		// session_key, uid, secret.
		session.responseXml = "<result><uid>1</uid><session_key>k</session_key><secret>s</secret></result>";
		assertTrue(session.parseResult().isEmpty());
		FacebookRequest user = new GetLoggedInUserRequest();
		user.responseXml = "<result>1001</result>";
		assertTrue(user.parseResult().isEmpty());
	}
}
