/*
 * Holds one scheduled visit as plain fields: date and time as text, what happened, the reason,
 * next steps, the ids of a client and of a prospective client, and a dadosRevendaRes. Each field
 * starts at 0, "" or a fresh object, so a new instance returns no null until a setter stores one.
 */
package AgendaVisita;

import Revenda.dadosRevendaRes;

public class dadosAgendaVisita
{
	private int iId = 0;
	private String sData = "";
	private String sHora = "";
	private String sOcorrido = "";
	private String sMotivo = "";
	private String sProximosPassos = "";
	private int iId_Cliente = 0;
	private int iId_ClientePotencial = 0;
	/**
	 * Each instance gets its own dadosRevendaRes. setRevenda replaces the reference rather than
	 * copying fields, so the caller's object becomes shared with this one.
	 */
	private dadosRevendaRes oRevenda = new dadosRevendaRes();
	public int getId()
	{
		return iId;
	}
	public void setId(int valor)
	{
		iId = valor;
	}
	public String getData()
	{
		return sData;
	}
	public void setData(String valor)
	{
		sData = valor;
	}
	public String getHora()
	{
		return sHora;
	}
	public void setHora(String valor)
	{
		sHora = valor;
	}
	public String getOcorrido()
	{
		return sOcorrido;
	}
	public void setOcorrido(String valor)
	{
		sOcorrido = valor;
	}
	public String getMotivo()
	{
		return sMotivo;
	}
	public void setMotivo(String valor)
	{
		sMotivo = valor;
	}
	public String getProximosPassos()
	{
		return sProximosPassos;
	}
	public void setProximosPassos(String valor)
	{
		sProximosPassos = valor;
	}
	public int getId_Cliente()
	{
		return iId_Cliente;
	}
	public void setId_Cliente(int valor)
	{
		iId_Cliente = valor;
	}
	public int getId_ClientePotencial()
	{
		return iId_ClientePotencial;
	}
	public void setId_ClientePotencial(int valor)
	{
		iId_ClientePotencial = valor;
	}
	public dadosRevendaRes getRevenda()
	{
		return oRevenda;
	}
	public void setRevenda(dadosRevendaRes valor)
	{
		oRevenda = valor;
	}
}
