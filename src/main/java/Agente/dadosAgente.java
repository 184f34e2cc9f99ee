/*
 * Carries an agent's name and email, both "" until servidorAgente.retornarItemAgente fills them.
 */
package Agente;

public class dadosAgente
{
	private String sNome = "";
	private String sEmail = "";
	public String getNome()
	{
		return sNome;
	}
	public void setNome(String valor)
	{
		sNome = valor;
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
