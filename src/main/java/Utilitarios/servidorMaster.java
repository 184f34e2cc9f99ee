/*
 * Sends form-encoded POST requests over URLConnection and reads the text reply.
 * enviaDadosCompraAprovada posts two fixed fields to a local page and only prints the reply.
 * sendPostRequest encodes eleven payment fields with codificar, posts them to a remote
 * confirmation page and returns the reply joined into one string. Both methods report failures as
 * a string starting with "ERRO: " instead of throwing.
 */
package Utilitarios;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class servidorMaster {

	/**
	 * Returns "" after a successful exchange, since the reply lines are only printed.
	 */
	public String enviaDadosCompraAprovada(){
		String retorno = "";
		BufferedReader in = null;
        try {
            String mURL = "http://localhost:8080/smartportal/templates/168/form.jsp";

            URL url = new URL(mURL);

            URLConnection connection = url.openConnection();

            // Enabling output is what allows getOutputStream, and for an HTTP URL it turns the
            // request into a POST.
            connection.setDoOutput(true);
            connection.setDoInput(true);

            
            OutputStreamWriter w = new OutputStreamWriter(connection.getOutputStream());

            w.write("teste="+"opa"+"&novo="+"1");

            w.flush();
            w.close();
			
            in = new BufferedReader(new InputStreamReader( connection.getInputStream()));

			String linha ="";
			while ((linha=in.readLine())!=null)
			{
				System.out.println(linha);
			}
			in.close();
        } catch (Exception e) {
        	retorno = "ERRO: "+e;
        	System.out.println(e);
        } finally{
        	try { if (in != null) in.close(); } catch (IOException e) { System.out.println(e); }
        	// Returning from finally means the method always yields retorno, and an exception
        	// thrown here is not passed on.
        	return retorno;
        }
	}

	public String sendPostRequest( String data, String transacao, String transorig, String parcelas, String filiacao, String distribuidor, String total, String numpedido, String numautor, String numcv, String numsqn){

		// Each value is encoded so that characters like & and = stay inside their field: "a&b" is
		// sent as "a%26b".
		String texto = "DATA="+codificar(data)+"&TRANSACAO="+codificar(transacao)+"&TRANSORIG="+codificar(transorig)+"&PARCELAS="+codificar(parcelas)+"&FILIACAO="+codificar(filiacao)+"&DISTRIBUIDOR="+codificar(distribuidor)+"&TOTAL="+codificar(total)+"&NUMPEDIDO="+codificar(numpedido)+"&NUMAUTOR="+codificar(numautor)+"&NUMCV="+codificar(numcv)+"&NUMSQN="+codificar(numsqn);
    	String resultado = "";
    	OutputStreamWriter out = null;
    	BufferedReader in = null;
    	try {
    		URL url = new URL("http://ecommerce.redecard.com.br/pos_virtual/confirma.asp");
			URLConnection connection = url.openConnection();
			connection.setDoOutput(true);

			out = new OutputStreamWriter( connection.getOutputStream());
			out.write(texto);
			out.flush();

            in = new BufferedReader(new InputStreamReader( connection.getInputStream()));
            String decodedString;
            while ((decodedString = in.readLine()) != null) {
                // readLine strips line endings, so the reply lines are joined with no separator
                // between them.
                resultado +=decodedString;
            }
            out.close();
            in.close();

		}catch (MalformedURLException e) {
			e.printStackTrace();
			resultado = "ERRO: "+e;
    	}catch (IOException e){
    		e.printStackTrace();
    		resultado = "ERRO: "+e;
    	}finally{
    		try {
    			if (out != null) out.close();
    			if (in != null) in.close();
    		} catch (IOException e) { e.printStackTrace(); }
    		return resultado;
    	}
	}

	/**
	 * String.valueOf turns a null argument into the text "null" before encoding; UTF-8 is
	 * supported on every Java platform, so the checked exception is rethrown unchecked.
	 */
	private static String codificar(String valor){
		try {
			return URLEncoder.encode(String.valueOf(valor), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
