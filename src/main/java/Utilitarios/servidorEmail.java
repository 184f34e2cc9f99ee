/*
 * Sends one HTML email per call through an authenticated SMTP server with STARTTLS enabled,
 * building new properties and a new mail Session each time. getInstance hands out one shared
 * instance and counts callers in numclientes, which release decrements. Sending itself reads none
 * of that shared state.
 */
package Utilitarios;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class servidorEmail {
	private static servidorEmail instance = null;
	private static int numclientes = 0;

	public static synchronized servidorEmail getInstance() {
		if (instance == null) {
			instance = new servidorEmail();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release() {
		numclientes--;
	}

	/**
	 * The six-argument form with sEmailRemetente as both the alias and the login.
	 */
	public boolean enviaEmail(String sEmailRemetente, String sEmailDestinatario, String sAssunto, String sConteudo,
			String sSenhaRemetente) {
		return enviaEmail(sEmailRemetente, sEmailRemetente, sEmailDestinatario, sAssunto, sConteudo, sSenhaRemetente);
	}

	public boolean enviaEmail(String sApelidoRemetente, String sEmailRemetente, String sEmailDestinatario, String sAssunto,
			String sConteudo, String sSenhaRemetente) {

		Properties propriedades = new Properties();
		/** Parâmetros de conexão com servidor SMTP */
		propriedades.put("mail.transport.protocol", "smtp");
		propriedades.put("mail.smtp.host", "smtp.mail.example");
		propriedades.put("mail.smtp.port", "25");
		propriedades.put("mail.smtp.auth", "true");
		propriedades.put("mail.smtp.starttls.enable", "true");

		Authenticator autenticador = new SMTPAuthenticator(sEmailRemetente, sSenhaRemetente);
		// Session.getInstance, unlike getDefaultInstance, creates a new session on each call, so
		// the login and password given here apply only to this message.
		Session session = Session.getInstance(propriedades, autenticador);
		MimeMessage msg = new MimeMessage(session);

		// AddressException extends MessagingException, so its catch must stay first to keep its
		// own branch.
		try {
			// debugar se deu erro na sessão  
			session.setDebug(true);
			// remetente  
			msg.setFrom(new InternetAddress(sApelidoRemetente));
			// destinatário  
			msg.setRecipient(Message.RecipientType.TO, new InternetAddress(sEmailDestinatario));
			msg.setSentDate(new Date());
			msg.setSubject(sAssunto);
			// conteúdo da mensagem  
			msg.setContent(sConteudo, "text/html");

			System.out.println("vai enviar");

			// Transport.send connects, sends and closes on its own, and any SMTP or authentication
			// failure surfaces as MessagingException.
			Transport.send(msg);
			return true;
		} catch (AddressException e) {
			System.out.println("erro = " + e);
			return false;
		} catch (MessagingException e) {
			System.out.println("erro  2= " + e);
			return false;
		}
	}
}
