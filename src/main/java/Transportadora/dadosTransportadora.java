package Transportadora;

/**
 * Fees of a store's carrier, as dot-decimal text; a store with no row keeps "0.00", so no fee.
 */
public class dadosTransportadora
{
	private String sTaxaPorcentagem = "0.00";
	private String sTaxaReais = "0.00";
	public String getTaxaPorcentagem()
	{
		return sTaxaPorcentagem;
	}
	public void setTaxaPorcentagem(String valor)
	{
		sTaxaPorcentagem = valor;
	}
	public String getTaxaReais()
	{
		return sTaxaReais;
	}
	public void setTaxaReais(String valor)
	{
		sTaxaReais = valor;
	}
}
