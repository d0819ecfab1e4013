/*
 * Backs the document list with one row per Pessoa, showing its CPF or CNPJ number, its name, a
 * marker for the current selection and a remove button. Taps on either text line go through
 * selecionarDocumentoClick to the owning screen, which handles the selection. Removal asks for
 * confirmation first, then deletes the document and its UCs locally, rebuilds the screen and tells
 * the server in the background. The owning Activity must be a ListagemDocumentoActivity, since
 * several methods cast to it.
 */
package com.mirinix.mbl.gui.documento;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.Aparelho;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.Res;

import java.text.MessageFormat;
import java.util.List;

public class AdapterListagemPessoa extends BaseAdapter {

	/**
	 * Same list the activity built; row positions index into it and are stored as view tags.
	 */
	private List<Pessoa> lista;
	private Context context;
	private Activity activity;
	/**
	 * Yes/no labels for the confirmation dialog, in that order.
	 */
	private final int[] botoes = new int[] { R.string.btDialogoSim,
			R.string.btDialogoNao };

	public AdapterListagemPessoa(Context context, Activity activity,
			List<Pessoa> lista) {
		this.context = context;
		this.lista = lista;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public Object getItem(int position) {
		return lista.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Pessoa pessoa = lista.get(position);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call, so its tags and listeners are always set here.
		View vv = inflater.inflate(R.layout.modelo_list_documento, null);

		// Only an exact "CPF" gets that label; any other value, null included, is shown as "CNPJ:
		// ".
		String tipoDoc = "CPF".equals(pessoa.getTipoDocumento()) ? "CPF: "
				: "CNPJ: ";

		TextView tvLinha1 = (TextView) vv.findViewById(R.id.tvLinha1Documento);
		tvLinha1.setText(tipoDoc + pessoa.getNumeroDocumento());
		// getView stores the position here, and selecionarDocumentoClick reads it back to find the
		// Pessoa.
		tvLinha1.setTag(position);
		tvLinha1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selecionarDocumentoClick(arg0);

			}
		});

		TextView tvLinha2 = (TextView) vv
				.findViewById(R.id.tvLinha2NomeCliente);
		tvLinha2.setText("Nome: " + pessoa.getNome());
		tvLinha2.setTag(position);
		tvLinha2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selecionarDocumentoClick(arg0);

			}
		});


		ImageView imgSelecionado = (ImageView) vv
				.findViewById(R.id.imgDocumentoSelecionado);

		// INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned.
		if (isPessoaSelecionada(pessoa))
			imgSelecionado.setVisibility(View.VISIBLE);
		else
			imgSelecionado.setVisibility(View.INVISIBLE);
		
		ImageView btnRemover = (ImageView) vv.findViewById(R.id.btnRemoverDocumento);
		btnRemover.setTag(position);
		btnRemover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int pos = (Integer) arg0.getTag();
				// The Pessoa is looked up again at click time from the tagged position.
				Pessoa pessoa = lista.get(pos);
				Log.i("adapter doc", "btnRemoverDocumento click "
						+ pessoa.getNome());

				// The document number fills the message placeholder; a "yes" reaches
				// removerDocumento through ListenerQuestao1.
				Dlg.getInstance().showYesNo(
						context,
						new ListenerQuestao1(context, pessoa),
						MessageFormat
								.format(Res.getString(R.string.msgQuestaoConfirmaExcluirDocumento),
										pessoa.getNumeroDocumento()),
						R.string.tituloQuestao, botoes);
				
			}
		});

		return vv;

	}
	
	/**
	 * Steps run in order: local removal, screen refresh, then the server call. If the local
	 * removal throws MblException, the refresh and the server call are skipped and the error is
	 * shown.
	 */
	public void removerDocumento(Pessoa pessoa)
	{
		try {
			ControleAplicativo.getInstance().removerDocEUcs(context, pessoa.getNumeroDocumento());
				
			((ListagemDocumentoActivity)activity).atualizaTela();
			
			removerAparelhoServer(pessoa);
			
		} catch (MblException e) {
			Dlg.getInstance().showErro(context, null, e.getMessage());			
		}
	}

	private void removerAparelhoServer(final Pessoa pessoa) {

		Log.i("NotificationView", "informar push recebido");

		// The server removal runs off the UI thread; an exception there is logged and then shown to
		// the user in an error dialog.
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... args) {

				Aparelho aparelho = ControleAplicativo.getInstance().obterDadosAparelho(Ctx.getInstance().getContext());

				String senha = pessoa.getSenha();
				String doc = pessoa.getNumeroDocumento();
				String tipoDoc = pessoa.getTipoDocumento();
	

				try {

					CadastroUCController.getInstance().removerDocumento(doc,
							tipoDoc, senha, aparelho);

				} catch (Exception e) {

					Log.e("removerAparelhoServer","Erro ao remover aparelho no servidor");
					// Returning the exception hands it to onPostExecute on the UI thread instead
					// of throwing on the worker thread.
					return e;

				}

				return "OK";
			}

			@Override
			protected void onPostExecute(Object result) {
				// No dialog is shown once the activity is finishing.
				if (result instanceof Exception && !activity.isFinishing())
					Dlg.getInstance().showErro(context, null, (Exception) result);
			}

		};

		task.execute(null, null, null);

	}
	
	/**
	 * Only BUTTON_POSITIVE triggers removal; any other button does nothing.
	 */
	private class ListenerQuestao1 implements DialogInterface.OnClickListener {

		private Context ctx;
		private Activity origemLocal;
		private Pessoa pessoa;

		public ListenerQuestao1(Context ctx, Pessoa pessoa) {
			this.ctx = ctx;
			this.pessoa = pessoa;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Log.i("AdapterPessoa", "removendo documento");
				removerDocumento(pessoa);

				break;
			default:
				// cancela
			}
		}
	}
	
	
	
	
	
	public void selecionarDocumento(Pessoa pessoa)
	{
		try {
			((ListagemDocumentoActivity)activity).selecionarDocumentoClick(pessoa);
		} catch (Exception e) {
			Dlg.getInstance().showErro(context, null, e.getMessage());
		}
	}
	
	/**
	 * Matches by document number, not by object identity; with no selection the result is false,
	 * and any exception is shown in a dialog and also yields false.
	 */
	private boolean isPessoaSelecionada(Pessoa pessoa)
	{
		boolean result = false;
		
		try {
			Pessoa pessoaSel = ((ListagemDocumentoActivity)activity).getPessoaSelecionada();
			if(pessoaSel != null)
			{
				if(pessoa.getNumeroDocumento().equals(pessoaSel.getNumeroDocumento()))
					result = true;
			}
		} catch (Exception e) {
			Dlg.getInstance().showErro(context, null, e.getMessage());
		}
		
		return result;
	}

	/**
	 * The view must carry the Integer position tag set in getView.
	 */
	public void selecionarDocumentoClick(View view) {

		Log.i("Adapter", "selecionarDocumento");

		int pos = (Integer) view.getTag();
		Pessoa pessoa = lista.get(pos);
		Log.i("adapter doc", "btnVisualizarUcs click "
				+ pessoa.getNumeroDocumento());

		selecionarDocumento(pessoa);
	}	
	
	

}
