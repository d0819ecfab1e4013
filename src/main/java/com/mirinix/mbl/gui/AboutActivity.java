/*
 * Builds the About screen list and hands it to AboutAdapter, which draws each row by its position.
 * The list holds the version line, a terms-of-use entry and, outside PRD, the device token;
 * tapping the terms row opens the terms screen.
 */
package com.mirinix.mbl.gui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.Aparelho;
import com.mirinix.mbl.util.Ambiente;
import com.mirinix.mbl.util.AmbienteEnum;
import com.mirinix.mbl.util.AppInfo;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.Navegacao;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity
    extends AppCompatActivity
    implements AdapterView.OnItemClickListener {

    public List<String> lista;

    public void onCreate(Bundle icicle) {
      super.onCreate(icicle);
      setContentView(R.layout.about);

      String versionCode = Integer.toString(  AppInfo.getVersionCode() );
      lista = new ArrayList<String>();
      StringBuilder versao = new StringBuilder();
      // Produces "versionName - sigla - (versionCode)". For example, name 1.4 with code 12 gives
      // "1.4 - X - (12)", where X is the environment's sigla.
      versao.append( AppInfo.getVersionName() ).append(" - ").append( Ambiente.getAmbiente().getSigla()).append(" - (").append(versionCode).append(")");
      lista.add( versao.toString() );
      lista.add("Termo de uso");
      // The order of additions fixes the positions AboutAdapter renders (0 version, 1 terms, 2
      // token), so in PRD the list has only two rows.
      if ( Ambiente.getAmbiente() != AmbienteEnum.PRD) {
          Aparelho p = ControleAplicativo.getInstance().obterDadosAparelho(Ctx.getInstance().getContext());
          lista.add(p.getToken());
      }
      AboutAdapter adapter = new AboutAdapter(this, lista);

      ListView list = (ListView) findViewById(R.id.lvAbout);
      list.setAdapter(adapter);
      list.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // Position 0 is disabled by AboutAdapter.isEnabled and the token row acts through its own
        // button, so only position 1 does anything here.
        switch ( position ) {
            case 0:
                break;
            case 1:
                Navegacao.vaiParaTermoDeUso(this);
                break;
            default:
                break;
        }
    }
}
