/*
 * Result of servidorCartao.retornarDadosArquivoXMLCartao: each field holds the text found between
 * one same-named tag pair in the fetched reply, so a tag missing from the reply leaves its field
 * as the empty string.
 */
package Utilitarios;

public class dadosRetornoCartao
{
	private String TID = "";
	private String LR = "";
	private String ARP = "";
	private String PRICE = "";
	private String ORDERID = "";
	private String FREE = "";
	private String PAN = "";
	private String BANK = "";
	private String ARS = "";
	private String AUTHENT = "";


	/**
	 * Every field is a String, numeric-looking codes included, because values are copied verbatim
	 * from the reply text without parsing.
	 */
	public String getARP()
	{
		return ARP;
	}
	public void setARP(String s)
	{
		ARP = s;
	}
	public String getARS()
	{
		return ARS;
	}
	public void setARS(String s)
	{
		ARS = s;
	}
	public String getAUTHENT()
	{
		return AUTHENT;
	}
	public void setAUTHENT(String s)
	{
		AUTHENT = s;
	}
	public String getBANK()
	{
		return BANK;
	}
	public void setBANK(String s)
	{
		BANK = s;
	}
	public String getFREE()
	{
		return FREE;
	}
	public void setFREE(String s)
	{
		FREE = s;
	}
	public String getLR()
	{
		return LR;
	}
	public void setLR(String s)
	{
		LR = s;
	}
	public String getORDERID()
	{
		return ORDERID;
	}
	public void setORDERID(String s)
	{
		ORDERID = s;
	}
	public String getPAN()
	{
		return PAN;
	}
	public void setPAN(String s)
	{
		PAN = s;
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
