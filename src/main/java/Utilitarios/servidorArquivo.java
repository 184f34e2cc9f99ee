/*
 * File and URL helpers behind a counted singleton: getInstance creates the shared object once and
 * counts callers, and release lowers the count. Text reads join lines without their breaks.
 * uploadArquivos moves each multipart upload into a per-record folder whose base path comes from
 * servidorDiretorios through trataCaminhoUpload, copying with copyDirectory. Several methods
 * report failure by printing or by a false or empty return instead of throwing.
 */
package Utilitarios;

import com.oreilly.servlet.MultipartRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class servidorArquivo extends Thread
{
	private static servidorArquivo instance = null;
	
	public static synchronized servidorArquivo getInstance()
	{
		if(instance == null) 
		{
			instance = new servidorArquivo();
		}		
		numclientes++;
		return instance;
	}

	private static int servidorArquivo;	
	private static int numclientes;
	
	public synchronized void release()
	{
		numclientes--;
		if (numclientes == 0)
		{
		}
	}
	/**
	 * True only when the path exists, whether file or directory; a null path makes the File
	 * constructor throw, which is printed and gives false.
	 */
	public boolean arquivoExiste(String sArquivo)
	{
		boolean bRetorno = false;
		try
		{
			File file = new File(sArquivo);
			if (file.exists())
			{
				bRetorno = true;
			}
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
		}
		finally
		{
		}
		return bRetorno;
	}
	/**
	 * Lines are appended without their breaks, so a file holding lines a and b yields ab; a
	 * missing file gives the empty string, and a read error prints and returns what was gathered
	 * so far.
	 */
	public String retornaConteudoArquivo(String sArquivo)
	{
		String sRetorno = "";
		try
		{
			FileReader read = new FileReader(sArquivo);
			BufferedReader in = new BufferedReader(read);   

			String line = in.readLine();   

			while( line != null)
			{
				sRetorno = sRetorno + line;
				line = in.readLine();
			} 
			in.close();
			read.close();
		}
		catch (Exception ee)
		{
			System.out.println("servidorArquivo.retornaConteudoArquivo" + ee);
		}
		finally
		{
		}
		return sRetorno; 
	}

	/**
	 * The file is truncated first and println adds a line separator after the content; any
	 * exception gives false, so the declared IOException never escapes.
	 */
	public static boolean sobrescreveArquivo(String sConteudo, String sArquivo) throws java.io.IOException 
	{
		boolean bRetorno = false;
		try 
		{ 
			FileWriter fwrite = new FileWriter(sArquivo);
			PrintWriter out = new PrintWriter (fwrite);
			out.println(sConteudo);
			out.close();
			fwrite.close();
			bRetorno = true;
		}
	 	catch(Exception ex)
		{
			bRetorno = false;
		}
		return bRetorno;
  	}

	/**
	 * Writes one line to a fixed audit report file: true truncates it first, false appends;
	 * failures return false without any report.
	 */
	public static boolean gravaLinha(String sLinha, boolean bSobrescrever) throws java.io.IOException 
	{
		boolean bRetorno = false;
		FileWriter fwrite = null;
		try 
		{ 
			if (bSobrescrever)
			fwrite = new FileWriter("/home/appuser/smartportalnovo/teste/analise_log_auditoria.html");
			else
			fwrite = new FileWriter("/home/appuser/smartportalnovo/teste/analise_log_auditoria.html",true);
			PrintWriter out = new PrintWriter (fwrite);
			out.println(sLinha);
			out.close();
			fwrite.close();
			bRetorno = true;
		}
	 	catch(Exception ex)
		{
			bRetorno = false;
		}
		return bRetorno;
  	}



	
	/**
	 * Only type 1 has a base folder, the owner's image upload path; any other type yields the
	 * empty string. release runs in finally, so this getInstance is paired even when the lookup
	 * throws.
	 */
	public String trataCaminhoUpload(int iId, int iTipo, int iIdProprietario)
	{
		servidorDiretorios oServidorDiretorios = servidorDiretorios.getInstance();
		String sRetorno = "";
		try
		{
			switch (iTipo)
			{
				case 1:
				{
					sRetorno = oServidorDiretorios.getImagemUpload(iIdProprietario);
					break;
				}
				default:
				{
					break;
				}
			}			
		}
		catch (Exception ee)
		{
			System.out.println("servidorArquivo.trataCaminhoUpload" + ee);
		}
		finally
		{
			oServidorDiretorios.release();
		}
		return sRetorno;
	}
	/**
	 * Recursively mirrors a file or tree: missing target directories are created and each file is
	 * copied in 1024-byte chunks, replacing any existing target file.
	 */
	public void copyDirectory(File sourceLocation, File targetLocation) throws IOException
	{
	    if (sourceLocation.isDirectory())
	    {
	        if (!targetLocation.exists())
	        {
	            targetLocation.mkdir();
	        }

	        String[] children = sourceLocation.list();
	        for (int i=0; i<children.length; i++)
	        {
	            copyDirectory(new File(sourceLocation, children[i]),
	                    new File(targetLocation, children[i]));
	        }
	    }
	    else
	    {
	        // The input is opened before the try, so if creating the output fails the finally
	        // still closes it.
	        InputStream in = new FileInputStream(sourceLocation);
	        OutputStream out = null;
	        try {
	        out = new FileOutputStream(targetLocation);

	        // Copy the bits from input stream to output stream
	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = in.read(buf)) > 0)
	        {
	            out.write(buf, 0, len);
	        }
	        } finally {
	        in.close();
	        if (out != null) out.close();
	        }
	    }
	}
	/**
	 * vArquivos must hold one dadosArquivo per multipart file field, in the order getFileNames
	 * yields them, because iPosicao advances for every field, even one without a file; too few
	 * entries make elementAt throw, which is printed and rethrown.
	 */
	public void uploadArquivos(MultipartRequest multi, Vector vArquivos) throws Exception
	{
		try
		{
			Enumeration files  = multi.getFileNames();
			String name 		= "";
			String filename 	= "";
			int iPosicao = 0;


			while(files.hasMoreElements())
			{
				name        = (String)files.nextElement();
				if (name != null && name.length() != 0)
				{
					filename    = multi.getFilesystemName(name);
				}
				File f = multi.getFile(name);
				if( f != null )
				{
					if (f.exists())
					{
						File file = new File(f.getAbsolutePath());
						file.createNewFile();
						dadosArquivo oDadosArquivo = (dadosArquivo) vArquivos.elementAt(iPosicao);
						String sCaminho = trataCaminhoUpload(oDadosArquivo.getId(), oDadosArquivo.getTipo(),oDadosArquivo.getIdProprietario());

						// The base path and then base plus record id are created one level at a
						// time, so the base path must end with its own separator.
						File fileN = new File(sCaminho);
						if (!fileN.isDirectory())
						{
							fileN.mkdir();
						}
					
						File fileI = new File(sCaminho + oDadosArquivo.getId());
						if (!fileI.isDirectory())
						{
							fileI.mkdir();
						}
						File fileDestino = new File(sCaminho + oDadosArquivo.getId() + "/" + filename);
						// Canonical paths resolve dot-dot segments, so a client file name that
						// would land outside the record folder is refused and only logged.
						if (fileDestino.getCanonicalPath().startsWith(fileI.getCanonicalPath() + File.separator))
						{
							copyDirectory(f, fileDestino);
						}
						else
						{
							System.out.println("servidorArquivo.uploadArquivos nome de arquivo invalido: " + filename);
						}
						
						// The temporary upload is deleted whether or not it was copied.
						f.delete();
					}
					else
					{
						System.out.println("Choose a file to Print !");        
					}
				} 
				iPosicao++;  
			}
		}
		catch (Exception ee)
		{
			System.out.println(ee);
			throw ee;
		}                
	}
	/**
	 * A one-argument overload, not Thread's run(), so it runs on the caller's thread; an
	 * IOException is printed and yields the empty string.
	 */
	public String run(String sUrl) 
	{
		String sRetorno = "";
		try
		{
			sRetorno = acessaLink(sUrl);
		}
		catch (IOException exc)
		{
			System.out.println("run acessaLink - " + exc);
		}
		return sRetorno;
	}
	/**
	 * Unlike run, any IOException, including a malformed address, reaches the caller.
	 */
	public String acessaLink(String surl) throws java.io.IOException
	{
		InputStream inputStream;
		URL url;
		String sAux = "";
		String line = "";
		// create a URL object
		url = new URL(surl);
		// abre uma conexao...
		// e obtem o InputStream.
		inputStream = url.openConnection().getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		while((line = reader.readLine()) != null)
		{
			sAux = sAux + line;
		}
		reader.close();
		return sAux;
	}
	/**
	 * Copies one file in 1024-byte chunks, replacing the target; a missing source only prints a
	 * notice, and a directory source makes FileInputStream throw.
	 */
	public void copiarArquivo(File sourceLocation, File targetLocation) throws IOException
	{
		if (sourceLocation.exists())
		{
		    InputStream in = new FileInputStream(sourceLocation);
		    OutputStream out = null;
		    try {
		    out = new FileOutputStream(targetLocation);

		    // Copy the bits from input stream to output stream
		    byte[] buf = new byte[1024];
		    int len;
		    while ((len = in.read(buf)) > 0)
		    {
		        out.write(buf, 0, len);
		    }
		    } finally {
		    in.close();
		    if (out != null) out.close();
		    }
		}
		else
		System.out.println("ARQUIVO N\u00c3O EXISTE ! " + sourceLocation.toString());
	}
}
