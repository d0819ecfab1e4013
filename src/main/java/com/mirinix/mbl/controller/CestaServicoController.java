/*
 * Keeps the state of the service basket as a singleton: the selected unit, the last remote
 * protocol and a static Method slot. The selected unit is fetched lazily from ControleAplicativo
 * and cached until removerUcSelecionada clears it. informaFaltaLuz reports a power outage for that
 * unit through a new SemLuzHandler.
 */
package com.mirinix.mbl.controller;

import android.util.Log;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.SemLuz;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;

import java.lang.reflect.Method;

public class CestaServicoController {

    private static CestaServicoController instance;
    public static Method metodoSelecionado;


    private UC ucSelecionada;

    private ResultadoOperacaoRemota ultimoProtocolo; 

    public static CestaServicoController getInstance() {
        if (instance == null) {
            instance = new CestaServicoController();
        }
        return instance;
    }
    
    public SemLuz informaFaltaLuz() throws MblException {
        SemLuzHandler slh = new SemLuzHandler(); 
    	SemLuz infoSemluz = new SemLuz();
        
		try {
			infoSemluz = slh.handle(getUcSelecionada());
		} catch (MblException e) {			
			// Creates a new exception that keeps only the message; other failures get a localized
			// registration-error text.
			throw new MblException(e.getMessage());
		}catch (Exception e) {
			throw new MblException(Ctx.getInstance().getContext().getString(R.string.msgErroAoRegistrarSolicitacao));
		}
    	return infoSemluz;
	}

    public UC getUcSelecionada() throws MblException {
    	// Once cached, later changes in ControleAplicativo are not seen until removerUcSelecionada
    	// resets the field.
    	if (ucSelecionada == null)
			ucSelecionada = ControleAplicativo.getInstance().getUcSelecionadaControle();
        return ucSelecionada;
    }

    public void removerUcSelecionada() {
    	Log.i("CestaServicosController", "desmarca uc selecionada");
    	ucSelecionada = null;
    }

    public ResultadoOperacaoRemota getUltimoProtocolo() {
        return ultimoProtocolo;
    }

    public void setUltimoProtocolo(ResultadoOperacaoRemota ultimoProtocolo) {
        this.ultimoProtocolo = ultimoProtocolo;
    }

    public SemLuzHandler.QuestionarioSL createQuestionarioSL() {
        return new SemLuzHandler.QuestionarioSL();

    }
    
    /**
     * Builds "id - tag", treating a missing tag as empty. For example, id "123" with tag "Casa"
     * gives "123 - Casa", and with no tag gives "123".
     */
    public String preparaSubTituloUCLogada(UC uc) {
		String tag = MblUtil.ifNull(uc.getTag(), "");
		if(!"".equals(tag)){
			tag = " - " + tag;
		}
		return uc.getId() + tag;
	}

}
