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

import welrovo.vitor.meu_calendario_cp.dados.Retencao;

/**
 * Data access for the table tb_retencao_irs. Each instance holds one database handle opened in the
 * constructor. Any method that calls fechaLigacoes closes that handle, so the instance cannot run
 * further queries afterwards and a new one must be created.
 */
public class TabelasIRS_SQL {

    /**
     * Stays null when the no-argument constructor is used or the connection fails. Every method
     * that uses it then throws a NullPointerException.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves sqLiteDatabase null. Only fechaLigacoes can be called on an instance built this way
     * without failing.
     */
    public TabelasIRS_SQL()
    {
        // construtor sem ligação direta à Base de Dados
    }

    public TabelasIRS_SQL(Context context)
    {
        // A failure here is only reported with toasts and is not rethrown. The object is still
        // created, but sqLiteDatabase stays null.
        try
        {
            // obter ponteiro para que possa aceder os métodos da Base de Dados
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        }
        catch (SQLException erro)
        {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Método para registar uma Retencao na BD
     * @param retencao objeto retencao com dados
     */
    public void registaRetencao(Retencao retencao) throws Exception {
        // Columns are filled by name, so their order does not matter. A null tipoTitular is stored
        // as "***", and any remuneration or dependant value that is not above zero is stored as 0.
        // Negative values therefore become 0.
        ContentValues novoRegisto = new ContentValues();

        // ler valor de tipoTitular, caso existir
        if(retencao.getTipoTitular() != null)
            novoRegisto.put("tipoTitular", retencao.getTipoTitular());
        else
            novoRegisto.put("tipoTitular", "***");

        // ler valor de remuneracaoMensal, caso existir
        if(retencao.getRemuneracaoMensal() > 0)
            novoRegisto.put("remuneracaoMensal", retencao.getRemuneracaoMensal());
        else
            novoRegisto.put("remuneracaoMensal", 0);

        // ler valor de dependentes0, caso existir
        if(retencao.getDependentes0() > 0)
            novoRegisto.put("dependentes0", retencao.getDependentes0());
        else
            novoRegisto.put("dependentes0", 0);

        // ler valor de dependentes1, caso existir
        if(retencao.getDependentes1() > 0)
            novoRegisto.put("dependentes1", retencao.getDependentes1());
        else
            novoRegisto.put("dependentes1", 0);

        // ler valor de dependentes2, caso existir
        if(retencao.getDependentes2() > 0)
            novoRegisto.put("dependentes2", retencao.getDependentes2());
        else
            novoRegisto.put("dependentes2", 0);

        // ler valor de dependentes3, caso existir
        if(retencao.getDependentes3() > 0)
            novoRegisto.put("dependentes3", retencao.getDependentes3());
        else
            novoRegisto.put("dependentes3", 0);

        // ler valor de dependentes4, caso existir
        if(retencao.getDependentes4() > 0)
            novoRegisto.put("dependentes4", retencao.getDependentes4());
        else
            novoRegisto.put("dependentes4", 0);

        // ler valor de dependentes5, caso existir
        if(retencao.getDependentes5() > 0)
            novoRegisto.put("dependentes5", retencao.getDependentes5());
        else
            novoRegisto.put("dependentes5", 0);

        // inserir os novos dados na Base de Dados
        sqLiteDatabase.insert("tb_retencao_irs", null, novoRegisto);
    }

    /**
     * Método para editar um registo de Retencao na BD
     * @param context Contexto onde é chamado o método (this)
     * @param retencao objeto retencao com dados
     */
    public void editaRetencao(Context context, Retencao retencao)
    {
        // Writes the same fields and fallbacks as registaRetencao onto the row whose _id equals
        // retencao.getId(). If no row has that id, nothing changes and no error is shown. Unlike
        // the contact class, this method does not close the database.
        try
        {
            ContentValues dadosFoto = new ContentValues();

            if(retencao.getTipoTitular() != null)
                dadosFoto.put("tipoTitular", retencao.getTipoTitular());
            else
                dadosFoto.put("tipoTitular", "***");

            if(retencao.getRemuneracaoMensal() > 0)
                dadosFoto.put("remuneracaoMensal", retencao.getRemuneracaoMensal());
            else
                dadosFoto.put("remuneracaoMensal", 0);

            if(retencao.getDependentes0() > 0)
                dadosFoto.put("dependentes0", retencao.getDependentes0());
            else
                dadosFoto.put("dependentes0", 0);

            if(retencao.getDependentes1() > 0)
                dadosFoto.put("dependentes1", retencao.getDependentes1());
            else
                dadosFoto.put("dependentes1", 0);

            if(retencao.getDependentes2() > 0)
                dadosFoto.put("dependentes2", retencao.getDependentes2());
            else
                dadosFoto.put("dependentes2", 0);

            if(retencao.getDependentes3() > 0)
                dadosFoto.put("dependentes3", retencao.getDependentes3());
            else
                dadosFoto.put("dependentes3", 0);

            if(retencao.getDependentes4() > 0)
                dadosFoto.put("dependentes4", retencao.getDependentes4());
            else
                dadosFoto.put("dependentes4", 0);

            if(retencao.getDependentes5() > 0)
                dadosFoto.put("dependentes5", retencao.getDependentes5());
            else
                dadosFoto.put("dependentes5", 0);

            // atualizar os dados na BD
            sqLiteDatabase.update("tb_retencao_irs",
                    dadosFoto,
                    "_id = ?",
                    new String[] { String.valueOf(retencao.getId()) });
        }
        catch (SQLException erro)
        {
            // catch que caso ocorra algum erro durante a execução
            Toast.makeText(context, "Editar - Erro ao tentar alterar foto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Método para eliminar um registo de Retencao na BD
     * @param context Contexto onde é chamado o método (this)
     * @param retencao objeto retencao com dados
     */
    public void eliminaRetencao(Context context, Retencao retencao)
    {
        // If no row has the given id, the delete removes nothing and no error is shown. The
        // database stays open after this method.
        try
        {
            // eliminar todos os dados da tabela Retencao_IRS com o ID que é passado no objeto
            sqLiteDatabase.delete( "tb_retencao_irs",
                    "_id = ?",
                    new String[] { String.valueOf(retencao.getId()) } );
        }
        catch (SQLException erro)
        {
            // catch que caso ocorra algum erro durante a execução
            Toast.makeText(context,"Eliminar - Erro ao tentar eliminar Retencao!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Método para listar uma Retencao pelo tipo de titular e remuneração mensal
     * @param context Contexto onde é chamado o método (this)
     * @return devolve um Object do tipo Retencao
     */
    public Retencao listaUmaRetencao(Context context, String tipoTitular, String remuneracaoMensal)
    {
        // criar novo object Retencao com um nome auxiliar "metodoNovaRetencao"
        Retencao metodoNovaRetencao = null;

        // Declared outside the try block so the finally block can close it even when rawQuery
        // throws.
        Cursor cursorRetencao_IRS = null;

        // Both arguments are compared as bound text. The remuneration string must therefore match
        // how SQLite compares it with the stored value. For example, "1000" and "1000.0" may not
        // match a stored real in the same way. When no row matches, the method returns null.
        try
        {
            // criar o efeito para a Query com a instrução SQL
            cursorRetencao_IRS = sqLiteDatabase.rawQuery("SELECT * FROM tb_retencao_irs WHERE tipoTitular = ? AND remuneracaoMensal = ?", new String[] { tipoTitular, remuneracaoMensal });

            // se retornar um resultado, lê apenas o primeiro registo
            if (cursorRetencao_IRS != null && cursorRetencao_IRS.getCount() > 0)
            {
                // move para o primeiro da lista
                cursorRetencao_IRS.moveToFirst();

                // criar novo objeto Retencao
                metodoNovaRetencao = new Retencao();

                // criar novo objeto para guardar os dados
                metodoNovaRetencao.setId(cursorRetencao_IRS.getLong(0));
                // Columns are read by position from SELECT *. This relies on the table's column
                // order being _id, tipoTitular, remuneracaoMensal, dependentes0 to dependentes5.
                // Changing the schema order would silently shift every field.
                metodoNovaRetencao.setTipoTitular(cursorRetencao_IRS.getString(1));
                metodoNovaRetencao.setRemuneracaoMensal(cursorRetencao_IRS.getFloat(2));
                metodoNovaRetencao.setDependentes0(cursorRetencao_IRS.getFloat(3));
                metodoNovaRetencao.setDependentes1(cursorRetencao_IRS.getFloat(4));
                metodoNovaRetencao.setDependentes2(cursorRetencao_IRS.getFloat(5));
                metodoNovaRetencao.setDependentes3(cursorRetencao_IRS.getFloat(6));
                metodoNovaRetencao.setDependentes4(cursorRetencao_IRS.getFloat(7));
                metodoNovaRetencao.setDependentes5(cursorRetencao_IRS.getFloat(8));
            }
        }
        catch (Exception erro)
        {
            // catch que caso ocorra algum erro durante a execução
            Toast.makeText(context,"SQLExec - Erro ao tentar listar foto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context,erro.getMessage(), Toast.LENGTH_LONG).show();
            // Catches every Exception, not only SQLException, so a null database handle also ends
            // here and the method returns null.
            Log.i("Ondina", "SQLRotacoes_Fixadas - Erro listaUmaFoto():\n" + erro.getMessage());
        }
        finally
        {
            // fechar o cursor
            if(cursorRetencao_IRS != null)
                cursorRetencao_IRS.close();
        }

        // retorna o Object
        return metodoNovaRetencao;
    }

    /**
     * The projection names its columns, so the positions 0 to 8 read below do not depend on the
     * table's column order. The list is sorted by remuneracaoMensal ascending and is empty when
     * nothing matches. The finally block closes the database, so this instance cannot be reused
     * after this call.
     */
    public List<Retencao> listaTodasRetencoes(Context context, String tipoTitular){
        List<Retencao> metodoListaRetencoes = new ArrayList<>();

        Cursor cursorRetencao_IRS = null;

        try
        {
            // criar o efeito para a Query
            cursorRetencao_IRS = sqLiteDatabase.query("tb_retencao_irs",
                    new String[] {"_id", "tipoTitular", "remuneracaoMensal", "dependentes0", "dependentes1",
                            "dependentes2", "dependentes3", "dependentes4", "dependentes5"},
                    "tipoTitular = ?",
                    new String [] {tipoTitular},
                    null,
                    null,
                    "remuneracaoMensal ASC");

            // se retornar um resultado (ou registo(s)) persistente(s), então é preciso percorrer todos até
            // chegar ao último, uma vez que está ordenado por remuneração mensal ascendente
            if (cursorRetencao_IRS != null && cursorRetencao_IRS.getCount() > 0)
            {
                // move para o primeiro da lista
                cursorRetencao_IRS.moveToFirst();

                // A do/while is safe here only because getCount() > 0 was checked and
                // moveToFirst() was called first.
                do {
                    // criar novo objeto Retencao
                    Retencao novaRetencao = new Retencao();

                    // criar novo objeto para guardar os dados
                    novaRetencao.setId(cursorRetencao_IRS.getLong(0));
                    novaRetencao.setTipoTitular(cursorRetencao_IRS.getString(1));
                    novaRetencao.setRemuneracaoMensal(cursorRetencao_IRS.getFloat(2));
                    novaRetencao.setDependentes0(cursorRetencao_IRS.getFloat(3));
                    novaRetencao.setDependentes1(cursorRetencao_IRS.getFloat(4));
                    novaRetencao.setDependentes2(cursorRetencao_IRS.getFloat(5));
                    novaRetencao.setDependentes3(cursorRetencao_IRS.getFloat(6));
                    novaRetencao.setDependentes4(cursorRetencao_IRS.getFloat(7));
                    novaRetencao.setDependentes5(cursorRetencao_IRS.getFloat(8));

                    metodoListaRetencoes.add(novaRetencao);
                }
                while(cursorRetencao_IRS.moveToNext());
            }
        }
        catch (SQLException erro)
        {
            // catch que caso ocorra algum erro durante a execução
            Toast.makeText(context,"Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context,erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Ondina", "Erro listar os dados da Base de Dados:\n" + erro.getMessage());
        }
        finally
        {
            // se o cursor não estiver a null, então fecha este
            if(cursorRetencao_IRS != null)
                cursorRetencao_IRS.close();

            // fecha todas as ligações existentes, à Base de Dados
            fechaLigacoes();
        }
        // retorna uma lista com todos os dados
        return metodoListaRetencoes;
    }

    /**
     * Método para eliminar todos os registos da tabela de Retenções
     * @throws Exception caso ocorra algum exception, irá ser emitido o erro
     *  ATENÇÃO ESTE MÉTODO É PERIGOSO!! ELIMINA TODOS OS REGISTOS DA TABELA
     */
    public void eliminaTodasRetencoes() throws Exception {
        // Runs without a try block, so any SQLException reaches the caller. All rows are removed
        // in one statement.
        sqLiteDatabase.execSQL( "DELETE FROM tb_retencao_irs");
    }

    /**
     * Método para contar todas os registos da BD
     * @return devolve um inteiro com a quantidade de registos persistentes na BD
     */
    public int contaTodosregistos() {
        // Counts rows by loading every row into a cursor. The cost grows with the size of the
        // table. The database is not closed afterwards.
        String countQuery = "SELECT  * FROM tb_retencao_irs";
        Cursor cursor = sqLiteDatabase.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount;
    }

    /**
     * Método para fechar a ligação à Base de Dados, caso esteja aberta
     */
    public void fechaLigacoes()
    {
        // fecha a ligação
        if( sqLiteDatabase!= null && sqLiteDatabase.isOpen())
        {
            // Closing here affects every later call on this instance, because the handle is not
            // reopened.
            sqLiteDatabase.close();
        }
    }
}
