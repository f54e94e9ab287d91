package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.Convel;

/**
 * Data access for table tb_convel; each instance holds one writable connection opened in the
 * constructor, and most query and edit methods close it when they finish, so an instance serves
 * one such call and then needs replacing.
 */
public class ConvelSQL {

    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves sqLiteDatabase null, so any data method called on an instance built this way throws a
     * NullPointerException.
     */
    public ConvelSQL() {                                        // CONSTRUTOR-ZERO

    }                                                            // END - CONSTRUTOR-ZERO

    public ConvelSQL(Context context) {                         // CONSTRUTOR-HÁ-CONTEXT

        try {                                                    // TRY / CATCH

            // If opening fails, the SQLException is only shown as toasts and sqLiteDatabase stays
            // null, so later calls on this instance fail with a NullPointerException rather than a
            // database error.
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
            // Instanciação da classe LigacaoBD, usando o método getWritableDatabase, para ligar à Base de Dados em modo escrita

        } catch (SQLException e) { // TRY / CATCH

            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } // END - TRY / CATCH
    }                                                           // END - CONSTRUTOR-HÁ-CONTEXT

    /**
     * Does not close the connection, so several inserts can run on one instance; an insert failure
     * is not reported because insert returns -1 instead of throwing.
     */
    public void registaCodigoErro(Convel convel)                throws Exception {

        ContentValues contentValues = new ContentValues();      // Instanciação do object ContentValues

        // Null text fields are stored as "***" rather than SQL NULL, so readers get "***" back and
        // must treat it as the empty marker.
        if (convel.getCodigo() != null) {

            contentValues.put("codigo", convel.getCodigo());
        } else {

            contentValues.put("codigo", "***");
        }

        if (convel.getCategoria() != null) {

            contentValues.put("categoria", convel.getCategoria());
        } else {

            contentValues.put("categoria", "***");
        }

        if (convel.getInfo() != null) {

            contentValues.put("info", convel.getInfo());
        } else {

            contentValues.put("info", "***");
        }

        if (convel.getProcedimentos() != null) {

            contentValues.put("procedimentos", convel.getProcedimentos());
        } else {

            contentValues.put("procedimentos", "***");
        }

        if (convel.getFamilia() != null) {

            contentValues.put("familia", convel.getFamilia());
        } else {

            contentValues.put("familia", "***");
        }

        // The returned row id is discarded; the new _id is not written back into convel.
        sqLiteDatabase.insert("tb_convel", null, contentValues);
    }

    /**
     * Closes the connection in finally, so the instance cannot be used again after this call.
     */
    public void editaCodigoErro(final Context context, Convel convel) { // MÉTODO - EDITA REGISTO

        try {                                                    // TRY / CATCH

            ContentValues contentValues = new ContentValues();

            // Same "***" placeholder rule as registaCodigoErro, so an edit overwrites every
            // column, including ones the caller left null.
            if (convel.getCodigo() != null) {

                contentValues.put("codigo", convel.getCodigo());
            } else {

                contentValues.put("codigo", "***");
            }

            if (convel.getCategoria() != null) {

                contentValues.put("categoria", convel.getCategoria());
            } else {

                contentValues.put("categoria", "***");
            }

            if (convel.getInfo() != null) {

                contentValues.put("info", convel.getInfo());
            } else {

                contentValues.put("info", "***");
            }

            if (convel.getProcedimentos() != null) {

                contentValues.put("procedimentos", convel.getProcedimentos());
            } else {

                contentValues.put("procedimentos", "***");
            }

            if (convel.getFamilia() != null) {

                contentValues.put("familia", convel.getFamilia());
            } else {

                contentValues.put("familia", "***");
            }

            // Update do registo na tabela tb_convel
            sqLiteDatabase.update("tb_convel", contentValues, "_id = ?",
                    new String[]{String.valueOf(convel.getId())});

        } catch (SQLException e) { // TRY / CATCH

            Toast.makeText(context, "Editar - Erro ao tentar alterar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro Editar:\n" + e.getMessage());
        } finally {                                               // END - TRY / CATCH

            fechaLigacoes();                                     // Chamada do método
        }
    }                            // END - MÉTODO - EDITA REGISTO

    /**
     * Deletes by _id only; an id that matches no row deletes nothing and gives no error. The
     * connection is closed afterwards.
     */
    public void eliminaCodigoErro(final Context context, Convel convel) {

        try {

            sqLiteDatabase.delete("tb_convel", "_id = ?",
                    new String[]{String.valueOf(convel.getId())});

        } catch (SQLException e) {

            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {

            fechaLigacoes();
        }
    }

    /**
     * Removes every row but keeps the table; the connection stays open.
     */
    public void eliminaTodosRegistos()                           throws Exception{

        sqLiteDatabase.execSQL("DELETE FROM tb_convel");         // Parâmetros passados: comando
    }                                                            // END - VOID ELIMINATODOSREGISTOS




    /********************************************************************************************
     *                                       CONSULTAS                                          *
     *******************************************************************************************/
    public ArrayList<Convel> listaTodosCodigosErros(final Context context) { // MÉTODO - PARA LISTAR TDOS OS REGISTOS DA BD

        ArrayList<Convel> dadosConvel = new ArrayList<>();    // Instanciar o array dadosConvel

        Cursor c = null;                                         // Instanciação do objeto Cursor, igualando-o a null, que irá receber a query efetuada

        try {                                                    // TRY / CATCH

            // Columns are read by position below, so this relies on the table column order being
            // _id, codigo, categoria, info, procedimentos, familia.
            c = sqLiteDatabase.rawQuery("SELECT * FROM tb_convel", null);
            // Parâmetro a passar à query: tabela e campos (a “coringa” significa todos os dados)

            if (c != null && c.getCount() > 0) {                // Se o c não for nulo e o número de elementos da query for maior que zero

                // The getCount check above guarantees at least one row, so the do/while reads the
                // first row before testing moveToNext.
                c.moveToFirst();                                 // Método selecionador da primeira posição

                do {                                             //LOOP
                    Convel convel = new Convel();// Instanciação de um objeto da classe Convel

                    convel.setId(c.getLong(0));       // Instrução de ler do Cursor c posição 0
                    convel.setCodigo(c.getString(1));     // Instrução de ler do Cursor c posição 1
                    convel.setCategoria(c.getString(2));    // Instrução de ler do Cursor c posição 2
                    convel.setInfo(c.getString(3));     // Instrução de ler do Cursor c posição 3
                    convel.setProcedimentos(c.getString(4));  // Instrução de ler do Cursor c posição 4
                    convel.setFamilia(c.getString(5));     // Instrução de ler do Cursor c posição 5

                    dadosConvel.add(convel);          // Gravação dos dados num array

                } while (c.moveToNext());                        // END - LOOP

            }                                                    // END - if (c != null && c.getCount() > 0)
        } catch (SQLException e) {                               // CATCH

            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {                                               // END - TRY / CATCH

            // The cursor is closed before the connection so it is not left pointing at a closed
            // database.
            if (c != null) {

                c.close();
            }

            fechaLigacoes();

        } // END - TRY

        // An empty list is returned both for an empty table and after an error.
        return dadosConvel;                                      // Retorna o array
    }                                           // END - MÉTODO - LISTA TODOS OS REGISTOS

    /**
     * Returns null when no row has this codigo; if several match, only the first one found is
     * returned.
     */
    public Convel listaUmCodigoErro(final Context context, String codigo) { // MÉTODO - PARA LISTAR 1 REGISTO DA BD

        Convel convel = null;         // Objeto da classe Convel a devolver

        Cursor c = null;                                         // Instanciação do objeto Cursor, igualando-o a null, que irá receber a query efetuada

        try {                                                    // TRY / CATCH

            // Passing a null codigo to selectionArgs throws IllegalArgumentException; the broad
            // catch turns that into a toast and a null result.
            c = sqLiteDatabase.rawQuery("SELECT * FROM tb_convel WHERE codigo = ?", new String[]{codigo});
            // Parâmetros a passar à query: tabela e campos (a “*” significa todos os dados)

            if (c != null && c.getCount() > 0) {                // Se o c não for nulo e o número de elementos da query for maior que zero

                convel = new Convel();         // Instanciação de um objeto da classe Convel

                c.moveToFirst();                                 // Método selecionador da primeira posição

                convel.setId(c.getLong(0));       // Instrução de ler do Cursor c posição 0
                convel.setCodigo(c.getString(1));     // Instrução de ler do Cursor c posição 1
                convel.setCategoria(c.getString(2));    // Instrução de ler do Cursor c posição 2
                convel.setInfo(c.getString(3));     // Instrução de ler do Cursor c posição 3
                convel.setProcedimentos(c.getString(4));  // Instrução de ler do Cursor c posição 4
                convel.setFamilia(c.getString(5));     // Instrução de ler do Cursor c posição 5

            }                                                    // END - if (c != null && c.getCount() > 0)

        } catch (Exception e) {                               // CATCH

            Toast.makeText(context, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {                                               // END - TRY / CATCH

            if (c != null) {

                c.close();
            }

            fechaLigacoes();

        } // END - TRY

        return convel;                                       // Retorna o objecto
    }                                               // END - MÉTODO - LISTA 1 REGISTO

    /**
     * Counts rows by loading every row into a cursor, returns 0 on error, and closes the
     * connection.
     */
    public int contaTodosregistos(Context context) {

        Cursor c = null;
        try {

            c = sqLiteDatabase.rawQuery("SELECT  * FROM tb_convel", null);
            return c.getCount();
        } catch (SQLException e) {

            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            if (c != null)
                c.close();

            fechaLigacoes();
        }

        return 0;
    }

    public void fechaLigacoes() {

        // The checks make repeated calls harmless, for example when several methods close the same
        // instance.
        if ((sqLiteDatabase != null) && (sqLiteDatabase.isOpen())) {

            sqLiteDatabase.close();
        } // END - if ((sqLiteDatabase != null) && (sqLiteDatabase.isOpen()))
    } // END - VOID FECHALIGACOES
}
