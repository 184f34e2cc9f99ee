/*
 * Tests the portal's database-backed singletons against fixed rows written once in setup: access
 * and page-view counters, session storage, translations, paging counts, permission checks,
 * connected users, postal-code and state/city lookups, library import and the connection manager.
 * Most tests get a service through getInstance, call it, compare the result with dates in the
 * dd/MM/yyyy form of HOJE or with rows read back through Banco, and release the service. Failure
 * paths are forced by renaming a table and restoring it in finally.
 */
package Utilitarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Ajax.dados;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Empresa 70 (Loja Setenta) com os usuarios Ana e Caio; Bia e da empresa 71. */
public class PortalTest
{
	/**
	 * Computed once when the class loads; the counters and the connected list are compared against
	 * it, so the tests expect to run on that same day.
	 */
	private static final String HOJE = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

	@BeforeClass
	public static void prepararEmpresas() throws Exception
	{
		Banco.executar("delete from cliente where id in (70,71)");
		Banco.executar("insert into cliente (id,razaosocial) values (70,'Loja Setenta'), (71,'Loja Setenta e Um')");
		Banco.executar("delete from usuario where id in (701,702,703)");
		Banco.executar("insert into usuario (id,nome,id_cliente) values (701,'Ana',70), (702,'Bia',71), (703,'Caio',70)");
		// SC is inserted twice: retornarEstados must list each UF once, and the CEP test expects
		// the smallest SC id.
		Banco.executar("delete from estado");
		Banco.executar("insert into estado (uf) values ('SC'), ('PR'), ('SC')");
		Banco.executar("delete from correios.log_localidade");
		// Curitiba is in PR and Palma in MG, so only Florianópolis and Palhoça are SC cities;
		// Palma's name is part of the capital Palmas.
		Banco.executar("insert into correios.log_localidade values (9001,'Florianópolis','Florianópolis','SC'), (9002,'Palhoça','Palhoça','SC'), (9003,'Curitiba','Curitiba','PR'), (9004,'Palma','Palma','MG')");
		Banco.executar("delete from correios.log_bairro");
		Banco.executar("insert into correios.log_bairro values (9101,'Centro')");
		Banco.executar("delete from correios.log_logradouro");
		// One street CEP per case: a capital in SC, a non-capital in SC and the MG locality Palma.
		Banco.executar("insert into correios.log_logradouro values ('12345678','Rua Felipe Schmidt','SC',9001,9101), ('12345679','Rua das Flores','SC',9002,9101), ('12345670','Rua Um','MG',9004,9101)");
	}

	@Test
	public void contadoresDeAcessoPorDiaEPorProduto() throws Exception
	{
		Banco.executar("delete from controleacesso where idempresa=70");
		Banco.executar("delete from controleacessoproduto where idempresa=70");
		trataAcesso ta = trataAcesso.getInstance();
		// Two accesses on the same day become one counter of 2, reported as today's date followed
		// by ': 2'.
		ta.InsertAcesso(70);
		ta.InsertAcesso(70);
		assertEquals(Arrays.asList(HOJE + ": 2"), ta.retornarAcessosEmpresa(70));
		assertEquals(2, ta.retornarTotalAcessosEmpresa(70));
		assertTrue(ta.retornarAcessosPorEmpresaNoDia().contains("Loja Setenta : 2"));
		// A range that excludes today gives an empty list, while empty strings for both ends
		// return today's counter as if there were no filter.
		assertEquals(Arrays.asList(HOJE + ": 2"), ta.retornarPesquisaAcesso(70, HOJE, HOJE));
		assertEquals(Collections.emptyList(), ta.retornarPesquisaAcesso(70, "01/01/2020", "31/12/2020"));
		assertEquals(Arrays.asList(HOJE + ": 2"), ta.retornarPesquisaAcesso(70, "", ""));
		// Product accesses go to their own table, where two calls for product 601 leave icont at
		// 2.
		ta.inserirAcessoProduto(70, 601);
		ta.inserirAcessoProduto(70, 601);
		assertEquals("2", Banco.valor("select icont from controleacessoproduto where idempresa=70 and id_produto=601"));
		ta.release();
	}

	@Test
	public void pageViewsPorHoraEDisponibilidadeDeUrl() throws Exception
	{
		Banco.executar("delete from controlepageview where idempresa=70");
		trataPageViews tp = trataPageViews.getInstance();
		// Counters are keyed by component and current hour. Two users on component 5 give 5|2 and
		// one on 6 gives 6|1, so views count per component whatever the user.
		tp.InsertPageView(701, 70, 5);
		tp.InsertPageView(702, 70, 5);
		tp.InsertPageView(701, 70, 6);
		assertEquals(Arrays.asList("5|2", "6|1"), Banco.linhas("select idcomp,icont from controlepageview where idempresa=70 and ihoradia=hour(now()) order by idcomp"));
		// Port 0 lets the system pick a free port. The handler answers 200 with length -1, meaning
		// no body.
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", troca -> { troca.sendResponseHeaders(200, -1); troca.close(); });
		servidor.start();
		assertTrue(tp.verificaDisponibilidadeURL("http://localhost:" + servidor.getAddress().getPort() + "/"));
		servidor.stop(0);
		// With nothing listening on that port any more, the check returns false.
		assertFalse(tp.verificaDisponibilidadeURL("http://localhost:" + servidor.getAddress().getPort() + "/"));
		tp.release();
	}

	@Test
	public void sessaoInsereDepoisAtualiza() throws Exception
	{
		Banco.executar("delete from controlesessao where iduser=9002");
		trataSessao ts = trataSessao.getInstance();
		// A second setData for the same user and key updates the stored value, so only two rows
		// remain, one for 'cor' and one for 'itens'.
		ts.setData(9002, "cor", "azul");
		ts.setData(9002, "cor", "verde");
		ts.setData(9002, "itens", 5);
		ts.setData(9002, "itens", 7);
		assertEquals("verde", ts.getDataString(9002, "cor"));
		assertEquals(7, ts.getDataInt(9002, "itens"));
		// Reading a non-numeric value as int gives 0, and a missing key read as String gives null.
		assertEquals(0, ts.getDataInt(9002, "cor"));
		assertNull(ts.getDataString(9002, "nada"));
		assertEquals("2", Banco.valor("select count(*) from controlesessao where iduser=9002"));
		// um campo maior que a coluna nao e gravado, e isso nao vira sucesso
		String sLonga = String.format("%300s", "x");
		// String.format pads 'x' with spaces to 300 characters. Both the String and int overloads
		// reject this key, and a normal write afterwards still returns true.
		assertFalse(ts.setData(9002, sLonga, "azul"));
		assertFalse(ts.setData(9002, sLonga, 5));
		assertTrue(ts.setData(9002, "cor", "azul"));
		ts.release();
	}

	@Test
	public void traducaoPeloItemDoTexto() throws Exception
	{
		Banco.executar("delete from traducao where id_proprietario=70");
		// Rows sharing id_item are translations of one another. The lookup goes from the given
		// text to its item, then to the requested language, and an unknown text gives an empty
		// string.
		Banco.executar("insert into traducao (id_item,id_idioma,id_proprietario,texto) values (1,1,70,'Carrinho'), (1,2,70,'Cart'), (2,2,70,'Buy')");
		trataLinguagem tl = trataLinguagem.getInstance();
		assertEquals("Cart", tl.pegaTraducao("Carrinho", 2, 70));
		assertEquals("Carrinho", tl.pegaTraducao("Cart", 1, 70));
		assertEquals("", tl.pegaTraducao("Desconhecido", 2, 70));
		tl.release();
	}

	@Test
	public void paginacaoContaAsLinhasNasCincoFormas() throws Exception
	{
		Banco.executar("delete from forum");
		// Two forum rows for owner 70 and one for 71.
		Banco.executar("insert into forum (id_proprietario) values (70), (70), (71)");
		Banco.executar("delete from notificacao where id_proprietario=70");
		Banco.executar("insert into notificacao (id_proprietario,tipo,destino) values (70,1,'a'), (70,2,'b'), (70,2,'c')");
		Paginacao pg = Paginacao.getInstance();
		// Five overloads: the whole table gives 3, owner 70 gives 2, and the three-argument form
		// with 1 gives 2 of owner 70's three notificacao rows. A named column equal to '70' gives
		// 3, and adding ' and tipo=1' with the destino column gives 1.
		assertEquals(3, pg.retornarQuantidadeLinhasTabela("forum"));
		assertEquals(2, pg.retornarQuantidadeLinhasTabela("forum", 70));
		assertEquals(2, pg.retornarQuantidadeLinhasTabela("notificacao", 70, 1));
		assertEquals(3, pg.retornarQuantidadeLinhasTabela("notificacao", "70", "id_proprietario"));
		assertEquals(1, pg.retornarQuantidadeLinhasTabela("notificacao", "70", "id_proprietario", " and tipo=1", "destino"));
	}

	@Test
	public void permissoesValemSoParaOsRegistrosDaEmpresaDoUsuario() throws Exception
	{
		Banco.executar("delete from noticia where id in (801,802)");
		Banco.executar("insert into noticia (id,id_proprietario) values (801,70), (802,71)");
		Banco.executar("delete from pedido where id=7101");
		Banco.executar("insert into pedido (id,id_proprietario) values (7101,70)");
		Banco.executar("delete from categoriaproduto where id=571");
		Banco.executar("insert into categoriaproduto (id,id_proprietario) values (571,70)");
		Banco.executar("delete from produto where id=671");
		Banco.executar("insert into produto (id,id_categoriaproduto) values (671,571)");
		Banco.executar("delete from enquete where id=881");
		Banco.executar("insert into enquete (id,id_proprietario) values (881,70)");
		Banco.executar("delete from enquetealternativa where id=882");
		Banco.executar("insert into enquetealternativa (id,id_enquete) values (882,881)");
		Banco.executar("delete from pesquisaopiniao where id=891");
		Banco.executar("insert into pesquisaopiniao (id,id_proprietario) values (891,70)");
		Banco.executar("delete from questao where id=892");
		Banco.executar("insert into questao (id,id_pesquisaopiniao) values (892,891)");
		Banco.executar("delete from alternativa where id=893");
		Banco.executar("insert into alternativa (id,id_questao) values (893,892)");
		// Each pair of checks uses the same ids with user 701 of company 70 (true) and user 702 of
		// company 71 (false). The rows above tie product 671 to category 571, alternative 882 to
		// poll 881, and alternative 893 to question 892 and survey 891, all owned by 70.
		servidorPermissoes sp = servidorPermissoes.getInstance();
		assertTrue(sp.PossuiPermissao(5, 701, 801));
		assertFalse(sp.PossuiPermissao(5, 701, 802));
		assertTrue(sp.PossuiPermissao(59, 701, 7101));
		assertFalse(sp.PossuiPermissao(59, 702, 7101));
		assertTrue(sp.PossuiPermissao(17, 1, 701, 671));
		assertFalse(sp.PossuiPermissao(17, 1, 702, 671));
		assertTrue(sp.PossuiPermissao(18, 1, 882, 701, 881));
		assertFalse(sp.PossuiPermissao(18, 1, 882, 702, 881));
		assertTrue(sp.PossuiPermissao(4, 1, 892, 893, 701, 891));
		assertFalse(sp.PossuiPermissao(4, 1, 892, 893, 702, 891));
		sp.release();
		trataRestricao tr = trataRestricao.getInstance();
		// In this data, users 701 and 703 share company 70 and pass with 1. A user from another
		// company, the value 2 or unknown user ids all give false.
		assertTrue(tr.verificarPermissao(701, 703, 1));
		assertFalse(tr.verificarPermissao(701, 702, 1));
		assertFalse(tr.verificarPermissao(701, 703, 2));
		assertFalse(tr.verificarPermissao(9998, 9999, 1));
		tr.release();
	}

	@Test
	public void conectadosComNomeEmpresaDataEHora() throws Exception
	{
		servidorConexoes sc = servidorConexoes.getInstance();
		// Connecting 701 twice still leaves one entry for that user, so the list has two. The
		// first entry is Ana with her company, today's date and an hh:mm:ss time.
		sc.Conectou(701);
		sc.Conectou(701);
		sc.Conectou(702);
		Vector conectados = sc.retornarConectados();
		assertEquals(2, conectados.size());
		dadosConectados ana = (dadosConectados) conectados.get(0);
		assertEquals("701|Ana|Loja Setenta|" + HOJE, ana.getId() + "|" + ana.getNome() + "|" + ana.getEmpresa() + "|" + ana.getData());
		assertTrue(ana.getHora().matches("\\d\\d:\\d\\d:\\d\\d"));
		sc.Desconectou(701);
		sc.Desconectou(702);
		assertEquals(0, sc.retornarConectados().size());
		sc.release();
	}

	@Test
	public void cepComBairroMunicipioEstadoECapital() throws Exception
	{
		trataCep tc = trataCep.getInstance();
		// The CEP is accepted with dot and dash and returned as digits only. The capital flag is
		// 'S' or 'N', and the UF id is the smallest estado id for SC.
		dadosCep d = tc.retornarDadosCep("12.345-678");
		assertEquals("12345678|Rua Felipe Schmidt|Centro|Florianópolis|SC|S", d.getSCep() + "|" + d.getSLogradouro() + "|" + d.getSBairro()
				+ "|" + d.getSMunicipio() + "|" + d.getSUF() + "|" + d.getSCapital());
		assertEquals(Banco.valor("select min(id) from estado where uf='SC'"), String.valueOf(d.getIIdUF()));
		assertEquals("N", tc.retornarDadosCep("12345-679").getSCapital());
		// parte do nome de uma capital ("Palmas") nao e capital
		assertEquals("N", tc.retornarDadosCep("12345-670").getSCapital());
		// An unknown CEP returns an object with empty fields, unlike a failed query, which returns
		// null below.
		assertEquals("", tc.retornarDadosCep("99999-999").getSCep());
		// sem a tabela de bairros a busca falha: null, nao um CEP vazio
		Banco.executar("rename table correios.log_bairro to correios.log_bairro_fora");
		try
		{
			assertNull(tc.retornarDadosCep("12345-678"));
		}
		finally
		{
			Banco.executar("rename table correios.log_bairro_fora to correios.log_bairro");
		}
		tc.release();
	}

	@Test
	public void estadosECidades() throws Exception
	{
		servidorEstadoCidade sec = servidorEstadoCidade.getInstance();
		// States come back as PR then SC with the duplicate SC removed. Only SC's two cities are
		// listed, Florianópolis first.
		assertEquals(Arrays.asList("PR", "SC"), sec.retornarEstados());
		Vector cidades = sec.retornarCidades("SC");
		assertEquals(2, cidades.size());
		dados florianopolis = (dados) cidades.get(0);
		assertEquals("9001|Florianópolis", florianopolis.getId() + "|" + florianopolis.getNome());
		assertEquals("Palhoça", ((dados) cidades.get(1)).getNome());
		assertEquals("Palhoça", sec.retornarNomeCidade(9002));
		Banco.executar("rename table estado to estado_fora");
		try
		{
			// Without the estado table the method returns null rather than an empty list.
			assertNull(sec.retornarEstados());
		}
		finally
		{
			Banco.executar("rename table estado_fora to estado");
		}
		sec.release();
	}

	@Test
	public void importarRepontaOsPaisDaBiblioteca() throws Exception
	{
		Banco.executar("delete from smartportalnovo_importado.bibliotecaaux");
		// bibliotecaaux holds the old ids with their parent links, 2 under 1 and 3 under 2. The
		// imported biblioteca rows 10, 11 and 12 still point at the old parents 1 and 2.
		Banco.executar("insert into smartportalnovo_importado.bibliotecaaux (id,id_bibliotecapai,titulo,id_proprietario) values (1,0,'Raiz',70), (2,1,'Filho',70), (3,2,'Neto',70)");
		Banco.executar("delete from smartportalnovo_importado.biblioteca");
		Banco.executar("insert into smartportalnovo_importado.biblioteca (id,id_bibliotecapai,titulo,id_proprietario) values (10,0,'Raiz',70), (11,1,'Filho',70), (12,2,'Neto',70)");
		new servidorImportarDados().importar();
		// After importar, old parent ids map to the new ones, 1 to 10 and 2 to 11, while 0 stays
		// as the root marker.
		assertEquals(Arrays.asList("10|0", "11|10", "12|11"), Banco.linhas("select id,id_bibliotecapai from smartportalnovo_importado.biblioteca order by id"));
	}

	@Test
	public void cadaGetterAlcancaSeuDataSource() throws Exception
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		// Each getter is checked by asking its connection which database it is on. The named-pool
		// overload gives null for a name that is not bound, and freeConnection gives false for a
		// null connection.
		assertEquals("smartportalnovo", base(cm.getConnection("SMARTPORTAL", "teste")));
		assertEquals("smartportalnovo", base(cm.getConnection("teste")));
		assertEquals("smartportalnovo", base(cm.getMantisConnection("SMARTPORTAL", "teste")));
		assertEquals("smartportalnovo", base(cm.getPPConnection("SMARTPORTAL", "teste")));
		assertEquals("correios", base(cm.getCorreiosConnection("CORREIOS", "teste")));
		assertEquals("correios", base(cm.getConnection("SMARTPORTAL", "teste", "correiosCon")));
		assertNull(cm.getConnection("SMARTPORTAL", "teste", "naoPublicado"));
		assertFalse(cm.freeConnection("SMARTPORTAL", null, "teste"));
	}

	@Test
	public void testeThreadsTomcatAbre5000ConexoesLendoClube() throws Exception
	{
		PrintStream saida = System.out;
		ByteArrayOutputStream impresso = new ByteArrayOutputStream();
		// System.out is swapped for a buffer so the printed lines can be counted, and it is put
		// back in finally even if main throws.
		System.setOut(new PrintStream(impresso));
		try
		{
			TesteThreadsTomcat.main(new String[0]);
		}
		finally
		{
			System.setOut(saida);
		}
		String[] linhas = impresso.toString().split("\n");
		assertEquals(5000, linhas.length);
		assertEquals("i - 4999", linhas[4999].trim());
	}

	private static String base(Connection con) throws Exception
	{
		// Reads the connection's database name and returns the connection to the SMARTPORTAL pool
		// before returning, correios connections included.
		ResultSet rs = con.createStatement().executeQuery("select database()");
		rs.next();
		String sBase = rs.getString(1);
		DBConnectionManager.getInstance().freeConnection("SMARTPORTAL", con, "teste");
		return sBase;
	}
}
