package unnamed;

/**
 * Keys of the member table; each is also the reply element's name.
 */
public final class UserKeys {

	public static String name = "name";
	public static String status = "status";
	public static String imageUrl = "pic";
}
