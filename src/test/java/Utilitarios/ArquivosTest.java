/*
 * Tests for the file, directory, upload and zip helpers. They run inside target/arquivos, which is
 * wiped before each test, and they read folder names from a dir.properties test resource under
 * target/portal. Multipart uploads are fed by a proxied HttpServletRequest whose body is built in
 * memory, and zip archives are written on the fly by a helper that always reuses the same file
 * name.
 */
package Utilitarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oreilly.servlet.MultipartRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.Before;
import org.junit.Test;

/** Pastas de src/test/resources/Utilitarios/dir.properties, dentro de target/portal. */
public class ArquivosTest
{
	/**
	 * Working folder shared by every test in this class; it is deleted and recreated before each
	 * one.
	 */
	private final File pasta = new File("target/arquivos");

	@Before
	public void novaPasta()
	{
		// deleteDir is used here for cleanup, and its result is ignored because the folder may not
		// exist yet.
		servidorDiretorios.getInstance().deleteDir(pasta);
		pasta.mkdirs();
	}

	@Test
	public void lerGravarECopiarArquivos() throws Exception
	{
		servidorArquivo sa = servidorArquivo.getInstance();
		String sArquivo = new File(pasta, "texto.txt").getPath();
		assertFalse(sa.arquivoExiste(sArquivo));
		assertTrue(servidorArquivo.sobrescreveArquivo("primeira\nsegunda", sArquivo));
		assertTrue(sa.arquivoExiste(sArquivo));
		// Reading a file drops its line breaks, so "primeira\nsegunda" comes back joined.
		assertEquals("primeirasegunda", sa.retornaConteudoArquivo(sArquivo));
		// A missing file reads as an empty string instead of throwing.
		assertEquals("", sa.retornaConteudoArquivo(new File(pasta, "nada.txt").getPath()));
		sa.copiarArquivo(new File(sArquivo), new File(pasta, "copia.txt"));
		assertEquals("primeirasegunda", sa.retornaConteudoArquivo(new File(pasta, "copia.txt").getPath()));
		// Copying a source that does not exist creates no target file.
		sa.copiarArquivo(new File(pasta, "nada.txt"), new File(pasta, "copia2.txt"));
		assertFalse(new File(pasta, "copia2.txt").exists());
		new File(pasta, "sub/interna").mkdirs();
		servidorArquivo.sobrescreveArquivo("fundo", new File(pasta, "sub/interna/f.txt").getPath());
		// copyDirectory recurses, so the nested file appears at the same relative path in the
		// copy.
		sa.copyDirectory(new File(pasta, "sub"), new File(pasta, "sub2"));
		assertEquals("fundo", sa.retornaConteudoArquivo(new File(pasta, "sub2/interna/f.txt").getPath()));
		sa.release();
	}

	@Test
	public void gravaLinhaNoLogDeAnalise() throws Exception
	{
		// gravaLinha writes to this fixed absolute path, so the test creates the parent folders
		// and deletes the file at the end.
		File log = new File("/home/appuser/smartportalnovo/teste/analise_log_auditoria.html");
		log.getParentFile().mkdirs();
		// A true second argument starts the file over; false appends. Each call ends its text with
		// a newline.
		assertTrue(servidorArquivo.gravaLinha("primeira", true));
		assertTrue(servidorArquivo.gravaLinha("segunda", false));
		assertEquals("primeira\nsegunda\n", new String(Files.readAllBytes(log.toPath())));
		assertTrue(servidorArquivo.gravaLinha("nova", true));
		assertEquals("nova\n", new String(Files.readAllBytes(log.toPath())));
		log.delete();
	}

	@Test
	public void diretoriosEConfiguracoesVemDoDirProperties() throws Exception
	{
		servidorDiretorios sd = servidorDiretorios.getInstance();
		// These expected paths come from the test dir.properties; the numbered overloads add the
		// id as a subfolder ending in a slash.
		assertEquals("target/portal/imagens_upload/", sd.getImagemUpload());
		assertEquals("target/portal/imagens_upload/12/", sd.getImagemUpload(12));
		assertEquals("target/portal/boletobb/7/", sd.getBoletoBBUpload(7));
		assertEquals("target/portal/templates/", sd.getTemplates());
		assertEquals("target/portal/valida_layout/", sd.getValidaLayoutUpload());
		assertEquals("target/portal/falecom_arquivo/", servidorDiretorios.getFaleComArquivo());
		assertEquals("127.0.0.1", servidorConfiguracoes.getInstance().getIpServer());
		servidorArquivo sa = servidorArquivo.getInstance();
		// Type 1 resolves to the image upload folder of owner 70, and type 2 yields an empty
		// string.
		assertEquals("target/portal/imagens_upload/70/", sa.trataCaminhoUpload(5, 1, 70));
		assertEquals("", sa.trataCaminhoUpload(5, 2, 70));
		new File(pasta, "a/b").mkdirs();
		servidorArquivo.sobrescreveArquivo("x", new File(pasta, "a/b/c.txt").getPath());
		sd.copyDirectory(new File(pasta, "a"), new File(pasta, "d"));
		assertTrue(new File(pasta, "d/b/c.txt").isFile());
		// deleteDir returns true when it removed the tree and false when the folder was already
		// gone.
		assertTrue(sd.deleteDir(new File(pasta, "a")));
		assertFalse(new File(pasta, "a").exists());
		assertFalse(sd.deleteDir(new File(pasta, "a")));
	}

	@Test
	public void uploadLevaOArquivoParaAPastaDeImagensDoDono() throws Exception
	{
		// The owner's folder is removed first, so the later checks see only files written by this
		// run.
		new File("target/portal/imagens_upload").mkdirs();
		servidorDiretorios.getInstance().deleteDir(new File("target/portal/imagens_upload/70"));
		servidorArquivo sa = servidorArquivo.getInstance();
		Vector<dadosArquivo> arquivos = new Vector<dadosArquivo>(Arrays.asList(new dadosArquivo(5, 70, 1, 0)));
		// MultipartRequest first saves the part into the working folder, and uploadArquivos then
		// moves it under the owner and item folders.
		sa.uploadArquivos(new MultipartRequest(requisicao("Foto.jpg", "imagem"), pasta.getPath()), arquivos);
		assertEquals("imagem", sa.retornaConteudoArquivo("target/portal/imagens_upload/70/5/Foto.jpg"));
		// The temporary copy must not stay in the working folder after the move.
		assertFalse(new File(pasta, "Foto.jpg").exists());
		// Overriding getFilesystemName makes the stored name climb one folder, and the checks
		// below require that no file appears under the owner's folder or in the working folder.
		MultipartRequest foraDaPasta = new MultipartRequest(requisicao("Outra.jpg", "fora"), pasta.getPath())
		{
			@Override
			public String getFilesystemName(String sNome)
			{
				return "../Outra.jpg";
			}
		};
		sa.uploadArquivos(foraDaPasta, arquivos);
		assertFalse(new File("target/portal/imagens_upload/70/Outra.jpg").exists());
		assertFalse(new File(pasta, "Outra.jpg").exists());
		// um arquivo sem seus dados na lista nao e dado como gravado
		try
		{
			sa.uploadArquivos(new MultipartRequest(requisicao("Foto.jpg", "imagem"), pasta.getPath()), new Vector<dadosArquivo>());
			throw new AssertionError("o upload sem dados foi aceito");
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
	}

	@Test
	public void zipExtraiEAjustaOsNomes() throws Exception
	{
		// One entry has a folder, an accent, a space and an upper-case extension, so that each
		// name rule shows in the results.
		File zip = zip("Fotos/Ação 1.JPG", "leia.TXT");
		File destino = new File(pasta, "destino");
		destino.mkdir();
		zipUtil.unzip(zip, destino);
		assertEquals("conteudo de leia.TXT", new String(Files.readAllBytes(new File(destino, "leia.txt").toPath())));
		// unzip keeps subfolders and accents and only lowercases the names.
		assertTrue(new File(destino, "fotos/ação 1.jpg").isFile());
		File ajustado = new File(pasta, "ajustado");
		ajustado.mkdir();
		zipUtil.unzipAjustaNomeArquivo(zip, ajustado);
		String[] nomes = ajustado.list();
		Arrays.sort(nomes);
		// The adjusting variant flattens the path, replaces the slash and the space with
		// underscores and removes the accent.
		assertEquals(Arrays.asList("fotos_acao_1.jpg", "leia.txt"), Arrays.asList(nomes));
		// um zip cortado no meio e um erro que chega a quem chamou
		byte[] cortado = Arrays.copyOf(Files.readAllBytes(zip("leia.TXT").toPath()), 45);
		Files.write(zip.toPath(), cortado);
		try
		{
			zipUtil.unzipAjustaNomeArquivo(zip, ajustado);
			throw new AssertionError("o zip cortado foi aceito");
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * An entry whose name starts with ../ must raise IOException.
	 */
	@Test(expected = IOException.class)
	public void zipComEntradaForaDoDestinoERecusado() throws Exception
	{
		File destino = new File(pasta, "destino");
		destino.mkdir();
		try
		{
			zipUtil.unzip(zip("../fora.txt"), destino);
		}
		finally
		{
			// The finally block checks, even while the exception propagates, that nothing was
			// written to the parent of the destination.
			assertFalse(new File(pasta, "fora.txt").exists());
		}
	}

	/**
	 * Every call writes to the same arquivos.zip, replacing the previous archive. Each entry's
	 * content is "conteudo de " plus its name in UTF-8.
	 */
	private File zip(String... entradas) throws IOException
	{
		File zip = new File(pasta, "arquivos.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		for (String sEntrada : entradas)
		{
			zos.putNextEntry(new ZipEntry(sEntrada));
			zos.write(("conteudo de " + sEntrada).getBytes("UTF-8"));
			zos.closeEntry();
		}
		zos.close();
		return zip;
	}

	/** Um pedido multipart com um arquivo, como o navegador envia ao portal. */
	private static HttpServletRequest requisicao(String sArquivo, String sConteudo)
	{
		// The boundary "limite" must match the one in getContentType below, and the CRLF line
		// endings follow the multipart format.
		final byte[] corpo = ("--limite\r\nContent-Disposition: form-data; name=\"foto\"; filename=\"" + sArquivo
				+ "\"\r\nContent-Type: image/jpeg\r\n\r\n" + sConteudo + "\r\n--limite--\r\n").getBytes();
		final ByteArrayInputStream entrada = new ByteArrayInputStream(corpo);
		final ServletInputStream servletEntrada = new ServletInputStream()
		{
			public int read()
			{
				return entrada.read();
			}

			public boolean isFinished()
			{
				// Reports finished once the in-memory body has no bytes left.
				return entrada.available() == 0;
			}

			public boolean isReady()
			{
				return true;
			}

			public void setReadListener(ReadListener ouvinte)
			{
			}
		};
		// The dynamic proxy answers only content type, length and input stream; every other
		// request method returns null.
		return (HttpServletRequest) Proxy.newProxyInstance(ArquivosTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, metodo, args) -> {
					switch (metodo.getName())
					{
						case "getContentType":
							return "multipart/form-data; boundary=limite";
						case "getContentLength":
							return corpo.length;
						case "getInputStream":
							return servletEntrada;
						default:
							return null;
					}
				});
	}
}
