/*
 * Holds a biblioteca entry as four plain fields: id, IdBibliotecaPai, IdProprietario and a title.
 * The ids start at 0 and the title at "", and nothing checks the values a setter stores.
 */
package Biblioteca;

public class dadosBiblioteca
{
	private int iId = 0;
	private int iIdBibliotecaPai = 0;
	private int iIdProprietario = 0;
	private String sTitulo = "";
	public int getId()
	{
		return iId;
	}
	public void setId(int valor)
	{
		iId = valor;
	}
	public int getIdBibliotecaPai()
	{
		return iIdBibliotecaPai;
	}
	public void setIdBibliotecaPai(int valor)
	{
		iIdBibliotecaPai = valor;
	}
	public int getIdProprietario()
	{
		return iIdProprietario;
	}
	public void setIdProprietario(int valor)
	{
		iIdProprietario = valor;
	}
	public String getTitulo()
	{
		return sTitulo;
	}
	public void setTitulo(String valor)
	{
		sTitulo = valor;
	}
}
