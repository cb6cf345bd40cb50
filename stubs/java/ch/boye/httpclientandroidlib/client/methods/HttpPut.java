// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib.client.methods;

public class HttpPut extends org.apache.http.client.methods.HttpPut {
	public HttpPut(String uri) {
		super(uri);
	}
}
