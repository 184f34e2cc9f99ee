/*
 * Integration tests for the cart and order operations of trataCarrinho against the real database.
 * A class-level setup seeds owner 50's category, two products, promotions and freight rates, and
 * clears cart and order rows for user ids 8000 to 8999. Each test uses its own user ids in that
 * range, so tests do not see each other's rows. Results are checked with pipe-joined rows read
 * through Banco.
 */
package Utilitarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Pedido.dadosProdutoPedido;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Loja 50: Caneca (601) a 10,00 e Camiseta (602) a 20,00 em promocao por 15,00. */
public class CarrinhoTest
{
	/**
	 * The singleton instance, shared by every test in this class.
	 */
	private final trataCarrinho tc = trataCarrinho.getInstance();

	@BeforeClass
	public static void prepararLoja() throws Exception
	{
		// Each seed is deleted before it is inserted, so the setup can run again after an earlier
		// run left rows behind.
		Banco.executar("delete from categoriaproduto where id=501");
		Banco.executar("insert into categoriaproduto (id,id_proprietario,titulo) values (501,50,'Presentes')");
		Banco.executar("delete from produto where id in (601,602)");
		// Prices and weights are stored as text with a decimal comma; numeroparcelas and
		// formapagamento differ between the two products so that the tests can tell which product
		// a value came from.
		Banco.executar("insert into produto (id,id_categoriaproduto,titulo,preco,peso,numeroparcelas,formapagamento) values"
				+ " (601,501,'Caneca','10,00','0,5',3,10), (602,501,'Camiseta','20,00','0,3',6,20)");
		Banco.executar("delete from promocao where id_produto in (601,602)");
		// Dates are relative to today: the Caneca promotion ended yesterday, while the Camiseta
		// promotion runs from yesterday to tomorrow, so only the Camiseta is on sale.
		Banco.executar("insert into promocao (id_produto,preco,datainicio,datafim) values"
				+ " (601,'5,00',CURRENT_DATE() - INTERVAL 9 DAY,CURRENT_DATE() - INTERVAL 1 DAY),"
				+ " (602,'15,00',CURRENT_DATE() - INTERVAL 1 DAY,CURRENT_DATE() + INTERVAL 1 DAY)");
		Banco.executar("delete from fretetransportadora where id_proprietario=50");
		Banco.executar("insert into fretetransportadora (id_proprietario,taxaporcentagem,taxareais) values (50,'5','3.00')");
		Banco.executar("delete from fretecorreios where id_proprietario=50");
		Banco.executar("insert into fretecorreios (id_proprietario,servico,taxaporcentagem,taxareais) values (50,'sedex','0.00','2,50'), (50,'pac','20','0.00')");
		// All cart options are deleted, not only those of the test users.
		Banco.executar("delete from carrinho_opcoesproduto");
		Banco.executar("delete from carrinho where id_user between 8000 and 8999");
		Banco.executar("delete from pedido where id_usuarionet between 8000 and 8999 or id_usuariocookie between 8000 and 8999");
	}

	@Test
	public void incluirNoCarrinhoUsaOPrecoVigenteENaoRepeteOProduto() throws Exception
	{
		tc.IncluirNoCarrinho(8001, 601, 50);
		tc.IncluirNoCarrinho(8001, 602, 50);
		tc.IncluirNoCarrinho(8001, 601, 50);
		// The repeated Caneca does not add a row, and each row stores the price in force, which is
		// 15,00 for the Camiseta.
		assertEquals(Arrays.asList("601|1|10,00|10,00|0,5", "602|1|15,00|15,00|0,3"),
				Banco.linhas("select id_produto,quantidade,preco,totalparcial,peso from carrinho where id_user=8001 order by id"));
		// The extra true argument forces a new row for a product already in the cart, giving 3
		// rows.
		tc.IncluirNoCarrinho(8001, 601, 50, true);
		assertEquals("3", Banco.valor("select count(*) from carrinho where id_user=8001"));
	}

	@Test
	public void itemCustomizadoDevolveOIdETemOpcoes() throws Exception
	{
		int id = tc.IncluirNoCarrinhoCustomizacao(8002, 601, 50);
		assertEquals("8002", Banco.valor("select id_user from carrinho where id=?", id));
		// Without the flag, adding the same product again returns the existing row id; with true
		// it returns a new id.
		assertEquals(id, tc.IncluirNoCarrinhoCustomizacao(8002, 601, 50));
		assertNotEquals(id, tc.IncluirNoCarrinhoCustomizacao(8002, 601, 50, true));
		tc.IncluirCarrinhoOpcoesProduto(8002, 71, id);
		tc.IncluirCarrinhoOpcoesProduto(8002, 72, id);
		assertEquals(Arrays.asList(71, 72), tc.retornarCarrinhoOpcoesProduto(id));
		tc.ExcluirCarrinhoOpcoesProduto(8002, id);
		assertEquals(Collections.emptyList(), tc.retornarCarrinhoOpcoesProduto(id));
	}

	@Test
	public void alterarItemEFreteDoCarrinho() throws Exception
	{
		int id = tc.IncluirNoCarrinhoCustomizacao(8003, 601, 50);
		tc.IncluirNoCarrinho(8003, 602, 50);
		// Sets quantity, partial total and weight of a single row.
		tc.alterarItemNoCarrinho(id, 3, "30,00", "1,5");
		// Freight fields are written on every row of user 8003, not only on the one that was
		// changed.
		assertTrue(tc.alterarItemNoCarrinhoFrete("88000000", "12,30", "40010", 8003));
		assertEquals(Arrays.asList("601|3|30,00|1,5|88000000|12,30|40010", "602|1|15,00|0,3|88000000|12,30|40010"),
				Banco.linhas("select id_produto,quantidade,totalparcial,peso,cep_destino,valor_frete,tipo_frete from carrinho where id_user=8003 order by id"));
	}

	@Test
	public void removerItensELimparOCarrinhoComSuasOpcoes() throws Exception
	{
		int id = tc.IncluirNoCarrinhoCustomizacao(8004, 601, 50);
		int id2 = tc.IncluirNoCarrinhoCustomizacao(8004, 602, 50);
		tc.IncluirNoCarrinho(8004, 601, 51);
		// Removal matches both product and owner, so Caneca under owner 51 stays.
		tc.RemoverDoCarrinho(8004, 601, 50);
		assertEquals(Arrays.asList("601|51", "602|50"), Banco.linhas("select id_produto,id_proprietario from carrinho where id_user=8004 order by id_produto"));
		tc.RemoverDoCarrinho(8004, 601, 51);
		tc.RemoverItemCarrinho(id2);
		assertEquals(Collections.emptyList(), Banco.linhas("select id from carrinho where id_user=8004"));
		id = tc.IncluirNoCarrinhoCustomizacao(8004, 601, 50);
		tc.IncluirCarrinhoOpcoesProduto(8004, 73, id);
		assertTrue(tc.LimpaCarrinho(8004));
		assertEquals(Collections.emptyList(), Banco.linhas("select id from carrinho where id_user=8004"));
		// Clearing the cart also removes the options attached to its rows.
		assertEquals(Collections.emptyList(), tc.retornarCarrinhoOpcoesProduto(id));
	}

	@Test
	public void incluirPedidoNasFormasSimples() throws Exception
	{
		// The shortest overload records the user as id_usuarionet and the order as not yet marked
		// baixado ("N").
		assertEquals("8101|50|N", pedido(tc.IncluirPedido(8101, 50), "id_usuarionet,id_proprietario,baixado"));
		assertEquals("8101|100,00|10,00", pedido(tc.IncluirPedido(8101, 50, "100,00", "10,00"), "id_usuarionet,valortotal,valorfrete"));
		assertEquals("100,00|pac|88000-000", pedido(tc.IncluirPedidoFrete(8101, 50, "100,00", "10,00", "pac", "88000-000"), "valortotal,tipofrete,cepentrega"));
		assertEquals("100,00|sedex", pedido(tc.IncluirPedido2(8101, 50, "100,00", "10,00", "sedex"), "valortotal,tipofrete"));
	}

	@Test
	public void pedidoDoUsuarioCookieEncontradoEExcluidoComSeusProdutos() throws Exception
	{
		int id = tc.IncluirPedido(8102, 50, "35,00", "10,00", "null", "88000000", 51);
		// This overload records the user as id_usuariocookie, stores tipopagamento as 0, keeps the
		// CEP and agent, and leaves status empty.
		assertEquals("8102|0|88000000|51|", pedido(id, "id_usuariocookie,tipopagamento,cepdestino,id_agente,status"));
		// This overload stores the fifth argument as tipopagamento and the text "null" as the
		// freight type, with an empty CEP and agent 0.
		assertEquals("8102|pix|null||0", pedido(tc.IncluirPedido(8102, 50, "35,00", "10,00", "pix"), "id_usuariocookie,tipopagamento,tipofrete,cepdestino,id_agente"));
		// User 8102 now has two orders, and the lookup is expected to return the first one
		// created.
		assertEquals(id, tc.retornarIdPedidoUsuarioCookie(8102));
		tc.inserirProdutoPedido(id, 601, 2);
		tc.excluirPedido(8102);
		// Deleting by user removes the order and its product lines.
		assertNull(Banco.valor("select id from pedido where id=?", id));
		assertNull(Banco.valor("select id from produto_pedido where id_pedido=?", id));
	}

	@Test
	public void pedidoCompletoGravaADataDeRecebimentoOuNull() throws Exception
	{
		int id = tc.IncluirPedido(8103, 50, "35,00", "10,00", "N", "pac", "aberto", "N", "boleto", 2, "0", "17,50",
				"88000000", "Rua A", "casa", "Centro", "Florianopolis", 24);
		// With no receipt date argument, datarecebimento is SQL NULL and referenciaentrega is
		// empty.
		assertEquals("aberto|boleto|2|17,50|Rua A|Florianopolis|24|null|", pedido(id,
				"status,tipopagamento,nroparcelas,valorparcela,enderecoentrega,cidadeentrega,id_estadoentrega,datarecebimento,referenciaentrega"));
		id = tc.IncluirPedido(8103, 50, "35,00", "10,00", "S", "pac", "pago", "S", "boleto", 1, "0", "35,00",
				"88000000", "Rua A", "casa", "Centro", "Florianopolis", 24, "05/03/2026", "35,00", "perto da praca");
		// A dd/MM/yyyy receipt date is stored as yyyy-MM-dd, and the agent defaults to 0.
		assertEquals("2026-03-05|35,00|perto da praca|0", pedido(id, "datarecebimento,valorrecebido,referenciaentrega,id_agente"));
		id = tc.IncluirPedido(8103, 50, "35,00", "10,00", "S", "pac", "pago", "S", "boleto", 1, "0", "35,00",
				"88000000", "Rua A", "casa", "Centro", "Florianopolis", 24, "", "", "", 51);
		// An empty receipt date is stored as NULL, not as an empty string.
		assertEquals("null|51", pedido(id, "datarecebimento,id_agente"));
	}

	@Test
	public void alterarPedidoNasDuasFormas() throws Exception
	{
		int id = tc.IncluirPedido(8104, 50);
		tc.alterarPedido(8104, 50, "40,00", "5,00", "N", "sedex", "aberto", "N", id, "cartao", 3, "1", "13,33",
				"88010000", "Rua B", "ap 2", "Trindade", "Florianopolis", 24);
		// The shorter form of alterarPedido leaves the reference empty and the receipt date NULL.
		assertEquals("40,00|5,00|cartao|3|Trindade|Florianopolis||null", pedido(id,
				"valortotal,valorfrete,tipopagamento,nroparcelas,bairroentrega,cidadeentrega,referenciaentrega,datarecebimento"));
		assertTrue(tc.alterarPedido(8104, 50, "40,00", "5,00", "S", "sedex", "pago", "S", id, "cartao", 3, "1", "13,33",
				"88010000", "Rua B", "ap 2", "Trindade", "Florianopolis", 24, "10/04/2026", "40,00", "portao azul"));
		// The longer form stores the reference and the converted receipt date.
		assertEquals("pago|Florianopolis|portao azul|2026-04-10|40,00", pedido(id, "status,cidadeentrega,referenciaentrega,datarecebimento,valorrecebido"));
		// baixado tem uma letra: a alteracao falha e isso nao vira sucesso
		assertFalse(tc.alterarPedido(8104, 50, "40,00", "5,00", "S", "sedex", "pago", "SIM", id, "cartao", 3, "1", "13,33",
				"88010000", "Rua B", "ap 2", "Trindade", "Florianopolis", 24, "10/04/2026", "40,00", "portao azul"));
	}

	@Test
	public void linhasDoPedidoEValorTotal() throws Exception
	{
		int id = tc.IncluirPedido(8105, 50);
		tc.inserirProdutoPedido(id, 601, 2);
		int idLinha = tc.inserirProdutoPedidoNovo(id, 602, 1);
		// A new line stores the promotional 15,00 as its unit price and returns the line id.
		assertEquals("602|15,00", Banco.valor("select id_produto,precounitario from produto_pedido where id=?", idLinha));
		tc.inserirProdutoPedidoOpcoesProduto(idLinha, 81);
		assertEquals(Arrays.asList(81), tc.retornarOpcoesProdutoProdutoPedidoOpcoesProduto(idLinha));
		tc.atualizarValorTotalPedido(id);
		// 2 Canecas at 10,00 plus 1 Camiseta at 15,00 gives 35, stored in number format with a
		// dot.
		assertEquals("35.0", pedido(id, "valortotal"));
		tc.atualizarValorTotalPedidoOpcoesProduto(id, 2.5);
		// Adds the extra amount to the current total: 35.0 plus 2.5 gives 37.5.
		assertEquals("37.5", pedido(id, "valortotal"));
		Vector produtos = tc.retornarProdutosPedido(id);
		dadosProdutoPedido caneca = (dadosProdutoPedido) produtos.get(0);
		// The first line is the Caneca, with its category title and a partial total of 2 × 10,00.
		assertEquals("Caneca|Presentes|10,00|2|20.0", caneca.getTitulo() + "|" + caneca.getCategoriaProduto() + "|" + caneca.getPreco()
				+ "|" + caneca.getQuantidade() + "|" + caneca.getTotalParcial());
		assertEquals(2, produtos.size());
		tc.atualizarUsuarioNetPedido(8106, id);
		assertEquals("8106", pedido(id, "id_usuarionet"));
		assertTrue(tc.verificarExisteProdutoPedido(id, 601));
		tc.excluirProdutoPedido(id, 601);
		assertFalse(tc.verificarExisteProdutoPedido(id, 601));
		// The one-argument overload removes every line of the order.
		tc.excluirProdutoPedido(id);
		assertFalse(tc.verificarExisteProdutoPedido(id, 602));
	}

	@Test
	public void parcelasFormaDePagamentoEDescontoVemDoMaiorProduto() throws Exception
	{
		tc.IncluirNoCarrinho(8201, 601, 50);
		tc.IncluirNoCarrinho(8201, 602, 50);
		// 6 parcels and payment form 20 both come from the Camiseta row, the more expensive item.
		assertEquals(6, tc.retornarNroParcelasPedido(8201));
		assertEquals(20, tc.retornarFormaPagamentoPedido(8201));
		// A user with no cart yields 0.
		assertEquals(0, tc.retornarFormaPagamentoPedido(8299));
		int id = tc.IncluirPedido(8201, 50);
		tc.inserirProdutoPedido(id, 601, 2);
		// An order that holds only Canecas yields that product's value of 10.
		assertEquals(10, tc.retornarDescontoPedidoVista(id));
	}

	@Test
	public void descontoAVistaDoCarrinhoEDoPedido() throws Exception
	{
		tc.IncluirNoCarrinho(8202, 601, 50);
		tc.IncluirNoCarrinho(8202, 602, 50);
		// 10,00 com 10% e 15,00 com 20%: 21,00 de 25,00
		assertEquals(16.0, tc.calcularDescontoPagamentoAVistaPedido(8202, 0, 0), 1e-9);
		assertEquals(21.0, tc.calcularDescontoPagamentoAVistaPedido(8202, 1, 0), 1e-9);
		assertEquals(0.0, tc.calcularDescontoPagamentoAVistaPedido(8299, 0, 0), 1e-9);
		int id = tc.IncluirPedido(8202, 50);
		tc.inserirProdutoPedido(id, 601, 2);
		// Third argument 1 makes the first argument an order id; with second argument 1, two
		// Canecas at 10% give 18.00.
		assertEquals(10.0, tc.calcularDescontoPagamentoAVistaPedido(id, 0, 1), 1e-9);
		assertEquals(18.0, tc.calcularDescontoPagamentoAVistaPedido(id, 1, 1), 1e-9);
	}

	@Test
	public void freteSomaAsTaxasDaLoja() throws Exception
	{
		tc.IncluirNoCarrinho(8203, 601, 50);
		tc.IncluirNoCarrinho(8203, 602, 50);
		// carrinho de 25,00; transportadora com 5% (os 3.00 fixos ficam de fora)
		assertEquals(11.25, tc.calcularValorTotalFrete("1", 10.0, 8203, 50), 1e-9);
		// The expected values match the seeded Correios rows: 10.00 plus the fixed 2,50 gives
		// 12.50; 10.00 plus 20% of 25.00 gives 15.00; a code with no rate leaves 10.00.
		assertEquals(12.5, tc.calcularValorTotalFrete("40010", 10.0, 8203, 50), 1e-9);
		assertEquals(15.0, tc.calcularValorTotalFrete("41106", 10.0, 8203, 50), 1e-9);
		assertEquals(10.0, tc.calcularValorTotalFrete("40215", 10.0, 8203, 50), 1e-9);
		// Owner 59 has no freight rows, so the base is returned unchanged.
		assertEquals(10.0, tc.calcularValorTotalFrete("1", 10.0, 8203, 59), 1e-9);
		Banco.executar("update fretetransportadora set taxaporcentagem='0' where id_proprietario=50");
		// With the percentage at zero, the fixed 3.00 is added instead, giving 13.00.
		assertEquals(13.0, tc.calcularValorTotalFrete("1", 10.0, 8203, 50), 1e-9);
		// Restores the seeded rate for the tests that follow in the same run.
		Banco.executar("update fretetransportadora set taxaporcentagem='5' where id_proprietario=50");
	}

	/**
	 * Reads the given comma-separated columns of one order as a pipe-joined string, or null when
	 * there is no such order.
	 */
	private static String pedido(int id, String sColunas) throws Exception
	{
		return Banco.valor("select " + sColunas + " from pedido where id=?", id);
	}
}
