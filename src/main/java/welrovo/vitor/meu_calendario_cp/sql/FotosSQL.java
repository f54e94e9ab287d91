/*
 * Stores and reads work-day photos in tb_fotos, where each row holds _id, dataTrabalho, nomeFoto
 * and the image bytes. All methods share one writable handle opened by the Context constructor.
 * None of the methods closes that handle, so several calls can run on one instance and the caller
 * must call fechaLigacoes when finished. Errors in insert, edit, delete and listing are reported
 * to the user through toasts, while the bulk delete only logs them and the count method lets
 * exceptions escape.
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
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Foto;

public class FotosSQL {

    /**
     * Null when the no-argument constructor was used or the open failed.
     */
    SQLiteDatabase sqLiteDatabase;

    public FotosSQL() {
    }

    public FotosSQL(Context context) {
        try {
            LigacaoBD ligacaoBD = new LigacaoBD(context);
            sqLiteDatabase = ligacaoBD.getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Insere os valores na BD;
    public void registaFoto(Context context, Foto foto) {
        // Inserts without _id in the values; on failure the user sees two toasts and nothing is
        // thrown.
        try {
            ContentValues values = new ContentValues();
            // A missing date or name becomes "***", while a missing image is stored as an empty
            // string instead of bytes.
            if (foto.getDataTrabalho() != null) {
                values.put("dataTrabalho", foto.getDataTrabalho());
            } else {
                values.put("dataTrabalho", "***");
            }
            if (foto.getNomeFoto() != null) {
                values.put("nomeFoto", foto.getNomeFoto());
            } else {
                values.put("nomeFoto", "***");
            }
            if (foto.getFoto() != null) {
                values.put("foto", foto.getFoto());
            } else {
                values.put("foto", "");
            }

            sqLiteDatabase.insert("tb_fotos", null, values);
        } catch (SQLException e) {
            Toast.makeText(context, "Inserir - Erro ao tentar registar foto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // metodo de gestao para fazer a alteracao dos campos da tabela de fotos de origem (editar a imagen de uum registo específico);
    public void editaFoto(Context context, Foto foto) {
        // Overwrites all three columns, so a Foto with only its image changed still needs its date
        // and name set, or they are saved as "***".
        try {
            ContentValues values = new ContentValues();
            if (foto.getDataTrabalho() != null) {
                values.put("dataTrabalho", foto.getDataTrabalho());
            } else {
                values.put("dataTrabalho", "***");
            }
            if (foto.getNomeFoto() != null) {
                values.put("nomeFoto", foto.getNomeFoto());
            } else {
                values.put("nomeFoto", "***");
            }
            if (foto.getFoto() != null) {
                values.put("foto", foto.getFoto());
            } else {
                values.put("foto", "");
            }

            // The row is chosen only by foto.getId(), so the Foto must carry the id it was read
            // with.
            sqLiteDatabase.update("tb_fotos", values, "_id = ?", new String[]{String.valueOf(foto.getId())});

        } catch (SQLException e) {
            Toast.makeText(context, "Editar - Erro ao tentar alterar foto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Elimina a foto que foi passada por parÂmetro;
    public void eliminaFoto(Context context, Foto foto) {
        try {
            // Only the id of the passed Foto decides which row is deleted; its other fields are
            // ignored.
            sqLiteDatabase.delete("tb_fotos", "_id = ?", new String[]{String.valueOf(foto.getId())});
        } catch (SQLException e) {
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar foto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Elimina todas as fotos;
    public void eliminaTodoasFotos() {
        try {
            // Removes every row; failures are logged without a toast, which is why no Context is
            // needed.
            sqLiteDatabase.execSQL("DELETE FROM tb_fotos");
        } catch (SQLException e) {
            Log.i("Nadia", "Erro:\n" + e.getMessage());
        }
    }

    // lista a primeira foto cuja data de trabalho é a passada por argumento;
    public Foto listaUmaFoto(Context context, String dataTrabalho) {
        Cursor cursor = null;
        Foto foto = null;

        try {
            // Several photos may share a date, but only the first row returned is mapped; SELECT *
            // is read by index, so the columns must be _id, dataTrabalho, nomeFoto, foto in that
            // order.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_fotos WHERE dataTrabalho = ?", new String[]{dataTrabalho});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    foto = new Foto();
                    foto.setId(cursor.getLong(0));
                    foto.setDataTrabalho(cursor.getString(1));
                    foto.setNomeFoto(cursor.getString(2));
                    foto.setFoto(cursor.getBlob(3));
                }
            }
        } catch (Exception e) {
            // Any Exception, not only SQLException, ends in a null result after the user is warned
            // and the error is logged.
            Toast.makeText(context, "SQLExec - Erro ao tentar listar foto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Nadia", "SQLRotacoes_Fixadas - Erro listaUmaFoto():\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return foto;
    }

    // lista todas as fotos;
    public List<Foto> listaTodasFotos(Context context) {
        List<Foto> listaFotos = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Rows come back ascending by dataTrabalho; the list is empty, not null, when the
            // table has no rows or the query fails.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_fotos ORDER BY dataTrabalho ASC", null);

            if (cursor != null) {
                // The count check keeps the do-while from reading a row from an empty cursor.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        Foto foto = new Foto();
                        foto.setId(cursor.getLong(0));
                        foto.setDataTrabalho(cursor.getString(1));
                        foto.setNomeFoto(cursor.getString(2));
                        foto.setFoto(cursor.getBlob(3));
                        listaFotos.add(foto);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException e) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Nadia", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listaFotos;
    }

    // metodo para obter o número de registos na bd;
    public int contaTodosregistos() {
        // Has no try block, so a query error or a null handle reaches the caller; the count comes
        // from loading every row into the cursor.
        int count = 0;
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT  * FROM tb_fotos", null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Metodo para fechar todas as ligações que serão efeuradas, com o Base de Dados;
    public void fechaLigacoes() {
        // Checks for null and isOpen, so calling it twice or after a failed open does nothing.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
