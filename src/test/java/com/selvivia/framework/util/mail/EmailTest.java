/*
 * Tests Email against an in-process GreenMail SMTP server on a free port. The cases are the
 * command-line main run in a child JVM, To and CC recipients with a binary attachment, non-ASCII
 * subject and body with and without attachment, closing of the connection, and failure on a
 * refused port. The in-process tests pass the port through the mail.smtp.port system property.
 * That property stays set across tests, so each test sets it before sending, and the message
 * counts assume each test starts with an empty server.
 */
package com.selvivia.framework.util.mail;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.net.SocketFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

public class EmailTest {

	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	@Test
	public void mainSendsMail() throws Exception {
		String port = String.valueOf(greenMail.getSmtp().getPort());
		// The child gets the port as a -D option and takes host, recipient, sender, subject and
		// body as arguments. Its exit code must be 0.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-Dmail.smtp.port=" + port, "-cp", System.getProperty("java.class.path"), Email.class.getName(),
			"127.0.0.1", "to@example.org", "from@example.com", "Hello", "Body text").inheritIO().start();
		assertEquals(0, p.waitFor());
		MimeMessage[] msgs = greenMail.getReceivedMessages();
		assertEquals(1, msgs.length);
		assertEquals("from@example.com", msgs[0].getFrom()[0].toString());
		assertEquals("to@example.org", msgs[0].getRecipients(jakarta.mail.Message.RecipientType.TO)[0].toString());
		// With these arguments the reply-to address is expected to be the sender.
		assertEquals("from@example.com", msgs[0].getReplyTo()[0].toString());
		assertEquals("Hello", msgs[0].getSubject());
		assertEquals("Body text", GreenMailUtil.getBody(msgs[0]).trim());
	}

	@Test
	public void attachmentReachesToAndEveryCc() throws Exception {
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		// The zero and 255 bytes show whether the attachment survives unchanged or is altered as
		// text.
		byte[] data = { 1, 2, 3, 0, (byte) 255 };
		// The arguments are host, To, the CC list, sender, reply-to, subject, body, attachments
		// and a final null.
		Email.send("127.0.0.1", "to@a.example", new String[]{ "cc@b.example", "cc@c.example" }, "from@example.com", "reply@example.com",
			"With file", "See attachment", new DataSource[]{ new ByteDataSource(data, "data.bin") }, null);
		// Each of the three recipients gets its own stored copy.
		assertEquals(3, greenMail.getReceivedMessages().length);
		for (String address : new String[]{ "to@a.example", "cc@b.example", "cc@c.example" }) {
			// GreenMail keeps one user per recipient address; its inbox shows whether that address
			// got the mail.
			List msgs = greenMail.getManagers().getImapHostManager().getInbox(greenMail.getUserManager().getUserByEmail(address)).getMessages();
			assertEquals(1, msgs.size(), address);
			// Part 0 is expected to be the text and part 1 the attachment.
			MimeMultipart mp = (MimeMultipart) ((StoredMessage) msgs.get(0)).getMimeMessage().getContent();
			assertEquals("See attachment", GreenMailUtil.getBody(mp.getBodyPart(0)).trim());
			assertEquals("data.bin", mp.getBodyPart(1).getFileName());
			assertArrayEquals(data, mp.getBodyPart(1).getInputStream().readAllBytes());
		}
	}

	@Test
	public void umlautsArriveUnchangedWithAndWithoutAttachment() throws Exception {
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		String body = "Sch\u00f6ne Gr\u00fc\u00dfe aus K\u00f6ln";
		// Sent in order, so messages 0 and 1 are the plain and the multipart mail. The plain one
		// has a string as content; the multipart one has its text in part 0.
		Email.send("127.0.0.1", "plain@example.org", "from@example.com", "from@example.com", "Gr\u00fc\u00dfe", body, null, null);
		Email.send("127.0.0.1", "multi@example.org", "from@example.com", "from@example.com", "Gr\u00fc\u00dfe", body,
			new DataSource[]{ new ByteDataSource(new byte[]{ 1 }, "one.bin") }, null);
		MimeMessage[] msgs = greenMail.getReceivedMessages();
		assertEquals(2, msgs.length);
		assertEquals("Gr\u00fc\u00dfe", msgs[0].getSubject());
		assertEquals(body, msgs[0].getContent());
		assertEquals("Gr\u00fc\u00dfe", msgs[1].getSubject());
		assertEquals(body, ((MimeMultipart) msgs[1].getContent()).getBodyPart(0).getContent());
	}

	@Test
	public void sendClosesItsConnection() throws Exception {
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		List<Socket> sockets = new ArrayList<>();
		// The factory records every socket from the no-argument createSocket. The other overloads
		// return null, so the test relies on that overload being used.
		System.getProperties().put("mail.smtp.socketFactory", new SocketFactory() {
			public Socket createSocket() { Socket s = new Socket(); sockets.add(s); return s; }
			public Socket createSocket(String host, int port) { return null; }
			public Socket createSocket(String host, int port, InetAddress local, int localPort) { return null; }
			public Socket createSocket(InetAddress host, int port) { return null; }
			public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) { return null; }
		});
		try {
			Email.send("127.0.0.1", "to@example.org", "from@example.com", "from@example.com", "S", "B", null, null);
		} finally {
			// Removing the factory in finally keeps it out of later tests even if send throws.
			System.getProperties().remove("mail.smtp.socketFactory");
		}
		assertEquals(1, sockets.size());
		// Exactly one socket must exist, and it must be closed once send returns.
		assertTrue(sockets.get(0).isClosed());
	}

	@Test
	public void refusedConnectionThrows() throws Exception {
		int port;
		// Binding port 0 and closing it at once yields a free port with nothing listening, so the
		// connect is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("mail.smtp.port", String.valueOf(port));
		assertThrows(MessagingException.class, () -> Email.send("127.0.0.1", "to@example.org", "from@example.com", "from@example.com", "S", "B", null, null));
	}
}
