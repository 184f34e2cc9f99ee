/*
 * Holds two text values, Caminho and Arquivo, both "" until set; nothing here joins or checks
 * them.
 */
package FaleCom;

public class dadosFaleComArquivo
{
	private String sCaminho = "";
	private String sArquivo = "";
	public String getCaminho()
	{
		return sCaminho;
	}
	public void setCaminho(String valor)
	{
		sCaminho = valor;
	}
	public String getArquivo()
	{
		return sArquivo;
	}
	public void setArquivo(String valor)
	{
		sArquivo = valor;
	}
}
