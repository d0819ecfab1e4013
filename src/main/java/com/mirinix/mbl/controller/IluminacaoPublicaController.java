/*
 * Loads public-lighting data through ServicosMirinixFacade. This covers a list of cities, each
 * with the descricaopropriedadeip and telefoneresponsavelip values of its entry, and a block of
 * general information with informacao and custeio texts. Both are cached in public static fields.
 * The getters fill those fields on first use and keep them until a setter replaces them, so every
 * caller shares one copy. A rejected XML reply throws MblException with the server message; other
 * errors throw a localized generic Exception.
 */
package com.mirinix.mbl.controller;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.IluminacaoPublica;
import com.mirinix.mbl.entity.IluminacaoPublicaInfo;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IluminacaoPublicaController {

    //    @formatter:off
    //    Exemplo de resposta bem sucedida:

    //  <listaMunicipiosIluminacaoPublica 
    //       isSucesso="true" 
    //       mensagem="Operação realizada com sucesso.">
    //    <municipio 
    //       descricaopropriedadeip="Proprietário da Infra Estrutura da Iluminação Pública" 
    //       telefoneresponsavelip="9999-9999" 
    //       nomemunicipio="Curitiba" />
    // </listaMunicipiosIluminacaoPublica>
    //    @formatter:on

    public static IluminacaoPublicaInfo informacaoIluminacaoPublica;

    /**
     * Public cache filled by getListaMunicipios on its first call. Assigning null, directly or
     * through setListaMunicipios, makes the next getter call reload from the server.
     */
    public static List<IluminacaoPublica> listaMunicipios;

    /**
     * Holds whichever city a caller last passed to setMunicipioSelecionado, and null before that.
     */
    private static IluminacaoPublica municipioSelecionado;

    /**
     * Maps a city list to its names, index for index: a list of three entries yields a
     * three-element array holding each entry's getMunicipio value. An empty list yields an empty
     * array.
     */
    public static String[] loadMunicipios(List<IluminacaoPublica> listaMunicipios) {

        String[] spntemp = new String[listaMunicipios.size()];

        for (int i = 0; i < listaMunicipios.size(); i++) {
            spntemp[i] = listaMunicipios.get(i).getMunicipio();
        }

        return spntemp;

    }

    public static List<IluminacaoPublica> loadMunicipios() throws Exception {

        List<IluminacaoPublica> municipios = new ArrayList<IluminacaoPublica>();

        try {

            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance()
                    .listarMunicipiosIluminacaoPublica();

            String strMunicipio = "";
            IluminacaoPublica municipio = null;

            Document doc = null;

            doc = XmlUtil.XMLfromString(result.getValor());

            NodeList nlLista = doc
                    .getElementsByTagName("listaMunicipiosIluminacaoPublica");

            boolean isSucesso = false;
            String mensagem = "";

            // Only the first list element is checked. When it is missing and the result is not a
            // failure, an empty list is returned.
            if (nlLista.getLength() > 0) {
                Element eLista = (Element) nlLista.item(0);
                isSucesso = "true".equals(eLista
                        .getAttribute("isSucesso"));
                mensagem = eLista
                        .getAttribute("mensagem");
                if (!isSucesso) {
                    throw new MblException(mensagem);
                }

                // Each municipio element anywhere in the document yields one IluminacaoPublica,
                // built from its nomemunicipio, descricaopropriedadeip and telefoneresponsavelip
                // attributes in that order.
                NodeList nlMunicipios = doc
                        .getElementsByTagName("municipio");
                for (int i = 0; i < nlMunicipios.getLength(); i++) {

                    Element eMunicipio = (Element) nlMunicipios.item(i);
                    strMunicipio = eMunicipio
                            .getAttribute("nomemunicipio");

                    municipio = new IluminacaoPublica(strMunicipio,
                            eMunicipio
                                    .getAttribute("descricaopropriedadeip"),
                            eMunicipio
                                    .getAttribute("telefoneresponsavelip"));
                    municipios.add(municipio);

                }

            } else if (result.isFalha()) {
                throw new MblException(result.getMensagem());
            }

        } catch (MblException ex) {
            // Rethrown unchanged so the server's message reaches the caller.
            throw ex;
        } catch (Exception e) {
            // Malformed XML or a failed facade call is reported with the msgErroObterMunicipios
            // text.
            throw new Exception(Ctx
                    .getInstance()
                    .getContext()
                    .getString(R.string.msgErroObterMunicipios));
        }

        return municipios;

    }

    public static IluminacaoPublica getMunicipioSelecionado() {
        return municipioSelecionado;
    }

    public static void setMunicipioSelecionado(
            IluminacaoPublica municipioSelecionado) {
        IluminacaoPublicaController.municipioSelecionado = municipioSelecionado;
    }

    /**
     * The server is called only while the cache is null. An empty result is cached as an empty
     * list and is not reloaded. If the load throws, the cache stays null, so the next call tries
     * again.
     */
    public static List<IluminacaoPublica> getListaMunicipios()
            throws Exception {
        if (listaMunicipios == null) {
            setListaMunicipios(loadMunicipios());
        }
        return listaMunicipios;
    }

    public static void setListaMunicipios(
            List<IluminacaoPublica> listaMunicipios) {
        IluminacaoPublicaController.listaMunicipios = listaMunicipios;
    }

    /**
     * Exemplo de resposta bem sucedida:
     * 
    //<?xml version="1.0"?>
    //<exibirInformacaoIluminacaoPublica isSucesso="true" mensagem="Operação realizada com sucesso." informacao="Informações Dinâmicas" custeio="Texto Dinâmico"/>
     */
    public static IluminacaoPublicaInfo loadInformacaoIluminacaoPublica()
            throws Exception {

        // Returned with no fields set when the reply lacks the exibirInformacaoIluminacaoPublica
        // element and the result is not marked as a failure.
        IluminacaoPublicaInfo informacao = new IluminacaoPublicaInfo();

        try {

            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance()
                    .exibirInformacaoIluminacaoPublica();

            Document doc = XmlUtil.XMLfromString(result.getValor());

            NodeList nlLista = doc
                    .getElementsByTagName("exibirInformacaoIluminacaoPublica");

            boolean isSucesso = false;
            String mensagem = "";

            if (nlLista.getLength() > 0) {
                Element eLista = (Element) nlLista.item(0);
                isSucesso = "true".equals(eLista
                        .getAttribute("isSucesso"));
                mensagem = eLista
                        .getAttribute("mensagem");
                if (!isSucesso) {
                    throw new MblException(mensagem);
                }

                // The informacao and custeio attributes are copied as raw text; a missing
                // attribute gives an empty string.
                String informacoes = eLista
                        .getAttribute("informacao");
                String texto = eLista
                        .getAttribute("custeio");

                informacao.setInformacao(informacoes);
                informacao.setCusteio(texto);

            } else if (result.isFalha()) {
                throw new MblException(result.getMensagem());
            }

        } catch (MblException ex) {
            throw ex;
        } catch (Exception e) {
            // This path also reports the msgErroObterMunicipios text, the same one the city load
            // uses.
            throw new Exception(Ctx
                    .getInstance()
                    .getContext()
                    .getString(R.string.msgErroObterMunicipios));
        }

        return informacao;

    }

    /**
     * Uses the same lazy pattern as getListaMunicipios. The info is fetched once and then served
     * from the static field until setinformacaoIluminacaoPublica replaces it. Passing null there
     * forces a reload on the next call.
     */
    public static IluminacaoPublicaInfo getinformacaoIluminacaoPublica()
            throws Exception {

        if (informacaoIluminacaoPublica == null) {
            setinformacaoIluminacaoPublica(loadInformacaoIluminacaoPublica());
        }
        return informacaoIluminacaoPublica;
    }

    public static void setinformacaoIluminacaoPublica(
            IluminacaoPublicaInfo informacao) {
        IluminacaoPublicaController.informacaoIluminacaoPublica = informacao;
    }

}
