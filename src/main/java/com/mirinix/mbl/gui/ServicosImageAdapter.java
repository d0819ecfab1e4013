/*
 * Feeds the home screen's grid of service buttons, one ImageView per entry in mThumbIds, with a
 * matching accessibility description. The button at index 13, the last one, is hidden unless
 * informaMenuAtivo was called.
 */
package com.mirinix.mbl.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirinix.mbl.R;

public class ServicosImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts false. informaMenuAtivo sets it to true, and nothing sets it back, so the rental
     * button cannot be hidden again later.
     */
    private boolean menuLocacaoAtivado;

    public ServicosImageAdapter(Context c) {
        mContext = c;
        menuLocacaoAtivado = false;
    }

    /**
     * Only affects rows drawn afterwards. Views already on screen keep their visibility until the
     * adapter is refreshed, for example through notifyDataSetChanged.
     */
    public void informaMenuAtivo() {
        menuLocacaoAtivado = true;
    }

    /**
     * The count comes from the images array, and getView indexes mDescriptionsIds with the same
     * position, so both arrays must keep the same length and order (14 entries each).
     */
    public int getCount() {
        return mThumbIds.length;
    }

    /**
     * No item object and a fixed id of 0: callers identify the button by its position only.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(mThumbIds[position]);
        imageView.setContentDescription(mContext.getString(mDescriptionsIds[position]));
        // Position 13 is the 14th entry (botao_bike, aces_home_locacao). For example, with
        // menuLocacaoAtivado false it is GONE, and after informaMenuAtivo and a refresh it becomes
        // VISIBLE.
        if (position == 13) {
            if (menuLocacaoAtivado) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            // a view reaproveitada pode vir do botao 13 oculto
            imageView.setVisibility(View.VISIBLE);
        }
        return imageView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    // references to our images
    private Integer[] mThumbIds = {
            R.drawable.botao_digital, R.drawable.botao_deslig,
            R.drawable.botao_semluz, R.drawable.botao_debito,
            R.drawable.botao_histo, R.drawable.botao_venci,
            R.drawable.botao_auto, R.drawable.botao_relig,
            R.drawable.botao_ip, R.drawable.botao_locais,
            R.drawable.botao_simulador, R.drawable.botao_ouvidoria,
            R.drawable.botao_debito_automatico, R.drawable.botao_bike
    };

    // ajuste para acessibilidade
    private Integer[] mDescriptionsIds = {
            R.string.aces_home_fatura_digital, R.string.aces_home_desligamentos,
            R.string.aces_home_informar_falta_luz, R.string.aces_home_consultar_debitos,
            R.string.aces_home_consultar_historico, R.string.aces_home_altera_vencimento,
            R.string.aces_home_informar_autoleitura, R.string.aces_home_solicitar_religacao,
            R.string.aces_home_iluminacao_publica, R.string.aces_home_locais_atendimento,
            R.string.aces_home_simulador_consumo, R.string.aces_home_ouvidoria,
            R.string.aces_home_debito_automatico, R.string.aces_home_locacao
    };
}
