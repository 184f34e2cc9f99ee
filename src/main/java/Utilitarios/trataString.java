package Utilitarios;

import java.text.Normalizer;

public class trataString
{
	private static trataString instance = null;
	private static int numclientes = 0;

	public static synchronized trataString getInstance()
	{
		if (instance == null)
		{
			instance = new trataString();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release()
	{
		numclientes--;
	}

	/**
	 * Lower case without accents; any character other than a-z, 0-9, '.', '-' and '_' becomes
	 * '_'. "Fotos/Ação 1.JPG" gives "fotos_acao_1.jpg".
	 */
	public String ajustarNomeImagem(String sNome)
	{
		String sSemAcento = Normalizer.normalize(sNome.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return sSemAcento.replaceAll("[^a-z0-9._-]", "_");
	}
}
