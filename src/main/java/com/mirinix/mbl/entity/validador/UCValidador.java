/*
 * Validates a UC with three checks in a fixed order: the id as digits, then the tag and the senha
 * as text, each bounded by minimum and maximum lengths read from integer resources. The first
 * failure throws through fail with that field's name, so the later checks are skipped.
 */
package com.mirinix.mbl.entity.validador;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.ValidadorUtil;

public class UCValidador extends GenericValidador<UC> {

    @Override
    public void valida(UC p) throws Exception {
        if  ( ! ValidadorUtil.isDigitos(
                    this.getInteger(R.integer.tamMinIdUC),
                    this.getInteger(R.integer.tamMaxIdUC), p.getId()
               )
        ) {
             this.fail( R.string.msgValidacao, new int[] { R.string.idUC } );
        }

        if  ( ! ValidadorUtil.isTexto(
                    this.getInteger(R.integer.tamMinTagUC),
                    this.getInteger(R.integer.tamMaxTagUC), p.getTag()
                )
        ) {
             this.fail( R.string.msgValidacao, new int[] { R.string.tagUC } );
        }

        // Reached only when both the id and the tag have passed.
        if  ( ! ValidadorUtil.isTexto(
                    this.getInteger(R.integer.tamMinSenhaUC),
                    this.getInteger(R.integer.tamMaxSenhaUC), p.getSenha()
                )
        ) {
             this.fail( R.string.msgValidacao, new int[] { R.string.senhaUC } );
        }
    }
}
