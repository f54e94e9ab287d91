/*
 * Keeps a configuration record in tb_galp_conf, made of a text type and a float limit, and maps it
 * to GalpFrota. The Context constructor opens a shared writable handle. The read, insert and edit
 * methods close it when done, so each instance serves one of those calls. eliminaCongigInicial
 * leaves the handle open and lets any SQLException reach the caller. A null result from
 * listaCongigInicial means no configuration row exists yet.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import welrovo.vitor.meu_calendario_cp.dados.GalpFrota;

public class GalpFrotaSQL {

    /**
     * Null after the no-argument constructor or a failed open.
     */
    SQLiteDatabase sqLiteDatabase;

    public GalpFrotaSQL() {
    }

    public GalpFrotaSQL(Context context) {
        try {
            LigacaoBD ligacaoBD = new LigacaoBD(context);
            sqLiteDatabase = ligacaoBD.getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public GalpFrota listaCongigInicial(Context context) {
        Cursor cursor = null;
        GalpFrota galpFrota = null;

        try {
            // Only the first row is mapped even if several exist; columns are read by index as
            // _id, type, limit.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_galp_conf", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    galpFrota = new GalpFrota();
                    cursor.moveToFirst();
                    galpFrota.setId(cursor.getLong(0));
                    galpFrota.setTipoProtoclGALP(cursor.getString(1));
                    // The limit is read with getFloat, so a stored value with more precision comes
                    // back narrowed to float.
                    galpFrota.setLimiteProtoclGALP(cursor.getFloat(2));
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Erro:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Nadia", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return galpFrota;
    }

    // Função para registar as configurais iniciais;
    public void registaCongigInicial(Context context, GalpFrota galpFrota) {
        // Inserts without checking for an existing row, so calling it twice leaves two rows and
        // listaCongigInicial keeps returning the first one.
        try {
            ContentValues values = new ContentValues();
            values.put("tipoProtoclGALP", galpFrota.getTipoProtoclGALP());
            values.put("limiteProtoclGALP", galpFrota.getLimiteProtoclGALP());

            sqLiteDatabase.insert("tb_galp_conf", null, values);
        } catch (SQLException e) {
            Log.i("Nadia", "Registar - Erro:\n" + e.getMessage());
            Toast.makeText(context, "Registar - Erro ao tentar registar a configuração!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            fechaLigacoes();
        }
    }

    /**
     * Updates the row whose _id equals galpFrota.getId(), so the object should come from
     * listaCongigInicial to carry the stored id.
     */
    public void editaCongigInicial(Context context, GalpFrota galpFrota) {
        try {
            ContentValues values = new ContentValues();
            values.put("tipoProtoclGALP", galpFrota.getTipoProtoclGALP());
            values.put("limiteProtoclGALP", galpFrota.getLimiteProtoclGALP());
            sqLiteDatabase.update("tb_galp_conf", values, "_id = ?", new String[]{String.valueOf(galpFrota.getId())});
        } catch (SQLException e) {
            Toast.makeText(context, "Editar - Erro ao tentar alterar a configuração!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Nadia", "Erro Editar:\n" + e.getMessage());
        } finally {
            fechaLigacoes();
        }
    }

    public void eliminaCongigInicial() {
        // There is no try block and no close, so errors propagate and the handle stays open for
        // later calls.
        sqLiteDatabase.execSQL("DELETE FROM tb_galp_conf");
    }

    public void fechaLigacoes() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
