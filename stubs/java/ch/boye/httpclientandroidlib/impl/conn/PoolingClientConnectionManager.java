// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib.impl.conn;

import ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry;

public class PoolingClientConnectionManager extends org.apache.http.impl.conn.PoolingClientConnectionManager {
	public PoolingClientConnectionManager(SchemeRegistry schreg) {
		super(schreg.registry);
	}
}
