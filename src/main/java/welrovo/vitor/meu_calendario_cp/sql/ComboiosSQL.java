/*
 * Reads and writes rows of the tb_comboios SQLite table and maps each row to and from a Comboio. A
 * row holds a train number, a station code and name, and arrival and departure times. Each
 * instance opens one writable connection in its Context constructor, and every method uses that
 * shared field. listaTodosComboiosOrdenado, listaUmComboio and contaTodosregistos close that
 * connection in their finally blocks, so after any of them this instance cannot run further
 * queries and a new one must be built. Failures are mostly shown as Toasts and logged, while
 * registaComboio logs and rethrows.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.Comboio;

public class ComboiosSQL {
    /**
     * Shared connection: it stays null after the no-argument constructor or when opening fails,
     * and it is closed once fechaLigacoes runs.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves the connection unset, so this instance has no database for any method below.
     */
    public ComboiosSQL(){ }

    public ComboiosSQL(Context appCtx) {
        try {
            // If opening throws SQLException, the field stays null and the user only sees the two
            // Toasts.
            sqLiteDatabase = new LigacaoBD(appCtx).getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(appCtx, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(appCtx, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //Registar uma comboio
    public void registaComboio(Context appCtx, Comboio comboio) {
        try {
            ContentValues valoresComboio = new ContentValues();

            // Each null field is stored as the text "***", so no column gets SQL NULL; for
            // example, a stop with no arrival time is saved with hora_chegada "***".
            if (comboio.getNum_comboio() != null) {
                valoresComboio.put("num_comboio", comboio.getNum_comboio());
            } else {valoresComboio.put("num_comboio", "***");}

            if (comboio.getCod_estacao() != null) {
                valoresComboio.put("cod_estacao", comboio.getCod_estacao());
            } else {valoresComboio.put("cod_estacao", "***");}

            if (comboio.getNome_estacao() != null) {
                valoresComboio.put("nome_estacao", comboio.getNome_estacao());
            } else {valoresComboio.put("nome_estacao", "***");}

            if (comboio.getHora_chegada() != null) {
                valoresComboio.put("hora_chegada", comboio.getHora_chegada());
            } else {valoresComboio.put("hora_chegada", "***");}

            if (comboio.getHora_partida() != null) {
                valoresComboio.put("hora_partida", comboio.getHora_partida());
            } else {valoresComboio.put("hora_partida", "***");}

            // insertOrThrow raises SQLException on a constraint failure, so a failed insert
            // reaches the catch block.
            sqLiteDatabase.insertOrThrow("tb_comboios", null, valoresComboio);

        } catch (SQLException e) {
            Log.i("Marta", "Registar Afrouxamento-Erro:\n"+e.getMessage());
            // Called only from AtualizaComboiosTasck.doInBackground, where no Toast can be shown:
            // the error goes on to the task, which ends the update in error.
            throw e;
        }
    }

    //Editar um comboio
    public void editaComboio(Context appCtx, Comboio comboio) {
        try {
            ContentValues valoresComboio = new ContentValues();

            // Builds the same five values as registaComboio, with "***" for each null field.
            if (comboio.getNum_comboio() != null) {
                valoresComboio.put("num_comboio", comboio.getNum_comboio());
            } else {valoresComboio.put("num_comboio", "***");}

            if (comboio.getCod_estacao() != null) {
                valoresComboio.put("cod_estacao", comboio.getCod_estacao());
            } else {valoresComboio.put("cod_estacao", "***");}

            if (comboio.getNome_estacao() != null) {
                valoresComboio.put("nome_estacao", comboio.getNome_estacao());
            } else {valoresComboio.put("nome_estacao", "***");}

            if (comboio.getHora_chegada() != null) {
                valoresComboio.put("hora_chegada", comboio.getHora_chegada());
            } else {valoresComboio.put("hora_chegada", "***");}

            if (comboio.getHora_partida() != null) {
                valoresComboio.put("hora_partida", comboio.getHora_partida());
            } else {valoresComboio.put("hora_partida", "***");}

            // The where clause matches by number only, so every row with that num_comboio gets the
            // same station and both times. Zero matches change nothing and raise no error.
            sqLiteDatabase.update("tb_comboios", valoresComboio, "num_comboio = ?",
                    new String[]{comboio.getNum_comboio()});

        } catch (SQLException e) {
            Toast.makeText(appCtx, "Editar - Erro ao tentar alterar o Comboio!", Toast.LENGTH_SHORT).show();
            Toast.makeText(appCtx, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro Editar:\n"+e.getMessage());
        }
    }

    //Eliminar uma Comboio de acordo com o num_comboio
    public void eliminaComboio(Context appCtx, String num_comboio) {
        try {
            // Removes every row with that number. A number that has no rows deletes nothing,
            // without error.
            sqLiteDatabase.delete("tb_comboios", "num_comboio = ?", new String[]{num_comboio});

        } catch (SQLException e) {
            Log.i("Marta", "Erro ao eliminar Comboio:\n"+e.getMessage());
            Toast.makeText(appCtx, "Eliminar - Erro ao tentar eliminar o Comboio!", Toast.LENGTH_SHORT).show();
            Toast.makeText(appCtx, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //Eliminar todos os Comboios
    public void eliminaTodosComboios() {
        try {
            // No Context is taken here, so a failure is only logged and the caller is not told.
            sqLiteDatabase.execSQL("DELETE FROM tb_comboios");

        } catch (SQLException e) {
            Log.i("Marta", "Erro:\n"+e.getMessage());
        }
    }

    //Listar todos os Comboios sem ordenar
    public ArrayList<Comboio> listaTodosComboios(Context appCtx) {
        ArrayList<Comboio> listComboios = new ArrayList<>();
        Cursor cursor = null;
        Comboio comboios = null;

        try {
            // SELECT * relies on the table's column order: indexes 0 to 4 below must be
            // num_comboio, cod_estacao, nome_estacao, hora_chegada and hora_partida.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_comboios", null);

            // The count check keeps an empty table out of the do-while, which reads a row before
            // it advances. With no rows, the result is an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    comboios = new Comboio();
                    // Ler os dados das colunas
                    comboios.setNum_comboio(cursor.getString(0));
                    comboios.setCod_estacao(cursor.getString(1));
                    comboios.setNome_estacao(cursor.getString(2));
                    comboios.setHora_chegada(cursor.getString(3));
                    comboios.setHora_partida(cursor.getString(4));

                    // Adicionar a atual linha à lista de Comboio
                    listComboios.add(comboios);
                } while (cursor.moveToNext());
            }
        }catch (SQLException e){
            Toast.makeText(appCtx, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(appCtx, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n"+e.getMessage());
        }finally {
            if (cursor != null){
                // The cursor is closed here even after an error, but unlike the ordered and
                // single-row lookups, this method leaves the connection open.
                cursor.close();
            }
        }
        return listComboios;
    }

    //Listar os Comboios com o num_comboio indicado, ordenados por num_comboio
    public ArrayList<Comboio> listaTodosComboiosOrdenado(Context appCtx, String comboio) {
        ArrayList<Comboio> listComboios = new ArrayList<>();
        Cursor cursor = null;
        Comboio comboios = null;

        try {
            // Naming the columns fixes their order, so indexes 0 to 4 below hold these five
            // columns whatever the table layout.
            String[] colunas = {"num_comboio", "cod_estacao", "nome_estacao",
                    "hora_chegada", "hora_partida"};

            // String.valueOf turns a null number into the text "null", so such a call looks for
            // rows stored with that text rather than failing to bind.
            cursor = sqLiteDatabase.query("tb_comboios", colunas, "num_comboio = ?",
                    new String[]{String.valueOf(comboio)}, null, null, "num_comboio ASC");

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    comboios = new Comboio();
                    // Ler os dados das colunas
                    comboios.setNum_comboio(cursor.getString(0));
                    comboios.setCod_estacao(cursor.getString(1));
                    comboios.setNome_estacao(cursor.getString(2));
                    comboios.setHora_chegada(cursor.getString(3));
                    comboios.setHora_partida(cursor.getString(4));

                    // Adicionar a atual linha à lista de Comboio
                    listComboios.add(comboios);
                } while (cursor.moveToNext());
            }
        }catch (SQLException e){
            Toast.makeText(appCtx, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(appCtx, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n"+e.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
            // Closes the shared connection, so a later call on this instance has no open database
            // to use.
            fechaLigacoes();
        }
        return listComboios;
    }

    //Listar todos os Comboios com o num_comboio igual ao indicado
    public ArrayList<Comboio> listaComboio(Context appCtx, String comboio) {
        ArrayList<Comboio> listComboios = new ArrayList<>();
        Cursor cursor = null;
        Comboio comboios = null;

        try {
            // Binding a null number makes the query throw. The catch of any Exception turns that
            // into Toasts and an empty list, while a number with no rows gives an empty list with
            // no Toast.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_comboios WHERE num_comboio = ?",
                    new String[]{comboio});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    comboios = new Comboio();
                    // Ler os dados das colunas
                    comboios.setNum_comboio(cursor.getString(0));
                    comboios.setCod_estacao(cursor.getString(1));
                    comboios.setNome_estacao(cursor.getString(2));
                    comboios.setHora_chegada(cursor.getString(3));
                    comboios.setHora_partida(cursor.getString(4));

                    // Adicionar a atual linha à lista dos Comboios
                    listComboios.add(comboios);
                } while(cursor.moveToNext());
            }
        }catch (Exception e) {
            Toast.makeText(appCtx, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(appCtx, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n"+e.getMessage());
        } finally {
            if (cursor != null) {cursor.close();}
        }
        return listComboios;
    }

    //Devolver o primeiro Comboio com o num_comboio igual ao indicado
    public Comboio listaUmComboio(Context appCtx, String comboio) {
        Cursor cursor = null;
        Comboio comboios = null;

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_comboios WHERE num_comboio = ?",
                    new String[]{comboio});

            // Only the first matching row is read. With no match or on error, the method returns
            // null.
            if (cursor != null && cursor.getCount() > 0) {
                comboios = new Comboio();
                cursor.moveToFirst();

                // Ler os dados das colunas
                comboios.setNum_comboio(cursor.getString(0));
                comboios.setCod_estacao(cursor.getString(1));
                comboios.setNome_estacao(cursor.getString(2));
                comboios.setHora_chegada(cursor.getString(3));
                comboios.setHora_partida(cursor.getString(4));
            }
        }catch (Exception e) {
            Toast.makeText(appCtx, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(appCtx, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n"+e.getMessage());
        } finally {
            if (cursor != null) {cursor.close();}
            // Closes the shared connection here as well, so this instance is finished after one
            // lookup.
            fechaLigacoes();
        }
        return comboios;
    }

    //Verificar a existência do COMBOIO na Base de Dados
    public boolean existeComboio(Context appCtx, String cod_comboio) {
        Cursor cursor = null;
        boolean existe = false;

        try {
            // All matching rows are fetched only to test whether the count is above zero. Any
            // error leaves the answer false.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_comboios WHERE num_comboio = ?",
                    new String[]{cod_comboio});

            if (cursor != null && cursor.getCount() > 0) {
                existe = true;
            }
        }catch (Exception e){
            Toast.makeText(appCtx, "Erro! Não foi possivel verificar a existência do Comboio", Toast.LENGTH_SHORT).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n"+e.getMessage());
        }finally {
            if (cursor != null) {cursor.close();}
        }
        return existe;
    }

    //Contar todos os registos
    public int contaTodosregistos(Context appCtx){
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT  * FROM tb_comboios", null);
            // The count is evaluated before the finally block closes the cursor and the
            // connection. For example, three rows return 3 even though the database is closed
            // afterwards.
            return cursor.getCount();
        } catch (SQLException e) {
            Toast.makeText(appCtx, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(appCtx, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro ao contar os registos da BD:\n"+e.getMessage());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        // Reached only after a caught SQLException, so an error and an empty table both give 0.
        return 0;
    }

    //Fechar as ligações a base de dados
    public void fechaLigacoes() {
        // The isOpen check makes repeated calls do nothing, for example after a listing method has
        // already closed the connection.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
