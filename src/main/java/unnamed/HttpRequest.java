/*
 * Sends a hand-built HTTP/1.1 POST over a raw socket connection and collects the reply as text.
 * The constructor splits the URL at its first slash into host and path, opens the socket unless in
 * local test mode, and adds two default headers; addHeader appends more. post URL-encodes the body
 * and writes the request line, headers, blank line and body. It then reads the whole reply, status
 * line and headers included, into responseBuffer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class HttpRequest {

	public String host = new String();
	public String path = new String();
	public StringBuffer responseBuffer = new StringBuffer();
	public StreamConnection connection = null;
	public InputStream inputStream = null;
	public OutputStream outputStream = null;
	public String[] headers = new String[30];
	private int headerCount = 0;

	public HttpRequest(String url, boolean isLocalTest) {
		
		// A url of h:80/p gives host h:80 and path /p; with no slash, host and path both stay
		// empty.
		int index = url.indexOf("/");
		
		if (index != -1) {
			
			path = url.substring(index, url.length());
			host = url.substring(0, index);
		}

		// In local test mode connection stays null, so a later post fails at openOutputStream and
		// returns null.
		if(!isLocalTest) {
		    try {
		        connection = (StreamConnection)Connector.open("socket://"+host, Connector.READ_WRITE);
		    } catch (IOException ioe) {
		        ioe.printStackTrace();
		    }
		}

		//defaults
		addHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
		addHeader("Connection", "close");
	}

	public final StringBuffer post(String postData) throws IOException {

	    String encodedData = UrlEncoder.encode(postData);

	    try {

	        outputStream = connection.openOutputStream();

		    //prepare headers
		    String header = "POST "+ path + " " + "HTTP/1.1" + "\r\n";

		    int f;
		    // Headers are read up to the first null slot, which works because addHeader fills the
		    // slots in order.
		    for (f = 0; (f < headers.length) && (headers[f] != null); f++) {

		    	header += headers[f] + "\r\n";
		    }

		    header += "\r\n"+encodedData;

			outputStream.write(header.getBytes());
			outputStream.flush();

			inputStream = connection.openInputStream();

			// Read the response.
			responseBuffer.setLength(0);
			readResponse();

	    } catch (Exception x) {			
			// Any failure yields null instead of the buffer; the finally block closes the streams
			// on both paths.
			System.err.println("ERROR: " + x.getMessage());
			closeStreams();
			return null;
		} finally {
			closeStreams();
		}

		return responseBuffer;
	}
	
	public final void addHeader(String hKey, String hValue) {

		// The array has 30 slots, so at most 30 headers fit, including the two defaults.
		headers[headerCount++] = hKey + ":" + hValue;
	}
		
	public final void closeStreams() {
		// Close streams and connections.
		try {
			if (inputStream != null)
				inputStream.close();
		} catch (Exception e) {
			System.err.println("Unable to close input stream.");
		}

		try {
			if (outputStream != null)
				outputStream.close();
		} catch (Exception e) {
			System.err.println("Unable to close output stream.");
		}

		try {
			if (connection != null)
				connection.close();
		} catch (Exception e) {
			System.err.println("Unable to close connection.");
		}
	}
	
	private void appendByte(byte b) {
		
		responseBuffer.append((char) b);
	}

	private void readResponse() {

		int input;

		try {

			// Reading runs until end of stream, and bytes outside 32 to 126 are dropped, including
			// CR and LF, so the reply's lines run together in the buffer.
			while ((input = inputStream.read()) != -1) {
				// Keep only printable ASCII bytes.
				if ((input >= 32) && (input <= 126))
					appendByte((byte) input);
			}
			
		} catch (Exception e) {
			
			System.err.println("Exception occured while reading response ["
					+ e.getMessage() + "]");
		}
	}
}
