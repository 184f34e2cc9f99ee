/*
 * Holds a configsite row: logo id, URL and site title. The values 0 and "" remain when
 * servidorEmpresa finds no row.
 */
package Empresa;

public class dadosSite
{
	private int iIdLogo = 0;
	private String sURL = "";
	private String sTituloSite = "";
	public int getIdLogo()
	{
		return iIdLogo;
	}
	public void setIdLogo(int valor)
	{
		iIdLogo = valor;
	}
	public String getURL()
	{
		return sURL;
	}
	public void setURL(String valor)
	{
		sURL = valor;
	}
	public String getTituloSite()
	{
		return sTituloSite;
	}
	public void setTituloSite(String valor)
	{
		sTituloSite = valor;
	}
}
