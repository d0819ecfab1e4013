package com.mirinix.mbl.controller;

/**
 * Callback for registering the token; success carries no data, an error carries a message.
 */
public interface ICallBackRegistraToken {

    /**
     * Método a ser implementado ao se registrar o token com sucesso.
     */
    public void onTokenRegistrado();

    /**
     * Método a ser implementado ao acontecer algum erro no registro do token.
     * 
     * @param msg
     */
    public void onTokenError(String msg);

}
