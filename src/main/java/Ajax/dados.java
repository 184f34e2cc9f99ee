/*
 * Pairs an id, kept as text rather than an int, with a name; both start as "".
 */
package Ajax;

public class dados
{
	private String sId = "";
	private String sNome = "";
	public String getId()
	{
		return sId;
	}
	public void setId(String valor)
	{
		sId = valor;
	}
	public String getNome()
	{
		return sNome;
	}
	public void setNome(String valor)
	{
		sNome = valor;
	}
}
