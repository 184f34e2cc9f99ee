/*
 * Holds one uploaded file's record (id, owner id, type and position), all set by the constructor;
 * servidorArquivo.uploadArquivos reads the id, type and owner id to choose the destination folder.
 */
package Utilitarios;

public class dadosArquivo
{
	private int iId;
	private int iIdProprietario;
	private int iTipo;
	private int iPosicao;
	public dadosArquivo(int iId, int iIdProprietario, int iTipo, int iPosicao)
	{
		this.iId = iId;
		this.iTipo = iTipo;
		this.iIdProprietario = iIdProprietario;
		this.iPosicao = iPosicao;
	}
	public int getId()
	{
		return iId;
	}
	public void setId(int i)
	{
		iId = i;
	}
	public int getTipo()
	{
		return iTipo;
	}
	public void setTipo(int i)
	{
		iTipo = i;
	}
	public int getIdProprietario()
	{
		return iIdProprietario;
	}
	public void setIdProprietario(int i)
	{
		iIdProprietario = i;
	}
	public int getIPosicao()
	{
		return iPosicao;
	}
	public void setIPosicao(int i)
	{
		iPosicao = i;
	}
}
