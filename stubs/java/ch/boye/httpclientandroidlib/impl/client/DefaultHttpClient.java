// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import java.io.IOException;
import java.net.ProxySelector;
import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpParams;

public class DefaultHttpClient implements HttpClient {
	private final org.apache.http.impl.client.DefaultHttpClient client;

	public DefaultHttpClient(ClientConnectionManager conman, HttpParams params) {
		client = new org.apache.http.impl.client.DefaultHttpClient(conman, params);
		// like the platform's client, follow the JVM proxy settings (http.proxyHost/http.proxyPort)
		client.setRoutePlanner(new ProxySelectorRoutePlanner(conman.getSchemeRegistry(), ProxySelector.getDefault()));
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		final org.apache.http.HttpResponse response = client.execute(request);
		return new HttpResponse() {
			public StatusLine getStatusLine() {
				return response.getStatusLine();
			}

			public HttpEntity getEntity() {
				return response.getEntity();
			}
		};
	}

	public ClientConnectionManager getConnectionManager() {
		return client.getConnectionManager();
	}
}
