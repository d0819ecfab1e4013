/*
 * Fetches the emergency outage notices for a consumer unit through ServicosMirinixFacade and
 * parses the XML reply into AvisoEmergencial objects. The outcome is kept in static state that
 * every caller shares. loadAvisosDesligamentoPorUc is the entry point. The private parser writes
 * the generation timestamp and the has-outage flag, and it replaces the last valid list only when
 * parsing finishes without throwing. Server-reported failures surface as MblException with the
 * server's message; any other failure becomes a generic localized Exception.
 */
package com.mirinix.mbl.controller;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.AvisoEmergencial;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DesligamentosEmergenciaisController {


    /**
     * Copied verbatim from the dataHoraGeracao attribute of the list element. It is set before the
     * success check, so a rejected reply still overwrites it.
     */
    private static String dataHoraGeracao;

    /**
     * True once at least one aviso element was parsed in the latest reply. It is reset to false at
     * the start of each parse, so a rejected or empty reply leaves it false.
     */
    private static boolean temDesligamentoEmergencial = false;

    /**
     * Null until the first successful parse and again after inicializaUltimaListaValida. A parse
     * that throws leaves the previous list in place.
     */
    private static List<AvisoEmergencial> ultimaListaValida;

    public static List<AvisoEmergencial> getUltimaListaValida() {
        return ultimaListaValida;
    }

    public static void inicializaUltimaListaValida() {
        ultimaListaValida = null;
    }

    public static boolean temDesligamentoEmergencial() {
        return temDesligamentoEmergencial;
    }

    public static void setTemDesligamentoEmergencial(
            boolean temDesligamentoEmergencial) {
        DesligamentosEmergenciaisController.temDesligamentoEmergencial = temDesligamentoEmergencial;
    }

    public static String getDataHoraGeracao() {
        return dataHoraGeracao;
    }

    public static void setDataHoraGeracao(String dataHoraGeracao) {
        DesligamentosEmergenciaisController.dataHoraGeracao = dataHoraGeracao;
    }

    //@formatter:off
    //<?xml version="1.0" encoding="iso-8859-1"?>
    //<listaDesligamentosEmergencial 
    //    isSucesso="true" 
    //    mensagem="Operação realizada com sucesso" 
    //    dataHoraGeracao="12-10-2015 12:22:20">
    //    <aviso 
    //        endereco="RUA TEST 0-999" 
    //        mensagemAviso="Esta é uma mensagem emergencial de teste para a rua RUA TEST."/> 
    //    <aviso 
    //        endereco="BR 569 0-999" 
    //        mensagemAviso="Esta é uma mensagem emergencial de teste para a rua BR 569."/> 
    //    <aviso 
    //        endereco="Comunidade Pozh Extn 0-999" 
    //        mensagemAviso="Esta é uma mensagem emergencial de teste para a rua Comunidade Pozh Extn."/> 
    //    <aviso 
    //        endereco="Rua São Paulo 0-999" 
    //        mensagemAviso="Esta é uma mensagem emergencial de teste para a rua Rua São Paulo."/> 
    //</listaDesligamentosEmergencial>
    //@formatter:on

    private static List<AvisoEmergencial> loadDesligamentoEmergenciaisFromXML(
            ResultadoOperacaoRemota result) throws Exception {

        List<AvisoEmergencial> avisos = new ArrayList<AvisoEmergencial>();
        Document doc = null;

        doc = XmlUtil.XMLfromString(result.getValor());

        NodeList nlLista = doc
                .getElementsByTagName("listaDesligamentosEmergencial");

        boolean isSucesso = false;
        String mensagem = "";

        AvisoEmergencial aviso = null;

        boolean novoTemDesligamentoEmergencial = false;
        // Cleared before anything is read, so if parsing later throws, the flag reads false while
        // ultimaListaValida still holds the older list.
        setTemDesligamentoEmergencial(novoTemDesligamentoEmergencial);

        // Only the first listaDesligamentosEmergencial element is read. When it is absent and the
        // result is flagged as a failure, the result's message is raised; otherwise an empty list
        // is returned and stored as valid.
        if (nlLista.getLength() > 0) {
            Element eLista = (Element) nlLista.item(0);
            // Any isSucesso value other than the exact string true, including a missing attribute,
            // counts as failure.
            isSucesso = "true".equals(eLista
                    .getAttribute("isSucesso"));
            mensagem = eLista
                    .getAttribute("mensagem");
            DesligamentosEmergenciaisController.setDataHoraGeracao(eLista
                    .getAttribute("dataHoraGeracao"));
            if (!isSucesso) {
                throw new MblException(mensagem);
            }

            // Searched from the document root, not only under eLista, so aviso elements anywhere
            // in the reply are collected.
            NodeList nlAviso = doc
                    .getElementsByTagName("aviso");
            for (int j = 0; j < nlAviso.getLength(); j++) {

                Element eAviso = (Element) nlAviso.item(j);

                String endereco = eAviso
                        .getAttribute("endereco");
                String mensagemAviso = eAviso
                        .getAttribute("mensagemAviso");

                aviso = new AvisoEmergencial(endereco, mensagemAviso);
                avisos.add(aviso);

                novoTemDesligamentoEmergencial = true;
                // Set on every iteration, so the flag ends true exactly when at least one notice
                // was added.
                setTemDesligamentoEmergencial(novoTemDesligamentoEmergencial);

            }
        } else if (result.isFalha()) {
            throw new MblException(result.getMensagem());
        }

        // Reached only when nothing above threw. For example, a reply with four aviso elements
        // stores and returns four notices in document order.
        ultimaListaValida = avisos;

        return avisos;

    }

    public static List<AvisoEmergencial> loadAvisosDesligamentoPorUc(UC uc)
            throws Exception {

        List<AvisoEmergencial> avisos = new ArrayList<AvisoEmergencial>();

        try {

            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance()
                    .listarDesligamentosEmergenciaisPorUc(uc);

            avisos = loadDesligamentoEmergenciaisFromXML(result);

        } catch (MblException ex) {
            // MblException already carries the server's or result's own message, so it is passed
            // on unchanged instead of being replaced by the generic handler below.
            throw ex;
        } catch (Exception e) {
            // Any other failure, such as malformed XML or a failed facade call, is replaced by the
            // localized msgErroObterAvisosPorUcDesligamentosProgramados text, without the original
            // exception attached.
            throw new Exception(Ctx
                    .getInstance()
                    .getContext()
                    .getString(
                            R.string.msgErroObterAvisosPorUcDesligamentosProgramados));
        }

        return avisos;
    }

}
