/*
 * Exposes a byte array as an activation DataSource with a fixed binary content type. Each
 * getInputStream call opens a new stream over the current array, while the inner stream returned
 * for output replaces that array on every write.
 */
package com.selvivia.framework.util.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteDataSource implements DataSource {

	private String name;

	private byte[] data;

	public ByteDataSource(byte[] data, String name) {
		this.name = name;
		this.data = data;
	}
	
	public String getContentType() {
		return "application/octet-stream";
	}
	
	public InputStream getInputStream() throws IOException {
		return new ByteArrayInputStream(data);
	}
	
	public String getName() {
		return name;
	}

	public OutputStream getOutputStream() throws IOException {
		// Each call starts an empty buffer, so writing through it discards the earlier bytes
		// rather than appending to them.
		return new Stream();
	}
	
	private class Stream extends ByteArrayOutputStream {
	
		public void write(int b) {
			super.write(b);
			data = toByteArray();
		}

		public void write(byte[] b,
			int off,
			int len) {
				super.write(b, off, len);
				// Each write replaces data with everything this stream has received so far,
				// so later input streams return the new bytes.
				data = toByteArray();
		}
	}
}
