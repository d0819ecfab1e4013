package com.mirinix.mbl.controller;

import com.mirinix.mbl.entity.app.RetornoMenuApp;

/**
 * Callback for receiving the app menu; exactly one of the two methods is expected per request.
 */
public interface ICallBackMenu {

    /**
     * Método a ser implementado ao se obter o menu com sucesso.
     * 
     * @param ret
     */
    public void onMenuOK(RetornoMenuApp ret);

    /**
     * Método a ser implementado ao acontecer algum erro na obtenção do menu.
     * 
     * @param msg
     */
    public void onMenuError(String msg);

}
