/*
 * Base class for entity validators. A subclass implements valida. When the first rule fails, it
 * calls fail, which reads a message pattern and field names from resources through Res and throws
 * them as a single Exception.
 */
package com.mirinix.mbl.entity.validador;

import com.mirinix.mbl.util.Res;

import java.text.MessageFormat;

public abstract class GenericValidador<T> {

    public abstract void valida(T p) throws Exception ;

    //------------------------------------------------------------------------//
    //                             M E T O D O S                              //
    //------------------------------------------------------------------------//

    public void fail(int idMsg, int[] idCampos) throws Exception {
        Object[] campos = new Object[idCampos.length];
        for (int i = 0; i < idCampos.length; i++) {
            campos[ i ] = this.getString( idCampos[ i ] );
        }
        String msg = MessageFormat.format( this.getString( idMsg ), campos );
        throw new Exception(msg);
    }

    public int getInteger ( int id) {
        return Res.getInteger( id );
    }

    public String getString( int id) {
        return Res.getString( id );
    }

}
