/*
 * Runs the card, gateway, site-monitor and file-reading code against real servers started before
 * each test: an Apache FtpServer on port 21 rooted at target/ftp and two JDK HttpServer instances
 * on ports 80 and 8080. The HTTP handler records the method and body of every request by path in
 * recebidos and answers with the text set for that path in respostas, or with an empty 200. Tests
 * inspect the FTP folder or the recorded requests, and some stop a server mid-test to check the
 * failure result. All three servers are stopped after each test.
 */
package Utilitarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Servidores reais nesta maquina: FTP na porta 21 (ftp.portal.example), HTTP na 80
 * (www.portal.example e o gateway ecommerce.redecard.com.br) e na 8080 (localhost).
 */
public class RedeTest
{
	private final File ftpRaiz = new File("target/ftp");
	/**
	 * Uploaded files are read from this folder; the whole root is deleted and the folder recreated
	 * before each test.
	 */
	private final File ftpPasta = new File(ftpRaiz, "ftp.portal.example/componentes_vbv/requests");
	/** Resposta de cada caminho; os corpos recebidos ficam em recebidos. */
	private final Map<String, String> respostas = new HashMap<String, String>();
	private final Map<String, String> recebidos = new HashMap<String, String>();
	private FtpServer ftp;
	private HttpServer web80;
	private HttpServer web8080;

	@Before
	public void iniciarServidores() throws Exception
	{
		servidorDiretorios.getInstance().deleteDir(ftpRaiz);
		ftpPasta.mkdirs();
		FtpServerFactory fabrica = new FtpServerFactory();
		ListenerFactory ouvinte = new ListenerFactory();
		ouvinte.setServerAddress("127.0.0.1");
		ouvinte.setPort(21);
		fabrica.addListener("default", ouvinte.createListener());
		BaseUser usuario = new BaseUser();
		usuario.setName("FTP_USER");
		usuario.setPassword("FTP_PASSWORD");
		usuario.setHomeDirectory(ftpRaiz.getAbsolutePath());
		// WritePermission lets the FTP user store files, and its home is the root, so uploads land
		// under the host-named subfolders.
		usuario.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		fabrica.getUserManager().save(usuario);
		ftp = fabrica.createServer();
		ftp.start();
		web80 = web(80);
		web8080 = web(8080);
	}

	@After
	public void pararServidores()
	{
		ftp.stop();
		web80.stop(0);
		web8080.stop(0);
	}

	private HttpServer web(int porta) throws Exception
	{
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext("/", troca -> {
			InputStream is = troca.getRequestBody();
			ByteArrayOutputStream corpo = new ByteArrayOutputStream();
			// The body is read to -1 before any reply, so the recorded text holds the whole POST
			// body.
			for (int b; (b = is.read()) != -1;)
				corpo.write(b);
			String sCaminho = troca.getRequestURI().getPath();
			recebidos.put(sCaminho, troca.getRequestMethod() + " " + corpo.toString("UTF-8"));
			byte[] resposta = respostas.getOrDefault(sCaminho, "").getBytes("UTF-8");
			// A path with no registered answer gets an empty body. Length -1 tells HttpServer no
			// body follows; otherwise the exact byte count is sent.
			troca.sendResponseHeaders(200, resposta.length == 0 ? -1 : resposta.length);
			troca.getResponseBody().write(resposta);
			troca.close();
		});
		servidor.start();
		return servidor;
	}

	private String ftpArquivo(String sNome) throws Exception
	{
		return new String(Files.readAllBytes(new File(ftpPasta, sNome).toPath()), "UTF-8");
	}

	@Test
	public void cartaoEnviaOXmlPorFtpSoComOsCamposPreenchidos() throws Exception
	{
		servidorCartao sc = servidorCartao.getInstance();
		dadosEnvioCartao dec = new dadosEnvioCartao();
		dec.setTID("10069930690A2A4C1001");
		dec.setPRICE("15000");
		// With only TID and PRICE set, nothing is sent and the folder stays empty. Once
		// AUTHENTTYPE is set, the file named from the TID holds only the filled fields inside
		// MESSAGE; TID itself is not written.
		assertFalse(sc.gerarArquivoXMLCartao(dec));
		assertEquals(0, ftpPasta.list().length);
		dec.setAUTHENTTYPE("0");
		assertTrue(sc.gerarArquivoXMLCartao(dec));
		assertEquals("<MESSAGE><PRICE>15000</PRICE><AUTHENTTYPE>0</AUTHENTTYPE></MESSAGE>", ftpArquivo("10069930690A2A4C1001_testeJAVA.xml"));
		// uploadArquivo sends a file name and content of its own, checked as they arrive in the
		// folder.
		sc.uploadArquivo();
		assertEquals("adasdasdasdqeqweqwe", ftpArquivo("teste22.xml"));
		// sem o FTP o envio falha, e isso nao vira true
		ftp.stop();
		try
		{
			// With FTP stopped the call must throw IOException; returning normally reaches the
			// AssertionError.
			sc.gerarArquivoXMLCartao(dec);
			throw new AssertionError("o XML foi dado como enviado");
		}
		catch (IOException e)
		{
		}
		sc.release();
	}

	@Test
	public void cartaoLeARespostaXmlELeArquivos() throws Exception
	{
		String sXml = "<RESPOSTA><TID>123</TID><LR>0</LR><ARP>456</ARP><PRICE>15000</PRICE><ORDERID>789</ORDERID><FREE>livre</FREE>"
				+ "<PAN>tok</PAN><BANK>001</BANK><ARS>Transacao aprovada</ARS><AUTHENT>1</AUTHENT></RESPOSTA>";
		respostas.put("/retorno.xml", sXml);
		servidorCartao sc = servidorCartao.getInstance();
		// Each tag of the response feeds the dadosRetornoCartao getter of the same name.
		dadosRetornoCartao drc = sc.retornarDadosArquivoXMLCartao("http://www.portal.example/retorno.xml");
		assertEquals("123|0|456|15000|789|livre|tok|001|Transacao aprovada|1", drc.getTID() + "|" + drc.getLR() + "|" + drc.getARP() + "|"
				+ drc.getPRICE() + "|" + drc.getORDERID() + "|" + drc.getFREE() + "|" + drc.getPAN() + "|" + drc.getBANK() + "|"
				+ drc.getARS() + "|" + drc.getAUTHENT());
		assertEquals(sXml, sc.lerArquivoWeb("http://www.portal.example/retorno.xml"));
		File local = new File("target/retorno_local.xml");
		servidorArquivo.sobrescreveArquivo("<LR>5</LR>", local.getPath());
		assertEquals("<LR>5</LR>", sc.lerArquivo(local.getPath()));
		// A missing local file reads as an empty string rather than an exception.
		assertEquals("", sc.lerArquivo("target/nao_existe.xml"));
		web80.stop(0);
		try
		{
			// With port 80 stopped, the parse must throw IOException.
			sc.retornarDadosArquivoXMLCartao("http://www.portal.example/retorno.xml");
			throw new AssertionError("a resposta vazia foi dada como valida");
		}
		catch (IOException e)
		{
		}
		sc.release();
	}

	@Test
	public void cartaoPostaAoPortal() throws Exception
	{
		servidorCartao sc = servidorCartao.getInstance();
		respostas.put("/smartportal/teste/aqui.xml", "RECEBIDO");
		PrintStream saida = System.out;
		ByteArrayOutputStream impresso = new ByteArrayOutputStream();
		// postItem prints the server's answer, so stdout is captured to find RECEBIDO on a line of
		// its own.
		System.setOut(new PrintStream(impresso));
		try
		{
			sc.postItem();
		}
		finally
		{
			System.setOut(saida);
		}
		assertEquals("POST tem que escrever !sadad", recebidos.get("/smartportal/teste/aqui.xml"));
		assertTrue(impresso.toString().contains("\nRECEBIDO\n"));
		// The path is built from folder, name and extension ('/smartportal/teste/' + 'pedido' +
		// '.xml') and posted to the given host.
		sc.gravarArquivo("127.0.0.1", "/smartportal/teste/", "pedido", "xml");
		assertEquals("POST string=ASas\n", recebidos.get("/smartportal/teste/pedido.xml"));
		sc.release();
	}

	@Test
	public void gatewayRecebeOsCamposCodificados() throws Exception
	{
		respostas.put("/pos_virtual/confirma.asp", "CONFIRMADO");
		servidorMaster sm = new servidorMaster();
		// Fields are form-encoded in this order: 'R$ 10,00' becomes R%24+10%2C00 and 'P&1' becomes
		// P%261, so an & inside a value cannot split the form.
		assertEquals("CONFIRMADO", sm.sendPostRequest("20261217", "200", "04", "3", "123456", "", "R$ 10,00", "P&1", "777", "888", "999"));
		assertEquals("POST DATA=20261217&TRANSACAO=200&TRANSORIG=04&PARCELAS=3&FILIACAO=123456&DISTRIBUIDOR=&TOTAL=R%24+10%2C00"
				+ "&NUMPEDIDO=P%261&NUMAUTOR=777&NUMCV=888&NUMSQN=999", recebidos.get("/pos_virtual/confirma.asp"));
		// enviaDadosCompraAprovada posts to the 8080 server and returns its empty reply. Once a
		// server is stopped, both methods return text starting with 'ERRO:
		// java.net.ConnectException' instead of throwing.
		assertEquals("", sm.enviaDadosCompraAprovada());
		assertEquals("POST teste=opa&novo=1", recebidos.get("/smartportal/templates/168/form.jsp"));
		web8080.stop(0);
		assertTrue(sm.enviaDadosCompraAprovada().startsWith("ERRO: java.net.ConnectException"));
		web80.stop(0);
		assertTrue(sm.sendPostRequest("20261217", "200", "04", "3", "123456", "", "R$ 10,00", "P&1", "777", "888", "999").startsWith("ERRO: java.net.ConnectException"));
	}

	@Test
	public void monitorDoSiteDizSeOLinkEstaAtivo() throws Exception
	{
		TesteAcessoSite tas = new TesteAcessoSite();
		respostas.put("/index.jsp", "<html>Portal</html>");
		// A normal page gives the success text plus CPU usage and writes the status line alone to
		// log_auditoria.txt. The maintenance page is reported as a database error. A stopped
		// server gives the exception text, which then starts the log.
		assertTrue(tas.acessaSite().matches("SUCESSO: Link ativo\n Uso CPU: \\d+%"));
		assertEquals("SUCESSO: Link ativo\n", new String(Files.readAllBytes(new File("log_auditoria.txt").toPath())));
		respostas.put("/index.jsp", "<html>Site em desenvolvimento ou em manutenção</html>");
		assertTrue(tas.acessaSite().startsWith("ERRO: Sem Conexao com o Banco de Dados\n Uso CPU: "));
		web80.stop(0);
		String sFora = tas.acessaSite();
		assertTrue(sFora, sFora.matches("ERRO: Ocorreu uma exceção ao acessar o site. Erro: ERRO: java.net.ConnectException.*\n Uso CPU: \\d+%"));
		assertTrue(new String(Files.readAllBytes(new File("log_auditoria.txt").toPath()), "UTF-8").startsWith("ERRO: Ocorreu uma exceção"));
	}

	@Test
	public void arquivoLeUmLinkDoPortal() throws Exception
	{
		respostas.put("/pagina.html", "linha 1\nlinha 2");
		servidorArquivo sa = servidorArquivo.getInstance();
		// Lines are joined without their line breaks, and an unreachable server gives an empty
		// string.
		assertEquals("linha 1linha 2", sa.run("http://www.portal.example/pagina.html"));
		web80.stop(0);
		assertEquals("", sa.run("http://www.portal.example/pagina.html"));
		sa.release();
	}
}
