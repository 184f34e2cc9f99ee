/*
 * Holds a product's promotional price as text, "" until servidorProduto.retornarItemProdutoRed
 * sets it.
 */
package Produto;

public class dadosProduto
{
	private String sPrecoPromocional = "";
	public String getPrecoPromocional()
	{
		return sPrecoPromocional;
	}
	public void setPrecoPromocional(String valor)
	{
		sPrecoPromocional = valor;
	}
}
