/*
 * Sends HTML email over SMTP with JavaMail, either directly or by handing recipients to
 * SendMailThread in paced batches. Most direct senders read the client's sender address, server,
 * login and password from the cliente table by id, then build a Session whose port and socket
 * settings depend on the host text. Batch senders expand ;-separated addresses with
 * trataEmailsMultiplos into the shared emailCliente and nomeCliente lists and walk them while
 * holding travaLote. Body builders fill billing, cut-off, payment and model-based HTML, escaping
 * inserted text with escapeHtml.
 */
package Utilitarios;

import Agente.dadosAgente;
import Agente.servidorAgente;

import Empresa.dadosSite;
import Empresa.servidorEmpresa;

import FaleCom.dadosFaleComArquivo;

import Imagem.servidorImagem;

import Notificacoes.dadosNotificacao;
import Notificacoes.dadosSendMail;
import Notificacoes.servidorNotificacao;

import Pedido.servidorPedido;

import UsuarioNet.dadosUsuarioNet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * A single shared instance from getInstance serves all callers; the batch methods hold travaLote
 * while they fill and walk the recipient lists.
 */
public class SendMail {

	/**
	 * Count of SendMailThread.run calls that returned false in the latest batch; each batch method
	 * that calls run sets it to 0 first and adds one per false result.
	 */
	private int mailErro = 0;
	
	/**
	 * Created on the first getInstance call and then handed to every later caller.
	 */
	private static SendMail instance = null;

	/**
	 * Raised by each getInstance call and lowered by each release call; static, so it counts
	 * across all callers together.
	 */
	private static int numclientes;

	/**
	 * Filled only by trataEmailsMultiplos, anew on each call, and kept index-aligned with emailCliente:
	 * nomeCliente.elementAt(i) is the name for emailCliente.elementAt(i).
	 */
	private Vector nomeCliente = new Vector();
	/**
	 * Recipient list read by the batch methods under travaLote. trataEmailsMultiplos replaces it
	 * with a new Vector instead of clearing it, so a reference taken earlier keeps its old
	 * contents.
	 */
	private Vector emailCliente = new Vector();	
	/** Held by a batch from trataEmailsMultiplos to its last send, so batches on other threads wait. */
	private final Object travaLote = new Object();

	/**
	 * Synchronized on the class, so two first calls cannot both create an instance; every call,
	 * the first included, adds one to numclientes.
	 */
	public static synchronized SendMail getInstance() {
		if (instance == null) {
			instance = new SendMail();
		}
		numclientes++;
		return instance;
	}

	/**
	 * Takes one off numclientes; callers pair it with getInstance. Nothing else on the instance is
	 * changed, whatever the count becomes.
	 */
	public synchronized void release() {
		numclientes--;
		if (numclientes != 0) {
			return;
		}
	}

	/**
	 * Sends one HTML message from the sender and SMTP account stored for client iIDCliente.
	 * Returns true only when the client row exists and Transport.send returns without throwing; a
	 * missing row, a null mailserver (indexOf then throws) or any send failure leaves false.
	 */
	public boolean EnviarEmail(String sEmailDestinatario, String sAssunto,
			String sMsg, int iIDCliente) {

		DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL",
				"SendMail.EnviarEmail");
		boolean bRet = false;
		// Declared before the try so the log in finally can still show what was read if releasing
		// the connection fails.
		String sEmailOrigem = "";
		String sMailHost	= "";
		String sUser		= "";
		String sPasswd		= "";		
		
		try {
			Statement st = con.createStatement();
			// The int id is concatenated into the query; only the first matching row is read.
			ResultSet result = st.executeQuery("Select email,mailuser,mailpassword,mailserver from cliente where id ="
							+ iIDCliente);

			if (result.next()) {
				sEmailOrigem	= result.getString("email");
				sMailHost 		= result.getString("mailserver");
				sUser = result.getString("mailuser");
				sPasswd = result.getString("mailpassword");				

				Session session = null;
				Properties props = new Properties();

				// Every host gets SMTP auth and STARTTLS; the port and socket settings that follow
				// depend on the host text. A host matching neither branch keeps JavaMail's default
				// SMTP port, 25.
				props.put("mail.smtp.host", sMailHost);
				props.put("mail.smtp.auth", "true");
				props.put("mail.smtp.starttls.enable", "true");
				
				// Porta SSL para o servidor de email interno
				if (sMailHost.indexOf("203.0.113.50") > -1 ){				
					// indexOf matches anywhere in the stored host text, so any host string
					// containing this address takes port 465 with no socket factory set.
					props.put("mail.smtp.port","465");					
				// Conta Google via SSL
				}else if (sMailHost.indexOf("smtp.gmail.com") > -1 ){
					// For the Gmail SMTP host the connection is opened through an SSL socket on
					// 465, and fallback false makes it fail instead of retrying on a plain socket.
					props.put("mail.smtp.socketFactory.port", "465");
					props.put("mail.smtp.port","465");				
					props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
					props.put("mail.smtp.socketFactory.fallback", "false");
				}

				// Passed to Session as its Authenticator; with mail.smtp.auth true, JavaMail asks
				// it for sUser and sPasswd when logging in.
				SMTPAuthenticator auth = new SMTPAuthenticator(sUser, sPasswd);

				// Session.getInstance builds a new Session on each call, so every send uses this
				// client's properties rather than a JVM-wide default session.
				session = Session.getInstance(props, auth);

				Message msg = new MimeMessage(session);

				msg.setFrom(new InternetAddress(sEmailOrigem));

				// The address goes only into BCC; no To header is set. A malformed address throws
				// AddressException here, before anything is sent.
				msg.setRecipients(Message.RecipientType.BCC, new InternetAddress[] { new InternetAddress(
								sEmailDestinatario) });

				msg.setSubject(sAssunto);
				msg.setContent(sMsg, "text/html");
				msg.setSentDate(new Date());

				// Turns on JavaMail protocol tracing to standard output for this session only.
				session.setDebug(true);
				// Transport.send connects, logs in and delivers through the session held by msg;
				// any failure throws and skips the bRet assignment below.
				Transport.send(msg);

				bRet = true;
			}
			result.close();
			st.close();

		} catch (Exception e) {
			System.out.println("SendMail.EnviarEmail:" + e);
		} finally {
			try {
				// Runs on every path so the pooled connection goes back; if freeing throws, the
				// method returns false even after a successful send.
				connMgr.freeConnection("SMARTPORTAL", con,
						"SendMail.EnviarEmail");
			} catch (Exception e) {
				System.out.println("SendMail.EnviarEmail:" + e
						+ " | sEmailDestinatario - " + sEmailDestinatario
						+ " | Origem - " + sEmailOrigem
						+ " | sMailHost - " + sMailHost + " | sUser - " + sUser);
				return false;
			}
		}
		return bRet;
	}

	 
	/**
	 * Always uses the internal server (SMARTPORTAL.ipserver) on the SSL port. The SMTP login is the row's email_redel
	 * column and the password is fixed, so only the sender address depends on the client.
	 */
	public boolean EnviarEmailBoletim(String sEmailDestinatario, String sAssunto,
			String sMsg, int iIDCliente) {

		DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL",
				"SendMail.EnviarEmail");
		boolean bRet = false;

		String sEmailOrigem	= "";
		String sMailHost 		= "";
		String sUser 	= "";
		String sPasswd = "";				
		
		try {
			Statement st = con.createStatement();
			ResultSet result = st.executeQuery("Select email,email_redel from cliente where id ="
							+ iIDCliente);

			if (result.next()) {

				sEmailOrigem = result.getString("email");
				// email_redel is used as the SMTP login, not as an address on the message.
				sUser 	= result.getString("email_redel");

				// Servidor de email interno, porta SSL
				Session session = null;
				Properties props = new Properties();
				// The server address is read from servidorConfiguracoes before its release call,
				// so the singleton is held only for that read.
				servidorConfiguracoes oConfiguracoes = servidorConfiguracoes.getInstance();
				props.put("mail.smtp.host", oConfiguracoes.getIpServer());
				oConfiguracoes.release();
				props.put("mail.smtp.auth", "true");				
				props.put("mail.smtp.starttls.enable", "true");
				props.put("mail.smtp.port","465");										

				sPasswd = "CHANGE_ME";
				
				SMTPAuthenticator auth = new SMTPAuthenticator(sUser, sPasswd);

				session = Session.getInstance(props, auth);

				Message msg = new MimeMessage(session);

				msg.setFrom(new InternetAddress(sEmailOrigem));

				msg.setRecipients(Message.RecipientType.BCC, new InternetAddress[] { new InternetAddress(
								sEmailDestinatario) });

				msg.setSubject(sAssunto);
				msg.setContent(sMsg, "text/html");
				msg.setSentDate(new Date());

				session.setDebug(true);
				Transport.send(msg);

				bRet = true;
			}
			result.close();
			st.close();

		} catch (Exception e) {
			System.out.println("SendMail.EnviarEmail:" + e);
		} finally {
			try {
				connMgr.freeConnection("SMARTPORTAL", con,
						"SendMail.EnviarEmail");
			} catch (Exception e) {
				System.out.println("SendMail.EnviarEmail:" + e + " | sEmailDestinatario - " + sEmailDestinatario + " | Origem - " + sEmailOrigem + " | sMailHost - " + sMailHost + " | sUser - " + sUser);
				return false;
			}
		}
		return bRet;
	}

	
	/**
	 * Same client lookup as EnviarEmailBoletim, but no Session is built here: the send is
	 * delegated to servidorEmail.enviaEmail, whose boolean becomes the result.
	 */
	public boolean EnviarEmailBoletimTemp(String sEmailDestinatario, String sAssunto,
			String sMsg, int iIDCliente) {

		DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL",
				"SendMail.EnviarEmail");
		boolean bRet = false;

		String sEmailOrigem	= "";
		String sMailHost 		= "";
		String sUser 	= "";
		String sPasswd = "";				
		
		try {
			Statement st = con.createStatement();
			ResultSet result = st.executeQuery("Select email,email_redel from cliente where id ="
							+ iIDCliente);

			if (result.next()) {

				sEmailOrigem = result.getString("email");
				sUser 	= result.getString("email_redel");
				sPasswd = "CHANGE_ME";
				
				servidorEmail Mailer	= servidorEmail.getInstance();
				// Arguments go in this order: sender, login, recipient, subject, body, password.
				bRet = Mailer.enviaEmail(sEmailOrigem,sUser,sEmailDestinatario,sAssunto,sMsg,sPasswd);				
				// Reached only when enviaEmail returns normally.
				Mailer.release();
			}
			result.close();
			st.close();

		} catch (Exception e) {
			System.out.println("SendMail.EnviarEmail:" + e);
		} finally {
			try {
				connMgr.freeConnection("SMARTPORTAL", con,
						"SendMail.EnviarEmail");
			} catch (Exception e) {
				System.out.println("SendMail.EnviarEmail:" + e + " | sEmailDestinatario - " + sEmailDestinatario + " | Origem - " + sEmailOrigem + " | sMailHost - " + sMailHost + " | sUser - " + sUser);
				return false;
			}
		}
		return bRet;
	}
		
 	/**
 	 * Like the four-argument EnviarEmail, but the From address is the caller's sEmailOrigem; only
 	 * server, login and password come from the client row. Protocol tracing is not switched on
 	 * here.
 	 */
 	public boolean EnviarEmail(String sEmailOrigem, String sEmailDestinatario, String sAssunto,String sMsg, int iIDCliente) {
		DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL",
				"SendMail.EnviarEmail");
		boolean bRet = false;

		String sMailHost 	= "";
		String sUser 	= "";
		String sPasswd 	= "";				
		
		try {
			Statement st = con.createStatement();
			ResultSet result = st.executeQuery("Select email,mailuser,mailpassword,mailserver from cliente where id ="
							+ iIDCliente);

			if (result.next()) {
				
				sMailHost = result.getString("mailserver");
				sUser = result.getString("mailuser");
				sPasswd = result.getString("mailpassword");				

				Session session = null;
				Properties props = new Properties();
				props.put("mail.smtp.host", sMailHost);
				props.put("mail.smtp.auth", "true");
				props.put("mail.smtp.starttls.enable", "true");

				// Porta SSL para o servidor de email interno
				if (sMailHost.indexOf("203.0.113.50") > -1 ){				
					props.put("mail.smtp.port","465");					
				// Conta Google via SSL
				}else if (sMailHost.indexOf("smtp.gmail.com") > -1 ){
					props.put("mail.smtp.socketFactory.port", "465");
					props.put("mail.smtp.port","465");				
					props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
					props.put("mail.smtp.socketFactory.fallback", "false");
				}

				SMTPAuthenticator auth = new SMTPAuthenticator(sUser, sPasswd);

				session = Session.getInstance(props, auth);

				Message msg = new MimeMessage(session);
				// sEmailOrigem is the parameter, so the From address can differ from the login
				// account sUser.
				msg.setFrom(new InternetAddress(sEmailOrigem));

				msg.setRecipients(Message.RecipientType.BCC, new InternetAddress[] { new InternetAddress(sEmailDestinatario) });

				msg.setSubject(sAssunto);

				msg.setContent(sMsg, "text/html");
				msg.setSentDate(new Date());

				Transport.send(msg);
				bRet = true;
			}
			result.close();
			st.close();

		} catch (Exception e) {
			System.out.println("SendMail.EnviarEmail:" + e);
		} finally {
			try {
				connMgr.freeConnection("SMARTPORTAL", con,
						"SendMail.EnviarEmail");
			} catch (Exception e) {
				System.out.println("SendMail.EnviarEmail:" + e
						+ " | sEmailDestinatario - " + sEmailDestinatario
						+ " | sEmailDestinatario - " + sEmailDestinatario + " | sEmailOrigem - "
						+ sEmailOrigem + " | sMailHost - " + sMailHost
						+ " | sUser - " + sUser);
				return false;
			}
		}
		return bRet;
	}
 	
	 
	/**
	 * Sends one separate message per address in vEmail, all from the client's account; elements
	 * must be Strings. If one send throws, the loop stops there: earlier recipients got mail,
	 * later ones did not, and false is returned. An empty vector with an existing row returns true
	 * without sending.
	 */
	public boolean EnviarEmail(Vector vEmail,
			String sAssunto,
			String sMsg,
			int iIDCliente) {

		DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL",
				"SendMail.EnviarEmail");
		boolean bRet = false;

		String sMailHost 	= "";
		String sUser 	= "";
		String sPasswd 	= "";				
		
		try {
			Statement st = con.createStatement();
			ResultSet result = st.executeQuery("Select email,mailuser,mailpassword,mailserver from cliente where id ="
							+ iIDCliente);

			if (result.next()) {
				String sEmailOrigem = result.getString("email");
				sMailHost = result.getString("mailserver");
				sUser = result.getString("mailuser");
				sPasswd = result.getString("mailpassword");				

				String sEmailDestinatario = "";
				for (int i = 0; i < vEmail.size(); i++) {
					// A fresh Properties, Session and message are built on every pass, so nothing
					// carries over between recipients.
					Session session = null;
					Properties props = new Properties();
					props.put("mail.smtp.host", sMailHost);
					props.put("mail.smtp.auth", "true");					
					props.put("mail.smtp.starttls.enable", "true");

					// Porta SSL para o servidor de email interno
					if (sMailHost.indexOf("203.0.113.50") > -1 ){				
						props.put("mail.smtp.port","465");					
					// Conta Google via SSL
					}else if (sMailHost.indexOf("smtp.gmail.com") > -1 ){
						props.put("mail.smtp.socketFactory.port", "465");
						props.put("mail.smtp.port","465");				
						props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
						props.put("mail.smtp.socketFactory.fallback", "false");
					}
					
					SMTPAuthenticator auth = new SMTPAuthenticator(sUser, sPasswd);

					session = Session.getInstance(props, auth);

					Message msg = new MimeMessage(session);
					msg.setFrom(new InternetAddress(sEmailOrigem));
					msg.setSentDate(new Date());
					msg.setSubject(sAssunto);
					
					// Envia um email por destinatario
					msg.setContent(sMsg  , "text/html");

					// The recipient is set last, right before sending, after the shared subject
					// and body.
					sEmailDestinatario = (String) vEmail.elementAt(i);
					msg.setRecipients(Message.RecipientType.BCC,new InternetAddress[] { new InternetAddress(sEmailDestinatario) });					
					Transport.send(msg);
				}
				// Set only after the loop finishes, so true means every address in vEmail was
				// sent.
				bRet = true;
			}
			result.close();
			st.close();

		} catch (Exception e) {
			System.out.println("SendMail.EnviarEmail:" + e + " | sMailHost - " + sMailHost + " | sUser - " + sUser);
		} finally {
			try {
				connMgr.freeConnection("SMARTPORTAL", con,
						"SendMail.EnviarEmail");
			} catch (Exception e) {
				System.out.println("SendMail.EnviarEmail:" + e);
				return false;
			}
		}
		return bRet;
	}

	/**
	 * Passes 0 as iCliente to the batched overload.
	 */
	public boolean EnviarEmailThread(Vector vEmail, String sAssunto,
			String sMsg, int iIDCliente) {
		return EnviarEmailThread(vEmail,sAssunto,sMsg,iIDCliente,0);
	}

	/**
	 * Groups the dadosUsuarioNet entries of vEmail into batches handed to SendMailThread.run,
	 * pausing after each full batch. Returns true once every batch has been handed over, whatever
	 * run returned; a batch that run reports as failed only raises mailErro.
	 */
	public boolean EnviarEmailThread(Vector vEmail, String sAssunto, String sMsg, int iIDCliente, int iCliente) {
		DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL","SendMail.EnviarEmail");
		boolean bRet = false;

		try {
			Statement st = con.createStatement();
			ResultSet result = st.executeQuery("Select email,mailuser,mailpassword,mailserver from cliente where id ="
							+ iIDCliente);

			if (result.next()) {
				String sEmailOrigem = result.getString("email");
				String sMailHost 	= result.getString("mailserver");
				String sUser 		= result.getString("mailuser");
				String sPasswd 		= result.getString("mailpassword");				
				mailErro = 0;

				// Example with 120 entries: the first batch goes at i = 50 and holds indices 0 to
				// 50 (51 entries), the next at i = 100 holds 51 to 100 (50), and the tail 101 to
				// 119 (19) goes after the loop.
				int lote = 50;
				// 180000 ms between full batches.
				int tempo = 1000 * 60 * 3;	// Pausa a thread por 3 min

				SendMailThread t = SendMailThread.getInstance();
				Vector emails = new Vector();
				
				for (int i = 0; i < vEmail.size(); i++) {

					// Elements must be dadosUsuarioNet; anything else throws ClassCastException,
					// which the catch logs, and false is returned.
					dadosUsuarioNet at = (dadosUsuarioNet) vEmail.elementAt(i);
					
					emails.addElement(at);
					
					
					// Envia em lotes de 50 
					if (i%lote == 0 && i!=0){

						if(!t.run(emails, sAssunto, sMsg, iIDCliente,sEmailOrigem,sMailHost,sUser,sPasswd,iCliente)){
							mailErro++;
						}

						// The same Vector object is cleared and refilled for the next batch.
						emails.clear();
						
                        //Pausa a thread por 3 minutos
						SendMailThread.sleep(tempo);
					}
					
				}

				// Envia o lote final caso tenha ficado algo fora do lote de 50 
				if (emails.size() > 0) {

					// Sends what did not reach a batch boundary. With exactly 51 entries nothing
					// remains, because index 50 closed the first batch.
					if(!t.run(emails, sAssunto, sMsg, iIDCliente,sEmailOrigem,sMailHost,sUser,sPasswd,iCliente)){
						mailErro++;
					}

					emails.clear();
				}
				
				// Called only after the last batch was handed to run, since any exception above
				// skips straight to the catch.
				t.interrupt();
				t.release();


				bRet = true;
			}
			result.close();
			st.close();

		} catch (Exception e) {
			System.out.println("SendMail.EnviarEmailThread:" + e);
		} finally {
			try {
				connMgr.freeConnection("SMARTPORTAL", con,
						"SendMail.EnviarEmail");
			} catch (Exception e) {
				System.out.println("SendMail.EnviarEmailThread:" + e);
				return false;
			}
		}

		return bRet;
	}
    
	
	/**
	 * Newsletter via thread, enviada em lotes
	 * @param vEmail Vetor de email -> nomes destino
	 * @param sAssunto Assunto
	 * @param sMsg Mensagem
	 * @param iIDCliente id do cliente
	 * @return boolean
	 */
	public boolean EnviarEmailThreadNovo(Vector vEmail,String sAssunto,	String sMsg, int iIDCliente) {
		DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL","SendMail.EnviarEmail");
		boolean bRet = false;

		try {
			Statement st = con.createStatement();
			ResultSet result = st.executeQuery("Select email,mailuser,mailpassword,mailserver from cliente where id ="
							+ iIDCliente);

			if (result.next()) {
				String sEmailOrigem	= result.getString("email");
				String sMailHost 	= result.getString("mailserver");
				String sUser 		= result.getString("mailuser");
				String sPasswd 		= result.getString("mailpassword");				
				mailErro = 0;

				// Same boundary rule as EnviarEmailThread with lote 150: the first batch holds
				// indices 0 to 150 (151 addresses), later full batches hold 150.
				int lote = 150;
				// 60000 ms between full batches.
				int tempo = 1000 * 60;	// Pausa a thread por 1 min

				SendMailThread t = SendMailThread.getInstance();
				Vector emails = new Vector();
			
				// Loop de emails
				for (int i = 0; i < vEmail.size(); i++) {

					// Envio de lote e do lote final 
					emails.addElement((String) vEmail.elementAt(i));
					
										
					// Envia em lotes de 150 
					if (i%lote == 0 && i!=0){

						System.out.println("parou na thread por 10 segundos");
						
						// Uses the run overload without iCliente, passing the batch of address
						// Strings.
						if(!t.run(emails, sAssunto, sMsg, iIDCliente,sEmailOrigem,sMailHost,sUser,sPasswd)){
							mailErro++;
						}

						emails.clear();
						
		
						
                        //Pausa a thread por 1 minuto
						SendMailThread.sleep(tempo);
					}
				}

				// Envia o lote final caso tenha ficado algo fora do lote de 150 
				if (emails.size() > 0) {

					if(!t.run(emails, sAssunto, sMsg, iIDCliente,sEmailOrigem,sMailHost,sUser,sPasswd)){
						mailErro++;
					}

					emails.clear();
				}
				
				t.interrupt();
				t.release();


				bRet = true;
			}
			result.close();
			st.close();

		} catch (Exception e) {
			System.out.println("SendMail.EnviarEmailThread:" + e);
		} finally {
			try {
				connMgr.freeConnection("SMARTPORTAL", con,
						"SendMail.EnviarEmail");
			} catch (Exception e) {
				System.out.println("SendMail.EnviarEmailThread:" + e);
				return false;
			}
		}

		return bRet;
	}
    

	
	/**
	 * Builds the billing notice HTML. sNome and sLink are escaped. In the href, & becomes &amp;,
	 * which browsers decode back, so query strings in sLink still work.
	 */
	public String MontaConteudoCobranca(String sNome,String sLink) {

		String sMsg = "";
		// Built as one string each call; no template is read and only sNome and sLink change
		// between calls.
		sMsg =""
			+ "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN \"http://www.w3.org/TR/html4/loose.dtd\">"
			+ "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">"
			+ "<title>Untitled Document</title><style type=\"text/css\"><!--.style1 {\t"
			+ "color: #929292;\tfont-size: 9px;\tfont-family: Verdana, Arial, Helvetica, sans-serif;}"
			+ "--></style></head><body>"
			+ "<table width=\"550\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">"
			+ "  <tr>    <td width=\"1037\">"
			+ "<img src=\"http://www.portal.example/templates/89/imagens_email/top_orcamento.gif\" width=\"550\" height=\"196\"></td>"
			+ "  </tr>  <tr>    <td background=\"http://www.portal.example/templates/89/imagens_email/bg_main.gif\">"
			+ "<table width=\"520\"  border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"5\">"
			+ "      <tr>        <td width=\"530\"><span class=\"style1\"> "
			+ escapeHtml(sNome) + ", </span></td>"
			+ "      </tr>"
			+ "      <tr>"
			+ "        <td><span class=\"style1\">Seu bloqueto de cobran\u00e7a j\u00e1 est\u00e1 dispon\u00edvel no painel de controle.</span></td>"
			+ "      </tr>"
			+ "      <tr>"
			+ "        <td><span class=\"style1\">Para vizualizar, acesse 'Menu R\u00e1pido' > Financeiro na guia Smartportal. <a href=\"" + escapeHtml(sLink) + "\" target=\"_blank\">Acessar</a>.</span></td>"
			+ "      </tr>"
			+ "      <tr>"
			+ "        <td><p class=\"style1\">"
			+ "\t\t   Este e-mail \u00e9 gerado automaticamente, caso haja algum erro , favor entrar em contato atrav\u00e9s do e-mail FINANCEIRO@PORTAL.EXAMPLE<br>"
			+ "\t\t\t<br><br>Atenciosamente<br><br>Portal Exemplo"
			+ "\t\t\t</p>"
			+ "          </td>"
			+ "      </tr>"
			+ "    </table></td>"
			+ "  </tr>"
			+ "  <tr>"
			+ "    <td><img src=\"http://www.portal.example/templates/89/imagens_email/botton2.gif\" width=\"550\" height=\"103\"></td>"
			+ "  </tr>"
			+ "</table>"
			+ "</body>"
			+ "</html>";
		
		return sMsg;
	}
	
	
	/**
	 * Loads the HTML of model idModelo and replaces every literal ${empresa}; String.replace
	 * matches the text literally, not as a regex. Example: Olá ${empresa} with A&B gives Olá
	 * A&amp;B. A null empresa inserts the word null, and a null model body makes replace throw
	 * NullPointerException.
	 */
	public String MontaConteudoNotificacaoDinamico(String empresa,int idModelo) {

		servidorNotificacao notif	= new servidorNotificacao();
		
		String sMsg = notif.retornaConteudoModelo(idModelo);
		sMsg = sMsg.replace("${empresa}", escapeHtml(empresa));
		
		return sMsg;
	}

	
	
	/**
	 * Fixed cut-off notice; only sNome varies, and it is escaped before insertion.
	 */
	public String MontaConteudoNotificacaoCorte(String sNome) {

		String sMsg = "";
		sMsg =""
			+"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN \"http://www.w3.org/TR/html4/loose.dtd\">"
			+"<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">"
			+"<title>Untitled Document</title><style type=\"text/css\"><!--.style1 {\t"
			+"color: #929292;\tfont-size: 9px;\tfont-family: Verdana, Arial, Helvetica, sans-serif;}"
			+"--></style></head><body>"
			+"<table width=\"550\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">"
			+"  <tr>    <td width=\"1037\">"
			+"<img src=\"http://www.portal.example/templates/89/imagens_email/top_orcamento.gif\" width=\"550\" height=\"196\"></td>"
			+"  </tr>  <tr>    <td background=\"http://www.portal.example/templates/89/imagens_email/bg_main.gif\">"
			+"<table width=\"520\"  border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"5\">"
			+"      <tr>        <td width=\"530\"><span class=\"style1\"> "
			+ escapeHtml(sNome) + ", </span></td>"
			+"      </tr>"
			+"      <tr>"
			+"        <td><span class=\"style1\">Informamos que devido a irregularidade no pagamento dos servi\u00e7os, os mesmos ser\u00e3o desativados nos pr\u00f3ximos dias.</span></td>"
			+"      </tr>"
			+"      <tr>"
			+"        <td><span class=\"style1\">Verifique em seu Painel de Controle, acessando o 'Menu R\u00e1pido', procure por 'Financeiro', e veja todo o seu controle de pagamentos. <a href=\"http://www.portal.example/componentesnovo/adm/index.jsp\" target=\"_blank\">Acessar</a>.</span></td>"
			+"      </tr>"
			+"      <tr>"
			+"        <td><p class=\"style1\">"
			+"\t\t   Este e-mail \u00e9 gerado automaticamente, caso haja algum erro , favor entrar em contato atrav\u00e9s do e-mail FINANCEIRO@PORTAL.EXAMPLE<br>"
			+"\t\t\t<br><br>Atenciosamente<br><br>Portal Exemplo"
			+"\t\t\t</p>"
			+"          </td>"
			+"      </tr>"
			+"    </table></td>"
			+"  </tr>"
			+"  <tr>"
			+"    <td><img src=\"http://www.portal.example/templates/89/imagens_email/botton2.gif\" width=\"550\" height=\"103\"></td>"
			+"  </tr>"
			+"</table>"
			+"</body>"
			+"</html>";
		
		return sMsg;
	}

	
	
	/**
	 * Retorna o vetor de emails recebido, sem alteracao
	 */

	public Vector ExtrairEmailsCobrancaVetor(Vector emails){

		// Returns the same Vector object, not a copy, so changes made through either reference
		// show in both.
		Vector retorno = emails; 
		
		return retorno;		
	}


	/**
	 * Pega uma lista de emails (Vetor) e verifica se algum email possui mais de 1 destinatario (separados por ; )
	 * 
	 * @param emails - Vetor de emails
	 * @param nomes - Vetor de nomes
	 */
	
		
	public void trataEmailsMultiplos(Vector emails, Vector nomes){
		// each batch starts from empty lists, so earlier batches are not mailed again
		emailCliente = new Vector();
		nomeCliente = new Vector();
		try{		
			// nomes must have at least as many elements as emails, and all elements must be
			// Strings; otherwise the exception is logged and the lists keep only what was added
			// before it.
			for (int i=0; i<emails.size();i++){		
				
				String email = (String) emails.elementAt(i);
				String nome = (String) nomes.elementAt(i);
				
				// Email com mais de um destinatario separado por ";"
				if (email.indexOf(";")>-1)
				{
					
					// split drops trailing empty pieces but keeps inner ones, and nothing is
					// trimmed. Example: a@x;b@x with name Ana adds a@x and b@x, both paired with
					// Ana; a@x; b@x keeps the space before b@x.
					String temp[] = email.split(";");
					
					for (int ii=0;ii<temp.length;ii++)
					{
						emailCliente.addElement(temp[ii]);
						nomeCliente.addElement(nome);
					}
					
				}				
				else
				{
					// An address without ; stays one entry, so both lists grow by one and stay
					// index-aligned.
					emailCliente.addElement(email);
					nomeCliente.addElement(nome);					
				}
				
			}		
		}catch(Exception e){
			System.out.println("SendMail.trataEmailsMultiplos:" + e);
		}
	}
	
	/**
	 * Envia os emails de cobranca em lotes, pausando a thread entre os lotes
	 * 
	 */
	
	public boolean EnviarEmailThreadCobranca(Vector vEmail,
			Vector vNomes,
			String sAssunto,
			int iIDCliente) {

		System.out.println("Iniciando o EnviarEmailThreadCobranca");
		boolean bRet = false;

		try{
			// Sender, server and login here are fixed rather than read from the cliente table, so
			// iIDCliente is only passed on to run.
			String sEmailOrigem = "financeiro@portal.example";
			String sMailHost 	= "mail.portal.example";
			String sUser 		= "financeiro@portal.example";
			String sPasswd 		= "CHANGE_ME";				

			String sEmailDestinatario = "";

			System.out.println("sUSER = "+sUser);

			mailErro = 0;

			int lote = 50;
			int tempo = 1000 * 60 * 3;	// Pausa a thread por 3 min			
			// One worker is obtained here and used for every recipient below.
			SendMailThread t = SendMailThread.getInstance();
			String conteudo = "";
			
			
			// Held from expansion through the last send, so another batch cannot replace
			// emailCliente and nomeCliente mid-loop; a waiting batch can wait many minutes because
			// of the pauses inside.
			synchronized (travaLote) {
			// Tratamento nos emails para exibir todos os que possuem ; e adicionar na lista
			trataEmailsMultiplos(vEmail,vNomes);
	
			for (int i = 0; i < emailCliente.size(); i++) {
				// Pega nome na ordem que esta sendo rodado destino e nome respectivamente
				sEmailDestinatario = (String) emailCliente.elementAt(i);
				System.out.println("Enviando email para : "+sEmailDestinatario);
				
				// Cria o conteudo do email
				conteudo = MontaConteudoCobranca((String)nomeCliente.elementAt(i),"http://www.portal.example/componentesnovo/adm/index.jsp");
								
				// Pausa a cada lote
				if (i%lote == 0 && i!=0){																															
					// The pause comes before sending index 50, 100 and so on, so each run of 50
					// sends (0 to 49, 50 to 99, ...) is followed by 180000 ms of waiting.
					SendMailThread.sleep(tempo);
				}
				
				// One recipient per run call; a false result counts in mailErro and the loop goes
				// on to the next address.
				if(!t.run(sEmailDestinatario, sAssunto, conteudo, iIDCliente,sEmailOrigem,sMailHost,sUser,sPasswd)){
					mailErro++;
				}						
				
			}
			}
			// Reached only if the loop ends without throwing.
			t.interrupt();
			t.release();

			// True means the loop ran through, even when some run calls returned false.
			bRet = true;
							
		} catch (Exception e) {
				System.out.println("SendMail.EnviarEmailThreadCobranca:" + e);
				bRet = false;
		} finally {
			// Returning from finally means no exception leaves this method; a failure shows only
			// as false and the log line.
			return bRet;
		}

	}
	

	
	/**
	 * Envia a notificacao de pagamento (modelo 1) em lotes e registra cada destino
	 * 
	 */
	public boolean EnviarEmailThreadNotificacaoPagamento(Vector vEmail,
			Vector vNomes,
			String sAssunto,
			int iIDCliente) {

		System.out.println("Iniciando o EnviarEmailThreadNotificacaoPagamento");
		boolean bRet = false;

		try{
			// Same fixed account as the billing batch.
			String sEmailOrigem = "financeiro@portal.example";
			String sMailHost 	= "mail.portal.example";
			String sUser 		= "financeiro@portal.example";
			String sPasswd 		= "CHANGE_ME";				

			String sEmailDestinatario = "";

			System.out.println("sUSER = "+sUser);

			mailErro = 0;

			int lote = 50;
			int tempo = 1000 * 60 * 3;	// Pausa a thread por 3 min			
			SendMailThread t = SendMailThread.getInstance();
			String conteudo = "";
			
			
			synchronized (travaLote) {
			// Tratamento nos emails para exibir todos os que possuem ; e adicionar na lista
			trataEmailsMultiplos(vEmail,vNomes);			

			for (int i = 0; i < emailCliente.size(); i++) {
				// Pega nome na ordem que esta sendo rodado destino e nome respectivamente
				sEmailDestinatario = (String) emailCliente.elementAt(i);
				System.out.println("Enviando email para : "+sEmailDestinatario);
				
				// Cria o conteudo do email
				conteudo = MontaConteudoNotificacaoDinamico((String)nomeCliente.elementAt(i), 1);
				
								
				// Pausa a cada lote
				if (i%lote == 0 && i!=0){																															
					SendMailThread.sleep(tempo);
				}
				
				if(!t.run(sEmailDestinatario, sAssunto, conteudo, iIDCliente,sEmailOrigem,sMailHost,sUser,sPasswd)){
					mailErro++;
				}
				
				// A notification item with this destination is recorded after each attempt,
				// whether run returned true or false.
				servidorNotificacao notif = new servidorNotificacao();
				dadosNotificacao not = new dadosNotificacao();
				not.setDestino(sEmailDestinatario);
				notif.inserirItemNotificacao(not, 1, 1);
				
			}
			}
			t.interrupt();
			t.release();

			bRet = true;
							
		} catch (Exception e) {
				System.out.println("SendMail.EnviarEmailThreadNotificacaoPagamento:" + e);
				bRet = false;
		} finally {
			return bRet;
		}

	}

	/**
	 * SMTP settings come from smtp, and the body is rendered from model idModelo for each
	 * recipient; smtp.getMsg() is not used.
	 */
	public boolean EnviarEmailThreadNotificacaoDinamico(Vector vEmail,
			Vector vNomes,
			String sAssunto,
			int iIDCliente,
			dadosSendMail smtp,
			int idModelo) {

		System.out.println("Iniciando o EnviarEmailThreadNotificacaoDinamico");
		boolean bRet = false;

		try{
			// Only origem, host, user and password are read from smtp.
			String sEmailOrigem = smtp.getOrigem();
			String sMailHost 	= smtp.getMailHost();
			String sUser 		= smtp.getUser();
			String sPasswd 		= smtp.getPasswd();				
			
			String sEmailDestinatario = "";

			mailErro = 0;

			int lote = 50;
			int tempo = 1000 * 60 * 3;	// Pausa a thread por 3 min			
			SendMailThread t = SendMailThread.getInstance();
			
			
			synchronized (travaLote) {
			// Tratamento nos emails para exibir todos os que possuem ; e adicionar na lista
			trataEmailsMultiplos(vEmail,vNomes);

			servidorNotificacao notif	= null;
			
			for (int i = 0; i < emailCliente.size(); i++) {
				// Pega nome na ordem que esta sendo rodado destino e nome respectivamente
				sEmailDestinatario = (String) emailCliente.elementAt(i);
				System.out.println("Enviando email para : "+sEmailDestinatario);
				
								
				// Pausa a cada lote
				if (i%lote == 0 && i!=0){																															
					SendMailThread.sleep(tempo);
				}
				
				// The body is rendered inside the call for each recipient, so the model is loaded
				// once per address.
				if(!t.run(sEmailDestinatario, sAssunto, MontaConteudoNotificacaoDinamico((String)nomeCliente.elementAt(i),idModelo), iIDCliente,sEmailOrigem,sMailHost,sUser,sPasswd)){
					mailErro++;
				}
				
				// A new servidorNotificacao per recipient, released right after its record is
				// inserted.
				notif	= new servidorNotificacao();
				dadosNotificacao not = new dadosNotificacao();
				not.setDestino(sEmailDestinatario);
				notif.inserirItemNotificacao(not, 1, 1);
				
				notif.release();
				notif	= null;
				
			}
			}
			t.interrupt();
			t.release();

			bRet = true;
							
		} catch (Exception e) {
				System.out.println("SendMail.EnviarEmailThreadNotificacaoDinamico:" + e);
				bRet = false;
		} finally {
			return bRet;
		}

	}

	
	
	/**
	 * vIdPedidos holds order ids as Strings. Each id is resolved to its agent's email and name, and a
	 * payment confirmation is sent to that agent. A non-numeric id throws NumberFormatException
	 * before anything is sent.
	 */
	public boolean EnviarEmailThreadPagamentoPedido(Vector vIdPedidos,String sAssunto,int iIDCliente) {

		DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL",	"SendMail.EnviarEmail");
		
		// Service singletons taken up front; srvEmpresa and srvImagem are released after the send
		// loop.
		servidorEmpresa	srvEmpresa 	= servidorEmpresa.getInstance(); 
		servidorImagem srvImagem 	= servidorImagem.getInstance();
		servidorAgente srvAgente 	= servidorAgente.getInstance();		
		servidorPedido srvPedido 	= servidorPedido.getInstance();
		
		System.out.println("Iniciando o EnviarEmailThreadNotificacaoDinamico");
		boolean bRet = false;

		try{
			String sEmailOrigem = "";
			String sMailHost 	= "";
			String sUser 		= "";
			String sPasswd 		= "";				
			String sMsg 		= "";


			Statement st = con.createStatement();
			ResultSet result = st.executeQuery("Select email,mailuser,mailpassword,mailserver from cliente where id ="
							+ iIDCliente);
			
			// If no row exists the four SMTP values stay empty strings and the loop below still
			// runs with them.
			if (result.next()) {
				sEmailOrigem = result.getString("email");
				sMailHost 	 = result.getString("mailserver");
				sUser 		 = result.getString("mailuser");
				sPasswd 	 = result.getString("mailpassword");
			}								
			result.close();
			st.close();
			
			
			String sEmailDestinatario = "";

			mailErro = 0;

			int lote = 50;
			int tempo = 1000 * 60 * 3;	// Pausa a thread por 3 min			
			SendMailThread t = SendMailThread.getInstance();
			
			
			// Busca email e nome do agente de cada pedido
			Vector emails = new Vector();
			Vector nomes = new Vector();
			dadosAgente a;
			int idPedido;
			for (int i=0; i<vIdPedidos.size(); i++){
				
				idPedido = Integer.parseInt((String) vIdPedidos.elementAt(i));
				
				// The order lookup and the agent lookup run for every id before the first send, so
				// a failure here also sends nothing.
				a = srvAgente.retornarItemAgente(srvPedido.retornarPedido(idPedido).getId_Agente());
				
				// emails and nomes stay index-aligned with vIdPedidos, one entry per order.
				emails.add(a.getEmail());
				nomes.add(a.getNome());
				
			}
			
			// Same lock as the other batch senders, held across both expansions and all sends.
			synchronized (travaLote) {
			// the order numbers, split in step with the agents' addresses
			trataEmailsMultiplos(emails,vIdPedidos);
			// trataEmailsMultiplos assigns new Vectors rather than clearing the old ones, so
			// pedidos keeps the split order numbers after the next call replaces nomeCliente. Both
			// calls split the same emails vector, so index i lines up in all three lists. Example:
			// agent address a@x;b@x for order 17 gives two entries, each with order 17 and that
			// agent's name.
			Vector pedidos = nomeCliente;
			trataEmailsMultiplos(emails,nomes);
			String conteudoInicial = "";

				
			for (int i = 0; i < emailCliente.size(); i++) {
				// Pega nome na ordem que esta sendo rodado destino e nome respectivamente
				sEmailDestinatario = (String) emailCliente.elementAt(i);
				System.out.println("Enviando email para : "+sEmailDestinatario);
				
								
				// Pausa a cada lote
				if (i%lote == 0 && i!=0){																															
					SendMailThread.sleep(tempo);
				}
				
				
				conteudoInicial	= "";
				
				// Site settings are fetched again for every recipient, always for the same
				// iIDCliente.
				dadosSite s = srvEmpresa.retornarConfigSite(iIDCliente);
				
				// Logo URL made of the site's logo id and the stored image file name for that id.
				String pathLogo = "http://www.portal.example/imagens_upload/"+s.getIdLogo()+"/"+srvImagem.retornarArquivoImagem(s.getIdLogo());				
				// Cabecalho
				conteudoInicial += "<!DOCTYPE html PUBLIC -//W3C//DTD XHTML 1.0 Transitional//EN http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd>";
				conteudoInicial += "<html xmlns=http://www.w3.org/1999/xhtml><head><meta http-equiv=Content-Type content=text/html; charset=utf-8 />";
				conteudoInicial += "<table width='500' border='0' cellspacing='3' cellpadding='4' align='center'><tr> ";
				conteudoInicial += " <td width='200'><img src='"+pathLogo+"' width='200' height='50'></td>";
				conteudoInicial += " <td width='300' align='center' bgcolor='#DDDDDD'><font color='#FF0000' size='4' face='Verdana, Arial, Helvetica, sans-serif'><strong>CONFIRMA\u00c7\u00c3O DE PAGAMENTO</strong></font></td>";
				conteudoInicial += "</tr>";
				conteudoInicial += "</table>";
								
				// Corpo do email
				conteudoInicial += "<table width='500' border='0' cellspacing='3' cellpadding='4' align='center'>";
				conteudoInicial += "\t<tr> ";
				conteudoInicial += "\t <td><font face='Verdana, Arial, Helvetica, sans-serif' size='1'><br>";
				// The agent name and site texts are escaped; the order number from vIdPedidos is
				// inserted as given.
				conteudoInicial += escapeHtml((String) nomeCliente.elementAt(i))+",";
				conteudoInicial += "\t   <br>";
				conteudoInicial += "\t   <br>";
				conteudoInicial += "\t   Obrigado por escolher <a href='http://"+escapeHtml(s.getURL())+"' target='_blank'>"+escapeHtml(s.getTituloSite())+"</a> para realizar sua compra.";
				conteudoInicial += "\t   <br>";
				conteudoInicial += "\t   <br>";
				conteudoInicial += "\t   Recebemos a confirma\u00e7\u00e3o de pagamento de sua compra.";	
				conteudoInicial += "\t   <br><br>";
				conteudoInicial += "\t   <b>N\u00famero do pedido: "+pedidos.elementAt(i)+"</b>";
    				
				conteudoInicial	+= "</td></tr>";
				// Finaliza email
				conteudoInicial	+= "<tr> <td>   Atenciosamente,<br>  <font face='Verdana, Arial, Helvetica, sans-serif' size='1'><strong>"+escapeHtml(s.getTituloSite())+"</strong></font> </td>";
				conteudoInicial	+= "</tr>";
				// Finalizacao do html
				conteudoInicial	+= "</table>";
				conteudoInicial += "</body>";
				conteudoInicial += "</html>";
				
				//monta conteudo final
				sMsg = conteudoInicial;
				
				// The full HTML is printed to standard output for each recipient.
				System.out.println("sMsg : "+sMsg);
				
				if(!t.run(sEmailDestinatario, sAssunto, sMsg, iIDCliente,sEmailOrigem,sMailHost,sUser,sPasswd)){
					mailErro++;
				}				
				
			}
			}
			t.interrupt();
			t.release();
			
			srvEmpresa.release();
			srvImagem.release();

			bRet = true;
							
		} catch (Exception e) {
				System.out.println("SendMail.EnviarEmailThreadNotificacaoDinamico:" + e);
				bRet = false;
		} finally {
			// The connection is freed here on every path, before the return from finally.
			connMgr.freeConnection("SMARTPORTAL", con, "SendMail.EnviarEmail");
			return bRet;
		}

	}
	
	
	
	
	/**
	 * Envia a notificacao de corte usando o modelo 2
	 * 
	 */
	public boolean EnviarEmailThreadNotificacaoCorte(Vector vEmail,Vector vNomes,String sAssunto,int iIDCliente) {

		System.out.println("Iniciando o EnviarEmailThreadNotificacaoCorte");
		boolean bRet = false;

		try{
			
			System.out.println(vEmail);
			System.out.println(vNomes);
			
			// A new dadosSendMail with no fields set here supplies the SMTP settings; model 2
			// supplies the body.
			dadosSendMail mail	= new dadosSendMail();
			
			// The dynamic sender's result is returned as is, and its per-recipient notification
			// records are written as well.
			bRet = EnviarEmailThreadNotificacaoDinamico(vEmail,vNomes,sAssunto,iIDCliente,mail,2);
							
		} catch (Exception e) {
				System.out.println("SendMail.EnviarEmailThreadNotificacaoCorte:" + e);
				bRet = false;
		} finally {
			return bRet;
		}

	}

	/**
	 * Metodo para verificar se o usuario e senha estao apontando para alguma conta de email
	 * 
	 * @param sMailHost - String host
	 * @param sUser - String usuario
	 * @param sPasswd - String senha
	 * @param sMailAddress - String remetente
	 * @return motivo do erro em portugues, ou null se o envio funcionou
	 *  
	 */
	public String TestarAutenticacao(String sMailHost, String sUser,String sPasswd,String sMailAddress) {
		DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL",	"SendMail.TestarAutenticacao");
		
		// Stays null when the probe message is sent; any exception becomes its toString text for
		// the mapping in finally.
		String erro_tmp	= null;
		
		try {

			Session session = null;
			Properties props = new Properties();
			props.put("mail.transport.protocol","smtp");
			props.put("mail.smtp.host", sMailHost);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.starttls.enable", "true");

			// Porta SSL para o servidor de email interno
			if (sMailHost.indexOf("203.0.113.50") > -1 ){				
				props.put("mail.smtp.port","465");					
			// Conta Google via SSL
			}else if (sMailHost.indexOf("smtp.gmail.com") > -1 ){
				props.put("mail.smtp.socketFactory.port", "465");
				props.put("mail.smtp.port","465");				
				props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				props.put("mail.smtp.socketFactory.fallback", "false");
			}

			

			SMTPAuthenticator auth = new SMTPAuthenticator(sUser, sPasswd);

			session = Session.getInstance(props, auth);
			
			
			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(sMailAddress));
			// The probe always goes as TO to one fixed support address, so a successful test
			// delivers a real message there.
			msg.setRecipient(Message.RecipientType.TO,
	                 new InternetAddress("suporte@portal.example"));			
			msg.setSubject("Teste de Envio de e-Mail");
			msg.setContent("O Sistema está configurado e funcionando", "text/html");			
			
			Transport.send(msg);
			
			
			
		} catch (Exception e) {
			System.out.println("SendMail.TestarAutenticacao:" + e);
			erro_tmp	= ""+e;
		} finally {
			connMgr.freeConnection("SMARTPORTAL", con, "SendMail.TestarAutenticacao");
			try {

				String msg	= null;
				
				// Matching is on the uppercased exception text: BUSY or ALREADY IN USE gives the
				// account-in-use message; otherwise PASSWORD gives the invalid-credentials
				// message.
				if (erro_tmp != null){
					String erro = erro_tmp.toUpperCase();
					if (erro.indexOf("BUSY") > -1 || erro.indexOf("ALREADY IN USE") > -1)
						msg	= "Esta conta está em uso no momento, tente após alguns segundos";
					else if (erro.indexOf("PASSWORD") != -1 )
						msg	= "Senha ou Usuário Inválidos";
						
					
					// Otherwise the text from the last colon on is appended, colon included.
					// Example: MessagingException: Could not connect gives Erro não
					// reconhecido:<BR>: COULD NOT CONNECT. Text with no colon makes substring(-1)
					// throw, and the catch returns the exception text instead.
					if (msg == null)
						msg	= "Erro não reconhecido:<BR>"+erro.substring(erro.lastIndexOf(":"));
				}

				// Returned from finally, so this value is the method's result on every path: null
				// after a successful send.
				return msg;
				
			} catch (Exception e) {
				System.out.println("SendMail.TestarConexao:" + e);
				return ""+e;
			}
		}
	}

	
	/**
	 * Same probe and error mapping as TestarAutenticacao, but the message goes to remetente
	 * itself, as BCC, and protocol tracing is set off explicitly.
	 */
	public String TestarAutenticacaoNovo(String host, String usuario,String senha,String remetente) {
		DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL",	"SendMail.TestarAutenticacao");
		
		String erro_tmp	= null;
		
		try {

			boolean debug = false;
			
			Properties props = new Properties();
			props.put("mail.transport.protocol","smtp");
			props.put("mail.smtp.host", host);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.starttls.enable", "true");

			// Porta SSL para o servidor de email interno
			if (host.indexOf("203.0.113.50") > -1 ){				
				props.put("mail.smtp.port","465");					
			// Conta Google via SSL
			}else if (host.indexOf("smtp.gmail.com") > -1 ){
				props.put("mail.smtp.socketFactory.port", "465");
				props.put("mail.smtp.port","465");				
				props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				props.put("mail.smtp.socketFactory.fallback", "false");
			}

			

			SMTPAuthenticator auth = new SMTPAuthenticator(usuario, senha);

			Session session = Session.getInstance(props, auth);

			session.setDebug(debug);
			
			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(remetente));
			msg.setRecipients(Message.RecipientType.BCC, new InternetAddress[] { new InternetAddress(remetente) });
			msg.setSubject("Teste de Envio de e-Mail");
			msg.setContent("O Sistema está configurado e funcionando", "text/html");			
			
			Transport.send(msg);
			
			
			
		} catch (Exception e) {
			System.out.println("SendMail.TestarAutenticacao:" + e);
			erro_tmp	= ""+e;
		} finally {
			connMgr.freeConnection("SMARTPORTAL", con, "SendMail.TestarAutenticacao");
			try {

				String msg	= null;
				
				if (erro_tmp != null){
					String erro = erro_tmp.toUpperCase();
					if (erro.indexOf("BUSY") > -1 || erro.indexOf("ALREADY IN USE") > -1)
						msg	= "Esta conta está em uso no momento, tente após alguns segundos";
					else if (erro.indexOf("PASSWORD") != -1 )
						msg	= "Senha ou Usuário Inválidos";
						
					
					if (msg == null)
						msg	= "Erro não reconhecido:<BR>"+erro.substring(erro.lastIndexOf(":"));
				}

				return msg;
				
			} catch (Exception e) {
				System.out.println("SendMail.TestarConexao:" + e);
				return ""+e;
			}
		}
	}
	
	/**
	 * Sends one message with attachments to a single TO address. For client ids 134 and 276 each
	 * element's toString is a file path and each part is named Boleto.pdf; for other ids each
	 * element must be a dadosFaleComArquivo giving path and file name, or a ClassCastException
	 * ends in false.
	 */
	public boolean EnviarEmailAnexo(String sEmailDestinatario, String sAssunto,
			String sMsg, Vector anexos, int iIDCliente) throws SQLException {

		DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL", "SendMail.EnviarEmailAnexo");
		boolean bRet = false;

		
		try {
			Statement st = con.createStatement();
			ResultSet result = st.executeQuery("Select email,mailuser,mailpassword,mailserver from cliente where id ="
							+ iIDCliente);
			

			if (result.next()) {
				String sEmailOrigem = result.getString("email");
				String sMailHost 	= result.getString("mailserver");
				String sUser 		= result.getString("mailuser");
				String sPasswd 		= result.getString("mailpassword");				

				Session session = null;
				Properties props = new Properties();
				props.put("mail.smtp.host", sMailHost);
				props.put("mail.smtp.auth", "true");
				props.put("mail.smtp.starttls.enable", "true");

				// Porta SSL para o servidor de email interno
				if (sMailHost.indexOf("203.0.113.50") > -1 ){				
					props.put("mail.smtp.port","465");					
				// Conta Google via SSL
				}else if (sMailHost.indexOf("smtp.gmail.com") > -1 ){
					props.put("mail.smtp.socketFactory.port", "465");
					props.put("mail.smtp.port","465");				
					props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
					props.put("mail.smtp.socketFactory.fallback", "false");
				}
				
				SMTPAuthenticator auth = new SMTPAuthenticator(sUser,sPasswd);

				session = Session.getInstance(props, auth);

				MimeMessage msg = new MimeMessage(session);
				msg.setFrom(new InternetAddress(sEmailOrigem));
				msg.setRecipient(Message.RecipientType.TO, new InternetAddress(sEmailDestinatario));
				msg.setSubject(sAssunto);
				msg.setSentDate(new Date());
				MimeBodyPart mbp = new MimeBodyPart();
				mbp.setContent(sMsg, "text/html");

				Multipart mp = new MimeMultipart();
				// Para estes clientes os anexos sao caminhos de boletos
				if(iIDCliente==134 || iIDCliente==276){
					for (int i = 0; i < anexos.size(); i++){
						MimeBodyPart mbp2 = new MimeBodyPart();
						// FileDataSource reads the file when the message is written, so a missing
						// path makes Transport.send throw and the method return false.
						mbp2.setDataHandler(new DataHandler(new FileDataSource(anexos.get(i).toString())));
						
						// With several paths, every attachment carries this same file name.
						mbp2.setFileName("Boleto.pdf");
						
						mp.addBodyPart(mbp2);
					}
				
				}else{
					
					for (int i = 0; i < anexos.size(); i++){
						dadosFaleComArquivo file = (dadosFaleComArquivo) anexos.elementAt(i);

						MimeBodyPart mbp2 = new MimeBodyPart();
						mbp2.setDataHandler(new DataHandler(new FileDataSource(file.getCaminho())));
						
						mbp2.setFileName(file.getArquivo());
						
						mp.addBodyPart(mbp2);
					}
					

				}
				
				// The HTML body part is added after the attachments, so it is the last part of the
				// multipart.
				mp.addBodyPart(mbp);
				msg.setContent(mp);

				Transport.send(msg); 
				bRet = true;
			}
			result.close();
			st.close();

		} catch (Exception e) {
			System.out.println("SendMail.EnviarEmailAnexo:" + e);
		} finally {
			try {
				connMgr.freeConnection(
					"SMARTPORTAL",
					con,
					"SendMail.EnviarEmailAnexo");
			} catch (Exception e) {
				return false;
			}
		}
		return bRet;
	}

	/**
	 * Escapes the five HTML-special characters for text and quoted attribute values. Example: Tom
	 * & "Ana" becomes Tom &amp; &quot;Ana&quot;.
	 */
	private static String escapeHtml(String s) {
		// A null input returns the text null through String.valueOf, so callers never get a null
		// back.
		if (s == null) {
			return String.valueOf(s);
		}
		// Capacity starts at the input length; each escaped character lengthens the output, which
		// the buffer grows to hold.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
