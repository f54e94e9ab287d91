package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Escala;

/**
 * Data access for table escalas_ativas. The connection rules match ConvelSQL: list, delete and
 * update methods leave it open, while the capture and count methods close it.
 */
public class EscalasAtivasSQL {    // CLASS - EscalasAtivasSQL

    SQLiteDatabase sqLiteDatabase;

    public EscalasAtivasSQL() {                 // CONSTRUTOR-ZERO

    }                                           // END - CONSTRUTOR-ZERO

    public EscalasAtivasSQL(Context context) {  // CONSTRUTOR-HÁ-CONTEXT

        try {                                   // TRY / CATCH

            // If opening fails, only toasts are shown and sqLiteDatabase stays null, so later
            // calls throw a NullPointerException.
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
            // Instanciação da classe LigacaoBD, usando o método getWritableDatabase, para ligar à Base de Dados em modo escrita

        } catch (SQLException e) {              // TRY / CATCH

            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }                                       // END - TRY / CATCH
    }                                           // END - CONSTRUTOR-HÁ-CONTEXT

    // Novo registo
    public void registaEscala(Escala escala) { // MÉTODO

            ContentValues contentValues = new ContentValues();      // Instanciação do object ContentValues

            if (escala.getEscalaNome() != null) {

                contentValues.put("escala", escala.getEscalaNome());
            } else {

                contentValues.put("escala", "***");
            }

            // Values of 0 or below are stored as 0, and null strings as "***".
            if (escala.getAtiva() > 0) {

                contentValues.put("ativa", escala.getAtiva());
            } else {

                contentValues.put("ativa", 0);
            }

            if (escala.getVersao() != null) {

                contentValues.put("versao", escala.getVersao());
            } else {

                contentValues.put("versao", "***");
            }

            if (escala.getSuporte() > 0) {

                contentValues.put("suporte", escala.getSuporte());
            } else {

                contentValues.put("suporte", 0);
            }

            if (escala.getNumeroRotacoes() > 0) {

                contentValues.put("numero_rotacoes", escala.getNumeroRotacoes());
            } else {

                contentValues.put("numero_rotacoes", 0);
            }

            if (escala.getDataReferencia() != null) {

                contentValues.put("dataReferencia", escala.getDataReferencia());
            } else {

                contentValues.put("dataReferencia", "***");
            }

            if (escala.getRotSemReferencia() != null) {

                contentValues.put("rotSemReferencia", escala.getRotSemReferencia());
            } else {

                contentValues.put("rotSemReferencia", "***");
            }

            // Anything below -1 is normalised to -1, which is then the stored value for an absent
            // escalaID or versaoControle.
            if (escala.getEscalaID() > -1) {

                contentValues.put("escalaID", escala.getEscalaID());
            } else {

                contentValues.put("escalaID", -1);
            }

            if (escala.getVersaoControle() > -1) {

                contentValues.put("versaoControle", escala.getVersaoControle());
            } else {

                contentValues.put("versaoControle", -1);
            }

            // Nothing checks that escalaID is unique. Update and delete match on escalaID, so a
            // duplicate escalaID makes them affect every matching row.
            sqLiteDatabase.insert("escalas_ativas", null, contentValues);

        } // END - MÉTODO

    // Altera registo
    public void alteraEscala(Escala escala) { // MÉTODO

        ContentValues contentValues = new ContentValues();      // Instanciação do object ContentValues

        if (escala.getEscalaNome() != null) {

            contentValues.put("escala", escala.getEscalaNome());
        } else {

            contentValues.put("escala", "***");
        }

        if (escala.getAtiva() > 0) {

            contentValues.put("ativa", escala.getAtiva());
        } else {

            contentValues.put("ativa", 0);
        }

        if (escala.getVersao() != null) {

            contentValues.put("versao", escala.getVersao());
        } else {

            contentValues.put("versao", "***");
        }

        if (escala.getSuporte() > 0) {

            contentValues.put("suporte", escala.getSuporte());
        } else {

            contentValues.put("suporte", 0);
        }

        if (escala.getNumeroRotacoes() > 0) {

            contentValues.put("numero_rotacoes", escala.getNumeroRotacoes());
        } else {

            contentValues.put("numero_rotacoes", 0);
        }

        if (escala.getDataReferencia() != null) {

            contentValues.put("dataReferencia", escala.getDataReferencia());
        } else {

            contentValues.put("dataReferencia", "***");
        }

        if (escala.getRotSemReferencia() != null) {

            contentValues.put("rotSemReferencia", escala.getRotSemReferencia());
        } else {

            contentValues.put("rotSemReferencia", "***");
        }

        if (escala.getEscalaID() > -1) {

            contentValues.put("escalaID", escala.getEscalaID());
        } else {

            contentValues.put("escalaID", -1);
        }

        if (escala.getVersaoControle() > -1) {

            contentValues.put("versaoControle", escala.getVersaoControle());
        } else {

            contentValues.put("versaoControle", -1);
        }

        // Rows are matched by escalaID, not by _id. With an escalaID below -1 the stored value
        // becomes -1 but the WHERE still uses the raw value, so no row matches.
        sqLiteDatabase.update("escalas_ativas", contentValues, "escalaID = ?",
                new String[]{String.valueOf(escala.getEscalaID())});

        } // END - MÉTODO

    // Lista todos os registos da BD
    public List<Escala> listaTodosRegistos() { // MÉTODO
        // Instanciação do array listaEscalasAtivas
        List<Escala> listaEscalasAtivas = new ArrayList<>();
        // Instanciação do objeto Cursor inicializado
        Cursor c = null;
        try {// TRY / CATCH
            // Columns are read by index 0 to 9 below, so this relies on the column order of
            // escalas_ativas.
            c = sqLiteDatabase.rawQuery("SELECT * FROM escalas_ativas", null);
            // Parâmetro a passar à query: tabela e campos (a “*” significa todos os dados)
            if (c != null && c.getCount() > 0) {                // Se o c não for nulo e o número de elementos da query for maior que zero

                // The getCount check guarantees at least one row, so the do/while can read the
                // first row before advancing.
                c.moveToFirst();

                do {                                        //LOOP

                    Escala escalasAtivas = new Escala();    // Instanciação de um objeto da classe Escala

                    // The connection is left open after listing, so this instance can be used for
                    // more calls.
                    escalasAtivas.setId(c.getInt(0));

                    escalasAtivas.setEscalaNome(c.getString(1));

                    escalasAtivas.setAtiva(c.getInt(2));

                    escalasAtivas.setVersao(c.getString(3));

                    escalasAtivas.setSuporte(c.getInt(4));

                    escalasAtivas.setNumeroRotacoes(c.getInt(5));

                    escalasAtivas.setDataReferencia(c.getString(6));

                    escalasAtivas.setRotSemReferencia(c.getString(7));

                    escalasAtivas.setEscalaID(c.getInt(8));

                    escalasAtivas.setVersaoControle(c.getInt(9));

                    listaEscalasAtivas.add(escalasAtivas);              // Preenche o array com os dados da BD
                } while (c.moveToNext());
            }

        } catch (SQLException e) {                          // TRY / CATCH
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();                                  // Fecha o Cursor
            }// END - TRY / CATCH
        }
        return listaEscalasAtivas;                          // Retorna o Array

    } // END - MÉTODO

    // Devolve 1 Rotação Sem Referência de 1 Escala
    @SuppressWarnings("finally")
    public Escala capturaRotSemDataReferencia(String escalaID) { // MÉTODO

        Cursor c = null;
        Escala ativa = null;
        try {                                                    // TRY / CATCH

            // Instrução sql direcionada para apanhar somente um registo pelo escalaID
            c = sqLiteDatabase.rawQuery("SELECT * FROM escalas_ativas WHERE escalaID = ?", new String[]{escalaID});
            // Parâmetros a passar à query: tabela e campos (a “*” significa todos os dados)

            // Validação da existência de dados
            if (c != null && c.getCount() > 0) {

                c.moveToFirst();

                ativa = new Escala();                        // Instanciação de um objeto da classe Escala

                ativa.setId(c.getInt(0));

                ativa.setEscalaNome(c.getString(1));

                ativa.setAtiva(c.getInt(2));

                ativa.setVersao(c.getString(3));

                ativa.setSuporte(c.getInt(4));

                ativa.setNumeroRotacoes(c.getInt(5));

                ativa.setDataReferencia(c.getString(6));

                ativa.setRotSemReferencia(c.getString(7));

                ativa.setEscalaID(c.getInt(8));

                ativa.setVersaoControle(c.getInt(9));

            }                                                    // END - if (c != null
        } catch (Exception e) {                // CATCH

            Log.i("Nini", "capturaRotSemDataReferencia()-Erro:\n" + e.getMessage());

        } finally {                                       // END - TRY / CATCH

            if (c != null) {

                c.close();
            } // END - if

            fechaLigacoes();

            // O return no finally devolve sempre o objecto, mesmo após qualquer erro
            return ativa;                       // Retorna o objecto
        } // END - finally

    } // END - MÉTODO


    // Devolve 1 Escala pelo escalaID
    @SuppressWarnings("finally")
    public Escala capturaEscalaID(Context context, String escalaID) { // MÉTODO

        Cursor c = null;
        Escala ativa = null;
        try {                                                    // TRY / CATCH

            // Instrução sql direcionada para apanhar somente um registo pelo escalaID
            c = sqLiteDatabase.rawQuery("SELECT * FROM escalas_ativas WHERE escalaID = ?", new String[]{escalaID});
            // Parâmetros a passar à query: tabela e campos (a “*” significa todos os dados)

            // Validação da existência de dados
            if (c != null && c.getCount() > 0) {

                c.moveToFirst();

                ativa = new Escala();                        // Instanciação de um objeto da classe Escala

                ativa.setId(c.getInt(0));

                ativa.setEscalaNome(c.getString(1));

                ativa.setAtiva(c.getInt(2));

                ativa.setVersao(c.getString(3));

                ativa.setSuporte(c.getInt(4));

                ativa.setNumeroRotacoes(c.getInt(5));

                ativa.setDataReferencia(c.getString(6));

                ativa.setRotSemReferencia(c.getString(7));

                ativa.setEscalaID(c.getInt(8));

                ativa.setVersaoControle(c.getInt(9));

            } // END - if (c != null

        } catch (Exception e) { // CATCH

            Toast.makeText(context, "Escalas Ativas\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());

            // Null is also returned when no row matches, so callers cannot tell an error from a
            // missing escala.
            ativa = null; // Em caso de erro não devolve um objecto incompleto

        } finally { // END - TRY / CATCH

            if (c != null) { // validação c

                c.close();

            } // END - IF

            // O return no finally devolve sempre o objecto, mesmo após qualquer erro
            return ativa; // Retorna o objecto
        }

    } // END - MÉTODO

    // Devolve o número máximo de rotações de uma escala pelo nome da escala
    @SuppressWarnings("finally")
    public int capturaNumeroRotacoesMaximas(Context context, String escala) { // MÉTODO

        Cursor c = null;
        int nRot = 0;
        try {                                                    // TRY / CATCH

            // Instrução sql direcionada para apanhar somente um registo pelo nome da escala
            c = sqLiteDatabase.rawQuery("SELECT * FROM escalas_ativas WHERE escala = ?", new String[]{escala});
            // Parâmetros a passar à query: tabela e campos (a “*” significa todos os dados)

            // Validação da existência de dados
            if (c != null && c.getCount() > 0) {

                c.moveToFirst();

                // Index 5 is the numero_rotacoes column in the column order used by
                // listaTodosRegistos.
                nRot = c.getInt(5);

            }                                                    // END - if (c != null
        } catch (Exception e) {                                       // CATCH

            Toast.makeText(context, "Não foi encontrada a versão da Escala!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());

        } finally {                                               // END - TRY / CATCH

            if (c != null) {

                c.close();
            } // END - if

            fechaLigacoes();

            // O return no finally devolve sempre o valor, mesmo após qualquer erro
            return nRot;                       // Retorna o número máximo de rotações de uma escala
        } // END - TRY

    } // END - MÉTODO

    // Devolve a versão da escala
    @SuppressWarnings("finally")
    public String capturaVersaoEscala(Context context, String escalaID) { // MÉTODO

        Cursor c = null;
        String versao = "???";
        try {                                                    // TRY / CATCH

            // Instrução sql direcionada para apanhar somente um registo pelo escalaID
            c = sqLiteDatabase.rawQuery("SELECT * FROM escalas_ativas WHERE escalaID = ?", new String[]{escalaID});
            // Parâmetros a passar à query: tabela e campos (a “*” significa todos os dados)

            // Validação da existência de dados
            if (c != null && c.getCount() > 0) {

                c.moveToFirst();

                // Index 3 is the versao column.
                versao = c.getString(3);

            }                                                    // END - if (c != null
        } catch (Exception e) {                                       // CATCH

            Toast.makeText(context, "Não foi encontrada a versão da Escala!", Toast.LENGTH_SHORT).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());

        } finally {                                               // END - TRY / CATCH

            if (c != null) {

                c.close();
            } // END - if

            fechaLigacoes();

            // O return no finally devolve sempre o valor, mesmo após qualquer erro
            return versao;                       // Retorna a versão
        } // END - TRY

    } // END - MÉTODO

    /**
     * The parameter is an escalaID, not the _id. Every row with that escalaID is deleted and the
     * connection is left open.
     */
    public void eliminaRegisto(int codigo) { // MÉTODO

        Log.i("Tomas", "EscalasAtivasSQL-eliminaRegisto()-escalaID: " + codigo);

        // Eliminação registo
        sqLiteDatabase.delete("escalas_ativas", "escalaID = ?",
                new String[]{String.valueOf(codigo)});
    } // END - MÉTODO
    public void eliminaTodosRegistos() {

        sqLiteDatabase.execSQL("DELETE FROM escalas_ativas");
    } // END - VOID ELIMINATODOSREGISTOS

    /**
     * Counts rows by loading the whole table, returns 0 on error, and closes the connection.
     */
    public int contaTodosregistos() {

        Cursor c = null;
        try {
            c = sqLiteDatabase.rawQuery("SELECT  * FROM escalas_ativas", null);
            return c.getCount();
        } catch (SQLException e) {
            Log.i("Marta", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            if (c != null)
                c.close();

            fechaLigacoes();
        }

        return 0;
    }

    public void fechaLigacoes() {

        if ((sqLiteDatabase != null) && (sqLiteDatabase.isOpen())) {

            sqLiteDatabase.close();
        } // END - if ((sqLiteDatabase != null) && (sqLiteDatabase.isOpen()))
    } // END - VOID FECHALIGACOES

} // END - CLASS - EscalasAtivasSQL
