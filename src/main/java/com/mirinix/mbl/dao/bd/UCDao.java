/*
 * Stores UC records in the SQLite table "ucs" through the SqLite helper and links each UC to a
 * document through the documento column, which listByDoc and removerAllUcByDoc filter on. Each
 * method opens its own database and closes it in finally, and errors are logged and returned as
 * false or null. Reads map the columns the same way every time: numero to id, apelido to tag,
 * documento to numeroDoc, plus endereco and situacao.
 */
package com.mirinix.mbl.dao.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mirinix.mbl.controller.SqLite;
import com.mirinix.mbl.entity.UC;

import java.util.ArrayList;
import java.util.List;

public class UCDao {

	private static final String TAG = "UCDao";
	private SqLite banco;

	public UCDao(Context context) {

		banco = new SqLite(context);

	}

	/**
	 * The parameters arrive as numero, documento, apelido, endereco, situacao, and each is put
	 * under its own column name. Returns true unless insert reports -1 or an exception is caught.
	 */
	public boolean inserirUC(String numero, String documento, String apelido,
			String endereco, String situacao) {

		SQLiteDatabase db = banco.getWritableDatabase();

		try {
			ContentValues values;
			long resultado;

			values = new ContentValues();
			values.put("numero", numero);
			values.put("apelido", apelido);
			values.put("endereco", endereco);
			values.put("documento", documento);
			values.put("situacao", situacao);

			resultado = db.insert("ucs", null, values);
			Log.e(TAG, "insert uc numero: " + numero + " resultado: "+resultado);

			if (resultado == -1) {
				return false;
			} else {
				return true;
			}

		} catch (Exception e) {

			Log.e(TAG, "erro ao inserir uc error: "+e.getMessage());
			return false;

		} finally {
			db.close();
		}

	}

	/**
	 * Returns the first UC whose numero matches, or null when none matches or reading fails. The
	 * query runs before the try block, so an exception thrown by the query itself is not caught or
	 * logged here and reaches the caller.
	 */
	public UC load(String numero) {
		String[] campos = { "numero", "documento", "apelido", "endereco",
				"situacao" };
		SQLiteDatabase db = banco.getReadableDatabase();

		Cursor cursor = db.query("ucs", campos, "numero = ?",
				new String[] { String.valueOf(numero) }, null, null, null, null);
		UC uc = new UC();

		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String numeroUc = cursor.getString(0);
				String documento = cursor.getString(1);
				String apelido = cursor.getString(2);
				String endereco = cursor.getString(3);
				String situacao = cursor.getString(4);

				// apelido becomes the tag and numero becomes the id, the same mapping listByDoc
				// and listAllUcs use.
				uc.setNumeroDoc(documento);

				uc.setTag(apelido);

				uc.setId(numeroUc);
				
				uc.setEndereco(endereco);

				uc.setSituacao(situacao);

			} else {
				uc = null;
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		} catch (Exception e) {
			Log.e(TAG, "erro ao carregar uc error: "+e.getMessage());
			return null;
		} finally {
			db.close();
		}
		// Reached after the finally block has closed the database; uc is null when the cursor had
		// no rows.
		return uc;
	}

	/**
	 * Lists every UC whose documento equals the given document number, or returns null rather than
	 * an empty list when none match or on error.
	 */
	public List<UC> listByDoc(String numero) {

		SQLiteDatabase db = banco.getReadableDatabase();
		List<UC> list = new ArrayList<UC>();

		try {
			Cursor cursor = db.query("ucs",
					new String[] { "numero", "documento", "apelido", "endereco", "situacao" },
					"documento = ?", new String[] { String.valueOf(numero) }, null, null, null, null);

			// moveToFirst runs only when rows exist, so the do-while body always reads a valid
			// row.
			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {
					UC uc = new UC();
					String numeroUc = cursor.getString(0);
					String documento = cursor.getString(1);
					String apelido = cursor.getString(2);
					String endereco = cursor.getString(3);
					String situacao = cursor.getString(4);
					
					uc.setNumeroDoc(documento);

					uc.setTag(apelido);

					uc.setId(numeroUc);

					uc.setEndereco(endereco);

					uc.setSituacao(situacao);

					list.add(uc);
				} while (cursor.moveToNext());

			} else {
				list = null;
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "erro ao listar uc error: "+e.getMessage());
			return null;
		} finally {
			db.close();
		}

		return list;

	}

	/**
	 * Same column mapping as listByDoc but with no filter, so every row of ucs is returned, or
	 * null when the table is empty.
	 */
	public List<UC> listAllUcs() {

		SQLiteDatabase db = banco.getReadableDatabase();
		List<UC> list = new ArrayList<UC>();

		try {
			Cursor cursor = db.query("ucs",
					new String[] { "numero", "documento","apelido", "endereco", "situacao" },
					null, null, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {
					UC uc = new UC();
					String numero = cursor.getString(0);
					String documento = cursor.getString(1);
					String apelido = cursor.getString(2);
					String endereco = cursor.getString(3);
					String situacao = cursor.getString(4);
					
					uc.setNumeroDoc(documento);

					uc.setTag(apelido);

					uc.setId(numero);

					uc.setEndereco(endereco);

					uc.setSituacao(situacao);

					list.add(uc);
				} while (cursor.moveToNext());

			} else {
				list = null;
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		} catch (Exception e) {
			Log.e(TAG, "erro ao listar uc error: "+e.getMessage());
			return null;
		} finally {
			db.close();
		}

		return list;

	}

	/**
	 * Changes only the apelido of rows whose numero matches; returns true whenever no exception is
	 * thrown, even if no row matched.
	 */
	public boolean alterarApelido(String numero, String apelido) {

		SQLiteDatabase db = banco.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("apelido", apelido);

		try {
			db.update("ucs", values, "numero = ?", new String[] { String.valueOf(numero) });
			Log.e(TAG, "atualizando uc numero: " + numero);
		} catch (Exception e) {
			Log.e(TAG, "erro ao alterar uc error: "+e.getMessage());
			return false;
		} finally {
			db.close();
		}

		return true;

	}

	/**
	 * Deletes every UC linked to one document through the documento column; the delete count is
	 * ignored, so true also covers a document with no UCs.
	 */
	public boolean removerAllUcByDoc(String numero) {
		SQLiteDatabase db = banco.getWritableDatabase();

		try {
			Log.i(TAG, "deleting ucs do doc numero: " + numero);
			// String.valueOf turns a null numero into the text "null", which is bound as an
			// ordinary value and matches only that literal.
			db.delete("ucs", "documento = ?", new String[] { String.valueOf(numero) });
		} catch (Exception e) {
			Log.e(TAG, "erro ao remover ucs do documento error: "+e.getMessage());
			return false;
		} finally {
			db.close();
		}

		return true;

	}

	/**
	 * Deletes UC rows by numero; as with the other writes, true means no exception was thrown, not
	 * that a row existed.
	 */
	public boolean removerUC(String numeroUC) {
		SQLiteDatabase db = banco.getWritableDatabase();

		try {
			Log.e(TAG, "deleting uc numero: " + numeroUC);
			db.delete("ucs", "numero = ?", new String[] { String.valueOf(numeroUC) });
		} catch (Exception e) {
			Log.e(TAG, "erro ao remover uc error: "+e.getMessage());
			return false;
		} finally {
			db.close();
		}

		return true;

	}

}
