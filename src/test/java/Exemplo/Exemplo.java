/*
 * Binds JDBC data sources into an in-memory JNDI tree so that code looking them up under
 * java:/comp/env/jdbc can run without a servlet container, and then calls a few singleton
 * services. publicarDataSources reads datasources.properties from the classpath, builds one
 * BasicDataSource per key that starts with "jdbc." and binds it. A static flag turns later calls
 * into no-ops, so main and the test helpers can both call it. main calls it before it touches the
 * session, access and pagination services.
 */
package Exemplo;

import Utilitarios.Paginacao;
import Utilitarios.trataAcesso;
import Utilitarios.trataSessao;

import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Exemplo de uso da biblioteca fora do Tomcat. Faz a parte do servidor: publica, com o JNDI do
 * proprio Tomcat, os DataSources de datasources.properties em java:/comp/env/jdbc, onde
 * DBConnectionManager os procura; depois chama alguns servicos.
 */
public class Exemplo
{
	/**
	 * Set only at the end, after every subcontext and binding has been created.
	 */
	private static boolean bPublicado = false;

	/**
	 * Synchronized so that two threads cannot both see the flag as false and build the JNDI tree
	 * twice.
	 */
	public static synchronized void publicarDataSources() throws Exception
	{
		if (bPublicado)
			return;
		Properties pro = new Properties();
		InputStream is = Exemplo.class.getResourceAsStream("/datasources.properties");
		pro.load(is);
		is.close();
		// Both properties are set before the InitialContext is constructed, because the context
		// reads its factory and URL package prefixes when it is created.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.naming.java.javaURLContextFactory");
		System.setProperty(Context.URL_PKG_PREFIXES, "org.apache.naming");
		InitialContext ic = new InitialContext();
		// Each level is created on its own, parent before child, because createSubcontext adds one
		// level at a time.
		ic.createSubcontext("java:");
		ic.createSubcontext("java:/comp");
		ic.createSubcontext("java:/comp/env");
		ic.createSubcontext("java:/comp/env/jdbc");
		// A key such as jdbc.smartCon has its dots turned into slashes and is bound at
		// java:/comp/env/jdbc/smartCon; its value is the JDBC URL.
		for (String sChave : pro.stringPropertyNames())
		{
			if (sChave.startsWith("jdbc."))
			{
				BasicDataSource ds = new BasicDataSource();
				// Driver, user and password are read from fixed keys, so every bound data source
				// shares them and only the URL differs.
				ds.setDriverClassName(pro.getProperty("driver"));
				ds.setUrl(pro.getProperty(sChave));
				ds.setUsername(pro.getProperty("usuario"));
				ds.setPassword(pro.getProperty("senha"));
				ic.bind("java:/comp/env/" + sChave.replace('.', '/'), ds);
			}
		}
		bPublicado = true;
	}

	public static void main(String[] args) throws Exception
	{
		publicarDataSources();

		// Stores and reads a value for user 1 and then releases the singleton.
		trataSessao sessao = trataSessao.getInstance();
		sessao.setData(1, "exemplo", "gravado em " + new Date());
		System.out.println("trataSessao, usuario 1, campo exemplo: " + sessao.getDataString(1, "exemplo"));
		sessao.release();

		trataAcesso acesso = trataAcesso.getInstance();
		acesso.InsertAcesso(1);
		System.out.println("trataAcesso, acessos da empresa 1: " + acesso.retornarTotalAcessosEmpresa(1));
		acesso.release();

		// Counts the rows of the estado table through the pagination helper.
		System.out.println("Paginacao, estados cadastrados: " + Paginacao.getInstance().retornarQuantidadeLinhasTabela("estado"));
	}
}
