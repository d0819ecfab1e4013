/*
 * Reads and writes Pessoa records in the SQLite table "documentos" through the SqLite helper held
 * in banco. Each public method opens a database, runs one insert, query, update or delete, and
 * closes the database in its finally block, so no call depends on another having run first. The
 * sincronizado column holds a text flag: inserts and alterarNaoSincronizado write "N",
 * alterarDocumentoParaSync writes whatever the caller passes, and reads treat only "S" as true.
 * Failures are logged and returned as false or null instead of being thrown.
 */
package com.mirinix.mbl.dao.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mirinix.mbl.controller.SqLite;
import com.mirinix.mbl.entity.Pessoa;

import java.util.ArrayList;
import java.util.List;

public class DocumentoDao {

    private static final String TAG = "DocumentoDao";

    /**
     * Created once in the constructor; each method asks it for a database and closes that database
     * before returning.
     */
    private SqLite banco;

    public DocumentoDao(Context context) {

        banco = new SqLite(context);

    }

    /**
     * Returns true only when SQLiteDatabase.insert gives a row id, because insert returns -1 when
     * the row was not stored, and that maps to false, as does any exception.
     */
    public boolean insereDocumento(String tipo, String numero, String nome, String senha) {
        SQLiteDatabase db = banco.getWritableDatabase();

        try {
            ContentValues valores;
            long resultado;

            valores = new ContentValues();
            valores.put("tipo", tipo);
            valores.put("numero", numero);
            valores.put("nome", nome);
            valores.put("senha", senha);
            // New rows always start unsynchronized, so load and listAll report them as not
            // synchronized until "S" is stored for them.
            valores.put("sincronizado", "N");

            resultado = db.insert("documentos", null, valores);
            Log.i(TAG, "insert documento numero: " + numero + " resultado: " + resultado);

            if (resultado == -1) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            Log.e(TAG, "erro ao inserir documento error: " + e.getMessage());
            return false;
        } finally {
            // The finally block runs after the return value is chosen, so the database is closed
            // on success, on -1 and on exception alike.
            db.close();
        }
    }

    /**
     * Returns every row as a Pessoa in cursor order, or null rather than an empty list when the
     * table has no rows or the query fails, so callers must check for null.
     */
    public List<Pessoa> listAll() {
        // This order fixes the getString indexes below: 0 tipo, 1 numero, 2 nome, 3 senha, 4
        // sincronizado; changing one without the other puts values into the wrong fields.
        String[] campos = {"tipo", "numero", "nome", "senha", "sincronizado"};
        SQLiteDatabase db = banco.getReadableDatabase();

        try {
            Cursor cursor = db.query("documentos", campos, null, null, null, null, null, null);
            List<Pessoa> list = new ArrayList<Pessoa>();

            // moveToFirst is called only when rows exist, so the do-while body always starts on a
            // valid row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String tipo = cursor.getString(0);
                    String numero = cursor.getString(1);
                    String nome = cursor.getString(2);
                    String senha = cursor.getString(3);
                    String sincronizado = cursor.getString(4);

                    Pessoa pessoa = new Pessoa();
                    pessoa.setNome(nome);
                    pessoa.setNumeroDocumento(numero);
                    pessoa.setTipoDocumento(tipo);
                    pessoa.setSenha(senha);
                    // Defaults to false and becomes true only for exactly "S"; equals is
                    // case-sensitive, so "N", null or lowercase "s" all stay false.
                    pessoa.setSincronizado(false);

                    if ("S".equals(sincronizado)) {
                        pessoa.setSincronizado(true);
                    }
                    list.add(pessoa);

                } while (cursor.moveToNext());

            } else {
                list = null;
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            return list;
        } catch (Exception e) {
            Log.e(TAG, "erro ao listar documentos error: " + e.getMessage());
            return null;
        } finally {
            db.close();
        }

    }


    /**
     * Returns true whenever no exception is thrown, including when no row matched, because the
     * count returned by delete is ignored.
     */
    public boolean remove(String numero) {
        SQLiteDatabase db = banco.getWritableDatabase();

        try {
            // String.valueOf turns a null numero into the text "null", so a null argument is bound
            // as that text and matches only a row whose numero is literally "null".
            db.delete("documentos", "numero = ?", new String[]{String.valueOf(numero)});
            Log.i(TAG, "deleting documento numero: " + numero);
        } catch (Exception e) {
            Log.e(TAG, "erro ao remover documento error: " + e.getMessage());
            return false;
        } finally {
            db.close();
        }
        /* Caso consiga executar todos os comandos acima, retorna verdadeiro */
        return true;
    }


    /**
     * Replaces only the senha of rows whose numero matches; the update count is ignored, so true
     * means no exception occurred, not that a row changed.
     */
    public boolean alterar(String numero, String senha) {
        SQLiteDatabase db = banco.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("senha", senha);

        try {
            db.update("documentos", valores, "numero = ?", new String[]{String.valueOf(numero)});
            Log.i(TAG, "atualizando documento numero: " + numero);
        } catch (Exception e) {
            Log.e(TAG, "erro ao alterar documento error: " + e.getMessage());
            return false;
        } finally {
            db.close();
        }
        return true;
    }


    /**
     * The null where clause makes the update touch every row, resetting all documents to "N"; the
     * method returns false only on exception.
     */
    public boolean alterarNaoSincronizado() {
        SQLiteDatabase db = banco.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("sincronizado", "N");

        try {
            db.update("documentos", valores, null, null);
        } catch (Exception e) {
            Log.e(TAG, "erro ao alterarNaoSincronizado error: " + e.getMessage());
            return false;
        } finally {
            db.close();
        }

        return true;
    }

    /**
     * Stores estadoSincronizacao exactly as given; since listAll and load treat only "S" as
     * synchronized, any other value is read back as unsynchronized.
     */
    public boolean alterarDocumentoParaSync(String numero, String estadoSincronizacao) {
        SQLiteDatabase db = banco.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("sincronizado", estadoSincronizacao);

        try {
            db.update("documentos", valores, "numero = ?", new String[]{String.valueOf(numero)});
            Log.i(TAG, "alterarDocumentoParaSync cliente documento numero: " + numero);
        } catch (Exception e) {
            Log.e(TAG, "erro ao alterarDocumentoParaSync documento error: " + e.getMessage());
            return false;
        } finally {
            db.close();
        }

        return true;
    }


    /**
     * Returns the row matching numero as a Pessoa, or null when none matches or reading fails; the
     * Pessoa built up front is discarded when the cursor is empty.
     */
    public Pessoa load(String numero) {

        String[] campos = {"tipo", "numero", "nome", "senha", "sincronizado"};
        SQLiteDatabase db = banco.getReadableDatabase();

        try {
            Cursor cursor = db
                    .query("documentos", campos, "numero = ?", new String[]{String.valueOf(numero)}, null, null, null, null);

            Pessoa pessoa = new Pessoa();

            // Only the first matching row is read, so if numero appears in several rows, the rest
            // are ignored.
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                String tipo = cursor.getString(0);
                String numeroDoc = cursor.getString(1);
                String nome = cursor.getString(2);
                String senha = cursor.getString(3);
                String sincronizado = cursor.getString(4);

                pessoa.setNome(nome);
                pessoa.setNumeroDocumento(numeroDoc);
                pessoa.setTipoDocumento(tipo);
                pessoa.setSenha(senha);
                pessoa.setSincronizado(false);

                if ("S".equals(sincronizado)) {
                    pessoa.setSincronizado(true);
                }
            } else {
                pessoa = null;
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            return pessoa;
        } catch (Exception e) {
            Log.e(TAG, "erro ao carregar documento error: " + e.getMessage());
            return null;
        } finally {
            db.close();
        }

    }


}
