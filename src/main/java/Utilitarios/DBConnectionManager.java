/*
 * Hands out JDBC connections from DataSources that the container binds under java:/comp/env, with
 * one getter per fixed resource name plus one that builds the name from a parameter. Every getter
 * does a fresh JNDI lookup, stores the connection in the public field conexao and returns it. On
 * any exception, a getter logs and returns null, so callers must check for null. freeConnection
 * closes a connection the caller passes back. getInstance shares one lazily created instance,
 * though the public constructor also allows separate ones.
 */
package Utilitarios;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DBConnectionManager
{
    public DBConnectionManager()
    {
        conexao = null;
    }

    /**
     * Synchronized on the class, so two first callers cannot both create an instance.
     */
    public static synchronized DBConnectionManager getInstance()
    {
        if(instance == null)
            instance = new DBConnectionManager();
        return instance;
    }

    /**
     * Each getter overwrites the public field conexao but returns the connection it took, so
     * another call on the same instance meanwhile does not change what this one returns.
     */
    public Connection getConnection(String Database, String dono)
    {
        try
        {
        	Context initialContext = new InitialContext();
        	Context environmentContext = (Context)initialContext.lookup("java:/comp/env");
        	// The name is resolved relative to java:/comp/env, so the container must declare
        	// jdbc/smartCon. A missing binding throws NamingException, and the method then returns
        	// null.
        	DataSource basededados = (DataSource) environmentContext.lookup("jdbc/smartCon");
            return conexao = basededados.getConnection();
        }
        catch(Exception e)
        {
            System.out.println("DBConnectionManager.getConnection:" + e);
            e.printStackTrace();
            return null;
        }
    }
    
    public Connection getMantisConnection(String Database, String dono)
    {
        try
        {
        	Context initialContext = new InitialContext();
        	Context environmentContext = (Context)initialContext.lookup("java:/comp/env");
        	DataSource basededados = (DataSource) environmentContext.lookup("jdbc/smartMantis");
            return conexao = basededados.getConnection();
        }
        catch(Exception e)
        {
            System.out.println("DBConnectionManager.getConnection:" + e);
            e.printStackTrace();
            return null;
        }
    }
    
    public Connection getCorreiosConnection(String Database, String dono)
    {
        try
        {
        	Context initialContext = new InitialContext();
        	Context environmentContext = (Context)initialContext.lookup("java:/comp/env");
        	DataSource basededados = (DataSource) environmentContext.lookup("jdbc/correios");
            return conexao = basededados.getConnection();
        }
        catch(Exception e)
        {
            System.out.println("DBConnectionManager.getCorreiosConnection:" + e);
            e.printStackTrace();
            return null;
        }
    }
    
    public Connection getPPConnection(String Database, String dono)
    {
        try
        {
        	Context initialContext = new InitialContext();
        	Context environmentContext = (Context)initialContext.lookup("java:/comp/env");
        	DataSource basededados = (DataSource) environmentContext.lookup("jdbc/pp");
            return conexao = basededados.getConnection();
        }
        catch(Exception e)
        {
            System.out.println("DBConnectionManager.getCorreiosConnection:" + e);
            e.printStackTrace();
            return null;
        }
    }
    
    public Connection getConnection(String Database, String dono, String plataforma)
    {
        try
        {
        	Context initialContext = new InitialContext();
        	Context environmentContext = (Context)initialContext.lookup("java:/comp/env");
        	// The resource name is "jdbc/" plus plataforma. So "pp" reaches the same DataSource as
        	// getPPConnection, and "smartCon" the same one as getConnection(String, String).
        	DataSource basededados = (DataSource) environmentContext.lookup("jdbc/"+plataforma);
            return conexao = basededados.getConnection();
        }
        catch(Exception e)
        {
            System.out.println("DBConnectionManager.getConnection:" + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same DataSource as the two-argument getConnection.
     */
    public Connection getConnection(String dono)
    {
        try
        {
        	Context initialContext = new InitialContext();
        	Context environmentContext = (Context)initialContext.lookup("java:/comp/env");
        	DataSource basededados = (DataSource) environmentContext.lookup("jdbc/smartCon");
            return conexao = basededados.getConnection();
        }
        catch(Exception e)
        {
            System.out.println("DBConnectionManager.getConnection:" + e);
            e.printStackTrace();
            return null;
        }
    }

    public boolean freeConnection(String dono, Connection conexao, String plataforma)
    {
        try
        {
            // A null conexao throws NullPointerException inside the try, so the method returns
            // false instead of propagating the exception.
            conexao.close();
            // This parameter shadows the field conexao, so only the local reference is cleared;
            // the field keeps whatever the last getter stored.
            conexao = null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            System.out.println("DBConnectionManager.freeConnection:" + e);
            return false;
        }
        return true;
    }

    /**
     * Holds the last connection returned by any getter on this instance; when the shared instance
     * is used, calls from other threads replace it.
     */
    public Connection conexao;
    private static DBConnectionManager instance;
}
