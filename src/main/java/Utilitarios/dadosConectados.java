/*
 * Record of one connected user kept in servidorConexoes' list: id, date and time text cut from the
 * connection timestamp, company and user name; strings start empty and the id starts at 0.
 */
package Utilitarios;

public class dadosConectados
{
	private int iId = 0;
	private String sData = "";
	private String sHora = "";
	private String sEmpresa = "";
	private String sNome = "";
	public int getId()
	{
		return iId;
	}
	public void setId(int i)
	{
		iId = i;
	}
	public String getData()
	{
		return sData;
	}
	public void setData(String s)
	{
		sData = s;
	}
	public String getHora()
	{
		return sHora;
	}
	public void setHora(String s)
	{
		sHora = s;
	}
	public String getEmpresa()
	{
		return sEmpresa;
	}
	public void setEmpresa(String s)
	{
		sEmpresa = s;
	}
	public String getNome()
	{
		return sNome;
	}
	public void setNome(String nome)
	{
		sNome = nome;
	}
}
