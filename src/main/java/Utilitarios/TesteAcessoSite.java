/*
 * Probes a fixed portal page and sorts the returned text into one success or error message. It
 * writes that message to log_auditoria.txt and returns it with a CPU figure from servidorLog
 * added. acessaLink fetches the whole page as one string, or an "ERRO: " text when the fetch
 * fails. gravaLinha writes one line to the log file.
 */
package Utilitarios;

import Log.servidorLog;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

public class TesteAcessoSite
{

	public String acessaSite() throws IOException
	{
		String pLink = "", pRetornoSite = "", pRetornoLinha = "";
		servidorLog servidorlog = servidorLog.getInstance();

		try
		{
			pLink = "http://www.portal.example/index.jsp?idEmpresa=11";
			pRetornoSite = acessaLink(pLink);
			// The order of checks matters. A fetch failure such as "ERRO:
			// java.net.SocketTimeoutException: Read timed out" contains "Exception", so it lands
			// in the first branch, not the "ERRO" one.
			if (pRetornoSite.length() > 0)
			{
				if (pRetornoSite.indexOf("Exception") > -1)
				{
					pRetornoLinha = "ERRO: Ocorreu uma exceção ao acessar o site. Erro: "
							+ pRetornoSite;
					gravaLinha(pRetornoLinha);
				}
				else if (pRetornoSite
						.indexOf("Site em desenvolvimento ou em manutenção") > -1)
				{
					pRetornoLinha = "ERRO: Sem Conexao com o Banco de Dados";
					gravaLinha(pRetornoLinha);
				}
				else if (pRetornoSite.indexOf("ERRO") > -1)
				{
					pRetornoLinha = "ERRO !" + pRetornoSite;
					gravaLinha(pRetornoLinha);
				}
				else
				{
					pRetornoLinha = "SUCESSO: Link ativo";
					gravaLinha(pRetornoLinha);
				}
			}
			else
			{
				pRetornoLinha = "ERRO: Linha em branco";
				gravaLinha(pRetornoLinha);
			}
			// The CPU value is appended after the line is logged, so it appears only in the
			// returned text.
			pRetornoLinha += "\n Uso CPU: "
					+ servidorlog.retornarIdleCPU() + "%";

		}
		catch (Exception e)
		{
			pRetornoLinha = "ERRO !: " + e;
			gravaLinha(pRetornoLinha);
		}
		finally
		{
			// Matches the earlier getInstance on servidorLog.
			servidorlog.release();
			return pRetornoLinha;
		}

	}

	/**
	 * Downloads the page and joins its lines with no separator, so line breaks are lost. Each read
	 * waits at most 5000 ms; no connect timeout is set.
	 */
	public static String acessaLink(String pLink) throws IOException
	{

		String conteudo = "", linha = "";
		InputStream is = null;
		try
		{
			// Preparando o URLConnection da Página
			URL conn = new URL(pLink);
			URLConnection urlconn = conn.openConnection();
			urlconn.setReadTimeout(5000);

			// Preparando a leitura dos dados, criando um
			// BufferedReader
			is = urlconn.getInputStream();// abre uma conexao com o site

			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			// lê linha a linha dos conteúdos do site
			while ((linha = reader.readLine()) != null)
			{
				conteudo += linha;
			}

			// Fechando conexão
			reader.close();
			is.close();
		}
		catch (Exception e)
		{
			conteudo = "ERRO: " + e;
			System.out.println(e);
		}
		finally
		{
			// Closes the stream again when it was opened, covering the path where reading failed
			// before the close in the try block.
			if (is != null) is.close();
			return conteudo;
		}
	}

	/**
	 * FileWriter is opened without the append flag, so each call truncates the file and it holds
	 * only the latest line. The relative path resolves against the working directory. Returns
	 * false if writing fails.
	 */
	public static boolean gravaLinha(String conteudo) throws IOException
	{
		boolean retor = false;

		try
		{
			FileWriter arquivo = new FileWriter("log_auditoria.txt");
			PrintWriter gravaArquivo = new PrintWriter(arquivo);
			gravaArquivo.println(conteudo);
			gravaArquivo.close();
			arquivo.close();
			retor = true;
		}
		catch (Exception e)
		{
			retor = false;
		}
		finally
		{
			return retor;
		}
	}

}
