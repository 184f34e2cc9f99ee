/*
 * Builds a small XML message from dadosEnvioCartao and uploads it over FTP, and reads a reply from
 * a URL, copying tagged values into dadosRetornoCartao. The instance comes from getInstance, which
 * creates it once and counts callers for release to lower. postItem and gravarArquivo send fixed
 * text over HTTP and print the response, and the argument-free uploadArquivo stores a fixed sample
 * file.
 */
package Utilitarios;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class servidorCartao
{
	private static servidorCartao instance = null;
	private static int servidorCartao;	
	private static int numclientes;

	public static synchronized servidorCartao getInstance()
	{
		if(instance == null) 
		{
			instance = new servidorCartao();
		}		
		numclientes++;
		return instance;
	}


	public synchronized void release()
	{
		numclientes--;
		if (numclientes == 0)
		{
		}
	}
	/**
	 * Writes a fixed body, then reads the body of a 200 reply or else the error stream and prints
	 * each line; the numbered prints show how far it got before any exception, which is printed
	 * and swallowed.
	 */
	public void postItem()
	{
		try
		{
			System.out.println("1");
			HttpURLConnection con = (HttpURLConnection)new URL("http://localhost:8080/smartportal/teste/aqui.xml").openConnection();
			System.out.println("2");
			con.setDoInput(true);
			System.out.println("3");
			con.setDoOutput(true);
			System.out.println("4");
			con.setRequestMethod("GET");
			System.out.println("5");
			System.out.println("6");
			// setDoOutput(true) must come before getOutputStream, or the connection refuses to
			// hand out an output stream.
			OutputStream os = con.getOutputStream();
			System.out.println("7");
			os.write(("tem que escrever !"+"sadad").getBytes());
			System.out.println("8");
			os.close();
			System.out.println("9");
			// getResponseCode completes the request and waits for the status, so the body has to
			// be written and closed before this call.
			int responseCode = con.getResponseCode();
			System.out.println("10 responseCode =" + responseCode);
			System.out.println("11 - " + HttpURLConnection.HTTP_CREATED);
			InputStream is;
			if(responseCode==HttpURLConnection.HTTP_OK)
			{
				System.out.println("1");
				is = con.getInputStream();
				System.out.println("12");
			}
			else
			{
				System.out.println("13");
				is = con.getErrorStream();
				System.out.println("14");
			}
			BufferedReader resposta = new BufferedReader(new InputStreamReader(is));
			try
			{
				for (String linha; (linha = resposta.readLine()) != null;)
					System.out.println(linha);
			}
			finally
			{
				resposta.close();
			}
			System.out.println("15");
		}
		catch (Exception exc)
		{
			System.out.println("erro - " + exc);
		}
	}
	/**
	 * Stores fixed sample text under a fixed file name on the FTP server; the user name and
	 * password travel in the URL, and the JDK ftp handler logs in with them.
	 */
	public void uploadArquivo() throws java.io.IOException
	{
		try
		{
			String sDiretorio = "/componentes_vbv/requests/";   // CAMINHO (PASTA) DEVE CONTER A BARRA DIREITA 
			String sNomeArquivo = "teste22.xml";
			String sIP = "ftp.portal.example";  // servidor FTP 
			String sSenha = "FTP_PASSWORD";
			String sUser = "FTP_USER";
			String sProt = "ftp";

			// The path is the host, a fixed folder segment, sDiretorio and the file name, joined
			// with no separators added.
			String sUrl = sProt+"://"+sUser+":"+sSenha+"@"+sIP+"/ftp.portal.example"+sDiretorio+sNomeArquivo;
			URL url = new URL(sUrl);
			URLConnection urlc = url.openConnection();
			// For an ftp URL, getOutputStream starts storing the named file and closing the stream
			// ends the transfer; the 2048-byte buffer batches the writes.
			OutputStream os = urlc.getOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(os, 2048);
			try
			{
				bos.write("adasdasdasdqeqweqwe".getBytes());
				bos.flush();
			}
			finally
			{
				bos.close();
			}
		}
		catch (Exception exc)
		{
			System.out.println("erro sadsad- " + exc);
			// Rethrowing exc fits the throws clause because Java treats an effectively final
			// caught Exception as only the checked types the try can raise, here IOException and
			// its subclasses.
			throw exc;
		}
	}
	/**
	 * Same FTP upload as the sample version, but with caller content, encoded in the platform
	 * default charset, and sNomeArquivo as the last path segment exactly as given.
	 */
	public void uploadArquivo(String sConteudo, String sNomeArquivo) throws java.io.IOException
	{
		try
		{
			String sDiretorio = "/componentes_vbv/requests/";   // CAMINHO (PASTA) DEVE CONTER A BARRA DIREITA 
			
			String sIP = "ftp.portal.example";  // servidor FTP 
			String sSenha = "FTP_PASSWORD";
			String sUser = "FTP_USER";
			String sProt = "ftp";

			String sUrl = sProt+"://"+sUser+":"+sSenha+"@"+sIP+"/ftp.portal.example"+sDiretorio+sNomeArquivo;
			URL url = new URL(sUrl);
			URLConnection urlc = url.openConnection();
			OutputStream os = urlc.getOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(os, 2048);
			try
			{
				bos.write(sConteudo.getBytes());
				bos.flush();
			}
			finally
			{
				bos.close();
			}
		}
		catch (Exception exc)
		{
			System.out.println("erro uploadArquivo - " + exc);
			throw exc;
		}
	}
	/**
	 * Sends a fixed form line to a URL made of http, sIP, sDiretorio, sNomeArquivo, a dot and
	 * sExtensao, with no separators added, so sDiretorio must carry its slashes; response lines
	 * are printed and any exception is printed, not thrown.
	 */
	public void gravarArquivo(String sIP, String sDiretorio, String sNomeArquivo, String sExtensao) throws java.io.IOException
	{
		try
		{
			 String string = "ASas";

			 System.out.println("camiho - " + "http://" + sIP + sDiretorio + sNomeArquivo +  "." + sExtensao);
			 URL smurl = new URL("http://" + sIP + sDiretorio + sNomeArquivo + "." + sExtensao); 
			 HttpURLConnection con = (HttpURLConnection) smurl.openConnection();
			 con.setDoOutput(true);
			 con.setDoInput(true);
			 PrintStream ps = new PrintStream(con.getOutputStream());
			 ps.println("string="+string);
			 ps.close();
			 System.out.println("string="+string);
			 DataInputStream dis = new DataInputStream(con.getInputStream());
			 String inputLine = "";

			 while ((inputLine = dis.readLine()) != null){
			 System.out.println(inputLine);
			 }
			 dis.close();          
			 // inputLine is null here in every case, because the loop above ends only on null.
			 System.out.println("inputLine="+inputLine);
		}
		catch (Exception exc)
		{
			System.out.println("erro - " + exc);
		}
	}
	/**
	 * Returns the URL's body with line breaks removed; the reader is closed in finally, and an
	 * unreachable or malformed address throws to the caller.
	 */
	public String lerArquivoWeb(String sUrl) throws java.io.IOException
	{
		InputStream inputStream;
		URL url;
		String sRetorno = "";
		String line = "";
		// create a URL object
		url = new URL(sUrl);
		// abre uma conexao...
		// e obtem o InputStream.
		inputStream = url.openConnection().getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		try
		{
			while((line = reader.readLine()) != null)
			{
				sRetorno = sRetorno + line;
			}
		}
		finally
		{
			reader.close();
		}
		return sRetorno;
	}
	/**
	 * Treats sUrl as a local file path; a missing file gives the empty string and lines are joined
	 * without breaks.
	 */
	public String lerArquivo(String sUrl) throws java.io.IOException
	{
		String sRetorno = "";
		String line = "";

		File arq = new File(sUrl);
		if (arq.exists())
		{
			FileReader arquivo = new FileReader(arq);
			BufferedReader reader = new BufferedReader(arquivo);
			try
			{
				while((line = reader.readLine()) != null)
				{
					sRetorno = sRetorno + line;
				}
			}
			finally
			{
				reader.close();
			}
		}
		return sRetorno;
	}
	/**
	 * Uploads only when PRICE, AUTHENTTYPE and TID are all non-empty, else returns false. Example:
	 * TID 7, PRICE 100, AUTHENTTYPE 1 stores file 7_testeJAVA.xml holding a MESSAGE element with
	 * PRICE 100 followed by AUTHENTTYPE 1.
	 */
	public boolean gerarArquivoXMLCartao(dadosEnvioCartao oDadosEnvioCartao) throws java.io.IOException
	{
		boolean bRetorno = false;
		String sMensagem = "";
		if (oDadosEnvioCartao.getAUTHENTTYPE().length() > 0 && oDadosEnvioCartao.getPRICE().length() > 0 && oDadosEnvioCartao.getTID().length() > 0)
		{
			sMensagem = sMensagem + "<MESSAGE>";
			sMensagem = sMensagem + "<PRICE>";
			sMensagem = sMensagem + oDadosEnvioCartao.getPRICE();
			sMensagem = sMensagem + "</PRICE>";
			sMensagem = sMensagem + "<AUTHENTTYPE>";
			sMensagem = sMensagem + oDadosEnvioCartao.getAUTHENTTYPE();
			sMensagem = sMensagem + "</AUTHENTTYPE>";
			sMensagem = sMensagem + "</MESSAGE>";

			// uploadArquivo throws on failure, so a true result means the upload finished.
			uploadArquivo(sMensagem,oDadosEnvioCartao.getTID() + "_testeJAVA.xml");
			bRetorno = true;
		}
		return bRetorno;
	}
	/**
	 * For each of the ten tags, copies the text between the first opening tag and the first
	 * closing tag; absent tags leave their field empty. Example: a reply with TID 9 and LR 0
	 * tagged gives those two values and empty strings elsewhere.
	 */
	public dadosRetornoCartao retornarDadosArquivoXMLCartao(String sEndereco) throws java.io.IOException
	{
		dadosRetornoCartao oDadosRetornoCartao = new dadosRetornoCartao();
		try
		{
			String sTidIn = "<TID>";//Atributo que retornou na requisição da transação
			String sTidFim = "</TID>";//Atributo que retornou na requisição da transação
			String sLrIn = "<LR>";//Código de retorno da operação, onde: 0-Autorização aprovada ou sucesso na operação,  Diferente de zero-Falha na operação
			String sLrFim = "</LR>";//Código de retorno da operação, onde: 0-Autorização aprovada ou sucesso na operação,  Diferente de zero-Falha na operação
			String sArpIn = "<ARP>";//NUSU - identificador interno do banco
			String sArpFim = "</ARP>";//NUSU - identificador interno do banco
			String sPriceIn = "<PRICE>";//Atributo que retornou na requisição da transação
			String sPriceFim = "</PRICE>";//Atributo que retornou na requisição da transação
			String sOrderIn = "<ORDERID>";//NSU
			String sOrderFim = "</ORDERID>";//NSU
			String sFreeIn = "<FREE>";//Atributo que retornou na requisição da transação
			String sFreeFim = "</FREE>";//Atributo que retornou na requisição da transação
			String sPanIn = "<PAN>";//Número do Token
			String sPanFim = "</PAN>";//Número do Token
			String sBankIn = "<BANK>";
			String sBankFim = "</BANK>";
			String sArsIn = "<ARS>";//Descrição do Código de retorno
			String sArsFim = "</ARS>";//Descrição do Código de retorno
			String sAuthentIn = "<AUTHENT>";
			String sAuthentFim = "</AUTHENT>";

			String sConteudo = "";

			sConteudo = lerArquivoWeb(sEndereco);
			// A reply that is the literal text null is treated like an empty one, leaving every
			// field empty.
			if (sConteudo != null && !sConteudo.equals("null") && sConteudo.length() > 0)
			{
				// If an opening tag has no closing tag after it, the end index is -1 or too small
				// and substring throws; the catch prints and rethrows, so no partial result is
				// returned.
				if (sConteudo.indexOf(sTidIn) > -1)
				oDadosRetornoCartao.setTID(sConteudo.substring(sConteudo.indexOf(sTidIn) + sTidIn.length(),sConteudo.indexOf(sTidFim)));
				if (sConteudo.indexOf(sLrIn) > -1)
				oDadosRetornoCartao.setLR(sConteudo.substring(sConteudo.indexOf(sLrIn) + sLrIn.length(),sConteudo.indexOf(sLrFim)));
				if (sConteudo.indexOf(sArpIn) > -1)
				oDadosRetornoCartao.setARP(sConteudo.substring(sConteudo.indexOf(sArpIn) + sArpIn.length(),sConteudo.indexOf(sArpFim)));
				if (sConteudo.indexOf(sPriceIn) > -1)
				oDadosRetornoCartao.setPRICE(sConteudo.substring(sConteudo.indexOf(sPriceIn) + sPriceIn.length(),sConteudo.indexOf(sPriceFim)));
				if (sConteudo.indexOf(sOrderIn) > -1)
				oDadosRetornoCartao.setORDERID(sConteudo.substring(sConteudo.indexOf(sOrderIn) + sOrderIn.length(),sConteudo.indexOf(sOrderFim)));
				if (sConteudo.indexOf(sFreeIn) > -1)
				oDadosRetornoCartao.setFREE(sConteudo.substring(sConteudo.indexOf(sFreeIn) + sFreeIn.length(),sConteudo.indexOf(sFreeFim)));
				if (sConteudo.indexOf(sPanIn) > -1)
				oDadosRetornoCartao.setPAN(sConteudo.substring(sConteudo.indexOf(sPanIn) + sPanIn.length(),sConteudo.indexOf(sPanFim)));
				if (sConteudo.indexOf(sBankIn) > -1)
				oDadosRetornoCartao.setBANK(sConteudo.substring(sConteudo.indexOf(sBankIn) + sBankIn.length(),sConteudo.indexOf(sBankFim)));
				if (sConteudo.indexOf(sArsIn) > -1)
				oDadosRetornoCartao.setARS(sConteudo.substring(sConteudo.indexOf(sArsIn) + sArsIn.length(),sConteudo.indexOf(sArsFim)));
				if (sConteudo.indexOf(sAuthentIn) > -1)
				oDadosRetornoCartao.setAUTHENT(sConteudo.substring(sConteudo.indexOf(sAuthentIn) + sAuthentIn.length(),sConteudo.indexOf(sAuthentFim)));
			}
		}
		catch (Exception e)
		{	
			System.out.println("servidorCartao.retornarDadosArquivoXMLCartao e = " + e);
			throw e;
		}
		finally
		{	
		}
		return oDadosRetornoCartao;
	}
}
