/*
 * Describes one product entry of a pedido: row id, product id, price, title, category, quantity
 * and a partial total. Prices and totals are kept as text, while the ids and the quantity are ints
 * starting at 0.
 */
package Pedido;

public class dadosProdutoPedido
{
	private int iId = 0;
	private int iIdProduto = 0;
	private String sPreco = "";
	private String sTitulo = "";
	private String sCategoriaProduto = "";
	private int iQuantidade = 0;
	/**
	 * Nothing here recomputes sTotalParcial from sPreco and iQuantidade; it holds whatever text a
	 * setter stores.
	 */
	private String sTotalParcial = "";
	public int getId()
	{
		return iId;
	}
	public void setId(int valor)
	{
		iId = valor;
	}
	public int getIdProduto()
	{
		return iIdProduto;
	}
	public void setIdProduto(int valor)
	{
		iIdProduto = valor;
	}
	public String getPreco()
	{
		return sPreco;
	}
	public void setPreco(String valor)
	{
		sPreco = valor;
	}
	public String getTitulo()
	{
		return sTitulo;
	}
	public void setTitulo(String valor)
	{
		sTitulo = valor;
	}
	public String getCategoriaProduto()
	{
		return sCategoriaProduto;
	}
	public void setCategoriaProduto(String valor)
	{
		sCategoriaProduto = valor;
	}
	public int getQuantidade()
	{
		return iQuantidade;
	}
	public void setQuantidade(int valor)
	{
		iQuantidade = valor;
	}
	public String getTotalParcial()
	{
		return sTotalParcial;
	}
	public void setTotalParcial(String valor)
	{
		sTotalParcial = valor;
	}
}
