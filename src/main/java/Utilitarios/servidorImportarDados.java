/*
 * Repairs parent links in the biblioteca table using the bibliotecaaux table, over one JDBC
 * connection. A first pass reads every bibliotecaaux child row that has a parent. A second pass
 * looks up each child's parent in bibliotecaaux by id and owner. A third pass finds the biblioteca
 * row with that parent's title and owner and records an old-id/new-id pair in grupo. A last pass
 * uses those pairs to rewrite id_bibliotecapai in biblioteca.
 */
package Utilitarios;

import Biblioteca.dadosBiblioteca;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class servidorImportarDados {

    public void importar(){

        Connection con = null;

        System.out.println("Importando BIBLIOTECA");
                try{                      
                    
                    // Loads the MySQL driver class so DriverManager can find it for the jdbc:mysql
                    // URL.
                    Class.forName("org.gjt.mm.mysql.Driver");
                    con = DriverManager.getConnection(
                                                             "jdbc:mysql://localhost:3306/smartportalnovo_importado?autoReconnect=true",
                                                             "root",
                                                             "CHANGE_ME");
                    
                    Statement s = con.createStatement();
                    ResultSet rs = s.executeQuery("select id_bibliotecapai, titulo, id_proprietario from bibliotecaaux where id_bibliotecapai > 0");

                    dadosBiblioteca dados;

                    // Child rows, in query order; the next two passes walk this list and add one
                    // entry per child, so the positions line up.
                    Vector bibliotecapai = new Vector();

                    while(rs.next()){
                        dados = new dadosBiblioteca();
                        dados.setIdBibliotecaPai(rs.getInt("id_bibliotecapai"));
                        dados.setIdProprietario(rs.getInt("id_proprietario"));
                        dados.setTitulo(rs.getString("titulo"));

                        System.out.println("ID TOPICO : "+dados.getIdBibliotecaPai());
                        System.out.println("TITULO : "+dados.getTitulo());
                        System.out.println("IDPROPRIETARIO : "+dados.getIdProprietario());

                        bibliotecapai.add(dados);
                    }

                    System.out.println("MENU AUX PAI \n \n");
                    Vector MenuAuxPai = new Vector();

                    for(int i = 0; i < bibliotecapai.size();i++){
                        // A fresh object per child, so a parent id with no matching row keeps the
                        // object's default values instead of the previous parent's data.
                        dados = new dadosBiblioteca();
                        dadosBiblioteca auxPai = (dadosBiblioteca)bibliotecapai.elementAt(i);

                        String sql = "select id, titulo, id_proprietario from bibliotecaaux where "+
                            "id="+auxPai.getIdBibliotecaPai()+" and "+
                            "id_proprietario="+auxPai.getIdProprietario();

                        Statement t = con.createStatement();
                        ResultSet r = t.executeQuery(sql);
                        // Only the first matching row is used; id together with owner is expected
                        // to pick at most one parent.
                        if(r.next()){
                            dados.setId(r.getInt("id"));
                            dados.setTitulo(r.getString("titulo"));
                            dados.setIdProprietario(r.getInt("id_proprietario"));
                        }

                        System.out.println("ID : "+dados.getId());
                        System.out.println("TITULO : "+dados.getTitulo());
                        System.out.println("IDPROPRIETARIO : "+dados.getIdProprietario());
                        MenuAuxPai.add(dados);

                        r.close();
                        t.close();
                    }

                    System.out.println("MENU PAI \n \n");
                    Vector MenuPai = new Vector();
                    Vector grupo = new Vector();

                    for(int i = 0; i < MenuAuxPai.size();i++){
                        dados = new dadosBiblioteca();
                        // auxPai is the parent found in bibliotecaaux; its title and owner are
                        // what link it to a row in biblioteca.
                        dadosBiblioteca auxPai = (dadosBiblioteca)MenuAuxPai.elementAt(i);

                        String sql = "select id, titulo, id_proprietario from biblioteca where "+
                            "titulo=? and "+
                            "id_proprietario="+auxPai.getIdProprietario();

                        PreparedStatement t = con.prepareStatement(sql);
                        t.setString(1, auxPai.getTitulo());
                        ResultSet r = t.executeQuery();
                        if(r.next()){
                            dados.setId(r.getInt("id"));
                            dados.setTitulo(r.getString("titulo"));
                            dados.setIdProprietario(r.getInt("id_proprietario"));
                        }

                        System.out.println("ID : "+dados.getId());
                        System.out.println("TITULO : "+dados.getTitulo());
                        System.out.println("IDPROPRIETARIO : "+dados.getIdProprietario());
                        MenuPai.add(dados);

                        // Pairs the parent's bibliotecaaux id (old) with the matching biblioteca
                        // id (new). Example: child with id_bibliotecapai 7 and owner 3;
                        // bibliotecaaux row 7 is titled "X"; biblioteca row "X" of owner 3 has id
                        // 42, so the pair is {7, 42}.
                        int[] ids = new int[2];
                        ids[0] = auxPai.getId();
                        ids[1] = dados.getId();
                        grupo.add(ids);

                        r.close();
                        t.close();
                    }

                    System.out.println("\n \n EXECUTANDO UPDATE \n \n");

                    for(int i = 0; i < bibliotecapai.size();i++){
                        dados = (dadosBiblioteca)bibliotecapai.elementAt(i);

                        int[] ids = new int[2];
                        int[] data;

                        // Scans every pair without stopping, so when several pairs share an old
                        // id, the last one wins.
                        for(int j = 0; j < grupo.size(); j++){
                            data = (int[])grupo.elementAt(j);
                            if(dados.getIdBibliotecaPai() == data[0]){
                                ids = data;
                            }
                        }

                        // ids stays {0, 0} when no pair matched this child's parent id, and the
                        // update is then skipped.
                        if(ids[1] !=0){
                            // Continuing the example: sets id_bibliotecapai to 42 in biblioteca
                            // rows whose id_bibliotecapai is 7, whose title equals the child's
                            // title and whose owner is 3.
                            String sql = "update biblioteca set "+
                                "id_bibliotecapai="+ids[1]+" "+
                                "where id_bibliotecapai="+ids[0]+" and "+
                                "titulo=? and "+
                                "id_proprietario="+dados.getIdProprietario();

                            System.out.println("sql : "+sql);

                            PreparedStatement u = con.prepareStatement(sql);
                            u.setString(1, dados.getTitulo());
                            u.executeUpdate();

                            u.close();
                        }                       
                    }

                }catch(Exception err){
                    // Any failure stops the import where it is; updates already executed are not
                    // undone, because a new JDBC connection commits each statement on its own.
                    System.out.println("erroooo - "+err);
                }finally{
                    try {
                        // the connection stays null when the driver or the connect failed
                        if (con != null) {
                            con.close();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }


    }
}
