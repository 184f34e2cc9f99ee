/*
 * Checks whether a record of a given kind belongs to the company of a given user. It turns a
 * numeric kind code into a SQL query that looks up the record id together with an owner column,
 * and reports true when a row comes back. Each of the four PossuiPermissao overloads takes a
 * "SMARTPORTAL" connection, gets the user's company from servidorUsuario, picks the query by
 * chained if tests and runs it. In finally it then releases servidorUsuario, closes the statement,
 * frees the connection and returns the flag. Any caught exception is printed to standard output
 * and the answer stays false.
 */
package Utilitarios;

import Usuarios.servidorUsuario;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Each check method keeps its connection, statement and result set in locals, so the only state
 * shared between calls is the two static fields below.
 */
public class servidorPermissoes {
	/**
	 * The single shared object, created by the first getInstance call and kept from then on.
	 */
	private static servidorPermissoes instance;
	/**
	 * Number of getInstance calls not yet matched by release; it is raised and lowered only inside
	 * synchronized methods.
	 */
	private static int numclientes;
	
	/**
	 * Synchronized so that two first callers cannot both see null and build two instances, and so
	 * that concurrent increments of the counter are not lost. Each call counts as one client, so
	 * callers are expected to pair it with release.
	 */
	public synchronized static servidorPermissoes getInstance()
	  {
	    if (instance == null)
	    {
	      instance = new servidorPermissoes();
	    }
	    // Counted on every call, including the one that creates the instance; after three calls
	    // and no release the count is 3.
	    numclientes++;
	    return instance;
	  }
	
	/**
	 * Lowers the client count raised by getInstance; the shared instance stays in place whatever
	 * value the count reaches.
	 */
	public synchronized void release()
	  {

	    // The pre-decrement runs before the comparison, so the count drops even when the method
	    // returns here; from 1 it becomes 0 and falls through to the end with the same effect.
	    if (--numclientes != 0)
	    {
	      return;
	    }
	  }
	
	/**
	 * Looks up record idRegistro in the table chosen by tipo and returns true only when that row's
	 * owner column equals the company of idUsuario. For example, tipo 5, idRegistro 42 and a user
	 * whose company is 7 run "select id from noticia where id = 42 and id_proprietario = 7"; a
	 * matching row gives true, none gives false.
	 */
	public boolean PossuiPermissao(int tipo,int idUsuario, int idRegistro) {
		DBConnectionManager connMgr = DBConnectionManager.getInstance();
	    // The second argument labels the caller for the connection manager; the same label goes to
	    // freeConnection in finally, so checkout and return carry the same name.
	    Connection con = connMgr.getConnection("SMARTPORTAL","servidorPermissoes.PossuiPermissao");
	    // Starts false so that every path which does not reach a matching row, including a caught
	    // exception, reports no permission.
	    boolean possuiPermissao=false;
	    Statement st = null;
	    ResultSet rs;
	    
	    // Taken before the try so that the finally block can release it; every exit of this method
	    // calls srvUsuario.release once for this getInstance.
	    servidorUsuario srvUsuario=servidorUsuario.getInstance();

	    try
	    {
	    	// The company id is what the owner columns are compared with; the user id itself never
	    	// appears in the query text.
	    	int idEmpresa=srvUsuario.retornarEmpresa(idUsuario);
	    	// Each if below is tested in turn with no else, so a code that appears in more than
	    	// one block ends up with the query of the last block it matches.
	    	String sql="";
	    	// Most codes map one to one onto a table and compare its id with idRegistro and its
	    	// id_proprietario with the company; blocks that differ in shape are noted where they
	    	// occur.
	    	if(tipo==1){
	    		sql="select id from pessoafisica where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==6){
	    		sql="select id from agenda where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==84){
	    		sql="select id from jornal where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==102){
	    		sql="select id from cases where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==103){
	    		sql="select id from casesaux where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==101){
	    		sql="select id from jornalaux where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==27){
	    		sql="select id from banner where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==8){
	    		sql="select id from faq where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==28){
	    		sql="select id from salachat where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==9){
	    		sql="select id from sorteio where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==154){
	    		sql="select id from aluno where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==235){
	    		sql="select id from tiposervico where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==104){
	    		sql="select id from usuarionet where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==116){
	    		sql="select id from validalayout where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==125){
	    		sql="select id from loja where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==126){
	    		sql="select id from opcional where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==128){
	    		sql="select id from projetos where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	
	    	if(tipo==132){
	    		sql="select id from movimento where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==143){
	    		sql="select id from incubadoras where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==39){
	    		sql="select id from aviso where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==22){
	    		sql="select id from boletiminformativo where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==18){
	    		sql="select id from enquete where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==7){
	    		sql="select id from categoriacontato where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==152){
	    		sql="select id from categoriacurso where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==3){
	    		sql="select id from galeria where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==5){
	    		sql="select id from noticia where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==241){
	    		sql="select id from radio where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	
	    	if(tipo==112){
	    		sql="select id from agendavisita where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==115){
	    		sql="select id from cliente where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==141){
	    		sql="select id from agente where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==145){
	    		sql="select id from categoriablog where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==146){
	    		sql="select id from blog where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==147){
	    		sql="select id from fretetransportadora where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	// Codes 118 and 132 both read the movimento table, so either code accepts the same
	    	// records.
	    	if(tipo==118){
	    		sql="select id from movimento where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	// Codes 134, 138 and 135 all check the venda table with the same condition.
	    	if(tipo==138 || tipo==134){
	    		sql="select id from venda where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==135){
	    		sql="select id from venda where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==237){
	    		sql="select id from produtoservico where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	// For tipo 237 this block runs after the produtoservico block above and replaces its
	    	// query, so categoriaprodutoservico is the table actually consulted for that code.
	    	if(tipo==237){
	    		sql="select id from categoriaprodutoservico where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==247){
	    		sql="select id from categoriaproduto where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==238){
	    		sql="select id from promocaoservico where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==123){
	    		sql="select id from contas where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==144){
	    		sql="select id from associados where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==149){
	    		sql="select id from e_pmc_usuariointranet where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==150){
	    		sql="select id from estoque where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==136){
	    		sql="select id from revenda where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==106){
	    		sql="select id from simuleemprestimo where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==100){
	    		sql="select id from colunistanoticia where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==92){
	    		sql="select id from noticiaaux where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==93){
	    		sql="select id from noticiaaux2 where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==4){
	    		sql="select id from pesquisaopiniao where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	// Codes 17 and 247 both check categoriaproduto directly by id and owner.
	    	if(tipo==17){
	    		sql="select id from categoriaproduto where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==252){
	    		// tipo 252 joins produto to its category and returns p.id only when the product's
	    		// id_categoriaproduto matches an existing category row and the owner condition
	    		// holds. A product whose category row is absent therefore gives false.
	    		sql="Select p.id from produto p, categoriaproduto c where p.id_categoriaproduto = c.id and p.id = "+idRegistro+" and id_proprietario="+idEmpresa;
	    	}
	    	if(tipo==10){
	    		sql="select id from promocao where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==85){
	    		sql="select id from maisvendidos where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==2){
	    		sql="select id from grupopessoa where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==11){
	    		sql="select id from menu where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==32){
	    		sql="select id from atendimento where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==57){
	    		sql="select id from menuaux where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==40){
	    		sql="select id from capa where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==48){
	    		// This query has no owner condition, so the result is true whenever a row with
	    		// that id exists in e_cr_praias, whatever the user's company.
	    		sql="select id from e_cr_praias where id = "+idRegistro;
	    	}
	    	if(tipo==56){
	    		sql="select id from dica where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==58){
	    		// This block compares a column named idproprietario, without the underscore that
	    		// every other table here uses.
	    		sql="select id from classificados where id = "+idRegistro+" and idproprietario = "+idEmpresa;
	    	}
	    	if(tipo==59){
	    		sql="select id from pedido where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==60){
	    		sql="select id from forum where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	// Like code 48, codes 61 and 62 test only that the id exists in their table, with no
	    	// company condition.
	    	if(tipo==61){
	    		sql="select id from e_cn_negocio where id = "+idRegistro;
	    	}
	    	if(tipo==62){
	    		sql="select id from e_cn_imovel where id = "+idRegistro;
	    	}
	    	if(tipo==63){
	    		sql="select id from boletiminformativo where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==64){
	    		sql="select id from banneraux where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==65){
	    		sql="select id from fh_servicosuteis where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==66){
	    		sql="select id from fh_telefonesuteis where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==67){
	    		sql="select id from fh_colunistas3 where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==68){
	    		sql="select id from fh_departamento where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==69){
	    		sql="select id from fh_empresa where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==70){
	    		sql="select id from fh_colunistas1 where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==71){
	    		sql="select id from fh_colunistas2 where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==72){
	    		sql="select id from fh_cinema where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==73){
	    		sql="select id from fh_localizacao where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==74){
	    		sql="select id from fh_figueira where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==75){
	    		sql="select id from fh_avai where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==76){
	    		sql="select id from fh_colunista where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==77){
	    		sql="select id from e_pmc_usuariointranet where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==78){
	    		sql="select id from categoriaclassificados where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==79){
	    		sql="select id from banneraux2 where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==86){
	    		sql="select id from banneraux3 where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==80){
	    		sql="select id from cidade where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==81){
	    		sql="select id from tipoimovel where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==110){
	    		sql="select id from marcaautomovel where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==111){
	    		sql="select id from modeloautomovel where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==82){
	    		sql="select id from localizacao where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==83){
	    		sql="select id from imovel where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==87){
	    		sql="select id from areaboletiminformativo where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==88){
	    		sql="select id from licitacao where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==89){
	    		sql="select id from categorianoticia where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==99){
	    		sql="select id from colunista where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==91){
	    		sql="select id from galeriaaux where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==236){
	    		sql="select id from aparencia where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==98){
	    		sql="select id from banneraux4 where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	// Codes 102 and 103 were already given this same text near the top, so reaching these
	    	// blocks leaves the query unchanged.
	    	if(tipo==102){
	    		sql="select id from cases where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==103){
	    		sql="select id from casesaux where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==124){
	    		sql="select id from categoriacase where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==127){
	    		sql="select id from categoriaautomovel where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==130){
	    		sql="select id from atividades where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	// tipo 129 reads estoque as tipo 150 does, and codes 130, 223 and 239 all read
	    	// atividades.
	    	if(tipo==129){
	    		sql="select id from estoque where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==223){
	    		sql="select id from atividades where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==239){
	    		sql="select id from atividades where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==140){
	    		sql="select id from clientepotencialimagens where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	
	    	if(tipo==253){
	    		sql="select id from fornecedor where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}		    	
	    	if(tipo==224){
	    		sql="select id from e_pmc_usuariointranet where id = "+idRegistro+" and id_proprietario = "+idEmpresa;
	    	}	    	

	    	
	    	// The query runs on a plain Statement built from the concatenated string; only whether
	    	// a first row exists matters, never its content.
	    	st=con.createStatement();
	    	rs=st.executeQuery(sql);
	    	// One call to next is enough: a row means the id exists with the right owner, and
	    	// further rows would not change the answer.
	    	if(rs.next())
	    	{
	    		possuiPermissao=true;
	    	}
	    	// Closed here on the normal path; the finally block closes the statement again, and
	    	// JDBC defines closing an already closed statement as having no effect.
	    	rs.close();
	    	st.close();
	    	
	    }
	    catch(Exception ex)
	    {
	      // Catches any failure, from the company lookup, the query or the database, prints it
	      // with the method name and leaves the flag false.
	      System.out.println("servidorPermissoes.PossuiPermissao"+ex);
	    }
	    finally
	    {
	      try
	      {
	    	  // Balances the servidorUsuario.getInstance call made before the try, whether the
	    	  // query succeeded or not.
	    	  srvUsuario.release();
	        // st is still null if the failure came before createStatement, which is why it is
	        // tested here.
	        if (st != null) st.close();
	        // Hands the connection back to the connection manager under the same name and caller
	        // label used to take it.
	        connMgr.freeConnection("SMARTPORTAL",con,"servidorPermissoes.PossuiPermissao");
	        // Returning from inside finally makes this the method's single exit. Callers receive
	        // the flag set in the try, or false after a caught exception.
	        return possuiPermissao;
	      }
	      catch(Exception ex2)
	      {
	        System.out.println("servidorPermissoes.PossuiPermissao"+ex2);
	        // If releasing, closing or freeing fails, the answer is false even when the query had
	        // found a matching row.
	        return false;
	      }
	    }
	}
	
	/**
	 * Variant for records checked through a related kind, chosen by the pair tipo and
	 * tipoRelacionado; every pair shown uses tipoRelacionado 1. Connection, company lookup,
	 * release and return follow the same steps as the three-argument form.
	 */
	public boolean PossuiPermissao(int tipo, int tipoRelacionado,int idUsuario, int idRegistro)
	{
		DBConnectionManager connMgr = DBConnectionManager.getInstance();
	    Connection con = connMgr.getConnection("SMARTPORTAL","servidorPermissoes.PossuiPermissao");
	    boolean possuiPermissao=false;
	    Statement st = null;
	    ResultSet rs;
	    
	    servidorUsuario srvUsuario=servidorUsuario.getInstance();

	    try
	    {
	    	int idEmpresa=srvUsuario.retornarEmpresa(idUsuario);
	    	String sql="";
	    	// Codes 22 and 63 with related kind 1 both check that idRegistro is a usuarionet row
	    	// owned by the company.
	    	if(tipo==22 && tipoRelacionado==1){
	    		sql="select id from usuarionet where id = "+idRegistro+" and id_proprietario ="+idEmpresa;
	    	}
	    	if(tipo==63 && tipoRelacionado==1){
	    		sql="select id from usuarionet where id = "+idRegistro+" and id_proprietario ="+idEmpresa;
	    	}
	    	if(tipo==17 && tipoRelacionado==1){
	    		// For tipo 17 the product row has no owner condition of its own; ownership comes
	    		// from the product's category. Produto 42 in a category passes for company 7 only
	    		// if that category's id_proprietario is 7.
	    		sql="select produto.id from produto,categoriaproduto where produto.id =  "+idRegistro+" and produto.id_categoriaproduto = categoriaproduto.id and categoriaproduto.id_proprietario ="+idEmpresa;
	    	}
	    	if(tipo==237 && tipoRelacionado==1){
	    		// tipo 237 does the same for produtoservico, reading the owner from its
	    		// categoriaprodutoservico row.
	    		sql="select produtoservico.id from produtoservico,categoriaprodutoservico where produtoservico.id =  "+idRegistro+" and produtoservico.id_categoriaprodutoservico = categoriaprodutoservico.id and categoriaprodutoservico.id_proprietario ="+idEmpresa;
	    	}
	    	if(tipo==83 && tipoRelacionado==1){
	    		// Codes 83, 109 and 129 check their own table's owner column directly, with no
	    		// join.
	    		sql="select imovel.id from imovel where imovel.id =  "+idRegistro+" and imovel.id_proprietario ="+idEmpresa;
	    	}
	    	if(tipo==109 && tipoRelacionado==1){
	    		sql="select automovel.id from automovel where automovel.id =  "+idRegistro+" and automovel.id_proprietario ="+idEmpresa;
	    	}
	    	if(tipo==129 && tipoRelacionado==1){
	    		sql="select estoque.id from estoque where estoque.id =  "+idRegistro+" and estoque.id_proprietario ="+idEmpresa;
	    	}
	    	
	    	// Same first-row test as the other overloads; only the query text differs.
	    	st=con.createStatement();
	    	rs=st.executeQuery(sql);
	    	if(rs.next())
	    	{
	    		possuiPermissao=true;
	    	}
	    	rs.close();
	    	st.close();
	    	
	    }
	    catch(Exception ex)
	    {
	      // A caught exception leaves possuiPermissao false, so the finally block returns false
	      // unless the query had already matched.
	      System.out.println("servidorPermissoes.PossuiPermissao"+ex);
	    }
	    finally
	    {
	      try
	      {
	    	  // Released on every exit, matching the getInstance call made before the try.
	    	  srvUsuario.release();
	        if (st != null) st.close();
	        connMgr.freeConnection("SMARTPORTAL",con,"servidorPermissoes.PossuiPermissao");
	        // As in the other forms, this return inside finally is the only way out of the method.
	        return possuiPermissao;
	      }
	      catch(Exception ex2)
	      {
	        System.out.println("servidorPermissoes.PossuiPermissao"+ex2);
	        return false;
	      }
	    }
		
	}
	/**Possui Permissão com o indicação de ação
	 * ação==1 relacionamento entre registro1 e registro2
	 * ação==2 relacionamento entre registro1(Imagem) e registro2
	 * ação==3 relacionamento entre registro1(Video) e registro2
	 */
	public boolean PossuiPermissao(int tipo,int acao, int registro1, int idUsuario,int registro2)
	{
		// The parameter order is tipo, acao, registro1, idUsuario, registro2, so the user id sits
		// between the two record ids. The check requires registro1 to be linked to registro2 and
		// the owning parent record to belong to the user's company.
		DBConnectionManager connMgr = DBConnectionManager.getInstance();
	    Connection con = connMgr.getConnection("SMARTPORTAL","servidorPermissoes.PossuiPermissao");
	    boolean possuiPermissao=false;
	    Statement st = null;
	    ResultSet rs;
	    
	    // Taken before the try so the finally block can release it on every path.
	    servidorUsuario srvUsuario=servidorUsuario.getInstance();
	    
	    try
	    {
	    	int idEmpresa=srvUsuario.retornarEmpresa(idUsuario);
	    	String sql="";
	    	// For tipo 18, alternative registro1 must belong to poll registro2, and that poll must
	    	// be owned by the company. With alternative 5, enquete 9 and company 7, a row returns
	    	// only if enquetealternativa 5 has id_enquete 9 and enquete 9 has id_proprietario 7.
	    	if(tipo==18 && acao==1){
	    		sql="select enquetealternativa.id from enquetealternativa,enquete where enquetealternativa.id = "+registro1+" and id_enquete = "+registro2+" and enquete.id = id_enquete and enquete.id_proprietario="+idEmpresa;
	    	}
	    	if(tipo==7 && acao==1){
	    		sql="select falecom.id from falecom,categoriacontato where falecom.id = "+registro1+" and id_categoriacontato = "+registro2+" and categoriacontato.id = id_categoriacontato and categoriacontato.id_proprietario="+idEmpresa;
	    	}
	    	if(tipo==3 && acao==1){
	    		// Images are linked to galleries through galeria_imagem, so the image must be
	    		// listed in gallery registro2 and that gallery owned by the company; tipo 91
	    		// repeats this with the aux tables.
	    		sql="select imagem.id from imagem,galeria,galeria_imagem " +
	    			"where imagem.id = "+registro1+" and galeria_imagem.id_galeria = "+registro2+" and galeria_imagem.id_imagem = imagem.id " +
	    			"and galeria.id = galeria_imagem.id_galeria and galeria.id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==91 && acao==1){
	    		sql="select imagem.id from imagem,galeriaaux,galeria_imagemaux " +
	    				"where imagem.id = "+registro1+" and galeria_imagemaux.id_galeria = "+registro2+" and galeria_imagemaux.id_imagem = imagem.id " +
	    				"and galeriaaux.id = galeria_imagemaux.id_galeria and galeriaaux.id_proprietario = "+idEmpresa;
	    	}
	    	if(tipo==4 && acao==1){
	    		// For tipo 4, registro2 is the survey and registro1 a question that must point to
	    		// it, and the survey's owner must be the company.
	    		sql="select pesquisaopiniao.id from pesquisaopiniao,questao " +
	    				"where pesquisaopiniao.id = "+registro2+" and questao.id_pesquisaopiniao = pesquisaopiniao.id " +
	    				"and questao.id = "+registro1+" and pesquisaopiniao.id_proprietario = "+idEmpresa;
	    	}
	    	// Codes 17 and 237 branch on acao. Value 1 ties product registro1 to category
	    	// registro2, while 2 and 3 tie image or video registro1 to product registro2, and
	    	// ownership is always read from the category.
	    	if(tipo==17){
	    		if(acao==1){
	    			sql="select categoriaproduto.id from categoriaproduto,produto where categoriaproduto.id = "+registro2+" and produto.id_categoriaproduto = categoriaproduto.id and produto.id = "+registro1+" and categoriaproduto.id_proprietario="+idEmpresa;
	    		}
	    		if(acao==2){
	    			sql="select produto.id from produto,categoriaproduto,imagem_produto " +
	    					"where imagem_produto.id_produto = produto.id and imagem_produto.id_imagem = "+registro1+" and produto.id = "+registro2+" " +
	    							"and produto.id_categoriaproduto = categoriaproduto.id and categoriaproduto.id_proprietario ="+idEmpresa;
	    		}
	    		if(acao==3){
	    			sql="select produto.id from produto,categoriaproduto,video_produto " +
	    					"where video_produto.id_produto = produto.id and video_produto.id_video = "+registro1+" and produto.id = "+registro2+" " +
	    							"and produto.id_categoriaproduto = categoriaproduto.id and categoriaproduto.id_proprietario ="+idEmpresa;
	    		}
	    	}
	    	if(tipo==237){
	    		if(acao==1){
	    			sql="select categoriaprodutoservico.id from categoriaprodutoservico,produtoservico where categoriaprodutoservico.id = "+registro2+" and produtoservico.id_categoriaprodutoservico = categoriaprodutoservico.id and produtoservico.id = "+registro1+" and categoriaprodutoservico.id_proprietario="+idEmpresa;
	    		}
	    		if(acao==2){
	    			sql="select produtoservico.id from produtoservico,categoriaprodutoservico,imagem_produtoservico " +
	    					"where imagem_produtoservico.id_produtoservico = produtoservico.id and imagem_produtoservico.id_imagem = "+registro1+" and produtoservico.id = "+registro2+" " +
	    							"and produtoservico.id_categoriaprodutoservico = categoriaprodutoservico.id and categoriaprodutoservico.id_proprietario ="+idEmpresa;
	    		}
	    		if(acao==3){
	    			sql="select produtoservico.id from produtoservico,categoriaprodutoservico,video_produtoservico " +
	    					"where video_produtoservico.id_produtoservico = produtoservico.id and video_produtoservico.id_video = "+registro1+" and produtoservico.id = "+registro2+" " +
	    							"and produtoservico.id_categoriaprodutoservico = categoriaprodutoservico.id and categoriaprodutoservico.id_proprietario ="+idEmpresa;
	    		}
	    	}
	    	// For codes 83 and 109 only acao 2 is handled: image registro1 must be linked to
	    	// record registro2, whose own owner column must match the company.
	    	if(tipo==83 && acao==2){
	    		sql="select imovel.id from imovel,imagem_imovel " +
	    				"where imagem_imovel.id_imovel = imovel.id and imagem_imovel.id_imagem = "+registro1+" and imovel.id = "+registro2+" " +
	    				"and  imovel.id_proprietario ="+idEmpresa;
	    	}
	    	
	    	if(tipo==109 && acao==2){
	    		sql="select automovel.id from automovel,imagem_automovel " +
	    				"where imagem_automovel.id_automovel = automovel.id and imagem_automovel.id_imagem = "+registro1+" and automovel.id = "+registro2+" " +
	    				"and  automovel.id_proprietario ="+idEmpresa;
	    	}
	    	
	    	
	    	// For menus, acao picks the content table rather than a media kind. Value 1 checks
	    	// conteudodinamico and 2 checks conteudoestatico, each required to point at menu
	    	// registro2 owned by the company; tipo 57 does the same with the aux tables.
	    	if(tipo==11){
	    		if(acao==1){
	    			sql="select conteudodinamico.id from conteudodinamico,menu " +
	    	    			"where conteudodinamico.id = "+registro1+" and conteudodinamico.id_menu = "+registro2+" and menu.id = conteudodinamico.id_menu " +
	    	    			"and menu.id_proprietario = "+idEmpresa;
	    		}
	    		if(acao==2){
	    			sql="select conteudoestatico.id from conteudoestatico,menu " +
	    	    			"where conteudoestatico.id = "+registro1+" and conteudoestatico.id_menu = "+registro2+" and menu.id = conteudoestatico.id_menu " +
	    	    			"and menu.id_proprietario = "+idEmpresa;
	    		}
	    	}
	    	if(tipo==57){
	    		if(acao==1){
	    			sql="select conteudodinamicoaux.id from conteudodinamicoaux,menuaux " +
	    	    			"where conteudodinamicoaux.id = "+registro1+" and conteudodinamicoaux.id_menu = "+registro2+" and menuaux.id = conteudodinamicoaux.id_menu " +
	    	    			"and menuaux.id_proprietario = "+idEmpresa;
	    		}
	    		if(acao==2){
	    			sql="select conteudoestaticoaux.id from conteudoestaticoaux,menuaux " +
	    	    			"where conteudoestaticoaux.id = "+registro1+" and conteudoestaticoaux.id_menu = "+registro2+" and menuaux.id = conteudoestaticoaux.id_menu " +
	    	    			"and menuaux.id_proprietario = "+idEmpresa;
	    		}
	    	}
	    	// A single matching row is enough to grant the relationship; the selected id is not
	    	// read.
	    	st=con.createStatement();
	    	rs=st.executeQuery(sql);
	    	if(rs.next())
	    	{
	    		possuiPermissao=true;
	    	}
	    	rs.close();
	    	st.close();
	    	
    	}
	    catch(Exception ex)
	    {
	      System.out.println("servidorPermissoes.PossuiPermissao"+ex);
	    }
	    finally
	    {
	      try
	      {
	    	  // Releases servidorUsuario on every exit, success or caught exception.
	    	  srvUsuario.release();
	        if (st != null) st.close();
	        connMgr.freeConnection("SMARTPORTAL",con,"servidorPermissoes.PossuiPermissao");
	        // The value returned here is the flag from the try, or false when an exception was
	        // caught before a row matched.
	        return possuiPermissao;
	      }
	      catch(Exception ex2)
	      {
	        System.out.println("servidorPermissoes.PossuiPermissao"+ex2);
	        return false;
	      }
	    }
		
	}
	
	/**Possui Permissão com o indicação de ação
	 * usado por pesquisa pois eu preciso do IDQuestao(Registro1) e IDPesquisa(Registro2) e IDAlternativa(Registro3) 
	 */
	
	public boolean PossuiPermissao(int tipo,int acao, int registro1, int registro3,int idUsuario,int registro2)
	{
		// Variant for survey answers with three linked ids; the parameter order is tipo, acao,
		// registro1, registro3, idUsuario, registro2. Only tipo 4 with acao 1 has a query.
		DBConnectionManager connMgr = DBConnectionManager.getInstance();
	    Connection con = connMgr.getConnection("SMARTPORTAL","servidorPermissoes.PossuiPermissao");
	    boolean possuiPermissao=false;
	    Statement st = null;
	    ResultSet rs;
	    
	    servidorUsuario srvUsuario=servidorUsuario.getInstance();
	    
	    try
	    {
	    	int idEmpresa=srvUsuario.retornarEmpresa(idUsuario);
	    	String sql="";
	    	if(tipo==4 && acao==1){
	    		// All links must hold in one joined row: alternative registro3 belongs to question
	    		// registro1, which belongs to survey registro2, which the company owns. With
	    		// question 3, alternative 8, survey 2 and company 7, the result is true only if
	    		// every one of those conditions matches together.
	    		sql="select pesquisaopiniao.id from pesquisaopiniao,questao,alternativa " +
	    				"where pesquisaopiniao.id = "+registro2+" and questao.id_pesquisaopiniao = pesquisaopiniao.id " +
	    				"and questao.id = "+registro1+" and alternativa.id_questao = questao.id  " +
	    				"and alternativa.id = "+registro3+" and pesquisaopiniao.id_proprietario = "+idEmpresa;
	    	}
	    	
	    	
	    	// Same first-row test as the other overloads; the answer depends only on whether the
	    	// joined row exists.
	    	st=con.createStatement();
	    	rs=st.executeQuery(sql);
	    	if(rs.next())
	    	{
	    		possuiPermissao=true;
	    	}
	    	rs.close();
	    	st.close();
	    	
	    	
	    	
	    }
	    catch(Exception ex)
	    {
	      System.out.println("servidorPermissoes.PossuiPermissao"+ex);
	    }
	    finally
	    {
	      try
	      {
	    	  // Balances the servidorUsuario.getInstance call made before the try.
	    	  srvUsuario.release();
	        if (st != null) st.close();
	        connMgr.freeConnection("SMARTPORTAL",con,"servidorPermissoes.PossuiPermissao");
	        // Single exit of the method, so a caught exception or a failure in the cleanup steps
	        // above yields false.
	        return possuiPermissao;
	      }
	      catch(Exception ex2)
	      {
	        System.out.println("servidorPermissoes.PossuiPermissao"+ex2);
	        return false;
	      }
	    }
		
	}
	

}
