package Utilitarios;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

/**
 * Servidores SMTP reais (GreenMail) nos testes: smtp na porta 25, para onde apontam
 * smtp.mail.example e mail.portal.example, e smtp465 na porta 465 do servidor interno.
 */
public class Correio
{
	public static final GreenMail smtp = iniciar(25);
	public static final GreenMail smtp465 = iniciar(465);

	private static GreenMail iniciar(int porta)
	{
		GreenMail servidor = new GreenMail(new ServerSetup(porta, "127.0.0.1", "smtp"));
		servidor.start();
		return servidor;
	}

	/** Conta SMTP com este login e senha; o GreenMail so aceita logins de contas existentes. */
	public static void conta(String sLogin, String sSenha)
	{
		smtp.setUser(sLogin, sLogin, sSenha);
		smtp465.setUser(sLogin, sLogin, sSenha);
	}

	/** As mensagens entregues a este endereco (tambem as enviadas em copia oculta). */
	public static List<MimeMessage> caixa(GreenMail servidor, String sEmail) throws Exception
	{
		List<MimeMessage> lista = new ArrayList<MimeMessage>();
		GreenMailUser usuario = servidor.getManagers().getUserManager().getUserByEmail(sEmail);
		if (usuario != null)
			for (StoredMessage m : servidor.getManagers().getImapHostManager().getInbox(usuario).getMessages())
				lista.add(m.getMimeMessage());
		return lista;
	}

	public static List<MimeMessage> caixa(String sEmail) throws Exception
	{
		return caixa(smtp, sEmail);
	}

	/** A unica mensagem que o endereco recebeu. */
	public static MimeMessage unica(GreenMail servidor, String sEmail) throws Exception
	{
		List<MimeMessage> lista = caixa(servidor, sEmail);
		if (lista.size() != 1)
			throw new AssertionError(sEmail + " recebeu " + lista.size() + " mensagens");
		return lista.get(0);
	}

	/** O corpo HTML, decodificado, da unica mensagem do endereco. */
	public static String corpo(String sEmail) throws Exception
	{
		return (String) unica(smtp, sEmail).getContent();
	}

	public static void limpar() throws Exception
	{
		smtp.purgeEmailFromAllMailboxes();
		smtp465.purgeEmailFromAllMailboxes();
	}
}
