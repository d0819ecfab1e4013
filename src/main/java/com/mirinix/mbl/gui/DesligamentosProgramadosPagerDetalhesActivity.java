/*
 * Shows scheduled-outage notices one per page in a swipeable pager, with an "Aviso n de N" header,
 * a page indicator and a footer holding the outage file's generation time. The notices either
 * arrive ready-made in the launching intent, together with a starting position, or are fetched in
 * the background by municipality, neighbourhood and day count. Either way the list lands in
 * listaAvisos, which preparaPager, the adapter and the page listener all read. preparaPager must
 * therefore run only after that list is set.
 */
package com.mirinix.mbl.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.componentes.Paginacao;
import com.mirinix.mbl.controller.DesligamentosProgramadosController;
import com.mirinix.mbl.entity.Aviso;
import com.mirinix.mbl.entity.Horario;
import com.mirinix.mbl.entity.Rua;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblUtil;

import java.util.ArrayList;
import java.util.List;

public class DesligamentosProgramadosPagerDetalhesActivity extends AppCompatActivity {

	/**
	 * Notices shown by the pager, and the adapter builds one page per element; null until taken
	 * from the intent or loaded by consultarAvisos.
	 */
	private List<Aviso> listaAvisos = null;
	/**
	 * Page indicator sized to the notice count; kept as a field so the page listener can move its
	 * selection and redraw it.
	 */
	private Paginacao indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.viewpager);

		// The footer starts empty and is filled by rodapeAtualizar only once the pager has been
		// built.
		rodapeLimpar();

		Integer selecionado = 0;

		// A list passed under the Aviso class name means the caller already holds the notices, and
		// the selecionado extra then gives the page to open first.
		listaAvisos = (List<Aviso>) getIntent().getSerializableExtra(Aviso.class.getName());

		if (listaAvisos != null) {
			selecionado = (Integer) getIntent().getSerializableExtra("selecionado");
			preparaPager(selecionado);
		} else {
			// Without a list, these filter extras drive a background query instead, and the pager
			// is built from its result.
			final String municipioLocal = (String) getIntent().getSerializableExtra("municipio");
			final String bairroLocal = (String) getIntent().getSerializableExtra("bairro");
			final Integer diasLocal = (Integer) getIntent().getSerializableExtra("dias");

			consultarAvisos(diasLocal, municipioLocal, bairroLocal);
		}
	}

	private void rodapeLimpar() {
		TextView rodape = (TextView) findViewById(R.id.tvDesligamentoRodape);
		// findViewById returns null when the current layout has no footer view, so the text is
		// only set when the view exists.
		if (rodape != null) {
			rodape.setText("");
		}
	}

	private void rodapeAtualizar() {
		TextView rodape = (TextView) findViewById(R.id.tvDesligamentoRodape);
		if (rodape != null) {
			rodape.setText(DesligamentosProgramadosController.getDataHoraGeracaoArquivoDesligamento());
		}
	}

	private void preparaPager(Integer selecionado) {

		ViewPager vpg = (ViewPager) findViewById(R.id.viewPager);
		// The adapter is created only after listaAvisos is set, because its constructor inflates
		// one page per notice at that moment.
		vpg.setAdapter(new MyPagerAdapter(DesligamentosProgramadosPagerDetalhesActivity.this));

		final TextView tvHeader = (TextView) findViewById(R.id.textViewHeader);

		// The header always starts at notice 1; the listener below updates it when setCurrentItem
		// moves to another page.
		tvHeader.setText("Aviso 1 de " + listaAvisos.size());

		int tamanho = listaAvisos.size();

		indicator = (Paginacao) findViewById(R.id.canvas);
		indicator.setQuantidade(tamanho);
		indicator.setSelecionado(selecionado);

		// Registered before setCurrentItem so that the initial jump to selecionado goes through
		// the same header and indicator update as a swipe.
		vpg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so page 0 of a 5-notice list reads "Aviso 1 de 5".
				tvHeader.setText("Aviso " + (position + 1) + " de " + listaAvisos.size());
				indicator.setSelecionado(position);
				indicator.atualiza();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		rodapeAtualizar();

		vpg.setCurrentItem(selecionado);
	}

	private void consultarAvisos(final Integer diasLocal, final String municipioLocal, final String bairroLocal) {
		new ProgressDialogMBL() {
			@Override
			public void onError(Exception e) {
				// The error dialog gets ListenerError, which closes this screen when its neutral
				// button is pressed.
				Dlg.getInstance().showErro(DesligamentosProgramadosPagerDetalhesActivity.this, new ListenerError(), e.getMessage());
			}

			@Override
			public void OnSuccess() {

				// Zero notices shows an information dialog and leaves the pager unbuilt; otherwise
				// the pager opens on the first notice.
				if (listaAvisos.size() <= 0) {

					Dlg.getInstance().showInfo(DesligamentosProgramadosPagerDetalhesActivity.this, null, R.string.msgNenhumAvisoDesligamentosProgramados);

				} else {
					preparaPager(0);
				}
			}

			@Override
			public void execute() throws Exception {
				// Stores the loaded notices in the shared field that OnSuccess then checks and
				// preparaPager reads.
				listaAvisos = DesligamentosProgramadosController.loadAvisosDesligamentos(municipioLocal, bairroLocal, diasLocal);
			}
		}.start(this, R.string.lbAtualizandoAvisosDesligamentosProgramados);
	}

	/**
	 * Pager adapter that pre-inflates one page view per notice and fills a view with its notice's
	 * data each time the pager asks for that position.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * Page views indexed by position; they stay here after destroyItem removes them from the
		 * pager, so the same view is reused when that page returns.
		 */
		private ArrayList<View> views = new ArrayList<View>();

		public MyPagerAdapter(Context context) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (listaAvisos != null) {
				for (int i = 0; i < listaAvisos.size(); i++) {
					views.add(inflater.inflate(R.layout.desligamentosprogramados_detalhes_pager, null));
				}
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// The page count is fixed at construction from the number of inflated views.
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View v = views.get(position);

			if (listaAvisos != null) {
				Aviso aviso = listaAvisos.get(position);

				((TextView) v.findViewById(R.id.aviso)).setText(aviso.getDescricao());
				// The cancelled label is red and shown only when the notice's state, upper-cased
				// first, equals ESTADO_CANCELADO.
				TextView tvCancelado = (TextView) v.findViewById(R.id.tvAvisoCancelado);
				tvCancelado.setTextColor(Color.RED);
				if (DesligamentosProgramadosController.ESTADO_CANCELADO.equals(aviso.getEstado().toUpperCase())) {
					tvCancelado.setVisibility(View.VISIBLE);
				} else {
					tvCancelado.setVisibility(View.GONE);
				}

				((TextView) v.findViewById(R.id.data)).setText(aviso.getData());

				LinearLayout llContainer = (LinearLayout) v.findViewById(R.id.llContainerHorariosDP);

				if (aviso.getHorarios() != null) {
					List<Horario> horarios = aviso.getHorarios();

					// Cleared first because a reused page view would otherwise keep the rows added
					// on an earlier instantiation and repeat each time span.
					llContainer.removeAllViews();

					for (int i = 0; i < horarios.size(); i++) {
						TextView horario = new TextView(DesligamentosProgramadosPagerDetalhesActivity.this);

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

						horario.setLayoutParams(params);

						// Each row reads the start time, the separator string resource, then the
						// end time, joined by single spaces.
						horario.setText(horarios.get(i).getInicio() + " " + getString(R.string.lbSeparadorHoraDesligamentosProgramados) + " " + horarios.get(i).getTermino());
						horario.setTextAppearance(DesligamentosProgramadosPagerDetalhesActivity.this, R.style.textViewDetalhesDesligamento);

						llContainer.addView(horario);
					}
				}

				((TextView) v.findViewById(R.id.motivo)).setText(aviso.getMotivo());

				TextView municipio = (TextView) v.findViewById(R.id.municipio);
				// A missing municipality and a municipality with a null name both show as empty
				// text.
				if (aviso.getMunicipio() != null) {
					municipio.setText(MblUtil.ifNull(aviso.getMunicipio().getNome(), ""));
				} else {
					municipio.setText("");
				}

				if (aviso.getLogradouro() != null) {
					LinearLayout logradouroContainer = (LinearLayout) v.findViewById(R.id.listLogradouro);
					// Cleared for the same reason as the time rows; each street then gets its own
					// multi-line row, every row with layout weight 1.
					logradouroContainer.removeAllViews();
					for (Rua itemRua : aviso.getLogradouro()) {
						TextView tv = new TextView(DesligamentosProgramadosPagerDetalhesActivity.this);

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
						tv.setLayoutParams(params);
						tv.setText("" + itemRua.getNome());
						tv.setSingleLine(false);
						tv.setTextAppearance(DesligamentosProgramadosPagerDetalhesActivity.this, R.style.textViewDetalhesDesligamento);
						logradouroContainer.addView(tv);
					}
				}
			}

			((ViewPager) container).addView(v);
			// The view itself serves as the page key, which is why isViewFromObject compares by
			// identity.
			return v;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * Dialog button handler that finishes the activity on the neutral button and ignores the other
	 * buttons.
	 */
	private class ListenerError implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEUTRAL) {
				finish();
			}
		}
	}

}
