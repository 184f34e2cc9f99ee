package Utilitarios;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Hands the SMTP login and password to JavaMail when the session asks for them.
 */
public class SMTPAuthenticator extends Authenticator
{
	private String sUsuario;
	private String sSenha;

	public SMTPAuthenticator(String sUsuario, String sSenha)
	{
		this.sUsuario = sUsuario;
		this.sSenha = sSenha;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(sUsuario, sSenha);
	}
}
