package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.Receita;

/**
 * Data access for the receita_revisao table. All methods share one writable database handle opened
 * in the constructor; some methods close it when they finish.
 */
public class ReceitaORVsSQL
{

    /**
     * Stays null if the constructor fails to open the database or if the no-argument constructor
     * is used; every data method then throws a NullPointerException, which none of their
     * SQLException catches handle.
     */
    SQLiteDatabase sqLiteDatabase;

    public ReceitaORVsSQL()
    {
    }

    public ReceitaORVsSQL(Context context)
    {

        try
        {
            //Acesso de Leitura e Escrita
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        } catch (SQLException sqle)
        {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqle.getMessage(), Toast.LENGTH_LONG).show();
        }

    }// fim do construtor


    // Método para registar uma nova receita.
    public void registaReceita(Context context, Receita r)
    {

        try
        {

            ContentValues contentValues = new ContentValues();

            //preenche a data

            if (r.getData() != null)
            {
                contentValues.put("data", r.getData());
            } else
            {
                // A missing date is stored as the marker "***" instead of NULL, so such rows never
                // match a real date in the lookups by data or in the date range query.
                contentValues.put("data", "***");
            }

            //preenche o valor

            if (r.getValor() > 0)
            {
                contentValues.put("valor", r.getValor());
            } else
            {
                contentValues.put("valor", 0);
            }

            //preenche os bilhetes

            if (r.getBilhetes() > 0)
            {
                contentValues.put("bilhetes", r.getBilhetes());
            } else
            {
                contentValues.put("bilhetes", 0);
            }


            //preenche as multas

            if (r.getMultas() > 0)
            {
                contentValues.put("multas", r.getMultas());
            } else
            {
                contentValues.put("multas", 0);
            }


            //preenche o ano

            if (r.getAno() != null)
            {
                contentValues.put("ano", r.getAno());
            } else
            {
                // A missing year is stored as "***", so these rows are only returned by
                // listaTodasReceitas when that exact string is passed as ano.
                contentValues.put("ano", "***");
            }


            // insert reports failure by returning -1 rather than throwing, so a rejected row
            // passes silently without reaching the catch block.
            this.sqLiteDatabase.insert("receita_revisao", null, contentValues);

        } catch (SQLException sqle)
        {

            Toast.makeText(context, "Registar - Erro ao tentar registar a Receita!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqle.getMessage(), Toast.LENGTH_LONG).show();

        }
    } //fim do método registaReceita

    // Método para editar uma receita.
    public void editaReceita(Context context, Receita r)
    {

        try
        {

            ContentValues contentValues = new ContentValues();

            // preenche a data

            if (r.getData() != null)
            {
                contentValues.put("data", r.getData());
            } else
            {
                contentValues.put("data", "***");
            }

            //preenche o valor

            if (r.getValor() > 0)
            {
                contentValues.put("valor", r.getValor());
            } else
            {
                contentValues.put("valor", 0);
            }

            //preenche os bilhetes

            if (r.getBilhetes() > 0)
            {
                contentValues.put("bilhetes", r.getBilhetes());
            } else
            {
                contentValues.put("bilhetes", 0);
            }


            //preenche as multas

            if (r.getMultas() > 0)
            {
                contentValues.put("multas", r.getMultas());
            } else
            {
                contentValues.put("multas", 0);
            }


            //preenche o ano

            if (r.getAno() != null)
            {
                contentValues.put("ano", r.getAno());
            } else
            {
                contentValues.put("ano", "***");
            }


            // Rows are matched by _id only; if no row has that id nothing changes and no error is
            // shown.
            this.sqLiteDatabase.update("receita_revisao", contentValues, "_id = ?", new String[]{String.valueOf(r.getId())});

        } catch (SQLException sqle)
        {

            Toast.makeText(context, "Editar - Erro ao tentar alterar a Receita!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqle.getMessage(), Toast.LENGTH_LONG).show();

        }
    } //fim do método editaReceita

    // Método para eleminar UMA receita.
    public void eliminaReceita(Context context, Receita r)
    {
        try
        {
            this.sqLiteDatabase.delete("receita_revisao", "_id = ?", new String[]{String.valueOf(r.getId())});
            // The success message is shown even when no row matched the id, since the number of
            // deleted rows is not checked.
            Toast.makeText(context, "Receita eliminada com sucesso!", Toast.LENGTH_SHORT).show();

        } catch (SQLException sqle)
        {
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar a Receita!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqle.getMessage(), Toast.LENGTH_LONG).show();

        }
    } //fim do método eliminaReceita

    //Método para eliminar todas as receitas da Tabela.
    public void eliminaTodasReceitas(Context context)
    {
        try
        {
            this.sqLiteDatabase.execSQL("delete from receita_revisao");


        } catch (SQLException sqle)
        {

            Toast.makeText(context, "Tabela receita_revisao:\nErro ao tentar eliminar todas as Receitas!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqle.getMessage(), Toast.LENGTH_LONG).show();
        }
    } // fim do Método eliminaTodasReceitas

    //Método para listar TODAS as RECEITAS da Tabela
    //do ano que é recebido por parâmetro.
    public ArrayList<Receita> listaTodasReceitas(Context context, String ano, String ordenacao)
    {
        // Valores da cláusula ORDER BY
        String classificacao;
        // Define a classificacao. Por defeito é DESC
        if (ordenacao == null)
        {
            classificacao = "DESC";
        } else
        {
            classificacao = ordenacao;
        }


        ArrayList<Receita> lista = new ArrayList<Receita>();
        Cursor cursor = null;
        try
        {

            String[] colunas = new String[]{"_id",
                    "data",
                    "valor",
                    "bilhetes",
                    "multas",
                    "ano"};

            //Cláusula WHERE
            String selection = "ano = ?";

            // Define a cláusula Order By
            String orderBy = "data " + classificacao;


            // String.valueOf turns a null ano into the text "null", so a null year matches only
            // rows whose ano is literally that string.
            cursor = this.sqLiteDatabase.query("receita_revisao", colunas, selection, new String[]{String.valueOf(ano)}, null, null, orderBy);


            if ((cursor != null) && (cursor.getCount() > 0))
            {

                // Move o cursor até ao primeiro registo
                cursor.moveToFirst();
                do
                {

                    // Lê cada uma das linhas da Tabela
                    // e coloca-os numa lista

                    Receita r = new Receita();

                    // Lê o valor da coluna na posição 0:

                    r.setId(cursor.getLong(0));

                    // Lê o valor da coluna na posição 1:

                    r.setData(cursor.getString(1));

                    // Lê o valor da coluna na posição 2:

                    r.setValor(cursor.getFloat(2));

                    // Lê o valor da coluna na posição 3:

                    r.setBilhetes(cursor.getInt(3));

                    // Lê o valor da coluna na posição 4:

                    r.setMultas(cursor.getInt(4));

                    // Lê o valor da coluna na posição 5:

                    r.setAno(cursor.getString(5));

                    // Coloca o objecto na lista

                    lista.add(r);

                } while (cursor.moveToNext());
            }

        } catch (SQLException sqle)
        {

            Toast.makeText(context, "Listar - Erro ao listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqle.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Rute", "Erro listar os dados da Base de Dados:\n" + sqle.getMessage());

        } finally
        {

            if (cursor != null)
            {
                cursor.close();
            }
        }
        return lista;
    } //fim do Método listaTodasReceitas




    // Método para listar UMA ÚNICA receita da Tabela,
    // a Data é recebida por parâmetro
    public Receita listaUmaReceita(Context context, String data)
    {

        Receita umaReceita = null;

        Cursor cursor = null;

        try
        {
            String sql = "SELECT * FROM receita_revisao WHERE data = ?";
            cursor = this.sqLiteDatabase.rawQuery(sql, new String[] {data});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                do
                {

                    Receita r = new Receita();

                    //a receita lida da Tabela atribui-se ao objecto umaReceita
                    //do tipo Receita, que será retornada; havendo várias
                    //linhas com a mesma data, fica a última
                    umaReceita = r;

                    // Lê o valor da coluna na posição 0:

                    r.setId(cursor.getLong(0));

                    // Lê o valor da coluna na posição 1:

                    r.setData(cursor.getString(1));

                    // Lê o valor da coluna na posição 2:

                    r.setValor(cursor.getFloat(2));

                    // Lê o valor da coluna na posição 3:

                    r.setBilhetes(cursor.getInt(3));

                    // Lê o valor da coluna na posição 4:

                    r.setMultas(cursor.getInt(4));

                    // Lê o valor da coluna na posição 5:

                    r.setAno(cursor.getString(5));

                } while (cursor.moveToNext());
            }


        } catch (SQLException sqle)
        {

            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqle.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Rute", "Erro listar os dados da Base de Dados:\n" + sqle.getMessage());
            // The return here still passes through the finally block, so the cursor is closed on
            // the error path too.
            return(umaReceita);
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return (umaReceita);
    } //fim do Método listaUmaReceita


    //Método para verificar se UMA DATA está registada na Tabela,
    // a Data é recebida por parâmetro
    public boolean verificaDataReceita(Context context, String data)
    {

        boolean existeData = false;

        Cursor cursor = null;

        try
        {
            String sql = "SELECT * FROM receita_revisao WHERE data = ?";
            cursor = this.sqLiteDatabase.rawQuery(sql, new String[] {data});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                existeData = true;

                //indica que a DATA existe na Tabela
                cursor.close();


            }

        } catch (Exception e)
        {

            Toast.makeText(context, "Listar - Erro listar a data da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Rute", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
            // Any exception, not only SQLException, reports the date as absent.
            return(false);
        } finally
        {
            if (cursor != null)
            {
                cursor.close();

            }
        }
        return (existeData);
    } //fim do Método verificaDataReceita



    public ArrayList<Receita> listaReceitasEntreDuasDatas(Context context, String d1, String d2, String ordenacao)
    {
        ArrayList<Receita> listaReceitasentreDuasDatas = new ArrayList<Receita>();

        Cursor cursor = null;
        String sql;

        try
        {
            // Define a cláusula SQL

            sql = "SELECT * FROM " +
                    "receita_revisao" +
                    " WHERE data BETWEEN ? AND ?" +
                    " ORDER BY data " +
                    ordenacao;


            cursor = this.sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(d1), String.valueOf(d2)});


            if ((cursor != null) && (cursor.getCount() > 0))
            {

                // Move o cursor até ao primeiro registo
                cursor.moveToFirst();

                do
                {

                    Receita r = new Receita();

                    // Lê o valor da coluna na posição 0:

                    r.setId(cursor.getLong(0));

                    // Lê o valor da coluna na posição 1:

                    r.setData(cursor.getString(1));

                    // Lê o valor da coluna na posição 2:

                    r.setValor(cursor.getFloat(2));

                    // Lê o valor da coluna na posição 3:

                    r.setBilhetes(cursor.getInt(3));

                    // Lê o valor da coluna na posição 4:

                    r.setMultas(cursor.getInt(4));

                    // Lê o valor da coluna na posição 5:

                    r.setAno(cursor.getString(5));

                    listaReceitasentreDuasDatas.add(r);

                } while (cursor.moveToNext());

            }

        } catch (Exception e)
        {
            Toast.makeText(context, "ReceitaORVsSQL - Erro listaRotacoesEntreDuasDatas()!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Rute", "ReceitaORVsSQL - Erro listaRotacoesEntreDuasDatas():\n" + e.getMessage());
        } finally
        {

            if (cursor != null)
            {
                cursor.close();
            }
            // Closes the shared database handle, so after this call every other method on this
            // instance operates on a closed database until a new ReceitaORVsSQL is built.
            fechaLigacoes();
        }

        return listaReceitasentreDuasDatas;

    } // fim do listaReceitasEntreDuasDatas()


    //Método para contar quantos registos estão na base de dados
    public int contaTodosregistos(Context context)
    {
        Cursor cursor = null;
        //a variável cursor recebe o que o método rawQuery obtiver da execução do SELECT
        try
        {
            String countQuery =  "SELECT  * FROM receita_revisao";
            cursor = sqLiteDatabase.rawQuery(countQuery, null);
            //a função getCount contabiliza os registos obtidos
            return cursor.getCount();

        } catch (SQLException e)
        {

            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            //uma SQLException é tratada aqui:
            Log.i("Rute", "Erro ao contar os registos da BD:\n" + e.getMessage());

        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            // Closes the shared database even on success, so counting records ends the usefulness
            // of this instance as well; callers must create a new one before further queries.
            this.fechaLigacoes();
        }


        //se existir uma exceção retorna 0
        return 0;
    }


    /**
     * Método para fechar as ligações exsistentes:
     */
    public void fechaLigacoes()
    {
        // Fecha a BD:
        if ((this.sqLiteDatabase != null) && (this.sqLiteDatabase.isOpen()))
        {
            this.sqLiteDatabase.close();
        }
    }// Fim do método fechaLigacoes.


} // fim da classe
