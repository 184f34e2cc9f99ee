/*
 * Direct SQL access for the tests through the SMARTPORTAL connection of DBConnectionManager.
 * Loading the class first makes sure the JNDI data sources are published. executar runs updates;
 * linhas turns each result row into one pipe-joined string; valor takes the first of those
 * strings. Each call opens its own connection and closes it in finally.
 */
package Utilitarios;

import Exemplo.Exemplo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Acesso direto ao banco nos testes, pelo DataSource jdbc/smartCon que o exemplo publica; as
 * outras bases do mesmo servidor se alcancam como base.tabela.
 */
public class Banco
{
	/**
	 * Runs once when the class loads, so any use of Banco finds the data sources bound; a failure
	 * becomes an IllegalStateException, which makes the class unusable.
	 */
	static
	{
		try
		{
			Exemplo.publicarDataSources();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void executar(String sSQL, Object... parametros) throws Exception
	{
		Connection con = DBConnectionManager.getInstance().getConnection("SMARTPORTAL", "Banco.executar");
		try
		{
			preparar(con, sSQL, parametros).executeUpdate();
		}
		finally
		{
			con.close();
		}
	}

	/** Cada linha com suas colunas separadas por "|". */
	public static List<String> linhas(String sSQL, Object... parametros) throws Exception
	{
		Connection con = DBConnectionManager.getInstance().getConnection("SMARTPORTAL", "Banco.linhas");
		List<String> lista = new ArrayList<String>();
		try
		{
			ResultSet rs = preparar(con, sSQL, parametros).executeQuery();
			int colunas = rs.getMetaData().getColumnCount();
			while (rs.next())
			{
				// Both String.valueOf and StringBuilder.append write SQL NULL as the text "null",
				// while an empty column leaves two pipes side by side, as in "a||b".
				StringBuilder linha = new StringBuilder(String.valueOf(rs.getString(1)));
				for (int i = 2; i <= colunas; i++)
					linha.append('|').append(rs.getString(i));
				lista.add(linha.toString());
			}
		}
		finally
		{
			con.close();
		}
		return lista;
	}

	/** A primeira linha, ou null. */
	public static String valor(String sSQL, Object... parametros) throws Exception
	{
		List<String> lista = linhas(sSQL, parametros);
		return lista.isEmpty() ? null : lista.get(0);
	}

	private static PreparedStatement preparar(Connection con, String sSQL, Object... parametros) throws Exception
	{
		PreparedStatement st = con.prepareStatement(sSQL);
		// Parameters are bound in order with 1-based indexes, and setObject picks the SQL type
		// from each Java value.
		for (int i = 0; i < parametros.length; i++)
			st.setObject(i + 1, parametros[i]);
		return st;
	}
}
