/*
 * Reads and writes rows of tb_firebase_notification, mapping each row to a FirebaseNotification
 * with _id, titulo, mensagem and dadoExtra. The Context constructor opens one writable database
 * handle that all methods share. Every method except eliminaTodasMensagens closes that handle in
 * its finally block, so an instance serves one such call and a new instance is needed for the
 * next. Write methods store "***" for any null text field. Failures are logged rather than thrown,
 * so callers get an empty list, null or zero instead of an exception.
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

import welrovo.vitor.meu_calendario_cp.dados.FirebaseNotification;

public class FirebaseNotificationSQL {

    /**
     * Shared handle for every method; it stays null if the no-argument constructor is used or the
     * open fails, and fechaLigacoes closes it.
     */
    SQLiteDatabase sqLiteDatabase;

    public FirebaseNotificationSQL() {
    }

    /**
     * Opens the database through LigacaoBD; an SQLException here is shown to the user as two
     * toasts and leaves the field null instead of propagating.
     */
    public FirebaseNotificationSQL(Context context) {
        try {
            LigacaoBD ligacaoBD = new LigacaoBD(context);
            sqLiteDatabase = ligacaoBD.getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts one row without putting _id in the values; for example a notification with title
     * "Aviso", a null message and extra "42" is stored as ("Aviso", "***", "42").
     */
    public void registaMensagem(Context context, FirebaseNotification firebaseNotification) {
        try {
            ContentValues values = new ContentValues();
            // Null fields become "***" so each column gets a value; since listaUmaMensagem matches
            // on the stored dadoExtra, a notification saved with a null extra is found only by
            // searching for "***".
            if (firebaseNotification.getTitulo() != null) {
                values.put("titulo", firebaseNotification.getTitulo());
            } else {
                values.put("titulo", "***");
            }
            if (firebaseNotification.getMensagem() != null) {
                values.put("mensagem", firebaseNotification.getMensagem());
            } else {
                values.put("mensagem", "***");
            }
            if (firebaseNotification.getDadoExtra() != null) {
                values.put("dadoExtra", firebaseNotification.getDadoExtra());
            } else {
                values.put("dadoExtra", "***");
            }
            sqLiteDatabase.insert("tb_firebase_notification", null, values);
        } catch (SQLException e) {
            Log.i("Nadia", "Registar Comboio-Erro:\n" + e.getMessage());
        } finally {
            fechaLigacoes();
        }
    }

    public void editaMensagem(Context context, FirebaseNotification firebaseNotification) {
        try {
            ContentValues values = new ContentValues();
            if (firebaseNotification.getTitulo() != null) {
                values.put("titulo", firebaseNotification.getTitulo());
            } else {
                values.put("titulo", "***");
            }
            if (firebaseNotification.getMensagem() != null) {
                values.put("mensagem", firebaseNotification.getMensagem());
            } else {
                values.put("mensagem", "***");
            }
            if (firebaseNotification.getDadoExtra() != null) {
                values.put("dadoExtra", firebaseNotification.getDadoExtra());
            } else {
                values.put("dadoExtra", "***");
            }
            // Matches the row by the notification's id; an id with no row leaves the table
            // unchanged because the update touches zero rows.
            sqLiteDatabase.update("tb_firebase_notification", values, "_id = ?", new String[]{String.valueOf(firebaseNotification.getId())});
        } catch (SQLException e) {
            Log.i("Nadia", "Erro Editar:\n" + e.getMessage());
        } finally {
            fechaLigacoes();
        }
    }


    /**
     * Deletes by id; an SQLException is swallowed, but the handle is still closed in finally.
     */
    public void eliminaMensagem(Context context, FirebaseNotification firebaseNotification) {
        try {
            sqLiteDatabase.delete("tb_firebase_notification", "_id = ?", new String[]{String.valueOf(firebaseNotification.getId())});
        } catch (SQLException e) {
            // erro ignorado
        } finally {
            fechaLigacoes();
        }
    }

    /**
     * Unlike the other methods this leaves the handle open, so the same instance can still be used
     * afterwards.
     */
    public void eliminaTodasMensagens() {
        try {
            sqLiteDatabase.execSQL("DELETE FROM tb_firebase_notification");
        } catch (SQLException e) {
            Log.i("Nadia", "Erro:\n" + e.getMessage());
        }
    }

    /**
     * Reads every row in whatever order the query returns, since there is no ORDER BY, and maps
     * the columns by their positions 0 to 3 in the columns array.
     */
    public ArrayList<FirebaseNotification> listaTodasMensagens(Context context) {
        ArrayList<FirebaseNotification> array = new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] columns = {"_id", "titulo", "mensagem", "dadoExtra"};
            cursor = sqLiteDatabase.query("tb_firebase_notification", columns, null, null, null, null, null);
            // getCount is checked first because the do-while would try to read a first row even
            // when the table is empty.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    FirebaseNotification firebaseNotification = new FirebaseNotification();
                    firebaseNotification.setId(cursor.getLong(0));
                    firebaseNotification.setTitulo(cursor.getString(1));
                    firebaseNotification.setMensagem(cursor.getString(2));
                    firebaseNotification.setDadoExtra(cursor.getString(3));
                    array.add(firebaseNotification);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Log.i("Nadia", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return array;
    }

    /**
     * Returns the first row whose dadoExtra equals the argument, or null when none matches or the
     * lookup fails.
     */
    public FirebaseNotification listaUmaMensagem(Context context, String dadoExtra) {
        Cursor cursor = null;
        FirebaseNotification firebaseNotification = null;

        try {
            // SELECT * is read by index, so the table's column order must be _id, titulo,
            // mensagem, dadoExtra for the positions below to line up.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_firebase_notification WHERE dadoExtra = ?", new String[]{dadoExtra});
            if (cursor.getCount() > 0) {
                firebaseNotification = new FirebaseNotification();
                cursor.moveToFirst();
                firebaseNotification.setId(cursor.getLong(0));
                firebaseNotification.setTitulo(cursor.getString(1));
                firebaseNotification.setMensagem(cursor.getString(2));
                firebaseNotification.setDadoExtra(cursor.getString(3));
            }
        } catch (Exception e) {
            Log.i("Nadia", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return firebaseNotification;
    }

    /**
     * Counts by fetching all rows and taking the cursor's row count; the result is 0 when the
     * query fails.
     */
    public int contaTodosregistos(Context context) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT  * FROM tb_firebase_notification", null);
            count = cursor.getCount();
        } catch (SQLException e) {
            Log.i("Nadia", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return count;
    }

    public void fechaLigacoes() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }

}
