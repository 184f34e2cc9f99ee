/*
 * Opens new JDBC connections to a local MySQL database in a loop of 5000 passes and queries the
 * clube table on each. It prints the pass number, which shows how far the loop got. main and
 * testeThreadTomBD run the same loop. testeThreadTomObj also reads a local text file to its end on
 * every pass.
 */
package Utilitarios;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TesteThreadsTomcat
{

	public static void main(String[] args) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
		// Loading the driver class by name registers it with DriverManager before the first
		// getConnection.
		Class.forName("org.gjt.mm.mysql.Driver").newInstance();
		for (int i = 0; i < 5000; i++) {
			Connection connection = 
			DriverManager.getConnection("jdbc:mysql://localhost:3306/futsalsc?autoReconnect=true&user=root&password=");
			Statement statement = connection.createStatement();
			ResultSet rs = statement.executeQuery("select * from clube ");
			// Only the first row is fetched; the result itself is not used.
			rs.next();
			System.out.println("i - "+ i);
		}

	}
	
	public void testeThreadTomBD()
	{
		try
		{
			Class.forName("org.gjt.mm.mysql.Driver").newInstance();
			for (int i = 0; i < 5000; i++) {
				Connection connection = 
				DriverManager.getConnection("jdbc:mysql://localhost:3306/futsalsc?autoReconnect=true&user=root&password=");
				Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery("select * from clube ");
				rs.next();
				System.out.println("i - "+ i);
			}
		}
		catch(Exception e)
		{
			// Any exception stops the loop and is printed with the "e - " prefix.
			System.out.println("e - "+ e);
		}
	}
	
	public void testeThreadTomObj()
	{
		try
		{
			Class.forName("org.gjt.mm.mysql.Driver").newInstance();
			for (int i = 0; i < 5000; i++) {
				Connection connection = 
				DriverManager.getConnection("jdbc:mysql://localhost:3306/futsalsc?autoReconnect=true&user=root&password=");
				Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery("select * from clube ");
				rs.next();
				FileReader arq = new FileReader("c:\\temp\\catalinaERRO.out");
				BufferedReader lerArq = new BufferedReader(arq);
				
				// lê o arquivo até o fim
				while (lerArq.readLine() != null) {
				lerArq.readLine();
				}
				System.out.println("i - "+ i);
			}
		}
		catch(Exception e)
		{
			System.out.println("e - "+ e);
		}
	}


}
