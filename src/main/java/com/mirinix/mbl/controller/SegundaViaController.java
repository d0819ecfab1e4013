/*
 * Requests a duplicate bill for a UC through ServicosMirinixFacade and returns its string result.
 * An MblException passes through unchanged. Any other exception becomes a generic error message
 * taken from the app's string resources.
 */
package com.mirinix.mbl.controller;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;

/**
 * Controller de Segunda Via, chama a API remota
 * 
 */
public class SegundaViaController {

	public static String consultaSegundaVia(final UC ucSelecionada, String tipoSegundaVia, String valorParaResetar) throws Exception {

		// efetua o pedido remoto
		try {
			ServicosMirinixFacade servicosMirinix = ServicosMirinixFacade.getInstance();
			return servicosMirinix.solicitaSegundaVia(ucSelecionada, tipoSegundaVia, valorParaResetar);

		} catch (MblException e) {
			throw e;
		} catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroSegundaViaGenerica));
		}
	}

}
