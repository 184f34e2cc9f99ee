/*
 * Checks that DBConnectionManager hands out a SMARTPORTAL connection on the smartportalnovo
 * database, and that trataSessao stores a value for a user and key and reads it back.
 */
package Utilitarios;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class ExemploTest
{
	@Test
	public void dataSourcePublicadoPeloExemploChegaAoDBConnectionManager() throws Exception
	{
		// A query through Banco runs before the manager is asked for a connection.
		Banco.valor("select 1");
		Connection con = DBConnectionManager.getInstance().getConnection("SMARTPORTAL", "ExemploTest");
		ResultSet rs = con.createStatement().executeQuery("select database()");
		rs.next();
		assertEquals("smartportalnovo", rs.getString(1));
		con.close();
	}

	@Test
	public void trataSessaoGravaELeOValor() throws Exception
	{
		// User 9001's rows are removed first so the read returns only the value written here.
		Banco.executar("delete from controlesessao where iduser=9001");
		trataSessao sessao = trataSessao.getInstance();
		sessao.setData(9001, "carrinho", "3 itens");
		assertEquals("3 itens", sessao.getDataString(9001, "carrinho"));
		sessao.release();
	}
}
