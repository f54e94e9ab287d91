/*
 * Persists Pedido requests in tb_pedidos through insert, update, read, delete and count
 * operations. All of them use one writable handle that the Context constructor opens through
 * LigacaoBD. Writes normalise missing values before storing, and reads rebuild Pedido objects from
 * columns by position. Most methods close the shared handle in finally, so an instance serves one
 * such call; listaUmPedido and eliminaTodosPedidos leave it open. A SQLException is reported with
 * toasts and usually a log entry, except in eliminaTodosPedidos, where it passes to the caller.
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

import welrovo.vitor.meu_calendario_cp.dados.Pedido;

public class PedidosSQL {
    /**
     * Handle used by every method. It is null after the no-argument constructor or a failed open,
     * and it is closed by fechaLigacoes.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves the handle null. Only fechaLigacoes works on such an instance; every other method
     * throws NullPointerException.
     */
    public PedidosSQL() {
    }

    public PedidosSQL(Context context) {
        try {
            // On SQLException the toasts report the failure and the field stays null.
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(context,"EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts a new row without setting _id. Non-positive numbers are stored as 0: dia = -3
     * becomes 0, while dia = 15 is kept. A null dataPedido becomes the "0000-00-00" placeholder,
     * and a null pedido or fundamentos becomes a single space.
     */
    public void registaPedido(Context context, Pedido pedido){
        try {
            ContentValues values = new ContentValues();

            if(pedido.getDia() > 0){
                values.put("dia", pedido.getDia());
            }else {
                values.put("dia",0);
            }

            if(pedido.getMes() > 0){
                values.put("mes", pedido.getMes());
            }else {
                values.put("mes",0);
            }

            if(pedido.getAno() > 0){
                values.put("ano", pedido.getAno());
            }else {
                values.put("ano",0);
            }

            if(pedido.getDataPedido() != null){
                values.put("dataPedido", pedido.getDataPedido());
            }else {
                values.put("dataPedido","0000-00-00"); // formato da data: yyyy-MM-dd
            }

            if(pedido.getPedido() != null){
                values.put("pedido", pedido.getPedido());
            }else {
                values.put("pedido"," ");
            }

            if(pedido.getFundamentos() != null){
                values.put("fundamentos", pedido.getFundamentos());
            }else {
                values.put("fundamentos"," ");
            }

            sqLiteDatabase.insert("tb_pedidos", null, values);
        } catch ( SQLException e) {
            Toast.makeText(context,"Editar - Erro ao tentar alterar o Pedido!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Sofia", "Erro Editar:\n"+e.getMessage());
        }finally {
            // The handle is closed whether or not the insert worked, so this instance cannot run
            // another query.
            fechaLigacoes();
        }
    }

    /**
     * Applies the same normalisation as registaPedido to the row whose _id equals pedido.getId().
     * An id that matches no row changes nothing. The handle is closed afterwards.
     */
    public void editaPedido(Context context, Pedido pedido){
        try {
            ContentValues values = new ContentValues();

            if(pedido.getDia() > 0){
                values.put("dia", pedido.getDia());
            }else {
                values.put("dia",0);
            }

            if(pedido.getMes() > 0){
                values.put("mes", pedido.getMes());
            }else {
                values.put("mes",0);
            }

            if(pedido.getAno() > 0){
                values.put("ano", pedido.getAno());
            }else {
                values.put("ano",0);
            }

            if(pedido.getDataPedido() != null){
                values.put("dataPedido", pedido.getDataPedido());
            }else {
                values.put("dataPedido","0000-00-00"); // formato da data: yyyy-MM-dd
            }

            if(pedido.getPedido() != null){
                values.put("pedido", pedido.getPedido());
            }else {
                values.put("pedido"," ");
            }

            if(pedido.getFundamentos() != null){
                values.put("fundamentos", pedido.getFundamentos());
            }else {
                values.put("fundamentos"," ");
            }

            sqLiteDatabase.update("tb_pedidos", values, "_id = ?",new String[]{String.valueOf(pedido.getId())});

        } catch (SQLException e) {
            Toast.makeText(context,"Editar - Erro ao tentar registar o Pedido!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Sofia", "Erro Editar:\n"+e.getMessage());
        } finally {
            fechaLigacoes();
        }
    }

    /**
     * Returns every row as a Pedido, reading columns 0 to 6 as _id, dia, mes, ano, dataPedido,
     * pedido and fundamentos. An empty table or an error gives an empty list, and the handle is
     * closed afterwards.
     */
    public ArrayList<Pedido> listaTodosPedido(Context context){
        ArrayList<Pedido> pedidoList = new ArrayList<>();
        Cursor cursor = null;

        try{
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_pedidos",null);
            if(cursor != null && cursor.getCount() > 0){
                if(cursor.moveToFirst()){
                    do{
                        Pedido pedido = new Pedido();
                        pedido.setId(cursor.getLong(0));
                        pedido.setDia(cursor.getInt(1));
                        pedido.setMes(cursor.getInt(2));
                        pedido.setAno(cursor.getInt(3));
                        pedido.setDataPedido(cursor.getString(4));
                        pedido.setPedido(cursor.getString(5));
                        pedido.setFundamentos(cursor.getString(6));
                        pedidoList.add(pedido);

                    }while (cursor.moveToNext());
                }
            }
        }catch (SQLException e){
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Sofia", "Erro listar os dados da Base de Dados:\n"+e.getMessage());
        }finally {
            if(cursor != null)cursor.close();
            fechaLigacoes();
        }
        return pedidoList;
    }

    public ArrayList<Pedido> listaTodosPedidosOrdenado(Context context, String order){
        ArrayList<Pedido> pedidoList = new ArrayList<>();
        Cursor cursor = null;

        try{
            // only a fixed sort direction may reach the query text
            String direcao = order != null && "DESC".equalsIgnoreCase(order.trim()) ? "DESC" : "ASC";
            // dataPedido holds yyyy-MM-dd text, so text order equals date order. The "0000-00-00"
            // placeholder therefore sorts first in ascending order and last in descending order.
            String sql = "SELECT * FROM tb_pedidos ORDER BY dataPedido "+direcao;
            cursor = sqLiteDatabase.rawQuery(sql,null);
            if(cursor != null && cursor.getCount() > 0){
                if(cursor.moveToFirst()){
                    do{
                        Pedido pedido = new Pedido();
                        pedido.setId(cursor.getLong(0));
                        pedido.setDia(cursor.getInt(1));
                        pedido.setMes(cursor.getInt(2));
                        pedido.setAno(cursor.getInt(3));
                        pedido.setDataPedido(cursor.getString(4));
                        pedido.setPedido(cursor.getString(5));
                        pedido.setFundamentos(cursor.getString(6));
                        pedidoList.add(pedido);

                    }while (cursor.moveToNext());
                }
            }
        }catch (SQLException e){
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Sofia", "Erro listar os dados da Base de Dados:\n"+e.getMessage());
        }finally {
            if(cursor != null)cursor.close();
            fechaLigacoes();
        }
        return pedidoList;
    }

    /**
     * Looks up one row by its _id, passed as a string and bound as a parameter. Returns null when
     * no row matches or any exception occurs. The handle stays open.
     */
    public Pedido listaUmPedido(Context context, String id){
        Pedido pedido = null;
        Cursor cursor = null;
        try{
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_pedidos WHERE _id = ?",new String[]{id});
                if(cursor != null && cursor.getCount() > 0){
                    if(cursor.moveToFirst()){
                        pedido = new Pedido();
                        pedido.setId(cursor.getLong(0));
                        pedido.setDia(cursor.getInt(1));
                        pedido.setMes(cursor.getInt(2));
                        pedido.setAno(cursor.getInt(3));
                        pedido.setDataPedido(cursor.getString(4));
                        pedido.setPedido(cursor.getString(5));
                        pedido.setFundamentos(cursor.getString(6));
                    }
                }

        }catch (Exception e){
            Toast.makeText(context, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Sofia", "Erro listar os dados da Base de Dados:\n"+e.getMessage());
        }finally {
            if(cursor != null)cursor.close();
        }
        return pedido;
    }

    /**
     * Deletes the row with pedido's _id and closes the handle. A failure only produces toasts,
     * with no log entry.
     */
    public void eliminaPedido(Context context, Pedido pedido){
        try {
            sqLiteDatabase.delete("tb_pedidos","_id = ?",new String[]{String.valueOf(pedido.getId())});

        } catch (SQLException e) {
            Toast.makeText(context,"Eliminar - Erro ao tentar eliminar o Pedido!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }finally {
            fechaLigacoes();
        }
    }

    /**
     * There is no try block, so a SQLException reaches the caller. The handle is left open.
     */
    public void eliminaTodosPedidos(){
        sqLiteDatabase.execSQL("DELETE FROM tb_pedidos");
    }

    /**
     * Counts by loading a full SELECT and taking the cursor's row count. Returns 0 when the query
     * throws SQLException.
     */
    public int contaTodosregistos(Context context){
        Cursor cursor = null;

        try {
           cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_pedidos",null);
            // The count is evaluated before finally runs, so closing the cursor and the handle
            // afterwards does not change the returned value.
            return cursor.getCount();

        } catch (SQLException e) {
            Toast.makeText(context,"Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Sofia", "Erro ao contar os registos da BD:\n"+e.getMessage());
        }finally {
          if(cursor != null)cursor.close();
          fechaLigacoes();
        }
        return 0;
    }

    /**
     * Closes the shared handle. The null and isOpen checks make repeated calls, and calls on
     * instances without a handle, do nothing.
     */
    public void fechaLigacoes(){
        if(sqLiteDatabase != null && sqLiteDatabase.isOpen()){
            sqLiteDatabase.close();
        }
    }
}
