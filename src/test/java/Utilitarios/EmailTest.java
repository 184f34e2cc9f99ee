/*
 * Exercises the mail-sending code end to end against a database prepared with Banco and the
 * mailboxes reached through Correio. Each test calls a sender (the SendMail singleton,
 * SendMailThread, or the main methods of nova, TesteEnvio, TesteEnvio2, teste and servidorCrontab)
 * and then reads what arrived for each recipient with Correio.caixa, Correio.corpo and
 * Correio.unica. The class setup writes four cliente rows, three notification templates and the
 * sender accounts once. Before each test the mailboxes and the notificacao table are emptied, so
 * counts start at zero. Some tests compare active pool connections before and after a call, and
 * two rename a table and restore it in a finally block.
 */
package Utilitarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import FaleCom.dadosFaleComArquivo;

import Notificacoes.dadosSendMail;

import UsuarioNet.dadosUsuarioNet;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Vector;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.InitialContext;

import org.apache.commons.dbcp.BasicDataSource;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EmailTest
{
	/**
	 * JUnit 4 builds a new test instance for each test method, so this getInstance call runs again
	 * for every test.
	 */
	private final SendMail sm = SendMail.getInstance();

	@BeforeClass
	public static void prepararContas() throws Exception
	{
		// Deleting these four ids first lets the insert below run on a database left over from an
		// earlier run without colliding with the old rows.
		Banco.executar("delete from cliente where id in (1,32,40,134)");
		// The tests below rely on these rows: client 1 is the sender of the crontab agenda mail,
		// 32 has empty mail fields and is only the visited client, 40 is the store with its own
		// SMTP login and a separate newsletter address, and 134 is the client used for boleto
		// attachments.
		Banco.executar("insert into cliente (id,razaosocial,email,email_redel,mailuser,mailpassword,mailserver) values"
				+ " (1,'Portal','agenda@portal.example','','agenda@portal.example','agenda123','smtp.mail.example'),"
				+ " (32,'Loja Azul','','','','',''),"
				+ " (40,'Loja Verde','loja@cliente.example','boletim@cliente.example','loja@cliente.example','segredo','smtp.mail.example'),"
				+ " (134,'Boletos','cobranca@boleto.example','','cobranca@boleto.example','boleto','smtp.mail.example')");
		// All templates are removed, not only ids 1 to 3, so the notification tests see exactly
		// these three; ${empresa} is the spot where the senders put the escaped company name.
		Banco.executar("delete from modelonotificacao");
		Banco.executar("insert into modelonotificacao (id,conteudo) values (1,'<p>Pagamento de ${empresa} recebido</p>'),"
				+ " (2,'<p>Servicos de ${empresa} serao cortados</p>'), (3,'<p>Aviso para ${empresa}</p>')");
		// Each call hands Correio an address and password pair. Most pairs repeat the login
		// columns of the cliente rows above. boletimTempDevolveOResultadoDoEnvio changes one pair
		// to make a send fail and then sets it back.
		Correio.conta("sender@mail.example", "<PASSWORD>");
		Correio.conta("teste@remetente.example", "teste");
		Correio.conta("agenda@portal.example", "agenda123");
		Correio.conta("loja@cliente.example", "segredo");
		Correio.conta("boletim@cliente.example", "CHANGE_ME");
		Correio.conta("cobranca@boleto.example", "boleto");
		Correio.conta("financeiro@portal.example", "CHANGE_ME");
	}

	@Before
	public void limpar() throws Exception
	{
		// Emptying the mailboxes and notificacao before every test keeps the per-address counts
		// and the ordered destino list exact whatever order the tests run in.
		Correio.limpar();
		Banco.executar("delete from notificacao");
	}

	@Test
	public void novaEnviaOHtmlComOApelidoDoRemetente() throws Exception
	{
		// nova fica no pacote padrao, que um pacote nomeado so alcanca por reflexao
		Class.forName("nova").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		// Subject, From and body are all read from the message delivered to that recipient on the
		// plain SMTP server held in Correio.smtp.
		MimeMessage m = Correio.unica(Correio.smtp, "recipient@mail.example");
		assertEquals("Qualasdasdquer Coisa", m.getSubject());
		assertEquals("sender.alias@mail.example", m.getFrom()[0].toString());
		assertTrue(((String) m.getContent()).contains("<h2>Nenhum</h2>"));
	}

	@Test
	public void testeEnvioETesteEnvio2EnviamPeloServidorEmail() throws Exception
	{
		// Both programs send to the same recipient, so its mailbox holds two messages; only the
		// first is checked for sender and plain-text body.
		TesteEnvio.main(new String[0]);
		TesteEnvio2.main(new String[0]);
		assertEquals(2, Correio.caixa("usuario@destino.example").size());
		MimeMessage m = Correio.caixa("usuario@destino.example").get(0);
		assertEquals("teste@remetente.example", m.getFrom()[0].toString());
		assertEquals("Nenhum", m.getContent());
	}

	@Test
	public void testeMontaOAvisoDeCobrancaComNomeELinkEscapados() throws Exception
	{
		// teste.main runs first. MontaConteudoCobranca must then HTML-escape both the name and the
		// link, so & becomes &amp; in the text and inside the href attribute.
		teste.main(new String[0]);
		String sAviso = sm.MontaConteudoCobranca("Ana & Filhos", "http://www.portal.example/?a=1&b=2");
		assertTrue(sAviso.contains("Ana &amp; Filhos, "));
		assertTrue(sAviso.contains("href=\"http://www.portal.example/?a=1&amp;b=2\""));
	}

	@Test
	public void servidorCrontabAvisaARevendaEOComercialDasVisitasDeOntem() throws Exception
	{
		Banco.executar("delete from agendavisita");
		Banco.executar("delete from revenda where id in (31,33)");
		Banco.executar("insert into revenda (id,nome,razaosocial,email) values (31,'Revenda Sul','Sul Ltda','revenda@sul.example'),"
				+ " (33,'Revenda Norte','Norte Ltda','revenda@norte.example')");
		// One visit is dated yesterday for revenda 31 and one today for revenda 33, both at client
		// 32. Only yesterday's visit produces mail: revenda 31 gets it and revenda 33 gets
		// nothing.
		Banco.executar("insert into agendavisita (data,hora,motivo,id_cliente,id_revenda) values"
				+ " (CURRENT_DATE() - INTERVAL 1 DAY,'10:00','Apresentar o catalogo',32,31), (CURRENT_DATE(),'11:00','Outra visita',32,33)");
		servidorCrontab.main(new String[0]);
		String sCorpo = Correio.corpo("revenda@sul.example");
		assertTrue(sCorpo.contains("Loja Azul") && sCorpo.contains("Apresentar o catalogo") && sCorpo.contains("Sr(a) : Revenda Sul</span>"));
		// The commercial address receives a body identical to the reseller's.
		assertEquals(sCorpo, Correio.corpo("comercial@portalvendas.example"));
		assertEquals("agenda@portal.example", Correio.caixa("revenda@sul.example").get(0).getFrom()[0].toString());
		assertEquals(0, Correio.caixa("revenda@norte.example").size());
		// sem a agenda, enviarEmailAgendaIntranet nao diz que deu certo
		Banco.executar("rename table agendavisita to agendavisita_fora");
		// The rename is undone in finally, so a failing assertion does not leave the other tests
		// without the agenda table.
		try
		{
			assertFalse(servidorCrontab.enviarEmailAgendaIntranet());
		}
		finally
		{
			Banco.executar("rename table agendavisita_fora to agendavisita");
		}
	}

	@Test
	public void enviarEmailUsaAContaSmtpDoCliente() throws Exception
	{
		// Checks all three overloads. A single address gets the client's account as sender. An
		// explicit first sender argument replaces that address in From. A Vector of addresses
		// gives each one the same body.
		assertTrue(sm.EnviarEmail("ana@destino.example", "Pedido", "<b>recebido</b>", 40));
		assertTrue(sm.EnviarEmail("vendas@outra.example", "bia@destino.example", "Pedido", "<b>enviado</b>", 40));
		assertTrue(sm.EnviarEmail(new Vector<String>(Arrays.asList("caio@destino.example", "davi@destino.example")), "Lista", "<i>oi</i>", 40));
		assertEquals("<b>recebido</b>", Correio.corpo("ana@destino.example"));
		assertEquals("loja@cliente.example", Correio.caixa("ana@destino.example").get(0).getFrom()[0].toString());
		assertEquals("vendas@outra.example", Correio.caixa("bia@destino.example").get(0).getFrom()[0].toString());
		assertEquals("<i>oi</i>", Correio.corpo("caio@destino.example"));
		assertEquals("<i>oi</i>", Correio.corpo("davi@destino.example"));
	}

	@Test
	public void acentosDoCorpoChegamCertos() throws Exception
	{
		// Accented characters must come back equal after being sent and read back from the
		// mailbox.
		assertTrue(sm.EnviarEmail("ana@destino.example", "Cobrança", "<p>Olá Ana, a cobrança já está paga</p>", 40));
		assertEquals("<p>Olá Ana, a cobrança já está paga</p>", Correio.corpo("ana@destino.example"));
	}

	@Test
	public void enviarEmailSemClienteOuComEnderecoInvalidoNaoEnvia() throws Exception
	{
		// An unknown client id (999999) and a malformed address both return false, and neither
		// message reaches the server.
		assertFalse(sm.EnviarEmail("ana@destino.example", "Pedido", "x", 999999));
		assertFalse(sm.EnviarEmail("ana@@destino.example", "Pedido", "x", 40));
		assertEquals(0, Correio.smtp.getReceivedMessages().length);
	}

	@Test
	public void enviarEmailAnexoLevaBoletosOuArquivosDoFaleCom() throws Exception
	{
		// One temp file serves both attachment overloads: a Vector of paths for boleto client 134
		// and a Vector of dadosFaleComArquivo for client 40.
		File arquivo = File.createTempFile("anexo", ".txt");
		FileWriter fw = new FileWriter(arquivo);
		fw.write("conteudo do anexo");
		fw.close();
		assertTrue(sm.EnviarEmailAnexo("ana@destino.example", "Boleto", "<p>segue</p>", new Vector<String>(Arrays.asList(arquivo.getPath())), 134));
		dadosFaleComArquivo dfa = new dadosFaleComArquivo();
		dfa.setCaminho(arquivo.getPath());
		dfa.setArquivo("contrato.txt");
		assertTrue(sm.EnviarEmailAnexo("bia@destino.example", "Contrato", "<p>segue</p>", new Vector<dadosFaleComArquivo>(Arrays.asList(dfa)), 40));
		MimeMultipart boleto = (MimeMultipart) Correio.unica(Correio.smtp, "ana@destino.example").getContent();
		// For the path Vector the attachment is named Boleto.pdf whatever the file's real name,
		// and the HTML text follows as part 1. For dadosFaleComArquivo the name comes from
		// setArquivo. In both messages the attachment is body part 0.
		assertEquals("Boleto.pdf", boleto.getBodyPart(0).getFileName());
		assertEquals("conteudo do anexo", boleto.getBodyPart(0).getContent());
		assertEquals("<p>segue</p>", boleto.getBodyPart(1).getContent());
		MimeMultipart contrato = (MimeMultipart) Correio.unica(Correio.smtp, "bia@destino.example").getContent();
		assertEquals("contrato.txt", contrato.getBodyPart(0).getFileName());
	}

	@Test
	public void boletimVaiAoServidorInternoNaPorta465() throws Exception
	{
		// EnviarEmailBoletim delivers through the server held in Correio.smtp465 rather than
		// Correio.smtp, and Correio.caixa reports nothing for the same recipient.
		assertTrue(sm.EnviarEmailBoletim("ana@destino.example", "Boletim", "<p>novidades</p>", 40));
		assertEquals("loja@cliente.example", Correio.unica(Correio.smtp465, "ana@destino.example").getFrom()[0].toString());
		assertEquals(0, Correio.caixa("ana@destino.example").size());
	}

	@Test
	public void boletimTempDevolveOResultadoDoEnvio() throws Exception
	{
		// The first send succeeds with the store address in From. After the newsletter account's
		// registered password changes, the second send returns false, so the result follows the
		// login outcome. The last line puts back the setup value for later tests.
		assertTrue(sm.EnviarEmailBoletimTemp("ana@destino.example", "Boletim", "<p>novidades</p>", 40));
		assertEquals("loja@cliente.example", Correio.unica(Correio.smtp, "ana@destino.example").getFrom()[0].toString());
		Correio.conta("boletim@cliente.example", "outra");
		assertFalse(sm.EnviarEmailBoletimTemp("bia@destino.example", "Boletim", "<p>novidades</p>", 40));
		Correio.conta("boletim@cliente.example", "CHANGE_ME");
	}

	@Test
	public void testarAutenticacaoDizNullOuOMotivoEmPortugues() throws Exception
	{
		// Active pool connections are read first and compared at the end, so every authentication
		// check must give its connection back, on failure too.
		int iConexoes = conexoesEmUso();
		assertNull(sm.TestarAutenticacao("smtp.mail.example", "loja@cliente.example", "segredo", "loja@cliente.example"));
		assertEquals(1, Correio.caixa("suporte@portal.example").size());
		assertNull(sm.TestarAutenticacaoNovo("smtp.mail.example", "loja@cliente.example", "segredo", "loja@cliente.example"));
		assertEquals(1, Correio.caixa("loja@cliente.example").size());
		assertTrue(sm.TestarAutenticacao("smtp.mail.example", "loja@cliente.example", "errada", "loja@cliente.example").startsWith("Erro não reconhecido:<BR>"));
		assertTrue(sm.TestarAutenticacaoNovo("smtp.mail.example", "loja@cliente.example", "errada", "loja@cliente.example").startsWith("Erro não reconhecido:<BR>"));
		assertEquals(iConexoes, conexoesEmUso());
	}

	@Test
	public void sendMailThreadComRemetenteSeAutentica() throws Exception
	{
		// The first argument is what From shows; the address, host, user and password passed after
		// the client id are the login. The sender is released before the mailbox is read.
		SendMailThread t = SendMailThread.getInstance();
		assertTrue(t.run("vendas@outra.example", "ana@destino.example", "Oferta", "<p>oi</p>", 40, "loja@cliente.example",
				"smtp.mail.example", "loja@cliente.example", "segredo"));
		t.release();
		assertEquals("vendas@outra.example", Correio.unica(Correio.smtp, "ana@destino.example").getFrom()[0].toString());
	}

	@Test
	public void boletimPorThreadTrocaONomeEPoeOLinkDeDescadastro() throws Exception
	{
		Vector<dadosUsuarioNet> v = new Vector<dadosUsuarioNet>();
		// Ana has a name and Bia an empty one. The template's --NOME-- takes the user's name, and
		// for Bia only the absence of the marker and of the align attribute is checked.
		v.add(usuarioNet(7, "Ana", "ana@destino.example"));
		v.add(usuarioNet(8, "", "bia@destino.example"));
		assertTrue(sm.EnviarEmailThread(v, "Boletim", "<HTML><BODY><P align=left> Olá, --NOME-- </P><br>Novidades", 40, 3));
		String sAna = Correio.corpo("ana@destino.example");
		assertTrue(sAna.contains(", Ana </P><br>Novidades"));
		// Each body gets a link built from client id 40, the user's id and the newsletter id 3
		// passed as the last argument.
		assertTrue(sAna.contains("excluir_usuario_boletim.jsp?idProprietario=40&idUser=7&idBoletim=3"));
		String sBia = Correio.corpo("bia@destino.example");
		assertFalse(sBia.contains("--NOME--") || sBia.contains("align=left"));
		assertTrue(sBia.contains("idUser=8"));
	}

	@Test
	public void newsletterNovoEnviaOLoteParaTodos() throws Exception
	{
		// Every address in the Vector gets the body unchanged.
		assertTrue(sm.EnviarEmailThreadNovo(new Vector<String>(Arrays.asList("ana@destino.example", "bia@destino.example")), "Novidades", "<p>lote</p>", 40));
		assertEquals("<p>lote</p>", Correio.corpo("ana@destino.example"));
		assertEquals("<p>lote</p>", Correio.corpo("bia@destino.example"));
	}

	@Test
	public void cobrancaSeparaEnderecosENaoRepeteOLoteAnterior() throws Exception
	{
		assertTrue(sm.EnviarEmailThreadCobranca(new Vector<String>(Arrays.asList("ana@destino.example;bia@destino.example", "caio@destino.example")),
				new Vector<String>(Arrays.asList("Ana", "Caio")), "Financeiro", 1));
		assertTrue(sm.EnviarEmailThreadCobranca(new Vector<String>(Arrays.asList("davi@destino.example")), new Vector<String>(Arrays.asList("Davi")), "Financeiro", 1));
		assertTrue(Correio.corpo("ana@destino.example").contains("Ana, </span>"));
		assertTrue(Correio.corpo("bia@destino.example").contains("Ana, </span>"));
		assertTrue(Correio.corpo("caio@destino.example").contains("Caio, </span>"));
		assertTrue(Correio.corpo("davi@destino.example").contains("Davi, </span>"));
		assertEquals("financeiro@portal.example", Correio.caixa("davi@destino.example").get(0).getFrom()[0].toString());
	}

	@Test
	public void notificacoesUsamOModeloERegistramCadaDestino() throws Exception
	{
		// One name is shared by all three calls, and its & must appear as &amp; where the template
		// had ${empresa}.
		Vector<String> nomes = new Vector<String>(Arrays.asList("Ana & Cia"));
		assertTrue(sm.EnviarEmailThreadNotificacaoPagamento(new Vector<String>(Arrays.asList("ana@destino.example")), nomes, "Pagamento", 1));
		assertTrue(sm.EnviarEmailThreadNotificacaoCorte(new Vector<String>(Arrays.asList("bia@destino.example")), nomes, "Corte", 1));
		dadosSendMail conta = new dadosSendMail();
		conta.setOrigem("loja@cliente.example");
		conta.setUser("loja@cliente.example");
		conta.setPasswd("segredo");
		conta.setMailHost("smtp.mail.example");
		assertTrue(sm.EnviarEmailThreadNotificacaoDinamico(new Vector<String>(Arrays.asList("caio@destino.example;davi@destino.example")), nomes, "Aviso", 1, conta, 3));
		assertEquals("<p>Pagamento de Ana &amp; Cia recebido</p>", Correio.corpo("ana@destino.example"));
		assertEquals("<p>Servicos de Ana &amp; Cia serao cortados</p>", Correio.corpo("bia@destino.example"));
		assertEquals("financeiro@portal.example", Correio.caixa("bia@destino.example").get(0).getFrom()[0].toString());
		assertEquals("<p>Aviso para Ana &amp; Cia</p>", Correio.corpo("davi@destino.example"));
		assertEquals("loja@cliente.example", Correio.caixa("davi@destino.example").get(0).getFrom()[0].toString());
		// One notificacao row is written for each delivered address, including both halves of the
		// ';'-split entry, in sending order.
		assertEquals(Arrays.asList("ana@destino.example", "bia@destino.example", "caio@destino.example", "davi@destino.example"),
				Banco.linhas("select destino from notificacao order by id"));
	}

	@Test
	public void pagamentoDePedidoAvisaOAgenteComOsDadosDoSite() throws Exception
	{
		Banco.executar("delete from agente where id in (51,52)");
		// Agent 52 keeps two addresses separated by ';' in a single email field.
		Banco.executar("insert into agente (id,nome,email) values (51,'Paulo','paulo@agente.example'), (52,'Rita','rita@agente.example;rui@agente.example')");
		Banco.executar("delete from pedido where id in (7001,7002)");
		// Both orders belong to client 40, whose configsite row and image 61 supply the site link,
		// title and logo URL in the body.
		Banco.executar("insert into pedido (id,id_agente,id_proprietario) values (7001,51,40), (7002,52,40)");
		Banco.executar("delete from configsite where id_proprietario=40");
		Banco.executar("insert into configsite (id_proprietario,id_logo,url,titulosite) values (40,61,'www.lojaverde.example','Loja Verde')");
		Banco.executar("delete from imagem where id=61");
		Banco.executar("insert into imagem (id,arquivo) values (61,'logo.png')");
		int iConexoes = conexoesEmUso();
		// Ids are passed as strings and out of order, 7002 before 7001. Each agent's mail must
		// still carry its own order number, and no pool connection may stay borrowed.
		assertTrue(sm.EnviarEmailThreadPagamentoPedido(new Vector<String>(Arrays.asList("7002", "7001")), "Pagamento confirmado", 40));
		assertEquals(iConexoes, conexoesEmUso());
		String sCorpo = Correio.corpo("paulo@agente.example");
		assertTrue(sCorpo.contains("Paulo,"));
		// The logo URL is built from the image id and file name under the portal's imagens_upload
		// path.
		assertTrue(sCorpo.contains("http://www.portal.example/imagens_upload/61/logo.png"));
		assertTrue(sCorpo.contains("<a href='http://www.lojaverde.example' target='_blank'>Loja Verde</a>"));
		assertTrue(sCorpo.contains("mero do pedido: 7001</b>"));
		// um agente com dois enderecos recebe nos dois o numero do seu pedido
		assertTrue(Correio.corpo("rita@agente.example").contains("mero do pedido: 7002</b>"));
		assertTrue(Correio.corpo("rui@agente.example").contains("mero do pedido: 7002</b>"));
	}

	/** Conexoes emprestadas e nao devolvidas ao pool jdbc/smartCon. */
	private static int conexoesEmUso() throws Exception
	{
		// The cast to commons-dbcp BasicDataSource is what gives access to getNumActive; any other
		// type bound under that JNDI name ends in ClassCastException.
		return ((BasicDataSource) new InitialContext().lookup("java:/comp/env/jdbc/smartCon")).getNumActive();
	}

	private static dadosUsuarioNet usuarioNet(int id, String sNome, String sEmail)
	{
		// Sets only the fields the newsletter test uses: id for the link, name for --NOME-- and
		// email as the recipient.
		dadosUsuarioNet d = new dadosUsuarioNet();
		d.setId(id);
		d.setNome(sNome);
		d.setEmail(sEmail);
		return d;
	}
}
