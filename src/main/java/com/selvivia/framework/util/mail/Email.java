package com.selvivia.framework.util.mail;

import com.sun.mail.smtp.SMTPTransport;

import java.util.Calendar;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public class Email {

	private Email() {
		// um zu Verhindern dass jemand ein Objekt dieser Klasse intantiiert
	}

	/**
	 * @param smtpServer der SMTp-Server über den gesendet werden soll
	 * @param to Mailadresse des Empfängers
	 * @param from Mailadresse des Versenders
	 * @param replyTo Antwortadresse
	 * @param subject Betreff der Mail
	 * @param body Inhalt der Mail
	 * @param data Anhänge der Mail
	 * @param auth Log-In gegenüber dem Server (für z.B. SMTP AUTH)
	 * @throws AddressException Wenn fehlerhafte Mailadressen angegeben wurden
	 * @throws MessagingException Wenn eine Nachricht nicht gesendet werden konnte
	 */
	public static void send(String smtpServer, String to, String from, String replyTo, String subject, String body, DataSource[] data, final PasswordAuthentication auth) throws AddressException, MessagingException {
		// The cast selects the overload that takes a CC array; a null CC means no CC header is
		// set.
		send(smtpServer, to, (String[]) null, from, replyTo, subject, body, data, auth);
	}

	/**
	 * @param smtpServer SMTP Server über den gesendet werden soll
	 * @param to Mailadresse des Empfängers
	 * @param cc Mehrere Mailadressen in einem String-Array die als cc gesendet werden sollen
	 * @param from Mailadresse des Versenders
	 * @param replyTo Antwortadresse
	 * @param subject Betreff der Mail
	 * @param body Inhalt der Mail
	 * @param data Anhänge als DataSource
	 * @param auth Log-In gegenüber dem Server (für z.B. SMTP AUTH)
	 * @throws AddressException Wenn fehlerhafte Mailadressen angegeben wurden
	 * @throws MessagingException Wenn eine Nachricht nicht gesendet werden konnte
	 */
	public static void send(String smtpServer, String to, String[] cc, String from, String replyTo, String subject, String body, DataSource[] data, final PasswordAuthentication auth) throws AddressException, MessagingException {
		// The to string is parsed non-strictly and may hold several comma-separated addresses. The
		// single replyTo is wrapped in a one-element array.
		send(smtpServer, InternetAddress.parse(to, false), determineAddresses(cc), from, determineAddresses(new String[]{ replyTo }), subject, body, data, auth);
	}

	/**
	 * @param smtpServer SMTP Server über den gesendet werden soll
	 * @param to Mailadressen der Empfänger in einem String-Array
	 * @param cc Mehrere Mailadressen in einem String-Array die als cc gesendet werden sollen
	 * @param from Mailadresse des Versenders
	 * @param replyTo Adresse für Antworten
	 * @param subject Betreff der Mail
	 * @param body Inhalt der Mail
	 * @param data Anhänge der Mail als DataSource
	 * @param auth Log-In gegenüber dem Server (für z.B. SMTP AUTH)
	 * @throws AddressException Wenn fehlerhafte Mailadressen angegeben wurden
	 * @throws MessagingException Wenn eine Mail nicht gesendet werden konnte
	 */
	public static void send(String smtpServer, String[] to, String[] cc, String replyTo, String from, String subject, String body, DataSource[] data, final PasswordAuthentication auth) throws AddressException, MessagingException {
		// In this overload replyTo comes before from, the reverse of the others, so callers must
		// watch the argument order.
		send(smtpServer, determineAddresses(to), determineAddresses(cc), from, InternetAddress.parse(replyTo, false), subject, body, data, auth);
	}

	private static void send(String smtpServer, InternetAddress[] to, InternetAddress[] cc, String from, InternetAddress[] replyTo, String subject, String body, DataSource[] data, final PasswordAuthentication auth) throws AddressException, MessagingException {
		// These are the JVM-wide system properties, so the host, and auth once set to true, stay
		// set for every later session in the process.
		Properties props = System.getProperties();
		props.put("mail.smtp.host", smtpServer);
		if (auth != null) {
			props.put("mail.smtp.auth", "true");
			
		}
		// The default session is shared across the JVM; it is created once and reused by later
		// calls.
		Session session = Session.getDefaultInstance(props, null);

		Message msg = new MimeMessage(session);
		// A malformed sender address throws AddressException here, before anything is sent.
		msg.setFrom(new InternetAddress(from));
		msg.setRecipients(Message.RecipientType.TO, to);
		if (cc != null) {
			msg.setRecipients(Message.RecipientType.CC, cc);
		}
		if (replyTo != null) {
			msg.setReplyTo(replyTo);
		}
		msg.setSubject(subject);
		msg.setHeader("X-Mailer", "selvivia Mailer");
		msg.setSentDate(Calendar.getInstance().getTime());

		// With attachments, the body goes first as a text/plain part. An empty array still builds
		// a multipart holding only the body.
		if (data != null) {
			Multipart mp = new MimeMultipart();

			MimeBodyPart mbp1 = new MimeBodyPart();
			mbp1.setText(body);
			mp.addBodyPart(mbp1);

			for (int i = 0; i < data.length; i++) {
				MimeBodyPart mbp = new MimeBodyPart();
				mbp.setDataHandler(new DataHandler(data[i]));
				// The DataSource name becomes the attachment's file name.
				mbp.setFileName(data[i].getName());
				mp.addBodyPart(mbp);
			}

			msg.setContent(mp);
		} else {
			msg.setText(body);
		}

		// Needed because sendMessage on a transport does not update the headers itself, unlike
		// Transport.send.
		msg.saveChanges();
		
		SMTPTransport transport = new SMTPTransport(session, null);
		if (auth != null) {
			// Port -1 means the default SMTP port.
			transport.connect(smtpServer, -1, auth.getUserName(), auth.getPassword());
		} else {
			transport.connect(smtpServer, -1, null, null);
		}
		try {
			transport.sendMessage(msg, msg.getAllRecipients());
		} finally {
			transport.close();
		}
	}

	/**
	 * Returns null for a null or empty array, so the caller skips that header. Each entry must be
	 * one address.
	 */
	private static InternetAddress[] determineAddresses(String[] addresses) throws AddressException {
		if (addresses == null) {
			return null;
		} else if (addresses.length == 0) {
			return null;
		} else {
			InternetAddress[] retVal = new InternetAddress[addresses.length];
			for (int i = 0; i < addresses.length; i++) {
				retVal[i] = new InternetAddress(addresses[i]);
			}
			return retVal;
		}
	}

	/**
	 * Diese Methode dient als Test für die Klasse. Sie akzeptiert als erstes Argument ein Programmparameter den SMTP Server über den gesendet wird.
	 * Es muss jedoch selbst darauf geachtet werden dass dieser Server das Relayen vom Client auf ihn erlaubt. Anschließend folgen der Empfänger,
	 * der Sender, der Betreff und der Inhalt des Textes, optional Benutzername und Passwort.
	 */
	public static void main(String[] args) {
		try {
			String smtpServer = args[0];
			String to = args[1];
			String from = args[2];
			String subject = args[3];
			String body = args[4];
			PasswordAuthentication paAuth = null;
			// Credentials are used only with exactly seven arguments. Fewer than five throws an
			// exception, which prints the usage text.
			if (args.length == 7) {
				paAuth = new PasswordAuthentication(args[5], args[6]);
			}

			// The sender also serves as reply-to address; no attachments are sent.
			send(smtpServer, to, from, from, subject, body, null, paAuth);

		} catch (Exception ex) {
			System.out.println("Usage: java " + Email.class.getName() + " smtpServer toAddress fromAddress subjectText bodyText");
			ex.printStackTrace();
		}
		// Exits with status 0 even when sending failed.
		System.exit(0);
	}
}
