/*
 * Bundles a sender address, mail host, login, password and message text for one batch of outgoing
 * notices.
 */
package Notificacoes;

/**
 * SMTP account of a notice batch; a new one holds the financial account that
 * SendMail.EnviarEmailThreadCobranca uses.
 */
public class dadosSendMail
{
	private String sOrigem = "financeiro@portal.example";
	private String sMailHost = "mail.portal.example";
	private String sUser = "financeiro@portal.example";
	private String sPasswd = "CHANGE_ME";
	/**
	 * Only the message starts empty. The four account fields come preset, so a caller that wants
	 * another account has to call each of their setters.
	 */
	private String sMsg = "";
	public String getOrigem()
	{
		return sOrigem;
	}
	public void setOrigem(String valor)
	{
		sOrigem = valor;
	}
	public String getMailHost()
	{
		return sMailHost;
	}
	public void setMailHost(String valor)
	{
		sMailHost = valor;
	}
	public String getUser()
	{
		return sUser;
	}
	public void setUser(String valor)
	{
		sUser = valor;
	}
	public String getPasswd()
	{
		return sPasswd;
	}
	public void setPasswd(String valor)
	{
		sPasswd = valor;
	}
	public String getMsg()
	{
		return sMsg;
	}
	public void setMsg(String valor)
	{
		sMsg = valor;
	}
}
