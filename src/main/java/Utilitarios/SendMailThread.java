/*
 * Sends HTML e-mail through JavaMail, using the SMTP host and credentials passed on each call and
 * putting every recipient in BCC. The run overloads take arguments, so none of them replaces
 * Thread.run. Each one runs on the caller's thread and returns true once the send has finished
 * without an exception. getInstance and release share one instance and keep a client count. The
 * newsletter overload does not talk to SMTP itself: it builds a personalized message for each user
 * and hands it to SendMail.
 */
package Utilitarios;

import UsuarioNet.dadosUsuarioNet;

import java.util.Properties;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendMailThread extends Thread
{
    /**
     * The shared instance; it is created once and never cleared.
     */
    private static SendMailThread instance  = null;
    /**
     * Counts getInstance calls not yet matched by release.
     */
    private static int numclientes = 0;

    /**
     * Each call raises numclientes, so every caller should call release afterwards.
     */
    public static synchronized SendMailThread getInstance()
    {
        if(instance == null)
        {
            instance = new SendMailThread();
        }
        numclientes ++;
        return instance;
    }

    /**
     * Lowers the client count. Reaching zero does not clear the instance.
     */
    public synchronized void release()
    {
      --numclientes;
      if(numclientes == 0)
      {
      }
    }

    /**
     * Sends one message to a single address, using pEmailAdmin as the sender.
     */
    public boolean run(String pDestinatario, String pAssunto, String pMensagem, int pIdProprietario, String pEmailAdmin, String pServidorSMTP, String pEmailUserServidor, String pSenhaEmailServidor)
    {
        boolean bReturn = false;
        try
        {
            //Here, we are making a "From" address:
            String from = pEmailAdmin;

            //Create the "To" address.
            String to = pDestinatario;

            //We'll set up our properties
            Properties props = new Properties();
            props.put("mail.smtp.host", pServidorSMTP);
            // Authentication and STARTTLS are requested for every host. Only the port settings
            // below depend on the host.
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.starttls.enable", "true");
            // A host string containing the first fixed address gets port 465 only. A host
            // containing smtp.gmail.com gets port 465 through an SSL socket factory, with fallback
            // off so the connection fails rather than dropping to a plain socket. Any other host
            // sets no port, so JavaMail uses its default of 25.
            if(pServidorSMTP.indexOf("203.0.113.10") > -1)
            {
                props.put("mail.smtp.port", "465");
            }
            else if(pServidorSMTP.indexOf("smtp.gmail.com") > -1)
            {
                props.put("mail.smtp.socketFactory.port", "465");
                props.put("mail.smtp.port", "465");
                props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                props.put("mail.smtp.socketFactory.fallback", "false");
            }

            // Since mail.smtp.auth is true, the session asks this authenticator for the user and
            // password when it connects.
            SMTPAuthenticator auth = new SMTPAuthenticator(pEmailUserServidor, pSenhaEmailServidor);
            // getInstance builds a new session each call, so the settings of one call never leak
            // into the next.
            Session session = Session.getInstance(props, auth);

            Message msg = new MimeMessage(session);
            InternetAddress addressFrom = new InternetAddress(from);
            msg.setFrom(addressFrom);
            // The single recipient is set as BCC, so the message carries no To header.
            msg.setRecipients(Message.RecipientType.BCC, new InternetAddress[]{new InternetAddress(to)});
            msg.setSubject(pAssunto);

            msg.setContent(pMensagem, "text/html");
            msg.setSentDate(new java.util.Date());

            // Transport.send connects, sends and closes. Any refusal surfaces as a
            // MessagingException, which the catches below turn into false.
            Transport.send(msg);
            bReturn = true;
        }
        catch (AddressException addex){System.out.println("Endereço de Email inválido");}
        catch (MessagingException e){System.out.println("Impossível enviar o email.");}
        catch(Exception e)
        {
          // AddressException is a subclass of MessagingException, so it must be caught before it;
          // this last catch takes any other runtime failure.
          System.out.println("SendMailThread.EnviarEmail:" + e);
        }
        finally
        {
            // Returning from finally makes every caught failure come back as false.
            return bReturn;
        }
    }

    /**
     * Sends one message to every address in the Vector, all placed in BCC.
     */
    public boolean run(Vector pDestinatario, String pAssunto, String pMensagem, int pIdProprietario, String pEmailAdmin, String pServidorSMTP, String pEmailUserServidor, String pSenhaEmailServidor)
    {
        boolean bReturn = false;
        try
        {
            //Here, we are making a "From" address:
            String from = pEmailAdmin;

            //We'll set up our properties
            Properties props = new Properties();
            props.put("mail.smtp.host", pServidorSMTP);
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.starttls.enable", "true");
            if(pServidorSMTP.indexOf("203.0.113.10") > -1)
            {
                props.put("mail.smtp.port", "465");
            }
            else if(pServidorSMTP.indexOf("smtp.gmail.com") > -1)
            {
                props.put("mail.smtp.socketFactory.port", "465");
                props.put("mail.smtp.port", "465");
                props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                props.put("mail.smtp.socketFactory.fallback", "false");
            }

            SMTPAuthenticator auth = new SMTPAuthenticator(pEmailUserServidor, pSenhaEmailServidor);
            Session session = Session.getInstance(props, auth);

            Message msg = new MimeMessage(session);
            InternetAddress addressFrom = new InternetAddress(from);

            // A null Vector gives an empty recipient array rather than an exception at this step.
            int iTamanho = 0;
            if(pDestinatario != null)
                iTamanho = pDestinatario.size();

            InternetAddress[] iaToList = new InternetAddress[iTamanho];

            if(pDestinatario != null)
            {
                for (int i=0; i < pDestinatario.size(); i++) {
                           // Each element is cast to String; an element of another type throws
                           // ClassCastException, which the last catch turns into false.
                           iaToList[i] = new InternetAddress((String)pDestinatario.elementAt(i));
                }
            }

            msg.setFrom(addressFrom);
            msg.setSubject(pAssunto);
            msg.setContent(pMensagem, "text/html");
            msg.setSentDate(new java.util.Date());
            msg.setRecipients(Message.RecipientType.BCC, iaToList);

            Transport.send(msg);
            bReturn = true;
        }
        catch (AddressException addex){System.out.println("Endereço de Email inválido");}
        catch (MessagingException e){System.out.println("Impossível enviar o email: "+ e);}
        catch(Exception e)
        {
          System.out.println("SendMailThread.EnviarEmail:" + e);
        }
        finally
        {
            return bReturn;
        }
    }
    
    /**
     * Sends the newsletter pMensagem once per user. Each element must be a dadosUsuarioNet, and
     * every copy gets that user's name and an unsubscribe footer. The SMTP arguments are not
     * passed on; delivery goes through SendMail.
     */
    public boolean run(Vector pDestinatario, String pAssunto, String pMensagem, int pIdProprietario, String pEmailAdmin, String pServidorSMTP, String pEmailUserServidor, String pSenhaEmailServidor, int pIdBoletim)
    {
        boolean bReturn = false;
        try
        {
            // Copied so the footer builder uses one fixed newsletter id.
            int idBoletim = pIdBoletim; 
            int iTamanho = 0;	
            if(pDestinatario != null)
                iTamanho = pDestinatario.size();
            
            String linkExcluir = "";
            
            if(pDestinatario != null)
            {
                // Keeps the template so each user's name substitution starts from the unmodified
                // text; it is restored after each send.
                String mensagemOriginal = pMensagem;
            	for(int i=0; i<iTamanho; i++){

    		   		dadosUsuarioNet dados = (dadosUsuarioNet)pDestinatario.elementAt(i);
    	
    		   		// Builds a footer with an unsubscribe link carrying the owner, user and
    		   		// newsletter ids. It closes the BODY and HTML tags and is appended after the
    		   		// message.
    		   		linkExcluir = "<p style='text-align: center; background-color:#C60000; color: #FFF; padding: 3px 0 3px 0;'>" +
    		   		"Caso não queira mais fazer parte de nosso boletim informativo " +
    		   		"<a target='_blank' href='http://www.portal.example/componentesnovo/boletim/excluir_usuario_boletim.jsp?idProprietario="+pIdProprietario+"&idUser="+dados.getId()+"&idBoletim="+idBoletim+"' style='color: #FFF; font-weight: bold;'>" +
    		   		"Clique Aqui</a></p></BODY></HTML>";
                    
                    // A null name leaves the message unchanged. The text "null" or an empty name
                    // removes the whole greeting paragraph, which only works if the template
                    // contains that exact markup. Any other name replaces every --NOME-- with the
                    // user's name.
                    if(dados.getNome() != null)
                    {
                              if(dados.getNome().equals("null") || dados.getNome().equals(""))
                                        pMensagem = pMensagem.replace("<P align=left> Olá, --NOME-- </P><br>", " ");
                              else
                                        pMensagem = pMensagem.replace("--NOME--", dados.getNome());

                    }
                    
                   	// Each send takes the SendMail instance and releases it right after, so its
                   	// client count stays balanced.
                   	SendMail sm = SendMail.getInstance();

		   			sm.EnviarEmailBoletimTemp(dados.getEmail().toString(), pAssunto, pMensagem+linkExcluir, pIdProprietario);
		   			sm.release(); 
		   			
		   			pMensagem = mensagemOriginal;
                }
            }        	
            // Set once the loop ends without an exception; nothing returned by the individual send
            // calls is examined.
            bReturn = true;
        }
        catch(Exception e)
        {
          System.out.println("SendMailThread.EnviarEmail:" + e);
        }
        finally
        {
            return bReturn;
        }
    }

	/**
	 * Same as the single-recipient send, except the sender address comes from pSenderEmail. One
	 * catch handles every failure.
	 */
	public boolean run(String pSenderEmail,String pDestinatario, String pAssunto, String pMensagem, int pIdProprietario, String pEmailAdmin, String pServidorSMTP, String pEmailUserServidor, String pSenhaEmailServidor)
	{

		boolean bReturn = false;
		try
		{
			//Here, we are making a "From" address:
			String from = pSenderEmail;
	
			//Create the "To" address.
			String to = pDestinatario;
	
			//We'll set up our properties
			Properties props = new Properties();
			props.put("mail.smtp.host", pServidorSMTP);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.starttls.enable", "true");
			if(pServidorSMTP.indexOf("203.0.113.10") > -1)
			{
				props.put("mail.smtp.port", "465");
			}
			else if(pServidorSMTP.indexOf("smtp.gmail.com") > -1)
			{
				props.put("mail.smtp.socketFactory.port", "465");
				props.put("mail.smtp.port", "465");
				props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				props.put("mail.smtp.socketFactory.fallback", "false");
			}
	
			SMTPAuthenticator auth = new SMTPAuthenticator(pEmailUserServidor, pSenhaEmailServidor);
			Session session = Session.getInstance(props, auth);
	
			Message msg = new MimeMessage(session);
			InternetAddress addressFrom = new InternetAddress(from);
			msg.setFrom(addressFrom);
			msg.setRecipients(Message.RecipientType.BCC, new InternetAddress[]{new InternetAddress(to)});
			msg.setSubject(pAssunto);
	
			msg.setContent(pMensagem, "text/html");
			msg.setSentDate(new java.util.Date());
	
			Transport.send(msg);
			bReturn = true;
		}
		catch (Exception e)
		{
			System.out.println("SendMailThread.EnviarEmail:" + e);
		}
		finally
		{
			return bReturn;
		}
	}
    
}
