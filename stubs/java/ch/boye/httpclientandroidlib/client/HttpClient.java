// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib.client;

import ch.boye.httpclientandroidlib.HttpResponse;
import java.io.IOException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;

public interface HttpClient {
	HttpResponse execute(HttpUriRequest request) throws IOException;

	ClientConnectionManager getConnectionManager();
}
