/*
 * Serves state codes and locality lists from two database pools reached through the shared
 * DBConnectionManager. getInstance hands every caller the same lazily created object and counts
 * callers, and release lowers that count. Each lookup borrows a connection, runs one query,
 * collects the rows and hands the connection back in a finally block. A failure during the query
 * or during cleanup makes the method return null rather than a partial result.
 */
package Utilitarios;

import Ajax.dados;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class servidorEstadoCidade {
    private static servidorEstadoCidade instance;
    /**
     * Number of getInstance calls not yet matched by release.
     */
    private static int numclientes = 0;
    /**
     * Synchronized so two threads cannot both see a null instance and build two objects; the count
     * rises on every call, including when the instance already exists.
     */
    public synchronized static servidorEstadoCidade getInstance(){
        if(instance == null){
            instance = new servidorEstadoCidade();
        }
        numclientes++;
        return instance;
    }
    /**
     * Only lowers the count: the shared instance stays in place even at zero, so later getInstance
     * calls reuse it.
     */
    public synchronized void release(){
        numclientes--;
        if(numclientes!=0){
            return;
        }
    }

    /**
     * Returns one string per distinct uf value, sorted; an empty estado table gives an empty
     * Vector, while a query failure gives null, so callers can tell the two apart.
     */
    public Vector retornarEstados(){
        DBConnectionManager pool = DBConnectionManager.getInstance();
                Connection con = pool.getConnection("SMARTPORTAL","servidorEstadoCidade.retornarEstados");
                Vector Estados = new Vector();
                Statement st = null;
                try{
                    st = con.createStatement();
                    ResultSet rs = st.executeQuery("select uf from estado group by 1 order by 1");
                    while(rs.next()){
                         Estados.addElement(rs.getString("uf"));
                        }
                    rs.close();
                    st.close();
                }catch(Exception err){
                    System.out.println("servidorEmpresa.retornarEstados->"+err);
                    Estados = null;
                }finally{
                    try{
                        // Closed again here because the close inside the try is skipped when the
                        // query throws; closing an already closed JDBC Statement has no effect.
                        if (st != null) st.close();
                        pool.freeConnection("SMARTPORTAL",con,"servidorEmpresa.retornarEstados");
                        }catch(Exception err){
                            System.out.println("servidorEmpresa.retornarEstados->"+err);
                            // A return inside finally replaces whatever result the try or catch
                            // produced.
                            return null;
                        }

                    }
                return Estados;
    }
    /**
     * Builds one dados per locality of the given uf, with LOC_NU_SEQUENCIAL as id and LOC_NOSUB as
     * name; the uf is bound as a parameter, not pasted into the SQL.
     */
    public Vector retornarCidades(String uf){
        DBConnectionManager pool = DBConnectionManager.getInstance();
                Connection con = pool.getCorreiosConnection("CORREIOS","servidorEstadoCidade.retornarCidades");
                Vector Cidades = new Vector();
                PreparedStatement st = null;

                try{
                    // Grouping by the name column collapses localities that share a name into one
                    // row, and the list comes back sorted by name.
                    st = con.prepareStatement("select LOC_NU_SEQUENCIAL, LOC_NOSUB from log_localidade where UFE_SG=? group by 2 order by 2");
                    st.setString(1, uf);
                    ResultSet rs = st.executeQuery();
                    
                    while(rs.next()){
                         dados data = new dados();
                         data.setId(rs.getString("LOC_NU_SEQUENCIAL"));
                         data.setNome(rs.getString("LOC_NOSUB"));
                         Cidades.addElement(data);
                        }
                    rs.close();
                    st.close();
                }catch(Exception err){
                    System.out.println("servidorEmpresa.retornarCidades->"+err);
                    Cidades = null;
                }finally{
                    try{
                        if (st != null) st.close();
                        pool.freeConnection("SMARTPORTAL",con,"servidorEmpresa.retornarCidades");
                        }catch(Exception err){
                            System.out.println("servidorEmpresa.retornarCidades->"+err);
                            return null;
                        }

                    }
                return Cidades;
    }

    /**
     * Yields "" when no row has that code, the name from the last row read when rows exist, and
     * null when the query fails.
     */
    public String retornarNomeCidade(int codigo){
        DBConnectionManager pool = DBConnectionManager.getInstance();
                Connection con = pool.getCorreiosConnection("CORREIOS","servidorEstadoCidade.retornarCidades");
                String nome = "";
                Statement st = null;

                try{
                    st = con.createStatement();
                    ResultSet rs = st.executeQuery("select LOC_NOSUB from log_localidade where LOC_NU_SEQUENCIAL="+codigo);
                   
                    while(rs.next()){
                             nome = rs.getString("LOC_NOSUB");
                            }
                    rs.close();
                    st.close();
                }catch(Exception err){
                    System.out.println("servidorEmpresa.retornarCidades->"+err);
                    nome = null;
                }finally{
                    try{
                        if (st != null) st.close();
                        pool.freeConnection("SMARTPORTAL",con,"servidorEmpresa.retornarCidades");
                        }catch(Exception err){
                            System.out.println("servidorEmpresa.retornarCidades->"+err);
                            return null;
                        }

                    }
                return nome;
    }

}
