/*
 * Plain holder of address strings and one numeric state id, each read and written through a getter
 * and setter, with no validation or formatting.
 */
package Utilitarios;

public class dadosCep{
	private String sCep = "";
	private String sMunicipio = "";
	private String sBairro = "";
	private String sUF = "";
	private int iIdUF = 0;
	private String sLogradouro = "";
	/**
	 * Unlike the other string fields this one has no initial value, so getSCapital returns null
	 * until setSCapital is called.
	 */
	private String sCapital;

	public String getSCapital() {
		return sCapital;
	}
	public void setSCapital(String capital) {
			sCapital = capital;
	}


	public String getSBairro()
	{
		return sBairro;
	}
	public void setSBairro(String bairro)
	{
		sBairro = bairro;
	}
	public String getSCep()
	{
		return sCep;
	}
	public void setSCep(String cep)
	{
		sCep = cep;
	}

	public String getSLogradouro()
	{
		return sLogradouro;
	}
	public void setSLogradouro(String logradouro)
	{
		sLogradouro = logradouro;
	}
	public String getSMunicipio()
	{
		return sMunicipio;
	}
	public void setSMunicipio(String municipio)
	{
		sMunicipio = municipio;
	}

	public String getSUF()
	{
		return sUF;
	}
	public void setSUF(String uf)
	{
		sUF = uf;
	}
	public int getIIdUF()
	{
		return iIdUF;
	}
	public void setIIdUF(int i)
	{
		iIdUF = i;
	}
}
