/*
 * Holds a revenda's id, name, RazaoSocial and email, starting at 0 and "". Each dadosAgendaVisita
 * creates one of these for its own oRevenda field.
 */
package Revenda;

public class dadosRevendaRes
{
	private int iId = 0;
	private String sNome = "";
	private String sRazaoSocial = "";
	private String sEmail = "";
	public int getId()
	{
		return iId;
	}
	public void setId(int valor)
	{
		iId = valor;
	}
	public String getNome()
	{
		return sNome;
	}
	public void setNome(String valor)
	{
		sNome = valor;
	}
	public String getRazaoSocial()
	{
		return sRazaoSocial;
	}
	public void setRazaoSocial(String valor)
	{
		sRazaoSocial = valor;
	}
	public String getEmail()
	{
		return sEmail;
	}
	public void setEmail(String valor)
	{
		sEmail = valor;
	}
}
