package com.mirinix.mbl.gui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.mirinix.mbl.R;
import com.mirinix.mbl.gui.desligamentos.DesligamentosEmergencialFragment;
import com.mirinix.mbl.gui.desligamentos.DesligamentosProgramadosEnderecoFragment;

/**
 * Tela de desligamentos em abas. Com UC ("temUC"): os programados da UC
 * (DesligamentosProgramadosTabUCActivity, hospedada por um LocalActivityManager) e os
 * emergenciais; sempre: os programados por endereço. Cada aba é montada na primeira vez em que
 * aparece e depois só é mostrada ou escondida.
 */
public class DesligamentosProgramadosActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Botões das abas e os conteúdos correspondentes, na mesma ordem: UC, emergenciais, endereço.
	 */
	private static final int[] ABAS = { R.id.rbAbaDesligamentosUC, R.id.rbAbaDesligamentosEmergenciais, R.id.rbAbaDesligamentosEndereco };
	private static final int[] CONTEUDOS = { R.id.flAbaDesligamentosUC, R.id.flAbaDesligamentosEmergenciais, R.id.flAbaDesligamentosEndereco };

	/**
	 * Instância em exibição (entre onResume e onPause), usada por setTabEmergencial.
	 */
	private static DesligamentosProgramadosActivity instancia;

	/**
	 * One flag per index of ABAS, false until that tab is first shown. This guarantees montaAba
	 * runs at most once per tab for each activity instance.
	 */
	private final boolean[] montadas = new boolean[ABAS.length];
	private LocalActivityManager gerenciadorActivities;
	private RadioGroup abas;
	private boolean temUC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// As abas são montadas de novo a cada criação: o estado salvo não é repassado, para que o
		// sistema não recrie os fragments por cima delas.
		super.onCreate(null);
		setContentView(R.layout.activity_desligamentos_programados);

		temUC = getIntent().getBooleanExtra("temUC", false);

		gerenciadorActivities = new LocalActivityManager(this, false);
		// Passes null for the same reason as onCreate, so the hosted UC activity also starts
		// without saved state.
		gerenciadorActivities.dispatchCreate(null);

		abas = (RadioGroup) findViewById(R.id.rgAbasDesligamentos);
		// The listener must be set before check(), so that the first check fires onCheckedChanged
		// and builds the initial tab.
		abas.setOnCheckedChangeListener(this);

		if (temUC) {
			abas.check(R.id.rbAbaDesligamentosUC);
		} else {
			// Sem UC só existe a aba por endereço.
			findViewById(R.id.rbAbaDesligamentosUC).setVisibility(View.GONE);
			findViewById(R.id.rbAbaDesligamentosEmergenciais).setVisibility(View.GONE);
			abas.check(R.id.rbAbaDesligamentosEndereco);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < ABAS.length; i++) {
			FrameLayout conteudo = (FrameLayout) findViewById(CONTEUDOS[i]);
			conteudo.setVisibility(ABAS[i] == checkedId ? View.VISIBLE : View.GONE);

			if (ABAS[i] == checkedId && !montadas[i]) {
				montadas[i] = true;
				montaAba(i, conteudo);
			}
		}

		// Como numa aba de Intent, a activity da aba da UC é pausada enquanto outra aba é mostrada
		// e retomada quando a sua volta (com esta tela em exibição).
		if (montadas[0] && instancia == this) {
			if (checkedId == ABAS[0]) {
				gerenciadorActivities.dispatchResume();
			} else {
				gerenciadorActivities.dispatchPause(false);
			}
		}
	}

	/**
	 * A aba da UC recebe a janela da activity iniciada pelo LocalActivityManager; as outras
	 * recebem o seu fragment, que então faz a sua consulta.
	 */
	private void montaAba(int aba, FrameLayout conteudo) {
		// Indices follow ABAS: 0 is UC, 1 is emergenciais, 2 is endereço. Reordering ABAS changes
		// which content each index builds.
		if (aba == 0) {
			Intent intent = new Intent(this, DesligamentosProgramadosTabUCActivity.class);
			conteudo.addView(gerenciadorActivities.startActivity("uc", intent).getDecorView());
		} else {
			Fragment fragment = aba == 1 ? new DesligamentosEmergencialFragment(this, this) : new DesligamentosProgramadosEnderecoFragment(this, this);
			// commit() is asynchronous, so the fragment attaches on a later pass of the main
			// thread, not inside this call.
			getSupportFragmentManager().beginTransaction().add(conteudo.getId(), fragment).commit();
		}
	}

	/**
	 * Chamado pela aba da UC quando há desligamento emergencial. Sem tela em exibição ou sem UC
	 * (não há aba emergencial), nada acontece.
	 */
	public static void setTabEmergencial() {
		if (instancia != null && instancia.temUC) {
			// Checking the button runs onCheckedChanged, which mounts the emergencial tab if
			// needed and pauses the UC activity.
			instancia.abas.check(R.id.rbAbaDesligamentosEmergenciais);
		}
	}

	// A activity da aba da UC acompanha o ciclo de vida desta tela.
	@Override
	protected void onResume() {
		super.onResume();
		gerenciadorActivities.dispatchResume();
		instancia = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before the hosted activity is paused, so any setTabEmergencial call from then on
		// does nothing.
		instancia = null;
		gerenciadorActivities.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		gerenciadorActivities.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gerenciadorActivities.dispatchDestroy(isFinishing());
	}
}
