/*
 * Lists the emergency outage notices for the selected UC, with pull-to-refresh. onCreate calls
 * inicializaUltimaListaValida, installs AdapterDesligamentoEmergencialAviso, clears the footer
 * and, if a UC is selected, loads with primeira set to true. Each load runs through
 * ProgressDialogMBL: execute reuses the controller's last valid list on the first load when one
 * exists and queries otherwise; OnSuccess shows the notices or a one-line message when there are
 * none, and onError shows an empty list with the error text. Both outcomes stop the swipe spinner
 * and update the footer, and a swipe reloads with primeira set to false.
 */
package com.mirinix.mbl.gui;

import android.app.ListActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.DesligamentosEmergenciaisController;
import com.mirinix.mbl.entity.AvisoEmergencial;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Dlg;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity responsavel por listar os desligamentos emergenciais.
 * 
 * @see {@link android.app.ListActivity}
 */
public class DesligamentosEmergenciaisTabActivity
		extends
			ListActivity
		implements
			SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Read once in onCreate; every refresh queries this same UC even if the selection changes
	 * later.
	 */
	private UC ucLocal;

	private List<AvisoEmergencial> listaDesligamentos;

	private AdapterDesligamentoEmergencialAviso adapter;

	private SwipeRefreshLayout swipeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.desligamentosemergenciais);

		// The swipe layout is set up before the try block, so cancelaSwipe still has a layout if
		// the later steps fail.
		initSwipe();

		try {

			ucLocal = CestaServicoController.getInstance().getUcSelecionada();
			DesligamentosEmergenciaisController
					.inicializaUltimaListaValida();

			adapter = new AdapterDesligamentoEmergencialAviso(this);
			setListAdapter(adapter);
			this.rodapeLimpar();

			// With no UC nothing loads at start; a later pull still runs the query, passing the
			// null UC to the controller.
			if (ucLocal != null) {
				consultarDesligamentosEmergenciaisUC(true);
			}

		} catch (Exception e) {
			Log.e("DesligEmergTabActivity",
					"Erro onCreate:" + e.getMessage());

			DesligamentosEmergenciaisTabActivity.this.finish();
		}

	}

	private void initSwipe() {
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout
				.setOnRefreshListener(DesligamentosEmergenciaisTabActivity.this);
		swipeLayout.setColorSchemeColors(Color.rgb(255, 153, 0));
	}

	private void rodapeLimpar() {
		final TextView tvRodape = (TextView) findViewById(R.id.tvDesligamentoRodape);
		if (tvRodape != null) {
			tvRodape.setText("");
		}
	}

	/**
	 * true shows the pull-to-refresh hint; false shows the last update label followed by the
	 * controller's generation time.
	 */
	private void atualizarRodape(boolean primeira) {
		final TextView tvRodape = (TextView) findViewById(R.id.tvDesligamentoRodape);
		if (primeira) {
			if (tvRodape != null) {
				tvRodape.setText(R.string.lbDesEmerPuxeParaAtualizar);
			}
		} else {
			if (tvRodape != null) {
				tvRodape
						.setText(getString(R.string.lbDesEmerUltimaAtualizacao)
								+ DesligamentosEmergenciaisController
										.getDataHoraGeracao());

			}
		}
	}

	private void consultarDesligamentosEmergenciaisUC(final boolean primeira) {
		new ProgressDialogMBL() {
			@Override
			public void onError(Exception e) {
				Dlg.getInstance()
						.showErro(
								DesligamentosEmergenciaisTabActivity.this,
								null,
								e.getMessage());

				listaDesligamentos = new ArrayList<AvisoEmergencial>();
				// A previous empty result may have replaced the adapter with the message
				// ArrayAdapter, so the original one is set back before it is emptied.
				if (getListView().getAdapter() != adapter) setListAdapter(adapter);
				adapter.updateLista(listaDesligamentos);
				adapter.notifyDataSetChanged();
				final TextView textView = (TextView) DesligamentosEmergenciaisTabActivity.this.findViewById(R.id.tvMensagem);
				textView.setVisibility(View.VISIBLE);
				textView.setText(e.getMessage());
				atualizarRodape(primeira);
				cancelaSwipe();
			}

			@Override
			public void execute() throws Exception {
				// Only the first load may reuse the cached list; a refresh always queries the
				// controller.
				if (primeira
						&& DesligamentosEmergenciaisController
								.getUltimaListaValida() != null) {
					listaDesligamentos = DesligamentosEmergenciaisController
							.getUltimaListaValida();
				} else {
					listaDesligamentos = DesligamentosEmergenciaisController
							.loadAvisosDesligamentoPorUc(ucLocal);
				}

			}

			@Override
			public void OnSuccess() {
				cancelaSwipe();

				if ((listaDesligamentos == null)
						|| (listaDesligamentos.size() == 0)) {

					if (listaDesligamentos == null) {
						listaDesligamentos = new ArrayList<AvisoEmergencial>();
					}

					// The placeholder is added to listaDesligamentos, but the screen shows the
					// message adapter below instead of it.
					AvisoEmergencial a = new AvisoEmergencial("xxx", "");

					listaDesligamentos.add(a);

					String[] values = new String[] {
						DesligamentosEmergenciaisTabActivity.this.getString(R.string.msgDesEmerNenhumDesligamentoEmergencial)};
					// This replaces the list's adapter until a later answer brings outages or
					// fails; that answer sets the original adapter back.
					final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							DesligamentosEmergenciaisTabActivity.this,
							android.R.layout.simple_list_item_1, values);
					ListView listView = (ListView) DesligamentosEmergenciaisTabActivity.this.findViewById(android.R.id.list);
					listView.setAdapter(adapter);
				} else {
					if (getListView().getAdapter() != adapter) setListAdapter(adapter);
					adapter.updateLista(listaDesligamentos);
					adapter.notifyDataSetChanged();
				}

				final TextView textView = (TextView) DesligamentosEmergenciaisTabActivity.this.findViewById(R.id.tvMensagem);
				textView.setVisibility(View.GONE);
				atualizarRodape(primeira);
			}
		}.start(this, 0);
	}

	@Override
	public void onRefresh() {
		consultarDesligamentosEmergenciaisUC(false);
	}

	/**
	 * Called on both outcomes, including first loads that no swipe started, so the spinner never
	 * stays on after a load ends.
	 */
	private void cancelaSwipe() {
		swipeLayout.setRefreshing(false);
	}

};
