/*
 * Input to servidorCartao.gerarArquivoXMLCartao: PRICE and AUTHENTTYPE go into the uploaded
 * message and TID only into its file name; all start empty.
 */
package Utilitarios;

public class dadosEnvioCartao
{
	private String TID = "";
	private String PRICE = "";
	private String AUTHENTTYPE = "";
	public String getAUTHENTTYPE()
	{
		return AUTHENTTYPE;
	}
	public void setAUTHENTTYPE(String s)
	{
		AUTHENTTYPE = s;
	}
	public String getPRICE()
	{
		return PRICE;
	}
	public void setPRICE(String s)
	{
		PRICE = s;
	}
	public String getTID()
	{
		return TID;
	}
	public void setTID(String s)
	{
		TID = s;
	}
}
