package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.TelefonesUteis;

/**
 * Data access for tb_telefones_bilheteiras. Most methods close the database in their finally
 * block. Each instance therefore supports only one such call, and a new instance is needed for the
 * next operation.
 */
public class TelefonesBilheteirasSQL {

    /**
     * Stays null with the no-argument constructor or when the connection fails. Calls then throw a
     * NullPointerException, which the SQLException catches below do not handle.
     */
    SQLiteDatabase sqLiteDatabase;

    public TelefonesBilheteirasSQL()
    {
        // construtor sem ligação direta à Base de Dados
    }

    /**
     * Connection errors are shown as toasts and swallowed, so the object is still created without
     * a usable handle.
     */
    public TelefonesBilheteirasSQL(Context context)
    {
        try
        {
            // obter ponteiro para que possa aceder os métodos da Base de Dados
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        }
        catch (SQLException erro)
        {
            Toast.makeText(context,"EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context,erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Método para registar um novo contacto estações
     * @param contacto objeto TelefonesUteis
     */
    public void registaContacto(TelefonesUteis contacto) throws Exception {

        // A null field is stored as "---". An empty string is kept as it is. This method does not
        // close the database, so it can be called repeatedly on the same instance.
        ContentValues novoRegisto = new ContentValues();

        // ler valor de linha, caso existir
        if(contacto.getLinha() != null)
            novoRegisto.put("linha", contacto.getLinha());
        else
            novoRegisto.put("linha", "---");

        // ler valor de Nome da Estação, caso existir
        if(contacto.getNomeEstacao() != null)
            novoRegisto.put("nomeEstacao", contacto.getNomeEstacao());
        else
            novoRegisto.put("nomeEstacao", "---");

        // ler valor do Contacto Interno, caso existir
        if(contacto.getContactoInterno() != null)
            novoRegisto.put("contactoInterno", contacto.getContactoInterno());
        else
            novoRegisto.put("contactoInterno", "---");

        // ler valor do Contacto Externo, caso existir
        if(contacto.getContactoExterno() != null)
            novoRegisto.put("contactoExterno", contacto.getContactoExterno());
        else
            novoRegisto.put("contactoExterno", "---");

        // inserir os novos dados na Base de Dados
        sqLiteDatabase.insert("tb_telefones_bilheteiras", null, novoRegisto);
    }

    /**
     * Método para editar um registo de um contacto, na BD
     * @param context Contexto onde é chamado o método (this)
     * @param contacto objeto TelefonesUteis
     */
    public void editaContacto(Context context, TelefonesUteis contacto)
    {
        // Updates the row whose _id matches contacto.getId(). The finally block closes the
        // database even after success.
        try
        {
            ContentValues dadosContacto = new ContentValues();

            // ler valor de linha, caso existir
            if(contacto.getLinha() != null)
                dadosContacto.put("linha", contacto.getLinha());
            else
                dadosContacto.put("linha", "---");

            // ler valor de Nome da Estação, caso existir
            if(contacto.getNomeEstacao() != null)
                dadosContacto.put("nomeEstacao", contacto.getNomeEstacao());
            else
                dadosContacto.put("nomeEstacao", "---");

            // ler valor do Contacto Interno, caso existir
            if(contacto.getContactoInterno() != null)
                dadosContacto.put("contactoInterno", contacto.getContactoInterno());
            else
                dadosContacto.put("contactoInterno", "---");

            // ler valor do Contacto Externo, caso existir
            if(contacto.getContactoExterno() != null)
                dadosContacto.put("contactoExterno", contacto.getContactoExterno());
            else
                dadosContacto.put("contactoExterno", "---");

            // atualizar os dados na BD
            sqLiteDatabase.update("tb_telefones_bilheteiras",
                    dadosContacto,
                    "_id = ?",
                    new String[] { String.valueOf(contacto.getId()) });
        }
        catch (SQLException erro)
        {
            // catch que caso ocorra algum erro durante a execução
            Toast.makeText(context,"Editar - Erro ao tentar alterar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context,erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Ondina", "Erro Editar:\n" + erro.getMessage());
        }
        finally
        {
            // fechar a ligação à Base de Dados
            fechaLigacoes();
        }
    }

    /**
     * Método para eliminar um registo de um contacto, na BD
     * @param context Contexto onde é chamado o método (this)
     * @param contacto objeto TelefonesUteis
     */
    public void eliminaContacto(Context context, TelefonesUteis contacto)
    {
        // Shows the success toast whenever no exception occurs, even if no row had that id and
        // nothing was deleted.
        try
        {
            // eliminar todos os dados da tabela com o ID que é passado no objeto
            sqLiteDatabase.delete( "tb_telefones_bilheteiras",
                    "_id = ?",
                    new String[] { String.valueOf(contacto.getId()) } );

            Toast.makeText(context, "Contacto eliminado com sucesso!", Toast.LENGTH_SHORT).show();
        }
        catch (SQLException erro)
        {
            // catch que caso ocorra algum erro durante a execução
            Toast.makeText(context,"Eliminar - Erro ao tentar eliminar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
        finally
        {
            // fechar a ligação à Base de Dados
            fechaLigacoes();
        }
    }

    /**
     * Método para eliminar todos os registos da tabela de contactos
     * @throws Exception caso ocorra algum exception, irá ser emitido o erro
     *  ATENÇÃO ESTE MÉTODO É PERIGOSO!! ELIMINA TODOS OS REGISTOS DA TABELA
     */
    public void eliminaTodosContactos() throws Exception {
        // Not wrapped in try, so errors propagate. The database is left open.
        sqLiteDatabase.execSQL( "DELETE FROM tb_telefones_bilheteiras");
    }

    /**
     * Método para listar os registos de contactos por linha na BD
     * @param context Contexto onde é chamado o método (this)
     * @param linha String parametro a ser consultado
     * @return todos os registos
     */
    public ArrayList<TelefonesUteis> listaTodosContactosTipo(Context context, String linha) {
        // Reads columns by position from SELECT *. This assumes the order _id, linha, nomeEstacao,
        // contactoInterno, contactoExterno. Results are not sorted. A null linha binding is
        // expected to match no rows.
        ArrayList<TelefonesUteis> metodoListaTodosOsContactosTipo = new ArrayList<>();
        Cursor cursorTodosContactos = null;
        try
        {
            // percorrer todos os registos ao seu encontro, com base na instrução
            cursorTodosContactos = sqLiteDatabase.rawQuery("SELECT * FROM tb_telefones_bilheteiras WHERE linha = ?", new String[] { linha });

            // No null check on the cursor, unlike in TabelasIRS_SQL. The do/while relies on
            // getCount() > 0 together with moveToFirst().
            if (cursorTodosContactos.getCount() > 0)
            {
                // move para o primeiro da lista, num percurso de 0 a N
                cursorTodosContactos.moveToFirst();

                do {
                    // criar novo objeto TelefonesUteis
                    TelefonesUteis novoContacto = new TelefonesUteis();

                    // criar novo objeto para guardar os dados
                    novoContacto.setId(cursorTodosContactos.getLong(0));
                    novoContacto.setLinha(cursorTodosContactos.getString(1));
                    novoContacto.setNomeEstacao(cursorTodosContactos.getString(2));
                    novoContacto.setContactoInterno(cursorTodosContactos.getString(3));
                    novoContacto.setContactoExterno(cursorTodosContactos.getString(4));

                    // adicionar o contacto inserido na tabela na lista
                    metodoListaTodosOsContactosTipo.add(novoContacto);
                }
                while(cursorTodosContactos.moveToNext());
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
            if(cursorTodosContactos != null)
                cursorTodosContactos.close();

            // fecha todas as ligações existentes, à Base de Dados
            fechaLigacoes();
        }
        // retorna uma lista com todos os dados
        return metodoListaTodosOsContactosTipo;
    }

    /**
     * Método para listar todos os registos de contactos na BD
     * @param context Contexto onde é chamado o método (this)
     * @return devolve todos os registos
     */
    public ArrayList<TelefonesUteis> listaTodosContactos(Context context) {
        // Returns every contact sorted by nomeEstacao and closes the database afterwards.
        ArrayList<TelefonesUteis> metodoListaTodosOsContactosTipo = new ArrayList<>();
        Cursor cursorTodosContactos = null;
        try
        {
            // percorrer todos os registos ao seu encontro, com base na instrução
            cursorTodosContactos = sqLiteDatabase.rawQuery("SELECT * FROM tb_telefones_bilheteiras ORDER BY nomeEstacao ASC", null);

            if (cursorTodosContactos.getCount() > 0)
            {
                // move para o primeiro da lista, num percurso de 0 a N
                cursorTodosContactos.moveToFirst();

                do {
                    // criar novo objeto TelefonesUteis
                    TelefonesUteis novoContacto = new TelefonesUteis();

                    // criar novo objeto para guardar os dados
                    novoContacto.setId(cursorTodosContactos.getLong(0));
                    novoContacto.setLinha(cursorTodosContactos.getString(1));
                    novoContacto.setNomeEstacao(cursorTodosContactos.getString(2));
                    novoContacto.setContactoInterno(cursorTodosContactos.getString(3));
                    novoContacto.setContactoExterno(cursorTodosContactos.getString(4));

                    // adicionar o contacto inserido na tabela na lista
                    metodoListaTodosOsContactosTipo.add(novoContacto);
                }
                while(cursorTodosContactos.moveToNext());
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
            if(cursorTodosContactos != null)
                cursorTodosContactos.close();

            // fecha todas as ligações existentes, à Base de Dados
            fechaLigacoes();
        }
        // retorna uma lista com todos os dados
        return metodoListaTodosOsContactosTipo;
    }

    /**
     * Método para listar os registos de contactos de uma linha, ordenados pelo nome da estação
     * @param context Contexto onde é chamado o método (this)
     * @param linha String parametro a ser consultado
     * @return devolve os registos encontrados
     */
    public ArrayList<TelefonesUteis> listaTodosContactosOrdenado(Context context, String linha) {
        // Same filter as listaTodosContactosTipo, with the results sorted by nomeEstacao.
        ArrayList<TelefonesUteis> metodoListaTodosOsContactosTipo = new ArrayList<>();
        Cursor cursorTodosContactos = null;
        try
        {
            // percorrer todos os registos ao seu encontro, com base na instrução
            cursorTodosContactos = sqLiteDatabase.rawQuery("SELECT * FROM tb_telefones_bilheteiras WHERE linha = ? ORDER BY nomeEstacao ASC", new String[] {linha});

            if (cursorTodosContactos.getCount() > 0)
            {
                // move para o primeiro da lista, num percurso de 0 a N
                cursorTodosContactos.moveToFirst();

                do {
                    // criar novo objeto TelefonesUteis
                    TelefonesUteis novoContacto = new TelefonesUteis();

                    // criar novo objeto para guardar os dados
                    novoContacto.setId(cursorTodosContactos.getLong(0));
                    novoContacto.setLinha(cursorTodosContactos.getString(1));
                    novoContacto.setNomeEstacao(cursorTodosContactos.getString(2));
                    novoContacto.setContactoInterno(cursorTodosContactos.getString(3));
                    novoContacto.setContactoExterno(cursorTodosContactos.getString(4));

                    // adicionar o contacto inserido na tabela na lista
                    metodoListaTodosOsContactosTipo.add(novoContacto);
                }
                while(cursorTodosContactos.moveToNext());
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
            if(cursorTodosContactos != null)
                cursorTodosContactos.close();

            // fecha todas as ligações existentes, à Base de Dados
            fechaLigacoes();
        }
        // retorna uma lista com todos os dados
        return metodoListaTodosOsContactosTipo;
    }

    /**
     * Método para listar apenas um registo pelo seu ID
     * @param context Contexto onde é chamado o método (this)
     * @param id String parametro a ser consultado
     * @return devolve o registo encontrado
     */
    public TelefonesUteis listaUmContacto(Context context, String id) {
        // Returns null when no row has the given id. This catch handles every Exception, so even a
        // null handle shows the "not found" toast.
        TelefonesUteis metodoUnicoContatoAtlerar = null;
        Cursor cursorUnicoContato = null;
        try
        {
            // percorrer todos os registos ao seu encontro, com base na instrução
            cursorUnicoContato = sqLiteDatabase.rawQuery("SELECT * FROM tb_telefones_bilheteiras WHERE _id = ?", new String[] { id });

            if (cursorUnicoContato.getCount() > 0)
            {
                // criar novo objeto TelefonesUteis
                metodoUnicoContatoAtlerar = new TelefonesUteis();

                // move para o primeiro da lista, num percurso de 0 a N
                cursorUnicoContato.moveToFirst();

                // inserir os dados obtidos pela query
                metodoUnicoContatoAtlerar.setId(cursorUnicoContato.getLong(0));
                metodoUnicoContatoAtlerar.setLinha(cursorUnicoContato.getString(1));
                metodoUnicoContatoAtlerar.setNomeEstacao(cursorUnicoContato.getString(2));
                metodoUnicoContatoAtlerar.setContactoInterno(cursorUnicoContato.getString(3));
                metodoUnicoContatoAtlerar.setContactoExterno(cursorUnicoContato.getString(4));
            }
        }
        catch (Exception erro)
        {
            // catch que caso ocorra algum erro durante a execução
            Toast.makeText(context,"Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context,erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Ondina", "Erro listar os dados da Base de Dados:\n" + erro.getMessage());
        }
        finally
        {
            // se o cursor não estiver a null, então fecha este
            if(cursorUnicoContato != null)
                cursorUnicoContato.close();
            // fecha todas as ligações existentes, à Base de Dados
            fechaLigacoes();
        }
        // retorna o unico elemento pesquisado pelo id
        return metodoUnicoContatoAtlerar;
    }

    /**
     * Conta todos registos na BD
     * @param context método tem que receber um Contexto onde é chamado o método (this) para poder ter contexto do Toast!
     * @return devolve o número de registos persistentes na BD
     */
    public int contaTodosregistos(Context context) {
        // Counts by loading every row into a cursor. The finally block runs before the value
        // returned from the try takes effect, so the cursor and the database are closed after
        // getCount() has been read.
        Cursor cursor = null;
        try
        {
            // efetua a query
            cursor = sqLiteDatabase.rawQuery("SELECT  * FROM tb_telefones_bilheteiras", null);
            return cursor.getCount();
        }
        catch (SQLException erro)
        {
            // catch que caso ocorra algum erro durante a execução
            Toast.makeText(context,"Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context,erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Ondina", "Erro ao contar os registos da BD:\n" + erro.getMessage());
        }
        finally
        {
            // se o cursor não estiver a null, então fecha este
            if(cursor != null)
                cursor.close();

            // fecha todas a ligação existente, à Base de Dados
            fechaLigacoes();
        }
        // Reached only after a caught SQLException. The caller cannot tell this apart from an
        // empty table.
        return 0;
    }

    /**
     * Método para fechar a ligação à Base de Dados, caso esteja aberta
     */
    public void fechaLigacoes()
    {
        // fecha a ligação
        if( sqLiteDatabase!= null && sqLiteDatabase.isOpen())
        {
            // The handle is not reopened, so later calls on this instance fail because the
            // database is closed.
            sqLiteDatabase.close();
        }
    }
}
