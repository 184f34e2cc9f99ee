/*
 * Run from main as a batch job, it finds visit appointments dated the day before the run, resolves
 * each one's client name and reseller, builds an HTML alert and mails it to the reseller and to a
 * fixed commercial address. Every lookup method opens its own database connection through
 * getConexao and closes it in a finally block through liberaConexao, so no connection is kept
 * between calls. Mail goes out through the SMTP account stored on the cliente row whose id the
 * caller passes. Failures are printed to standard output rather than thrown, and callers see them
 * as null, empty strings or false.
 */
package Utilitarios;

import AgendaVisita.dadosAgendaVisita;

import Revenda.dadosRevendaRes;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class servidorCrontab
{

	/**
	 * Holds the most recent connection opened by getConexao; the query methods keep their own
	 * local variable of the same name instead.
	 */
	private static Connection conexao = null;

	public static void main(String[] args) {
		enviarEmailAgendaIntranet();
	}
	
	/**
	 * Returns true once every selected appointment has been processed, and false if anything
	 * outside EnviarEmail throws, for example when the appointment list is null; such an exception
	 * also skips the remaining appointments. A failed send does not stop the loop, because
	 * EnviarEmail catches its own errors and its result is ignored here.
	 */
	public static boolean enviarEmailAgendaIntranet()
	{
		String sAssunto 	= "[PortalVendas] Atenção - compromisso agendado (alerta automático)";
		String sMensagem 	= "";
		String sTitulo = "";
		try
		{
			String sTituloRevenda = "";
			dadosAgendaVisita dav;
			Vector vAgenda = retornarAgendaVisitaNotificarEmail();
			for (int i = 0; i < vAgenda.size(); i++){
				dav = (dadosAgendaVisita) vAgenda.elementAt(i);
				// A positive client id selects the registered company's razaosocial; zero, which
				// getInt gives for SQL NULL, falls back to the potential-client table.
				if (dav.getId_Cliente() > 0)
					sTitulo = retornarTituloEmpresa(dav.getId_Cliente());
				else
					sTitulo = retornarTituloClientePotencial(dav.getId_ClientePotencial());
				// Compares with the text "null", not a null reference, so only a stored literal
				// "null" name makes the message use the razão social instead.
				if (!dav.getRevenda().getNome().equals("null"))
					sTituloRevenda = dav.getRevenda().getNome();
				else
					sTituloRevenda = dav.getRevenda().getRazaoSocial();
				// Every value taken from the database passes through escaparHtml before it is
				// placed into the markup.
				sMensagem = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN \"http://www.w3.org/TR/html4/loose.dtd\"><html>"+
				"<head>"+
				"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">"+
				"<title>Untitled Document</title>"+
				"<style type=\"text/css\"><!--"+
				".style1 {"+
					"\tcolor: #929292;"+
					"\tfont-size: 11px;"+
					"\tfont-family: Verdana, Arial, Helvetica, sans-serif;"+
					"}"+
					"--></style>"+
					"</head>"+
					""+
					"<body>"+
					"<table width=\"550\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">"+
					"  <tr>"+
					"    <td width=\"1037\"><img src=\"http://www.portalvendas.example/templates/89/imagens_email/top_orcamento.gif\" width=\"550\" height=\"196\"></td>"+
					"  </tr>"+
					"  <tr>"+
					"    <td background=\"http://www.portalvendas.example/templates/89/imagens_email/bg_main.gif\"><table width=\"520\"  border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"5\">"+
					"      <tr>"+
					"        <td width=\"530\"><span class=\"style1\"> Sr(a) : " + escaparHtml(sTituloRevenda) + "</span></td>"+
					"      </tr>"+
					"      <tr>"+
					"        <td><span class=\"style1\">Alerta da agenda</span></td>"+
					"      </tr>"+
					"      <tr>"+
					"        <td><p class=\"style1\">"+
					"\t\t   Este é um e-mail automático, caso haja algum erro, favor entrar em contato no e-mail COMERCIAL@PORTALVENDAS.EXAMPLE<br>"+
					"          Você agendou um compromisso com um cliente ou um cliente potencial da sua revenda. Dados do compromisso: <br><br>" +
					"          <b>Data: </b>" + escaparHtml(String.valueOf(dav.getData())) +
					"          <br><b>Cliente / cliente Potencial: </b>" + escaparHtml(sTitulo) +
					"          <br><b>Hora: </b>" + escaparHtml(String.valueOf(dav.getHora())) +
					"          <br><b>Motivo: </b>" + escaparHtml(String.valueOf(dav.getMotivo())) +
					"\t\t\t<br><br>Não esqueça de informar o que aconteceu relativo a este compromisso, mantenha a sua agenda atualizada ! <br><br>"+
					"\t\t\t<br><br>Atenciosamente<br><br>PortalVendas"+
					"\t\t\t</p>"+
					"          </td>"+
					"      </tr>"+
					"    </table></td>"+
					"  </tr>"+
					"  <tr>"+
					"    <td><img src=\"http://www.portalvendas.example/templates/89/imagens_email/botton.gif\" width=\"550\" height=\"103\"></td>"+
					"  </tr>"+
					"</table>"+
					""+
					"</body>"+
					"</html>";
				// Prints the full HTML body to standard output for each appointment.
				System.out.println(sMensagem);
				// Both sends use the SMTP account of cliente id 1 as sender; the same body goes
				// first to the reseller and then to the fixed commercial address.
				EnviarEmail(dav.getRevenda().getEmail(),sAssunto,sMensagem,1);
				EnviarEmail("comercial@portalvendas.example",sAssunto,sMensagem,1);
			}
			return true;
		}
		catch(Exception e)
		{
			System.out.println("servidorCrontab.enviarEmailAgendaIntranet() erro - " + e);
			return false;
		}
	}
	
	/**
	 * Escapes the five HTML special characters, e.g. "A&B <x>" becomes "A&amp;B &lt;x&gt;"; null
	 * gives the text "null".
	 */
	private static String escaparHtml(String s)
	{
		if (s == null)
			return "null";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Loads the MySQL driver class by name and opens a fresh connection on each call, also storing
	 * it in the static field. On any failure it prints the error and returns null, which callers
	 * then hit as a NullPointerException inside their own try blocks.
	 */
	public static Connection getConexao()
	{
		try{
			Class.forName("org.gjt.mm.mysql.Driver");
			conexao=DriverManager.getConnection("jdbc:mysql://localhost:3307/smartportalnovo?autoReconnect=true","root","");
			return conexao;
		}catch(Exception e){
			System.out.println("servidorCrontab.getConexao() erro - " + e);
			return null;
		}
	}
	/**
	 * Returns true even when close fails or the argument is null; assigning null only clears the
	 * parameter, not the static field.
	 */
	public static boolean liberaConexao(Connection conexao)
	{
		try
		{
			conexao.close();
			conexao=null;
			return true;
		}catch(Exception e){			
			System.out.println("servidorCrontab.liberaConexao() erro - " + e);	
			return true;
		}
	}	
	/**
	 * Returns one dadosAgendaVisita per matching row, an empty Vector when none match, or null
	 * when the query itself fails.
	 */
	public static Vector retornarAgendaVisitaNotificarEmail(){
		Connection conexao=getConexao();
		Vector v=new Vector();
		String sql="";				
		Statement stmt;
		ResultSet rset;
		dadosAgendaVisita dav=null;
		trataData td = trataData.getInstance();
		try{
			// Matches rows whose data plus one day equals today's date, so a run on the 11th picks
			// appointments dated the 10th.
			sql="select * from agendavisita where date(sysdate())=ADDDATE(data, 1)";
			try{
				//Executando as querys
				stmt = conexao.createStatement();
				rset=stmt.executeQuery(sql);
				while(rset.next())
				{
					// A row that fails to map is logged and skipped; the remaining rows are still
					// collected.
					try{
						dav=new dadosAgendaVisita();
						dav.setId(rset.getInt("id"));
						// The stored date is converted by trataData before it reaches the message
						// text.
						dav.setData(td.retornarDataPadraoInterface(rset.getString("data")));
						dav.setHora(rset.getString("hora"));
						dav.setOcorrido(rset.getString("ocorrido"));
						dav.setMotivo(rset.getString("motivo"));
						dav.setProximosPassos(rset.getString("proximospassos"));
						dav.setId_ClientePotencial(rset.getInt("id_clientepotencial"));
						dav.setId_Cliente(rset.getInt("id_cliente"));
						// Each row opens and closes a further connection to fetch its reseller.
						dav.setRevenda(retornarRevendeda(rset.getInt("id_revenda")));
						v.addElement(dav);
					}catch(Exception e){
						System.out.println("servidorCrontab.retornarAgendaVisita"+e);
					}
				}
				rset.close();
				stmt.close();
			}catch(Exception e){
				System.out.println("servidorCrontab.retornarAgendaVisita"+e);				
				// null, as on a failed release below, so enviarEmailAgendaIntranet does not report
				// success
				v=null;
			}
		}catch (Exception ex){
			System.out.println("servidorCrontab.retornarAgendaVisita"+ex);
		}
		finally
		{
			// Pairs with the getInstance call above, whether or not the query succeeded.
			td.release();
			td=null;
			try{
				liberaConexao(conexao);
				conexao=null;						
			}catch(Exception e){
				System.out.println("servidorCrontab.retornarAgendaVisita2"+e);
				return null;
			}
		}
		return v;
	}	
	/**
	 * Returns the client's razaosocial, or an empty string when no row matches or the query fails;
	 * the integer id is concatenated directly into the SQL text.
	 */
	public static String retornarTituloEmpresa(int iIdCliente)
	{
		Connection conexao=getConexao();
		String sRetorno="";
		String sql="";
		Statement st;
		ResultSet rs;
		try
		{
			sql = "select razaosocial titulo from cliente where id=" + iIdCliente;
			st = conexao.createStatement();
			rs = st.executeQuery(sql);
			if(rs.next())
				sRetorno = rs.getString("titulo");
			rs.close();
			st.close();
		}catch(Exception e){
			System.out.println("servidorCrontab.retornarTituloEmpresa->"+e);
		}
		finally
		{
			try
			{
				liberaConexao(conexao);
				conexao=null;
			}catch(Exception e){
				System.out.println("servidorCrontab.retornarTituloEmpresa2->"+e);	
				return null;
			}
		}
		return sRetorno;
	}

	/**
	 * Same pattern as retornarTituloEmpresa, reading the nome column of clientepotencial; an empty
	 * string when no row is found.
	 */
	public static String retornarTituloClientePotencial(int iIdClientePotencial)
	{
		Connection conexao=getConexao();
		String sRetorno="";
		String sql="";
		Statement st;
		ResultSet rs;
		try{
			sql="select nome from clientepotencial where id="+iIdClientePotencial;
			st=conexao.createStatement();
			rs=st.executeQuery(sql);
			if(rs.next())
			{
				sRetorno=rs.getString("nome");
			}
			rs.close();
			st.close();
		}catch(Exception e){
			System.out.println("servidorCrontab.retornarTitulo"+e);
		}
		finally
		{
			try
			{
				liberaConexao(conexao);
				conexao=null;
			}catch(Exception e){
				System.out.println("servidorCrontab.retornarTitulo"+e);	
				return null;
			}
		}
		return sRetorno;
	}
	
	/**
	 * Returns a new dadosRevendaRes in every case except a failed close; when no row matches, its
	 * fields keep whatever defaults that class sets.
	 */
	public static dadosRevendaRes retornarRevendeda(int iIdRevenda){
		Connection conexao=getConexao();
		dadosRevendaRes drr = new dadosRevendaRes();
		String sql="";				
		Statement stmt;
		ResultSet rset;
		try{
			sql="select id,nome,razaosocial,email from revenda where id="+iIdRevenda;
			try{
				//Executando as querys
				stmt = conexao.createStatement();
				rset=stmt.executeQuery(sql);
				if(rset.next())
				{
					drr.setId(rset.getInt("id"));
					drr.setNome(rset.getString("nome"));
					drr.setEmail(rset.getString("email"));
					drr.setRazaoSocial(rset.getString("razaosocial"));
				}
				rset.close();
				stmt.close();
			}catch(Exception e){
				System.out.println("servidorCrontab.retornarRevendeda"+e);
			}
		}catch (Exception ex){
			System.out.println("servidorCrontab.retornarRevendeda"+ex);
		}
		finally
		{
			try{
				liberaConexao(conexao);
				conexao=null;						
			}catch(Exception e){
				System.out.println("servidorCrontab.retornarRevendeda"+e);
				return null;
			}
		}
		return drr;
	}

	/**
	 * Looks up the sender address, SMTP host, user and password on the cliente row with id
	 * idCliente, then sends sMensagem as HTML to sEmailDestinatario. Returns true only after
	 * Transport.send completes, and false when no row exists or any step throws.
	 */
	public static boolean EnviarEmail(String sEmailDestinatario,String sAssunto,String sMensagem,int idCliente)
	{
		//Capturando um cliente especificado		
		Connection conexao=getConexao();
		Statement stmt;
		ResultSet rs;
		boolean bRetorno=false;
		String sSQL="";
		String Origem = "";
		String sMailHost = "";
		String sUser = "";
		String sPasswd = "";
		try
		{
			stmt=conexao.createStatement();
			sSQL="Select email,mailuser,mailpassword,mailserver from cliente where id ="+idCliente;
			rs=stmt.executeQuery(sSQL);
			if(rs.next())
			{				
				Origem = rs.getString("email");
				sMailHost = rs.getString("mailserver");
				sUser = rs.getString("mailuser");
				sPasswd = rs.getString("mailpassword");
				Properties props = new Properties();
				props.put("mail.smtp.host", sMailHost);
				// Authentication and STARTTLS are requested for every host.
				props.put("mail.smtp.auth", "true");
				props.put("mail.smtp.starttls.enable", "true");
				// Only a host containing this fixed address text gets an explicit port; any other
				// host uses the JavaMail default.
				if ( sMailHost.indexOf("203.0.113.36") > -1 ){
					props.put("mail.smtp.port", "465" );
				}		
				Session session = Session.getInstance(props, new SMTPAuthenticator(sUser,sPasswd));
				// Construct the message
				Message msg = new MimeMessage(session);			
				 msg.setFrom(new InternetAddress(Origem));

				// The recipient goes in BCC, so the message carries no visible To address.
				msg.setRecipients(Message.RecipientType.BCC, new InternetAddress[] {new InternetAddress(sEmailDestinatario)});

				msg.setSubject(sAssunto);		
				msg.setContent(sMensagem, "text/html");
				msg.setSentDate(new Date());				
				// Send the message
				Transport.send(msg);
				bRetorno=true;
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			System.out.println("servidorCrontab.EnviarEmail:"+ e);	
		} finally {
			try{
				liberaConexao(conexao);
				conexao=null;
			}catch(Exception e){			
				System.out.println("SendMail.EnviarEmail:"+ e +" | sEmailDestinatario - "+sEmailDestinatario+" | Origem - "+Origem+" | sMailHost - "+sMailHost +" | sUser - "+sUser);			
				return false;
			}		
		} 
		return bRetorno;
	}
}
