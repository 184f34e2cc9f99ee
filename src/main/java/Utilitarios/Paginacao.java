/*
 * Counts rows in database tables for paging screens. Each count borrows a connection from the
 * shared DBConnectionManager pool under the name "SMARTPORTAL", runs one COUNT query and gives the
 * connection back in a finally block. The shorter overloads fill in defaults and delegate to the
 * longer ones. A failed query is printed to stdout, and the count reached so far is returned,
 * which is 0 if the query did not finish.
 */
package Utilitarios;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.commons.dbcp.PoolableConnection;

public class Paginacao 
{

	public PoolableConnection conexao;
	/**
	 * Holds the one shared instance that getInstance creates lazily; the public constructor can
	 * still make others.
	 */
	private static Paginacao instance = null;

	public Paginacao()
	{

	}

	/**
	 * Synchronized so that two threads calling this for the first time do not each create an
	 * instance.
	 */
	public synchronized static Paginacao getInstance()
	{         
		if (instance == null)
		{
			instance = new Paginacao();
		}
		return (instance);
	}

	/**
	 * Counts the rows of the whole table whose id is not null. The table name goes straight into
	 * the SQL text, so it must be a bare table name.
	 */
	public int retornarQuantidadeLinhasTabela(String pNomeTabela)
	{
		DBConnectionManager connectionManager = DBConnectionManager.getInstance();
		Connection conn = connectionManager.getConnection("SMARTPORTAL", "Paginacao.retornarQuantidadeLinhasTabela");
		int iQuantidade = 0;
		try
		{
			String sSQL = "select count(id) from "+pNomeTabela;
			Statement st = conn.createStatement();			
			ResultSet rs = st.executeQuery(sSQL);
			if (rs.next())
			{				
				// Reads the column by the label "count(id)", the expression text the driver
				// reports when no alias is given, and parses it from its string form.
				iQuantidade = Integer.parseInt(rs.getString("count(id)"));
			}
			st.close();
		}
		catch(Exception e)
		{	
			System.out.println("Paginacao.retornarQuantidadeLinhasTabela"+e);
		}
		finally
		{
			try
			{
				// The connection goes back to the pool before the value is returned. If
				// freeConnection throws, the result is 0 even when the count succeeded.
				connectionManager.freeConnection("SMARTPORTAL", conn, "Paginacao.retornarQuantidadeLinhasTabela");
				return iQuantidade;
			}
			catch(Exception e)
			{
				System.out.println("Paginacao.retornarQuantidadeLinhasTabela"+e);
				return 0;
			}
		}	
	}
	
	/**
	 * Delegates with pTipo 0, so only the owner filter applies.
	 */
	public int retornarQuantidadeLinhasTabela(String pNomeTabela, int pIdProprietario)
	{
		return retornarQuantidadeLinhasTabela(pNomeTabela, pIdProprietario, 0);
	}
	
	public int retornarQuantidadeLinhasTabela(String pNomeTabela, int pIdProprietario, int pTipo)
	{
		DBConnectionManager connectionManager = DBConnectionManager.getInstance();
		Connection conn = connectionManager.getConnection("SMARTPORTAL", "Paginacao.retornarQuantidadeLinhasTabela");
		int iQuantidade = 0;
		try
		{
			String sSQL = "select count(id) from "+pNomeTabela+" where id_proprietario="+pIdProprietario;
			// Any positive pTipo adds the fixed condition tipo = 2; the value of pTipo itself is
			// not used. For example, pTipo 5 gives "... where id_proprietario=3 and tipo = 2".
			if(pTipo > 0)
			{
				sSQL += " and tipo = 2";
			}			
			Statement st = conn.createStatement();			
			ResultSet rs = st.executeQuery(sSQL);
			if (rs.next())
			{				
				iQuantidade = Integer.parseInt(rs.getString("count(id)"));
			}
			st.close();
		}
		catch(Exception e)
		{	
			System.out.println("Paginacao.retornarQuantidadeLinhasTabela"+e);
		}
		finally
		{
			try
			{
				connectionManager.freeConnection("SMARTPORTAL", conn, "Paginacao.retornarQuantidadeLinhasTabela");
				return iQuantidade;
			}
			catch(Exception e)
			{
				System.out.println("Paginacao.retornarQuantidadeLinhasTabela"+e);
				return 0;
			}
		}	
	}

	/**
	 * Delegates with no extra conditions and counts the id column.
	 */
	public int retornarQuantidadeLinhasTabela(String pNomeTabela, String iGaleria, String pTipoGaleria)
	{
		return retornarQuantidadeLinhasTabela(pNomeTabela, iGaleria, pTipoGaleria, "", "id");
	}
	
	public int retornarQuantidadeLinhasTabela(String pNomeTabela, String iGaleria, String pTipoGaleria, String pMaisCondicoes, String pColunaCount)
	{
		DBConnectionManager connectionManager = DBConnectionManager.getInstance();
		Connection conn = connectionManager.getConnection("SMARTPORTAL", "Paginacao.retornarQuantidadeLinhasTabela");
		int iQuantidade = 0;
		
		try
		{
			// For example, ("foto", "7", "id_galeria", " and ativo=1", "id") builds "select
			// count(id) as id from foto where id_galeria=7 and ativo=1". pMaisCondicoes is
			// appended with no separator, so it must begin with a space. The alias "id" lets the
			// read below use one fixed label whatever column is counted.
			String sSQL = "select count("+pColunaCount+") as id from "+pNomeTabela+ " where "+pTipoGaleria+"="+iGaleria+pMaisCondicoes;
			System.out.println("sSQL2222222 - "+ sSQL);
			Statement st = conn.createStatement();			
			ResultSet rs = st.executeQuery(sSQL);
			if (rs.next())
			{				
				iQuantidade = Integer.parseInt(rs.getString("id"));
			}
			st.close();
		}
		catch(Exception e)
		{	
			System.out.println("Paginacao.retornarQuantidadeLinhasTabela"+e);
		}
		finally
		{
			try
			{
				connectionManager.freeConnection("SMARTPORTAL", conn, "Paginacao.retornarQuantidadeLinhasTabela");
				return iQuantidade;
			}
			catch(Exception e)
			{
				System.out.println("Paginacao.retornarQuantidadeLinhasTabela"+e);
				return 0;
			}
		}	
	}

}
