// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib.conn.ssl;

public final class SSLSocketFactory {
	public static org.apache.http.conn.scheme.SocketFactory getSocketFactory() {
		return org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
	}
}
