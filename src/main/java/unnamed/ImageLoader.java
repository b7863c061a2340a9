/*
 * Downloads and decodes the image at the constructor's URL; image stays null until load succeeds,
 * and the stream closes even if decoding throws.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Image;

public final class ImageLoader {

	public Image image;
	private String url;

	public ImageLoader(String url) {
		this.url = url;
	}

	public final void load() throws IOException {
		InputStream inputStream = Connector.openInputStream(url);
		try {
			image = Image.createImage(inputStream);
		} finally {
			inputStream.close();
		}
	}
}
