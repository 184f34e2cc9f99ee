/*
 * Stores and edits shopping-cart rows (carrinho, carrinho_opcoesproduto) and orders (pedido,
 * produto_pedido, produtopedido_opcoesproduto) through plain SQL. It also works out order totals,
 * cash-payment discounts and freight surcharges. Every database method follows the same pattern:
 * take a pooled connection named SMARTPORTAL from DBConnectionManager, run its statements, print
 * any exception to standard output, and hand the connection back in finally. The return value is
 * also chosen in finally, so callers never see an exception, only a false, 0, null or empty
 * result. Prices come from the promotion and product servers, number helpers come from
 * trataNumero, and date text comes from trataData. Each of these is taken with getInstance and
 * given back with release in the same method.
 */
package Utilitarios;

import Frete.dadosCorreios;
import Frete.servidorCorreios;

import Pedido.dadosProdutoPedido;
import Pedido.servidorPedido;

import Produto.servidorProduto;

import Promocao.servidorPromocao;

import Transportadora.dadosTransportadora;
import Transportadora.servidorTransportadora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**
 * Singleton with no instance fields: every method works only on locals and the database, so calls
 * made through the shared object keep no state between them.
 */
public class trataCarrinho
{
	/**
	 * Created on the first getInstance call and reused after that; nothing in the shown code sets
	 * it back to null.
	 */
	private static trataCarrinho instance;
	/**
	 * Net count of getInstance calls minus release calls; only the count changes, the object
	 * itself is never swapped.
	 */
	private static int numclientes;

	/**
	  * Retorna a instância de <code>trataCarrinho</code>.
	  * @return A instância de trataCarrinho.
	  */
	  public static synchronized trataCarrinho getInstance()
	  {
	    // The method is synchronized, so two first callers cannot each build their own instance.
	    if (instance == null)
	    {
	      instance = new trataCarrinho();

	    }
	    // Counted on every call, including calls that only receive the existing instance, so each
	    // getInstance should be paired with one release.
	    numclientes++;
	    return instance;
	  }
  /**
   * Libera a instância.
   */
  public static synchronized void release() {
    // Only the counter moves here; whether or not it reaches zero, the shared instance stays in
    // place for later getInstance calls.
    if ( --numclientes != 0 ) {
      return;
    }
  }
  //fim release()

  /******************************************************************************
  * Funcao: RemoverDoCarrinho
  * Saida: sempre false
  * Descricao: remove o produto do carrinho do usuario
  ******************************************************************************/
  public boolean RemoverDoCarrinho(int id_user, int id_produto, int id_proprietario)
  {
	  // The connection is borrowed before the try block, so the finally below always has a
	  // connection to hand back, even when the delete fails.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "SendMail.IncluirNoCarrinho");
	  try{
		  Statement st = con.createStatement();
		  // Only this owner's item is removed from the user's cart.
		  st.executeUpdate("delete from carrinho where id_user = "+id_user+" and id_produto = "+id_produto+" and id_proprietario = "+id_proprietario);
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.IncluirNoCarrinho:"+erro);
	  }finally{
		  // Both paths of the finally return false, so a caller cannot tell a successful delete
		  // from a failed one by the result.
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.IncluirNoCarrinho"); return false;} catch(Exception e) {System.out.println("trataCarrinho.IncluirNoCarrinho:"+e);  return false; }  
	  }
  }

	  /**
	   * Short form for normal users: ehCookie is false, so the duplicate check in the
	   * four-argument version runs and an existing row is left as it is.
	   */
	  public boolean IncluirNoCarrinho (int id_user, int id_produto, int id_proprietario){
		return IncluirNoCarrinho (id_user,id_produto,id_proprietario,false);  
	}
	
  /******************************************************************************
  * Funcao: IncluirNoCarrinho
  * Saida: sempre false
  * Descricao: inclui o produto no carrinho do usuario
  ******************************************************************************/
  public boolean IncluirNoCarrinho(int id_user, int id_produto, int id_proprietario, boolean ehCookie)
  {
	  // Adds one cart row at quantity 1 unless the same user, product and owner already has a row;
	  // the result is false in every case.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.IncluirNoCarrinho");
	  try
	  {
		  // Stays 0 when ehCookie is true because the lookup is skipped, so cookie carts get a
		  // fresh row on every call, even for a product already in the cart.
		  int Existe = 0;
		  Statement st = con.createStatement();
		  if (!ehCookie)
		  {
			  //verifica se item ja existe no carrinho
			  ResultSet rs = st.executeQuery("select id from carrinho where id_user = "+id_user+" and id_produto = "+id_produto+" and id_proprietario = "+id_proprietario); 
			  // One matching row is enough to skip the insert; the existing row's quantity is not
			  // raised.
			  if(rs.next()){Existe = 1;}
			  rs.close();
		  }
		  st.close();
		  //se nao existir, inclui
		  if (Existe == 0)
		  {
			  // These helpers are only taken on the insert path, and each one is given back
			  // through release after the row is written.
			  servidorPromocao servPromocao = servidorPromocao.getInstance();
			  servidorProduto servProduto = servidorProduto.getInstance();
			  trataNumero tratadorNumero = trataNumero.getInstance();
			  // The stored price is whatever the promotion server returns for the product when the
			  // row is added; later price changes do not reach this row.
			  String preco = servPromocao.retornarPrecoProdutoEmPromocao(id_produto);
			  String peso = servProduto.retornarPesoProduto(id_produto);
			  // The ids are put into the SQL text, while price, partial total and weight are bound
			  // as strings.
			  PreparedStatement pst = con.prepareStatement("insert into carrinho (id_user,id_produto,id_proprietario,quantidade,preco,totalparcial,peso) values ("+id_user+","+id_produto+","+id_proprietario+",1,?,?,?)");
			  // String.valueOf on a null reference gives the text "null", so a missing price or
			  // weight is stored as that word rather than as SQL NULL.
			  pst.setString(1, String.valueOf(preco));
			  // With quantity fixed at 1, the partial total starts equal to the unit price;
			  // alterarItemNoCarrinho rewrites it when the quantity changes.
			  pst.setString(2, String.valueOf(preco));
			  pst.setString(3, String.valueOf(peso));
			  pst.executeUpdate();
			  pst.close();
			  tratadorNumero.release();
			  servPromocao.release();
			  servProduto.release();
		  }
	  }
	  catch(Exception erro)
	  {
		  System.out.println("trataCarrinho.IncluirNoCarrinho:"+erro);
	  }
	  finally
	  {
		  // Returning from finally discards any exception thrown in the try block, so this method
		  // never reports a failure to its caller.
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.IncluirNoCarrinho");
		  	  return false;
		  	} 
		  catch(Exception e) 
		  {
			  System.out.println("trataCarrinho.IncluirNoCarrinho:"+e);
			  return false;
		  }  
	  }
  }
  
  
  /******************************************************************************
  * 
  * Descricao: Essa funcao funciona de maneira semelhante a incluir no carrinho 
  * padrao, porem ela retorna o id do item no carrinho para que possa ser feito
  * a customizacao. 
  ******************************************************************************/
  public int IncluirNoCarrinhoCustomizacao (int id_user, int id_produto, int id_proprietario){
	// Delegates with ehCookie false, so an existing row for the same user, product and owner is
	// reused and its id returned.
	return IncluirNoCarrinhoCustomizacao (id_user,id_produto,id_proprietario,false);  
  }
  
  /**
   * Same insert rule as IncluirNoCarrinho, but returns the carrinho row id so options can be
   * attached to it with IncluirCarrinhoOpcoesProduto; the result is 0 when nothing could be read
   * or inserted.
   */
  public int IncluirNoCarrinhoCustomizacao(int id_user, int id_produto, int id_proprietario, boolean ehCookie)
  {
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.IncluirNoCarrinhoCustomizacao");
	  // Keeps 0 unless the lookup finds a row or the id of the new row is read back.
	  int idItem = 0;
	  try
	  {
		  int Existe = 0;
		  Statement st = con.createStatement();
		  if (!ehCookie){
			  //verifica se item ja existe no carrinho
			  ResultSet rs = st.executeQuery("select id from carrinho where id_user = "+id_user+" and id_produto = "+id_produto+" and id_proprietario = "+id_proprietario); 
			  // When the row exists, its id is returned and no new row is written, so options
			  // added later join the existing item.
			  if(rs.next())
			  {
				  idItem = rs.getInt("id");
				  Existe = 1;
			  }
			  rs.close();
		  }
		  st.close();
		  //se nao existir, inclui
		  if (Existe == 0){
			  servidorPromocao servPromocao = servidorPromocao.getInstance();
			  servidorProduto servProduto = servidorProduto.getInstance();
			  trataNumero tratadorNumero = trataNumero.getInstance();
			  
			  String preco = servPromocao.retornarPrecoProdutoEmPromocao(id_produto);
			  String peso = servProduto.retornarPesoProduto(id_produto);
			  PreparedStatement pst = con.prepareStatement("insert into carrinho (id_user,id_produto,id_proprietario,quantidade,preco,totalparcial,peso) values ("+id_user+","+id_produto+","+id_proprietario+",1,?,?,?)");
			  pst.setString(1, String.valueOf(preco));
			  pst.setString(2, String.valueOf(preco));
			  pst.setString(3, String.valueOf(peso));
			  pst.executeUpdate();
			  pst.close();
			  // LAST_INSERT_ID is read on the same connection as the insert, because MySQL keeps
			  // that value per connection. The FROM clause yields one row per table row, all with
			  // the same value, and the table holds at least the new row, so one next() is enough.
			  ResultSet rs = con.createStatement().executeQuery("Select LAST_INSERT_ID() as id from carrinho"); 
			  if(rs.next()){idItem = rs.getInt("id");}
			  // Closes the statement created inline above; closing a JDBC statement also closes
			  // its result set.
			  rs.getStatement().close();
			  tratadorNumero.release();
			  servPromocao.release();
			  servProduto.release();
		  }
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.IncluirNoCarrinhoCustomizacao:"+erro);
	  }finally{
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.IncluirNoCarrinhoCustomizacao");
		  	  return idItem;
		  	} catch(Exception e) {System.out.println("trataCarrinho.IncluirNoCarrinho:"+e);  return 0; }  
	  }
  }
  
  /******************************************************************************
  * Funcao: IncluirCarrinhoOpcoesProduto
  * Saida: sempre false
  * Descricao: associa uma opcao de produto a um item do carrinho
  ******************************************************************************/
  public boolean IncluirCarrinhoOpcoesProduto(int id_user, int id_opcoesproduto, int id_carrinho)
  {
	  // Writes one link between a cart row and a product option; id_user takes no part in the
	  // statement, and calling it twice for the same pair writes two links.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.IncluirCarrinhoOpcoesProduto");
	  try{
		  Statement st = con.createStatement();
		  // id_carrinho is the carrinho row id, such as the value returned by
		  // IncluirNoCarrinhoCustomizacao.
		  st.executeUpdate("insert into carrinho_opcoesproduto (id_produto_opcoesproduto,id_carrinho) values ("+id_opcoesproduto+","+id_carrinho+")");
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.IncluirCarrinhoOpcoesProduto:"+erro);
	  }finally{
		  // Always returns false, like the other cart writes in this class.
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.IncluirCarrinhoOpcoesProduto");
		  	  return false;
		  	} catch(Exception e) {System.out.println("trataCarrinho.IncluirCarrinhoOpcoesProduto:"+e);  return false; }  
	  }
  }

 /******************************************************************************
 * Funcao: retornarCarrinhoOpcoesProduto
 * Entrada: id do item do carrinho
 * Saida: Lista de opcoes ids
 * Descricao: retorna os id's das opcoes de um item do carrinho
 ******************************************************************************/
 public Vector retornarCarrinhoOpcoesProduto(int id_carrinho)
 {
 	// Lists the option ids linked to one cart row, in the order the database returns them.
 	DBConnectionManager connMgr = DBConnectionManager.getInstance();
 	Connection con = connMgr.getConnection("SMARTPORTAL", "servidorPedido.retornarCarrinhoOpcoesProduto");
 	// Filled with Integer values through autoboxing; it stays empty when the item has no options
 	// or when the query fails.
 	Vector dados = new Vector();
 	String comando = new String();
 	try
 	{ 
 		comando = "select id_produto_opcoesproduto as id from carrinho_opcoesproduto where id_carrinho="+id_carrinho;
 		Statement st = con.createStatement();  
   			ResultSet resultado = st.executeQuery(comando);  
   		while (resultado.next())
   			dados.addElement(resultado.getInt("id"));
 			
   			resultado.close();
 			st.close();
 	}catch(Exception e){
		System.out.println("servidorPedido.retornarCarrinhoOpcoesProduto"+e);
 	}finally{
		// null is returned only when freeing the connection throws; every other path returns the
		// Vector, possibly empty.
		try{connMgr.freeConnection("SMARTPORTAL", con, "servidorPedido.retornarCarrinhoOpcoesProduto");
			return dados;}
		catch(Exception e) {System.out.println("servidorPedido.retornarPedidosPendentes"+e);  return null; } 
 	}
 }
	
  /******************************************************************************
  * Funcao: ExcluirCarrinhoOpcoesProduto
  * Descricao: remove as opcoes de produto de um item do carrinho
  ******************************************************************************/
  public void ExcluirCarrinhoOpcoesProduto(int id_user,int id_carrinho)
  {
	  // Deletes every option link of one cart row; the cart row itself is kept, and id_user is not
	  // used in the statement.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.IncluirCarrinhoOpcoesProduto");
	  try{
		  Statement st = con.createStatement();
		  st.executeUpdate("delete from carrinho_opcoesproduto where id_carrinho="+id_carrinho);
		  st.close();
		  // The return inside try still runs the finally block, so the connection is handed back
		  // on success as well.
		  return;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.ExcluirCarrinhoOpcoesProduto:"+erro);
	  }finally{
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.ExcluirCarrinhoOpcoesProduto");
		  	} catch(Exception e) {System.out.println("trataCarrinho.ExcluirCarrinhoOpcoesProduto:"+e); }  
	  }
  }

	  /**
	   * Sets the quantity, partial total and weight of one cart row by its id; the caller supplies
	   * totalparcial and peso already worked out, and the stored unit price is not touched.
	   */
	  public boolean alterarItemNoCarrinho(int id_carrinho,int quantidade, String totalparcial, String peso){
    DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.IncluirNoCarrinho");
		try{
			// Quantity and row id go into the SQL text, while the two money and weight strings are
			// bound.
			PreparedStatement st = con.prepareStatement("update carrinho set quantidade="+quantidade+", totalparcial=?, peso=? where id="+id_carrinho);
			st.setString(1, String.valueOf(totalparcial));
			st.setString(2, String.valueOf(peso));
			st.executeUpdate();
			st.close();
		}catch(Exception erro){
			System.out.println("trataCarrinho.alterarItemNoCarrinho:"+erro);
		}finally{
			try{
				connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.alterarItemNoCarrinho");
				// Always false, whether or not the update ran.
				return false;
		  	} 
			catch(Exception e) 
			{
				System.out.println("trataCarrinho.alterarItemNoCarrinho:"+e);  return false; 
			}  
		}
	  }
	
	  /**
	   * Writes the same destination CEP, freight value and freight type into every cart row of the
	   * user, so all items of the cart share one freight choice.
	   */
	  public boolean alterarItemNoCarrinhoFrete(String cepDestino, String valorFrete,String tipoFrete, int idUsuario){
    DBConnectionManager connMgr = DBConnectionManager.getInstance();
		Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.alterarItemNoCarrinhoFrete");
		boolean alterado = false;
		try{
			PreparedStatement st = con.prepareStatement("update carrinho set cep_destino=?, valor_frete=?, tipo_frete=? where id_user="+idUsuario);
			st.setString(1, String.valueOf(cepDestino));
			st.setString(2, String.valueOf(valorFrete));
			st.setString(3, String.valueOf(tipoFrete));
			st.executeUpdate();
			st.close();
			// Set once the update has run, even if the user had no cart rows and no row changed.
			alterado = true;
		}catch(Exception erro){
			System.out.println("trataCarrinho.alterarItemNoCarrinhoFrete:"+erro);
		}finally{
			try{
				connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.alterarItemNoCarrinhoFrete");
				// true only when the update ran and the connection was freed; a failure in either
				// step gives false.
				return alterado;
		  	} 
			catch(Exception e) 
			{
				System.out.println("trataCarrinho.alterarItemNoCarrinhoFrete:"+e);  return false; 
			}  
		}
	  }
	  
  /******************************************************************************
  * Funcao: IncluirPedido
  * Saida: id do pedido incluido
  * Descricao: inclui um novo pedido
  ******************************************************************************/
  public int IncluirPedido(int id_user, int id_proprietario)
  {
	  // Opens a bare order for a registered user, with no totals, marked baixado 'N' and dated by
	  // the database clock; returns its new id, or 0 on failure.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.IncluirPedido");
	  int num = 0;
	  try{
		  Statement st = con.createStatement();
		  st.executeUpdate("insert into pedido (data,baixado,id_usuarionet,id_proprietario) values (SYSDATE(),'N',"+id_user+","+id_proprietario+")");
		  // Runs on the same statement and connection as the insert, so LAST_INSERT_ID reports
		  // this order's id and not one written by another connection.
		  ResultSet rs = st.executeQuery("Select LAST_INSERT_ID() as id from pedido"); 
		  if(rs.next()){num = rs.getInt("id");}
		  rs.close();
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.IncluirPedido:"+erro);
	  }finally{
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.IncluirPedido");
		  	  return num;
		  	} catch(Exception e) {System.out.println("trataCarrinho.IncluirPedido:"+e);  return 0; }  
	  }
  }
  
  /******************************************************************************
  * Funcao: IncluirPedido
  * Saida: id do pedido incluido
  * Descricao: inclui um novo pedido com frete e forma de pagamento
  ******************************************************************************/
  public int IncluirPedido(int id_user, int id_proprietario, String total, String frete,String metodoPagamento){
	  // Delegates with an empty destination CEP.
	  return IncluirPedido(id_user,id_proprietario,total,frete,metodoPagamento,"");
  }  
  
  /**
   * Delegates with id_agente 0.
   */
  public int IncluirPedido(int id_user, int id_proprietario, String total, String frete,String metodoPagamento, String cepDestino){  
	  return IncluirPedido(id_user,id_proprietario,total,frete,metodoPagamento,cepDestino,0);
  }
  
  /**
   * Opens an order for a cookie user with freight, total, payment type, destination CEP and agent;
   * returns the new id, or 0 when the insert or id lookup fails.
   */
  public int IncluirPedido(int id_user, int id_proprietario, String total, String frete,String metodoPagamento, String cepDestino, int id_agente)
  {
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.IncluirPedido");
	  int num = 0;
	  try{
		  // Only the literal text "null" is turned into "0"; a real null reference passes this
		  // check and String.valueOf later stores it as the text "null".
		  if (metodoPagamento!=null){
			  if (metodoPagamento.equals("null")){
					metodoPagamento="0";
			  }			  
		  }  
				  
		  // This overload stores the user in id_usuariocookie, which is the column that
		  // retornarIdPedidoUsuarioCookie and excluirPedido search. metodoPagamento is written to
		  // tipopagamento. id_agente is passed as a quoted literal.
		  PreparedStatement pst = con.prepareStatement("insert into pedido (data,baixado,id_usuariocookie,id_proprietario,valorfrete,valortotal,tipopagamento, cepdestino, id_agente) values (SYSDATE(),'N',"+id_user+","+id_proprietario+",?,?,?,?,'"+id_agente+"')");
		  pst.setString(1, String.valueOf(frete));
		  pst.setString(2, String.valueOf(total));
		  pst.setString(3, String.valueOf(metodoPagamento));
		  pst.setString(4, String.valueOf(cepDestino));
		  pst.executeUpdate();
		  pst.close();
		  Statement st = con.createStatement();
		  ResultSet rs = st.executeQuery("Select LAST_INSERT_ID() as id from pedido"); 
		  if(rs.next()){num = rs.getInt("id");}
		  rs.close();
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.IncluirPedido:"+erro);
	  }finally{
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.IncluirPedido");
		  	  return num;
		  	} catch(Exception e) {System.out.println("trataCarrinho.IncluirPedido:"+e);  return 0; }  
	  }
  }
  
  /******************************************************************************
  * Funcao: IncluirPedido
  * Saida: id do pedido incluido
  * Descricao: inclui um novo pedido com total e frete
  ******************************************************************************/
  public int IncluirPedido(int id_user, int id_proprietario, String total, String frete)
  {
	  // Opens an order for a registered user with only freight and total filled in; returns the
	  // new order id or 0.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.IncluirPedido");
	  int num = 0;
	  try{
		  // The trailing semicolon is part of the statement text sent to the driver.
		  PreparedStatement pst = con.prepareStatement("insert into pedido (data,baixado,id_usuarionet,id_proprietario,valorfrete,valortotal) "+
		  "values (SYSDATE(),'N',"+id_user+","+id_proprietario+",?,?);");
		  pst.setString(1, String.valueOf(frete));
		  pst.setString(2, String.valueOf(total));
		  pst.executeUpdate();
		  pst.close();
		  Statement st = con.createStatement();
		  ResultSet rs = st.executeQuery("Select LAST_INSERT_ID() as id from pedido"); 
		  if(rs.next()){num = rs.getInt("id");}
		  rs.close();
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.IncluirPedido:"+erro);
	  }finally{
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.IncluirPedido");
		  	  return num;
		  	} catch(Exception e) {System.out.println("trataCarrinho.IncluirPedido:"+e);  return 0; }  
	  }
  }
  
  /**
   * Same as the four-value IncluirPedido but also stores the freight type and the delivery CEP;
   * returns the new id or 0.
   */
  public int IncluirPedidoFrete(int id_user, int id_proprietario, String total, String frete, String tipofrete, String cepentrega){
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.IncluirPedido");
	  int num = 0;
	  try{
		  PreparedStatement pst = con.prepareStatement("insert into pedido (data,baixado,id_usuarionet,id_proprietario,valorfrete,valortotal, tipofrete, cepentrega) "+
		  "values (SYSDATE(),'N',"+id_user+","+id_proprietario+",?,?,?,?);");
		  // The order of these four binds must match the four question marks: valorfrete,
		  // valortotal, tipofrete, cepentrega.
		  pst.setString(1, String.valueOf(frete));
		  pst.setString(2, String.valueOf(total));
		  pst.setString(3, String.valueOf(tipofrete));
		  pst.setString(4, String.valueOf(cepentrega));
		  pst.executeUpdate();
		  pst.close();
		  Statement st = con.createStatement();
		  ResultSet rs = st.executeQuery("Select LAST_INSERT_ID() as id from pedido"); 
		  if(rs.next()){num = rs.getInt("id");}
		  rs.close();
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.IncluirPedido:"+erro);
	  }finally{
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.IncluirPedido");
		  	  return num;
		  	} catch(Exception e) {System.out.println("trataCarrinho.IncluirPedido:"+e);  return 0; }  
	  }
  }
  
  /******************************************************************************
  * Funcao: IncluirPedido2
  * Saida: id do pedido incluido
  * Descricao: inclui um novo pedido com total, frete e tipo de frete
  ******************************************************************************/
  public int IncluirPedido2(int id_user, int id_proprietario, String total, String frete, String tipofrete)
  {
	  // Same as the four-value IncluirPedido plus tipofrete; returns the new id or 0.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.IncluirPedido");
	  int num = 0;
	  try{
		  PreparedStatement pst = con.prepareStatement("insert into pedido (data,baixado,id_usuarionet,id_proprietario,valorfrete,valortotal,tipofrete) "+
		  "values (SYSDATE(),'N',"+id_user+","+id_proprietario+",?,?,?);");
		  pst.setString(1, String.valueOf(frete));
		  pst.setString(2, String.valueOf(total));
		  pst.setString(3, String.valueOf(tipofrete));
		  pst.executeUpdate();
		  pst.close();
		  Statement st = con.createStatement();
		  ResultSet rs = st.executeQuery("Select LAST_INSERT_ID() as id from pedido"); 
		  if(rs.next()){num = rs.getInt("id");}
		  rs.close();
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.IncluirPedido:"+erro);
	  }finally{
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.IncluirPedido");
		  	  return num;
		  	} catch(Exception e) {System.out.println("trataCarrinho.IncluirPedido:"+e);  return 0; }  
	  }
  }
 
  /******************************************************************************
  * Funcao: IncluirPedido
  * Saida: id do pedido incluido
  * Descricao: inclui um novo pedido com os dados de pagamento e entrega
  ******************************************************************************/
  public int IncluirPedido(int id_user, int id_proprietario, String total, String frete,String quitado,String tipo_frete, String Status, String Baixado,String TipoPagamento,int NumeroParcelas, String Juros, String ValorParcela, String cepentrega, String enderecoentrega, String complementoentrega, String bairroentrega, String cidadeentrega, int id_estadoentrega)
  {
	  // Delegates with empty receipt date, received value and delivery reference.
	  return IncluirPedido(id_user,id_proprietario,total,frete,quitado,tipo_frete,Status,Baixado,TipoPagamento,NumeroParcelas, Juros, ValorParcela,cepentrega,enderecoentrega,complementoentrega,bairroentrega, cidadeentrega, id_estadoentrega,"","","");
  }
  
  /******************************************************************************
  * Funcao: IncluirPedido
  * Saida: id do pedido incluido
  * Descricao: inclui um novo pedido com os dados de pagamento, entrega e recebimento
  ******************************************************************************/
  public int IncluirPedido(int id_user, int id_proprietario, String total, String frete,String quitado,String tipo_frete, String Status, String Baixado,String TipoPagamento,int NumeroParcelas, String Juros, String ValorParcela, String cepentrega, String enderecoentrega, String complementoentrega, String bairroentrega, String cidadeentrega, int id_estadoentrega, String dataRecebimento, String valorRecebido, String referenciaEntrega)
  {
	  // Delegates with id_agente 0.
	  return IncluirPedido(id_user,id_proprietario,total,frete,quitado,tipo_frete,Status,Baixado,TipoPagamento,NumeroParcelas, Juros, ValorParcela,cepentrega,enderecoentrega,complementoentrega,bairroentrega, cidadeentrega, id_estadoentrega,dataRecebimento,valorRecebido,referenciaEntrega,0);
  }
  
  /**
   * Full order insert for a registered user with payment, installment, delivery address, receipt
   * data and agent; returns the new order id, or 0 on any failure.
   */
  public int IncluirPedido(int id_user, int id_proprietario, String total, String frete,String quitado,String tipo_frete, String Status, String Baixado,String TipoPagamento,int NumeroParcelas, String Juros, String ValorParcela, String cepentrega, String enderecoentrega, String complementoentrega, String bairroentrega, String cidadeentrega, int id_estadoentrega, String dataRecebimento, String valorRecebido, String referenciaEntrega, int id_agente){

	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.IncluirPedido");
	  int num = 0;
	  // Taken before the try block so the finally block can release it on every path.
	  trataData tratadorData = trataData.getInstance();
	  try{
		  // There are 16 placeholders, filled in order: baixado, frete, total, quitado,
		  // tipo_frete, status, tipopagamento, juros, valorparcela, cep, endereco, complemento,
		  // bairro, cidade, valorrecebido, referencia. NumeroParcelas, id_estadoentrega, id_agente
		  // and the formatted receipt date (NULL when empty) are written straight into the text.
		  String sDataRecebimento = tratadorData.retornarDataPadraoBanco(dataRecebimento);
		  // The text returned by retornarDataPadraoBanco is pasted into the SQL as it is, so it
		  // must already be a value the database accepts; only an empty result is replaced by
		  // NULL.
		  PreparedStatement pst = con.prepareStatement("insert into pedido (data,baixado,id_usuarionet,id_proprietario,valorfrete,valortotal,quitado,"+
		  "tipofrete,status,tipopagamento,nroparcelas,juros,valorparcela,cepentrega,enderecoentrega,complementoentrega,bairroentrega,cidadeentrega,id_estadoentrega,datarecebimento,valorrecebido,referenciaentrega,id_agente) "+
		  "values (SYSDATE(),?,"+id_user+","+id_proprietario+",?,?,"
		  +"?,?,?,?,"+NumeroParcelas+","
		  +"?,?,?,?,?,?"
		  +",?,"+id_estadoentrega+","+(sDataRecebimento.length() > 0 ? sDataRecebimento : "NULL")+",?,"
		  +"?,"+id_agente+");");
		  pst.setString(1, String.valueOf(Baixado));
		  pst.setString(2, String.valueOf(frete));
		  pst.setString(3, String.valueOf(total));
		  pst.setString(4, String.valueOf(quitado));
		  pst.setString(5, String.valueOf(tipo_frete));
		  pst.setString(6, String.valueOf(Status));
		  pst.setString(7, String.valueOf(TipoPagamento));
		  pst.setString(8, String.valueOf(Juros));
		  pst.setString(9, String.valueOf(ValorParcela));
		  pst.setString(10, String.valueOf(cepentrega));
		  pst.setString(11, String.valueOf(enderecoentrega));
		  pst.setString(12, String.valueOf(complementoentrega));
		  pst.setString(13, String.valueOf(bairroentrega));
		  pst.setString(14, String.valueOf(cidadeentrega));
		  pst.setString(15, String.valueOf(valorRecebido));
		  pst.setString(16, String.valueOf(referenciaEntrega));
		  pst.executeUpdate();
		  pst.close();
		  Statement st = con.createStatement();
		  // Read on the same connection as the insert so that LAST_INSERT_ID belongs to this
		  // order.
		  ResultSet rs = st.executeQuery("Select LAST_INSERT_ID() as id from pedido"); 
		  if(rs.next()){num = rs.getInt("id");}
		  rs.close();
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.IncluirPedido:"+erro);
	  }finally{
		  try{
			  // trataData is released before the connection is freed; if releasing throws, the
			  // catch returns 0 even though the order may exist.
			  tratadorData.release();
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.IncluirPedido");
			  return num;
		  } 
		  catch(Exception e) 
		  {
			  System.out.println("trataCarrinho.IncluirPedido:"+e);  return 0; 
		  }  
	  }
  }
  
  /******************************************************************************
  * Funcao: Alterar Pedido
  * Descricao: altera os dados de pagamento e entrega de um pedido
  ******************************************************************************/
  public void alterarPedido(int id_user, int id_proprietario, String total, String frete,String quitado,String tipo_frete, String Status, String Baixado,int id_pedido,String TipoPagamento,int NumeroParcelas, String Juros, String ValorParcela, String cepentrega, String enderecoentrega, String complementoentrega, String bairroentrega, String cidadeentrega, int id_estadoentrega)
  {
	  // Delegates with empty receipt fields and throws away the boolean result of the full
	  // version.
	  alterarPedido(id_user,id_proprietario,total,frete,quitado,tipo_frete,Status,Baixado,id_pedido,TipoPagamento,NumeroParcelas, Juros, ValorParcela,cepentrega,enderecoentrega,complementoentrega,bairroentrega, cidadeentrega, id_estadoentrega,"","","");
  }
  
  /**
   * Rewrites all listed columns of order id_pedido, including owner and registered user, so every
   * argument must hold the value wanted, not only the ones that changed.
   */
  public boolean alterarPedido(int id_user, int id_proprietario, String total, String frete,String quitado,String tipo_frete, String Status, String Baixado,int id_pedido,String TipoPagamento,int NumeroParcelas, String Juros, String ValorParcela, String cepentrega, String enderecoentrega, String complementoentrega, String bairroentrega, String cidadeentrega, int id_estadoentrega, String dataRecebimento, String valorRecebido, String referenciaEntrega)
  {
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.alterarPedido");
	  trataData tratadorData = trataData.getInstance();
	  boolean alterado = false;
	  try{
		  // In this update, referenciaentrega comes before cidadeentrega, so indexes 14 and 15 are
		  // swapped compared with the insert. Any column added here must keep setString indexes in
		  // the same order as the ? marks. An empty receipt date stores NULL.
		  String sDataRecebimento = tratadorData.retornarDataPadraoBanco(dataRecebimento);
		  PreparedStatement st = con.prepareStatement("update pedido set baixado=?,"+
		  "id_usuarionet="+id_user+",id_proprietario="+id_proprietario+",valorfrete=?,valortotal=?,"+
		  "quitado=?,tipofrete=?,"+
		  "status=?,tipopagamento=?,nroparcelas="+NumeroParcelas+","+
		  "juros=?,valorparcela=?,cepentrega=?,"+
		  "enderecoentrega=?,complementoentrega=?,"+
		  "bairroentrega=?,referenciaentrega=?,"+
		  "cidadeentrega=?,id_estadoentrega="+id_estadoentrega+","+
		  "datarecebimento="+(sDataRecebimento.length() > 0 ? sDataRecebimento : "NULL")+","+
		  "valorrecebido=? "+
		  "where id="+id_pedido);
		  st.setString(1, String.valueOf(Baixado));
		  st.setString(2, String.valueOf(frete));
		  st.setString(3, String.valueOf(total));
		  st.setString(4, String.valueOf(quitado));
		  st.setString(5, String.valueOf(tipo_frete));
		  st.setString(6, String.valueOf(Status));
		  st.setString(7, String.valueOf(TipoPagamento));
		  st.setString(8, String.valueOf(Juros));
		  st.setString(9, String.valueOf(ValorParcela));
		  st.setString(10, String.valueOf(cepentrega));
		  st.setString(11, String.valueOf(enderecoentrega));
		  st.setString(12, String.valueOf(complementoentrega));
		  st.setString(13, String.valueOf(bairroentrega));
		  st.setString(14, String.valueOf(referenciaEntrega));
		  st.setString(15, String.valueOf(cidadeentrega));
		  st.setString(16, String.valueOf(valorRecebido));
		  st.executeUpdate();
		  st.close();
		  // Reached only after executeUpdate returns, even when no order has the given id.
		  alterado = true;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.alterarPedido:"+erro);
	  }finally{
		  try{
			  tratadorData.release();
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.alterarPedido");
			  // True only when the update ran; false also on a failure while releasing trataData or
			  // freeing the connection.
			  return alterado;
		  	} 
		  catch(Exception e) {
			  System.out.println("trataCarrinho.alterarPedido:"+e);
			  return false; 
		  }  
	  }
  }
    
  /**
   * Recomputes pedido.valortotal from the lines in produto_pedido. Returns true only when the update
   * ran and the connection was freed.
   */
  public boolean atualizarValorTotalPedido(int idPedido)
  {
	  // Sums unit price times quantity over all lines of the order and stores the sum as text in
	  // valortotal.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.incluirValorTotalPedido");
	  boolean alterado = false;
	  try{
	  	// A new trataNumero object is built here instead of taking the shared one, so no release
	  	// is needed for it.
	  	trataNumero trataNumero = new trataNumero();
		float valorTotalPedido = 0;
		Statement st = con.createStatement();
		ResultSet resultado = st.executeQuery("select precounitario, qtd from produto_pedido where id_pedido="+idPedido);
		// With no lines, the loop does not run and valortotal is set to '0.0'.
		while (resultado.next())
		{
			int qtd = resultado.getInt("qtd");
			// Each unit price text goes through retiraponto and then parseFloat. For example,
			// prices that parse to 12.5 with qtd 2 and to 5.0 with qtd 1 give 25.0 + 5.0 = 30.0.
			// Text that does not parse ends the method in the catch block with false and no
			// update.
			valorTotalPedido = valorTotalPedido + (Float.parseFloat(trataNumero.retiraponto(resultado.getString("precounitario")))*qtd);
		}
		// The float is written through Float.toString inside quotes, for example '30.0'.
		st.executeUpdate("update pedido set valortotal='"+valorTotalPedido+"' where id="+idPedido);
  		resultado.close();
  		st.close();
		  alterado = true;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.incluirValorTotalPedido:"+erro);
	  }finally{
		  try{
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.incluirValorTotalPedido");
			  return alterado;
		  	} catch(Exception e) {System.out.println("trataCarrinho.incluirValorTotalPedido:"+e);  return false; }  
	  }
  }
  
  /**
   * Same line sum as atualizarValorTotalPedido, done in double, with valor added on top, for
   * example the price of the selected options.
   */
  public boolean atualizarValorTotalPedidoOpcoesProduto(int idPedido, double valor)
  {
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.incluirValorTotalPedido");
	  boolean alterado = false;
	  try{
	  	trataNumero trataNumero = new trataNumero();
		double valorTotalPedido = 0;
		Statement st = con.createStatement();
		ResultSet resultado = st.executeQuery("select precounitario, qtd from produto_pedido where id_pedido="+idPedido);
		while (resultado.next())
		{
			int qtd = resultado.getInt("qtd");
			// Same parsing as the float version; a price that does not parse sends control to the
			// catch and no total is written.
			valorTotalPedido = valorTotalPedido + (Double.parseDouble(trataNumero.retiraponto(resultado.getString("precounitario")))*qtd);
		}
		// For example, lines adding up to 30.0 and valor 4.5 store '34.5'.
		st.executeUpdate("update pedido set valortotal='"+(valorTotalPedido+valor)+"' where id="+idPedido);
  		resultado.close();
  		st.close();
		  alterado = true;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.incluirValorTotalPedido:"+erro);
	  }finally{
		  try{
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.incluirValorTotalPedido");
			  return alterado;
		  	} catch(Exception e) {System.out.println("trataCarrinho.incluirValorTotalPedido:"+e);  return false; }  
	  }
  }

  /**
   * Moves the order to a registered user by writing id_usuarionet; id_usuariocookie is left as it
   * is.
   */
  public boolean atualizarUsuarioNetPedido(int idUsuarioNet, int idPedido){
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.atualizarUsuarioNetPedido");
	  boolean alterado = false;
	  try{
		  Statement st = con.createStatement();
		  // true means the update ran, not that an order with that id existed.
		  st.executeUpdate("update pedido set id_usuarionet="+idUsuarioNet+" where id = "+idPedido);
		  st.close();
		  alterado = true;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.atualizarUsuarioNetPedido:"+erro);
	  }finally{
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.atualizarUsuarioNetPedido");
		  	  return alterado;
		  	} catch(Exception e) {System.out.println("trataCarrinho.atualizarUsuarioNetPedido:"+e);  return false; }  
	  }
  }

  
  /******************************************************************************
  * Funcao: inserirProdutoPedido
  * Saida: true, ou false se a operacao falhar ou a conexao nao puder ser liberada
  * Descricao: inclui um produto no pedido com o preco em promocao
  ******************************************************************************/
  public boolean inserirProdutoPedido(int id_pedido,int id_produto,int quantidade)
  {
	  // Adds one product line to an order at the current promotion price; true only when the
	  // insert ran and the connection was freed.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.inserirProdutoPedido");
	  boolean alterado = false;
	  try{
		  // The promotion server is given back right after the price is read, before the insert,
		  // so it is not held while the database works.
		  servidorPromocao servPromocao = servidorPromocao.getInstance();
		  String preco = servPromocao.retornarPrecoProdutoEmPromocao(id_produto);
		  servPromocao.release();
		  
		  // No duplicate check: calling twice for the same product adds two lines, which
		  // atualizarValorTotalPedido then counts twice.
		  PreparedStatement st = con.prepareStatement("insert into produto_pedido (id_produto,id_pedido,qtd,precounitario) values ("+id_produto+","+id_pedido+","+quantidade+",?)");
		  st.setString(1, String.valueOf(preco));
		  st.executeUpdate();
		  st.close();
		  alterado = true;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.inserirProdutoPedido:"+erro);
	  }finally{
		  try{
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.inserirProdutoPedido");
			  return alterado;
		  	} catch(Exception e) {System.out.println("trataCarrinho.inserirProdutoPedido:"+e);  return false; }  
	  }
  }

  /******************************************************************************
  * Funcao: inserirProdutoPedidoNovo
  * Saida: id do produto no pedido
  * Descricao: inclui um produto no pedido com o preco em promocao
  ******************************************************************************/
  public int inserirProdutoPedidoNovo(int id_pedido,int id_produto,int quantidade)
  {
	  // Same insert as inserirProdutoPedido, but returns the id of the new produto_pedido row, the
	  // value that inserirProdutoPedidoOpcoesProduto takes as id_produtopedido; 0 on failure.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.inserirProdutoPedido");
	  int id = 0;
	  try{
		  servidorPromocao servPromocao = servidorPromocao.getInstance();
		  String preco = servPromocao.retornarPrecoProdutoEmPromocao(id_produto);
		  servPromocao.release();
		  
		  PreparedStatement pst = con.prepareStatement("insert into produto_pedido (id_produto,id_pedido,qtd,precounitario) values ("+id_produto+","+id_pedido+","+quantidade+",?)");
		  pst.setString(1, String.valueOf(preco));
		  pst.executeUpdate();
		  pst.close();
		  Statement st = con.createStatement();
		  // Uses the same connection as the insert so the id read back is the one just written.
		  ResultSet rs = st.executeQuery("Select LAST_INSERT_ID() as id from produto_pedido"); 
		  if(rs.next()){id = rs.getInt("id");}
		  rs.close();
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.inserirProdutoPedidoNovo:"+erro);
	  }finally{
		  try{
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.inserirProdutoPedidoNovo");
			  return id;
		  	} catch(Exception e) {System.out.println("trataCarrinho.inserirProdutoPedidoNovo:"+e);  return 0; }  
	  }
  }
  
  /******************************************************************************
  * Funcao: inserirProdutoPedidoOpcoesProduto
  * Saida: true, ou false se a operacao falhar ou a conexao nao puder ser liberada
  * Descricao: associa uma opcao de produto a um produto do pedido
  ******************************************************************************/
  public boolean inserirProdutoPedidoOpcoesProduto(int id_produtopedido, int id_produtoopcoesproduto)
  {
	  // Links one product option to one order line; duplicates are not checked.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.inserirProdutoPedidoOpcoesProduto");
	  boolean alterado = false;
	  try{
		  Statement st = con.createStatement();
		  // id_produtopedido is a produto_pedido row id, such as the one returned by
		  // inserirProdutoPedidoNovo.
		  st.executeUpdate("insert into produtopedido_opcoesproduto (id_produtopedido,id_produtoopcoesproduto) values ("+id_produtopedido+","+id_produtoopcoesproduto+")");
		  st.close();
		  alterado = true;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.inserirProdutoPedidoOpcoesProduto:"+erro);
	  }finally{
		  try{
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.inserirProdutoPedidoOpcoesProduto");
			  return alterado;
		  	} catch(Exception e) {System.out.println("trataCarrinho.inserirProdutoPedidoOpcoesProduto:"+e);  return false; }  
	  }
  }

  /**
   * 
   * Retorna todas a opções de um produto em um item do pedido
   *  
   */
  public Vector retornarOpcoesProdutoProdutoPedidoOpcoesProduto(int id_produtopedido)
  {
  	// Reads back the option ids written by inserirProdutoPedidoOpcoesProduto for one order line.
  	DBConnectionManager connMgr = DBConnectionManager.getInstance();
 	Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.inserirProdutoPedidoOpcoesProduto");
 	Vector Opcoesproduto = new Vector();
 	try
 	{
	 	Statement st = con.createStatement();  
		// Each id is autoboxed to Integer when added; no rows gives an empty Vector.
		ResultSet resultado = st.executeQuery("select id_produtoopcoesproduto from produtopedido_opcoesproduto where id_produtopedido="+id_produtopedido);
		while (resultado.next()){
			Opcoesproduto.add(resultado.getInt("id_produtoopcoesproduto"));
		}
		resultado.close();
		st.close();
	}catch(Exception e){
		System.out.println("trataCarrinho.inserirProdutoPedidoOpcoesProduto:"+e);
	}finally{
		// null only when freeing the connection throws; a failed query still returns the Vector as
		// filled so far.
		try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.inserirProdutoPedidoOpcoesProduto");
			return Opcoesproduto;
		  	} catch(Exception e) {System.out.println("trataCarrinho.inserirProdutoPedidoOpcoesProduto:"+e);  return null; }  
	}
  }
  
  
  /******************************************************************************
  * Funcao: excluirProdutoPedido
  * Saida: true, ou false se a operacao falhar ou a conexao nao puder ser liberada
  * Descricao: remove um produto do pedido
  ******************************************************************************/
  public boolean excluirProdutoPedido(int id_pedido,int id_produto)
  {
	  // Removes every line of the given product from the order, however many there are; option
	  // links in produtopedido_opcoesproduto are not touched here.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.excluirProdutoPedido");
	  boolean alterado = false;
	  try{
		  Statement st = con.createStatement();
		  // true means the delete ran, even if no line matched.
		  st.executeUpdate("delete from produto_pedido where id_pedido="+id_pedido+" and id_produto="+id_produto);
		  st.close();
		  alterado = true;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.excluirProdutoPedido:"+erro);
	  }finally{
		  try{
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.excluirProdutoPedido");
			  return alterado;
		  	} catch(Exception e) {System.out.println("trataCarrinho.excluirProdutoPedido:"+e);  return false; }  
	  }
  }
  
  /******************************************************************************
  * Funcao: excluirPedido
  * Saida: true, ou false se a operacao falhar ou a conexao nao puder ser liberada
  * Descricao: remove o pedido em aberto do usuario cookie e seus produtos
  ******************************************************************************/
  public boolean excluirPedido(int idUsuarioCookie)
  {
	  // Deletes the cookie user's open orders, meaning those with an empty status, and then the
	  // product lines of the order id read beforehand.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.excluirProdutoPedido");
	  boolean alterado = false;
	  try{
		  
		  // o id precisa ser lido antes de o pedido ser removido
		  int idPedido = retornarIdPedidoUsuarioCookie(idUsuarioCookie);
		  // retornarIdPedidoUsuarioCookie uses its own pooled connection, so its lookup is
		  // finished before these deletes start on this one.
		  Statement st = con.createStatement();
		  // Orders with any non-empty status are left in place, so a submitted order of the same
		  // cookie user survives.
		  st.executeUpdate("delete from pedido where status ='' and id_usuariocookie="+idUsuarioCookie);		  
		  // When no open order was found, idPedido is 0 and this delete looks for lines with
		  // id_pedido 0.
		  st.executeUpdate("delete from produto_pedido  where id_pedido="+idPedido);
		  st.close();
		  alterado = true;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.excluirProdutoPedido:"+erro);
	  }finally{
		  try{
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.excluirProdutoPedido");
			  return alterado;
		  	} catch(Exception e) {System.out.println("trataCarrinho.excluirProdutoPedido:"+e);  return false; }  
	  }
  }  

  /******************************************************************************
  * Funcao: excluirProdutoPedido
  * Saida: true, ou false se a operacao falhar ou a conexao nao puder ser liberada
  * Descricao: remove todos os produtos do pedido
  ******************************************************************************/
  public boolean excluirProdutoPedido(int id_pedido)
  {
	  // Empties an order of all its product lines while keeping the pedido row.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.excluirProdutoPedido");
	  boolean alterado = false;
	  try{
		  Statement st = con.createStatement();
		  // An order with no lines still counts as success and returns true.
		  st.executeUpdate("delete from produto_pedido where id_pedido="+id_pedido);
		  st.close();
		  alterado = true;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.excluirProdutoPedido:"+erro);
	  }finally{
		  try{
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.excluirProdutoPedido");
			  return alterado;
		  	} catch(Exception e) {System.out.println("trataCarrinho.excluirProdutoPedido:"+e);  return false; }  
	  }
  }
  
  /**
   * true when the order already has at least one line for this product; a failed query also gives
   * false.
   */
  public boolean verificarExisteProdutoPedido(int id_pedido,int id_produto)
  {
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.excluirProdutoPedido");
	  boolean existe = false;
	  try{
		  Statement st = con.createStatement();
		  // Only whether a first row exists matters; the selected columns are not read.
		  ResultSet rs = st.executeQuery("select * from produto_pedido where id_pedido="+id_pedido+" and id_produto="+id_produto);
		  if (rs.next()){
			  existe = true;
		  }
		  rs.close();
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.excluirProdutoPedido:"+erro);
	  }finally{
		  try{
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.excluirProdutoPedido");
			  // Both paths return the current flag, so an error while freeing the connection does
			  // not change the answer.
			  return existe;
		  	} catch(Exception e) {System.out.println("trataCarrinho.excluirProdutoPedido:"+e);  return existe; }  
	  }
  }

  /******************************************************************************
  * Funcao: retornarNroParcelasPedido
  * Saida: maior numero de parcelas entre os produtos do carrinho
  * Descricao: retorna o numero de parcelas permitido para o carrinho do usuario
  ******************************************************************************/
  public int retornarNroParcelasPedido(int id_user)
  {
  	// Takes the highest numeroparcelas among the products in the user's cart. For example,
  	// products allowing 3 and 10 installments give 10.
  	DBConnectionManager connMgr = DBConnectionManager.getInstance();
 	Connection con             = connMgr.getConnection("SMARTPORTAL", "servidorPedido.retornarItensPedidoDoCarrinho");
 	int nroParcelas = 0;
 	try
 	{ 
 		Statement st = con.createStatement();  
   			// MAX over no rows gives SQL NULL, and getInt turns NULL into 0, so an empty cart
   			// returns 0.
   			ResultSet resultado = st.executeQuery("select max(p.numeroparcelas) nro from carrinho pp, produto p where pp.id_user = "+id_user+" and pp.id_produto=p.id");  
   		if (resultado.next()){
   			nroParcelas = resultado.getInt("nro");
   		}
 		resultado.close();
		st.close();
 	}catch(Exception e){
		System.out.println("servidorPedido.retornarNroParcelasPedido"+e);
 	}finally{
		try{connMgr.freeConnection("SMARTPORTAL", con, "servidorPedido.retornarNroParcelasPedido");
			return nroParcelas;
		  	} catch(Exception e) {System.out.println("servidorPedido.retornarNroParcelasPedido"+e);  return 0; }  
 	}
  }
  
  /**
   * Returns the highest formapagamento among the products in the user's cart, or 0 when the cart
   * is empty, the value is NULL or the text "null", or it cannot be read as an int.
   */
  public int retornarFormaPagamentoPedido(int id_user)
  {
  	DBConnectionManager connMgr = DBConnectionManager.getInstance();
 	Connection con             = connMgr.getConnection("SMARTPORTAL", "servidorPedido.retornarFormaPagamentoPedido");
 	int formaPagamento = 0;
 	try
 	{ 
 		Statement st = con.createStatement();  
   		// MAX over an empty cart gives one row holding NULL, which the checks below turn into 0.
   		ResultSet resultado = st.executeQuery("select max(p.formapagamento) nro from carrinho pp, produto p where pp.id_user = "+id_user+" and pp.id_produto=p.id");  
   		if (resultado.next()){
   			// getString is checked first so a NULL or the text "null" never reaches getInt.
   			if (resultado.getString("nro") != null && !resultado.getString("nro").equals("null")){
   				try{
   					formaPagamento = resultado.getInt("nro");
   				}catch(Exception e){
   					formaPagamento = 0;
   				}
   			}
   		}
 		resultado.close();
		st.close();
 	}catch(Exception e){
		System.out.println("servidorPedido.retornarFormaPagamentoPedido"+e);
 	}finally{
		try{connMgr.freeConnection("SMARTPORTAL", con, "servidorPedido.retornarFormaPagamentoPedido");
			return formaPagamento;
		  	} catch(Exception e) {System.out.println("servidorPedido.retornarFormaPagamentoPedido"+e);  return 0; }  
 	}
 }
  
  /******************************************************************************
  * Funcao: calcularDescontoPagamentoAVistaPedido
  * Saida: percentual de desconto, ou o valor com desconto quando ehTotal != 0
  * Descricao: retorna o percentual de desconto em um determinado pagamento a vista
  ******************************************************************************/
  public double calcularDescontoPagamentoAVistaPedido(int idPedidoCarrinho, int ehTotal, int ehPedido)
  {
  	// Works either on a user's cart or on an order, chosen by ehPedido, and returns either a
  	// discount percentage or the discounted total, chosen by ehTotal.
  	DBConnectionManager connMgr = DBConnectionManager.getInstance();
 	Connection con             = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.calcularDescontoPagamentoAVistaPedido");
 	// Both helpers are taken before the try block and released in the finally, after the
 	// connection is freed.
 	servidorProduto servProduto = servidorProduto.getInstance();
 	trataNumero tratadorNumero = trataNumero.getInstance();
 	double descontoAVista = 0;
 	double total = 0;
 	double subtotal = 0;
	try
 	{ 
 		Statement st = con.createStatement();  
 		// Cart mode: idPedidoCarrinho is read as a user id, and the product's formapagamento value
 		// is used as the cash-discount percentage.
 		String comando = "select p.formapagamento desconto, p.id, pp.id_proprietario,pp.quantidade from carrinho pp, produto p where pp.id_user = "+idPedidoCarrinho+" and pp.id_produto=p.id";
 		// Any value other than 1 keeps cart mode.
 		if (ehPedido == 1){
 			//busca os itens do pedido em vez dos itens do carrinho
 			comando = "select distinct(p.id),p.formapagamento desconto,  pe.id_proprietario,pp.qtd quantidade from produto_pedido pp, produto p , pedido pe  where pp.id_pedido = "+idPedidoCarrinho+" and pe.id=pp.id_pedido and pp.id_produto=p.id";
 		}
 		ResultSet resultado = st.executeQuery(comando);  
   		while (resultado.next()){
   			// The line price is the product's promotional price for the line's owner, passed
   			// through ajustaPrecos and parsed as a double, times the quantity; the unit price
   			// saved on the cart or order row is not used.
   			subtotal = Double.valueOf(tratadorNumero.ajustaPrecos(servProduto.retornarItemProdutoRed(resultado.getInt("id"),resultado.getInt("id_proprietario")).getPrecoPromocional())) * 
				resultado.getDouble("quantidade");
			
   			total += subtotal;
			// A NULL percentage adds the full subtotal, meaning no discount on that line.
			if (resultado.getString("desconto") != null){
				if (!resultado.getString("desconto").equals("null")){
		   			try{
		   				// For example, a subtotal of 100 at 10 adds 100 - 10 = 90 to the running
		   				// discounted sum.
		   				descontoAVista += subtotal - (subtotal *(resultado.getDouble("desconto")/100));
			   		}catch(Exception e){
			   			// an unreadable percentage counts as 0 off, as a NULL one does
			   			descontoAVista += subtotal;
			   		}
		   		}
			}else{
				// Same as a zero discount: the whole subtotal counts toward the discounted sum.
				descontoAVista += subtotal;
			}
   		}
   		// When ehTotal is not 0, the discounted sum itself is returned; for example, lines of 100
   		// at 10 percent and 100 with no percentage give 90 + 100 = 190.
   		if (ehTotal == 0){
   			// Turns the accumulated discounted sum into a percentage off the full total. For
   			// example, a total of 200 and a discounted sum of 180 gives 100 - 90 = 10. With no
   			// rows, total is 0 and the result stays 0.
   			if (total > 0) descontoAVista = 100 - (descontoAVista/total)* 100;
   		}
 		resultado.close();
		st.close();
 	}catch(Exception e){
		System.out.println("trataCarrinho.calcularDescontoPagamentoAVistaPedido"+e);
 	}finally{
		try{
			connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.calcularDescontoPagamentoAVistaPedido");
			servProduto.release();
			tratadorNumero.release();
			// Any exception in the try block leaves descontoAVista at the value it had reached, so
			// a partial sum can be returned.
			return descontoAVista;
		}catch(Exception e){
			System.out.println("trataCarrinho.calcularDescontoPagamentoAVistaPedido"+e);  
			return 0; 
		}  
 	}
 }
  
  /******************************************************************************
  * Funcao: retornarDescontoPedidoVista
  * Saida: maior desconto a vista entre os produtos do pedido
  * Descricao: retorna o desconto para pagamento a vista do pedido
  ******************************************************************************/
  public int retornarDescontoPedidoVista(int id_pedido)
  {
  	// Returns the highest formapagamento among the order's products, read as the cash discount, or
  	// 0 when there is none or it cannot be read as an int.
  	DBConnectionManager connMgr = DBConnectionManager.getInstance();
 	Connection con             = connMgr.getConnection("SMARTPORTAL", "servidorPedido.retornarDescontoPedidoVista");
 	int desconto = 0;
 	try
 	{ 
 		Statement st = con.createStatement();  
   		// Same MAX-with-NULL handling as retornarFormaPagamentoPedido, but over produto_pedido
   		// lines of one order instead of a user's cart.
   		ResultSet resultado = st.executeQuery("select max(p.formapagamento) desconto from produto_pedido pp, produto p where pp.id_pedido = "+id_pedido+" and pp.id_produto=p.id");  
   		if (resultado.next()){
   			// NULL and the text "null" are both skipped, leaving the discount at 0.
   			if (resultado.getString("desconto") != null && !resultado.getString("desconto").equals("null")){
   				try{
   					desconto = resultado.getInt("desconto");
   				}catch(Exception e){
   					desconto = 0;
   				}
   			}
   		}
 		resultado.close();
		st.close();
 	}catch(Exception e){
		System.out.println("servidorPedido.retornarDescontoPedidoVista"+e);
 	}finally{
		try{connMgr.freeConnection("SMARTPORTAL", con, "servidorPedido.retornarDescontoPedidoVista");
			return desconto;
		  	} catch(Exception e) {System.out.println("servidorPedido.retornarDescontoPedidoVista"+e);  return 0; }  
 	}
 }
  
  /**
   * Builds one dadosProdutoPedido for each order line, joined to the product title and its
   * category title, with a partial total worked out here.
   */
  public Vector retornarProdutosPedido(int idPedido){
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.retornarProdutosPedido");
	  Vector listaProdutosPedido = new Vector();
	  trataNumero tratadorNumero = trataNumero.getInstance();
	  try{
		  Statement st = con.createStatement();
		  // Inner joins: a line whose product or category row is not found is left out of the
		  // list.
		  ResultSet resultado = st.executeQuery("select pp.*,p.titulo titulo, cp.titulo cattitulo from produto_pedido pp, produto p, categoriaproduto cp where p.id=pp.id_produto and cp.id=p.id_categoriaproduto and pp.id_pedido="+idPedido);
		  while (resultado.next()){
			  dadosProdutoPedido dadosProdutoPedido = new dadosProdutoPedido();
			  dadosProdutoPedido.setId(resultado.getInt("id"));
			  dadosProdutoPedido.setIdProduto(resultado.getInt("id_produto"));
			  dadosProdutoPedido.setPreco(resultado.getString("precounitario"));
			  dadosProdutoPedido.setTitulo(resultado.getString("titulo"));
			  dadosProdutoPedido.setCategoriaProduto(resultado.getString("cattitulo"));
			  dadosProdutoPedido.setQuantidade(resultado.getInt("qtd"));
			  // The partial total is ajustaPrecos of the stored unit price, parsed as a float,
			  // times quantity; for example, 12.5 and qtd 2 give "25.0". Text that does not parse
			  // stops the loop, and the list keeps the lines built so far.
			  dadosProdutoPedido.setTotalParcial(String.valueOf(Float.parseFloat(tratadorNumero.ajustaPrecos(dadosProdutoPedido.getPreco())) * dadosProdutoPedido.getQuantidade()));   
			  listaProdutosPedido.addElement(dadosProdutoPedido);
		  }
		  resultado.close();
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.retornarProdutosPedido:"+erro);
	  }finally{
		  try{
			  tratadorNumero.release();
			  connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.retornarProdutosPedido");
			  // null only when releasing trataNumero or freeing the connection throws.
			  return listaProdutosPedido;
		  	} 
		  catch(Exception e) {System.out.println("trataCarrinho.retornarProdutosPedido:"+e);  return null; }  
	  }
  }
  
  /******************************************************************************
  * Funcao: retornarIdPedidoUsuarioCookie
  * Saida: id do pedido em aberto, ou 0
  * Descricao: retorna o pedido em aberto do usuario cookie
  ******************************************************************************/
  public int retornarIdPedidoUsuarioCookie(int idUsuarioCookie){

	  // Finds the first open order, one with an empty status, for a cookie user; 0 means none was
	  // found or the query failed.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.retornarIdPedidoUsuarioCookie");
	  int id = 0;
	  try{
		  Statement st = con.createStatement();
		  // If several open orders match, only the first row the database returns is used.
		  ResultSet rs = st.executeQuery("select id from pedido where status ='' and id_usuariocookie="+idUsuarioCookie);

		  // With no open order, id stays 0, which excluirPedido then passes on to its line delete.
		  if (rs.next()){
				id = rs.getInt("id");
		  }
		  rs.close();
		  st.close();
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.retornarIdPedidoUsuarioCookie->"+erro);
	  }finally{
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.retornarIdPedidoUsuarioCookie");
		  	} catch(Exception e) {System.out.println("trataCarrinho.retornarIdPedidoUsuarioCookie->"+e);  return id; }  
	  }
	  // Reached after a normal finally; the catch inside finally returns the same id, so both
	  // paths agree.
	  return id;
  }
  
  
  /******************************************************************************
  * Funcao: LimpaCarrinho
  * Saida: true, ou false se a operacao falhar ou a conexao nao puder ser liberada
  * Descricao: remove todos os itens do carrinho do usuario e suas opcoes
  ******************************************************************************/
  public boolean LimpaCarrinho(int id_user)
  {
	  // Removes every cart row of the user together with their option links; true only when all
	  // statements ran.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.LimpaCarrinho");
	  boolean alterado = false;
	  try{
		  Statement st = con.createStatement();
		  // The ids are copied into a list before any delete, because running another statement on
		  // st closes this result set.
		  ResultSet rs = st.executeQuery ("select id from carrinho where id_user="+id_user);
		  Vector listaIdsCarrinho = new Vector();
		  while (rs.next()){
			  listaIdsCarrinho.add(rs.getInt("id"));
		  }
		  // Option links are deleted one cart row at a time, while the carrinho rows whose ids
		  // they point to still exist.
		  for(int i=0;i<listaIdsCarrinho.size();i++){
			  st.executeUpdate("delete from carrinho_opcoesproduto where id_carrinho="+listaIdsCarrinho.elementAt(i));
		  }
		  // Cart rows go last, after every option link found above has been removed.
		  st.executeUpdate("delete from carrinho where id_user="+id_user);
		  rs.close();
		  st.close();
		  alterado = true;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.LimpaCarrinho:"+erro);
	  }finally{
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.LimpaCarrinho");
		  	  return alterado;
		  	} catch(Exception e) {System.out.println("trataCarrinho.LimpaCarrinho:"+e);  return false; }  
	  }
  }
  
    
  /******************************************************************************
  * Funcao: RemoverItemCarrinho
  * Saida: true, ou false se a operacao falhar ou a conexao nao puder ser liberada
  * Descricao: remove um item do carrinho
  ******************************************************************************/
  public boolean RemoverItemCarrinho(int id)
  {
	  // Deletes one cart row by its id; its option links are removed separately, by
	  // ExcluirCarrinhoOpcoesProduto or LimpaCarrinho.
	  DBConnectionManager connMgr = DBConnectionManager.getInstance();
	  Connection con = connMgr.getConnection("SMARTPORTAL", "trataCarrinho.RemoverItemCarrinho");
	  boolean alterado = false;
	  try{
		  Statement st = con.createStatement();
		  // true means the delete ran, even if no row had that id.
		  st.executeUpdate("delete from carrinho where id="+id);
		  st.close();
		  alterado = true;
	  }catch(Exception erro){
		  System.out.println("trataCarrinho.RemoverItemCarrinho:"+erro);
	  }finally{
		  try{connMgr.freeConnection("SMARTPORTAL", con, "trataCarrinho.RemoverItemCarrinho");
		  	  return alterado;
		  	} catch(Exception e) {System.out.println("trataCarrinho.RemoverItemCarrinho:"+e);  return false; }  
	  }
  }
  
  /**
   * Adds the owner's surcharge for the chosen delivery type to valorFrete and returns the sum; an
   * unknown type returns valorFrete unchanged. tipoFrete must not be null, since equals is called
   * on it.
   */
  public double calcularValorTotalFrete(String tipoFrete, double valorFrete, int idUsuario, int idProprietario){
	  servidorPedido servPedido = servidorPedido.getInstance();
	  servidorTransportadora servTransportadora = servidorTransportadora.getInstance();
	  servidorCorreios servCorreios = servidorCorreios.getInstance();
	  trataNumero tratadorNumero = trataNumero.getInstance();

	  // The cart total is fetched once and is the base for every percentage surcharge below.
	  double valorTotalCarrinho = servPedido.retornarValorTotalPedidoCarrinho(idUsuario,idProprietario);

	  // Type "1" uses the owner's carrier record: a positive percentage applies to the cart total,
	  // otherwise the fixed amount is added. For example, a cart of 200 at 5 percent adds 10, so a
	  // freight of 20 becomes 30.
	  if (tipoFrete.equals("1")){
		  dadosTransportadora dadosTransportadora = servTransportadora.retornarDadosTransportadora(idProprietario);

		  double taxa = 0;
		  // Zero or a negative percentage falls through to the fixed amount, so the two fees never
		  // add up together.
		  if (Double.valueOf(dadosTransportadora.getTaxaPorcentagem()) > 0){
			  taxa = valorTotalCarrinho * (Double.valueOf(dadosTransportadora.getTaxaPorcentagem())/100);
		  }else{
			  taxa = Double.valueOf(dadosTransportadora.getTaxaReais());
		  }
		  valorFrete = valorFrete + taxa;
	  }
	  // Each code below maps to one named Correios record of the owner; the codes differ, so at
	  // most one block runs.
	  if (tipoFrete.equals("40010")){
		  dadosCorreios dados = servCorreios.retornarItemCorreios(idProprietario, "sedex");
		  double taxa = 0;
		  // Only the exact text "0.00" means no percentage; any other text, such as "0", takes the
		  // percentage path.
		  if (!dados.getTaxaPorcentagem().equals("0.00")){
			  taxa = valorTotalCarrinho * (Double.valueOf(dados.getTaxaPorcentagem())/100);
		  }else{
			  // The fixed amount goes through transformarEmDouble before parsing, which the
			  // carrier branch above does not do.
			  taxa = Double.valueOf(tratadorNumero.transformarEmDouble(dados.getTaxaReais()));
		  }
		  valorFrete = valorFrete + taxa;
	  }
	  if (tipoFrete.equals("40045")){
		  dadosCorreios dados = servCorreios.retornarItemCorreios(idProprietario, "sedex a cobrar");
		  double taxa = 0;
		  if (!dados.getTaxaPorcentagem().equals("0.00")){
			  taxa = valorTotalCarrinho * (Double.valueOf(dados.getTaxaPorcentagem())/100);
		  }else{
			  taxa = Double.valueOf(tratadorNumero.transformarEmDouble(dados.getTaxaReais()));
		  }
		  valorFrete = valorFrete + taxa;
	  }
	  if (tipoFrete.equals("40215")){
		  dadosCorreios dados = servCorreios.retornarItemCorreios(idProprietario, "sedex 10");
		  double taxa = 0;
		  if (!dados.getTaxaPorcentagem().equals("0.00")){
			  taxa = valorTotalCarrinho * (Double.valueOf(dados.getTaxaPorcentagem())/100);
		  }else{
			  taxa = Double.valueOf(tratadorNumero.transformarEmDouble(dados.getTaxaReais()));
		  }
		  valorFrete = valorFrete + taxa;
	  }
	  if (tipoFrete.equals("41106")){
		  dadosCorreios dados = servCorreios.retornarItemCorreios(idProprietario, "pac");
		  double taxa = 0;
		  if (!dados.getTaxaPorcentagem().equals("0.00")){
			  taxa = valorTotalCarrinho * (Double.valueOf(dados.getTaxaPorcentagem())/100);
		  }else{
			  taxa = Double.valueOf(tratadorNumero.transformarEmDouble(dados.getTaxaReais()));
		  }
		  valorFrete = valorFrete + taxa;
	  }
	  
	  
	  // All four helpers are released after the freight is worked out; no database connection is
	  // opened directly in this method.
	  servPedido.release();
	  servTransportadora.release();
	  servCorreios.release();
	  tratadorNumero.release();

	  // The result is the original freight plus at most one surcharge, since the freight types
	  // compared above differ from each other.
	  return valorFrete;
  }
}
